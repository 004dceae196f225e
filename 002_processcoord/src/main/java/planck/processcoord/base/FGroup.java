/*
 * One group of a pipeline element: a group definition paired with an index, so one definition can
 * appear several times in an element; isDefault is taken from the definition.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IGroup;
import planck.processcoord.dmcix.IPipelineElement;

public class FGroup implements IGroup
{
  private final APipelineElement<?> mParent;

  private final ADefGroup mGrpDef;

  private final int mIndex;

  FGroup(APipelineElement<?> parent, ADefGroup grpDef, int index)
  {
    mParent = parent;
    mGrpDef = grpDef;
    mIndex = index;
  }

  public IDefGroup getDefGroup()
  {
    return mGrpDef;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public IPipelineElement<?> getParentElement()
  {
    return mParent;
  }

  public boolean isDefault()
  {
    return mGrpDef.isDefault();
  }
}
