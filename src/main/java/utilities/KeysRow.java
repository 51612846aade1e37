/*
 * One table row: five centered labels (number, type, serial, hard limit, licenses in use) in a
 * single-row GridLayout. The no-argument constructor makes the heading row with column titles. The
 * two-argument constructor also stores the applet and code base used for the license link, and
 * KeyInfoApplet.fillRow later overwrites the texts and deviceID. A LabelAdapter on the number
 * label drives the hover highlight and the click that opens the key's license page.
 */
package utilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

class KeysRow extends Panel
{

//declaring and initialising labels to be used in this applet

    /*
	resource bundle holding the localised texts
	 */
	ResourceBundle resourceBundle;

	JLabel lblKeysH = new JLabel();

	JLabel lblKeyType = new JLabel();

	JLabel lblSerialNumber = new JLabel();

	JLabel lblHardLimit = new JLabel();

	JLabel lblLicInUse = new JLabel();

	//Variables for links to the Keys

	int serialNumber; //Serial Number of the Key

	/**
	 * fillRow sets this from the DeviceID tag, and displayLicenseDetails sends it as the query
	 * string.
	 */
	int deviceID; //Device ID of the Key

	//GridLayout Object, for contructing the Rows

	GridLayout gridLayout1 = new GridLayout();

	/**
	 * The hovered number label gets this yellow one-pixel border; chageCursorDefault restores the
	 * line border in lblColor.
	 */
	Border m_activeBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);

	URL codeBase;

	//Ref to the Calling Class

	KeyInfoApplet parent;

	//Added for localisation.
	boolean isResourceBundleFound = false;

	Color lblColor;

	Color borderColor;



	public KeysRow()
	{
		try
		{
			// Exceptions from jbInit are dropped, so the row keeps whatever was built before the
			// failure.
			jbInit();
		}
		catch (Exception e)
		{
		}
	}


	public KeysRow(KeyInfoApplet parentRef, URL inCodeBase)
	{
		try
		{
			codeBase = inCodeBase;

			parent = parentRef;

			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	/*========================================================*/

	private void jbInit() throws Exception
	{

		// Default Colors
		try{

        if (System.getProperty("os.name").indexOf("Mac") != -1)
		{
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
			// This is the same probe as in KeyInfoApplet: the lookup of "key" decides between the
			// bundle texts and the fallback titles.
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

        if (isResourceBundleFound)
		{
			// Every row starts with the column titles; fillRow then replaces them for data rows.
			lblKeysH.setText(resourceBundle.getString("lblKeysH"));
			lblKeyType.setText(resourceBundle.getString("lblKeyType"));
			lblSerialNumber.setText(resourceBundle.getString("lblSerialNumber"));
			lblHardLimit.setText(resourceBundle.getString("lblHardLimit"));
			lblLicInUse.setText(resourceBundle.getString("lblLicInUse"));
		}
		else
		{
			lblKeysH.setText("Keys#");
			lblKeyType.setText("Key Type");
			lblSerialNumber.setText("Serial Number");
			lblHardLimit.setText("Hard Limit");
			lblLicInUse.setText("Licenses-In-Use");
		}

		// The listener is attached to every row, including the heading. The handlers themselves
		// skip a label whose text is "Keys#".
		lblKeysH.addMouseListener(new LabelAdapter(this));
		// A no-argument GridLayout puts all five labels in one row of equal-width cells.
		this.setLayout(gridLayout1);

		this.add(lblKeysH, null);

		lblKeysH.setHorizontalAlignment(SwingConstants.CENTER);

		this.add(lblKeyType, null);

		lblKeyType.setHorizontalAlignment(SwingConstants.CENTER);

		this.add(lblSerialNumber, null);

		lblSerialNumber.setHorizontalAlignment(SwingConstants.CENTER);

		this.add(lblHardLimit, null);

		lblHardLimit.setHorizontalAlignment(SwingConstants.CENTER);

		this.add(lblLicInUse, null);

		lblLicInUse.setHorizontalAlignment(SwingConstants.CENTER);

		lblKeysH.setBorder(BorderFactory.createLineBorder(lblColor));

		lblKeysH.setFont(new Font("Serif", Font.BOLD, 16));

		lblKeysH.setForeground(lblColor);

		lblKeyType.setBorder(BorderFactory.createLineBorder(lblColor));

		lblKeyType.setFont(new Font("Serif", Font.BOLD, 16));

		lblKeyType.setForeground(lblColor);

		lblSerialNumber.setBorder(BorderFactory.createLineBorder(lblColor));

		lblSerialNumber.setFont(new Font("Serif", Font.BOLD, 16));

		lblSerialNumber.setForeground(lblColor);

		lblHardLimit.setBorder(BorderFactory.createLineBorder(lblColor));

		lblHardLimit.setFont(new Font("Serif", Font.BOLD, 16));

		lblHardLimit.setForeground(lblColor);

		lblLicInUse.setBorder(BorderFactory.createLineBorder(lblColor));

		lblLicInUse.setFont(new Font("Serif", Font.BOLD, 16));

		lblLicInUse.setForeground(lblColor);
	}

	void chageCursorHand(MouseEvent e)
	{
		// Data rows pass this check because fillRow replaces their number text with "1", "2", and
		// so on.
		if (lblKeysH.getText().compareTo("Keys#") != 0)
		{
			// The cursor is set on the whole row panel, so it shows over the row's labels.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			lblKeysH.setBorder(m_activeBorder);
			lblKeysH.repaint();
		}
	}

	void chageCursorDefault(MouseEvent e)
	{
		if (lblKeysH.getText().compareTo("Keys#") != 0)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			lblKeysH.setBorder(BorderFactory.createLineBorder(lblColor));
			lblKeysH.repaint();
		}
	}

	/**
	 * function to display the license information for a Sentinel Key
	 * when clicked
	 */
	void displayLicenseDetails()
	{
		String deviceID_sStr;

		//Url to contain URL of the Site
		URL applURLObj;

		try
		{
			//converting the deviceID (type integer) to string

			deviceID_sStr = Integer.toString(deviceID);

			//Creating URL Object
			applURLObj = new URL(codeBase + ConstantElements.LICENSE_INFO_HTML_FILE
			                     + "?" + deviceID_sStr);

			//showing URL document
			parent.getAppletContext().showDocument(applURLObj);
		}
		catch (Exception e)
		{
		}
	}

	/*======================================================================================*/

	void lblKeysH_mousePressed(MouseEvent e)
	{
		// the heading row is not clickable
		if (lblKeysH.getText().compareTo("Keys#") != 0)
		{
			displayLicenseDetails();
		}
	}
}
