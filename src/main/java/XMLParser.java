/*
 * Pulls the text between every <tag> and </tag> pair out of a flat XML string, matching the tag
 * name regardless of case.
 */
import java.util.Vector;

class XMLParser {

	public XMLParser() {
	}

	/**
	 * Returns the values in document order; for example, tag a over <a>1</a><A>2</a> gives [1, 2].
	 * No match gives an empty Vector, and an end tag that is missing or comes before the start tag
	 * throws Parse Error. Each search resumes after the last end tag found, so tags of the same
	 * name must not nest.
	 */
	public Vector getXMLTagValue(String xmlSource, String tagName) throws Exception {

		String remainingSource = new String(xmlSource);
		Vector returnValue = new Vector();
		String startTag = "<" + tagName + ">";
		String endTag = "</" + tagName + ">";
		int startIndex = remainingSource.toLowerCase().indexOf( startTag.toLowerCase() );

		while (startIndex != -1)
		{
			int endIndex = remainingSource.toLowerCase().indexOf( endTag.toLowerCase() );

			if (endIndex != -1 && endIndex >= startIndex)
			{
				returnValue.addElement( remainingSource.substring(startIndex + startTag.length(), endIndex) );
				
				try
				{
					remainingSource = remainingSource.substring(endIndex + endTag.length() );
				}
				catch (Exception e)
				{
					remainingSource = "";
				}
				
				startIndex = remainingSource.toLowerCase().indexOf( startTag.toLowerCase() );
				
			}
			else
			{
				throw new Exception("Parse Error");
			}
			
		}

		return returnValue;
	}
	
}
