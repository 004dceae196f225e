/*
 * Reverses the display names produced by ElementDefNewName and returns the stored port names. The
 * mapping is driven by the same element-definition visitor dispatch. Control definitions map
 * display prefixes back to stored prefixes, taking one off the number when the definition's
 * default group applies to the display prefix. Subpipeline definitions map the index-0 templated
 * transmit name back to its empty-index form. For example, a loop's input_1 with a default input_
 * group becomes input_top_0.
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
import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IElementDefWorker;

public class ElementDefOldName
implements IElementDefWorker<String,String>
{
	public static String get(IElementDef objDef, String newName)
	{
		// A null name returns null before any dispatch. A null visit result otherwise falls back
		// to the given name.
		if (newName == null) return null;
		String name = objDef.accept(WORKER,newName);
		return name != null ? name : newName;
	}

	/**
	 * Looks the name up through the definition of the port's own parent element.
	 */
	public static String get(IPort port)
	{ return get(port.getParentElement().getElementDef(),port.getName()); }

	/**
	 * Maps the stored preference value of an input parameter instead of its name.
	 */
	public static String getPreference(IInputParameter port)
	{ return get(port.getParentElement().getElementDef(),port.getPreference()); }


	/**
	 * Doubles the number after newNameA, so A2 becomes oldName4. This is the inverse of the even
	 * branch in ElementDefNewName.parseDual.
	 */
	private static String parseEven(String oldName, String newNameA, String name)
	{
		try	{	int i = Integer.parseInt(name.substring(newNameA.length()));
				i *= 2; return oldName + i;
				}
		catch (Exception ex) { return name; }
	}
	/**
	 * The decrement is tested against newName, the display prefix, which is the same group that
	 * the forward mapping checked before it incremented. A non-numeric suffix returns the name
	 * unchanged.
	 */
	private static String parseNormal(String oldName, String newName, String name, IElementDef objDef)
	{
		try	{
			int i = Integer.parseInt(name.substring(newName.length()));
			if (ElementDefDefaultGroup.get(objDef,newName) == true) i--;
			return oldName + i;}
		catch (Exception ex) { return name; }
	}
	/**
	 * Maps the number after newNameB to twice the value minus one, so B2 becomes oldName3, the
	 * inverse of the odd branch in parseDual.
	 */
	private static String parseOdd(String oldName, String newNameB, String name)
	{
		try	{ int i = Integer.parseInt(name.substring(newNameB.length()));
			i *= 2; i--;
			return oldName + i;
			}
		catch (Exception ex) { return name; }
	}
	private static final ElementDefOldName WORKER = new ElementDefOldName();
	private ElementDefOldName(){}

	@Override
	public String forCtrlDefBifurcation(IControlDef ctrlDef, String name) { return name; }

