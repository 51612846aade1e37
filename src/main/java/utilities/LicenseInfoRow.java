/*
 * Lays out one row of the license table as six bordered, bold, centred cells in a single-row grid,
 * with titles from the resource bundle or from English text. A row built with a parent and code
 * base becomes clickable: LicenseInfoApplet.fillRow overwrites its cells and sets licenseID, and
 * pressing the number cell opens the usages page for that ID. The hover and press handlers check
 * parent first, so on the heading row they do nothing. Both constructors end in the same jbInit;
 * the second stores codeBase and parent before it.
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

/**
 * One row of the license table. The no-argument form is the heading row. The form that takes the
 * parent and code base is a license row that links to the clients using that license.
 */
class LicenseInfoRow extends Panel
{
	ResourceBundle resourceBundle;

	JLabel lblLicenseH = new JLabel();

	JLabel lblLicenseID = new JLabel();

	JLabel lblUserLimit = new JLabel();

	JLabel lblLicInUse = new JLabel();

	JLabel lblHighestUse = new JLabel();

	JLabel lblNumTimeOut = new JLabel();

	/**
	 * Stays 0 until fillRow parses it from the LicenseID cell; the heading row keeps 0.
	 */
	int licenseID; //ID of the License

	GridLayout gridLayout1 = new GridLayout();

	/**
	 * The yellow outline shown on the number cell while the pointer is over a clickable row.
	 */
	Border m_activeBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);

	URL codeBase;

	//Ref to the Calling Class, null on the heading row
	LicenseInfoApplet parent;

	boolean isResourceBundleFound = false;

	Color lblColor;

	Color borderColor;

	public LicenseInfoRow()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	public LicenseInfoRow(LicenseInfoApplet parentRef, URL inCodeBase)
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
		// "Mac" or "Vista" in the OS name gives a fixed dark blue; any other name gives the
		// active-caption colour. lblColor sets each cell's border and text.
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

		// Every row starts with the heading texts; for license rows fillRow overwrites them.
		if (isResourceBundleFound)
		{
			lblLicenseH.setText(resourceBundle.getString("lblLicenseH"));
			lblLicenseID.setText(resourceBundle.getString("lblLicenseID"));
			lblUserLimit.setText(resourceBundle.getString("lblUserLimit"));
			lblLicInUse.setText(resourceBundle.getString("lblLicInUse"));
			lblHighestUse.setText(resourceBundle.getString("lblHighestUse"));
			lblNumTimeOut.setText(resourceBundle.getString("lblNumTimeOut"));
		}
		else
		{
			lblLicenseH.setText("License#");
			lblLicenseID.setText("License ID");
			lblUserLimit.setText("User Limit");
			lblLicInUse.setText("Licenses-In-Use");
			lblHighestUse.setText("Highest Used");
			lblNumTimeOut.setText("Time-Outs ");
		}

		// Added on every row, heading included. The handlers below do the parent check.
		lblLicenseH.addMouseListener(new LicLabelAdapter(this));

		this.setLayout(gridLayout1);

		JLabel[] cells = {lblLicenseH, lblLicenseID, lblUserLimit, lblLicInUse, lblHighestUse,
				lblNumTimeOut};

		// GridLayout() puts every added component into one row, so the add order is the column
		// order.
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
			// The hand cursor applies to the whole row panel, while the yellow outline marks only
			// the number cell.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			lblLicenseH.setBorder(m_activeBorder);
			lblLicenseH.repaint();
		}
	}

	void chageCursorDefault(MouseEvent e)
	{
		if (parent != null)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Puts back the same line border that jbInit gave the cell.
			lblLicenseH.setBorder(BorderFactory.createLineBorder(lblColor));
			lblLicenseH.repaint();
		}
	}

	/**
	 * Shows the clients of this license: the code base plus licenseUsages.html?LicenseID.
	 */
	void lblLicenseH_mousePressed(MouseEvent e)
	{
		if (parent != null)
		{
			try
			{
				// For example, licenseID 7 gives the code base plus LICENSE_USAGE_HTML_FILE plus
				// "?7". A malformed URL or a failing context is ignored, so the press does
				// nothing.
				URL applURLObj = new URL(codeBase + ConstantElements.LICENSE_USAGE_HTML_FILE
				                         + "?" + Integer.toString(licenseID));

				parent.getAppletContext().showDocument(applURLObj);
			}
			catch (Exception ex)
			{
			}
		}
	}
}
