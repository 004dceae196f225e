package planck.processcoord.base.worker;

import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;

/**
 * Gives the element a port really belongs to: for a port of a transmit definition, the inner
 * element it stands for, through every level of subpipelines.
 */
public class ElementOfTransmit
{
	public static IPipelineElement<?> get(IPort port)
	{
		IPipelineElement<?> pe = port.getParentElement();
		IDefPort def = port.getDefPort();
		while (def instanceof ITransmitDefPort) {
			ITransmitDefPort<?> trans = (ITransmitDefPort<?>)def;
			pe = trans.getInnerElementObj();
			def = trans.getInnerDefPortObj();
			}
		return pe;
	}

	private ElementOfTransmit() {}
}
