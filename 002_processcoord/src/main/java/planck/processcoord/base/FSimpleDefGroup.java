package planck.processcoord.base;

import planck.processcoord.dmcix.dispatch.IGroupDefWorker;

/**
 * A group definition of its own element definition; the default group is one.
 */
public class FSimpleDefGroup extends ADefNormalGroup
{
  private static final long serialVersionUID = 1L;

  private final boolean mDefault;

  FSimpleDefGroup(AElementDef elemDef, String name, boolean isDefault)
  {
    super(elemDef, name);
    mDefault = isDefault;
  }

  public boolean isDefault()
  {
    return mDefault;
  }

  public <R, P> R accept(IGroupDefWorker<R, P> worker, P param)
  {
    return worker.forSimpleDefGroup(this, param);
  }
}
