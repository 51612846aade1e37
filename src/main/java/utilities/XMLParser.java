/*
 * Returns the text between every matching start and end tag, in order, matched case-insensitively;
 * tags written with attributes or spaces never match.
 */
package utilities;

import java.util.Vector;

/** The class is used to parse the XML and return the corresponding nodes.  
*/
class XMLParser {

	/** Parse the passed string with the passed tag and return the corresponding node values as strings.
		Throw the exception, if the string is not well formed XML. 
	*/
    public Vector getXMLTagValue(String value, String tag) throws Exception {
            String input = new String(value);
            Vector returnvalues = new Vector();
            
            // If the tag is not found return an empty vector
            String startTag = "<" + tag + ">";
            String endTag = "</" + tag + ">";
            // Searching uses lowercased copies, but the substring below is cut from the original
            // input, so values keep their case.
            int startIndex = input.toLowerCase().indexOf(startTag.toLowerCase());
            while (startIndex != -1) {

                    int endIndex = input.toLowerCase().indexOf(endTag.toLowerCase());
                    if ( (endIndex == -1) || (endIndex < startIndex)) {
                            throw new Exception("Parse Error");
                    }

                    // For "<a>1</a><A>2</A>" and tag "a" this yields ["1","2"]; an end tag missing
                    // or before its start tag throws "Parse Error".
                    returnvalues.addElement(input.substring(startIndex + startTag.length(), endIndex));

                    try {
                            input = input.substring(endIndex+endTag.length());
                    } catch (Exception e) {
                            input = "";
                    }

                    startIndex = input.toLowerCase().indexOf(startTag.toLowerCase());
            }

            return returnvalues;
    }

}
