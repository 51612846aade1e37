/*
 * Builds the key summary page as an AWT applet. jbInit picks colors, takes texts from the
 * AppletResources bundle or from built-in English defaults, lays out a north header, a center
 * table and a south footer, then downloads keyinfo.xml from the codebase into xmlBuffer. XMLParser
 * pulls tag values from that string, and the count of KeyDetails entries decides how many KeysRow
 * objects go into vKeysRow. fillRow then fills every row one column at a time and adds the rows to
 * the center panel. The Refresh button sends the browser back to the codebase document instead of
 * re-reading the file in place.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;

/**
 * jbInit registers the applet as the Refresh button's listener, so actionPerformed receives that
 * button's events.
 */
public class KeyInfoApplet extends Applet implements ActionListener
{
	
	/**
	 * Assigned only when getBundle succeeds, and read only while isResourceBundleFound is true.
	 */
	ResourceBundle resourceBundle;
	/**
	 * Becomes true once the bundle has loaded and answered the probe key. It decides whether
	 * jbInit takes its texts from the bundle or from literals.
	 */
	boolean isResourceBundleFound = false;
	
	/**
	 * Applet entry point. Any exception thrown while building the page is only printed, and the
	 * components already added stay on screen.
	 */
	public void init()
	{
		try
		{
			jbInit();	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	Panel mCenterPanel = new Panel();
	Panel mSouthPanel = new Panel();
	Panel mNorthPanel = new Panel();
	/**
	 * Three rows with any number of columns: the heading, the system address and the server
	 * version stack in the north panel.
	 */
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Grid for the center table. It starts at 13 rows, four fixed rows plus nine keys, and grows
	 * when more keys arrive.
	 */
	GridLayout gridLayout3 = new GridLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	Label mTopHeadingLabel = new Label(); 
	Label SysAddStaticLabel = new Label(); 
	Label mSSPVersionLabel = new Label();
	Label KeyLine1Heading = new Label();
	Label KeyLine2Heading = new Label();
	Label mKeyFootNoteLabel = new Label();
	Label mCopyrightLabel = new Label();
	Label KeylblError = new Label();
	/**
	 * Created with the no-argument constructor and placed as the fourth fixed row, after the two
	 * headings and the error label and above the per-key rows.
	 */
	KeysRow headingRow = new KeysRow();
	
	/**
	 * Scratch holder for the 1-based key number text written in fillRow.
	 */
	String tmpString = new String();
	
	/**
	 * Holds the whole downloaded XML as one string, with lines appended without separators. It
	 * starts empty; a failed download shows the download error instead of any tag lookup.
	 */
	String xmlBuffer = new String("");
	
	/**Vector that will hold one row per key.*/
	Vector vKeysRow = new Vector(2, 1);
	/**
	 * Scratch result of the latest tag lookup, shared by jbInit and fillRow. jbInit reads the
	 * KeyDetails count from it before fillRow overwrites it with each column's values.
	 */
	Vector tmpVector = new Vector(2, 1);

	/**
	 * Set from getCodeBase in jbInit. It is shown in the address label and passed to every per-key
	 * row.
	 */
	URL codeBase;
	
	/**
	 * Keeps only the last row created in jbInit's loop; every row is also stored in vKeysRow.
	 */
	KeysRow kKeysDetails;
	
	/** Name of the key information file on the server. */
	public static final String KEYS_INFO_XML_FILE = "keyinfo.xml";
	
	JButton mRefresh = new JButton();
	 GridBagLayout gridBagLayout1 = new GridBagLayout();
	 
	 /**
	  * Navy on Mac and on the two named Windows versions, and the system active-caption color
	  * elsewhere. It colors the heading background and the header and heading label text.
	  */
	 Color lblColor;
	 Color borderColor;

 	/** Method to pad leading zero's to serial number. */
	public static String PadSerialNumber(int serialNumber)
	{
		// Formats a serial as eight upper-case hex digits with a 0x prefix. For example, 255 gives
		// FF, six zeros are added, and the result is 0x000000FF.
		int intSNLength = 8;
		String SerialNumber  = Integer.toHexString(serialNumber).toUpperCase();
		int iNoOfZeros = intSNLength - SerialNumber.length();
		// Integer.toHexString treats a negative int as unsigned and so already returns eight
		// digits, in which case no zero is added.
		while(iNoOfZeros > 0)
		{
			SerialNumber = "0" + SerialNumber;
			iNoOfZeros--;
		}
		SerialNumber = "0x" + SerialNumber;
		return SerialNumber;
	}
	//end of PadSerialNumber function.
	
	private void fillRow(int noOfRows) throws Exception	{
		
		// Fills the first noOfRows entries of vKeysRow one column at a time. Index i in every tag
		// list must belong to key i, so the XML must list each field once per key in the same
		// order. Any exception, such as a list shorter than noOfRows or a non-numeric value, ends
		// the fill before any row is added to the center panel and reaches jbInit, which shows
		// the file error.
		XMLParser xmlParser = new XMLParser();
		try	{
			

			KeysRow tmpRow = new KeysRow();
			
			for (int i = 0; i < noOfRows; i++)	{
				tmpRow = (KeysRow) vKeysRow.get(i);
				tmpString = String.valueOf( (i + 1) );
				// Key numbers are shown 1-based, so the first row reads 1.
				tmpRow.lblKeysH.setText(tmpString);
				tmpRow.lblKeysH.setForeground(Color.blue);
			}

			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "SerialNumber");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				// SerialNumber is parsed as a decimal int and only then shown in hex.
				tmpRow.serialNumber = Integer.parseInt( tmpVector.elementAt(i).toString() );
				String paddedSerial = KeyInfoApplet.PadSerialNumber(tmpRow.serialNumber);
				tmpRow.lblSerialNumber.setText(paddedSerial);
			}

			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "KeyType");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				// Type code 0 is the only one that gets the >> marker in the sublicense column;
				// every other code shows N/A. Codes outside 0 to 2 show Unknown as the type.
				if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 1)	{
					tmpRow.lblKeyType.setText("UltraPro");
					tmpRow.lblSublicense.setText("N/A");
				}
				else if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 2)	{
					tmpRow.lblKeyType.setText("UltraPro XMT");
					tmpRow.lblSublicense.setText("N/A");
				}	
				else if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 0)	{
					tmpRow.lblKeyType.setText("SuperPro");
					tmpRow.lblSublicense.setText(">>");
				}	
				else	{
					tmpRow.lblKeyType.setText("Unknown");
					tmpRow.lblSublicense.setText("N/A");
				}	
			}	

			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "FormFactor");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				// Form factor codes 0, 1 and 2 get fixed names; any other code shows Unknown.
				if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 0)	{
					tmpRow.lblFormFactor.setText("PARALLEL");
				}
				else if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 1)	{
					tmpRow.lblFormFactor.setText("USB");
				}	
				else if (Integer.parseInt( tmpVector.elementAt(i).toString() ) == 2)	{
					tmpRow.lblFormFactor.setText("SOFT");
				}		
				else	{
					tmpRow.lblFormFactor.setText("Unknown");
				}
			}

			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "HardLimit");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				tmpRow.lblHardLimit.setText( tmpVector.elementAt(i).toString() );
			}
			
			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "LicenseInUse");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				tmpRow.lblLicInUse.setText( tmpVector.elementAt(i).toString() );
			}
			
			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "HighestUse");
			
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				tmpRow.lblHighestUse.setText( tmpVector.elementAt(i).toString() );
			}
			
			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "NumTimeOut");
			for (int i = 0; i < noOfRows; i++) {
				tmpRow = (KeysRow) vKeysRow.get(i);
				tmpRow.lblNumTimeOut.setText( tmpVector.elementAt(i).toString() );
			}
			
			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "PartNumber");
			// PartNumber is optional. When the tag is absent the model number labels are left
			// untouched, but when any PartNumber tag exists there must still be one per key.
			if (!tmpVector.isEmpty())	{
				for (int i = 0; i < noOfRows; i++) {
					tmpRow = (KeysRow) vKeysRow.get(i);
					tmpRow.lblPartNumber.setText( tmpVector.elementAt(i).toString() );
				}
			}	
			//Add the row to center panel of applet
			for (int i = 0; i < noOfRows; i++) {
				// Rows are added after the heading row, so in the row-by-row grid they follow the
				// four fixed rows in key order.
				mCenterPanel.add( (KeysRow) vKeysRow.get(i), null);
			}
		}	
		catch(Exception e)	{
			throw e;
		}	
	}	

	/**
	 * Reads keyinfo.xml from the applet's codebase and appends every line to xmlBuffer. Only
	 * jbInit calls it, once; a second call would append a second copy. Any failure reaches
	 * jbInit, which shows the download error, and the reader is closed either way.
	 */
	void getKeyInfoXML_File_from_Server() throws Exception
	{
		BufferedReader bufferedReader = null;
		
		try
		{
			
			// The file name is appended to the codebase text, so the file must sit in the same
			// directory the applet was loaded from.
			URL mServerXMLURL = new URL(getCodeBase() + KeyInfoApplet.KEYS_INFO_XML_FILE);
			bufferedReader = new BufferedReader(new InputStreamReader(mServerXMLURL.openStream()));
			
			String str = null;
			while( (str = bufferedReader.readLine()) != null)
			{
				xmlBuffer += str;
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if(bufferedReader != null)
				bufferedReader.close();
		}
	}
	
	private void jbInit() throws Exception
	{	
		// English defaults that are replaced below when the bundle is found; in the fallback
		// branch these literals stay in place.
		String str_SysAddStaticLabel = "System Address: ";
		String str_mSSPVersionLabel = "Sentinel Protection Server Version ";
		String str_mKeyFootNoteLabel = "Not available. The model number cannot be obtained for certain keys. Please contact your developer/vendor for more information.";
		String str_KeylblError = "No Keys details available";
		String str_XMLKeyFileError = "Error in downloading the key information file.";
		
		codeBase = getCodeBase();

		//Check if the OS is MAC to set the colour of the labels.
		if(System.getProperty("os.name").indexOf("Mac") != -1){
			// os.name is matched by substring, so any name containing Mac gets the navy colors.
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
		else if (System.getProperty("os.name").indexOf("Vista") != -1
				|| System.getProperty("os.name").indexOf("Windows 7") != -1){
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
	
		else{
			lblColor = SystemColor.activeCaption;
			borderColor= Color.lightGray;
		}
		//Check if the language pack found to translate the text
		try{
			// line will throw MissingResourceException exception when Resource is not found which is caught below
			
			resourceBundle = ResourceBundle.getBundle("AppletResources");
			// Probe lookup: a bundle without the key entry throws MissingResourceException, and
			// the page falls back to the literals.
			resourceBundle.getString("key");
			
			isResourceBundleFound = true;
		}
		catch(MissingResourceException  missingResourceException)
		{
			isResourceBundleFound = false;
		}
		catch(NullPointerException  nullPointerException)
		{
			isResourceBundleFound = false;
		}
		
		if(isResourceBundleFound){
			mTopHeadingLabel.setText(resourceBundle.getString("mTopHeadingLabel"));
		
			str_SysAddStaticLabel = resourceBundle.getString("SysAddStaticLabel"); 
			str_mSSPVersionLabel = resourceBundle.getString("mSSPVersionLabel");
			
			KeyLine1Heading.setText(resourceBundle.getString("KeyLine1Heading"));
			KeyLine2Heading.setText(resourceBundle.getString("KeyLine2Heading"));
			 
			mCopyrightLabel.setText(
							resourceBundle.getString("mCopyrightLabel"));
			
			mRefresh.setText((resourceBundle.getString("mRefresh")));
			
			str_mKeyFootNoteLabel= resourceBundle.getString("mKeyFootNoteLabel");
			str_KeylblError = resourceBundle.getString("KeylblError");
			str_XMLKeyFileError = resourceBundle.getString("XMLKeyFileError");

		}else {
			// Fallback texts for the labels that the str_ defaults above do not cover.
			mTopHeadingLabel.setText("Sentinel License Monitor"); 
			
			KeyLine1Heading.setText("This web page shows you details of the keys attached/installed on the system."); 
			KeyLine2Heading.setText("Please click on a key number to view the details about the clients who are using the licenses available with this key.");
			mCopyrightLabel.setText("Copyright (c)2012 Example Vendor");
			mRefresh.setText("Refresh");
		}
		
		// The address label reads the static text followed by the codebase in angle brackets.
		String str_SysAddressLabel = str_SysAddStaticLabel + "<" + codeBase + ">";
		String str_SSPVersion = "";
		
		SysAddStaticLabel.setText(str_SysAddressLabel);	
			
		this.setLayout(borderLayout1);
		mTopHeadingLabel.setBackground(lblColor);
		mTopHeadingLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 24));
		mTopHeadingLabel.setForeground(Color.white);
		
		SysAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		SysAddStaticLabel.setForeground(lblColor);
	
		mSSPVersionLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		mSSPVersionLabel.setForeground(lblColor);
		gridLayout1.setColumns(0);
		gridLayout1.setRows(3);
	 	mNorthPanel.setLayout(gridLayout1);
		mNorthPanel.setBackground(Color.white);
		mNorthPanel.add(mTopHeadingLabel, null);
		mNorthPanel.add(SysAddStaticLabel, null);
		mNorthPanel.add(mSSPVersionLabel, null);
		
		this.add(mNorthPanel, "North");
		
	    KeyLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		KeyLine1Heading.setForeground(lblColor);
		
		KeyLine2Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		KeyLine2Heading.setForeground(lblColor);
	
		
		KeylblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
			KeylblError.setForeground(new Color(203, 0, 0)); 
		// Stays hidden unless no KeyDetails are found or the XML lookups throw.
		KeylblError.setVisible(false);
		
	
		headingRow.setBackground(Color.white);
		headingRow.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
		headingRow.setForeground(new Color(0, 0, 90));
		// 13 rows fit the two headings, the error label, the heading row and nine keys.
		gridLayout3.setRows(13);
      	mCenterPanel.setLayout(gridLayout3);
	    mCenterPanel.setBackground(Color.white);
	    this.setBackground(Color.white);
		
	   
		mCenterPanel.add(KeyLine1Heading, null);
		mCenterPanel.add(KeyLine2Heading, null);
		mCenterPanel.add(KeylblError, null);
		mCenterPanel.add(headingRow, null);
	
		try
		{
			// The download runs synchronously inside init, so the page is built only after the
			// request finishes or fails.
			getKeyInfoXML_File_from_Server();
			
			XMLParser xmlParser = new XMLParser();
			Vector serverVersion = new Vector(2, 1);
			serverVersion = xmlParser.getXMLTagValue(xmlBuffer, "ServerVersion");
			
			// Only the first ServerVersion value is shown. Without that tag, a fixed default
			// version is appended to the label text.
			if(!serverVersion.isEmpty())
				str_SSPVersion = str_mSSPVersionLabel + serverVersion.elementAt(0);
			else
        		str_SSPVersion = str_mSSPVersionLabel + "7.6.1";
        		
			mSSPVersionLabel.setText(str_SSPVersion);			
			// The number of KeyDetails elements is taken as the number of keys.
			tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "KeyDetails");
				
			
			
			if(tmpVector.isEmpty()) {
				KeylblError.setText(str_KeylblError);
				KeylblError.setVisible(true);			
			} 
			else
			{		
				int noOfKeys = 0;
								
				//get Key Details and form dynamic row for each key
				noOfKeys = tmpVector.size();
				// More than nine keys grows the grid to keys plus four rows; for example, 12 keys
				// give 16 rows. Up to nine keys fit in the initial 13 rows.
				if(noOfKeys > 9)
					gridLayout3.setRows(noOfKeys+4);
				for (int i = 0; i < noOfKeys; i++) {
					// Each row gets the applet and the codebase. All rows are created before
					// fillRow runs, because it expects vKeysRow to hold at least noOfKeys rows.
					kKeysDetails = new KeysRow(this,codeBase);
					vKeysRow.add(kKeysDetails);
				}
				//Fill the row with information from Keyinfo XML
				fillRow(noOfKeys);
			}
		}
		catch(Exception e)
		{
			// Reached when the download fails, when the parser throws, for example on an end tag
			// before its start tag, or when fillRow finds a value missing or not a number. The
			// error label then shows the download-failure text.
			KeylblError.setText(str_XMLKeyFileError);
			KeylblError.setVisible(true);	
		}	
		this.add(mCenterPanel, "Center");

		
		// Prefixes the footnote with an asterisk and a space.
		str_mKeyFootNoteLabel = "* " + str_mKeyFootNoteLabel;
		mKeyFootNoteLabel.setText(str_mKeyFootNoteLabel);
		mKeyFootNoteLabel.setBackground(Color.white);
		mKeyFootNoteLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
		mKeyFootNoteLabel.setForeground(new Color(0, 0, 90));
		mCopyrightLabel.setBackground(Color.white);
		mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
		mCopyrightLabel.setForeground(new Color(0, 0, 90));
		mRefresh.setMinimumSize(new Dimension(90, 25));
		mRefresh.setPreferredSize(new Dimension(90, 25));
		mRefresh.addActionListener(this);
		mSouthPanel.setLayout(gridBagLayout1);
		mSouthPanel.setBackground(Color.white);
		this.add(mSouthPanel,  "South");
		mSouthPanel.add(mKeyFootNoteLabel, 
								new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mSouthPanel.add(mCopyrightLabel,  
								new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mSouthPanel.add(mRefresh,  
								new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
	}

	/**
	 * Does nothing on start; all building happens once in init.
	 */
	public void start()
	{
	}
	
	/**
	 * Prints the codebase and asks the browser to show that document, which is how the page gets
	 * fresh key data. Any failure is printed to the console.
	 */
	void mRefresh_actionPerformed(ActionEvent e)
	{
		
		try{
			
			URL url=getCodeBase();
			System.out.println(url);
			getAppletContext().showDocument(url);
		}
		catch(Exception exception){
			System.out.println("no refresh");
			exception.printStackTrace();
			}
		
	}
	
	/**
	 * The only ActionListener entry point; every event is passed to Btn_actionPerformed.
	 */
	public void actionPerformed(ActionEvent e){
		Btn_actionPerformed(e);
	}
	 
	void Btn_actionPerformed(ActionEvent e)
	{
		 Object oComponent = e.getSource();
		 // Dispatches by event source: only the Refresh button is handled, and events from any
		 // other source are ignored.
		 if(oComponent.equals(mRefresh)) {			
			 mRefresh_actionPerformed(e);
		 }
		
	}
}
