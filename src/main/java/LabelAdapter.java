/*
 * Forwards a label's mouse events to its KeysRow: entering sets the hand cursor, leaving restores
 * the default cursor, and pressing runs the row's press handler.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelAdapter extends MouseAdapter {
	KeysRow adaptee; //Row that handles the label's mouse events.
	
	LabelAdapter(KeysRow adaptee)	{
		this.adaptee = adaptee;
	}
	
	public void mouseEntered(MouseEvent e)	{
		adaptee.chageCursorHand(e);
	}
	
	public void mouseExited(MouseEvent e)	{
		adaptee.chageCursorDefault(e);
	}
	
	public void mousePressed(MouseEvent e)	{
		adaptee.lbl_mousePressed(e);
	}
}
