package planck.processcoord.ui;

import javax.swing.event.ChangeListener;

/**
 * Listener to notify changes in the configuration.
 */
interface IConfigurationListener extends ChangeListener { }
