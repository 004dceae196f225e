package planck.processcoord.base;

import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IGroup;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;

/**
 * Base of the ports. A port is connected when a connection of its element's pipeline definition
 * starts or ends at it.
 */
public abstract class APort<D extends ADefPort> implements IPort
{
  private final String mName;

  private final D mDefPort;

  private final APipelineElement<?> mParent;

  private final FGroup mGroup;

  boolean mBlocked;

  APort(String name, D defPort, APipelineElement<?> parent, FGroup grp)
  {
    mName = name;
    mDefPort = defPort;
    mParent = parent;
    mGroup = grp;
  }

  public IDefPort getDefPort()
  {
    return mDefPort;
  }

  public IGroup getGroup()
  {
    return mGroup;
  }

  public String getName()
  {
    return mName;
  }

  public IPipelineElement<?> getParentElement()
  {
    return mParent;
  }

  public boolean isBlocked()
  {
    return mBlocked;
  }

  public boolean isConnected()
  {
    return mParent.mPipeDef.isConnected(this);
  }
}
