/*
 * Callback handed each connection of a pipeline definition with the caller's parameter.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IConnection;

public interface IConnectionWorker<R, P>
{
  R forConnection(IConnection con, P param);
}
