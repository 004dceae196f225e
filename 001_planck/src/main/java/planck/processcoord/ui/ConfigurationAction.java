package planck.processcoord.ui;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import planck.processcoord.ResourceManager;

/**
 * Action which opens the dialog to view the configurations.
 */
public class ConfigurationAction extends ABundleAction
{
	private static final long serialVersionUID = 2437382428471381690L;

	private static final String SETTING_CONFIG = "action.config";

	private JFrame mFrame;

	/**
	 * Create the action opening the configuration dialog.
	 * @param frame the owner frame of the dialog
	 */
	public ConfigurationAction(JFrame frame)
	{
		// Text and other properties come from the "action.config" resource entries.
		super(SETTING_CONFIG, ResourceManager.RESOURCE);
		mFrame = frame;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Every instance opens the same shared dialog, owned by this action's frame.
		ConfigManager.MANAGER.showDialog(mFrame);
	}
}
