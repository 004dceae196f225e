package planck.processcoord.ui;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.processcoord.ResourceManager;
import planck.processcoord.Utils;

/**
 * Disabled placeholder action which only logs its command.
 */
public class DefaultAction extends ABundleAction
{
	private static final long	   serialVersionUID = -40966196548896750L;
	private static final Logger    LOGGER	          = Logger.getLogger(DefaultAction.class.getName());
	private static final String    SESSION_UNKNOWN  = "action.unknow";

	/**
	 * Create a new default action object as placeholder.
	 */
	public DefaultAction()
	{
		super(SESSION_UNKNOWN, ResourceManager.RESOURCE);
		// Starts disabled. When it is enabled elsewhere, it only logs its action command at INFO
		// level.
		setEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Utils.log(LOGGER, Level.INFO, event.getActionCommand());
	}
}
