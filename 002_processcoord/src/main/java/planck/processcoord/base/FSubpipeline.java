package planck.processcoord.base;

import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.ISubpipeline;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IElementWorker;

/**
 * A subpipeline element; an inner one belongs to a control (loop, sampler, ...) of the same
 * pipeline.
 */
public class FSubpipeline extends APipelineElement<ISubpipelineDef> implements ISubpipeline
{
  private final IControl mCtrl;

  /**
   * @param ctrl the owning control of an inner subpipeline, else null
   */
  public FSubpipeline(FPipelineDef pipeDef, String name, FSubpipelineDef def, IControl ctrl)
  {
    super(pipeDef, name, def);
    mCtrl = ctrl;
  }

  public <R, P> R accept(IElementWorker<R, P> worker, P param)
  {
    return worker.forSubpipeline(this, param);
  }

  public IControl getCtrlReference()
  {
    return mCtrl;
  }

  public boolean isInner()
  {
    return mCtrl != null;
  }
}
