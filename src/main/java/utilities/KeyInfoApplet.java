/*
 * Applet that downloads an XML description of the keys from its code base and shows one table row
 * per key. init calls jbInit, which styles the north, center and south panels, reads the XML into
 * xmlBuffer, creates one KeysRow per KeyDetails entry, and has fillRow copy each tag's values into
 * the rows by index. xmlBuffer, tmpVector and vKeysRow carry data between these steps, so the
 * download must finish before parsing, and the rows must exist before fillRow runs. The refresh
 * button shows KEY_INFO_HTML. A click on a row's number opens that key's license page through
 * KeysRow.
 */
package utilities;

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
import javax.swing.JScrollPane;

public class KeyInfoApplet extends Applet implements ActionListener
{
	/*
	    resource bundle holding the localised texts of the applet
	*/

	ResourceBundle resourceBundle;
	/**
	 * jbInit sets this by probing the bundle. When it is false, the built-in English texts are
	 * used instead.
	 */
	boolean isResourceBundleFound = false;


	Panel mCenterPanel = new Panel();

	Panel mSouthPanel = new Panel();

	Panel mNorthPanel = new Panel();

	GridLayout gridLayout1 = new GridLayout();

	GridLayout gridLayout3 = new GridLayout();

	BorderLayout borderLayout1 = new BorderLayout();

	Label mTopHeadingLabel = new Label();

	Label SysAddStaticLabel = new Label();

	Label mSSPVersionLabel = new Label();

	Label KeyLine1Heading = new Label();

	Label KeyLine2Heading = new Label();

	Label mCopyrightLabel = new Label();

	Label KeylblError = new Label();

	/**
	 * Built with the no-argument constructor, so it has no parent or code base. It keeps its
	 * column titles and sits above the data rows.
	 */
	KeysRow headingRow = new KeysRow();

	String tmpString = new String();

	/**
	 * Only ever appended to, one line at a time, so every parse sees all text downloaded into this
	 * instance.
	 */
	String xmlBuffer = new String("");

	//VECTOR TO HANDLE A TABLE AND MULTIPLE ROWS

	Vector vKeysRow = new Vector(2, 1);

	/**
	 * Reused by several steps: jbInit leaves the KeyDetails values here, then fillRow replaces it
	 * once per tag.
	 */
	Vector tmpVector = new Vector(2, 1);

	URL codeBase;

	KeysRow kKeysDetails;

	JButton mRefresh = new JButton();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	Color lblColor;

	Color borderColor;


	//Constructor
	public KeyInfoApplet()
	{
	}


	//Initialise
	public void init()
	{
		// Any exception that jbInit throws is dropped here, and the components added up to that
		// point stay as they are.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	//=======================================================================================

	public static String PadSerialNumber(String SNo)        // input as unsigned long or int
	{
		int i, NoOfZeros;
		String Str;
		final int MAX_LEN = 8;
		Str = SNo;
		Str = Str.toUpperCase();                         //if hex number is in lowercase
		// Left-pads with zeros to eight characters after upper-casing, then prefixes "0x". For
		// example, "1a2b" becomes "0x00001A2B". Longer input gets no zeros, because NoOfZeros is
		// negative and the loop does not run: "123456789" gives "0x123456789".
		NoOfZeros = MAX_LEN - Str.length();
		for (i = NoOfZeros; i > 0; i--) {Str = "0" + Str;}
		Str = "0x" + Str;
		return (Str);
	}

	//====================================================================================================================

	private void fillRow(int iRows) throws Exception
	{
		//Parser for the downloaded key information

		XMLParser xMlParser = new XMLParser();
		//Object for saving the Row from Vector

		KeysRow krTemp = new KeysRow();
		int i;

		try
		{
			// Each pass below relies on the i-th value of every tag belonging to the i-th key. If
			// a tag has fewer than iRows values, the loop throws, and the catch block stops the
			// remaining fields and the panel additions and hands the error to jbInit.
			for (i = 0; i < iRows; i++)
			{
				// jbInit creates exactly TotalKeys rows before calling this method, so get(i)
				// exists for each i < iRows.
				krTemp = (KeysRow)vKeysRow.get(i);

				//Numbering the rows

				tmpString = String.valueOf(i + 1);
				// The rows are numbered "1", "2", and so on. KeysRow treats any number text other
				// than "Keys#" as hoverable and clickable.
				krTemp.lblKeysH.setText(tmpString);

				krTemp.lblKeysH.setForeground(Color.blue);
			}

//getting deviceID details

			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "DeviceID");

			for (i = 0; i < iRows; i++)
			{
				krTemp = (KeysRow)vKeysRow.get(i);

				// DeviceID must be a decimal int. Otherwise NumberFormatException ends fillRow
				// before any row is added to the panel.
				krTemp.deviceID = Integer.parseInt(tmpVector.elementAt(i).toString());
			}
			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "SerialNumber");

			for (i = 0; i < iRows; i++)
			{
				krTemp = (KeysRow)vKeysRow.get(i);

				// The serial text is only padded for display and is never parsed as a number.
				krTemp.lblSerialNumber.setText(PadSerialNumber(tmpVector.elementAt(i).toString()));
			}

			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "KeyType");

