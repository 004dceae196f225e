package planck.processcoord.basics.xml;

import java.io.Serializable;

import planck.processcoord.basics.BasicConnectionGroup;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.SubPipeline;

public class XmlConnectionGroup extends BasicConnectionGroup implements Serializable {

	private static final long serialVersionUID = -7254698935296332123L;
	int extInpNum;
	int extOutNum;
	
	/**
	 * Gibt die Input-Definition der Ziel-Subpipeline von con zurück.
	 * @param con - Connection, deren Ziel eine Subpipeline ist
	 * @return die Input-Definition der Subpipeline für den Eingangsnamen von con
	 */
	public Connection getSubInput(Connection con) {
		// The cast throws ClassCastException if the target of con is not a SubPipeline. The
		// definition is looked up by the target input name of con.
		SubPipeline suPi = (SubPipeline) con.getTargetElement();
		Connection erg = suPi.getInputDef(con.getTarInpName());
		return erg;
	}
	
	/**
	 * Gibt die Output-Definition der Quell-Subpipeline von con zurück.
	 * @param con - Connection, deren Quelle eine Subpipeline ist
	 * @return die Output-Definition der Subpipeline für den Ausgangsnamen von con
	 */
	public Connection getSubOutput(Connection con) {
		// Likewise the source must be a SubPipeline. Its definition is looked up by the source
		// output name.
		SubPipeline suPi = (SubPipeline) con.getSourceElement();
		Connection erg = suPi.getOutputDef(con.getSorOutName());
		return erg;
	}
}
