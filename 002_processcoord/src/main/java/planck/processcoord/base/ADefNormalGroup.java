/*
 * Normal group definition base; construction names the group and appends it to the element
 * definition's group list.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IDefNormalGroup;

public abstract class ADefNormalGroup extends ADefGroup implements IDefNormalGroup
{
  private static final long serialVersionUID = 1L;

  ADefNormalGroup(AElementDef elemDef, String name)
  {
    super(elemDef, name);
  }
}
