package planck.processcoord.base;

import java.io.Serializable;
import java.util.List;

import planck.processcoord.BaseID;

/**
 * Base of the named parts of the model. The static helpers keep a part in its owner's list; remove
 * notes the position, so restore (undo) puts the part back there.
 */
public abstract class ANamed implements Serializable
{
  private static final long serialVersionUID = 6211862313915373716L;

  private final BaseID mID;

  private String mName;

  private int mPos;

  ANamed()
  {
    this(new BaseID());
  }

  ANamed(BaseID id)
  {
    mID = id;
  }

  public String getName()
  {
    return mName;
  }

  static void rename(ANamed obj, String name)
  {
    obj.mName = name;
  }

  static <T extends ANamed> void addToArray(List<T> list, T obj)
  {
    list.add(obj);
  }

  static <T extends ANamed> void moveTo(List<T> list, T obj, int pos)
  {
    list.remove(obj);
    list.add(pos, obj);
  }

  static <T extends ANamed> void remove(List<T> list, T obj)
  {
    ((ANamed) obj).mPos = list.indexOf(obj);
    list.remove(obj);
  }

  static <T extends ANamed> void restore(List<T> list, T obj)
  {
    if (!list.contains(obj))
      list.add(Math.min(Math.max(((ANamed) obj).mPos, 0), list.size()), obj);
  }
}
