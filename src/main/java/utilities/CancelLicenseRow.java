/*
 * Lays out one row of the client-cancel table as five bordered, bold, centred cells in a
 * single-row grid. The same jbInit serves both constructors: the boolean decides whether the
 * column titles are filled and whether the fifth cell is the lblDelete title or the chkDelete
 * check box. Titles come from the resource bundle when it loads and has a "key" entry, and from
 * fixed English text otherwise. On client rows this class leaves the four label texts and ClientID
 * empty.
 */
package utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.SystemColor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One row of the cancel table. CancelLicenseRow(true) is the heading row; CancelLicenseRow() is a
 * blank client row whose last cell is the check box that marks the client for cancelling.
 */
class CancelLicenseRow extends Panel
{
	ResourceBundle resourceBundle;

	JLabel lblClientIP = new JLabel();

	JLabel lblClientUserName = new JLabel();

	JLabel lblClientLogTime = new JLabel();

	JLabel lblClientPID = new JLabel();

	JLabel lblDelete = new JLabel();

	JCheckBox chkDelete = new JCheckBox();

	//Client ID sent to the server when this row is ticked
	String ClientID;

	GridLayout gridLayout1 = new GridLayout();

	boolean isResourceBundleFound = false;

	Color lblColor;

	Color borderColor;

	public CancelLicenseRow()
	{
		try
		{
			jbInit(false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Passing false gives the same blank client row as the no-argument constructor.
	 */
	public CancelLicenseRow(boolean isHeading)
	{
		try
		{
			jbInit(isHeading);
		}
		catch (Exception e)
		{
		}
	}

	private void jbInit(boolean isHeading) throws Exception
	{
		// Names containing "Mac" or "Vista" get a fixed dark blue. Any other name gets the
		// desktop's active-caption colour. Every cell uses lblColor for both its border and its
		// text.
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
			borderColor = Color.lightGray;
		}

		try
		{
			// The name carries the _en suffix, so this base name is loaded directly. Reading "key"
			// makes a bundle that lacks that entry count as missing, because getString throws
			// MissingResourceException.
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

		// On client rows neither branch runs, so all five label texts stay empty.
		if (isHeading && isResourceBundleFound)
		{
			lblClientIP.setText(resourceBundle.getString("lblClientIP"));
			lblClientUserName.setText(resourceBundle.getString("lblClientUserName"));
			lblClientLogTime.setText(resourceBundle.getString("lblClientLogTime"));
			lblClientPID.setText(resourceBundle.getString("lblClientPID"));
			lblDelete.setText(resourceBundle.getString("lblDelete"));
		}
		else if (isHeading)
		{
			lblClientIP.setText("Client Address");
			lblClientUserName.setText("User Name");
			lblClientLogTime.setText("Client login time");
			lblClientPID.setText("Client Process ID");
			lblDelete.setText("Cancel");
		}

		this.setLayout(gridLayout1);

		// GridLayout() puts every added component into one row, one column each, so the add order
		// here is the column order. The fifth slot holds either the title label or the check box,
		// never both.
		JComponent[] cells = {lblClientIP, lblClientUserName, lblClientLogTime, lblClientPID,
				isHeading ? lblDelete : chkDelete};

		for (int i = 0; i < cells.length; i++)
		{
			this.add(cells[i], null);

			cells[i].setBorder(BorderFactory.createLineBorder(lblColor));

			cells[i].setFont(new Font("Serif", Font.BOLD, 14));

			cells[i].setForeground(lblColor);
		}

		// lblDelete and chkDelete are both aligned, although only one of them is added to this
		// row.
		lblClientIP.setHorizontalAlignment(SwingConstants.CENTER);
		lblClientUserName.setHorizontalAlignment(SwingConstants.CENTER);
		lblClientLogTime.setHorizontalAlignment(SwingConstants.CENTER);
		lblClientPID.setHorizontalAlignment(SwingConstants.CENTER);
		lblDelete.setHorizontalAlignment(SwingConstants.CENTER);
		chkDelete.setHorizontalAlignment(SwingConstants.CENTER);
		// JCheckBox does not paint its border by default, so setBorderPainted(true) is needed for
		// the line border set in the loop to show, as it does on the other cells.
		chkDelete.setBackground(Color.white);
		chkDelete.setBorderPainted(true);
	}
}
