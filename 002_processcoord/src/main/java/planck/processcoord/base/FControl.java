/*
 * Control element of a pipeline; the base constructor adds it to its pipeline with group 1 of each
 * group definition, and accept sends workers to forControl.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IControlDef;
import planck.processcoord.dmcix.dispatch.IElementWorker;

public class FControl extends APipelineElement<IControlDef> implements IControl
{
  public FControl(FPipelineDef pipeDef, String name, FControlDef def)
  {
    super(pipeDef, name, def);
  }

  public <R, P> R accept(IElementWorker<R, P> worker, P param)
  {
    return worker.forControl(this, param);
  }
}
