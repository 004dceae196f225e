/*
 * Derives the name a port carries on the inner element behind it. get dispatches on the port's
 * definition with the port as parameter. Plain definitions keep the port's own name. Transmit data
 * and parameter ports take the same three steps. A templated port name returns the inner
 * definition's template name. A numbered templated name is matched by index and rebuilt on the
 * inner element. Any other name is stripped of the inner element's name and one following
 * character.
 */
package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.base.ADefPort;
import planck.processcoord.base.APipelineElement;
import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IPort;

public class InnerPortName
extends APortDefAdaptor<String,IPort>
{

	public static String get(IPort port)
	{ return port.getDefPort().accept(WORKER,port); }

////////////////////////////////////////////////////////////////////////

	private static String doTransmitData(ITransmitDefPort<?> transDef, IPort port)
	{
		// A port whose own name still holds the {} placeholder maps to the inner definition's
		// name, not to a numbered one.
		if (port.getName().contains("{}"))
			return transDef.getInnerDefPortObj().getName();
		APipelineElement<?> innerPE =  transDef.getInnerElementObj();
		// Indices 1 through getMaxPorts are rebuilt against the port's parent element. The
		// matching index is then reused to build the inner element's port name.
		if (transDef.getName().contains("{}")) {
			for (int i=1; i <= transDef.getMaxPorts(); i++){
				String idx = Integer.toString(i);
				String name = ((ADefPort)transDef).createPortName(port.getParentElement(),idx);
				if (Utils.equals(port.getName(),name))
					return transDef.getInnerDefPortObj().createPortName(innerPE,idx);
				}
			}
		// Assumes the name begins with the inner element's name plus one separator character. For
		// example, an inner element named calc and a port named calc_in give in.
		return port.getName().substring(innerPE.getName().length()+1);
	}

	private static String doTransmitParam(ITransmitDefPort<?> transDef, IPort port)
	{
		// Parameter ports follow the same steps as doTransmitData.
		if (port.getName().contains("{}"))
			return transDef.getInnerDefPortObj().getName();
		APipelineElement<?> innerPE =  transDef.getInnerElementObj();
		if (transDef.getName().contains("{}")) {
			for (int i=1; i <= transDef.getMaxPorts(); i++){
				String idx = Integer.toString(i);
				String name = ((ADefPort)transDef).createPortName(port.getParentElement(),idx);
				if (Utils.equals(port.getName(),name))
					return transDef.getInnerDefPortObj().createPortName(innerPE,idx);
				}
			}
		return port.getName().substring(innerPE.getName().length()+1);
	}
	
////////////////////////////////////////////////////////////////////////

	private static final InnerPortName WORKER = new InnerPortName();
	private InnerPortName() {}

	/**
	 * Ports that do not transmit to an inner element keep their own name.
	 */
	@Override protected String doDefPort(IDefPort portDef, IPort port)
	{ return port.getName(); }

	@Override
	public String forTransmitDefInputData(IDefInputData dstPortDef, IPort port)
	{ return doTransmitData((ITransmitDefPort<?>)dstPortDef,port); }

	@Override
	public String forTransmitDefInputParameter(IDefInputParameter dstPortDef, IPort port)
	{ return doTransmitParam((ITransmitDefPort<?>)dstPortDef,port); }

	@Override
	public String forTransmitDefOutputData(IDefOutputData srcPortDef, IPort port)
	{ return doTransmitData((ITransmitDefPort<?>)srcPortDef,port); }

	@Override
	public String forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, IPort port)
	{ return doTransmitParam((ITransmitDefPort<?>)srcPortDef,port); }
}
