/*
 * Records which inner group definition and inner element a group definition of an outer element
 * definition mirrors, and routes group-definition workers to their transmit-group case.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.dispatch.IGroupDefWorker;

/**
 * A group definition of a subpipeline definition that stands for a group of an inner element.
 */
public class FTransmitDefGroup extends ADefNormalGroup
{
  private static final long serialVersionUID = 1L;

  private final ADefGroup mInnerGrpDef;

  private final APipelineElement<?> mInnerPE;

  FTransmitDefGroup(AElementDef elemDef, String name, ADefGroup innerGrpDef, APipelineElement<?> innerPE)
  {
    super(elemDef, name);
    mInnerGrpDef = innerGrpDef;
    mInnerPE = innerPE;
  }

  public ADefGroup getInnerGroupDefObj()
  {
    return mInnerGrpDef;
  }

  public APipelineElement<?> getInnerElementObj()
  {
    return mInnerPE;
  }

  /**
   * Never default, so ElementDefDefaultGroup reports false for a port whose group is one of these.
   */
  public boolean isDefault()
  {
    return false;
  }

  /**
   * Dispatches to forTransmitDefGroup; GroupDefOfIndex handles that case like the other kinds, by
   * the group's name.
   */
  public <R, P> R accept(IGroupDefWorker<R, P> worker, P param)
  {
    return worker.forTransmitDefGroup(this, param);
  }
}
