/*
 * Downloads licenseusage.xml from the applet's code base, pulls tag values out of it with
 * XMLParser, and shows one LicenseRow per LicenseDetails element in a scrolling grid under a
 * heading block, with a Back button below. init calls jbInit, which picks colors from the OS name
 * and loads localized or built-in English strings. jbInit then builds the layout, fetches the XML
 * into xmlBuffer, creates the rows and has fillRow populate them. The static DeviceID read from
 * the XML is later sent as the query string when Back opens licenseinfo.html. Download or parse
 * failures show a red error label instead of rows.
 */
package utilities;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseUsagesApplet  extends Applet implements ActionListener {

	ResourceBundle resourceBundle;
	/**
	 * Becomes true only after the bundle loads and its "key" entry is read; it chooses between
	 * localized strings and the built-in English ones in jbInit.
	 */
	boolean isResourceBundleFound = false;
	
	// Labels & Buttons
	JPanel  mCenterPanel	= new JPanel();
	JPanel  mSouthPanel 	= new JPanel();
	JPanel  mNorthPanel 	= new JPanel();	
	JLabel	LicLine1Heading = new JLabel();
	JLabel	LicAddStaticLabel = new JLabel();
	Label   mLicTopHeadingLabel = new Label();
	JLabel	LiclblError = new JLabel();	
	Label   mCopyrightLabel = new Label();
	LicenseRow          headingRow = new LicenseRow();
	String tmpString = new String();
	
	// XML buffer
	String xmlBuffer = new String("");
	/**
	 * Holds one LicenseRow per LicenseDetails element, in document order; fillRow matches its
	 * index i with element i of each client tag's value vector.
	 */
	Vector vLicenseRow = new Vector(2,1);
	/**
	 * Scratch holder for the latest getXMLTagValue result; every lookup overwrites it, so its
	 * contents only mean something right after each call.
	 */
	Vector tmpVector = new Vector(2,1);
	LicenseRow    LicenseUseDetails = null; 	
	
	JButton mBack = new JButton();
	/**
	 * Layout 2 is used by the applet itself, 4 by mNorthPanel, 3 by mCenterPanel and 1 by
	 * mSouthPanel.
	 */
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	
	// Colors
	Color lblColor;
	Color borderColor;
	
	// Device ID
	static int DeviceID;
	/**
	 * Static, so these values are shared by every instance loaded through the same class loader;
	 * when the XML has no DeviceID, strDeviceID becomes "0" and DeviceID 0.
	 */
	static String strDeviceID;
	
	// init
	public void init() {
		// Any exception that escapes jbInit is discarded here, leaving whatever components were
		// already added.
		try {
			jbInit();
		}
		catch(Exception e) {
		}
	}
	
	// Return the padded serial number
	public static String PadSerialNumber(String strSrNumber){
		int i=8;
		String strTmp = strSrNumber.toUpperCase(); 
		// strSrNumber must be non-null; a value of 8 or more characters gets no zeros added.
		int lenZero = i - strTmp.length();
		
		// For example, "ab12" becomes "AB12", lenZero is 4, the loop yields "0000AB12" and the
		// method returns "0x0000AB12".
		while ( lenZero > 0){
			strTmp = "0" +strTmp;
			lenZero--;
		}
		return "0x" +strTmp;
		
	}

	// Fill the Grid
	private void fillRow(int size) throws Exception {
	
		XMLParser xmlParse = new XMLParser();
		try {
			
			
			// Each tag vector must hold at least size elements; otherwise elementAt throws, the
			// catch below drops the remaining steps, no rows are ever added to mCenterPanel and
			// jbInit shows the error label.
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"ClientIPAddress");
	
			for (int i=0; i < size ; i++) {
				LicenseRow thisRow = (LicenseRow) vLicenseRow.get(i);				
				thisRow.lblClientIP.setText(tmpVector.elementAt(i).toString());
							
			}
			
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"ClientUserName");
			// ClientUserName is the only tag allowed to be absent; an empty vector leaves the name
			// labels as created.
			if(!tmpVector.isEmpty()){
				for (int j=0; j < size ; j++) {
					LicenseRow thisRow = (LicenseRow) vLicenseRow.get(j);				
					thisRow.lblClientUserName.setText(tmpVector.elementAt(j).toString());
				}
			}
			
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"ClientLogTime");
			for (int k=0; k < size ; k++) {
				LicenseRow thisRow = (LicenseRow) vLicenseRow.get(k);				
				thisRow.lblClientLogTime.setText(tmpVector.elementAt(k).toString());
			}

			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"ClientProcessID");
			for (int m=0; m < size ; m++) {
				LicenseRow thisRow = (LicenseRow) vLicenseRow.get(m);				
				thisRow.lblClientPID.setText(tmpVector.elementAt(m).toString());
			}
			
			// Grid row 0 already holds headingRow, so data rows start at row 1.
			int c=1; 
			for (int n=0; n < size ; n++) {
				
				// After the last row, when there are fewer than 10 rows, a blank JPanel with
				// weighty 1.0 goes into the same grid row c, so it takes the spare height and
				// keeps the rows packed at the top.
				mCenterPanel.add((LicenseRow)vLicenseRow.get(n), new GridBagConstraints(0, c, 1, 1, 1.0, 0.0
							,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0)); 
							
		
				// filler panel that takes up the remaining vertical space
				if(n == size-1 && size < 10) 
					mCenterPanel.add(new JPanel(), new GridBagConstraints(0, c, 1, 1, 1.0, 1.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				
				c++;
			}
		}
		catch (Exception exc) {
			throw exc;
		}
	}

	// get the "licenseusage.xml" file from server
	void getLicenseUsagesXML_File_from_Server() throws Exception
	{
		BufferedReader bReader=null;
		String strLine= new String("");
		try {
		
				// The file is resolved relative to the code base, so it must sit beside the
				// applet's classes.
				URL urlLicenseUsages = new URL(getCodeBase()+ConstantElements.LICENSE_USAGE_XML_FILE);
				bReader=new BufferedReader(new InputStreamReader(urlLicenseUsages.openStream(), "UTF-8"));
				while ((strLine=bReader.readLine())!=null){
					// readLine strips line terminators, so the lines are joined with nothing
					// between them, which the tag search does not mind; a failed read reaches
					// jbInit, which shows the download error.
					xmlBuffer +=strLine;
				}
			}
		catch(Exception exc){
			throw exc;
		}
		finally {
			if (bReader != null)
				bReader.close();
		}
	}
	
	// Initialize the GUI components of this Applet.
	private void jbInit() throws Exception 
	{
		
		String strSerialNumber = new String("Serial Number: ");
		String infoUnavailable =new String("Information about the clients using the licenses is not available.");
		// These defaults stay in use unless the resource bundle is found.
		String infoUnableToDownload = new String("Error in downloading the client information file.");
	
		try		 // try to read the resource bundle
		{
			// get the OS
			if(System.getProperty("os.name").indexOf("Mac") != -1) // MAC OS
			{
				// Mac and Vista get a fixed dark blue for labels and border; other systems use the
				// active caption color with a light gray border.
				lblColor = new Color(0,0,90);
				borderColor = new Color(0,0,90);
			}
			else
				if( System.getProperty("os.name").indexOf("Vista") != -1) // WinVista
				{
					lblColor = new Color(0,0,90);
					borderColor = new Color(0,0,90);
				}
				else // other OS
				{
					lblColor = SystemColor.activeCaption;
					borderColor = Color.lightGray;
				}

			resourceBundle =  ResourceBundle.getBundle("utilities.resources.AppletResources_en");
			// Only probes the bundle; the value is never used, but a missing "key" entry throws
			// and selects the English fallbacks even when the bundle itself loaded.
			resourceBundle.getString("key");
			isResourceBundleFound = true;
		}
		catch(MissingResourceException mre) // catch missing resource
		{
			isResourceBundleFound = false;
		}
		catch(NullPointerException ne) // catch null pointer exception
		{
			ne.printStackTrace();
			isResourceBundleFound = false;
		}

		// Each getString throws MissingResourceException if its key is absent, and nothing here
		// catches it, so jbInit would stop before building the layout.
		if(isResourceBundleFound)
		{
			// localized strings
			mLicTopHeadingLabel.setText(resourceBundle.getString("mLicUsagesTopLabel"));
			LicLine1Heading.setText(resourceBundle.getString("LicUsagesLine1Heading"));
			mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
			mBack.setText(resourceBundle.getString("mBack"));
			strSerialNumber = resourceBundle.getString("LicAddStaticLabel");
			infoUnavailable = resourceBundle.getString("LicUsageslblError");
			infoUnableToDownload = resourceBundle.getString("LicUsagesFileError");
		}
		else
		{	// English strings
			// The serial-number prefix and both error messages keep the defaults set at the top of
			// this method.
			mLicTopHeadingLabel.setText("Sentinel Keys License Monitor > License Information > Client Information");
			LicLine1Heading.setText("This Web page shows details of the clients using the licenses.");
			mCopyrightLabel.setText("Copyright (c) 2012 Example Vendor, Inc.");
			mBack.setText("Back");
		}
		
		this.setLayout(gridBagLayout2);
		mNorthPanel.setLayout(gridBagLayout4);
		mLicTopHeadingLabel.setBackground(lblColor);
		mLicTopHeadingLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 20));
		mLicTopHeadingLabel.setForeground(Color.white);
		LicAddStaticLabel.setBackground(Color.white);
		LicAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 15));
		LicAddStaticLabel.setForeground(lblColor);
		mCenterPanel.setLayout(gridBagLayout3);
		LicLine1Heading.setBackground(Color.white);
		LicLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		LicLine1Heading.setForeground(lblColor);
		mCopyrightLabel.setBackground(Color.white);
		mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
		mCopyrightLabel.setForeground(lblColor);
		mBack.setMinimumSize(new Dimension(120, 25));
		mBack.setPreferredSize(new Dimension(120, 25));
		mBack.setForeground(lblColor);
		mBack.addActionListener(this);
		LiclblError.setBackground(Color.white);
		LiclblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		LiclblError.setForeground(Color.red);
		// Stays hidden until the XML step below fails or finds no LicenseDetails.
		LiclblError.setVisible(false);

		// set the background colors
		this.setBackground(Color.white);
		this.setForeground(Color.white);
		mCenterPanel.setBackground(Color.white);
		mCenterPanel.setForeground(Color.black);
		mSouthPanel.setBackground(Color.white);
		mSouthPanel.setLayout(gridBagLayout1);
		mNorthPanel.setBackground(Color.white);
		
		JScrollPane jscrollPane = new JScrollPane();
		jscrollPane.setMinimumSize(new Dimension(500, 501));
		jscrollPane.setPreferredSize(new Dimension(500, 501));
		// Applet row 1 sits between the north block (row 0) and the south block (row 2), and
		// weights of 1.0 in both directions give the scroll pane all spare space.
		add(jscrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(15,5,15,5), 0, 0)); 
		mCenterPanel.add(headingRow, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 0, 0), 0, 0));                   
		// mCenterPanel becomes the scrolled view, so rows added later by fillRow appear inside the
		// scroll pane.
		jscrollPane.getViewport().add(mCenterPanel);
		jscrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.add(mSouthPanel,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
		this.add(mNorthPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		mNorthPanel.add(mLicTopHeadingLabel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mNorthPanel.add(LicAddStaticLabel,       new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		mNorthPanel.add(LicLine1Heading,       new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		mNorthPanel.add(LiclblError,       new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
	
		mSouthPanel.add(mCopyrightLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mSouthPanel.add(mBack,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	
		// The layout is complete before the download, so every failure path below can still show
		// the error label.
		try 
		{
			// download the licenseusage.xml from server and put it in the string buffer
			getLicenseUsagesXML_File_from_Server();
			XMLParser xmlParse = new XMLParser();
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"SerialNumber");
	
		
			// SerialNumber is required: with an empty download the vector is empty, elementAt(0)
			// throws and the catch shows infoUnableToDownload, as it does for a failed download.
			strSerialNumber += PadSerialNumber(tmpVector.elementAt(0).toString());
			LicAddStaticLabel.setText(strSerialNumber);
		
			// DeviceID
		
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"DeviceID");
		
			if(tmpVector.isEmpty())
			{
				strDeviceID = "0";
				DeviceID = 0;
			}
			else // DeviceID is present
			{
				strDeviceID = tmpVector.elementAt(0).toString();
				// A non-numeric DeviceID throws NumberFormatException, which takes the same error
				// path.
				DeviceID = Integer.parseInt(strDeviceID);
			}
			// DeviceID
		
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"LicenseDetails");
			// Only the number of LicenseDetails elements is used, to size the grid; fillRow reads
			// the client tags from the whole buffer, not from inside these elements.
			if (tmpVector.isEmpty())
			{
				LiclblError.setText(infoUnavailable);
				LiclblError.setVisible(true);   // display error label
				// A stretching blank panel in row 0 takes the spare height, so the heading row and
				// the space around it stay at the top.
				mCenterPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			else
			{
				int i=0;
				int size = tmpVector.size();
				
				// Rows must exist in vLicenseRow before fillRow, which fetches them by index.
				for (i=0; i < size ; i++) {
					LicenseUseDetails = new LicenseRow();
					vLicenseRow.add(LicenseUseDetails);
				}

				fillRow(size);
			}
		}
		catch (Exception e) {
			// Reached on any exception above, including a parse error or a missing SerialNumber,
			// not only on a failed download.
			LiclblError.setText(infoUnableToDownload);
                        LiclblError.setVisible(true);   // display error label
			mCenterPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	public void start() {

	}
	
	void mBack1_actionPerformed(ActionEvent e) {
		try {
			// For DeviceID 5 this opens the code base plus "licenseinfo.html?5"; the value is 0 if
			// the XML gave no DeviceID.
			URL url = new URL(getCodeBase()+ConstantElements.LICENSE_INFO_HTML_FILE + "?" + Integer.toString(DeviceID));
			getAppletContext().showDocument(url);
		}
		catch(Exception exc){
			// Any failure leaves the page unchanged, so Back does nothing.
		}

	}

	public void actionPerformed(ActionEvent e) {
			Btn_actionPerformed(e);
	}

	void Btn_actionPerformed(ActionEvent e) {

		// mBack is the only component that registers this listener, so other sources are ignored.
		if(e.getSource().equals(mBack)){
			mBack1_actionPerformed(e);
		}

	}
}
