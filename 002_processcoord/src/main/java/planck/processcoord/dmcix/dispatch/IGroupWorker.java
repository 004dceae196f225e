/*
 * Callback for each group of an element, with the caller's parameter.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IGroup;

public interface IGroupWorker<R, P>
{
  R forGroup(IGroup grp, P param);
}
