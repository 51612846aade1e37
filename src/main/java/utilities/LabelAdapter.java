/*
 * Forwards mouse enter, exit and press events on a KeysRow number label to that row's hover and
 * click handlers.
 */
package utilities;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelAdapter extends MouseAdapter
{
	KeysRow adaptee;

	LabelAdapter(KeysRow adptee)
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
		adaptee.lblKeysH_mousePressed(e);
	}
}
