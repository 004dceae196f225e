package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IFragmentWorker;

/**
 * A connection from one output to one or more inputs, one fragment per input.
 */
public interface IConnection
{
  IOutput getOutput();

  /**
   * Visits the fragments in order and stops at the first non-null result.
   */
  <R, P> R forEachFragment(IFragmentWorker<R, P> worker, P param);
}
