package planck.processcoord.basics.xml;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Select Planck XML files.
 */
public class XmlFilenameFilter implements FilenameFilter
{
	/**
	 * Contains the document type as string.
	 */
	private String mType;

	/**
	 * @param type - document type
	 */
	public XmlFilenameFilter(String type) {
		mType = type;
	}

	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
			// The suffix check is case-sensitive here, and directories are not accepted just for
			// being directories.
			if (name.endsWith(XmlDefinition.EXTENSION) 
					&& XmlDefinition.isType(new File(dir, name), mType))
				return true;
			else
				return false;
	}

}
