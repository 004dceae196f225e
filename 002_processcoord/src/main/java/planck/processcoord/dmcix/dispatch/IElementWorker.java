package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IModule;
import planck.processcoord.dmcix.ISubpipeline;

/**
 * Visitor of pipeline elements, one method per kind; controls of every type share one.
 */
public interface IElementWorker<R, P>
{
  R forControl(IControl ctrl, P param);

  R forModule(IModule mod, P param);

  R forSubpipeline(ISubpipeline sub, P param);
}
