/*
 * Lets a caller branch on the kind of an element definition without casts. The definition's accept
 * hands itself and the caller's parameter to the matching method and returns that method's result.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IControlDef;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.ISubpipelineDef;

/**
 * Visitor of element definitions, one method per kind.
 */
public interface IElementDefWorker<R, P>
{
  /**
   * Control definitions get one method per control type, twelve in all, while IElementWorker has
   * the single forControl.
   */
  R forCtrlDefBifurcation(IControlDef ctrlDef, P param);

  R forCtrlDefComparison(IControlDef ctrlDef, P param);

  R forCtrlDefConcentrator(IControlDef ctrlDef, P param);

  R forCtrlDefCounter(IControlDef ctrlDef, P param);

  R forCtrlDefInteraction(IControlDef ctrlDef, P param);

  R forCtrlDefList(IControlDef ctrlDef, P param);

  R forCtrlDefListBifurcation(IControlDef ctrlDef, P param);

  R forCtrlDefListLoop(IControlDef ctrlDef, P param);

  R forCtrlDefLoop(IControlDef ctrlDef, P param);

  R forCtrlDefPlot(IControlDef ctrlDef, P param);

  R forCtrlDefProxy(IControlDef ctrlDef, P param);

  R forCtrlDefSampler(IControlDef ctrlDef, P param);

  R forModDef(IModuleDef modDef, P param);

  R forSubDef(ISubpipelineDef subDef, P param);
}
