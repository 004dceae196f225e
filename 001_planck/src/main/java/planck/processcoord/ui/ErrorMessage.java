/*
 * Shows a modal error dialog with an icon on the left, the message on the right and a centred OK
 * button below. The constructor builds, packs and positions it; showMessage then shows it and
 * blocks until OK hides it.
 */
package planck.processcoord.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import planck.processcoord.ResourceManager;

/**
 * Modal dialog showing an error message.
 */
public class ErrorMessage extends JDialog
{
	private static final long  serialVersionUID = 3189629046550255749L;
	private      BorderLayout borderLayout1   = new BorderLayout();
	private      JButton      jButton1        = new JButton();
	private      JButton      jButton2        = new JButton();
	private      JLabel       jLabel1         = new JLabel();

	/**
	 * The constructor for this error message dialog.
	 * @param text the message to display
	 */
	public ErrorMessage(String text)
	{
		// Any failure while building is printed, and the dialog is left as far as it got.
		try
		{
			jbInit(text);
			pack();
			setModal(true);

			// Centred relative to the parent only when one exists.
			final Container rel = getParent();

			if (rel != null)
			{
				setLocationRelativeTo(rel);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Present the dialog with the message to the user.
	 */
	public void showMessage()
	{
		setVisible(true);
	}

	/**
	 * Component initialization.
	 * @param text the message to display
	 * @throws Exception component initialization errors.
	 */
	private void jbInit(String text) throws Exception
	{
		// The icon is shown through a borderless button with the dialog's background, so it reads
		// as a plain image.
		jButton1.setBackground(getBackground());
		jButton1.setBorder(null);
		jButton1.setHorizontalAlignment(SwingConstants.LEFT);
		jButton1.setIcon(ResourceManager.getIcon("error.gif"));

		final Dimension d = jButton1.getPreferredSize();
		d.height += 100;
		getContentPane().setLayout(borderLayout1);
		getContentPane().setBackground(SystemColor.window);
		jLabel1.setForeground(Color.black);
		// Five spaces on each side give the text a margin from the icon and the edge.
		jLabel1.setText("     " + text + "     ");
		jButton2.setText("OK");
		jButton2.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent e)
										{
											jButton2_actionPerformed();
										}
									});

		final Container pane = new Container();

		// Two rows of three cells: OK sits in the middle of the top row, and blank labels fill the
		// other five cells to centre it and add a blank row below.
		pane.setLayout(new GridLayout(2, 3));

		final JLabel null1 = new JLabel(" ");
		final JLabel null2 = new JLabel(" ");
		final JLabel null3 = new JLabel(" ");
		final JLabel null4 = new JLabel(" ");
		final JLabel null5 = new JLabel(" ");

		pane.add(null1);
		pane.add(jButton2);
		pane.add(null2);
		pane.add(null3);
		pane.add(null4);
		pane.add(null5);

		getContentPane().add(jButton1, BorderLayout.WEST);
		getContentPane().add(jLabel1, BorderLayout.EAST);
		getContentPane().add(pane, BorderLayout.SOUTH);
	}

	/**
	 * Hiding the modal dialog returns control from showMessage; the dialog is not disposed, so it
	 * can be shown again.
	 */
	private void jButton2_actionPerformed()
	{
		setVisible(false);
	}
}
