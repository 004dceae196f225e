package planck.processcoord.base.worker;

import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IElementDef;

/**
 * Tells whether the port family with a new-style name prefix (e.g. "input_") lies in the default
 * group of an element definition. Its new names then count from 1, its stored names from 0.
 */
public class ElementDefDefaultGroup
extends APortDefAdaptor<Boolean,String>
{
	public static boolean get(IElementDef def, String newNamePrefix)
	{ return Boolean.TRUE.equals(def.forEachPortDef(WORKER,newNamePrefix)); }

	private static final ElementDefDefaultGroup WORKER = new ElementDefDefaultGroup();
	private ElementDefDefaultGroup() {}

	@Override
	protected Boolean doDefPort(IDefPort portDef, String prefix)
	{
		if (!portDef.getName().startsWith(prefix)) return null;
		return portDef.getDefGroup().isDefault();
	}
}
