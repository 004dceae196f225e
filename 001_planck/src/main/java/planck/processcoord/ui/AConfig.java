package planck.processcoord.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import planck.processcoord.PreferenceManager;

/**
 * A page of the configuration manager: controls for some preferences, filled by initControls and
 * written back by actionApply when the user approves the dialog.
 */
public abstract class AConfig extends JPanel implements IApplyListener
{
	private static final long serialVersionUID = 2356104436426870546L;

	/**
	 * The control of each preference key.
	 */
	private Hashtable mControls = new Hashtable();

	protected AConfig()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(0);
		setAlignmentY(0);
	}

	/**
	 * Fill the controls from the preferences.
	 */
	public abstract void initControls();

	public void initControls(EventObject event)
	{
		initControls();
	}

	/**
	 * Disable the controls of the preferences that are blocked.
	 */
	public void setBlocked()
	{
		for (Iterator it = mControls.entrySet().iterator(); it.hasNext();)
		{
			final Map.Entry entry = (Map.Entry)it.next();

			((Component)entry.getValue()).setEnabled(!PreferenceManager.isBlocked((String)entry.getKey()));
		}
	}

	/**
	 * Add a labelled control for a preference.
	 * @param key the preference key
	 * @param label the label text
	 * @param control the control
	 */
	protected void addControl(String key, String label, JComponent control)
	{
		final JLabel text = new JLabel(label);

		text.setAlignmentX(0);
		control.setAlignmentX(0);
		control.setMaximumSize(new Dimension(Short.MAX_VALUE, control.getPreferredSize().height));
		add(text);
		add(control);
		add(Box.createVerticalStrut(10));
		mControls.put(key, control);
	}
}