//	COMPARING
// 	input_false_      (1,2)  --> input_false_
// 	input_true_       (1,2)  --> input_true_
// 	switch_           (1)    --> true_false_
// 	true_             (1)    --> true_output_
// 	false_            (1)    --> false_output_
// 	false_switch_     (1)    --> false_true_false_
// 	true_switch_      (1)    --> true_true_false_
	@Override
	public String forCtrlDefComparison(IControlDef ctrlDef, String name)
	{
		if (name.startsWith("input_false_"))      return parseNormal("input_false_","input_false_",name,ctrlDef);
		if (name.startsWith("input_true_"))       return parseNormal("input_true_", "input_true_", name,ctrlDef);
		// The false_switch_ and true_switch_ tests must come before the false_ and true_ tests.
		// Those shorter prefixes would also match these names and strip the wrong part.
		if (name.startsWith("false_switch_"))     return parseNormal("false_true_false_","false_switch_",name,ctrlDef);
		if (name.startsWith("true_switch_"))      return parseNormal("true_true_false_", "true_switch_", name,ctrlDef);
		if (name.startsWith("switch_"))  	  	  return parseNormal("true_false_",    "switch_",         name,ctrlDef);
		if (name.startsWith("false_"))  	  	  return parseNormal("false_output_",  "false_",          name,ctrlDef);
		if (name.startsWith("true_"))  	  	      return parseNormal("true_output_",   "true_",           name,ctrlDef);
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
	public String forCtrlDefCounter(IControlDef ctrlDef, String name) {  return name; }

	@Override
	public String forCtrlDefInteraction(IControlDef ctrlDef, String name)  { return name; }

	@Override
	public String forCtrlDefList(IControlDef ctrlDef, String name)  { return name; }

	@Override
	public String forCtrlDefListBifurcation(IControlDef ctrlDef, String name)  { return name; }

//	LISTLOOP
// 	list_         (all)  --> list_in_
// 	listx_        (all)  --> list_out_
	@Override
	public String forCtrlDefListLoop(IControlDef ctrlDef, String name)
	{
		// Both list loop directions fold back into the single stored list_ prefix.
		if (name.startsWith("list_out_"))  return parseNormal("list_","list_out_",name,ctrlDef);
		if (name.startsWith("list_in_"))   return parseNormal("list_","list_in_", name,ctrlDef);
		return name;
	}

//	LOOP
// 	input_top_          (all) --> input_
// 	output_top_         (all) --> inner_output_
// 	input_but_          (all) --> inner_input_
// 	output_but_         (all) --> output_
	@Override
	public String forCtrlDefLoop(IControlDef ctrlDef, String name)
	{
		// None of these prefixes is a leading part of another, so the order of the four tests does
		// not change the result.
		if (name.startsWith("input_"))   return parseNormal("input_top_","input_",name,ctrlDef);
		if (name.startsWith("inner_output_"))  return parseNormal("output_top_","inner_output_",name,ctrlDef);
		if (name.startsWith("inner_input_"))   return parseNormal("input_but_","inner_input_",name,ctrlDef);
		if (name.startsWith("output_"))  return parseNormal("output_but_","output_",name,ctrlDef);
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
		if (name.startsWith("input_"))   return parseNormal("input_top_","input_",name,ctrlDef);
		if (name.startsWith("inner_output_"))  return parseNormal("output_top_","inner_output_",name,ctrlDef);
		if (name.startsWith("inner_input_"))   return parseNormal("input_but_","inner_input_",name,ctrlDef);
		if (name.startsWith("output_"))  return parseNormal("output_but_","output_",name,ctrlDef);
		return name;
	}

	@Override
	public String forModDef(IModuleDef modDef, String name) { return name; }

	@Override
	public String forSubDef(ISubpipelineDef subDef, String name)
	{
		// The name is kept unless a templated transmit data port matches.
		String s = PortNameOfSubDef.get(subDef,name);
		if (s != null) return s;
		return name;
	}


///////////////////////////////////////////////////////////////////////////

	private static class PortNameOfSubDef
	extends APortDefAdaptor<String,String>
	{
		private static final PortNameOfSubDef WORKER = new PortNameOfSubDef();
		public static String get(ISubpipelineDef subDef, String name)
		{ return subDef.forEachPortDef(WORKER,name); }

		private PortNameOfSubDef(){}

		@Override protected String doDefPort(IDefPort portDef, String name) { return null; }

		private static String doTransmit(ITransmitDefPort<?> transtDef, String match)
		{
			// Ports without the {} placeholder and all parameter ports yield null.
			if (transtDef.getName().contains("{}")) {
				APipelineElement<?> innerPE =  transtDef.getInnerElementObj();
				ADefPort portDef = (ADefPort) transtDef;
				// The index-0 name maps back to the empty-index form that ElementDefNewName turns
				// into index 0.
				String portName = portDef.createPortName(innerPE,"0");
				if (Utils.equals(match,portName)) return portDef.createPortName(innerPE,"");
				// Names with indices from 1 up to below getMaxPorts are returned as they are.
				for (int i = 1; i < transtDef.getInnerDefPortObj().getMaxPorts(); i++) {
					String portName1 =  portDef.createPortName(innerPE,Integer.toString(i));
					if (Utils.equals(match,portName1))
						return portName1;
				}
			}
			return null;
		}

		@Override public String forTransmitDefInputData(IDefInputData dstPortDef, String name) { return doTransmit((ITransmitDefPort<?>)dstPortDef,name); }
		@Override public String forTransmitDefInputParameter(IDefInputParameter dstPortDef, String name) { return null; }
		@Override public String forTransmitDefOutputData(IDefOutputData srcPortDef, String name) { return doTransmit((ITransmitDefPort<?>)srcPortDef,name); }
		@Override public String forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, String name) { return null; }

	}

}
