/*
 * Forwards mouse enter, exit and press events to the matching handlers of the LicenseInfoRow
 * passed to its constructor.
 */
package utilities;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LicLabelAdapter extends MouseAdapter
{
	LicenseInfoRow adaptee;

	LicLabelAdapter(LicenseInfoRow adptee)
	{
		adaptee = adptee;
	}

	public void mouseEntered(MouseEvent e)
	{
		adaptee.chageCursorHand(e);
	}

	public void mouseExited(MouseEvent e)
	{
		adaptee.chageCursorDefault(e);
	}

	public void mousePressed(MouseEvent e)
	{
		adaptee.lblLicenseH_mousePressed(e);
	}
}
