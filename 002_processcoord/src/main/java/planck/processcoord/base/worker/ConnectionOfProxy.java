/*
 * Decides whether a connection reaches a control proxy element, optionally one whose definition
 * has a particular proxy type. The static entry points first test the connection's output port and
 * then walk its fragments with the shared WORKER. forFragment applies the same port test to each
 * fragment's input. A non-null result from the fragment walk counts as a match.
 */
package planck.processcoord.base.worker;

import planck.processcoord.base.FCtrlProxyDef;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IConnection;
import planck.processcoord.dmcix.IFragment;
import planck.processcoord.dmcix.IOutput;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.dispatch.IFragmentWorker;

public class ConnectionOfProxy
implements IFragmentWorker<Boolean, ElementTyp>
{
	public static boolean get(IConnection con)
	{
		// A null proxy type accepts any control proxy. The output side is checked before any
		// fragment is visited.
		if (isProxy(con.getOutput(),null)) return true;
		return con.forEachFragment(WORKER,null) != null;
	}

	/**
	 * An output on its own is never reported as a proxy.
	 */
	public static boolean get(IOutput output) { return false; }

	public static boolean getObject(IConnection con)
	{
		if (isProxy(con.getOutput(),ElementTyp.CTRL_PROXY_OBJECT)) return true;
		return con.forEachFragment(WORKER,ElementTyp.CTRL_PROXY_OBJECT) != null;
	}

	/**
	 * Returns false for a null port or a parent element that is not CTRL_PROXY. With a null
	 * proxyType it stops there and returns true.
	 */
	private static boolean isProxy(IPort port, ElementTyp proxyType)
	{
		if (port == null) return false;
		IPipelineElement<?> pe = port.getParentElement();
		if (pe.getElementTyp() != ElementTyp.CTRL_PROXY) return false;
		if (proxyType == null) return true;
		// The cast relies on CTRL_PROXY elements carrying an FCtrlProxyDef as their definition.
		FCtrlProxyDef objDef = (FCtrlProxyDef)pe.getElementDef();
		return objDef.getProxyType() == proxyType;
	}

////////////////////////////////////////////////////////////////////////////////////

	public static final ConnectionOfProxy WORKER = new ConnectionOfProxy();

	private ConnectionOfProxy() {}

////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Boolean forFragment(IFragment frag, ElementTyp proxyType)
	{
		// Returning null rather than false lets non-proxy fragments leave the walk's result null.
		if (isProxy(frag.getInput(),proxyType)) return true;
		return null;
	}
}
