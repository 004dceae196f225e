package planck.processcoord.basics.xml;

import java.io.Serializable;

import planck.processcoord.basics.BasicModuleConect;
import planck.processcoord.basics.dmci.ModConnect;

/**
 * Represents a module connection as found on the module internal graph.
 */
public class XmlModuleConect extends BasicModuleConect implements Serializable {

	private static final long serialVersionUID = -7479175110794196418L;

	public XmlModuleConect() {
		super();	
	}

	public XmlModuleConect(ModConnect orig) {
		super(orig);
	}
	
	/**
	 * Field comparison runs only when the base equals says false and obj is an
	 * XmlModuleConect; otherwise the base result is returned.
	 */
	public boolean equals(Object obj) {
		boolean erg;
		
		erg = super.equals(obj);
		if (!erg && obj instanceof XmlModuleConect) {
			erg = true;
			XmlModuleConect zwei = (XmlModuleConect)obj;
			// ConnectName and Index are compared as strings. The remaining fields are compared
			// with !=.
			if (this.ConnectName.compareTo(zwei.getConnectName()) != 0) 
				erg = false;
			else if (Index.compareTo(zwei.getIndex()) != 0) 
				erg = false;
			else if (DataType != zwei.getDataType()) 
				erg = false;
			else if (Group != zwei.getGroup()) 
				erg = false;
			else if (XORGroup != zwei.getXORGroup()) 
				erg = false;
			else if (XORCase != zwei.getXORCase()) 
				erg = false;
			else if (MaxNum != zwei.getMaxNum()) 
				erg = false;
			else if (MinNum != zwei.getMinNum()) 
				erg = false;
		}
		return erg;
	}

}
