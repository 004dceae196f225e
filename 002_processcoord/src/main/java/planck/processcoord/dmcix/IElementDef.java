package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IElementDefWorker;
import planck.processcoord.dmcix.dispatch.IGroupDefWorker;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * Definition of a module, control or subpipeline: its port definitions in their groups.
 */
public interface IElementDef
{
  String getName();

  boolean isHideDescription();

  <R, P> R accept(IElementDefWorker<R, P> worker, P param);

  /**
   * Visits the port definitions in order and stops at the first non-null result.
   */
  <R, P> R forEachPortDef(IPortDefWorker<R, P> worker, P param);

  /**
   * Visits the group definitions in order and stops at the first non-null result.
   */
  <R, P> R forEachGroupDef(IGroupDefWorker<R, P> worker, P param);
}
