/*
 * Looks up a group definition by number: every group-definition kind goes through match, which
 * parses the group's name as an integer and compares it with the requested number.
 */
package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.dmcix.IDefGenericGroup;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefNormalGroup;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.dispatch.IGroupDefWorker;

/**
 * Finds the group definition with number groupNr (its name), or null.
 */
public class GroupDefOfIndex
implements IGroupDefWorker<IDefGroup,Integer>
{
	public static IDefGroup get(IElementDef def, int groupNr)
	{ return def.forEachGroupDef(WORKER,groupNr); }

	/**
	 * One shared instance is enough because the worker keeps no fields; the number travels as the
	 * visit parameter.
	 */
	private static final GroupDefOfIndex WORKER = new GroupDefOfIndex();
	private GroupDefOfIndex() {}

	/**
	 * -1 is the fallback when the name does not parse, so a group named "2" matches groupNr 2, and
	 * an unparsable name matches only -1.
	 */
	private static IDefGroup match(IDefGroup grpDef, Integer nr)
	{ return Utils.parseInteger(grpDef.getName(),-1) == nr ? grpDef : null; }

	@Override
	public IDefGroup forDynamicDefGroup(IDefNormalGroup grpDef, Integer nr) { return match(grpDef,nr); }

	@Override
	public IDefGroup forGenericDefGroup(IDefGenericGroup grpDef, Integer nr) { return match(grpDef,nr); }

	@Override
	public IDefGroup forSimpleDefGroup(IDefNormalGroup grpDef, Integer nr) { return match(grpDef,nr); }

	@Override
	public IDefGroup forTransmitDefGroup(IDefNormalGroup grpDef, Integer nr) { return match(grpDef,nr); }
}
