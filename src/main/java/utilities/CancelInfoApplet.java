/*
 * Shows the client sessions that hold licenses and lets the user cancel selected sessions on the
 * server. init calls jbInit, which builds a three-band layout (heading, scrolling row list,
 * buttons) and sets texts from a resource bundle or built-in English. It then downloads an XML
 * file from the code base into xmlBuffer and gives fillRow one CancelLicenseRow per LicenseDetails
 * tag. The cancel button collects the ClientID of each checked row and asks for a password.
 * deleteLicense then runs three request/reply rounds through CMessage, each reply turned into the
 * next request by parseAndProcessMessage, and every completed path ends in goBack.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fields set while the page is built (xmlBuffer, vLicenseRow, strDeviceID, strLicenseID, codeBase)
 * are read later by the cancel exchange, so jbInit must have run before any button click.
 */
public class CancelInfoApplet extends Applet implements ActionListener {
	/**
	 * Static, so it is shared by every instance in the same class loader; jbInit assigns it on
	 * each load.
	 */
	private static ResourceBundle resourceBundle = null;
	/**
	 * True only when the bundle loaded and also returned a value for the probe key "key".
	 */
	boolean isResourceBundleFound = false;	
	JPanel mCenterPanel = new JPanel();
    JPanel mSouthPanel = new JPanel();
	JPanel mNorthPanel = new JPanel();
	
	JTextArea LicLine1Heading = new JTextArea();
	JLabel LicAddStaticLabel = new JLabel();
    Label mLicTopHeadingLabel = new Label();
	JLabel LiclblError = new JLabel();
	Label mCopyrightLabel = new Label();
    /**
     * Sits at grid row 0 of mCenterPanel, which is why fillRow starts data rows at row 1.
     */
    CancelLicenseRow headingRow = new CancelLicenseRow(true);
    String tmpString = new String();
	/**
	 * Holds the whole downloaded file as one string; readLine drops line terminators and the lines
	 * are joined with nothing between them.
	 */
	String xmlBuffer = new String("");
	/**
	 * One CancelLicenseRow per LicenseDetails tag, in document order; mDelete_actionPerformed
	 * reads the check boxes from here.
	 */
	Vector vLicenseRow = new Vector(2,1);
	/**
	 * Scratch vector reused for each tag lookup in jbInit and fillRow; each lookup replaces it.
	 */
	Vector tmpVector = new Vector(2,1);
	/**
	 * fillRow declares a local with the same name, so only jbInit's row-building loop writes this
	 * field.
	 */
	CancelLicenseRow LicenseUseDetails;
	   
    JButton mBack = new JButton();
	JButton mDelete = new JButton();
	
	CPasswordDlg pwdDialog  = new CPasswordDlg();

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayoutNorth = new GridBagLayout();
	Color lblColor;
	Color borderColor;
	/**
	 * ClientIDs of the checked rows, in row order. Cleared before collecting and again after the
	 * password step, and sent by the I_LIC_DELETE branch of parseAndProcessMessage.
	 */
	Vector licenseIdVector = new Vector(2,1);
	
