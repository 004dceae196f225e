/*
 * Swing file chooser filter that lists directories and any file ending in .xml in any case whose
 * doctype declaration contains the configured type string, showing the given description.
 */
package planck.processcoord.basics.xml;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XmlFileFilter extends FileFilter {

	private String mDescrioption;
	private String mType;
	
	public XmlFileFilter(String desc, String type) {
		mDescrioption = desc;
		mType = type;
	}
		
	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		if (f.getName().toLowerCase().endsWith(".xml"))
			return XmlDefinition.isType(f, mType);
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return mDescrioption;
	}
}
