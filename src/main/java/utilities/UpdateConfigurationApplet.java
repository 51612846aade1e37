package utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.SocketException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Applet for editing the server configuration file: it loads the current values from the codebase,
 * lets the user tick which fields to change, validates them, and sends the changes to the server
 * in three request/reply exchanges.
 */
public class UpdateConfigurationApplet extends JApplet
				implements ActionListener, ListSelectionListener{

	ResourceBundle resourceBundle;
	URL codeBase;

	/**
	 * Last accepted port values. Static, so they are shared by every instance in the same class
	 * loader. They are read by verifyPortIdenticalValues when a port box is not ticked.
	 */
	private static int iServerPort = 0;
	private static int iSKLMPort = 0;
	
	boolean isResourceBundleFound = false;
	GridBagLayout gbLayoutMain = new GridBagLayout();
	JTextArea txtTitle = new JTextArea();
	JTextField txtErrorLogFile = new JTextField();
	JCheckBox cbErrorLogFile = new JCheckBox();
	JButton btnBack = new JButton();
	JButton btnUpdate = new JButton();
	JCheckBox cbResponseLog = new JCheckBox();
	JTextField txtResponseLog = new JTextField();
	JCheckBox cbSKLMPort = new JCheckBox();
	JTextField txtSKLMPort = new JTextField();
	JCheckBox cbServerPort = new JCheckBox();
	JTextField txtServerPort = new JTextField();
	JCheckBox cbProtocol = new JCheckBox();
	JList lstProtocol = new JList();
	/**
	 * Accumulates the fetched configuration text. It must be emptied after each parse, because
	 * getConfigurationFile_FromServer appends to it rather than replacing it.
	 */
	String xmlBuffer = new String("");
	
	JCheckBox cbAuthorizedUsers = new JCheckBox();		
	JScrollPane pnlAuthrizedUserList = new JScrollPane();
	JTextArea txtUserList = new JTextArea();
	
	JCheckBox cbAllowedSites = new JCheckBox();	
	JScrollPane pnlAllowedSitesList = new JScrollPane();
	JTextArea txtAllowedSitesList = new JTextArea();
	
	JCheckBox cbBlockedSites = new JCheckBox();
	JScrollPane pnlBlockedSitesList = new JScrollPane();	
	JTextArea txtBlockedSitesList = new JTextArea();
	JScrollPane pnlList = new JScrollPane();
	
	String confInfoMsg;
	String conf_err_tip;	
	String conf_err_text;
	String conf_btn_back_tip;
	String conf_btn_back_text;
	String conf_resp_log_tip;
	String conf_resp_log_text;
	String conf_srvr_port_text;
	String conf_srvr_port_tip;
	String conf_sklm_port_tip;
	String conf_sklm_port_text;
	
	String conf_user_tip;
	String conf_user_text;
	String conf_allow_site_tip;
	String conf_allow_site_text;
	String conf_block_site_tip;
	String conf_block_site_text;	
	String conf_proto_tip;
	String conf_proto_text;
	String conf_btn_update_tip;
	String conf_btn_update_text;	
	String conf_help_text_SKLM;
	String conf_help_text_Server;
	String conf_help_text_Protocol;
	String conf_help_text_UserList;
	String conf_help_text_AllowedSitesList;
	String conf_help_text_BlockedSitesList;
	String conf_help_text_ErrorLog;
	String conf_help_text_ResponseLog;

	Border defaultBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white, Color.white, new Color(115, 114, 105), new Color(165,
					163, 151)), BorderFactory.createEmptyBorder(2,2,2,2));
	Border viewportBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white, Color.white, new Color(115, 114, 105), new Color(165,
					163, 151));
	Border protocolListBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.lightGray, Color.white, new Color(124, 124, 124), new Color(178,
					178, 178)), BorderFactory.createEmptyBorder(5,5,5,5));
	private DocumentBuilderFactory mainXMLBF;		
	private DocumentBuilder mainXMLB;
	private Document mainXMLDocument;
	private Element rootXMLDoc;

	JLabel lblHelpError = new JLabel();
	JLabel lblHelpResponseLog = new JLabel();
	JLabel lblHelpSKLMPort = new JLabel();
	JLabel lblHelpServerPort = new JLabel();
	JLabel lblHelpProtocol = new JLabel();
	JLabel lblHelpUserList = new JLabel();
	JLabel lblHelpAllowedSitesList = new JLabel();
	JLabel lblHelpBlockedSitesList = new JLabel();
				
	private java.awt.Color clrLabel = null;
	private java.awt.Color clrText = null;
	private Font fntDialogText = new Font("Serif", Font.PLAIN, 15);
	private Font fntHelpText = new Font("Serif", Font.PLAIN, 11);
	
	/** Allocate the required space for the XML Parser */
	private void allocateXMLSpace() {
		// Document Builder Factory
		mainXMLBF = DocumentBuilderFactory.newInstance();
		
		// Turns off external entities and external DTD loading before any builder is made, so
		// parsing the fetched file never reaches other resources.
		try {
			// Never resolve external entities or DTDs
			mainXMLBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			mainXMLBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			mainXMLBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features; keep its defaults
		}
		
		// Coalescing merges CDATA into the surrounding text, so getTextContent returns one string
		// per tag.
		try {
			// Configure the Factory to only ignore comments and set validation
			mainXMLBF.setIgnoringComments(true);
			mainXMLBF.setCoalescing(true);
			mainXMLBF.setNamespaceAware(false);
			mainXMLBF.setValidating(false);
			mainXMLB = mainXMLBF.newDocumentBuilder();
			mainXMLDocument = mainXMLB.newDocument();
		} catch (ParserConfigurationException e) {
		}
	}
	
	/** Refresh and set the information on the screen */
	private void refreshInformation(boolean selectionOption){
		// The parse must run before the reset so the loaded values are in place when every field
		// is disabled.
		parseInformation();
	
		resetControls(selectionOption);		
	}
	
	/**
	 * True ticks every box and enables its editor. False clears every box and disables the
	 * editors, so nothing is sent until the user ticks a box again.
	 */
	private void resetControls(boolean option){	
		cbAuthorizedUsers.setSelected(option);
		cbProtocol.setSelected(option);
		cbResponseLog.setSelected(option);
		cbServerPort.setSelected(option);
		cbSKLMPort.setSelected(option);
		cbErrorLogFile.setSelected(option);
		cbAllowedSites.setSelected(option);
		cbBlockedSites.setSelected(option);
				
		txtErrorLogFile.setEnabled(option);
		txtResponseLog.setEnabled(option);
		txtServerPort.setEnabled(option);
		txtSKLMPort.setEnabled(option);
		txtUserList.setEnabled(option);
		txtAllowedSitesList.setEnabled(option);
		txtBlockedSitesList.setEnabled(option);
		lstProtocol.setEnabled(option);
	}
		
	//Load the current configuration each time the applet starts
	@Override
	public void start() {
		// Starting with false means a fresh load never leaves a box ticked from an earlier visit.
		refreshInformation(false);
	}
	
	/**Construct the applet*/
	public UpdateConfigurationApplet() {
		
		// If the bundle is missing, every label and message below falls back to the built-in
		// English text.
		try{
			resourceBundle = ResourceBundle.getBundle("utilities.resources.AppletResources_en");
			isResourceBundleFound = true;
		} catch(MissingResourceException mse){
			isResourceBundleFound = false;
		} catch(NullPointerException npe){
			isResourceBundleFound = false;
		}
		if(isResourceBundleFound){
			confInfoMsg = resourceBundle.getString("Configuration_Info_Msg");
			conf_err_tip = resourceBundle.getString("Configuration_Err_Log_Tip");	
			conf_err_text = resourceBundle.getString("Configuration_Err_Log_Text");
			conf_btn_back_tip = resourceBundle.getString("Configuration_Back_Tip");
			conf_btn_back_text = resourceBundle.getString("Configuration_Back_Text");
			conf_btn_update_tip = resourceBundle.getString("Configuration_Update_Tip");
			conf_btn_update_text = resourceBundle.getString("Configuration_Update_Text");		
			conf_resp_log_tip = resourceBundle.getString("Configuration_Resp_Tip");
			conf_resp_log_text = resourceBundle.getString("Configuration_Resp_Text");
			conf_sklm_port_tip = resourceBundle.getString("Configuration_Port_Tip");
			conf_sklm_port_text = resourceBundle.getString("Configuration_Port_Text");			
			conf_srvr_port_tip = resourceBundle.getString("Configuration_Serv_Port_Tip");
			conf_srvr_port_text = resourceBundle.getString("Configuration_Serv_Port_Text");
			conf_proto_tip = resourceBundle.getString("Configuration_Prot_Tip");
			conf_proto_text = resourceBundle.getString("Configuration_Prot_Text");
			conf_user_tip = resourceBundle.getString("Configuration_Auth_User_Tip");
			conf_user_text = resourceBundle.getString("Configuration_Auth_User_Text");
			conf_allow_site_tip = resourceBundle.getString("Configuration_Allow_Site_Tip");
			conf_allow_site_text = resourceBundle.getString("Configuration_Allow_Site_Text");
			conf_block_site_tip = resourceBundle.getString("Configuration_Block_Site_Tip");
			conf_block_site_text = resourceBundle.getString("Configuration_Block_Site_Text");
			
			conf_help_text_SKLM = resourceBundle.getString("Configuration_help_text_SKLM_TEXT");
			conf_help_text_Server = resourceBundle.getString("Configuration_help_text_Server_TEXT");
			conf_help_text_Protocol = resourceBundle.getString("Configuration_help_text_Protocol_TEXT");
			conf_help_text_UserList = resourceBundle.getString("Configuration_help_text_UserList_TEXT");
			conf_help_text_AllowedSitesList = resourceBundle.getString("Configuration_help_text_AllowedSitesList_TEXT");
			conf_help_text_BlockedSitesList = resourceBundle.getString("Configuration_help_text_BlockedSitesList_TEXT");
			conf_help_text_ErrorLog = resourceBundle.getString("Configuration_help_text_ErrorLog_TEXT");
			conf_help_text_ResponseLog = resourceBundle.getString("Configuration_help_text_ResponseLog_TEXT");
		}
		// Any failure while building the UI is ignored, so a partial layout can be shown without
		// an error.
		try { jbInit(); }
		catch (Exception e) { }
	}

	/** Get the applet's codebase */
	private void setCodeBase() {
		try { codeBase = getCodeBase(); }
		catch (Exception e) { }
	}

	/**
	 * Not reached in this class: the back button is hidden and its handler is empty.
	 */
	void goBack(){
		try{ 
			// codeBase is joined as a string, so it must end with a separator for the page name to
			// resolve beside the applet.
			URL welcomePageLocation = new URL(codeBase + ConstantElements.MAIN_INDEX_PAGE);
			getAppletContext().showDocument(welcomePageLocation);
		}catch(Exception e){ }
	}
	
	/**
	 * Reloads the configuration page so the browser shows values fetched again from the server.
	 */
	void callRefresh(){
		try{ 
			URL welcomePageLocation = new URL(codeBase + ConstantElements.UPDATE_CONFIG_HTML_FILE);
			getAppletContext().showDocument(welcomePageLocation);
		}catch(Exception e){ }
	}
	
	//Component initialization
	private void jbInit() throws Exception {
		
		allocateXMLSpace();

		// Field Initializations
		getContentPane().setBackground(Color.white);
		setFont(fntDialogText);
		setLayout(gbLayoutMain);

		// Title Text
		txtTitle.setFont(new Font("Serif", Font.BOLD, 17));
		
		if(isResourceBundleFound) {
			txtTitle.setText(confInfoMsg);
			cbErrorLogFile.setToolTipText(conf_err_tip);
			cbErrorLogFile.setText(conf_err_text);
			btnBack.setToolTipText(conf_btn_back_tip);
			btnBack.setText(conf_btn_back_text);
			btnUpdate.setToolTipText(conf_btn_update_tip);
			btnUpdate.setText(conf_btn_update_text);			
			cbResponseLog.setToolTipText(conf_resp_log_tip);
			cbResponseLog.setText(conf_resp_log_text);
			cbSKLMPort.setToolTipText(conf_sklm_port_tip);
			cbSKLMPort.setText(conf_sklm_port_text);
			cbProtocol.setToolTipText(conf_proto_tip);
			cbProtocol.setText(conf_proto_text);
			cbServerPort.setToolTipText(conf_srvr_port_tip);
			cbServerPort.setText(conf_srvr_port_text);
			cbAuthorizedUsers.setToolTipText(conf_user_tip);
			cbAuthorizedUsers.setText(conf_user_text);
			cbAllowedSites.setToolTipText(conf_allow_site_tip);
			cbAllowedSites.setText(conf_allow_site_text);
			cbBlockedSites.setToolTipText(conf_block_site_tip);
			cbBlockedSites.setText(conf_block_site_text);	
			
			lblHelpResponseLog.setText(conf_help_text_ResponseLog);
			lblHelpError.setText(conf_help_text_ErrorLog);
			lblHelpSKLMPort.setText(conf_help_text_SKLM);
			lblHelpServerPort.setText(conf_help_text_Server);
			lblHelpProtocol.setText(conf_help_text_Protocol);
			lblHelpUserList.setText(conf_help_text_UserList);
			lblHelpAllowedSitesList.setText(conf_help_text_AllowedSitesList);
			lblHelpBlockedSitesList.setText(conf_help_text_BlockedSitesList);
		}
		else{
			txtTitle.setText("Please input the information for fields you wish to update the configuration file. " +
				"Please note that the values changed will not be reflected until you restart the Sentinel Server.");
			cbErrorLogFile.setToolTipText("Set the error log information.");
			cbErrorLogFile.setText("Error log");
			btnBack.setToolTipText("Go to the previous page");
			btnBack.setText("Back");
			btnUpdate.setToolTipText("Update the values");
			btnUpdate.setText("Update");			
			cbResponseLog.setToolTipText("Set the server response log.");
			cbResponseLog.setText("Response log:");
			cbSKLMPort.setToolTipText("Sets the SKLM port information.");
			cbSKLMPort.setText("SKLM Port:");
			cbServerPort.setToolTipText("Set the server listening port information");
			cbServerPort.setText("Server Port:");
			cbProtocol.setToolTipText("Allows selection of protocols supported.");
			cbProtocol.setText("Protocol(s):");
			cbAuthorizedUsers.setToolTipText("Authenticated user list for all the IP's allowed to access the functionality.");
			cbAuthorizedUsers.setText("Authorized user list");
			cbAllowedSites.setToolTipText("Allowed site address for all the site's allowed to access the server.");
			cbAllowedSites.setText("Allowed site address");
			cbBlockedSites.setToolTipText("Blocked site address for all the site's blocked to access the server.");
			cbBlockedSites.setText("Blocked site address");
			
			lblHelpResponseLog.setText("Defines Response Log file name. (Name only)");
			lblHelpError.setText("Defines Error Log file name. (Name only)");
			lblHelpSKLMPort.setText("<HTML>Defines SKLM Port value <B>{1024 to 65535}</B>.<br>0 is a special case to disable the HTTP thread</br><HTML>");
			lblHelpServerPort.setText("<HTML>Defines server port.<B>{1024 to 65535}</B>.<br>0 is a special case to disable the main thread</br></HTML>");
			lblHelpProtocol.setText("Defines Protocol(s) for which processing thread is created.");
			lblHelpUserList.setText("IP address(es) for the remote admin. (Maximum 32)");
			lblHelpAllowedSitesList.setText("IP address(es) or computer name(s) for the allowed site address. (Maximum 32)");
			lblHelpBlockedSitesList.setText("IP address(es) or computer name(s) for the blocked site address. (Maximum 32)");
		}

		// On a Mac a fixed dark blue is used. Other systems take the active caption colour, so the
		// look follows the desktop theme.
		if ((System.getProperty("os.name")).indexOf("Mac") != -1) {
			
			clrLabel = new Color(0, 0, 90);
			clrText = new Color(255, 255, 255);
		}else{
			clrLabel = SystemColor.activeCaption;
			clrText = Color.WHITE;
		}

		txtTitle.setLineWrap(true);
		txtTitle.setWrapStyleWord(true);
		txtTitle.setEditable(false);
		txtTitle.setForeground(clrText);
		txtTitle.setBackground(clrLabel);
		cbErrorLogFile.setForeground(clrLabel);
		btnBack.setForeground(clrLabel);
		btnUpdate.setForeground(clrLabel);
		cbResponseLog.setForeground(clrLabel);
		cbSKLMPort.setForeground(clrLabel);
		cbServerPort.setForeground(clrLabel);
		cbProtocol.setForeground(clrLabel);
		cbAuthorizedUsers.setForeground(clrLabel);
		cbAllowedSites.setForeground(clrLabel);
		cbBlockedSites.setForeground(clrLabel);
		
		lblHelpResponseLog.setForeground(clrLabel);
		lblHelpError.setForeground(clrLabel);
		lblHelpSKLMPort.setForeground(clrLabel);
		lblHelpServerPort.setForeground(clrLabel);
		lblHelpProtocol.setForeground(clrLabel);
		lblHelpUserList.setForeground(clrLabel);
		lblHelpAllowedSitesList.setForeground(clrLabel);
		lblHelpBlockedSitesList.setForeground(clrLabel);

		lblHelpResponseLog.setBackground(clrText);
		lblHelpError.setBackground(clrText);
		lblHelpSKLMPort.setBackground(clrText);
		lblHelpServerPort.setBackground(clrText);
		lblHelpProtocol.setBackground(clrText);
		lblHelpUserList.setBackground(clrText);
		lblHelpAllowedSitesList.setBackground(clrText);
		lblHelpBlockedSitesList.setBackground(clrText);

		cbErrorLogFile.setBackground(clrText);
		cbErrorLogFile.setActionCommand("cbErrorLogFile");
		cbErrorLogFile.setFont(fntDialogText);
		cbErrorLogFile.addActionListener(this);

		btnBack.setFont(fntDialogText);
		btnBack.setMaximumSize(new Dimension(100, 23));
		btnBack.setMinimumSize(new Dimension(100, 23));
		btnBack.setPreferredSize(new Dimension(100, 23));
		btnBack.setActionCommand("btnBack");
		// The back button is built and wired but never shown.
		btnBack.setVisible(false);
		btnBack.addActionListener(this);

		btnUpdate.setFont(fntDialogText);
		btnUpdate.setMaximumSize(new Dimension(120, 23));
		btnUpdate.setMinimumSize(new Dimension(120, 23));
		btnUpdate.setPreferredSize(new Dimension(120, 23));
		btnUpdate.setActionCommand("btnUpdate");
		btnUpdate.addActionListener(this);

		txtErrorLogFile.setEnabled(false);
		txtErrorLogFile.setFont(fntDialogText);
		txtErrorLogFile.setMaximumSize(new Dimension(170, 23));
		txtErrorLogFile.setMinimumSize(new Dimension(170, 23));
		txtErrorLogFile.setPreferredSize(new Dimension(170, 23));

		cbResponseLog.setBackground(clrText);
		cbResponseLog.setFont(fntDialogText);
		cbResponseLog.setActionCommand("cbResponseLog");
		cbResponseLog.addActionListener(this);

		txtResponseLog.setEnabled(false);
		txtResponseLog.setFont(fntDialogText);
		txtResponseLog.setMaximumSize(new Dimension(170, 23));
		txtResponseLog.setMinimumSize(new Dimension(170, 23));
		txtResponseLog.setPreferredSize(new Dimension(170, 23));

		cbSKLMPort.setBackground(clrText);
		cbSKLMPort.setFont(fntDialogText);
		cbSKLMPort.setActionCommand("cbSKLMPort");
		cbSKLMPort.addActionListener(this);

		txtSKLMPort.setEnabled(false);
		txtSKLMPort.setFont(fntDialogText);
		txtSKLMPort.setMaximumSize(new Dimension(170, 23));
		txtSKLMPort.setMinimumSize(new Dimension(170, 23));
		txtSKLMPort.setPreferredSize(new Dimension(170, 23));

		cbServerPort.setBackground(clrText);
		cbServerPort.setFont(fntDialogText);
		cbServerPort.setActionCommand("cbServerPort");
		cbServerPort.addActionListener(this);

		txtServerPort.setEnabled(false);
		txtServerPort.setFont(fntDialogText);
		txtServerPort.setMaximumSize(new Dimension(170, 23));
		txtServerPort.setMinimumSize(new Dimension(170, 23));
		txtServerPort.setPreferredSize(new Dimension(170, 23));

		cbProtocol.setBackground(clrText);
		cbProtocol.setFont(fntDialogText);
		cbProtocol.setActionCommand("cbProtocol");
		cbProtocol.addActionListener(this);
		pnlList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlList.getViewport().setBackground(clrText);
		pnlList.setFont(fntDialogText);		
		pnlList.setMinimumSize(new Dimension(170, 100));
		pnlList.setPreferredSize(new Dimension(170, 100));
		lstProtocol.setEnabled(false);
		lstProtocol.setFont(fntDialogText);
		lstProtocol.setBorder(protocolListBorder);
		lstProtocol.setMaximumSize(new Dimension(170, 100));
		lstProtocol.setMinimumSize(new Dimension(170, 100));
		lstProtocol.setPreferredSize(new Dimension(170, 100));
		// The registered listener is valueChanged, which does nothing. Protocol selection is read
		// only when the user clicks Update.
		lstProtocol.getSelectionModel().addListSelectionListener(this);
		
		cbAuthorizedUsers.setBackground(clrText);
		cbAuthorizedUsers.setFont(fntDialogText);
		cbAuthorizedUsers.setActionCommand("cbAuthorizedUsers");
		cbAllowedSites.setBackground(clrText);
		cbAllowedSites.setFont(fntDialogText);
		cbAllowedSites.setActionCommand("cbAllowedSites");
		cbBlockedSites.setBackground(clrText);
		cbBlockedSites.setFont(fntDialogText);
		cbBlockedSites.setActionCommand("cbBlockedSites");
		pnlAuthrizedUserList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlAuthrizedUserList.setViewportBorder(viewportBorder);
		pnlAuthrizedUserList.getViewport().setBackground(clrText);
		pnlAuthrizedUserList.setFont(fntDialogText);
		pnlAuthrizedUserList.setAutoscrolls(true);		
		pnlAuthrizedUserList.setMinimumSize(new Dimension(170, 180));
		pnlAuthrizedUserList.setPreferredSize(new Dimension(170, 180));
		pnlAllowedSitesList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlAllowedSitesList.setViewportBorder(viewportBorder);
		pnlAllowedSitesList.getViewport().setBackground(clrText);
		pnlAllowedSitesList.setFont(fntDialogText);
		pnlAllowedSitesList.setAutoscrolls(true);		
		pnlAllowedSitesList.setMinimumSize(new Dimension(170, 180));
		pnlAllowedSitesList.setPreferredSize(new Dimension(170, 180));
		pnlBlockedSitesList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlBlockedSitesList.setViewportBorder(viewportBorder);
		pnlBlockedSitesList.getViewport().setBackground(clrText);
		pnlBlockedSitesList.setFont(fntDialogText);
		pnlBlockedSitesList.setAutoscrolls(true);		
		pnlBlockedSitesList.setMinimumSize(new Dimension(170, 180));
		pnlBlockedSitesList.setPreferredSize(new Dimension(170, 180));

		txtUserList.setEnabled(false);
		txtUserList.setFont(fntDialogText);
		txtUserList.setSize(new Dimension(165, 180));
		txtUserList.setLineWrap(true);
		txtUserList.setWrapStyleWord(true);
		txtAllowedSitesList.setEnabled(false);
		txtAllowedSitesList.setFont(fntDialogText);
		txtAllowedSitesList.setSize(new Dimension(165, 180));
		txtAllowedSitesList.setLineWrap(true);
		txtAllowedSitesList.setWrapStyleWord(true);
		txtBlockedSitesList.setEnabled(false);
		txtBlockedSitesList.setFont(fntDialogText);
		txtBlockedSitesList.setSize(new Dimension(165, 180));
		txtBlockedSitesList.setLineWrap(true);
		txtBlockedSitesList.setWrapStyleWord(true);
		
		lblHelpError.setFont(fntHelpText);
		lblHelpResponseLog.setFont(fntHelpText);
		lblHelpSKLMPort.setFont(fntHelpText);
		lblHelpServerPort.setFont(fntHelpText);
		lblHelpProtocol.setFont(fntHelpText);
		lblHelpUserList.setFont(fntHelpText);
		lblHelpAllowedSitesList.setFont(fntHelpText);
		lblHelpBlockedSitesList.setFont(fntHelpText);
		
		pnlAuthrizedUserList.getViewport().add(txtUserList);
		pnlAllowedSitesList.getViewport().add(txtAllowedSitesList);
		pnlBlockedSitesList.getViewport().add(txtBlockedSitesList);		
		pnlList.getViewport().add(lstProtocol);
		
		// Grid columns: 0 holds the check boxes, 1 holds the editors, and 2 holds the help labels.
		// Rows 1 to 8 are the fields and row 9 is the Update button.
		getContentPane().add(
				txtTitle,
				new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(
				cbErrorLogFile,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 1, 1));
		getContentPane().add(
				cbResponseLog,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				cbSKLMPort,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				cbServerPort,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				cbProtocol,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));	
		
		getContentPane().add(
				cbAuthorizedUsers,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				cbAllowedSites,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				cbBlockedSites,
				new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(
				btnUpdate,
				new GridBagConstraints(0, 9, 2, 2, 1.0, 1.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				txtErrorLogFile,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 1, 0));
		getContentPane().add(
				txtResponseLog,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				txtSKLMPort,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				txtServerPort,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				pnlList,
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				pnlAuthrizedUserList,
				new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				pnlAllowedSitesList,
				new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				pnlBlockedSitesList,
				new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpError,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpResponseLog,
				new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpSKLMPort,
				new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpServerPort,
				new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpProtocol,
				new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpUserList,
				new GridBagConstraints(2, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpAllowedSitesList,
				new GridBagConstraints(2, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		getContentPane().add(
				lblHelpBlockedSitesList,
				new GridBagConstraints(2, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(8, 5, 5, 5), 0, 0));
		
		this.cbAuthorizedUsers.addActionListener(this);
		this.cbAllowedSites.addActionListener(this);
		this.cbBlockedSites.addActionListener(this);
		
		// The list order fixes the meaning of each selected index. Index 0 maps to bit 1, 1 to 8,
		// 2 to 4 and 3 to 2 in creatValueString, so reordering the data changes what is sent.
		this.lstProtocol.setListData(ConstantElements.dataProtocols);
	}
	
	/** Parse the information to update the display */
	private void parseInformation(){
		// Without a codebase there is nowhere to fetch from, so the screen keeps whatever it
		// already shows.
		try{
			setCodeBase();						
			if(codeBase == null) return;
		}catch(Exception e){ }

		getConfigurationFile_FromServer();
		parseAndSetValues();
		// Emptying the buffer stops the next refresh from parsing the old text joined to the new.
		this.xmlBuffer = "";			
	}
		
	public void cbErrorLogFile_actionPerformed(ActionEvent e) {
		if(((JCheckBox) e.getSource()).isSelected()){
			txtErrorLogFile.setEnabled(true);
		}else{
			txtErrorLogFile.setEnabled(false);
		}
	}
	
	public void cbAuthorizedUsers_actionPerformed(ActionEvent e) {
		if(((JCheckBox) e.getSource()).isSelected()){
			txtUserList.setEnabled(true);
		}else{
			txtUserList.setEnabled(false);
		}
	}
	
	public void cbAllowedSites_actionPerformed(ActionEvent e) {
		if(((JCheckBox) e.getSource()).isSelected()){
			txtAllowedSitesList.setEnabled(true);
		}else{
			txtAllowedSitesList.setEnabled(false);
		}
	}
	
	public void cbBlockedSites_actionPerformed(ActionEvent e) {
		if(((JCheckBox) e.getSource()).isSelected()){
			txtBlockedSitesList.setEnabled(true);
		}else{
			txtBlockedSitesList.setEnabled(false);
		}
	}	

	/**
	 * Returns false only when a ticked name is longer than 32 characters after trimming. A name
	 * without a dot gets ".log" appended when that still fits. For example, "errors" becomes
	 * "errors.log".
	 */
	boolean verifyAndCorrectLogInformation(){
		String errorLogFileName = txtErrorLogFile.getText();
		int length = 0;
		String fileName = new String();
		String message = null;
		
		if(isResourceBundleFound)
			message = this.resourceBundle.getString("SHK_MSG_001");
		else
			message = ConstantElements.SHK_STR_001;			
				
		if(cbErrorLogFile.isSelected() && errorLogFileName != null){
			length = (errorLogFileName.trim()).length();

			if(length > ConstantElements.I_MAX_FILE_SIZE){
				showErrorMessageDlg(String.format(message, ConstantElements.I_MAX_FILE_SIZE));
				return false;
			}
			
			if(length > 0){				
				if(errorLogFileName.contains(".")){
					return true;
				}else if(length < ConstantElements.I_MAX_FILE_SIZE - ConstantElements.LOG_EXTENSION.length()){//Add the file extension
					fileName = errorLogFileName + "." + ConstantElements.LOG_EXTENSION;
					txtErrorLogFile.setText(fileName);
					txtErrorLogFile.repaint();
				}
			}
		}			
		return true;
	}
	
	/**
	 * Same rules as verifyAndCorrectLogInformation, applied to the response log field.
	 */
	boolean verifyAndCorrectResponseLogInformation(){
		String responseLogFileName = txtResponseLog.getText();
		int length = 0;
		String fileName = new String();
		String message = null;

		if(isResourceBundleFound)
			message = this.resourceBundle.getString("SHK_MSG_002");
		else
			message = ConstantElements.SHK_STR_002;
		
		if(cbResponseLog.isSelected() && responseLogFileName != null){
			length = (responseLogFileName.trim()).length();

			if(length > ConstantElements.I_MAX_FILE_SIZE){
				showErrorMessageDlg(String.format(message, ConstantElements.I_MAX_FILE_SIZE));
				return false;
			}
			
			if(length > 0){	
				if(responseLogFileName.contains(".")){
					return true;
				}else if(length < ConstantElements.I_MAX_FILE_SIZE - ConstantElements.LOG_EXTENSION.length()){//Add the file extension
					fileName = responseLogFileName + "." + ConstantElements.LOG_EXTENSION;
					txtResponseLog.setText(fileName);
					txtResponseLog.repaint();
				}
			}
		}
		
		return true;
	}
		
	/**
	 * An empty field is filled with 7002 and that value is returned. Text that is not a number
	 * returns 0, which the caller treats as the value that disables the thread.
	 */
	private int getSKLMPort(){
		
		if(txtSKLMPort.getText().trim().length() == 0){
			//SKLM port is not entered. Let us take the default value
			txtSKLMPort.setText(ConstantElements.DEFAULT_SKLM_PORT);
			return Integer.parseInt(ConstantElements.DEFAULT_SKLM_PORT);
		}else{
			try{
				return Integer.parseInt(txtSKLMPort.getText().trim());
			}catch(NumberFormatException ne){
				//Considered to be not entered
				return 0;
			}
		}
	}
	
	/**
	 * An empty field is filled with 7001. Text that is not a number returns 0, as in getSKLMPort.
	 */
	private int getServerPort(){
		
		if(txtServerPort.getText().trim().length() == 0){
			//Server port is not entered. Let us take the default value
			txtServerPort.setText(ConstantElements.DEFAULT_SERVER_PORT);
			return Integer.parseInt(ConstantElements.DEFAULT_SERVER_PORT);
		}else{
			try{
				return Integer.parseInt(txtServerPort.getText().trim());
			}catch(NumberFormatException ne){
				//Considered to not entered as a integer
				return 0;
			}
		}		
	}
	
	/** To be called during the SKLM and server port value are set/updated */
	boolean verifyPortIdenticalValues(){
		// The starting values are the last loaded or accepted ones. A port whose box is unticked
		// is compared using its stored value.
		int sklmPort = iSKLMPort;
		int serverPort = iServerPort;
		String message = null;
		
		if(isResourceBundleFound)
			message = this.resourceBundle.getString("SHK_MSG_003");
		else
			message = ConstantElements.SHK_STR_003;
		
		if(cbSKLMPort.isSelected()){//Get the user selected SKLM port value
			sklmPort = getSKLMPort();
		}
		
		if(cbServerPort.isSelected()){//Get the user selected server port value
			serverPort = getServerPort();
		}
		
		//Both ports equal is an error unless both are zero (thread disabled)
		if((serverPort == sklmPort) && (serverPort != 0)){
			showErrorMessageDlg(message);
			return false;
		}
		
		return true;
	}
	
	/** To be called during the allow and block site's value are set/updated */
	boolean verifySiteIdenticalValues(){
		
		String allowResult = txtAllowedSitesList.getText();
		String blockResult = txtBlockedSitesList.getText();
		String[] allowResults = allowResult.trim().split("\n");
		String[] blockResults = blockResult.trim().split("\n");
		
		Vector allowedSites = new Vector(2, 1);
		Vector blockedSites = new Vector(2, 1);
		
		String message = null;
		
		if(isResourceBundleFound)
			message = this.resourceBundle.getString("SHK_MSG_017");
		else
			message = ConstantElements.SHK_STR_017;
		
		//Add the Allowed sites; an empty line is no site
		for(int i=0; i< allowResults.length; i++){		
			if(allowResults[i].trim().length() > 0)
				allowedSites.addElement(allowResults[i].trim());
		}
		
		//Add the blocked sites
		for(int i=0; i< blockResults.length; i++){		
			if(blockResults[i].trim().length() > 0)
				blockedSites.addElement(blockResults[i].trim());
		}		
				
		if(cbAllowedSites.isSelected() && cbBlockedSites.isSelected()){//Both are selected
			
			//Any value from allowed site is available in blocked site
			for(int i=0; i< allowResults.length; i++){
				if(blockedSites.contains(allowResults[i].trim())){
					showErrorMessageDlg(message);
					return false;
				}
			}
			
			//Any value from blocked site is available in allowed site
			for(int i=0; i< blockResults.length; i++){
				if(allowedSites.contains(blockResults[i].trim())){
					showErrorMessageDlg(message);
					return false;
				}
			}			
		}
		
		return true;		
	}
	
	/** Verifies if the current input value of sklm port is valid or not */
	boolean verifySKLMPortValue(){
		int port=0;
		String message = null;
		int option = 0;
		
		if(cbSKLMPort.isSelected()){//Port value is set for update			
			port = getSKLMPort();
			if(port == 0){//Allow only with user option
				if(isResourceBundleFound)
					message = this.resourceBundle.getString("SHK_MSG_005");
				else
					message = ConstantElements.SHK_STR_005;
				
				//Ask the user to continue with disabling the HTTP thread
				option = JOptionPane.showConfirmDialog(this, message, "SKLM Port", JOptionPane.YES_NO_OPTION);
				// A No or a closed dialog cancels the whole update.
				if(option != JOptionPane.OK_OPTION) return false;
			}else if(port < 1024){
				if(isResourceBundleFound)
					message = this.resourceBundle.getString("SHK_MSG_006");
				else
					message = ConstantElements.SHK_STR_006;
				
				showErrorMessageDlg(message);
				return false;
			}
			// This check also runs after an accepted 0, but 0 can never reach it.
			if(port >= 65535){
				if(isResourceBundleFound)
					message = this.resourceBundle.getString("SHK_MSG_007");
				else
					message = ConstantElements.SHK_STR_007;
				
				showErrorMessageDlg(message);
				return false;
			}

			//Valid value
			iSKLMPort = getSKLMPort();
		}
		
		return true;
	}
		
	/** Verifies if the current input value of server port is valid or not */
	boolean verifyPortValue(){
		String port = txtServerPort.getText().trim();
		int portValue=0;
		String message = null;
		int option = 0;
		
		if(cbServerPort.isSelected()){//Port value is set for update
			
			if(port!=null && port.length()>0){
				portValue = getServerPort();
				if(portValue == 0){//Allow only with user option
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_009");
					else
						message = ConstantElements.SHK_STR_009;

					//Ask the user to continue with disabling the server main thread
					option = JOptionPane.showConfirmDialog(this, message, "Server Port", JOptionPane.YES_NO_OPTION);
					if(option != JOptionPane.OK_OPTION) return false;
				}else if(portValue < 1024){
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_006");
					else
						message = ConstantElements.SHK_STR_006;
					
					showErrorMessageDlg(message);
					return false;
				}
				if(portValue >= 65535){
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_007");
					else
						message = ConstantElements.SHK_STR_007;
					
					showErrorMessageDlg(message);
					return false;
				}
			}

			//Valid value
			iServerPort = getServerPort();
		}
		
		return true;
	}
	
	/** Returns true if the value looks like a computer name rather than an IP address */
	boolean IsComputerName(String name){
		if(name == null || name.length() == 0) return false;
		
		if(name.indexOf(":") >= 0){//IPv6 like
			return false;
		}else if(name.indexOf(".") >= 0){
			for(int m=0; m < name.length(); m++){ 
				if("0123456789.-".contains(name.subSequence(m, m+1))) continue;
				else return true;
			}
			return false;//Only digits, dots and dashes: an IPv4 address or range
		}else{//Name of the computer
			return true;
		}
	}
	
	/** Returns is the passed parameter is a valid ipv4 address or not */
	boolean verifyIPv4(String s){
		int x = 0, q = 0, digcnt = 0, octets = 0;
		char c;
		int p, digit;
		if(s == null) return false;
		
		while(x < s.length()){
			c = s.charAt(x++); 
			if ((digit = "0123456789".indexOf(c)) >= 0) {
				// The value is built digit by digit and rejected as soon as it passes 255, so
				// "0300" fails at the fourth digit. Leading zeros such as "010" are accepted.
				p = (q * 10) + digit;
				if (p > 255) return false;
				q = p;
				if(digcnt == 0){
					++octets;
					if(octets > 4) return false;
					digcnt = 1;
				}
			} else if (c == '.' && digcnt == 1) {
				if(octets == 4) return false;
				q = 0;
				digcnt = 0;
			}else return false;
		}
		
	    if (octets < 4) return false;
	    return true;
	}
	
	/** Returns if the passed parameter is a valid IPv4 range (start-end) whose octets do not decrease */
	boolean verifyIPv4Range(String range){
		if(range == null) return false;
		
		StringTokenizer rangeTokenizer = new StringTokenizer(range.trim(), "-");
		Vector bounds = new Vector(2, 1);
		while(rangeTokenizer.hasMoreTokens()){
			bounds.addElement(rangeTokenizer.nextToken());
		}
		
		if(bounds.size() != 2) return false;
		
		if(!verifyIPv4((String) bounds.get(0))) return false;
		
		if(!verifyIPv4((String) bounds.get(1))) return false;
		
		StringTokenizer startTokenizer = new StringTokenizer(((String) bounds.get(0)).trim(), ".");
		Vector startOctets = new Vector(2, 1);
		while(startTokenizer.hasMoreTokens()){
			startOctets.addElement(startTokenizer.nextToken());
		}
		
		StringTokenizer endTokenizer = new StringTokenizer(((String) bounds.get(1)).trim(), ".");
		Vector endOctets = new Vector(2, 1);
		while(endTokenizer.hasMoreTokens()){
			endOctets.addElement(endTokenizer.nextToken());
		}
		
		if(startOctets.size() == 4 && endOctets.size() == 4){
			//No octet of the start address may exceed the matching end octet
			for(int i=0; i < 4; i++){
				try{
					if(Integer.parseInt((String) startOctets.get(i)) > Integer.parseInt((String) endOctets.get(i))) return false;
				}catch(NumberFormatException ne){
					return false;
				}
			}
			return true;
		}
		
		return false;
	}
	
	/** Returns is the passed parameter is a valid ipv6 address or not */
	boolean verifyIPv6(String s){
		int x = 0, digit, val = 0, cnt = 0, q = 0, hexCnt = 0;
		boolean danglingDoubleColon = false, doubleColonDone = false;
		char c, lastColon = 0;
		
        if (s == null) return false;
        
        while (x < s.length()) {
        	c = s.charAt(x++);
        	if ((digit = "0123456789abcdef".indexOf(c)) < 0)
        		digit = "0123456789ABCDEF".indexOf(c);
        	if (digit >= 0) {
        		if(danglingDoubleColon && !doubleColonDone)//A leading ':' must be followed by a second ':'
                    return false;
        		// Each hex digit shifts the group left by 4 bits. A fifth significant digit pushes
        		// it past 65535, so "12345" is rejected while "0ffff" is accepted.
        		val = (val << 4) | digit;

        		if(val > 65535)//Overflow of 16-bit number
                        return false;
        		// Any non-colon character stored here only marks "not a colon". It lets a
        		// following ':' tell a group end apart from "::".
        		lastColon = c;//Remember the previous character
        		++hexCnt;
        		continue;
        	}else if(c == ':'){
        		if(lastColon == ':') {//Second colon in a row: "::" is allowed only once
                    if(doubleColonDone) return false;
                    doubleColonDone = true;
        		}else if(lastColon != 0){
        			if(hexCnt == 0)//Empty groupings not allowed
        				return false;
        			
        			++cnt;
        			if(cnt > 8)//Too many groups
        				return false;
        		}else
        			danglingDoubleColon = true;//Address starts with ':'
        			
     			lastColon = c;
                val = 0;//Re-initialize for next block
                // q marks where the current group starts, so an embedded IPv4 address is taken
                // from after the last colon.
                q = x;//The location of the next character
                hexCnt = 0;//Start new hex count
     			continue;
        	}else if (c == '.') {//The rest of the address is an embedded IPv4 address
        		if(doubleColonDone == false) {
        			if(cnt != 6)//Without "::" exactly 6 groups must precede the IPv4 part
        				return false;
        			return verifyIPv4(s.substring(q, s.length()));
        		}
        		
        		if(cnt >= 6)//With "::" fewer than 6 groups must precede the IPv4 part
        			return false;
        		
        		return verifyIPv4(s.substring(q, s.length()));
        	}
        	return false;
        }
        
        //Final group was blank, which only an address ending with "::" may have
        if (hexCnt == 0 && !s.endsWith("::")) return false;
        
        //Count the final group
        if (hexCnt > 0) ++cnt;
        
        //Now we either went by a double colon somewhere or we have 8 groups
        if(doubleColonDone && cnt >= 8)
        	return false;
        
        if(doubleColonDone == false && cnt != 8)
        	return false;

        return true;
	}
	
	/** Verifies if the current input value of IP is valid or not */
	boolean verifyIPValue(){
		String entries = this.txtUserList.getText();
		String[] ipAddress = null;
		Vector tokenVector = new Vector(2, 1);
		Vector addresses = new Vector(2, 1);
		String message = null;
		int t=0;
		
		if(isResourceBundleFound)
			message = this.resourceBundle.getString("SHK_MSG_014");
		else
			message = ConstantElements.SHK_STR_014;
		
		if(cbAuthorizedUsers.isSelected()){//List is set for update						
			//Extract the ip address line by line and verify to make sure there are no duplicate entries			
			if(entries.trim().length() == 0) return true;
			
			ipAddress = entries.trim().split("\n");//For all the give IP address						
			addresses.removeAllElements();
			
			if(ipAddress.length == 0) return true;
			
			for(int i=0; i< ipAddress.length; i++){
				//Entries of 3 characters or less are treated as empty lines
				if(ipAddress[i].length() > 3){
					
					// Verify the validity of ip address
					StringTokenizer tokenizer = new StringTokenizer(ipAddress[i].trim(),".");					
					// Get tokens from the string
					while(tokenizer.hasMoreTokens()){
						tokenVector.addElement(tokenizer.nextToken());//Get all the token's
					}					

					if(tokenVector.size() < 4){
						tokenVector.removeAllElements();
						addresses.removeAllElements();
						showErrorMessageDlg(message+ipAddress[i].trim());
						return false;
					}else if(tokenVector.size() > 4){
						tokenVector.removeAllElements();
						addresses.removeAllElements();
						showErrorMessageDlg(message);
						return false;
					}else{
						for(t = tokenVector.size(); t > 0; --t){						
							try{
								int tmp_value_verify = Integer.parseInt((String) tokenVector.get(t-1));
								if(tmp_value_verify > 255 || tmp_value_verify < 0) {
									tokenVector.removeAllElements();
									addresses.removeAllElements();
									
									showErrorMessageDlg(message+ipAddress[i].trim());
									return false;
								}
							}catch(NumberFormatException  ne){
								tokenVector.removeAllElements();
								addresses.removeAllElements();
								
								if(isResourceBundleFound)
									message = this.resourceBundle.getString("SHK_MSG_014");
								else
									message = ConstantElements.SHK_STR_014;
											
								showErrorMessageDlg(message);
								return false;
							}							
						}
						
						tokenVector.removeAllElements();
						
						//Verify if the entry is duplicate. If duplicate that discard the operation
						if(addresses.size() <=0){
							addresses.add(ipAddress[i].trim());
						}else{
							if(addresses.contains(ipAddress[i].trim())){
								addresses.removeAllElements();
								
								if(isResourceBundleFound)
									message = this.resourceBundle.getString("SHK_MSG_011");
								else
									message = ConstantElements.SHK_STR_011;							
								
								showErrorMessageDlg(message+ipAddress[i].trim());
								return false;
							}
							addresses.add(ipAddress[i].trim());
						}						
					}					
				}else{
					
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_012");
					else
						message = ConstantElements.SHK_STR_012;						
					
					showErrorMessageDlg(message);					
					return false;
				}
			}
		}
		
		//Make sure the number of allowed users are less than maximum allowed users
		tokenVector.removeAllElements();
		// The count is left empty when the box is unticked, so this limit applies only to a ticked
		// list.
		if(addresses.size() > ConstantElements.I_MAXIMUM_IP_USERS){
			addresses.removeAllElements();
			
			if(isResourceBundleFound)
				message = this.resourceBundle.getString("SHK_MSG_013");
			else
				message = ConstantElements.SHK_STR_013;				
			
			showErrorMessageDlg(String.format(message, ConstantElements.I_MAXIMUM_IP_USERS));
			return false;
		}
		
		addresses.removeAllElements();
		return true;
	}
	
	/** Verifies if the current input value of allowed site is valid or not */
	boolean verifyAllowedSiteValue(){
		String entries = this.txtAllowedSitesList.getText();
		String[] ipAddress = null;
		Vector addresses = new Vector(2, 1);
		String message = null;
		boolean isIPv4 = false;
		boolean isIPv6 = false;
		
		if(cbAllowedSites.isSelected()){//List is set for update						
			//Extract the ip address line by line and verify to make sure there are no duplicate entries			
			if(entries.trim().length() == 0) return true;
			
			ipAddress = entries.trim().split("\n");//For all the give IP address	
			
			if(ipAddress.length == 0) return true;
			
			for(int i=0; i< ipAddress.length; i++){
				//Verify the length of the string				
				if(ipAddress[i].trim().length() > ConstantElements.I_MAX_ADDRESS_SIZE){
					message = null;
					
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_019");
					else
						message = ConstantElements.SHK_STR_019;					
					
					showErrorMessageDlg(String.format(message, ConstantElements.I_MAX_ADDRESS_SIZE));
					return false;						
				}
				
				// Verify the validity of ip address
				if(!IsComputerName(ipAddress[i].trim())){//Not a computer name

					//Check if there are any IP range entry (192.168.1.1-192.168.1.10)
					if(ipAddress[i].indexOf("-") >= 0){						
						if(!verifyIPv4Range(ipAddress[i])){
							if(isResourceBundleFound)
								message = this.resourceBundle.getString("SHK_MSG_018");
							else
								message = ConstantElements.SHK_STR_018;										
							
							showErrorMessageDlg(message+ipAddress[i].trim());
							return false;
						}else{
							isIPv4 = true;
						}
					}else{//A single IPv4 or IPv6 address
						if(isResourceBundleFound)
							message = this.resourceBundle.getString("SHK_MSG_010");
						else
							message = ConstantElements.SHK_STR_010;						
						
						// Any line containing ':' goes to the IPv6 check. Otherwise it is checked
						// as IPv4.
						if(ipAddress[i].indexOf(":") >= 0) {//IPv6 address
							if(!verifyIPv6(ipAddress[i].trim())){
								showErrorMessageDlg(message+ipAddress[i].trim());									
								return false;
							}else{
								isIPv6 = true;
							}
						}else{
							if(!verifyIPv4(ipAddress[i].trim())){
								showErrorMessageDlg(message+ipAddress[i].trim());
								return false;										
							}else{
								isIPv4 = true;
							}
						}
					}
				}
								
				//Verify if the entry is duplicate. If duplicate that discard the operation
				if(addresses.size() <=0){
					addresses.add(ipAddress[i].trim());
				}else{
					if(addresses.contains(ipAddress[i].trim())){
						addresses.removeAllElements();
						
						if(isResourceBundleFound)
							message = this.resourceBundle.getString("SHK_MSG_011");
						else
							message = ConstantElements.SHK_STR_011;							
						
						showErrorMessageDlg(message+ipAddress[i].trim());
						return false;
					}
					addresses.add(ipAddress[i].trim());
				}
			}
		}
		
		//Make sure the number of allowed sites are less than maximum allowed sites
		if(addresses.size() > ConstantElements.I_MAXIMUM_ALLOWED_SITES){
			addresses.removeAllElements();
			
			if(isResourceBundleFound)
				message = this.resourceBundle.getString("SHK_MSG_015");
			else
				message = ConstantElements.SHK_STR_015;
			
			showErrorMessageDlg(String.format(message, ConstantElements.I_MAXIMUM_ALLOWED_SITES));
			return false;
		}
		
		addresses.removeAllElements();
		
		// Only list indices 0 (bit 1, IPv4) and 1 (bit 8, IPv6) are checked here. Other selected
		// protocols do not satisfy either requirement.
		if(cbProtocol.isSelected()){//User wants to update protocol information
			int protocols = 0;
			//Get the selected protocols
			int selected_protocol_options [] = this.lstProtocol.getSelectedIndices(); 				
			
			for(int i=0; i < selected_protocol_options.length; i++){
				switch(selected_protocol_options[i]){
					case 0:			protocols |= ConstantElements.I_SP_TCP_PROTOCOL;
									break;
					case 1:			protocols |= ConstantElements.I_SP_TCP6_PROTOCOL;
									break;
				}
			}
			
			if(isResourceBundleFound)
				message = this.resourceBundle.getString("SHK_MSG_020");
			else
				message = ConstantElements.SHK_STR_020;			
			
			if(isIPv4 && ((protocols & ConstantElements.I_SP_TCP_PROTOCOL) == 0)){
				showErrorMessageDlg(message);
				return false;
			}else if(isIPv6 && ((protocols & ConstantElements.I_SP_TCP6_PROTOCOL) == 0)){
				showErrorMessageDlg(message);
				return false;				
			}
		}			
		
		return true;
	}
	
	/** Verifies if the current input value of blocked site is valid or not */
	boolean verifyBlockedSiteValue(){
		String entries = this.txtBlockedSitesList.getText();
		String[] ipAddress = null;
		Vector addresses = new Vector(2, 1);
		String message = null;
		boolean isIPv4 = false;
		boolean isIPv6 = false;		

		if(cbBlockedSites.isSelected()){//List is set for update	
			//Extract the ip address line by line and verify to make sure there are no duplicate entries			
			if(entries.trim().length() == 0) return true;
			
			ipAddress = entries.trim().split("\n");//For all the give IP address	
			
			if(ipAddress.length == 0) return true;
			
			for(int i=0; i< ipAddress.length; i++){
				//Verify the length of the string	
				if(ipAddress[i].trim().length() > ConstantElements.I_MAX_ADDRESS_SIZE){
					message = null;
					
					if(isResourceBundleFound)
						message = this.resourceBundle.getString("SHK_MSG_019");
					else
						message = ConstantElements.SHK_STR_019;
					
					showErrorMessageDlg(String.format(message, ConstantElements.I_MAX_ADDRESS_SIZE));
					return false;
				}
				
				// Verify the validity of ip address
				if(!IsComputerName(ipAddress[i].trim())){//Not a computer name
				
					//Check if there are any IP range entry (192.168.1.1-192.168.1.10)
					if(ipAddress[i].indexOf("-") >= 0){	
						if(isResourceBundleFound)
							message = this.resourceBundle.getString("SHK_MSG_018");
						else
							message = ConstantElements.SHK_STR_018;						
						
						if(!verifyIPv4Range(ipAddress[i])){
							showErrorMessageDlg(message+ipAddress[i].trim());
							return false;
						}else{
							isIPv4 = true;
						}
					}else{//A single IPv4 or IPv6 address
						if(isResourceBundleFound)
							message = this.resourceBundle.getString("SHK_MSG_010");
						else
							message = ConstantElements.SHK_STR_010;												
						
						if(ipAddress[i].indexOf(":") >= 0) {//IPv6 address
							if(!verifyIPv6(ipAddress[i].trim())){
								showErrorMessageDlg(message+ipAddress[i].trim());
								return false;
							}else{
								isIPv6 = true;
							}
						}else{
							if(!verifyIPv4(ipAddress[i].trim())){
								showErrorMessageDlg(message+ipAddress[i].trim());									
								return false;
							}else{
								isIPv4 = true;
							}
						}
					}
				}
				
				//Verify if the entry is duplicate. If duplicate that discard the operation
				if(addresses.size() <=0){
					addresses.add(ipAddress[i].trim());
				}else{
					if(addresses.contains(ipAddress[i].trim())){
						addresses.removeAllElements();
						
						if(isResourceBundleFound)
							message = this.resourceBundle.getString("SHK_MSG_011");
						else
							message = ConstantElements.SHK_STR_011;							
						
						showErrorMessageDlg(message+ipAddress[i].trim());
						return false;
					}
					addresses.add(ipAddress[i].trim());
				}
			}
		}
		
		//Make sure the number of blocked sites are less than maximum blocked sites

		if(addresses.size() > ConstantElements.I_MAXIMUM_BLOCKED_SITES){
			addresses.removeAllElements();
			
			if(isResourceBundleFound)
				message = this.resourceBundle.getString("SHK_MSG_016");
			else
				message = ConstantElements.SHK_STR_016;			
			
			showErrorMessageDlg(String.format(message, ConstantElements.I_MAXIMUM_BLOCKED_SITES));
			return false;
		}
		
		addresses.removeAllElements();
		
		if(cbProtocol.isSelected()){//User wants to update protocol information
			int protocols = 0;
			//Get the selected protocols
			int selected_protocol_options [] = this.lstProtocol.getSelectedIndices();
			
			for(int i=0; i < selected_protocol_options.length; i++){
				switch(selected_protocol_options[i]){
					case 0:			protocols |= ConstantElements.I_SP_TCP_PROTOCOL;
									break;
					case 1:			protocols |= ConstantElements.I_SP_TCP6_PROTOCOL;
									break;
				}
			}
			
			if(isResourceBundleFound)
				message = this.resourceBundle.getString("SHK_MSG_021");
			else
				message = ConstantElements.SHK_STR_021;			
			
			if(isIPv4 && ((protocols & ConstantElements.I_SP_TCP_PROTOCOL) == 0)) {
				showErrorMessageDlg(message);
				return false;
			}else if(isIPv6 && ((protocols & ConstantElements.I_SP_TCP6_PROTOCOL) == 0)){
				showErrorMessageDlg(message);
				return false;			
			}
		}						
		
		return true;
	}	
	
	/** Checks if there is at least one value is selected for update */
	boolean verifyIfAnySelected(){
		if(cbErrorLogFile.isSelected()) return true;
		
		if(cbResponseLog.isSelected()) return true;

		if(cbSKLMPort.isSelected() || cbServerPort.isSelected()) return true;
		
		if(cbAuthorizedUsers.isSelected()) return true;

		if(cbProtocol.isSelected()) return true;
		
		if(cbAllowedSites.isSelected() || cbBlockedSites.isSelected()) return true;

		return false;
	}
	
	/** Verifies if the input values are valid or not */
	boolean verifyInputValues(){
		
		if(!verifyAndCorrectLogInformation()) return false;	
		
		if(!verifyAndCorrectResponseLogInformation()) return false;	
		
		if(!verifySKLMPortValue()) return false;	
		
		if(!verifyPortValue()) return false;
		
		if(!verifyPortIdenticalValues()) return false;		
		
		if(!verifyIPValue()) return false;
		
		if(!verifyAllowedSiteValue()) return false;
		
		if(!verifyBlockedSiteValue()) return false;		
		
		if(!verifySiteIdenticalValues()) return false;
		
		return true;
	}
		
	//Update configuration option		
	public void btnUpdate_actionPerformed(ActionEvent e) {
		
		//If any of the enabled check box is selected ask for update
		if(verifyIfAnySelected()){
			//Verify the input value is valid or not
			if(verifyInputValues()){
				//Perform the update
				fnUpdateConfigurationFile();
			}
		}else{
			//Display the dialog to pick up atleast one option
			showConfirmMessageDialog(" Please select the check box(s) for the value you wish to update! ");
		}
	}
	
	public void btnBack_actionPerformed(ActionEvent e) {
	}
	
	//Create the hello message
	StringBuffer fnSayHelloMsg(){
		CMessage message = new CMessage();
		Vector tmpMsg = new Vector(2, 1);
		StringBuffer Msg = new StringBuffer();
		tmpMsg.addElement(CMessage.UPDATE_HELLO);
		tmpMsg.addElement(CMessage.CLIENT_VER);
		tmpMsg.addElement("");
		Msg.append(message.constructMessage(CMessage.LEVEL1_SEP, tmpMsg));
		tmpMsg = null; message = null;
		return Msg;		
	}

	// Fetch the configuration file
	void getConfigurationFile_FromServer() {

		BufferedReader urlin = null;
		try{
			// The file is fetched from beside the applet's codebase.
			URL url = new URL(codeBase + ConstantElements.CONFIGURATION_XML_FILE);
			
			urlin = new BufferedReader(new InputStreamReader(url.openStream()));
				
			//Accumulate the configuration file to a xml file buffer
			String xmlLine;
			while ((xmlLine = urlin.readLine()) != null)
			{
				//Eliminate unwanted space or tab
				while(!xmlLine.isEmpty() && 
						(xmlLine.charAt(0) == '\t' || xmlLine.charAt(0) == ' '))
					xmlLine = xmlLine.substring(1);//Remove space and tabs (trim)
				while(!xmlLine.isEmpty() && 
						(xmlLine.charAt(xmlLine.length()-1) == '\t' || xmlLine.charAt(xmlLine.length()-1) == ' '))
					xmlLine = xmlLine.substring(0,xmlLine.length()-1);//Remove space and tabs (trim)
									
				xmlBuffer += xmlLine;//Append the new line after undergoing trim
				xmlBuffer += '\n';
			}
		}catch(SocketException | FileNotFoundException e){
			System.out.println("Server - (File missing)");
			this.xmlBuffer = "";
			//Reset to default values
			fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]);
			fnSetServerPort(ConstantElements.DEFAULT_SERVER_PORT);
			fnSetSKLMPort(ConstantElements.DEFAULT_SKLM_PORT);
			this.txtUserList.setText("");//No user
			this.txtAllowedSitesList.setText("");//No allowed site address
			this.txtBlockedSitesList.setText("");//No blocked site address
			this.txtErrorLogFile.setText("");	//ErrorLog file
			this.txtResponseLog.setText("");  //No response log file
		}catch(Exception e){
		}finally{
			//Close
			try{ if(urlin != null) urlin.close(); }
			catch(IOException e){ }
		}
		
	}
	
	/** Select in the list every protocol named in the given value */
	void fnSetTheSelectedProtocolsInList(String values){
		int value_index [] = new int[ConstantElements.dataProtocols.length];
		int f = 0;
		
		//Check each value for a match		
		for(int h=0; h < ConstantElements.dataProtocols.length; h++){ 
			if(values.trim().contains(ConstantElements.dataProtocols[h])){
				value_index[f] = h;
				f++;
			}
		}
		
		//Set only if the correct selections are found
		if(f > 0){
			int array [] = new int[f];
			System.arraycopy(value_index, 0, array, 0, f);
			this.lstProtocol.setSelectedIndices(array);
		}else{
			this.lstProtocol.setSelectedIndex(0);
		}
	}
	
	/**
	 * Uses the first line that parses to a number of 0 or more. Lines that are not numbers are
	 * skipped. If no line qualifies and none is negative, the field keeps its previous text.
	 */
	void fnSetServerPort(String sValue){
		String[] sSplit = null;		
		
		if(sValue == null || sValue.trim().length() == 0){
			this.txtServerPort.setText(ConstantElements.DEFAULT_SERVER_PORT);
		}else{
			sSplit = sValue.trim().split("\n");
			for(int m=0; m < sSplit.length; m++){
				try{
					// The untrimmed line is placed in the field, but getServerPort trims it before
					// parsing.
					if(Integer.parseInt(sSplit[m].trim()) >= 0){
						this.txtServerPort.setText(sSplit[m]);
						break;
					}else{
						this.txtServerPort.setText(ConstantElements.DEFAULT_SERVER_PORT);
					}
				}catch(NumberFormatException ne){
				}
			}
		}				
		
		//Server port
		iServerPort = getServerPort();
	}
	
	/**
	 * Same selection rule as fnSetServerPort, with 7002 as the default.
	 */
	void fnSetSKLMPort(String sValue){
		String[] sSplit = null;		
		
		if(sValue == null || sValue.trim().length() == 0){
			this.txtSKLMPort.setText(ConstantElements.DEFAULT_SKLM_PORT);
		}else{			
			sSplit = sValue.trim().split("\n");
			for(int m=0; m < sSplit.length; m++){
				try{
					if(Integer.parseInt(sSplit[m].trim()) >= 0){
						this.txtSKLMPort.setText(sSplit[m]);
						break;
					}else{
						this.txtSKLMPort.setText(ConstantElements.DEFAULT_SKLM_PORT);
					}
				}catch(NumberFormatException ne){
				}
			}
		}
		
		//SKLM port
		iSKLMPort = getSKLMPort();
	}
	
	/**
	 * The last non-blank line wins. Empty text clears the field.
	 */
	void fnSetResponseLog(String values){
		String[] portionValues = values.split("\n");
		this.txtResponseLog.setText("");
		
		for(int s=0; s < portionValues.length; s++){
			if(portionValues[s].trim().length() > 0){
				this.txtResponseLog.setText(portionValues[s].trim());
			}
		}
	}
	
	void fnSetErrorLog(String values){
		String[] portionValues = values.split("\n");
		this.txtErrorLogFile.setText("");
		
		for(int s=0; s < portionValues.length; s++){
			if(portionValues[s].trim().length() > 0){
				this.txtErrorLogFile.setText(portionValues[s].trim());
			}
		}
	}
	
	/**
	 * Adds a separator only after the first entry, so the text never starts with a blank line.
	 */
	void fnAddUser(String value){
		if(this.txtUserList.getText().length() <= 0){
			this.txtUserList.append(value.trim());
		}else{
			this.txtUserList.append("\n" + value.trim());
		}	
	}
	
	void fnAddAllowedSites(String value){
		if(this.txtAllowedSitesList.getText().length() <= 0){
			this.txtAllowedSitesList.append(value.trim());
		}else{
			this.txtAllowedSitesList.append("\n" + value.trim());
		}
	}
	
	void fnAddBlockedSites(String value){
		if(this.txtBlockedSitesList.getText().length() <= 0){
			this.txtBlockedSitesList.append(value.trim());
		}else{
			this.txtBlockedSitesList.append("\n" + value.trim());
		}			
	}
	
	//Parse the XML document
	void parseAndSetValues(){
		int s = 0;
		
		if(this.xmlBuffer.length() <= 0){
			//Don't parse
		}else{
			try {
				InputSource is = new InputSource(new StringReader(xmlBuffer));
				// Parse the XML document
				mainXMLDocument = mainXMLB.parse(is);
				
					//The XML document was parsed successfully
					rootXMLDoc = mainXMLDocument.getDocumentElement();
					
					//Check for all the tags
					if(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_DISCARD).getLength() > 0){
						//Discard this and return default settings
						fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]);
						fnSetServerPort(ConstantElements.DEFAULT_SERVER_PORT);
						fnSetSKLMPort(ConstantElements.DEFAULT_SKLM_PORT);
						this.txtUserList.setText("");//No user
						this.txtAllowedSitesList.setText("");//No allowed site address
						this.txtBlockedSitesList.setText("");//No blocked site address
						this.txtErrorLogFile.setText("");	//ErrorLog file
						this.txtResponseLog.setText("");	//ResponseLog file
						//Not parse
						System.out.println("ConfigDiscard tag found, use default values");
						return;
					}else{
						s = 0;//To be used as incrementer
						
						fnSetTheSelectedProtocolsInList(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_PROTOCOLS).item(s).getTextContent());
						fnSetServerPort(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_PORT).item(s).getTextContent().trim());
						fnSetSKLMPort(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_SKLMPORT).item(s).getTextContent().trim());
						fnSetResponseLog(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_RESPONSE_LOG).item(s).getTextContent());
						fnSetErrorLog(rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_ERROR_LOG).item(s).getTextContent());
						
						//Get the allowed users information
						NodeList nodelistAuth = rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_AU);
						String userValues[] = new String[ConstantElements.I_MAXIMUM_IP_USERS];
						
						this.txtUserList.setText("");
						// At most 32 entries per list are shown. Users of 4 characters or less are
						// skipped, matching the length rule in creatUserList.
						for( s = 0; s < nodelistAuth.getLength() && s < ConstantElements.I_MAXIMUM_IP_USERS ; s++){	
							userValues[s] = nodelistAuth.item(s).getTextContent(); 
							if(userValues[s].trim().length() > 4){					
								fnAddUser(userValues[s]);
							}
						}
						
						//Get the allowed sites information
						nodelistAuth = rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_ASA);
						String allowedSitesValues[] = new String[ConstantElements.I_MAXIMUM_ALLOWED_SITES];
						
						this.txtAllowedSitesList.setText("");
						for( s = 0; s < nodelistAuth.getLength() && s < ConstantElements.I_MAXIMUM_ALLOWED_SITES ; s++){
							allowedSitesValues[s] = nodelistAuth.item(s).getTextContent();
							fnAddAllowedSites(allowedSitesValues[s]);
						}	
										
						//Get the blocked sites information
						nodelistAuth = rootXMLDoc.getElementsByTagName(ConstantElements.CNFGR_TAG_BSA);
						String blockedSitesValues[] = new String[ConstantElements.I_MAXIMUM_BLOCKED_SITES];
						
						this.txtBlockedSitesList.setText("");	
						for( s = 0; s < nodelistAuth.getLength() && s < ConstantElements.I_MAXIMUM_BLOCKED_SITES ; s++){
							blockedSitesValues[s] = nodelistAuth.item(s).getTextContent();
							fnAddBlockedSites(blockedSitesValues[s]);
						}
					}
					
			}catch(IOException e){
				System.out.println("Server - (File missing)");
			}catch(SAXException | NullPointerException e){
				//A file that fails to parse or lacks one of the tags above: just set the defaults
				fnSetTheSelectedProtocolsInList(ConstantElements.dataProtocols[0]);
				fnSetServerPort(ConstantElements.DEFAULT_SERVER_PORT);
				fnSetSKLMPort(ConstantElements.DEFAULT_SKLM_PORT);
				this.txtUserList.setText("");//No user
				this.txtAllowedSitesList.setText("");//No allowed site address
				this.txtBlockedSitesList.setText("");//No blocked site address
				this.txtErrorLogFile.setText("");	//ErrorLog file
				this.txtResponseLog.setText("");	//ResponseLog file							
				System.out.println("Server - (Parse file failed)");
			}
		}
	}
	
	/** Creates the tag string */
	Vector creatTagString(){
		Vector tagVector = new Vector(2, 1);
				
		if(cbErrorLogFile.isSelected()){//User wants to update error log parameter
			tagVector.add(Integer.valueOf(CMessage.TAG_ERROR_LOG_FILE));
		}
		
		if(cbResponseLog.isSelected()){//User wants to update response log parameter
			tagVector.add(Integer.valueOf(CMessage.TAG_RESPONSE_LOG));
		}
		
		if(cbSKLMPort.isSelected()){//User wants to update SKLM port parameter
			tagVector.add(Integer.valueOf(CMessage.TAG_SKLM_PORT));
		}
		
		if(cbServerPort.isSelected()){//User wants to update server port parameter
			tagVector.add(Integer.valueOf(CMessage.TAG_PORT));
		}
		
		if(cbProtocol.isSelected()){//User wants to update protocol parameter
			tagVector.add(Integer.valueOf(CMessage.TAG_PROTOCOL));			
		}
		
		return tagVector;
	}
	
	/** Creates the value string */
	Vector creatValueString(){
		int protocols = 0;
		Vector valueVector = new Vector(2, 1);
				
		if(cbErrorLogFile.isSelected()){//User wants to update error log parameter
			valueVector.add((this.txtErrorLogFile.getText()).trim());
		}
		
		if(cbResponseLog.isSelected()){//User wants to update response log parameter
			valueVector.add((this.txtResponseLog.getText()).trim());
		}
		
		if(cbSKLMPort.isSelected()){//User wants to update SKLM port parameter
			valueVector.add(Integer.valueOf(getSKLMPort()));
		}
		
		if(cbServerPort.isSelected()){//User wants to update server port parameter
			valueVector.add(Integer.valueOf(getServerPort()));
		}		
		
		if(cbProtocol.isSelected()){//User wants to update protocol parameter
			//Get the selected protocols
			int selected_protocol_options [] = this.lstProtocol.getSelectedIndices(); 							
			
			for(int i=0; i < selected_protocol_options.length; i++){
				switch(selected_protocol_options[i]){
					case 0:			protocols |= ConstantElements.I_SP_TCP_PROTOCOL;
									break;
					case 1:			protocols |= ConstantElements.I_SP_TCP6_PROTOCOL;
									break;
					case 2:			protocols |= ConstantElements.I_SP_NETBEUI_PROTOCOL;
									break;
					case 3:			protocols |= ConstantElements.I_SP_IPX_PROTOCOL;
									break;
				}
			}
			
			valueVector.add(Integer.valueOf(protocols));
		}			
		
		return valueVector;		
	}
	
	/** Create the user string */
	Vector creatUserList(){
		String values = null;
		String [] returnValues = null;
		Vector returnVector = new Vector(2, 1);
		
		if(cbAuthorizedUsers.isSelected()){//User wants to update only the authorized user list
			//Get the text from the list
			values = this.txtUserList.getText().trim();
			
			// An empty ticked list is sent as a marker word that clears the list, instead of as an
			// empty section.
			if(values.length() == 0){//Create a special update string to remove all the user's
				returnVector.addElement(ConstantElements.REMOVE_MESSAGE);
			}else{
								
				returnValues = values.split("\n");
				
				if(returnValues.length > 0){
					for(int s=0; s < returnValues.length; s++){
						// Lines of 4 characters or less are dropped here without a message.
						if(returnValues[s].length() > 4){ //Condition set for the minimum length of IP address
							returnVector.addElement(returnValues[s]);
						}
					}	
				}	
			}
		}
		
		return returnVector;
	}
	
	/** Create the allowed site address list */
	Vector creatAllowedSiteList(){
		String values = null;
		String [] returnValues = null;
		Vector returnVector = new Vector(2, 1);
		
		if(cbAllowedSites.isSelected()){//User wants to update only the allowed site address list
			//Get the text from the list
			values = this.txtAllowedSitesList.getText().trim();
			
			if(values.length() == 0){//Create a special update string to remove all the allowed site's
				returnVector.addElement(ConstantElements.REMOVE_ALLOWED_SITES);				
			}else{				
				returnValues = values.split("\n");
				
				if(returnValues.length > 0){
					for(int s=0; s < returnValues.length; s++){
						returnVector.addElement(returnValues[s].trim());
					}	
				}
			}
		}
		
		return returnVector;
	}
	
	/** Create the blocked site address list */
	Vector creatBlockedSiteList(){
		String values = null;
		String [] returnValues = null;
		Vector returnVector = new Vector(2, 1);
		
		if(cbBlockedSites.isSelected()){//User wants to update only the blocked site address list
			//Get the text from the list
			values = this.txtBlockedSitesList.getText().trim();
			
			if(values.length() == 0){//Create a special update string to remove all the blocked site's
				returnVector.addElement(ConstantElements.REMOVE_BLOCKED_SITES);				
			}else{				
				returnValues = values.split("\n");
				
				if(returnValues.length > 0){
					for(int s=0; s < returnValues.length; s++){
						returnVector.addElement(returnValues[s].trim());
					}	
				}
			}
		}
		
		return returnVector;
	}
	
	/** Returns the commit string */
	String fnCreateCommitString(String SID){
		StringBuffer Msg = new StringBuffer();		
		Vector tmpMsg = new Vector(2, 1);
		Vector tmpMsg1 = new Vector(2, 1);
		Vector userAuthList = new Vector(2, 1);
		Vector userAllowList = new Vector(2, 1);
		Vector userBlockList = new Vector(2, 1);		
		int fields = 0;
		
		CMessage message = new CMessage();
		tmpMsg.removeAllElements();tmpMsg1.removeAllElements();userAuthList.removeAllElements();
		userAllowList.removeAllElements();userBlockList.removeAllElements();
			Msg.delete( 0, Msg.length() );

			tmpMsg.addElement(SID); 
			
			if(cbAuthorizedUsers.isSelected()){
				tmpMsg.addElement(CMessage.TAG_AUTHENTICATED_USERS);//Add for chosen user list only
				++fields;
			}
			
			if(cbAllowedSites.isSelected()){
				tmpMsg.addElement(CMessage.TAG_ALLOWED_SITES);//Add for chosen allowed site's list only
				++fields;
			}
			
			if(cbBlockedSites.isSelected()){
				tmpMsg.addElement(CMessage.TAG_BLOCKED_SITES);//Add for chosen blocked site's list only
				++fields;
			}
			
			Vector tempUserAuthList = creatUserList();
			Vector tempUserAllowList = creatAllowedSiteList();
			Vector tempUserBlockList = creatBlockedSiteList();
			
			// A ticked list always has at least one entry (the clear marker when empty), so each
			// section code has a matching count and body.
			if(tempUserAuthList.size() > 0){//User wants to update only the user list
				tmpMsg.addElement(tempUserAuthList.size());
			}
			
			if(tempUserAllowList.size() > 0){//User wants to update only the allowed site's list
				tmpMsg.addElement(tempUserAllowList.size());
			}
			
			if(tempUserBlockList.size() > 0){//User wants to update only the blocked site's list
				tmpMsg.addElement(tempUserBlockList.size());
			}
			
			Msg.delete( 0, Msg.length() );
			if(tempUserAuthList.size() > 0){//User wants to update only the user list
				Msg.append(message.constructMessage(CMessage.LEVEL3_SEP, tempUserAuthList));//Internal packet separator
				tmpMsg.addElement(Msg.toString());
				tempUserAuthList.removeAllElements();
				Msg.delete(0, Msg.length());
			}
			
			if(tempUserAllowList.size() > 0){//User wants to update allowed sites option
				Msg.append(message.constructMessage(CMessage.LEVEL3_SEP, tempUserAllowList));//Internal packet separator
				tmpMsg.addElement(Msg.toString());
				tempUserAllowList.removeAllElements();
				Msg.delete(0, Msg.length());
			}
			
			if(tempUserBlockList.size() > 0){//User wants to update blocked sites option
				Msg.append(message.constructMessage(CMessage.LEVEL3_SEP, tempUserBlockList));//Internal packet separator
				tmpMsg.addElement(Msg.toString());
				tempUserBlockList.removeAllElements();
				Msg.delete(0, Msg.length());					
			}
			
			//Create the main message script
			Msg.append(message.constructMessage(CMessage.LEVEL2_SEP, tmpMsg));//External packet separator	
			
			//All the main information is populated.. build for the update fields
			tmpMsg.removeAllElements();tempUserAuthList = null;tempUserAllowList = null;tempUserBlockList = null;
			tmpMsg.addElement( CMessage.UPDATE_COMMIT );//Message ID attribute
			tmpMsg.addElement(fields); //Number of user/sites sections number
			tmpMsg.addElement( Msg.toString() );//Message portion
			Msg.delete( 0, Msg.length() );	
			Msg.append( message.constructMessage(CMessage.LEVEL1_SEP,tmpMsg) );
			tmpMsg.removeAllElements();			
		
		return Msg.toString();
	}
	
	/** Provides the update configuration packet string */
	String fnCreateUpdateString(String SID){
		StringBuffer Msg = new StringBuffer();		
		Vector tmpMsg = new Vector(2, 1);
		Vector tmpMsg1 = new Vector(2, 1);
		int count   = 0;  //Number of tags being updated
		CMessage message = new CMessage();
		tmpMsg.removeAllElements();tmpMsg1.removeAllElements();
			Msg.delete( 0, Msg.length() );
			
			tmpMsg1.addAll(creatValueString());
			if(tmpMsg1.size() > 0){
				Msg.append( message.constructMessage(CMessage.LEVEL3_SEP, tmpMsg1) );
				tmpMsg1.removeAllElements();
			}
			
			//Message ID
			tmpMsg.addElement(SID);			
			
			//Create the tag information
			tmpMsg1 = creatTagString();
			if(tmpMsg1.size() > 0){
										
				//Add all the items individually to the vector
				tmpMsg.addAll(tmpMsg1);
			}
			
			// With no scalar fields ticked, the values item is left out and the count sent is 0.
			if(Msg.length() > 0){
				tmpMsg.addElement(Msg.toString());	
			}
			
			//Get the tag string count
			count = tmpMsg1.size();
			tmpMsg1.removeAllElements();tmpMsg1 = null;
			Msg.delete(0, Msg.length());
			
			Msg.append(message.constructMessage(CMessage.LEVEL2_SEP, tmpMsg));	
			
			tmpMsg.removeAllElements();
			
			//All the main information is populated.. build for the update fields
			tmpMsg.addElement( CMessage.UPDATE_FIELDS );//Message ID attribute
			tmpMsg.addElement(count); //Number of tags
			tmpMsg.addElement( Msg.toString() );//Message portion
			Msg.delete( 0, Msg.length() );	  
			Msg.append( message.constructMessage(CMessage.LEVEL1_SEP,tmpMsg) );
			tmpMsg.removeAllElements();
		
		return Msg.toString();
	}
	
	/** Parse the messages received from server and responds accordingly */
	boolean fnProcessMessage(String recvd, StringBuffer response){
		Vector info = null;
		Vector sub = null;
		int msgID = 0;
		String tmpPacket = new String();
		CMessage message = new CMessage();
		
		if(recvd == null || recvd.trim().length() == 0) return false;
		
		if(message.isError(CMessage.LEVEL1_SEP, recvd)) return false;
		
		info = message.splitMessage(CMessage.LEVEL1_SEP,recvd);
		// A first field that is not a number throws NumberFormatException. It is not caught here
		// or by the caller.
		msgID = Integer.parseInt(info.elementAt(0).toString());

		switch( msgID ){
					case CMessage.I_UPDATE_HELLO://Reply to the hello message
						// The third "###" field carries the packet ID, which is sent back as the
						// SID of the next packet.
						sub = message.splitMessage(CMessage.LEVEL2_SEP,info.elementAt(2).toString());
						if( sub.isEmpty() ) return false;							
						
						tmpPacket = sub.elementAt(0).toString();//Store the packet ID information
						info.removeAllElements();info = null;
						sub.removeAllElements();sub = null;
						
						//Create the metadata for sending to server
						response.append(fnCreateUpdateString(tmpPacket));
						break;
						
					case CMessage.I_UPDATE_FIELDS://Reply to the update fields message
						sub = message.splitMessage(CMessage.LEVEL2_SEP,info.elementAt(2).toString());
						if( sub.isEmpty() ) return false;							
						
						tmpPacket = sub.elementAt(0).toString();//Store the packet ID information
						info.removeAllElements();info = null;
						sub.removeAllElements();sub = null;
						
						//Create the metadata for sending to server
						response.append(fnCreateCommitString(tmpPacket));
						break;
				
					case CMessage.I_UPDATE_COMMIT:
						//Terminate connect no response required
						return true;
						
					default:
						return false;
		}		
			
		return true;
	}
	
	void showErrorMessageDlg(String message){
		JOptionPane.showMessageDialog(this, message, "Error Occurred", JOptionPane.ERROR_MESSAGE);
	}
	
	void showConfirmMessageDialog(String message){
		JOptionPane.showMessageDialog(this, message, "Success",
	             JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Runs three exchanges, each on a new connection: hello, then update fields, then commit. The
	 * server must reply 20, 21 and then 22. Returns 1 when a reply is refused, otherwise 0.
	 */
	private int fnUpdateConfigurationFile(){
		int retVal = 1;
		CMessage message = new CMessage();
		StringBuffer Msg1 = new StringBuffer();
		StringBuffer Msg2 = new StringBuffer();
		
			try{				
				Msg1.append(fnSayHelloMsg().toString());
				message.open(codeBase);									
				message.send(Msg1.toString());
				Msg1.delete( 0, Msg1.length() );
				
				Msg1.append(message.recv());
				// retVal is always 1 when a reply is refused, so a caller cannot tell which step
				// failed.
				retVal = 1;
				
				if(!fnProcessMessage(Msg1.toString(), Msg2)){
					message.close();
					showErrorMessageDlg("Server response failed");
					return retVal;
				}
				
				//Open the new pipe connection and proceed
				message.close();
				message.open(codeBase);
				message.send(Msg2.toString());
				Msg1.delete( 0, Msg1.length() );
				
				Msg1.append(message.recv());
				retVal = 1;
				Msg2.delete( 0, Msg2.length() );
				if(!fnProcessMessage(Msg1.toString(), Msg2)){
					message.close();
					showErrorMessageDlg("Server responded failed");
					return retVal;
				}				
					
				//Open the new pipe connection and proceed
				message.close();				
				message.open(codeBase);
				message.send(Msg2.toString());
				Msg1.delete( 0, Msg1.length() );
				
				Msg1.append(message.recv());
				retVal = 1;
				Msg2.delete( 0, Msg2.length() );
				if(fnProcessMessage(Msg1.toString(), Msg2)){//Successfully updated the configuration file
					showConfirmMessageDialog("Configuration file updated! The changes will not be reflected\n until the server is restarted.");
							
					//Close the connection to the server
					message.close();
					
					//Reset all the controls
					refreshInformation(false);
					
					Msg1.delete( 0, Msg1.length() );
					Msg2.delete( 0, Msg2.length() );
					
					callRefresh();					
				}else{
					message.close();
					showErrorMessageDlg("Failed to update the configuration file");
					return retVal;
				}
				
						
			}catch (SecurityException e) {
				showErrorMessageDlg(e.getMessage());
				message.close();
			}
		return 0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each source is tested separately. Every component is registered only once, so only one
		// handler runs per event.
		Object selected = e.getSource();
	    
		if (selected.equals(cbAuthorizedUsers)){
	    	cbAuthorizedUsers_actionPerformed(e);
	    }
		if (selected.equals(cbAllowedSites)){
	    	cbAllowedSites_actionPerformed(e);
	    }
		if (selected.equals(cbBlockedSites)){
	    	cbBlockedSites_actionPerformed(e);
	    }
		if (selected.equals(btnUpdate)){
			btnUpdate_actionPerformed(e);
		}
		if (selected.equals(btnBack)){
			btnBack_actionPerformed(e);
		}
		if (selected.equals(cbSKLMPort)){
			cbSKLMPort_actionPerformed(e);
		}
		if (selected.equals(cbServerPort)){
			cbServerPort_actionPerformed(e);
		}
		if (selected.equals(cbResponseLog)){
			cbResponseLog_actionPerformed(e);
		}
		if (selected.equals(cbErrorLogFile)){
			cbErrorLogFile_actionPerformed(e);
		}
		if (selected.equals(cbProtocol)){
			cbProtocol_actionPerformed(e);
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e){
	}
	
	public void cbResponseLog_actionPerformed(ActionEvent e) {
		this.txtResponseLog.setEnabled(((JCheckBox) e.getSource()).isSelected());	
	}
	
	public void cbServerPort_actionPerformed(ActionEvent e) {
		this.txtServerPort.setEnabled(((JCheckBox) e.getSource()).isSelected());	
	}
	
	public void cbSKLMPort_actionPerformed(ActionEvent e) {
		this.txtSKLMPort.setEnabled(((JCheckBox) e.getSource()).isSelected());	
	}
	
	public void cbProtocol_actionPerformed(ActionEvent e) {
		this.lstProtocol.setEnabled(((JCheckBox) e.getSource()).isSelected());	
	}

}
