/*
 * Parameter input port of a pipeline element; isType answers true only for INPUT_PARAMETER, and
 * accept sends workers to forInputParameter.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.dispatch.IPortWorker;

public class FInputParameter extends APort<ADefInputParameter> implements IInputParameter
{
  FInputParameter(String name, ADefInputParameter def, APipelineElement<?> parent, FGroup grp)
  {
    super(name, def, parent, grp);
  }

  /**
   * Package-private and null until code of this package sets it.
   */
  String mPreference;

  public String getPreference()
  {
    return mPreference;
  }

  public boolean isType(PortType type)
  {
    return type == PortType.INPUT_PARAMETER;
  }

  public <R, P> R accept(IPortWorker<R, P> worker, P param)
  {
    return worker.forInputParameter(this, param);
  }
}
