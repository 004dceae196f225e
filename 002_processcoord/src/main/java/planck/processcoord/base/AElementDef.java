package planck.processcoord.base;

import java.util.ArrayList;

import planck.processcoord.base.worker.GroupDefOfIndex;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.dispatch.IGroupDefWorker;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * Base of the element definitions. Holds the port definitions and the group definitions; group
 * "0", the default group, is made with the definition.
 */
public abstract class AElementDef extends ANamed implements IElementDef
{
  private static final long serialVersionUID = -2960312838290216476L;

  final ArrayList<ADefPort> mPortDefs = new ArrayList<ADefPort>();

  final ArrayList<ADefGroup> mGroupDefs = new ArrayList<ADefGroup>();

  final ElementTyp mTyp;

  boolean mHideDescription;

  AElementDef(String name, ElementTyp typ)
  {
    rename(this, name);
    mTyp = typ;
    new FSimpleDefGroup(this, "0", true);
  }

  /**
   * Gives the part of a port name that stands for the "{}" of the port definition's name, e.g.
   * "3" for "in3" and "in{}", or null when the name does not fit.
   */
  public String catchGroup(ADefPort portDef, String name)
  {
    String tmpl = portDef.getName();
    int pos = tmpl.indexOf("{}");
    if (pos < 0)
      return null;
    String head = tmpl.substring(0, pos);
    String tail = tmpl.substring(pos + 2);
    if (name.length() < head.length() + tail.length() || !name.startsWith(head) || !name.endsWith(tail))
      return null;
    return name.substring(head.length(), name.length() - tail.length());
  }

  /**
   * Gives the group definition of that number, a new simple group when there is none.
   */
  public ADefNormalGroup createGroupDef(int nr)
  {
    IDefGroup grp = GroupDefOfIndex.get(this, nr);
    return (grp != null) ? (ADefNormalGroup) grp : new FSimpleDefGroup(this, Integer.toString(nr), false);
  }

  public <R, P> R forEachGroupDef(IGroupDefWorker<R, P> worker, P param)
  {
    for (int i = 0; i < mGroupDefs.size(); i++)
    {
      R res = mGroupDefs.get(i).accept(worker, param);
      if (res != null)
        return res;
    }
    return null;
  }

  public <R, P> R forEachPortDef(IPortDefWorker<R, P> worker, P param)
  {
    for (int i = 0; i < mPortDefs.size(); i++)
    {
      R res = mPortDefs.get(i).accept(worker, param);
      if (res != null)
        return res;
    }
    return null;
  }

  public boolean isHideDescription()
  {
    return mHideDescription;
  }
}
