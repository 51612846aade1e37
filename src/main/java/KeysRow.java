/*
 * One row of the key table. The no-argument form is the heading row. The form that takes the
 * applet and the code base is a key row: its key-number cell opens that key's license page.
 */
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
	ResourceBundle resourceBundle;

	JLabel lblKeysH = new JLabel();

	JLabel lblKeyType = new JLabel();

	JLabel lblFormFactor = new JLabel();

	JLabel lblSerialNumber = new JLabel();

	JLabel lblPartNumber = new JLabel();

	JLabel lblHardLimit = new JLabel();

	JLabel lblLicInUse = new JLabel();

	JLabel lblHighestUse = new JLabel();

	JLabel lblNumTimeOut = new JLabel();

	JLabel lblSublicense = new JLabel();

	int serialNumber; //Serial Number of the Key

	GridLayout gridLayout1 = new GridLayout();

	Border m_activeBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);

	URL codeBase;

	//Ref to the Calling Class, null on the heading row
	KeyInfoApplet parent;

	boolean isResourceBundleFound = false;

	Color lblColor;

	Color borderColor;

	/**
	 * Heading row: it has no parent or code base and opens nothing.
	 */
	public KeysRow()
	{
		try
		{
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

	private void jbInit() throws Exception
	{
		if (System.getProperty("os.name").indexOf("Mac") != -1)
		{
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
		else if (System.getProperty("os.name").indexOf("Vista") != -1
				|| System.getProperty("os.name").indexOf("Windows 7") != -1)
		{
			lblColor = new Color(0, 0, 90);
			borderColor = new Color(0, 0, 90);
		}
		else
		{
			lblColor = SystemColor.activeCaption;
			borderColor = Color.lightGray;
		}

		try
		{
			resourceBundle = ResourceBundle.getBundle("AppletResources");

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

		// Every row starts with the heading texts; fillRow overwrites them on key rows.
		if (isResourceBundleFound)
		{
			lblKeysH.setText(resourceBundle.getString("lblKeysH"));
			lblKeyType.setText(resourceBundle.getString("lblKeyType"));
			lblFormFactor.setText(resourceBundle.getString("lblFormFactor"));
			lblSerialNumber.setText(resourceBundle.getString("lblSerialNumber"));
			lblPartNumber.setText(resourceBundle.getString("lblPartNumber"));
			lblHardLimit.setText(resourceBundle.getString("lblHardLimit"));
			lblLicInUse.setText(resourceBundle.getString("lblLicInUse"));
			lblHighestUse.setText(resourceBundle.getString("lblHighestUse"));
			lblNumTimeOut.setText(resourceBundle.getString("lblNumTimeOut"));
			lblSublicense.setText(resourceBundle.getString("lblSublicense"));
		}
		else
		{
			lblKeysH.setText("Keys#");
			lblKeyType.setText("Key Type");
			lblFormFactor.setText("Form Factor");
			lblSerialNumber.setText("Serial Number");
			lblPartNumber.setText("Model Number");
			lblHardLimit.setText("Hard Limit");
			lblLicInUse.setText("Licenses-In-Use");
			lblHighestUse.setText("Highest Used");
			lblNumTimeOut.setText("Time-Outs ");
			lblSublicense.setText("Sublicense");
		}

		// A key row without a PartNumber in the XML keeps "*", which the page's footnote explains.
		if (parent != null)
		{
			lblPartNumber.setText("*");
		}

		lblKeysH.addMouseListener(new LabelAdapter(this));

		this.setLayout(gridLayout1);

		JLabel[] cells = {lblKeysH, lblKeyType, lblFormFactor, lblSerialNumber, lblPartNumber,
				lblHardLimit, lblLicInUse, lblHighestUse, lblNumTimeOut, lblSublicense};

		for (int i = 0; i < cells.length; i++)
		{
			this.add(cells[i], null);

			cells[i].setHorizontalAlignment(SwingConstants.CENTER);

			cells[i].setBorder(BorderFactory.createLineBorder(lblColor));

			cells[i].setFont(new Font("Serif", Font.BOLD, 14));

			cells[i].setForeground(lblColor);
		}
	}

	void chageCursorHand(MouseEvent e)
	{
		if (parent != null)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			lblKeysH.setBorder(m_activeBorder);
			lblKeysH.repaint();
		}
	}

	void chageCursorDefault(MouseEvent e)
	{
		if (parent != null)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			lblKeysH.setBorder(BorderFactory.createLineBorder(lblColor));
			lblKeysH.repaint();
		}
	}

	/**
	 * Shows the license page of this key: the code base plus licenseinfo.html?SerialNumber.
	 */
	void lbl_mousePressed(MouseEvent e)
	{
		if (parent != null)
		{
			try
			{
				URL applURLObj = new URL(codeBase + "licenseinfo.html" + "?" + serialNumber);

				parent.getAppletContext().showDocument(applURLObj);
			}
			catch (Exception ex)
			{
			}
		}
	}
}
