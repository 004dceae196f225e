package planck.processcoord.base.worker;

import planck.processcoord.base.ADefPort;
import planck.processcoord.base.APipelineElement;
import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IPort;

/**
 * Gives the port of a control proxy that a port stands for: the port itself when it is a proxy's,
 * else the inner port its transmit definition leads to, through every level. Null when the port
 * does not lead to a proxy.
 */
public class TransmitPortOfRefAll
{
	public static IPort getProxyInput(IPort port) { return getProxy(port, true); }

	public static IPort getProxyOutput(IPort port) { return getProxy(port, false); }

	private static IPort getProxy(IPort port, boolean input)
	{
		while (port != null && port.getDefPort() instanceof ITransmitDefPort) {
			ITransmitDefPort<?> trans = (ITransmitDefPort<?>)port.getDefPort();
			APipelineElement<?> innerPE = trans.getInnerElementObj();
			String name = InnerPortName.get(port);
			if (((ADefPort)trans).isData())
				port = input ? PortOfName.getInputData(innerPE,name) : PortOfName.getOutputData(innerPE,name);
			else
				port = input ? PortOfName.getInputParameter(innerPE,name) : PortOfName.getOutputParameter(innerPE,name);
			}
		if (port == null || port.getParentElement().getElementTyp() != ElementTyp.CTRL_PROXY) return null;
		return port;
	}

	private TransmitPortOfRefAll() {}
}
