/*
 * Checks ConnectionOfProxy on the example subpipeline, the main pipeline, and a pipeline built
 * here that feeds an object proxy.
 */
package planck.processcoord.base.worker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import planck.processcoord.base.FControl;
import planck.processcoord.base.FCtrlProxyDef;
import planck.processcoord.base.FDefInputData;
import planck.processcoord.base.FModule;
import planck.processcoord.base.FModuleDef;
import planck.processcoord.base.FPipelineDef;
import planck.processcoord.base.FSubpipelineDef;
import planck.processcoord.basics.wrapper.WrapExample;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IConnection;

/**
 * Whether a connection starts or ends at a control proxy, of any kind or of the object kind.
 */
public class ConnectionOfProxyTest {

	/**
	 * The worker answers each connection with the connection itself, so the visit yields a
	 * connection of def.
	 */
	private static IConnection first(FPipelineDef def) {
		return def.forEachConnection((con, p) -> con, null);
	}

	@Test
	public void connectionsThroughProxies() {
		FPipelineDef main = WrapExample.build();
		FPipelineDef calc = ((FSubpipelineDef) WrapExample.element(main, "calc1").getElementDef()).getPipeDefObj();
		// the proxy's "value" feeds the filter
		assertTrue(ConnectionOfProxy.get(first(calc)));
		// The same connection does not count as passing through an object proxy.
		assertFalse(ConnectionOfProxy.getObject(first(calc)));
		// The main pipeline's first connection touches no proxy.
		assertFalse(ConnectionOfProxy.get(first(main)));

		FPipelineDef pipe = new FPipelineDef();
		FModule filter = new FModule(pipe, "filter", (FModuleDef) WrapExample.element(calc, "filter").getElementDef());
		// An object proxy whose single input definition allows exactly one port.
		FCtrlProxyDef objDef = new FCtrlProxyDef("Objects", ElementTyp.CTRL_PROXY_OBJECT);
		new FDefInputData(objDef, "in", objDef.createGroupDef(0), "image").setPortLimits(1, 1);
		FControl obj = new FControl(pipe, "obj", objDef);
		// scan creates each element's required ports, so the "out" and "in" lookups below find
		// them.
		PortDefMinGroups.scan(filter);
		PortDefMinGroups.scan(obj);
		pipe.connect(PortOfName.getOutputData(filter, "out"), PortOfName.getInputData(obj, "in"));
		// A connection that ends at an object proxy also counts for getObject.
		assertTrue(ConnectionOfProxy.getObject(first(pipe)));
	}
}
