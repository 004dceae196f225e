/*
 * Defines an output port that carries a parameter. It mirrors the data output but pairs with
 * INPUT_PARAMETER inputs and reports isData as false. createPort delegates to the pipeline
 * element's output-parameter factory. The transmit helpers hand the formula, type, limits and
 * group to the subpipeline's output-parameter definition factory. Unlike the input-parameter
 * definition, it holds no default or value limits, so a replica receives only the base fields and
 * the generic reference.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.base.worker.PortOfName;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IPort;

public abstract class ADefOutputParameter extends ADefOutput implements IDefOutputParameter
{
  private static final long serialVersionUID = -997726875362884185L;

  /**
   * Null until setGeneric is called. Replicas share the same object.
   */
  AGenericDefOutput mGeneric;

  /**
   * Null when built by a constructor without a group argument.
   */
  protected ADefNormalGroup mGroupDef;

  ADefOutputParameter(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefOutputParameter(AElementDef elemDef, ADefNormalGroup grpDef)
  {
    super(elemDef);
    mGroupDef = grpDef;
  }

  ADefOutputParameter(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }

  public FOutputParameter createPort(APipelineElement<?> pe, String name, FGroup grp)
  {
    return pe.createOutputParameter(name, this, grp);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, APipelineElement<?> innerPE, String innerIndex)
  {
    ADefNormalGroup grpDef = createTransmitGrp(subDef, innerPE);
    // Like the other kinds, this copies the formula, data type and min/max port counts, and passes
    // this as the relayed inner definition.
    return subDef.createTransmitOutputParameterDef(name, mFormula, getDataType(), grpDef, mMinPorts, mMaxPorts, innerPE, this, innerIndex);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, String formula, String type,
                                        ADefNormalGroup grp, int minPorts, int maxPorts,
                                        APipelineElement<?> innerPE, String innerIndex)
  {
    return subDef.createTransmitOutputParameterDef(name, formula, type, grp, minPorts, maxPorts, innerPE, this, innerIndex);
  }

  public void createTransmitDefPortIf(FSubpipelineDef subDef, APipelineElement<?> innerPE, String innerIndex)
  {
    IPort innerPort = PortOfName.getOutputParameter(innerPE, this.getName());
    // Example: element "stat" with parameter "mean" becomes "stat_mean". Nothing is created when
    // the inner port is connected.
    if (innerPort == null || !innerPort.isConnected())
    {
      String name = innerPE.getName() + '_' + this.getName();
      createTransmitDefPort(subDef, name, innerPE, innerIndex);
    }
  }

  public PortDefType getConnectType()
  {
    return PortDefType.INPUT_PARAMETER;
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

  public AGenericDefOutput getGenericObj()
  {
    return mGeneric;
  }

  public PortDefType getType()
  {
    return PortDefType.OUTPUT_PARAMETER;
  }

  public boolean isData()
  {
    return false;
  }

  @Override
  public boolean isType(PortDefType type)
  {
    // Matches its own kind, the OUTPUTS family, or ALL. It does not match the input categories.
    return type == PortDefType.OUTPUT_PARAMETER || type == PortDefType.OUTPUTS || type == PortDefType.ALL;
  }
  
  void replicaOutputParameterDef(ADefOutputParameter dst)
  {
    // Only the base fields and the generic reference are copied. This kind has no parameter
    // bounds.
    replicaPortDef(dst);
    dst.mGeneric = mGeneric;
  }

  public void setGeneric(AGenericDefOutput generic)
  {
    mGeneric = generic;
  }
}
