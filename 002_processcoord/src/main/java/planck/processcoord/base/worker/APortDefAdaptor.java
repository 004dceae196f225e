/*
 * Reduces the ten port-definition callbacks to a few hooks, so a subclass overrides only what it
 * needs. ElementDefDefaultGroup overrides just doDefPort to see every kind. TransmitPortDefOfRef
 * overrides only the four transmit callbacks, so simple and generic definitions fall through here
 * to null.
 */
package planck.processcoord.base.worker;

import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefInput;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutput;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * Port definition worker that routes simple and transmit inputs to doDefInput, outputs to
 * doDefOutput, generics to doDefGeneric, and all three to doDefPort, which does nothing.
 */
public abstract class APortDefAdaptor<R, P>
implements IPortDefWorker<R, P>
{
	/**
	 * Subclasses use null to mean no match and a value for a match; ElementDefDefaultGroup, for
	 * example, returns null for a name without its prefix.
	 */
	protected R doDefPort(IDefPort portDef, P p) { return null; }

	/**
	 * Generic inputs and outputs both arrive here, so the direction is lost; a worker that needs
	 * it must override forGenericDefInput or forGenericDefOutput.
	 */
	protected R doDefGeneric(IDefGeneric portDef, P p) { return doDefPort(portDef, p); }

	protected R doDefInput(IDefInput dstPortDef, P p) { return doDefPort(dstPortDef, p); }

	protected R doDefOutput(IDefOutput srcPortDef, P p) { return doDefPort(srcPortDef, p); }

	@Override
	public R forGenericDefInput(IDefGeneric dstPortDef, P p) { return doDefGeneric(dstPortDef, p); }

	@Override
	public R forGenericDefOutput(IDefGeneric srcPortDef, P p) { return doDefGeneric(srcPortDef, p); }

	@Override
	public R forSimpleDefInputData(IDefInputData dstPortDef, P p) { return doDefInput(dstPortDef, p); }

	@Override
	public R forSimpleDefInputParameter(IDefInputParameter dstPortDef, P p) { return doDefInput(dstPortDef, p); }

	@Override
	public R forSimpleDefOutputData(IDefOutputData srcPortDef, P p) { return doDefOutput(srcPortDef, p); }

	@Override
	public R forSimpleDefOutputParameter(IDefOutputParameter srcPortDef, P p) { return doDefOutput(srcPortDef, p); }

	/**
	 * Transmit and simple inputs share doDefInput, so a worker that must tell them apart overrides
	 * the for-methods, as TransmitPortDefOfRef does.
	 */
	@Override
	public R forTransmitDefInputData(IDefInputData dstPortDef, P p) { return doDefInput(dstPortDef, p); }

	@Override
	public R forTransmitDefInputParameter(IDefInputParameter dstPortDef, P p) { return doDefInput(dstPortDef, p); }

	@Override
	public R forTransmitDefOutputData(IDefOutputData srcPortDef, P p) { return doDefOutput(srcPortDef, p); }

	@Override
	public R forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, P p) { return doDefOutput(srcPortDef, p); }
}
