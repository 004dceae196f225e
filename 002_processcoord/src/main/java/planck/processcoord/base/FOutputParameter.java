/*
 * Parameter output port of a pipeline element; isType answers true only for OUTPUT_PARAMETER, and
 * accept sends workers to forOutputParameter.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IOutputParameter;
import planck.processcoord.dmcix.dispatch.IPortWorker;

public class FOutputParameter extends APort<ADefOutputParameter> implements IOutputParameter
{
  FOutputParameter(String name, ADefOutputParameter def, APipelineElement<?> parent, FGroup grp)
  {
    super(name, def, parent, grp);
  }

  public boolean isType(PortType type)
  {
    return type == PortType.OUTPUT_PARAMETER;
  }

  public <R, P> R accept(IPortWorker<R, P> worker, P param)
  {
    return worker.forOutputParameter(this, param);
  }
}
