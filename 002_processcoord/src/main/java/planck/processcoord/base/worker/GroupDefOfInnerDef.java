/*
 * Finds, in an element definition, the group definition that corresponds to a given group of an
 * inner element. get builds a worker that stores the inner element and its group and walks the
 * definition's groups. A default simple group matches only a default inner group. A transmit group
 * matches when both its inner group and its inner element equal the stored ones. Dynamic and
 * generic groups never match.
 */
package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.base.FTransmitDefGroup;
import planck.processcoord.dmcix.IDefGenericGroup;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefNormalGroup;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.dispatch.IGroupDefWorker;

public class GroupDefOfInnerDef
implements IGroupDefWorker<IDefGroup,Object>
{
	public static IDefGroup get(IElementDef objDef, IPipelineElement<?> innerPE,IDefGroup innerGrpDef)
	{
		// A new worker is created on each call, because the match depends on the inner element and
		// group passed in.
		GroupDefOfInnerDef worker = new GroupDefOfInnerDef(innerPE,innerGrpDef);
		return objDef.forEachGroupDef(worker,innerGrpDef);
	}

	private IDefGroup mInnerGrpDef;
	private IPipelineElement<?> mInnerPE;

	public GroupDefOfInnerDef(IPipelineElement<?> innerPE,IDefGroup innerGrpDef)
	{ mInnerPE = innerPE; mInnerGrpDef = innerGrpDef; }

	@Override
	public IDefGroup forDynamicDefGroup(IDefNormalGroup grpDef, Object param) { return null; }

	@Override
	public IDefGroup forGenericDefGroup(IDefGenericGroup grpDef, Object param)
	{ return null; }

	@Override
	public IDefGroup forSimpleDefGroup(IDefNormalGroup grpDef, Object param)
	{
		// A non-default simple group never matches. A default one matches only when the inner
		// group is default as well.
		if (grpDef.isDefault()) return mInnerGrpDef.isDefault() ? grpDef : null;
		return null;
	}

	@Override
	public IDefGroup forTransmitDefGroup(IDefNormalGroup grpDef, Object param)
	{
		FTransmitDefGroup transDefGrp = (FTransmitDefGroup)grpDef;
		// Both the group and the element must agree, as judged by Utils.different, before the
		// transmit group is returned.
		if (Utils.different(transDefGrp.getInnerGroupDefObj(),mInnerGrpDef))
			return null;
		if (Utils.different(transDefGrp.getInnerElementObj(),mInnerPE))
			return null;
		return grpDef;
	}

}
