package planck.processcoord.base;

import planck.processcoord.dmcix.IDefGroup;

/**
 * Base of the group definitions; registers itself in its element definition.
 */
public abstract class ADefGroup extends ANamed implements IDefGroup
{
  private static final long serialVersionUID = 1L;

  ADefGroup(AElementDef elemDef, String name)
  {
    rename(this, name);
    addToArray(elemDef.mGroupDefs, this);
  }
}
