/*
 * Counts the ports an element has of one definition. get makes a fresh worker and lets forEachPort
 * visit the ports; all four callbacks feed count, and the total is read once the walk ends.
 */
package planck.processcoord.base.worker;

import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IInputData;
import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.IOutputData;
import planck.processcoord.dmcix.IOutputParameter;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * Counts the ports an element has of one port definition.
 */
public class PortsOfPortDef
implements IPortWorker<Object,IDefPort>
{
	public static int get(IPipelineElement<?> pe, IDefPort def)
	{
		// A new worker per call, because mCount holds state; a shared one would keep adding across
		// calls.
		PortsOfPortDef worker = new PortsOfPortDef();
		pe.forEachPort(worker,def);
		return worker.mCount;
	}

	private int mCount;

	private PortsOfPortDef() {}

	/**
	 * Compares by identity, so an equal but distinct definition object is not counted. It returns
	 * null for every port, so the only result is mCount.
	 */
	private Object count(IPort port, IDefPort def)
	{
		if (port.getDefPort() == def) mCount++;
		return null;
	}

	@Override
	public Object forInputData(IInputData dstPort, IDefPort def) { return count(dstPort,def); }

	@Override
	public Object forInputParameter(IInputParameter dstPort, IDefPort def) { return count(dstPort,def); }

	@Override
	public Object forOutputData(IOutputData srcPort, IDefPort def) { return count(srcPort,def); }

	@Override
	public Object forOutputParameter(IOutputParameter srcPort, IDefPort def) { return count(srcPort,def); }
}
