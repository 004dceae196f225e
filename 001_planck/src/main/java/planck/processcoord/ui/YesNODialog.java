/*
 * Builds a two-button confirmation dialog on the shared dialog base; the message constructor adds
 * warning branding with Yes and No buttons, while the other constructor adds only OK and Cancel.
 */
package planck.processcoord.ui;

import java.awt.Component;

import planck.processcoord.ResourceManager;

public class YesNODialog extends ADialog {

	private static final long serialVersionUID = -3729725859701055368L;
	private static final String LOGO = "dialog_query.gif";
	private static final String THEMA = "base.thema.warning";
	private static final String TITLE = "base.title.warning";
	
	public YesNODialog(ResourceManager mManager) {
		// Sets no logo, theme or caption, and ignores its argument.
		addAction("default.btn.ok",0);
		addAction("default.btn.cancel",1);
	}
	
	public YesNODialog(String msg) {
		setLogo(ResourceManager.getIcon(LOGO));
		setThema(ResourceManager.RESOURCE.getString(THEMA));
		setCaption(ResourceManager.RESOURCE.getString(TITLE));
		setComment(msg);
		addAction("default.btn.yes",0);
		addAction("default.btn.no",3);
	}

	@Override
	protected Component createMain() {
		addEscapeAction();
		return null;
	}


	



}
