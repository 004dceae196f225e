/*
 * Defines an output port that carries data. It creates output-data ports on a pipeline element and
 * reports INPUT_DATA as the kind it connects to. Its transmit methods expose an inner element's
 * output through a subpipeline definition. The conditional variant skips any inner port that
 * already has a connection. A generic output definition and an optional group are held here and
 * shared by reference with replicas.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.base.worker.PortOfName;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IPort;

public abstract class ADefOutputData extends ADefOutput implements IDefOutputData
{
  private static final long serialVersionUID = -8234012995690185041L;

  /**
   * Starts as null. replicaOutputDataDef shares this reference rather than copying the object.
   */
  AGenericDefOutput mGeneric;

  /**
   * Set only by the constructor that takes a group, otherwise null.
   */
  protected ADefNormalGroup mGroupDef;

  ADefOutputData(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefOutputData(AElementDef elemDef, ADefNormalGroup grpDef)
  {
    super(elemDef);
    mGroupDef = grpDef;
  }

  ADefOutputData(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }

  public FOutputData createPort(APipelineElement<?> pe, String name, FGroup grp)
  {
    return pe.createOutputData(name, this, grp);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, APipelineElement<?> innerPE, String innerIndex)
  {
    ADefNormalGroup grpDef = createTransmitGrp(subDef, innerPE);
    // createTransmitGrp runs first so the transmit definition joins a group mirroring this one on
    // the inner element.
    return subDef.createTransmitOutputDataDef(name, mFormula, getDataType(), grpDef, mMinPorts, mMaxPorts, innerPE, this, innerIndex);
  }

  public ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, String formula, String type, ADefNormalGroup grp,
                                        int minPorts, int maxPorts, APipelineElement<?> innerPE, String innerIndex)
  {
    return subDef.createTransmitOutputDataDef(name, formula, type, grp, minPorts, maxPorts, innerPE, this, innerIndex);
  }

  public void createTransmitDefPortIf(FSubpipelineDef subDef, APipelineElement<?> innerPE, String innerIndex)
  {
    IPort innerPort = PortOfName.getOutputData(innerPE, this.getName());
    // Example: inner element "src" with output "out" yields the transmit name "src_out". This is
    // done only when that port is missing or unconnected.
    if (innerPort == null || !innerPort.isConnected())
    {
      String name = innerPE.getName() + '_' + this.getName();
      createTransmitDefPort(subDef, name, innerPE, innerIndex);
    }
  }

  public PortDefType getConnectType()
  {
    return PortDefType.INPUT_DATA;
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
    return PortDefType.OUTPUT_DATA;
  }

  public boolean isData()
  {
    return true;
  }

  @Override
  public boolean isType(PortDefType type)
  {
    // Matches OUTPUT_DATA, the OUTPUTS family, or ALL, so category queries find this definition
    // too.
    return type == PortDefType.OUTPUT_DATA || type == PortDefType.OUTPUTS || type == PortDefType.ALL;
  }
  
  void replicaOutputDataDef(ADefOutputData dst)
  {
    // The base fields are copied via replicaPortDef, then the generic definition is shared.
    replicaPortDef(dst);
    dst.mGeneric = mGeneric;
  }

  public void setGeneric(AGenericDefOutput generic)
  {
    mGeneric = generic;
  }
}
