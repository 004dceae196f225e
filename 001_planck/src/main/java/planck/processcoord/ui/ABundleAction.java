package planck.processcoord.ui;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * An action whose text comes from a resource bundle.
 */
public abstract class ABundleAction extends AbstractAction
{
	private static final long serialVersionUID = -3390557096581316402L;

	/**
	 * @param key the resource key of the text; it is also the action command
	 * @param bundle the resources
	 */
	protected ABundleAction(String key, ResourceBundle bundle)
	{
		super(bundle.getString(key));
		putValue(ACTION_COMMAND_KEY, key);
	}
}
