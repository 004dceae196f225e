/*
 * Module element definition, always of type MODULE; its default group "0" comes from the element
 * definition constructor, and accept calls forModDef.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.dispatch.IElementDefWorker;

public class FModuleDef extends AElementDef implements IModuleDef
{
  private static final long serialVersionUID = 1L;

  public FModuleDef(String name)
  {
    super(name, ElementTyp.MODULE);
  }

  public <R, P> R accept(IElementDefWorker<R, P> worker, P param)
  {
    return worker.forModDef(this, param);
  }
}
