package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IGroup;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.dispatch.IGroupWorker;

/**
 * Gives the current index of a group on an element: the highest index of its groups of that
 * definition, 0 when it has none.
 */
public class GroupIndexOfDefGroup
implements IGroupWorker<Object,IDefGroup>
{
	public static int get(IPipelineElement<?> pe, IDefGroup grpDef)
	{
		GroupIndexOfDefGroup worker = new GroupIndexOfDefGroup();
		pe.forEachGroup(worker,grpDef);
		return worker.mIndex;
	}

	private int mIndex;

	private GroupIndexOfDefGroup() {}

	@Override
	public Object forGroup(IGroup grp, IDefGroup grpDef)
	{
		if (Utils.equals(grp.getDefGroup(),grpDef)) mIndex = Math.max(mIndex,grp.getIndex());
		return null;
	}
}
