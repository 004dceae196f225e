/*
 * Defines an input port that carries data. It builds concrete input-data ports on a pipeline
 * element. It reports INPUT_DATA as its own kind and OUTPUT_DATA as the kind it connects to. It
 * also asks a subpipeline definition for transmit definitions that relay an inner element's port
 * outward. createTransmitDefPortIf first looks up the inner element's input-data port of the same
 * name, and forwards only when that port is absent or unconnected.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.base.worker.PortOfName;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IPort;

public abstract class ADefInputData extends ADefInput implements IDefInputData
{
  private static final long serialVersionUID = -5404759502324772194L;

  /**
   * Starts as null. replicaInputDataDef hands the same object to the copy by reference.
   */
  AGenericDefInput mGeneric;

  /**
   * Only the constructor that takes a group sets this, so getDefGroup and getDefGroupObj can
   * return null.
   */
  protected ADefNormalGroup mGroupDef;

  ADefInputData(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefInputData(AElementDef elemDef, ADefNormalGroup grpDef)
  {
    super(elemDef);
    mGroupDef = grpDef;
  }

  ADefInputData(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }

  public FInputData createPort(APipelineElement<?> pe, String name, FGroup grp)
  {
    return pe.createInputData(name, this, grp);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, APipelineElement<?> innerPE, String innerIndex)
  {
    ADefNormalGroup grpDef = createTransmitGrp(subDef, innerPE);
    // The transmit definition inherits this definition's formula, data type and port limits, and
    // gets this as the inner definition it relays.
    return subDef.createTransmitInputDataDef(name, mFormula, getDataType(), grpDef, mMinPorts, mMaxPorts, innerPE, this, innerIndex);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, String formula, String type, ADefNormalGroup grp,
                                        int minPorts, int maxPorts, APipelineElement<?> innerPE, String innerIndex)
  {
    return subDef.createTransmitInputDataDef(name, formula, type, grp, minPorts, maxPorts, innerPE, this, innerIndex);
  }

  public void createTransmitDefPortIf(FSubpipelineDef subDef, APipelineElement<?> innerPE, String innerIndex)
  {
    IPort innerPort = PortOfName.getInputData(innerPE, this.getName());
    // Only a missing or unconnected inner port gets a transmit definition. Example: inner element
    // "filter" with port "in" produces the name "filter_in".
    if (innerPort == null || !innerPort.isConnected())
    {
      String name = innerPE.getName() + '_' + this.getName();
      createTransmitDefPort(subDef, name, innerPE, innerIndex);
    }
  }

  public PortDefType getConnectType()
  {
    return PortDefType.OUTPUT_DATA;
  }

  public IDefGroup getDefGroup()
  {
    return mGroupDef;
  }

  public ADefGroup getDefGroupObj()
  {
    return mGroupDef;
  }

  public IDefGeneric getGeneric()
  {
    return mGeneric;
  }

  public AGenericDefInput getGenericObj()
  {
    return mGeneric;
  }

  public PortDefType getType()
  {
    return PortDefType.INPUT_DATA;
  }

  public boolean isData()
  {
    return true;
  }

  @Override
  public boolean isType(PortDefType type)
  {
    return type == PortDefType.INPUT_DATA || type == PortDefType.INPUTS || type == PortDefType.ALL;
  }

  void replicaInputDataDef(ADefInputData dst)
  {
    // Base port fields are copied first, then the generic reference is shared, not duplicated.
    replicaPortDef(dst);
    dst.mGeneric = mGeneric;
  }

  public void setGeneric(AGenericDefInput generic)
  {
    mGeneric = generic;
  }
}
