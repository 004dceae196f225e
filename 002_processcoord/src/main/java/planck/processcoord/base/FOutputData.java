/*
 * Data output port of a pipeline element; isType answers true only for OUTPUT_DATA, and accept
 * sends workers to forOutputData.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IOutputData;
import planck.processcoord.dmcix.dispatch.IPortWorker;

public class FOutputData extends APort<ADefOutputData> implements IOutputData
{
  FOutputData(String name, ADefOutputData def, APipelineElement<?> parent, FGroup grp)
  {
    super(name, def, parent, grp);
  }

  public boolean isType(PortType type)
  {
    return type == PortType.OUTPUT_DATA;
  }

  public <R, P> R accept(IPortWorker<R, P> worker, P param)
  {
    return worker.forOutputData(this, param);
  }
}
