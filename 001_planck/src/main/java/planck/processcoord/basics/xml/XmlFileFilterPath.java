package planck.processcoord.basics.xml;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This FileFilter chooses only Planck pipeline configurations (pipeconf.dtd) 
 * with the pathID supplied to the constructor.
 */
public class XmlFileFilterPath extends FileFilter {

	/**
	 * Contains the path ID.
	 */
	private String mPath;
	private String mDesription = "Planck Pipeline Configuration";
	private String mType;
	private String mToken;
	
	public XmlFileFilterPath(String path) {
		mToken = XmlDefinition.TOKEN_PIPELINE_DEFINITION;
		mType = XmlDefinition.TYPE_PIPELINE_CONF;
		mPath = path;
	}
		
	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		// Directories always pass so the chooser can still navigate.
		if (f.isDirectory())
			return true;
		if (f.getName().toLowerCase().endsWith(".xml")) {
			boolean erg = XmlDefinition.isType(f, mType);
			if (erg) {
				// A file is accepted only if it has a pipeconf DOCTYPE and its first
				// Pipelinedefinition element (case ignored) has a PipeID exactly equal to mPath. A
				// missing PipeID rejects the file.
				String id = XmlDefinition.getAttribute(f, mToken, "PipeID");
				erg = (id != null);
				if (erg) erg = id.equals(mPath);
			}
			return erg;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return mDesription;
	}
}
