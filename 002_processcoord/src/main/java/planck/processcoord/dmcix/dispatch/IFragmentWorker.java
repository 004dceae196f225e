/*
 * Callback for each fragment; the first non-null result ends IConnection.forEachFragment.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IFragment;

public interface IFragmentWorker<R, P>
{
  R forFragment(IFragment frag, P param);
}
