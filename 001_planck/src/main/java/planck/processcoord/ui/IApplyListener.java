package planck.processcoord.ui;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Interface to add listener to the approve events.
 */
public interface IApplyListener extends EventListener
{
	/**
	 * Application approve event for a panel.
	 * @param event an event object with the optional additional data.
	 */
	void actionApply(EventObject event);

	/**
	 * Initialize the controls of this panel.
	 * @param event an event object with the optional additional data.
	 */
	void initControls(EventObject event);
}
