package planck.processcoord.basics.xml;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import planck.processcoord.basics.ADmciElement;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;

/**
 * Base class of modules and pipelines.
 */
public abstract class XmlPipelineElement extends ADmciElement implements Serializable {

	private static final long serialVersionUID = -255287714968912345L;

	protected PipelineElement mother;

		
	public XmlPipelineElement() {
		super();
		}
	
	abstract public void saveToFile(
			XmlPipeWriter schreiber,
			Vector Eingaben,
			Vector Ausgaben,
			APipelineBasic pipe,
			Vector definitionen,
			boolean all,
			String Name)
			throws IOException;

	abstract public void saveOutputs(
			XmlPipeWriter schreiber,
			APipelineBasic pipe,
			Vector verbindg)
			throws IOException;

	abstract public void saveInputs(
			XmlPipeWriter schreiber,
			APipelineBasic pipe,
			Vector verbindg)
			throws IOException;

	/**
	 * Returns the input connection at the given index or null.
	 */
	public Connection getInputConn(int index) {
		Connection erg = null;
		
		// The index must be non-negative; only an index past the end gives null.
		if (index < getInputFlows().size())
			erg = (Connection)getInputFlows().get(index);
		return erg;
	};
	/**
	 * Overridden by sub classes to create correct object types.
	 */
	public Connection getNewConnection() {
		return new XmlConnection();
	};

	/**
	 * Overridden by sub classes to create correct object type.
	 */
	public planck.processcoord.basics.dmci.Parameter getNewParameter() {
		return new XmlParameter();
	};
	/**
	 * Overridden by sub classes to create correct object type.
	 */
	public planck.processcoord.basics.dmci.Parameter getNewParameter(planck.processcoord.basics.dmci.Parameter par) {
		return new XmlParameter(par);
	};
	/**
	 * Returns the output connection at the given index or null.
	 */
	public Connection getOutputConn(int index){
		Connection erg = null;
		
		if (index < getOutputFlows().size())
			erg = (Connection)getOutputFlows().get(index);
		return erg;
	};

	/**
	 * add a connection to the list of input's. The name of TargetInput is important.
	 * If the connection is already in the list, it is replaced.
	 * @param con
	 * @return old connection
	 */
	public Connection subsInput(Connection con) {
	   boolean found = false;
	   Connection erg = null;
	   String iName = con.getTarInpName();
	   Connection con1;
		
	   // Removes at most the first input whose target input name equals con's. The new connection
	   // is always appended, so the replaced entry's position is not kept.
	   for (int i = 0; i < getInputFlows().size() && !found; i++) {
	      con1 = (Connection)getInputFlows().get(i);
	      if (iName.compareTo(con1.getTarInpName()) == 0) {
	         erg = (Connection)getInputFlows().remove(i);
	         found = true;
	      }
	   }
	   // Added even when nothing was replaced; the result is then null.
	   getInputFlows().add(con);
	   return erg;
	}

	/**
	 * add a connection to the list of output's. the name of SourceOutput is important.
	 * if the connection is already in the list, it is replaced.
	 * @param con
	 * @return old connection
	 */
	public Connection subsOutput(Connection con) {
	   boolean found = false;
	   int index = 0;
	   Connection erg = null;
	   String oName = con.getSorOutName();
	   Connection con1, zw1, zw2;
		
	   // Outputs with the same source output name form a chain linked through further/former
	   // connections, and only one link of each chain is held in the list.
	   for (int i = 0; i < getOutputFlows().size() && !found; i++) {
	      con1 = (Connection)getOutputFlows().get(i);
	      if (oName.compareTo(con1.getSorOutName()) == 0) {
	         erg = con1;
	         // Stops at the link with the same target element as con, or at the last link if none
	         // matches; that link is replaced either way.
	         while (!(erg.getTargetElement() == con.getTargetElement() 
	                  || erg.getFurtherConnection() == null))
	            erg = erg.getFurtherConnection();
				
	         // now erg is the connection which shall be replaced;
	         // con takes over its forward and backward links
	         found = true;
	         index = i;
	         zw1 = erg.getFurtherConnection();
	         zw2 = erg.getFormerConnection();
	         // con takes both neighbour links before the neighbours point to it, so the chain
	         // stays connected.
	         con.setFurtherConnection(zw1);
	         con.setFormerConnection(zw2);
	         if (zw1 != null) zw1.setFormerConnection(con);
	         if (zw2 != null) zw2.setFurtherConnection(con);
	      }
	   }
	   // If no output has con's source name, con is appended and null returned. If con is itself
	   // the found link, the list is left unchanged.
	   if (!found)
	      getOutputFlows().add(con);
	   else if (erg != con)
	      getOutputFlows().set(index, con);
	   return erg;
	}

}
