package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IGroupDefWorker;

/**
 * A group definition. Its name is its number, e.g. "1"; the default group is "0".
 */
public interface IDefGroup
{
  String getName();

  boolean isDefault();

  <R, P> R accept(IGroupDefWorker<R, P> worker, P param);
}
