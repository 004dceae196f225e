/*
 * Data input port of a pipeline element; isType answers true only for INPUT_DATA, and accept sends
 * workers to forInputData.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IInputData;
import planck.processcoord.dmcix.dispatch.IPortWorker;

public class FInputData extends APort<ADefInputData> implements IInputData
{
  FInputData(String name, ADefInputData def, APipelineElement<?> parent, FGroup grp)
  {
    super(name, def, parent, grp);
  }

  public boolean isType(PortType type)
  {
    return type == PortType.INPUT_DATA;
  }

  public <R, P> R accept(IPortWorker<R, P> worker, P param)
  {
    return worker.forInputData(this, param);
  }
}
