package planck.processcoord.base;

import java.util.ArrayList;

import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.dispatch.IGroupWorker;
import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * Base of the pipeline elements. An element adds itself to its pipeline definition and starts with
 * group 1 of each group definition of its element definition; PortDefMinGroups.scan then gives it
 * its mandatory ports.
 */
public abstract class APipelineElement<D extends IElementDef> implements IPipelineElement<D>
{
  private final String mName;

  private final D mElementDef;

  final FPipelineDef mPipeDef;

  private final ArrayList<APort<?>> mPorts = new ArrayList<APort<?>>();

  private final ArrayList<FGroup> mGroups = new ArrayList<FGroup>();

  APipelineElement(FPipelineDef pipeDef, String name, D elementDef)
  {
    mPipeDef = pipeDef;
    mName = name;
    mElementDef = elementDef;
    pipeDef.mElements.add(this);
    for (ADefGroup grpDef : ((AElementDef) elementDef).mGroupDefs)
      createGroup(grpDef, 1);
  }

  /**
   * Gives the group of that definition and index, made when missing.
   */
  FGroup createGroup(ADefGroup grpDef, int index)
  {
    for (FGroup grp : mGroups)
      if (grp.getDefGroup() == grpDef && grp.getIndex() == index)
        return grp;
    FGroup grp = new FGroup(this, grpDef, index);
    mGroups.add(grp);
    return grp;
  }

  FInputData createInputData(String name, ADefInputData def, FGroup grp)
  {
    return add(new FInputData(name, def, this, grp));
  }

  FInputParameter createInputParameter(String name, ADefInputParameter def, FGroup grp)
  {
    return add(new FInputParameter(name, def, this, grp));
  }

  FOutputData createOutputData(String name, ADefOutputData def, FGroup grp)
  {
    return add(new FOutputData(name, def, this, grp));
  }

  FOutputParameter createOutputParameter(String name, ADefOutputParameter def, FGroup grp)
  {
    return add(new FOutputParameter(name, def, this, grp));
  }

  private <T extends APort<?>> T add(T port)
  {
    mPorts.add(port);
    return port;
  }

  /**
   * Visits a copy of the group list, so workers may add groups.
   */
  public <R, P> R forEachGroup(IGroupWorker<R, P> worker, P param)
  {
    for (FGroup grp : new ArrayList<FGroup>(mGroups))
    {
      R res = worker.forGroup(grp, param);
      if (res != null)
        return res;
    }
    return null;
  }

  /**
   * Visits a copy of the port list, so workers may add ports.
   */
  public <R, P> R forEachPort(IPortWorker<R, P> worker, P param)
  {
    for (APort<?> port : new ArrayList<APort<?>>(mPorts))
    {
      R res = port.accept(worker, param);
      if (res != null)
        return res;
    }
    return null;
  }

  public IControl getCtrlReference()
  {
    return null;
  }

  public D getElementDef()
  {
    return mElementDef;
  }

  public ElementTyp getElementTyp()
  {
    return ((AElementDef) mElementDef).mTyp;
  }

  public String getName()
  {
    return mName;
  }
}
