package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IConnectionWorker;
import planck.processcoord.dmcix.dispatch.IElementWorker;

/**
 * The content of a pipeline or subpipeline definition: its elements and their connections.
 */
public interface IPipelineDef
{
  /**
   * Visits every element, inner subpipelines included, and stops at the first non-null result.
   */
  <R, P> R forEachElement(IElementWorker<R, P> worker, P param);

  <R, P> R forEachConnection(IConnectionWorker<R, P> worker, P param);
}
