/*
 * Searches a subpipeline definition for the transmit port definition that points at one inner
 * element and one inner port definition. The inner element is kept in the worker, and the inner
 * definition travels as the visit parameter. Only the transmit callbacks are overridden, so simple
 * and generic definitions reach the adaptor's null.
 */
package planck.processcoord.base.worker;

import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.ISubpipelineDef;

/**
 * Finds the transmit definition of a subpipeline definition that stands for innerDef of the inner
 * element innerPE, or null.
 */
public class TransmitPortDefOfRef
extends APortDefAdaptor<ITransmitDefPort<?>,IDefPort>
{
	/**
	 * A new worker per call, since mInnerPE differs from lookup to lookup.
	 */
	public static ITransmitDefPort<?> get(ISubpipelineDef subDef, IPipelineElement<?> innerPE, IDefPort innerDef)
	{ return subDef.forEachPortDef(new TransmitPortDefOfRef(innerPE),innerDef); }

	private IPipelineElement<?> mInnerPE;

	private TransmitPortDefOfRef(IPipelineElement<?> innerPE) { mInnerPE = innerPE; }

	private ITransmitDefPort<?> doTransmit(IDefPort portDef, IDefPort innerDef)
	{
		// The cast relies on doTransmit being reached only from the transmit callbacks below.
		ITransmitDefPort<?> trans = (ITransmitDefPort<?>)portDef;
		// Both references must match: two modules of one definition share inner port definitions,
		// so the element alone tells their transmit ports apart.
		if (trans.getInnerElementObj() == mInnerPE && trans.getInnerDefPortObj() == innerDef) return trans;
		return null;
	}

	@Override
	public ITransmitDefPort<?> forTransmitDefInputData(IDefInputData dstPortDef, IDefPort innerDef)
	{ return doTransmit(dstPortDef,innerDef); }

	@Override
	public ITransmitDefPort<?> forTransmitDefInputParameter(IDefInputParameter dstPortDef, IDefPort innerDef)
	{ return doTransmit(dstPortDef,innerDef); }

	@Override
	public ITransmitDefPort<?> forTransmitDefOutputData(IDefOutputData srcPortDef, IDefPort innerDef)
	{ return doTransmit(srcPortDef,innerDef); }

	@Override
	public ITransmitDefPort<?> forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, IDefPort innerDef)
	{ return doTransmit(srcPortDef,innerDef); }
}
