/*
 * Looks up a port by kind and exact name. Each getter passes forEachPort one of four singletons,
 * and each callback checks by reference whether the current worker is the one for its kind. Only
 * ports of the requested kind can therefore match; the name test is case-sensitive String.equals.
 */
package planck.processcoord.base.worker;

import planck.processcoord.dmcix.IInputData;
import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.IOutputData;
import planck.processcoord.dmcix.IOutputParameter;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * Finds the port of one kind and name of an element, or null. The four instances differ only by
 * identity, one per kind.
 */
public class PortOfName
implements IPortWorker<IPort,String>
{
	public static IPort getInputData(IPipelineElement<?> pe, String name) { return pe.forEachPort(INPUT_DATA,name); }

	public static IPort getInputParameter(IPipelineElement<?> pe, String name) { return pe.forEachPort(INPUT_PARAMETER,name); }

	public static IPort getOutputData(IPipelineElement<?> pe, String name) { return pe.forEachPort(OUTPUT_DATA,name); }

	public static IPort getOutputParameter(IPipelineElement<?> pe, String name) { return pe.forEachPort(OUTPUT_PARAMETER,name); }

	/**
	 * These must stay distinct objects; if two were one, getInputData could return an input
	 * parameter of the same name.
	 */
	private static final PortOfName INPUT_DATA       = new PortOfName();
	private static final PortOfName INPUT_PARAMETER  = new PortOfName();
	private static final PortOfName OUTPUT_DATA      = new PortOfName();
	private static final PortOfName OUTPUT_PARAMETER = new PortOfName();
	private PortOfName() {}

	/**
	 * In WrapExample, getOutputParameter(count, "value") reaches forOutputParameter with this ==
	 * OUTPUT_PARAMETER and returns the port. A call to forInputParameter for "limit" on the same
	 * worker returns null.
	 */
	private static IPort match(boolean kind, IPort port, String name)
	{ return (kind && port.getName().equals(name)) ? port : null; }

	@Override
	public IPort forInputData(IInputData dstPort, String name) { return match(this == INPUT_DATA,dstPort,name); }

	@Override
	public IPort forInputParameter(IInputParameter dstPort, String name) { return match(this == INPUT_PARAMETER,dstPort,name); }

	@Override
	public IPort forOutputData(IOutputData srcPort, String name) { return match(this == OUTPUT_DATA,srcPort,name); }

	@Override
	public IPort forOutputParameter(IOutputParameter srcPort, String name) { return match(this == OUTPUT_PARAMETER,srcPort,name); }
}
