package planck.processcoord.basics.xml;

import java.io.Serializable;

import planck.processcoord.basics.BasicPipeConnect;

/**
 * Represents a pipeline flow in the module graph.
 */
public class XmlPipeConnect extends BasicPipeConnect implements Serializable {

	private static final long serialVersionUID = -3466430319850508959L;

	public XmlPipeConnect() {
		super();
	}
	
	/**
	 * Index becomes the empty string, not null.
	 */
	public void setNullIndex() {
		Index = "";
	}
	
}
