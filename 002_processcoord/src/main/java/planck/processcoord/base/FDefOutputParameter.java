/*
 * Parameter output port definition that keeps a data type and an inner flag; replica rebuilds it
 * in another element definition, finding or making the group of the same number there.
 */
package planck.processcoord.base;

import planck.processcoord.Utils;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * A parameter output port definition of a module or control definition.
 */
public class FDefOutputParameter extends ADefOutputParameter
{
  private static final long serialVersionUID = 1L;

  private String mDataType;

  private boolean mInner;

  public FDefOutputParameter(AElementDef elemDef, String name, ADefNormalGroup grpDef, String dataType)
  {
    super(elemDef, grpDef);
    rename(this, name);
    mDataType = dataType;
  }

  public <R, P> R accept(IPortDefWorker<R, P> worker, P param)
  {
    return worker.forSimpleDefOutputParameter(this, param);
  }

  public String getDataType()
  {
    return mDataType;
  }

  /**
   * Copies this definition into elemDef, into its group of the same number.
   */
  public void replica(AElementDef elemDef)
  {
    // The group name is parsed by Utils.parseInteger, so a definition in group "2" lands in group
    // 2 of elemDef, which createGroupDef makes when missing.
    ADefNormalGroup grp = elemDef.createGroupDef(Utils.parseInteger(mGroupDef.getName()));
    FDefOutputParameter dst = new FDefOutputParameter(elemDef, getName(), grp, mDataType);
    replicaOutputParameterDef(dst);
    // The inner flag is copied after construction because the constructor takes no such argument.
    dst.mInner = mInner;
  }

  public void setDataType(String type)
  {
    mDataType = type;
  }

  public void setInner(boolean inner)
  {
    mInner = inner;
  }
}
