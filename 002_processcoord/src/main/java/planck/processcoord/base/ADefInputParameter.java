/*
 * Defines an input port that carries a parameter rather than data. On top of the common port
 * fields it keeps a default value and optional min/max bounds, all as strings. Ports are created
 * through the pipeline element's input-parameter factory, and the connect kind is
 * OUTPUT_PARAMETER. Transmit definitions on a subpipeline are built the same way as for data
 * inputs: a group is found or made, and the definition is delegated to the subpipeline's parameter
 * variant.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.base.worker.PortOfName;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IPort;

public abstract class ADefInputParameter extends ADefInput implements IDefInputParameter
{
  private static final long serialVersionUID = 3916194528263310431L;

  /**
   * Stored as given, unparsed and unvalidated. Null until setDefault is called.
   */
  protected String mDefault;

  /**
   * setValueLimits sets both bounds together without comparing them, so min above max is not
   * rejected here.
   */
  protected String mMaxVal;

  protected String mMinVal;

  protected ADefNormalGroup mGroupDef;

  AGenericDefInput mGeneric;

  ADefInputParameter(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefInputParameter(AElementDef elemDef, ADefNormalGroup grpDef)
  {
    super(elemDef);
    mGroupDef = grpDef;
  }

  ADefInputParameter(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }
  
  public FInputParameter createPort(APipelineElement<?> pe, String name, FGroup grp)
  {
    return pe.createInputParameter(name, this, grp);
  }
  
  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, APipelineElement<?> innerPE, String innerIndex)
  {
    ADefNormalGroup grpDef = createTransmitGrp(subDef, innerPE);
    // This definition's formula, data type and port limits are reused for the transmit definition.
    return subDef.createTransmitInputParameterDef(name, mFormula, getDataType(), grpDef, mMinPorts, mMaxPorts, innerPE, this, innerIndex);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, String formula, String type,
                                        ADefNormalGroup grp, int minPorts, int maxPorts,
                                        APipelineElement<?> innerPE, String innerIndex)
  {
    return subDef.createTransmitInputParameterDef(name, formula, type, grp, minPorts, maxPorts, innerPE, this, innerIndex);
  }

  public void createTransmitDefPortIf(FSubpipelineDef subDef, APipelineElement<?> innerPE, String innerIndex)
  {
    IPort innerPort = PortOfName.getInputParameter(innerPE, this.getName());
    // A connected inner parameter port is left alone. Example: element "calc" with parameter
    // "gain" yields "calc_gain".
    if (innerPort == null || !innerPort.isConnected())
    {
      String name = innerPE.getName() + '_' + this.getName();
      createTransmitDefPort(subDef, name, innerPE, innerIndex);
    }
  }

  public PortDefType getConnectType()
  {
    return PortDefType.OUTPUT_PARAMETER;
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
    return PortDefType.INPUT_PARAMETER;
  }

  /**
   * False separates parameters from data ports, which share the same INPUTS category in isType.
   */
  public boolean isData()
  {
    return false;
  }

  @Override
  public boolean isType(PortDefType type)
  {
    // A definition matches its own kind, the broader INPUTS kind, or ALL. It does not match
    // OUTPUTS.
    return type == PortDefType.INPUT_PARAMETER || type == PortDefType.INPUTS || type == PortDefType.ALL;
  }
  
  void replicaInputParameterDef(ADefInputParameter dst)
  {
    // Parameter-specific values are copied before the base fields. The order does not matter
    // because replicaPortDef touches none of them.
    dst.mGeneric = mGeneric;
    dst.mDefault = mDefault;
    dst.mMinVal = mMinVal;
    dst.mMaxVal = mMaxVal;
    replicaPortDef(dst);
  }

  public void setDefault(String def)
  {
    mDefault = def;
  }

  public void setGeneric(AGenericDefInput generic)
  {
    mGeneric = generic;
  }

  public void setValueLimits(String minVal, String maxVal)
  {
    mMinVal = minVal;
    mMaxVal = maxVal;
  }
}
