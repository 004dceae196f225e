/*
 * Callback set for group definitions, where accept picks the method by group kind.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IDefGenericGroup;
import planck.processcoord.dmcix.IDefNormalGroup;

/**
 * Visitor of group definitions, one method per kind.
 */
public interface IGroupDefWorker<R, P>
{
  /**
   * Dynamic, simple and transmit groups share one type and differ only in the method called.
   */
  R forDynamicDefGroup(IDefNormalGroup grpDef, P param);

  R forGenericDefGroup(IDefGenericGroup grpDef, P param);

  R forSimpleDefGroup(IDefNormalGroup grpDef, P param);

  R forTransmitDefGroup(IDefNormalGroup grpDef, P param);
}
