/*
 * Asks for a password in a modal dialog with no owner window and reports the outcome through the
 * package-visible state field and getPassword. A caller shows it with setVisible(true), which
 * returns only after the dialog is hidden, then reads state before the password. Showing it again
 * clears both.
 */
package utilities;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Modal dialog that asks for the server password before licenses are cancelled. setVisible(true)
 * blocks until the dialog closes; state is then 1 after OK and 0 after Cancel or closing.
 */
public class CPasswordDlg extends JDialog implements ActionListener
{
	/**
	 * 1 after OK, otherwise 0; setVisible(true) puts it back to 0 before each showing.
	 */
	int state = 0;

	JLabel lblPassword = new JLabel();

	JPasswordField txtPassword = new JPasswordField(20);

	JButton btnOK = new JButton();

	JButton btnCancel = new JButton();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public CPasswordDlg()
	{
		// The cast picks the JDialog(Frame, boolean) constructor, because a bare null would match
		// the Frame and Dialog overloads alike; true makes the dialog modal.
		super((Frame)null, true);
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
		setTitle("Password");
		lblPassword.setText("Password:");
		btnOK.setText("OK");
		btnCancel.setText("Cancel");
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		getContentPane().setLayout(gridBagLayout1);
		getContentPane().add(lblPassword, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		getContentPane().add(txtPassword, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 10), 0, 0));
		getContentPane().add(btnOK, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		getContentPane().add(btnCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
		// Pressing Enter in the password field presses OK.
		getRootPane().setDefaultButton(btnOK);
		// pack must run before setLocationRelativeTo(null), which centres the dialog on the screen
		// using the size that pack has just set.
		pack();
		setLocationRelativeTo(null);
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// The reset has to come before super.setVisible, because a modal show blocks until the
			// dialog closes; resetting afterwards would wipe out the result.
			state = 0;
			txtPassword.setText("");
		}
		super.setVisible(visible);
	}

	String getPassword()
	{
		// getPassword returns a char array, and this copies it into a new String.
		return new String(txtPassword.getPassword());
	}

	public void actionPerformed(ActionEvent e)
	{
		// Cancel, or any other source, only hides the dialog and keeps state at 0. Hiding goes
		// through the override above, which resets nothing when passed false.
		if (e.getSource().equals(btnOK))
		{
			state = 1;
		}
		setVisible(false);
	}
}
