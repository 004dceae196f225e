/*
 * Turns a stored port name into the name shown for it, according to the kind of element definition
 * it belongs to. Each control-definition visit method strips a known stored prefix, reads the
 * numeric suffix and rebuilds it with a new prefix, adding one when the definition's default group
 * applies to that prefix. Subpipeline definitions are handled by scanning their transmit ports for
 * a matching templated name. Four worker instances share the same code and differ only in the
 * behaviour keyed on identity: OUTPUTS renames list loop ports to list_out_, and INNER switches
 * the subpipeline scan to its inner form. ElementDefOldName performs the reverse mapping.
 */
package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.base.ADefPort;
import planck.processcoord.base.APipelineElement;
import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.IControlDef;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IElementDefWorker;

public class ElementDefNewName
implements IElementDefWorker<String,String>
{
	/**
	 * Uses the default worker, which acts like INPUTS for list loops and uses the outer
	 * subpipeline scan. A null visit result falls back to the name passed in.
	 */
	public static String get(IElementDef objDef, String oldName)
	{
		String name = objDef.accept(WORKER,oldName);
		return name != null ? name : oldName;
	}

	public static String getInput(IPipelineElement<?> pe, String oldName)
	{
		IElementDef objDef = pe.getElementDef();
		// An element with a control reference gets the INNER worker. Otherwise the port direction
		// picks INPUTS or OUTPUTS.
		String name = objDef.accept(pe.getCtrlReference() != null? INNER:INPUTS,oldName);
		return name != null ? name : oldName;
	}

	public static String getOutput(IPipelineElement<?> pe, String oldName)
	{
		IElementDef objDef = pe.getElementDef();
		String name = objDef.accept(pe.getCtrlReference() != null? INNER:OUTPUTS,oldName);
		return name != null ? name : oldName;
	}

	/**
	 * The number after oldName is split between two prefixes. Even numbers map to newNameA with
	 * half the value, so x_4 becomes A2, and odd numbers map to newNameB with the value rounded
	 * up, so x_3 becomes B2. A suffix that is not a number leaves the name as it was.
	 */
	private static String parseDual(String newNameA, String newNameB, String oldName, String name)
	{
		try	{
			int i = Integer.parseInt(name.substring(oldName.length()));
			if (i%2 == 0) {i /= 2; return newNameA + i;}
					 else {i++; i /= 2; return newNameB + i;}
			}
		catch (Exception ex) { return name; }
	}
	/**
	 * Keeps the stored numbering, shifted up by one when ElementDefDefaultGroup reports true for
	 * newName. For example, input_top_0 on a loop becomes input_1 in that case and input_0
	 * otherwise. A non-numeric suffix, which includes the exception it raises, returns the name
	 * unchanged.
	 */
	private static String parseNormal(String newName, String oldName, String name, IElementDef objDef)
	{
		try	{
			int i = Integer.parseInt(name.substring(oldName.length()));
			if (ElementDefDefaultGroup.get(objDef,newName) == true) i++;
			return newName + i;
			}
		catch (Exception ex) { return name; }
	}
	/**
	 * The four instances are told apart only by reference comparisons in forCtrlDefListLoop and
	 * forSubDef, so they must stay distinct objects.
	 */
	private static final ElementDefNewName WORKER  = new ElementDefNewName();
	private static final ElementDefNewName INPUTS  = new ElementDefNewName();
	private static final ElementDefNewName OUTPUTS = new ElementDefNewName();
	private static final ElementDefNewName INNER   = new ElementDefNewName();
	private ElementDefNewName(){}

	@Override
	public String forCtrlDefBifurcation(IControlDef ctrlDef, String name) { return name; }

//	COMPARING
//	input_false_      (1,2)  --> input_false_
//	input_true_       (1,2)  --> input_true_
//	switch_           (1)    --> true_false_
//	true_             (1)    --> true_output_
//	false_            (1)    --> false_output_
//	false_switch_     (1)    --> false_true_false_
//	true_switch_      (1)    --> true_true_false_
	@Override
	public String forCtrlDefComparison(IControlDef ctrlDef, String name)
	{
		// Each stored prefix is tested in turn, and the first matching branch decides the result.
		// A name with no known prefix passes through.
		if (name.startsWith("input_false_"))      return parseNormal("input_false_", "input_false_",name,ctrlDef);
		if (name.startsWith("input_true_"))       return parseNormal("input_true_",  "input_true_", name,ctrlDef);
		if (name.startsWith("false_true_false_")) return parseNormal("false_switch_","false_true_false_",name,ctrlDef);
		if (name.startsWith("true_true_false_"))  return parseNormal("true_switch_", "true_true_false_",name,ctrlDef);
		if (name.startsWith("false_output_"))  	  return parseNormal("false_",       "false_output_",name,ctrlDef);
		if (name.startsWith("true_output_"))  	  return parseNormal("true_",        "true_output_", name,ctrlDef);
		if (name.startsWith("true_false_"))  	  return parseNormal("switch_",      "true_false_",  name,ctrlDef);
		return name;
	}

//	CONCENTRATOR
//	input_				(all)  --> input_
	@Override
	public String forCtrlDefConcentrator(IControlDef ctrlDef, String name)
	{
		if (name.startsWith("input_"))  return parseNormal("input_","input_",name,ctrlDef);
		return name;
	}

	@Override
	public String forCtrlDefCounter(IControlDef ctrlDef, String name) { return name; }

	@Override
	public String forCtrlDefInteraction(IControlDef ctrlDef, String name) { return name; }

	@Override
	public String forCtrlDefList(IControlDef ctrlDef, String name) { return name; }

	@Override
	public String forCtrlDefListBifurcation(IControlDef ctrlDef, String name) { return name; }

//	LISTLOOP
// 	list_         (all)  --> list_in_
// 	listx_        (all)  --> list_out_
	@Override
	public String forCtrlDefListLoop(IControlDef ctrlDef, String name)
	{
		// For OUTPUTS, list_ names become list_out_. Every other worker turns them into list_in_.
		// The listx_ prefix does not start with list_, so it still reaches its own branch.
		if (this == OUTPUTS && name.startsWith("list_"))  return parseNormal("list_out_","list_",name,ctrlDef);
		if (                   name.startsWith("list_"))   return parseNormal("list_in_", "list_",name,ctrlDef);
		if (                   name.startsWith("listx_"))  return parseNormal("list_out_","listx_",name,ctrlDef);
		return name;
	}

//	LOOP
// 	input_top_    (all) --> input_
// 	output_top_   (all) --> inner_output_
// 	input_but_    (all) --> inner_input_
// 	output_but_   (all) --> output_
	@Override
	public String forCtrlDefLoop(IControlDef ctrlDef, String name)
	{
		// The top and bottom stored prefixes become the input_, inner_output_, inner_input_ and
		// output_ families. ElementDefOldName.forCtrlDefLoop reverses this mapping.
		if (name.startsWith("input_top_"))   return parseNormal("input_","input_top_",name,ctrlDef);
		if (name.startsWith("output_top_"))  return parseNormal("inner_output_","output_top_",name,ctrlDef);
		if (name.startsWith("input_but_"))   return parseNormal("inner_input_","input_but_",name,ctrlDef);
		if (name.startsWith("output_but_"))  return parseNormal("output_","output_but_",name,ctrlDef);
		return name;
	}

	@Override
	public String forCtrlDefPlot(IControlDef ctrlDef, String name) { return name; }

	@Override
	public String forCtrlDefProxy(IControlDef ctrlDef, String name) { return name; }

//	SAMPLER
// 	input_top_    (0) --> input_
// 	output_top_   (0) --> inner_output_
// 	input_but_    (0) --> inner_input_
// 	output_but_   (0) --> output_
	@Override
	public String forCtrlDefSampler(IControlDef ctrlDef, String name)
	{
		if (name.startsWith("input_top_"))   return parseNormal("input_","input_top_",name,ctrlDef);
		if (name.startsWith("output_top_"))  return parseNormal("inner_output_","output_top_",name,ctrlDef);
		if (name.startsWith("input_but_"))   return parseNormal("inner_input_","input_but_",name,ctrlDef);
		if (name.startsWith("output_but_"))  return parseNormal("output_","output_but_",name,ctrlDef);
		return name;
	}

	@Override
	public String forModDef(IModuleDef modDef, String name) { return name; }

	@Override
	public String forSubDef(ISubpipelineDef subDef, String name)
	{
		// The inner or outer scan is chosen by whether this worker is INNER. The name is kept when
		// no transmit port matches.
		String s = PortNameOfSubDef.get(subDef,name,this == INNER);
		if (s != null) return s;
		return name;
	}


///////////////////////////////////////////////////////////////////////////

	private static class PortNameOfSubDef
	extends APortDefAdaptor<String,String>
	{
		/**
		 * WORKER1 runs the inner matching and WORKER the outer matching. Both receive the name to
		 * match as the walk parameter.
		 */
		public static String get(ISubpipelineDef subDef, String name, boolean isInner)
		{
			return subDef.forEachPortDef((isInner ? WORKER1 : WORKER),name);
		}

		private static final PortNameOfSubDef WORKER   = new PortNameOfSubDef();
		private static final PortNameOfSubDef WORKER1  = new PortNameOfSubDef();

		private PortNameOfSubDef(){}

		/**
		 * Plain ports and parameter ports yield null, so only templated transmit data ports can
		 * produce a name.
		 */
		@Override protected String doDefPort(IDefPort portDef, String name) { return null; }

		private String doTransmit(ITransmitDefPort<?> transtDef, String match)
		{
			// Only transmit ports whose name contains the {} placeholder are considered. Any other
			// port yields null.
			if (transtDef.getName().contains("{}")) {
				// The inner scan tries indices 1 through the inner port's getMaxPorts. A match
				// returns the generated name itself, so the name is confirmed rather than changed.
				if (this == WORKER1) { // FOR INNER
					APipelineElement<?> innerPE =  transtDef.getInnerElementObj();
					ADefPort portDef = (ADefPort) transtDef;
					ADefPort innerDef = transtDef.getInnerDefPortObj();
					for (int i = 1; i <= innerDef.getMaxPorts(); i++) {
						String portName = portDef.createPortName(innerPE,Integer.toString(i));
						if (Utils.equals(match,portName))
							return portName;
						}
					}
				else { // FOR OUTER
					APipelineElement<?> innerPE =  transtDef.getInnerElementObj();
					ADefPort portDef = (ADefPort) transtDef;
					// For the outer scan, a name built with an empty index maps to the index-0
					// form. Names built with indices 1 through getMaxPorts are returned as they
					// are.
					String portName = portDef.createPortName(innerPE,"");
					if (portName != null && portName.equals(match)) return portDef.createPortName(innerPE,"0");
					ADefPort innerDef = transtDef.getInnerDefPortObj();
					for (int i = 1; i <= innerDef.getMaxPorts(); i++) {
						String portName1 =  portDef.createPortName(innerPE,Integer.toString(i));
						if (Utils.equals(match,portName1))
							return portDef.createPortName(innerPE,Integer.toString(i));
						}
					}
				}
			return null;
			}

		@Override
		public String forTransmitDefInputData(IDefInputData dstPortDef, String name) { return doTransmit((ITransmitDefPort<?>)dstPortDef,name); }
		/**
		 * Transmit parameter ports never match.
		 */
		@Override
		public String forTransmitDefInputParameter(IDefInputParameter dstPortDef, String name) { return null; }
		@Override
		public String forTransmitDefOutputData(IDefOutputData srcPortDef, String name) { return doTransmit((ITransmitDefPort<?>)srcPortDef,name); }
		@Override
		public String forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, String name) { return null; }
	}

}
