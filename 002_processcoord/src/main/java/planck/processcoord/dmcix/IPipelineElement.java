package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IElementWorker;
import planck.processcoord.dmcix.dispatch.IGroupWorker;
import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * An element placed in a pipeline: an instance of an element definition with its ports and groups.
 */
public interface IPipelineElement<D extends IElementDef>
{
  String getName();

  D getElementDef();

  ElementTyp getElementTyp();

  /**
   * @return the control owning this inner subpipeline, else null
   */
  IControl getCtrlReference();

  <R, P> R accept(IElementWorker<R, P> worker, P param);

  <R, P> R forEachPort(IPortWorker<R, P> worker, P param);

  <R, P> R forEachGroup(IGroupWorker<R, P> worker, P param);
}