	/**
	 * Set once by setAppletCodeBase; deleteLicense opens each connection on it.
	 */
	URL codeBase;
	/**
	 * Stays 0 when the file has no DeviceID tag, and goBack then sends "0" as the query.
	 */
	int DeviceID;
	/**
	 * Set to "0" when the tag is missing; sent as a field of the delete request.
	 */
	String strDeviceID;
	int LicenseID;
	String strLicenseID;
	String keySerialNumber;
	/**
	 * Set only when the password dialog ends in state 1; the CHAP packet in parseAndProcessMessage
	 * is formed from it.
	 */
	String password = null;
	/**
	 * English defaults, replaced by Min_Error_Msg and Max_Error_Msg only when the bundle is found.
	 */
	String MinErrorMsgStr = new String(	"Please select the licenses to be canceled.");
	String MaxErrorMsgStr = new String(	"You cannot cancel more than 10 licenses in one attempt.");
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	/**
	 * On failure the stack trace is printed and codeBase keeps its earlier value, null on first
	 * use.
	 */
	private void setAppletCodeBase(){
	      try  {
        		codeBase = getCodeBase();
		} catch( Exception e ) {
	       		e.printStackTrace();
		}
	}
	/**
	 * Any exception from jbInit is caught and dropped here, so the applet keeps whatever layout
	 * was built before it was thrown.
	 */
	public void init() {
		try       {	   	
		    jbInit();
		} catch(Exception e)      {
			
		 }
	}
	/**
	 * Upper-cases the serial, left-pads it with zeros to 8 characters and prefixes "0x". For
	 * example "1a2b" gives "0x00001A2B". A serial of 9 or more characters is neither padded nor
	 * cut, so "123456789" gives "0x123456789". A null serial throws NullPointerException.
	 */
	public static String PadSerialNumber(String serialNumber)
	{
		int len = 8;
		String strPadded = null;
		String padding = "";
		
		strPadded  = serialNumber.toUpperCase();
		// len becomes the number of zeros to add; it is zero or negative for long serials, and the
		// loop then does nothing.
		len = len-strPadded.length(); 
	
		while (len > 0)
		{
			padding += "0";
			len--;
		}
		strPadded = padding + strPadded;
		strPadded = "0x"+strPadded;
		return strPadded;
	}
	/**
	 * Fills the first row entries of vLicenseRow from the repeated tags in xmlBuffer, matched by
	 * position. Each tag except ClientUserName must occur at least row times, or elementAt throws,
	 * the rest of the method is skipped and jbInit shows the file error.
	 */
	private void fillRow(int row) throws Exception
	{
		XMLParser xmlParser = new XMLParser();
		
		try
		{
		CancelLicenseRow LicenseUseDetails = new CancelLicenseRow();
		String tmpString;
		// Values are matched to rows by index, so the i-th ClientIPAddress goes to the i-th
		// LicenseDetails row.
		tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "ClientIPAddress");
		for(int i = 0; i<row; i++)
		{
			LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
			tmpString = tmpVector.elementAt(i).toString();
			LicenseUseDetails.lblClientIP.setText(tmpString);
		}
		
		// ClientUserName is optional: with no such tags the name labels keep their defaults. With
		// some, there must be at least row of them.
		tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "ClientUserName");
		if(!tmpVector.isEmpty())
		{
			for(int i = 0; i<row; i++)
			{
				LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
				tmpString = tmpVector.elementAt(i).toString();
				LicenseUseDetails.lblClientUserName.setText(tmpString);
			}
		}
		tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "ClientLogTime");
		for(int i = 0; i<row; i++)
		{
			LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
			tmpString = tmpVector.elementAt(i).toString();
			LicenseUseDetails.lblClientLogTime.setText(tmpString);
		}
		
		tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "ClientProcessID");
		for(int i = 0; i<row; i++)
		{
			LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
			tmpString = tmpVector.elementAt(i).toString();
			LicenseUseDetails.lblClientPID.setText(tmpString);
		}

		// ClientID is stored on the row and not shown; it is the value mDelete_actionPerformed
		// collects for checked rows.
		tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "ClientID");
		for(int i = 0; i<row; i++)
		{
			LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
			tmpString = tmpVector.elementAt(i).toString();
			LicenseUseDetails.ClientID = tmpString;
			
		}
		// Grid rows start at 1 because row 0 holds headingRow.
		int j = 1;
		for(int i = 0; i<row; i++)
		{
			LicenseUseDetails = (CancelLicenseRow)vLicenseRow.get(i);
			mCenterPanel.add(LicenseUseDetails, new GridBagConstraints(0,j, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
					  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));			
			// True once, on the last row, so at most one filler is added, and none when there are
			// ten or more rows.
			if(i==row-1)
			{
			// filler panel takes up the remaining space below a short list
			if(row<10)
				mCenterPanel.add(new JPanel(), new GridBagConstraints(0,j, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			j++;			
		}
	}catch(Exception e){throw e;}
	}
	/**
	 * Builds and styles every component first and then downloads and parses the usage file. Each
	 * download or parse failure, and each case without LicenseDetails, ends in a red error label
	 * above an empty list rather than an exception.
	 */
	private void jbInit() throws Exception {
		
		String lbl="Serial Number: ";
		String LicUsageslblError = new String("Information about the clients using the licenses is not available.");
        String mLicUsagesFileError = new String("Error in downloading the client information file.");
		JScrollPane mScrollPane = new JScrollPane();

        // Mac and Vista get a fixed dark blue for label text and borders; other systems use the
        // active caption colour with light gray borders.
        if (System.getProperty("os.name").indexOf("Mac") != -1) {
            lblColor = new Color(0x00, 0x00, 0x5A);
            borderColor = new Color(0x00, 0x00, 0x5A);
        }
        else if (System.getProperty("os.name").indexOf("Vista") != -1) { //If OS is Vista
            lblColor = new Color(0x00, 0x00, 0x5A);
            borderColor = new Color(0x00, 0x00, 0x5A);
        }
        else {
            lblColor = SystemColor.activeCaption;
            borderColor = Color.lightGray;
        }
	
		try   {
			// The probe getString("key") makes a bundle that loads but lacks that key count as not
			// found, so the English defaults are used.
			resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
			resourceBundle.getString("key");
			isResourceBundleFound = true;
			
		}
		catch(MissingResourceException e1)   {
			isResourceBundleFound = false;
		}
		catch(NullPointerException e1)  {
			isResourceBundleFound = false;
		}	
		
		// Each getString below throws MissingResourceException if its key is absent, and that
		// exception leaves jbInit, so a found bundle must hold all ten keys.
		if(isResourceBundleFound){
			mLicTopHeadingLabel.setText(resourceBundle.getString("mLicCancelTopLabel"));
			LicLine1Heading.setText(resourceBundle.getString("CancelLicHeading1"));		
			mCopyrightLabel.setText(resourceBundle.getString("mCopyrightLabel"));
			mBack.setText(resourceBundle.getString("mBack"));
			mDelete.setText(resourceBundle.getString("mDelete"));		
			lbl = resourceBundle.getString("LicAddStaticLabel");
			LicUsageslblError = resourceBundle.getString("LicUsageslblError");
			mLicUsagesFileError = resourceBundle.getString("LicUsagesFileError");
			MinErrorMsgStr = resourceBundle.getString("Min_Error_Msg");	
			MaxErrorMsgStr = resourceBundle.getString("Max_Error_Msg");	
		}
		else{
			mLicTopHeadingLabel.setText("Sentinel Keys License Monitor > License Information > Cancel License");
			LicLine1Heading.setText("Select the license(s) to be canceled using the check box(es) and click Cancel License Session button shown at the bottom of this Web page.");
			mCopyrightLabel.setText("Copyright (c) 2012 Example Vendor");
			mBack.setText("Back");
			mDelete.setText("Cancel License Session");
		}
        // Must run before any cancel request, because deleteLicense opens its connections on
        // codeBase.
        setAppletCodeBase();

        setLayout(gridBagLayout2);
		mLicTopHeadingLabel.setBackground(lblColor);        
        mLicTopHeadingLabel.setFont(new Font("Serif", Font.BOLD, 20));
        mLicTopHeadingLabel.setForeground(Color.white);
		LicAddStaticLabel.setBackground(Color.white);
		LicAddStaticLabel.setFont(new Font("Serif", Font.BOLD, 15));
		LicAddStaticLabel.setForeground(lblColor);
		mCenterPanel.setLayout(gridBagLayout3);
		LicLine1Heading.setLineWrap(true);
		LicLine1Heading.setWrapStyleWord(true);
		LicLine1Heading.setEditable(false);
        if (System.getProperty("os.name").indexOf("Mac") != -1) {
            LicLine1Heading.setForeground(new Color(0x00, 0x00, 0x5A));
            LicLine1Heading.setBackground(new Color(255, 255, 255));
        }
        else {
            LicLine1Heading.setForeground(SystemColor.activeCaption);
            LicLine1Heading.setBackground(Color.WHITE);
        }
        LicLine1Heading.setRequestFocusEnabled(false);
        LicLine1Heading.setFont(new Font("Serif", Font.BOLD, 14));
		mCopyrightLabel.setBackground(Color.white);
        mCopyrightLabel.setFont(new Font("Serif", Font.PLAIN, 14));
        mCopyrightLabel.setForeground(lblColor);
        mBack.setMinimumSize(new Dimension(120, 25));
        mBack.setPreferredSize(new Dimension(120, 25));

        mBack.setForeground(lblColor);
        mBack.addActionListener(this);
        mBack.setVisible(true);


		mDelete.setMinimumSize(new Dimension(190, 25));
        mDelete.setPreferredSize(new Dimension(190, 25));
        mDelete.setForeground(lblColor);
		mDelete.setVisible(true);
		mDelete.addActionListener(this);
		
		LiclblError.setBackground(Color.white);
        LiclblError.setFont(new Font("Serif", Font.BOLD, 14));
        LiclblError.setForeground(Color.red);
        LiclblError.setVisible(false);
		this.setBackground(Color.white);
        this.setForeground(Color.white);
        mCenterPanel.setBackground(Color.white);
        mCenterPanel.setForeground(Color.black);
		mSouthPanel.setBackground(Color.white);
        mSouthPanel.setLayout(gridBagLayout1);
		mNorthPanel.setLayout(gridBagLayoutNorth);
        mNorthPanel.setBackground(Color.white);

        // Fixing minimum, preferred and maximum size to 500x501 keeps the list area from following
        // the row count.
        mScrollPane.setMaximumSize(new Dimension(500, 501));
        mScrollPane.setMinimumSize(new Dimension(500, 501));
        mScrollPane.setPreferredSize(new Dimension(500, 501));
		mCenterPanel.add(headingRow,  new GridBagConstraints(0,0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		//add bottom panel elements
		mSouthPanel.add(mCopyrightLabel, new GridBagConstraints(0,2, 2, 1, 1.0, 0.0 ,GridBagConstraints.WEST,
				  GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),  0,  0) );		  
		mSouthPanel.add(mBack, new GridBagConstraints(0,0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST,
				  GridBagConstraints.NONE, new Insets(0,0,0,0),  0,  0) );
		mSouthPanel.add(mDelete, new GridBagConstraints(1,0, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST,
				  GridBagConstraints.NONE, new Insets(0,0,0,0),  0,  0) );
		mSouthPanel.setVisible(true);
		
		// Applet grid: heading panel at y 0, scroll pane at y 1 with weighty 1 so it takes the
		// spare height, button panel at y 2.
		this.add(mScrollPane, new GridBagConstraints(0,1, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTH,
				  GridBagConstraints.BOTH, new Insets(17,5,15,5),  0,0));
		// mCenterPanel becomes the viewport view, so rows beyond the visible height scroll.
		mScrollPane.getViewport().add(mCenterPanel, null);
		mScrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.add(mSouthPanel, new GridBagConstraints(0,2, 1, 1, 1.0, 0.0 ,GridBagConstraints.SOUTH,
				  GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5),  0,  0) );
		this.add(mNorthPanel, new GridBagConstraints(0,0, 1, 1, 1.0, 0.0 ,GridBagConstraints.SOUTH,
				  GridBagConstraints.HORIZONTAL, new Insets(0,5,5,5),  0,  0) );

		mNorthPanel.add(mLicTopHeadingLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mNorthPanel.add(LicAddStaticLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		mNorthPanel.add(LicLine1Heading, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		mNorthPanel.add(LiclblError, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
				
				BufferedReader XmlReader = null;
				try   {
				  
				  // The file name is appended to the code base URL's string form, so it resolves
				  // under the applet's directory.
				  URL mUrl = new URL(getCodeBase()+ConstantElements.LICENSE_USAGE_XML_FILE);
	
	
				 XmlReader = new BufferedReader(new InputStreamReader(mUrl.openStream(), "UTF-8"));
	
	   		     String xmlTmp=new String();
	   		    
	
				 // Tags split across lines are rejoined here, because lines are joined with no
				 // separator.
				 while((xmlTmp = XmlReader.readLine()) != null) {
												 
					 xmlBuffer = xmlBuffer+xmlTmp;
				 }
				 XMLParser xmlParser = new XMLParser();
				 tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "SerialNumber");
				 // The first SerialNumber tag is required; without it elementAt(0) throws and the
				 // catch below shows the file error.
				 keySerialNumber = tmpVector.elementAt(0).toString();
				 String paddedSerial = PadSerialNumber(keySerialNumber);
				 String serialLabel = lbl+paddedSerial;
				 
				 LicAddStaticLabel.setText(serialLabel);
				
				 // A DeviceID that is not an integer makes parseInt throw and leads to the file
				 // error; a missing one gives "0".
				 tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "DeviceID");
				 if(tmpVector.isEmpty())
					 strDeviceID = "0";
				 else
				 {
					strDeviceID = tmpVector.elementAt(0).toString();
					DeviceID = Integer.parseInt(strDeviceID);
				 }	
					
				 tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "LicenseID");
				 if(tmpVector.isEmpty())
					 strLicenseID = "0";
				else
				 {
						strLicenseID = tmpVector.elementAt(0).toString();
						LicenseID = Integer.parseInt(strLicenseID);
				 }
				 // The number of LicenseDetails tags sets the row count. With none, the "not
				 // available" message and a filler panel are shown and the method returns.
				 tmpVector = xmlParser.getXMLTagValue(xmlBuffer, "LicenseDetails");
				 if(tmpVector.isEmpty()){
					LiclblError.setText(LicUsageslblError);
				 	LiclblError.setVisible(true);
					mCenterPanel.add(new JPanel(), new GridBagConstraints(0,0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				  return ;
				  }
				  else
				  {
					// For example, 3 LicenseDetails tags create 3 empty rows, and fillRow then
					// needs at least 3 ClientIPAddress, ClientLogTime, ClientProcessID and
					// ClientID values.
					int size = tmpVector.size();
					for(int i = 0; i<size; i++)
					{
					LicenseUseDetails = new CancelLicenseRow();
					vLicenseRow.add(LicenseUseDetails);
					}
					fillRow(size);
				  }
					
				}
				catch(Exception e)   {
					LiclblError.setText(mLicUsagesFileError);
				 	LiclblError.setVisible(true);
					mCenterPanel.add(new JPanel(), new GridBagConstraints(0,0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				  return ;
				}
				finally {
					if (XmlReader != null)
						XmlReader.close();
				}
	  }


	public void start() {
   
	}


	public void stop() {
   
	}


	public void destroy(){
   
	}

	/**
	 * Opens the license information page with the raw DeviceID as the whole query string, e.g.
	 * DeviceID 5 gives "...?5". Any failure is only printed.
	 */
	void goBack()
	{
		try {
				String temp = Integer.toString(DeviceID);

				URL codeBase = getCodeBase();
				URL url = new URL(codeBase +  ConstantElements.LICENSE_INFO_HTML_FILE + "?" + temp);
				getAppletContext().showDocument(url);
			}
			catch (Exception ex)  {
				ex.printStackTrace();
			}

	}

	void mBack_actionPerformed(ActionEvent e){
			goBack();
	}
	/**
	 * Requires between 1 and 10 checked rows before asking for the password. With zero,
	 * MinErrorMsgStr is shown; with 11 or more, MaxErrorMsgStr is shown. Exactly 10 is allowed.
	 */
	void mDelete_actionPerformed(ActionEvent e) {
	    getCodeBase();
		licenseIdVector.clear();
		int i;
		//move through the vector and get list of selected client ids
		if(!vLicenseRow.isEmpty())
		{
			for (i = 0; i< vLicenseRow.size(); i++)
			{
				CancelLicenseRow LicenseUseDetails = (CancelLicenseRow) vLicenseRow.elementAt(i);
				if( (LicenseUseDetails.chkDelete.isSelected() ) )
				{
					licenseIdVector.addElement(LicenseUseDetails.ClientID);
				}
			}
		}

		if(licenseIdVector.isEmpty())
		{
			//display error msg.
			JOptionPane.showMessageDialog(this,  MinErrorMsgStr);
		}
		else if(licenseIdVector.size() > 10)
		{
			//display error msg
			JOptionPane.showMessageDialog(this,  MaxErrorMsgStr);
		}
		else
		{	
			pwdDialog.setVisible(true);
			// state is read right after setVisible returns. Only state 1 stores the password and
			// runs deleteLicense; any other state skips the request.
			if(pwdDialog.state == 1)
			{
				password = pwdDialog.getPassword();
				deleteLicense();
			}
			// The IDs were already used by deleteLicense, so clearing leaves nothing from this
			// attempt for the next click.
			licenseIdVector.clear();
		}
	}
	void constructCHAPPacket()
    {
        new StringBuffer();
    }
	/**
	 * Reads one server reply and appends the next request to response. The reply's first field,
	 * split by LEVEL1_SEP, is the numeric status, and its third field carries the payload. Returns
	 * false for an empty or blank reply, one CMessage flags as an error, an empty client ID list
	 * or an unknown status. A non-numeric status makes parseInt throw NumberFormatException out of
	 * this method.
	 */
	boolean parseAndProcessMessage(String msg, StringBuffer response)
    {
        int status;
        CMessage message = new CMessage();
        Vector<String> messageVector = null;
        Vector<String> clientIdVector=null;
        StringBuffer encryptedPassword = new StringBuffer();
        int i=0;
        String tmpClientID=null;
        // an empty reply is a failed or refused receive
        if (msg == null || msg.trim().length() == 0) {
            return false;
        }
        if (message.isError(CMessage.LEVEL1_SEP, msg)) {
            return false;
        }
        messageVector = message.splitMessage(CMessage.LEVEL1_SEP, msg);
        status = Integer.parseInt(messageVector.elementAt(0).toString());

		switch (status) {
            case CMessage.I_LIC_HELLO: // build the delete request from the returned client id
            {
                // The payload is split by LEVEL2_SEP; only its first element, the client ID, is
                // used.
                clientIdVector = message.splitMessage(CMessage.LEVEL2_SEP, messageVector.elementAt(2).toString());
                if(!(clientIdVector.isEmpty()))
                {
                    tmpClientID = clientIdVector.elementAt(0).toString();
                }
                else
                {
                	return false;
                }
                if(!(clientIdVector.isEmpty())){
					i=0;
					while(i<clientIdVector.size()){
						clientIdVector.removeElementAt(i);
						i++;
					}
				}
				if(!(messageVector.isEmpty())){
				    i=0;
					while(i<messageVector.size()){
						messageVector.removeElementAt(i);
						i++;
					}
				}

				// CHAP request data: client ID, protocol ID and algorithm ID, joined by
				// LEVEL2_SEP.
				Vector CHAPdataVector = new Vector(2,1);
				CHAPdataVector.addElement(tmpClientID);
                CHAPdataVector.addElement(CMessage.CHAP_PROTOCOL_ID);
				CHAPdataVector.addElement(CMessage.MD5_ALGO_ID);
                encryptedPassword.append(message.constructMessage(CMessage.LEVEL2_SEP, CHAPdataVector));
				CHAPdataVector.removeAllElements();
				clientIdVector=null;

				// The outgoing request has the same three-field shape as the hello: message type,
				// data and an empty third field, joined by LEVEL1_SEP.
				Vector dataVectorForResponse = new Vector(2,1);
                dataVectorForResponse.addElement(CMessage.LIC_DELETE);
                dataVectorForResponse.addElement(encryptedPassword.toString());
                dataVectorForResponse.addElement("");
                encryptedPassword.delete(0, encryptedPassword.length());
                encryptedPassword.append(message.constructMessage(CMessage.LEVEL1_SEP, dataVectorForResponse));
				dataVectorForResponse.removeAllElements();
				dataVectorForResponse = null;
				response.append(encryptedPassword.toString());

                break;
            } // end of case 10
            case CMessage.I_LIC_DELETE: //CHAP
            {
                String clientID="";
                String chapData="";

                // The payload must hold at least two LEVEL2 elements, client ID then challenge
                // data, or elementAt throws.
                messageVector = message.splitMessage(CMessage.LEVEL2_SEP, messageVector.elementAt(2).toString());
                clientID = messageVector.elementAt(0).toString();
                chapData = messageVector.elementAt(1).toString();

				CMd5Chap _chapObj = new CMd5Chap();
				_chapObj.extractCHAPPacket(chapData);
				// Replaces the received challenge data with the packet CMd5Chap forms from the
				// stored password.
				chapData = _chapObj.formChapPacket(password);

				// CHAP Response message;
				encryptedPassword.delete(0, encryptedPassword.length());
                // The selected ClientIDs are joined by LEVEL3_SEP and become the last field of the
                // request.
                encryptedPassword.append(message.constructMessage(CMessage.LEVEL3_SEP,licenseIdVector));
                Vector dataVectorForResponse = new Vector(2,1);

                // Field order: client ID, CHAP packet, device ID, license ID, number of selected
                // IDs, joined IDs. For two checked rows the count field is "2".
                dataVectorForResponse.addElement(clientID);
                dataVectorForResponse.addElement(chapData);
                dataVectorForResponse.addElement(strDeviceID);
                dataVectorForResponse.addElement(strLicenseID);
                dataVectorForResponse.addElement(Integer.toString(licenseIdVector.size()));
                dataVectorForResponse.addElement(encryptedPassword.toString());
                encryptedPassword.delete(0, encryptedPassword.length());
                encryptedPassword.append(message.constructMessage(CMessage.LEVEL2_SEP, dataVectorForResponse));
				dataVectorForResponse = null;
				Vector resultVector = new Vector(2,1);
                resultVector.addElement(CMessage.LIC_DELETE_RESPONSE);
                resultVector.addElement(encryptedPassword.toString());
                resultVector.addElement("");
                encryptedPassword.delete(0, encryptedPassword.length());
                encryptedPassword.append(message.constructMessage(CMessage.LEVEL1_SEP, resultVector));
				resultVector = null;
				response.append(encryptedPassword.toString());
				break;
            } // end of case 11
            // Nothing is appended to response, yet the method returns true.
            case CMessage.I_LIC_DELETE_RESPONSE:
            {
                break;
            }
            default:
            	return false;
        } // end of switch statement
        return true;
    }

    /**
     * Builds the opening request: LIC_HELLO, CLIENT_VER and an empty field, joined by LEVEL1_SEP.
     */
    StringBuffer formHelloMessage()
    {
		CMessage message = new CMessage();
		Vector<String> dataVector = new Vector(2,1);
		StringBuffer helloMsgBuffer = new StringBuffer();

		dataVector.addElement(CMessage.LIC_HELLO);
		dataVector.addElement(CMessage.CLIENT_VER);
		dataVector.addElement("");
		helloMsgBuffer.append(message.constructMessage(CMessage.LEVEL1_SEP, dataVector));
		dataVector = null;
		return helloMsgBuffer;
	}

	/**
	 * Runs three rounds, each opening a connection on codeBase, sending, receiving and closing.
	 * The request sent in rounds two and three is whatever parseAndProcessMessage built from the
	 * previous reply. A false result in any round closes the connection and returns through
	 * goBack, as does success after round three. Only SecurityException is caught here; other
	 * exceptions leave the method.
	 */
	void deleteLicense()
    {
        int status=1;
        CMessage message = new CMessage();
        StringBuffer sendMsgBuffer = new StringBuffer();
        StringBuffer recvMsgBuffer = new StringBuffer();

        try {
				sendMsgBuffer.append(formHelloMessage().toString());
				message.open(codeBase);
				message.send(sendMsgBuffer.toString());

				sendMsgBuffer.delete(0, sendMsgBuffer.length());
				// The names are crossed: sendMsgBuffer now holds the server's reply, and
				// recvMsgBuffer receives the next request to send.
				sendMsgBuffer.append(message.recv());
				
                status = (parseAndProcessMessage(sendMsgBuffer.toString(), recvMsgBuffer)) ? 1 : 0;
				if(status==0)
				{
					message.close();
					goBack();
					return;
				}
				message.close();

				// Second connection for CHAP Response
                message.open(codeBase);
                message.send(recvMsgBuffer.toString());

                sendMsgBuffer.delete(0, sendMsgBuffer.length());
                sendMsgBuffer.append(message.recv());

                status = 1;
                // Emptied before parsing, because parseAndProcessMessage appends to it rather than
                // replacing its content.
                recvMsgBuffer.delete(0, recvMsgBuffer.length());

                status = (parseAndProcessMessage(sendMsgBuffer.toString(), recvMsgBuffer)) ? 1 : 0;
				if(status==0)
				{
					message.close();
					goBack();
					return;
				}
				message.close();

				// Third connection
                message.open(codeBase);
                message.send(recvMsgBuffer.toString());

                sendMsgBuffer.delete(0, sendMsgBuffer.length());
                sendMsgBuffer.append(message.recv());
                status = 1;
                recvMsgBuffer.delete(0, recvMsgBuffer.length());

                status = (parseAndProcessMessage(sendMsgBuffer.toString(), recvMsgBuffer)) ? 1 : 0;
				if(status==0)
				{
					message.close();
					goBack();
					return;
				}
				message.close();
				goBack();
			}
			catch(SecurityException exp)
			{
				goBack();
			}
	}
    /**
     * Both buttons register this instance, so one handler serves them and Btn_actionPerformed
     * tells them apart by event source.
     */
    public void actionPerformed(ActionEvent e)
    {
		Btn_actionPerformed(e);
    }
    void Btn_actionPerformed(ActionEvent e)
    {
       if (e.getSource().equals(mDelete)) {
            mDelete_actionPerformed(e);
        }
       if (e.getSource().equals(mBack)) {
            mBack_actionPerformed(e);
        }
    }    
}
