/*
 * Control element definition whose accept picks the worker method by comparing its element type
 * against the control types in a fixed order.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IControlDef;
import planck.processcoord.dmcix.dispatch.IElementDefWorker;

/**
 * Definition of a control element; its type chooses the worker method.
 */
public class FControlDef extends AElementDef implements IControlDef
{
  private static final long serialVersionUID = 1L;

  public FControlDef(String name, ElementTyp typ)
  {
    super(name, typ);
  }

  public <R, P> R accept(IElementDefWorker<R, P> worker, P param)
  {
    if (mTyp == ElementTyp.CTRL_COMPARISON)
      return worker.forCtrlDefComparison(this, param);
    if (mTyp == ElementTyp.CTRL_CONCENTRATOR)
      return worker.forCtrlDefConcentrator(this, param);
    if (mTyp == ElementTyp.CTRL_LIST_LOOP)
      return worker.forCtrlDefListLoop(this, param);
    if (mTyp == ElementTyp.CTRL_LOOP)
      return worker.forCtrlDefLoop(this, param);
    if (mTyp == ElementTyp.CTRL_SAMPLER)
      return worker.forCtrlDefSampler(this, param);
    // Any type not matched above, CTRL_PROXY included, reaches forCtrlDefProxy, so a control type
    // not listed here is dispatched as a proxy.
    return worker.forCtrlDefProxy(this, param);
  }
}
