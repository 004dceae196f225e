/*
 * Module element of a pipeline; the base constructor adds it to its pipeline with group 1 of each
 * group definition, and accept calls forModule.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IModule;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.dispatch.IElementWorker;

public class FModule extends APipelineElement<IModuleDef> implements IModule
{
  public FModule(FPipelineDef pipeDef, String name, FModuleDef def)
  {
    super(pipeDef, name, def);
  }

  public <R, P> R accept(IElementWorker<R, P> worker, P param)
  {
    return worker.forModule(this, param);
  }
}
