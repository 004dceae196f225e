package planck.processcoord.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import planck.processcoord.ResourceManager;

/**
 * Content of a modal dialog: a heading with a logo, a comment, the main component of the subclass
 * and a row of buttons. Each showDialog builds a new window around it and returns the id of the
 * button that closed it.
 */
public abstract class ADialog extends JPanel
{
	private static final long serialVersionUID = -2786263542718311045L;

	/**
	 * The id showDialog returns when the dialog is closed by Escape or by its window.
	 */
	public static final int CLOSED = -1;

	/**
	 * The window of the dialog; set before createMain runs.
	 */
	protected JDialog mWindow;

	private Vector mActions = new Vector();
	private String mCaption;
	private JTextArea mComment;
	private JLabel mLogo = new JLabel();
	private int mResult = CLOSED;
	private JLabel mThema = new JLabel();

	protected ADialog()
	{
		super(new BorderLayout(10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		final Font font = mThema.getFont();

		if (font != null)
		{
			mThema.setFont(font.deriveFont(Font.BOLD));
		}
	}

	/**
	 * @return the main component of the dialog, or null for none; built anew on each show.
	 */
	protected abstract Component createMain();

	/**
	 * Add a button.
	 * @param action the action of the button
	 */
	public void addAction(Action action)
	{
		mActions.add(action);
	}

	/**
	 * Add a button that closes the dialog.
	 * @param key the resource key of the button text
	 * @param id the id showDialog returns when the button is pressed
	 */
	public void addAction(String key, int id)
	{
		addAction(new DefaultAction(key, id));
	}

	/**
	 * Let the Escape key close the window; call from createMain.
	 */
	public void addEscapeAction()
	{
		final JRootPane root = mWindow.getRootPane();

		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		root.getActionMap().put("escape", new AbstractAction()
			{
				private static final long serialVersionUID = 8830164366512331434L;

				public void actionPerformed(ActionEvent event)
				{
					close(CLOSED);
				}
			});
	}

	public void setCaption(String caption)
	{
		mCaption = caption;
	}

	public void setComment(String comment)
	{
		if (mComment == null)
		{
			mComment = new JTextArea();
			mComment.setEditable(false);
			mComment.setFocusable(false);
			mComment.setOpaque(false);
		}
		mComment.setText(comment);
	}

	public void setLogo(Icon logo)
	{
		mLogo.setIcon(logo);
	}

	public void setThema(String thema)
	{
		mThema.setText(thema);
	}

	/**
	 * Show the modal dialog and wait until it is closed.
	 * @param owner the owner window, or null
	 * @return the id of the button pressed, or CLOSED
	 */
	public int showDialog(Dialog owner)
	{
		return show(new JDialog(owner, mCaption, true));
	}

	/**
	 * Show the modal dialog and wait until it is closed.
	 * @param owner the owner window, or null
	 * @return the id of the button pressed, or CLOSED
	 */
	public int showDialog(Frame owner)
	{
		return show(new JDialog(owner, mCaption, true));
	}

	/**
	 * Size the window to its content and centre it on its owner.
	 */
	protected void moveDialog()
	{
		mWindow.pack();
		mWindow.setLocationRelativeTo(mWindow.getOwner());
	}

	private void close(int id)
	{
		mResult = id;
		mWindow.dispose();
	}

	private int show(JDialog window)
	{
		mWindow = window;
		mResult = CLOSED;
		window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		removeAll();

		final Box head = Box.createHorizontalBox();

		head.add(mThema);
		head.add(Box.createHorizontalGlue());
		head.add(mLogo);
		add(head, BorderLayout.NORTH);

		final Box center = Box.createVerticalBox();

		if (mComment != null)
		{
			center.add(mComment);
		}
		final Component main = createMain();

		if (main != null)
		{
			center.add(main);
		}
		add(center, BorderLayout.CENTER);

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		for (int i = 0; i < mActions.size(); i++)
		{
			final JButton button = new JButton((Action)mActions.get(i));

			buttons.add(button);
			if (i == 0)
			{
				window.getRootPane().setDefaultButton(button);
			}
		}
		add(buttons, BorderLayout.SOUTH);
		window.setContentPane(this);
		moveDialog();
		window.setVisible(true);

		return mResult;
	}

	/**
	 * A button that closes the dialog with its id.
	 */
	public class DefaultAction extends AbstractAction
	{
		private static final long serialVersionUID = -6211011862398727571L;

		private int mId;

		/**
		 * @param key the resource key of the button text
		 * @param id the id showDialog returns when the button is pressed
		 */
		public DefaultAction(String key, int id)
		{
			super(ResourceManager.RESOURCE.getString(key));
			mId = id;
		}

		public void actionPerformed(ActionEvent event)
		{
			close(mId);
		}
	}
}
