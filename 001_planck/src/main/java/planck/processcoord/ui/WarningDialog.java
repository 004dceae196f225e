/*
 * Provides an OK-only warning dialog with a fixed logo, theme and title from the shared resource
 * bundle; the static show methods reuse one instance created at class load, replacing its message
 * before showing it over a frame or dialog parent.
 */
package planck.processcoord.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import planck.processcoord.ResourceManager;

public class WarningDialog extends ADialog {

	private static final long serialVersionUID = 3899746152488661969L;
	private static final String LOGO = "dialog_query.gif";
	private static final String THEMA = "base.thema.warning";
	private static final String TITLE = "base.title.warning";
	
	/**
	 * Shared by both show overloads, so each call overwrites the previous message.
	 */
	private static WarningDialog  mWarn = new WarningDialog();
	
	public WarningDialog() {
		setLogo(ResourceManager.getIcon(LOGO));
		setThema(ResourceManager.RESOURCE.getString(THEMA));
		setCaption(ResourceManager.RESOURCE.getString(TITLE));
		// Action id 0 is the dialog's only button.
		addAction("default.btn.ok",0);
	}
	
	public WarningDialog(String msg) {
		setLogo(ResourceManager.getIcon(LOGO));
		setThema(ResourceManager.RESOURCE.getString(THEMA));
		setCaption(ResourceManager.RESOURCE.getString(TITLE));
		setComment(msg);
		addAction("default.btn.ok",0);
	}


	protected Component createMain() {
		return null;
	}

	public static void show(String msg,Frame parent) {
		
		mWarn.setComment(msg);
		mWarn.showDialog(parent);
	}
	
	public static void show(String msg,Dialog parent) {
		
		mWarn.setComment(msg);
		mWarn.showDialog(parent);
	}



}
