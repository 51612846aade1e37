/*
 * Downloads licenseinfo.xml from the applet's code base and shows one LicenseInfoRow per
 * LicenseDetails element under a heading block, with a Back button below. Clicking a license
 * number opens the clients of that license; Back opens the key page again. Download or parse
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

public class LicenseInfoApplet extends Applet implements ActionListener {

	/**
	 * Set in jbInit when the bundle loads and has a "key" entry; it decides whether the page texts
	 * come from the bundle or from English literals.
	 */
	ResourceBundle resourceBundle;
	boolean isResourceBundleFound = false;

	// Labels & Buttons
	JPanel  mCenterPanel	= new JPanel();
	JPanel  mSouthPanel 	= new JPanel();
	JPanel  mNorthPanel 	= new JPanel();
	JLabel	LicLine1Heading = new JLabel();
	JLabel	LicLine2Heading = new JLabel();
	JLabel	LicAddStaticLabel = new JLabel();
	Label   mLicTopHeadingLabel = new Label();
	JLabel	LiclblError = new JLabel();
	Label   mCopyrightLabel = new Label();
	/**
	 * Built without a parent, so pressing its number cell opens nothing. It takes grid row 0 of
	 * mCenterPanel.
	 */
	LicenseInfoRow      headingRow = new LicenseInfoRow();

	// XML buffer
	String xmlBuffer = new String("");
	// One LicenseInfoRow per LicenseDetails element, in document order
	Vector vLicenseRow = new Vector(2,1);
	/**
	 * Reused in jbInit, first for the SerialNumber values and then for the LicenseDetails values;
	 * the size of the second list sets how many rows are built.
	 */
	Vector tmpVector = new Vector(2,1);

	JButton mBack = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();

	// Colors
	Color lblColor;
	Color borderColor;

	// init
	public void init() {
		// Any exception that escapes jbInit is swallowed, so a failure here leaves the page partly
		// built with no message.
		try {
			jbInit();
		}
		catch(Exception e) {
		}
	}

	// Fill the Grid: element i of every tag belongs to license i
	private void fillRow(int size) throws Exception {

		// Each tag's values are fetched once for the whole buffer. Row i then takes the i-th value
		// of every tag, so rows are matched to values only by position.
		XMLParser xmlParse = new XMLParser();
		String[] tags = {"LicenseID", "UserLimit", "LicenseInUse", "HighestUse", "NumTimeOut"};
		try {
			Vector[] values = new Vector[tags.length];
			for (int t=0; t < tags.length ; t++) {
				values[t] = xmlParse.getXMLTagValue(xmlBuffer, tags[t]);
			}
			// This needs at least size values for every tag. A shorter list makes elementAt throw,
			// which is rethrown below and shows the download error in jbInit.
			for (int i=0; i < size ; i++) {
				LicenseInfoRow thisRow = (LicenseInfoRow) vLicenseRow.get(i);
				JLabel[] cells = {thisRow.lblLicenseID, thisRow.lblUserLimit, thisRow.lblLicInUse,
						thisRow.lblHighestUse, thisRow.lblNumTimeOut};
				for (int t=0; t < tags.length ; t++) {
					cells[t].setText(values[t].elementAt(i).toString());
				}
				// A LicenseID that is not a decimal integer throws NumberFormatException and takes
				// the same error path. For example, "7" gives licenseID 7, which the row's click
				// turns into the usages page with ?7.
				thisRow.licenseID = Integer.parseInt(thisRow.lblLicenseID.getText());
				// The visible number counts from 1: with i = 0 the cell shows "1".
				thisRow.lblLicenseH.setText(String.valueOf(i + 1));
				// Blue marks the number cell that can be clicked.
				thisRow.lblLicenseH.setForeground(Color.blue);
			}

			// Grid row 0 already holds headingRow, so data rows start at row 1.
			for (int n=0; n < size ; n++) {
				// With size = 3 the rows land at grid rows 1 to 3, and the filler panel goes to
				// row 4.
				mCenterPanel.add((LicenseInfoRow)vLicenseRow.get(n), new GridBagConstraints(0, n+1, 1, 1, 1.0, 0.0
							,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			// filler panel that takes up the remaining vertical space
			mCenterPanel.add(new JPanel(), new GridBagConstraints(0, size+1, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		catch (Exception exc) {
			// Rethrown unchanged so that jbInit's catch shows the error label.
			throw exc;
		}
	}

	// get the "licenseinfo.xml" file from server
	void getLicenseInfoXML_File_from_Server() throws Exception
	{
		// The stream is decoded as UTF-8. Lines are appended to xmlBuffer with their line breaks
		// removed, so text split over two lines is joined with no separator.
		BufferedReader bReader=null;
		String strLine= new String("");
		try {
				URL urlLicenseInfo = new URL(getCodeBase() + ConstantElements.LICENSE_INFO_XML_FILE);
				bReader=new BufferedReader(new InputStreamReader(urlLicenseInfo.openStream(), "UTF-8"));
				while ((strLine=bReader.readLine())!=null){
					xmlBuffer +=strLine;
				}
			}
		catch(Exception exc){
			throw exc;
		}
		finally {
			// Closes the reader whether the read succeeds or fails. If nothing was opened, bReader
			// stays null and nothing is closed.
			if (bReader != null)
				bReader.close();
		}
	}

	// Initialize the GUI components of this Applet.
	private void jbInit() throws Exception
	{
		// English defaults. When the bundle is found, all three are replaced. strSerialNumber is
		// the prefix onto which the padded serial is appended.
		String strSerialNumber = new String("Serial Number: ");
		String infoUnavailable = new String("License details for the Sentinel Key selected are not available.");
		String infoUnableToDownload = new String("Error in downloading the license information file.");

		// The colours are set inside this try before getBundle, so a missing bundle still leaves
		// them assigned.
		try		 // try to read the resource bundle
		{
			// get the OS
			if(System.getProperty("os.name").indexOf("Mac") != -1) // MAC OS
			{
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

			// Reading "key" makes a bundle without that entry count as missing, because getString
			// throws MissingResourceException.
			resourceBundle =  ResourceBundle.getBundle("utilities.resources.AppletResources_en");
			resourceBundle.getString("key");
			isResourceBundleFound = true;
		}
		catch(MissingResourceException mre) // catch missing resource
		{
			isResourceBundleFound = false;
		}
		catch(NullPointerException ne) // catch null pointer exception
		{
			isResourceBundleFound = false;
		}

		if(isResourceBundleFound)
		{
			// localized strings
			mLicTopHeadingLabel.setText(resourceBundle.getString("mLicTopLabel"));
			LicLine1Heading.setText(resourceBundle.getString("LicLine1Heading"));
			LicLine2Heading.setText(resourceBundle.getString("LicLine2Heading"));
			mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
			mBack.setText(resourceBundle.getString("mBack"));
			strSerialNumber = resourceBundle.getString("LicAddStaticLabel");
			infoUnavailable = resourceBundle.getString("LiclblError");
			infoUnableToDownload = resourceBundle.getString("LicFileError");
		}
		else
		{	// English strings
			mLicTopHeadingLabel.setText("Sentinel Keys License Monitor > License Information");
			LicLine1Heading.setText("This Web page shows the licenses available with the Sentinel Key.");
			LicLine2Heading.setText("Click on license# to view information about the clients using them.");
			mCopyrightLabel.setText("Copyright (c) 2012 Example Vendor, Inc.");
			mBack.setText("Back");
		}

		// The applet's own grid stacks mNorthPanel at row 0, the scroll pane at row 1 and
		// mSouthPanel at row 2.
		this.setLayout(gridBagLayout2);
		mNorthPanel.setLayout(gridBagLayout4);
		mLicTopHeadingLabel.setBackground(lblColor);
		mLicTopHeadingLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 20));
		mLicTopHeadingLabel.setForeground(Color.white);
		LicAddStaticLabel.setFont(new java.awt.Font("Serif", Font.BOLD, 15));
		LicAddStaticLabel.setForeground(lblColor);
		mCenterPanel.setLayout(gridBagLayout3);
		LicLine1Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		LicLine1Heading.setForeground(lblColor);
		LicLine2Heading.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		LicLine2Heading.setForeground(lblColor);
		mCopyrightLabel.setBackground(Color.white);
		mCopyrightLabel.setFont(new java.awt.Font("Serif", Font.PLAIN, 14));
		mCopyrightLabel.setForeground(lblColor);
		mBack.setMinimumSize(new Dimension(120, 25));
		mBack.setPreferredSize(new Dimension(120, 25));
		mBack.setForeground(lblColor);
		mBack.addActionListener(this);
		LiclblError.setFont(new java.awt.Font("Serif", Font.BOLD, 14));
		LiclblError.setForeground(Color.red);
		// Stays hidden until the XML step below fails or finds no LicenseDetails.
		LiclblError.setVisible(false);

		// set the background colors
		this.setBackground(Color.white);
		mCenterPanel.setBackground(Color.white);
		mSouthPanel.setBackground(Color.white);
		mSouthPanel.setLayout(gridBagLayout1);
		mNorthPanel.setBackground(Color.white);

		JScrollPane jscrollPane = new JScrollPane();
		// With weights of 1.0 in both directions, the scroll pane takes all extra space, and its
		// 500 by 501 minimum keeps the table area from collapsing.
		jscrollPane.setMinimumSize(new Dimension(500, 501));
		jscrollPane.setPreferredSize(new Dimension(500, 501));
		add(jscrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(15,5,15,5), 0, 0));
		mCenterPanel.add(headingRow, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		// mCenterPanel scrolls as a whole, heading row included, because it is the viewport's
		// view.
		jscrollPane.getViewport().add(mCenterPanel);
		jscrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.add(mSouthPanel,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
		this.add(mNorthPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// In mNorthPanel the title is at row 0, then the serial line, the two heading lines and
		// the error label at rows 1 to 4, each with a 5-pixel top gap.
		JLabel[] north = {LicAddStaticLabel, LicLine1Heading, LicLine2Heading, LiclblError};
		mNorthPanel.add(mLicTopHeadingLabel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		for (int i=0; i < north.length ; i++) {
			mNorthPanel.add(north[i], new GridBagConstraints(0, i+1, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		}

		mSouthPanel.add(mCopyrightLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mSouthPanel.add(mBack,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		try
		{
			// download the licenseinfo.xml from server and put it in the string buffer
			getLicenseInfoXML_File_from_Server();
			XMLParser xmlParse = new XMLParser();
			// Only the first SerialNumber value is used; any later ones are ignored.
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"SerialNumber");

			// SerialNumber is required: with an empty download elementAt(0) throws and the catch
			// shows infoUnableToDownload, as it does for a failed download or a short tag list.
			strSerialNumber += LicenseUsagesApplet.PadSerialNumber(tmpVector.elementAt(0).toString());
			LicAddStaticLabel.setText(strSerialNumber);

			// Each LicenseDetails value becomes one row. For example, two elements give size 2 and
			// two license rows.
			tmpVector = xmlParse.getXMLTagValue(xmlBuffer,"LicenseDetails");
			if (tmpVector.isEmpty())
			{
				LiclblError.setText(infoUnavailable);
				LiclblError.setVisible(true);   // display error label
				mCenterPanel.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			else
			{
				int size = tmpVector.size();
				// Every license row gets the parent and code base so that its click can build the
				// usages URL.
				URL codeBase = getCodeBase();

				// The rows must exist in vLicenseRow before fillRow, which fetches them by index.
				for (int i=0; i < size ; i++) {
					vLicenseRow.add(new LicenseInfoRow(this, codeBase));
				}

				fillRow(size);
			}
		}
		catch (Exception e) {
			// Rows reach mCenterPanel only in fillRow's last loop, so a failure while filling adds
			// none. A serial line that was already set stays visible above the error.
			LiclblError.setText(infoUnableToDownload);
			LiclblError.setVisible(true);   // display error label
			mCenterPanel.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	public void start() {

	}

	/**
	 * Opens the key page beside this applet's code base. A malformed URL or a failing context is
	 * ignored, so the click then does nothing.
	 */
	void mBack_actionPerformed(ActionEvent e) {
		try {
			URL url = new URL(getCodeBase() + ConstantElements.KEY_INFO_HTML);
			getAppletContext().showDocument(url);
		}
		catch(Exception exc){
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Back is the only button that registers this listener; events from any other source are
		// ignored.
		if(e.getSource().equals(mBack)){
			mBack_actionPerformed(e);
		}
	}
}
