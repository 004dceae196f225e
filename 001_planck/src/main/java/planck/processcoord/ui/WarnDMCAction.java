/*
 * Shows a warning naming the configured database host whenever the dmc.database.warning preference
 * is on, both when the action fires and when that preference changes, because the constructor
 * registers the action as a preference listener.
 */
package planck.processcoord.ui;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import planck.processcoord.IPreferenceChangeListener;
import planck.processcoord.PreferenceEvent;
import planck.processcoord.PreferenceManager;
import planck.processcoord.ResourceManager;

public class WarnDMCAction extends ABundleAction implements IPreferenceChangeListener {

	private static final long serialVersionUID = 5960007452896594666L;

	
	private static WarnDMCAction mWarn;
	private static final String SETTING_CONFIG = "action.warn";
	
	private JFrame mFrame;
	
	public WarnDMCAction(JFrame frame) {
		super("action.warn",ResourceManager.RESOURCE);
		mFrame = frame;
		PreferenceManager.registerChangeListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		show();
	}
	
	public static void init(JFrame frame) {
		// Only the first call creates and registers the shared instance, so frames passed on later
		// calls are ignored.
		if ( mWarn == null) {
			mWarn = new WarnDMCAction(frame);
		}
			
	}

	public void preferenceChanged(PreferenceEvent event) {
		if ( event.isKey("dmc.database.warning")) show();
	}
	
	private void show() {
		if ( PreferenceManager.getBool(null,"dmc.database.warning") ){
			String msg = ResourceManager.RESOURCE.getString("base.check.database");	
			String db = PreferenceManager.getString(null,"dmc.database.host");
			// The host is appended to the message with no separator.
			WarningDialog.show(msg+db,mFrame);
		}
	}
}
