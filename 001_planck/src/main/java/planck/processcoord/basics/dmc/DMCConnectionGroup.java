/*
 * Collects the identifiers of a connection group's input and output descriptors and maps a
 * connection that crosses a subpipeline boundary onto the subpipeline's own input or output
 * definition. Each identifier is built by combining the descriptor's "name" and "version" meta
 * values with DMCUtils.Comb.
 */
package planck.processcoord.basics.dmc;

import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.BasicConnectionGroup;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.SubPipeline;

public class DMCConnectionGroup extends BasicConnectionGroup
{


	private static final long serialVersionUID = 2210280727501052177L;

   /**
    * Identifiers are kept in the order they were added, and duplicates are not filtered.
    */
   private Vector inpDescr = new Vector();

   private Vector outDescr = new Vector();

   public DMCConnectionGroup()
   {
   }
   
   public void addInpDes(LLIOcommon adapt, Object des)
   {
	   String name,version,coId;
	
	   name = DMCUtils.dmcGetMetaValue(adapt, des,"name");
	   
	   version = DMCUtils.dmcGetMetaValue(adapt, des,"version");

	   coId = DMCUtils.Comb(name, version);
	   
	   inpDescr.add(coId);
   }

   public void addOutDes(LLIOcommon adapt, Object des)
   {
	   String name,version,coId;
	
	   name = DMCUtils.dmcGetMetaValue(adapt, des,"name");
	   version = DMCUtils.dmcGetMetaValue(adapt, des,"version");
	 
	   coId = DMCUtils.Comb(name, version);
	   
	   outDescr.add(coId);
   }

   public Vector getInpDescr()
   {
     return inpDescr;
   }

   public Vector getOutDescr()
   {
      return outDescr;
   }


   public Connection getSubInput(Connection con)
   {
     SubPipeline suPi;
	 Connection erg;
	 
     // The target must be a SubPipeline, otherwise the cast throws ClassCastException; the lookup
     // key is the connection's target input name.
     suPi = (SubPipeline)con.getTargetElement();
     erg = suPi.getInputDef(con.getTarInpName());
     
     return erg;
   }


   public Connection getSubOutput(Connection con)
   {
     SubPipeline suPi;
	 Connection erg;
	 
	 // Mirrors getSubInput on the source side, so the source must be a SubPipeline and its output
	 // name selects the definition.
	 suPi = (SubPipeline)con.getSourceElement();
     erg = suPi.getOutputDef(con.getSorOutName());
     
     return erg;
   }

}