			for (i = 0; i < iRows; i++)
			{
				krTemp = (KeysRow)vKeysRow.get(i);

				// For example, "4" shows sentinelXMKeysText and "9" shows the unknown text. A
				// non-numeric value throws.
				if (Integer.parseInt(tmpVector.elementAt(i).toString()) == ConstantElements.SENTINEL_KEY_TYPE)
					{krTemp.lblKeyType.setText(ConstantElements.sentinelKeysText);}
				else if (Integer.parseInt(tmpVector.elementAt(i).toString()) == ConstantElements.SENTINEL_XM_KEY_TYPE)
					{krTemp.lblKeyType.setText(ConstantElements.sentinelXMKeysText);}
				else
					{krTemp.lblKeyType.setText(ConstantElements.sentinelKeysUnknownText);}
			}

			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "HardLimit");

			for (i = 0; i < iRows; i++)
			{
				krTemp = (KeysRow)vKeysRow.get(i);

				krTemp.lblHardLimit.setText(tmpVector.elementAt(i).toString());
			}

			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "LicenseInUse");

			for (i = 0; i < iRows; i++)
			{
				krTemp = (KeysRow)vKeysRow.get(i);

				krTemp.lblLicInUse.setText(tmpVector.elementAt(i).toString());
			}

// Adding all components of Vector "vKeysRows" to Panel "mCenterPanel"


			for (i = 0; i < iRows; i++)
			{
				// Rows are added only after every field is filled, and they follow the heading row
				// in mCenterPanel's grid.
				mCenterPanel.add((KeysRow)vKeysRow.get(i), null);
			}
		}
		catch (Exception e)
		{
			// jbInit catches this and shows XMLKeyFileError.
			throw e;
		}
	}

	//========================================================================================

	//======================================================================================

	/**
	 * connects to the SKLM HTTP Server to obtain the key information XML file
	 */
	void getKeyInfoXML_File_from_Server() throws Exception
	{

		URL tmpURL = null;
		BufferedReader reader = null;


		try
		{
			// The URL is made by joining the code base text and the file name as strings.
			tmpURL = new URL(this.getCodeBase() + ConstantElements.KEYS_INFO_XML_FILE);


			String tmp_String_readLine;

			reader = new BufferedReader(new InputStreamReader(tmpURL.openStream()));

			// readLine drops line terminators, so the lines are joined with nothing between them
			// and the parser gets one continuous string.
			while ((tmp_String_readLine = reader.readLine()) != null)
			{
				xmlBuffer += tmp_String_readLine;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// The reader is closed whether reading finished or threw.
			if (reader != null)
				reader.close();
		}
	}

	//===========================================================================================

	//Component initialization

	private void jbInit() throws Exception

	{
		String mNoKeyXMLStr = new String("Sentinel Key information not available.");

		String XMLKeyFileError = new String("Error in downloading the Sentinel Key information file.");

		String mSKserverAdressLabel = new String("System Address (Sentinel Keys Server Host): ");

		String mSKServerVersion = new String("Sentinel Keys Server Version ");


		// Default Colors
		if (System.getProperty("os.name").indexOf("Mac") != -1)
		{
			// On Mac or Vista a fixed dark blue is used; on other systems lblColor comes from the
			// system caption colour.
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
		else if (System.getProperty("os.name").indexOf("Vista") != -1)
		{
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
		else
		{
			lblColor = SystemColor.activeCaption;
			borderColor =  Color.lightGray;
		}


		/**
		 * get locale specific strings from resource file (if available)
		 */

		try

		{
			// The bundle is loaded by its full name with the _en suffix, so the default locale
			// does not choose it. Looking up "key" is only a probe: a missing bundle or key throws
			// MissingResourceException and leaves the flag false.
			resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");

			resourceBundle.getString("key");

			isResourceBundleFound = true;
		}
		catch (MissingResourceException e2)
		{
			isResourceBundleFound = false;
		}
		catch (NullPointerException e1)
		{
			isResourceBundleFound = false;
		}


		// SysAddStaticLabel is not set in this branch; the last lines of jbInit set it from
		// mSKserverAdressLabel on every path.
		if (isResourceBundleFound)
		{
			mTopHeadingLabel.setText(resourceBundle.getString("mTopHeadingLabel"));

			mSKServerVersion = resourceBundle.getString("mSSPVersionLabel");

			KeyLine1Heading.setText(resourceBundle.getString("KeyLine1Heading"));

			KeyLine2Heading.setText(resourceBundle.getString("KeyLine2Heading"));

			mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));

			mRefresh.setText(resourceBundle.getString("mRefresh"));

			mNoKeyXMLStr = resourceBundle.getString("KeylblError");

			mSKserverAdressLabel = resourceBundle.getString("SysAddStaticLabel");

			XMLKeyFileError = resourceBundle.getString("XMLKeyFileError");
		}
		else
		{
			mTopHeadingLabel.setText("Sentinel Keys License Monitor");

			SysAddStaticLabel.setText(mSKserverAdressLabel);

			KeyLine1Heading.setText("This Web page shows information about the Sentinel Keys attached to the system (only network keys).");

			KeyLine2Heading.setText("Please click on a key# to view details about its licenses.");

			mCopyrightLabel.setText("Copyright (c) 2012 Example Corp.");

			mRefresh.setText("Refresh");
		}

		//Layout for Applet i.e. BorderLayout

		this.setLayout(borderLayout1);

		mNorthPanel.setLayout(gridLayout1);

		mTopHeadingLabel.setBackground(lblColor);

		mTopHeadingLabel.setFont(new Font("Serif", Font.BOLD, 20));

		mTopHeadingLabel.setForeground(Color.white);

		// With zero columns and three rows, the north panel stacks the heading, the address label
		// and the version label.
		gridLayout1.setColumns(0);

		gridLayout1.setRows(3);

		SysAddStaticLabel.setFont(new Font("Serif", Font.BOLD, 14));

		SysAddStaticLabel.setForeground(lblColor);

		mSSPVersionLabel.setFont(new Font("Serif", Font.BOLD, 14));

		mSSPVersionLabel.setForeground(lblColor);

		//gridLayout3 is the layout for Center Panel

		//used for layouting the Row

		mCenterPanel.setLayout(gridLayout3);

		KeyLine1Heading.setFont(new Font("Serif", Font.BOLD, 14));

		KeyLine1Heading.setForeground(lblColor);

		KeyLine2Heading.setFont(new Font("Serif", Font.BOLD, 14));

		KeyLine2Heading.setForeground(lblColor);

		KeylblError.setFont(new Font("Serif", Font.BOLD, 14));

		KeylblError.setForeground(new Color(203, 0, 0));

		// This label stays hidden until the download fails or the XML lists no keys.
		KeylblError.setVisible(false);

		// There are four fixed rows (two text lines, the error label and the heading row) plus
		// room for nine keys. Above nine keys, jbInit resizes to TotalKeys + 4, so 12 keys gives
		// 16 rows.
		gridLayout3.setRows(13);

		this.setBackground(Color.white);

		mNorthPanel.setBackground(Color.white);

		mCenterPanel.setBackground(Color.white);

		headingRow.setBackground(Color.white);

		headingRow.setFont(new Font("Serif", Font.PLAIN, 14));

		headingRow.setForeground(new Color(0, 0, 90));

		mSouthPanel.setBackground(Color.white);

		mSouthPanel.setLayout(gridBagLayout1);

		mCopyrightLabel.setBackground(Color.white);

		mCopyrightLabel.setFont(new Font("Serif", Font.PLAIN, 14));

		mCopyrightLabel.setForeground(lblColor);

		mRefresh.setMinimumSize(new Dimension(120, 25));

		mRefresh.setPreferredSize(new Dimension(120, 25));

		mRefresh.setForeground(lblColor);

		// The applet is the button's listener; actionPerformed routes the event through
		// Btn_actionPerformed.
		mRefresh.addActionListener(this);

		mCenterPanel.add(KeyLine1Heading, null);

		mCenterPanel.add(KeyLine2Heading, null);

		mCenterPanel.add(KeylblError, null);

		mCenterPanel.add(headingRow, null);

		// creating the scroll pane & add the panel into scroll pane

		JScrollPane panelScrollpane = new JScrollPane ();

		//Adding Center mCenterPanel to this over Center

		this.add(panelScrollpane, BorderLayout.CENTER);

		// The center panel is shown inside the scroll pane, so a long key list can scroll.
		panelScrollpane.getViewport().add(mCenterPanel, null);

		//Adding North mNorthPanel to this over North

		this.add(mNorthPanel, BorderLayout.NORTH);

		//Components in North Panel

		mNorthPanel.add(mTopHeadingLabel, null);

		mNorthPanel.add(SysAddStaticLabel, null);

		mNorthPanel.add(mSSPVersionLabel, null);

		//Adding South mSouthPanel to this over South

		this.add(mSouthPanel, BorderLayout.SOUTH);

		//ADDING COPYRIGHT & REFRESH TO SOUTH

		mSouthPanel.add(mCopyrightLabel,

		                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,

		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,

		                        new Insets(0, 0, 0, 0), 0, 0));

		mSouthPanel.add(mRefresh,

		                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,

		GridBagConstraints.WEST, GridBagConstraints.NONE,

		                        new Insets(0, 0, 0, 0), 0, 0));

		//TRYING TO GET THE XML FILE FROM THE SERVER USING ConstantElements

		try
		{
			// codeBase is stored before the download so the row constructors and the address label
			// have it even when the download fails afterwards.
			codeBase = getCodeBase();

			getKeyInfoXML_File_from_Server();

			XMLParser xMlParser = new XMLParser();

			Vector vTemp = new Vector(2, 1);

			vTemp = xMlParser.getXMLTagValue(xmlBuffer, "ServerVersion");

			// The label is the version prefix plus the first ServerVersion value, or the prefix
			// plus SERVER_VERSION when the tag is absent.
			if (!vTemp.isEmpty())
				{mSKServerVersion = mSKServerVersion + vTemp.elementAt(0);}
			else
				{mSKServerVersion = mSKServerVersion + ConstantElements.SERVER_VERSION; }

			mSSPVersionLabel.setText(mSKServerVersion);

			vTemp = null;

			// The number of KeyDetails values gives the key count. fillRow assumes every other tag
			// lists its values in the same key order.
			tmpVector = xMlParser.getXMLTagValue(xmlBuffer, "KeyDetails");

			if (tmpVector.isEmpty())
			{
				KeylblError.setText(mNoKeyXMLStr);

				KeylblError.setVisible(true);
			}
			else
			{
				int i, TotalKeys;

				TotalKeys = tmpVector.size(); //gives No. of Keys from XML file

				//enlarges the Center Panel grid when there are many keys

				if (TotalKeys > 9)
					{gridLayout3.setRows(TotalKeys + 4);}


				for (i = 0; i < TotalKeys; i++)
				{
					// Each row gets this applet and the code base so that a click can open the
					// license page through getAppletContext.
					kKeysDetails = new KeysRow(this, codeBase);

					vKeysRow.addElement(kKeysDetails);
				}

				fillRow(TotalKeys);
			}
		}
		catch (Exception e)
		{
			// A failed download, a parse error or a value that fillRow cannot use reaches this
			// error message.
			e.printStackTrace();

			KeylblError.setText(XMLKeyFileError);

			KeylblError.setVisible(true);
		}

		// This runs after the try whether or not the download worked, and appends the code base in
		// angle brackets.
		mSKserverAdressLabel = mSKserverAdressLabel.concat("<" + codeBase + ">");

		SysAddStaticLabel.setText(mSKserverAdressLabel);
	}

	public void start()
	{
	}

	void mRefresh_actionPerformed(ActionEvent e)
	{
		try
		{

			URL tmpURL = null;

			// The page URL is the code base text plus KEY_INFO_HTML. Any failure to build or show
			// it is ignored.
			tmpURL = new URL(this.getCodeBase() + ConstantElements.KEY_INFO_HTML);

			this.getAppletContext().showDocument(tmpURL);
		}
		catch (Exception b)
		{
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// One listener serves every source, so Btn_actionPerformed checks which component fired.
		Btn_actionPerformed(e);
	}

	void Btn_actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(mRefresh))
			{mRefresh_actionPerformed(e);}
	}
}
