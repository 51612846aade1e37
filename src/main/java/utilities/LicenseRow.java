/*
 * Lays out one row of the client-usage table as four bordered, bold, centred cells in a single-row
 * grid. Each row is built the same way, so a new row carries the column titles: from the resource
 * bundle when it loads and has a "key" entry, otherwise in English. Cells use a 16-point font.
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
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One row of the client table. Every row starts with the heading texts; LicenseUsagesApplet uses
 * one as the heading and overwrites the cells of the others with client data.
 */
class LicenseRow extends Panel
{
	ResourceBundle resourceBundle;

	JLabel lblClientIP = new JLabel();

	JLabel lblClientUserName = new JLabel();

	JLabel lblClientLogTime = new JLabel();

	JLabel lblClientPID = new JLabel();

	GridLayout gridLayout1 = new GridLayout();

	boolean isResourceBundleFound = false;

	Color lblColor;

	Color borderColor;

	public LicenseRow()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	private void jbInit() throws Exception
	{
		// "Mac" or "Vista" in the OS name gives a fixed dark blue; otherwise the active-caption
		// colour is used. lblColor sets each cell's border and text.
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
			// Reading "key" makes a bundle without that entry count as missing, because getString
			// throws MissingResourceException.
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
			lblClientIP.setText(resourceBundle.getString("lblClientIP"));
			lblClientUserName.setText(resourceBundle.getString("lblClientUserName"));
			lblClientLogTime.setText(resourceBundle.getString("lblClientLogTime"));
			lblClientPID.setText(resourceBundle.getString("lblClientPID"));
		}
		else
		{
			lblClientIP.setText("Client Address");
			lblClientUserName.setText("User Name");
			lblClientLogTime.setText("Client login time");
			lblClientPID.setText("Client Process ID");
		}

		this.setLayout(gridLayout1);

		// GridLayout() puts all four labels into one row, in this order, one column each.
		JLabel[] cells = {lblClientIP, lblClientUserName, lblClientLogTime, lblClientPID};

		for (int i = 0; i < cells.length; i++)
		{
			this.add(cells[i], null);

			cells[i].setHorizontalAlignment(SwingConstants.CENTER);

			cells[i].setBorder(BorderFactory.createLineBorder(lblColor));

			// These cells use a 16-point font, where the other row classes use 14.
			cells[i].setFont(new Font("Serif", Font.BOLD, 16));

			cells[i].setForeground(lblColor);
		}
	}
}
