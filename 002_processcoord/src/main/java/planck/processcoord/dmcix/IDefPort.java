/*
 * A port definition gives the name template, formula, data type, group and allowed port count of
 * its ports. Callers branch on its kind through accept or isType.
 */
package planck.processcoord.dmcix;

import planck.processcoord.base.PortDefType;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * A port definition of an element definition.
 */
public interface IDefPort
{
  String getName();

  String getDescription();

  String getFormula();

  String getDataType();

  int getMinPorts();

  int getMaxPorts();

  IDefGroup getDefGroup();

  IElementDef getParentElementDef();

  PortDefType getType();

  boolean isType(PortDefType type);

  <R, P> R accept(IPortDefWorker<R, P> worker, P param);
}
