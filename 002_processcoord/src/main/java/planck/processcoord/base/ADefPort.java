/*
 * Holds the state shared by every port definition of an element definition: description, name
 * formula, port-count limits, XOR grouping, and the internal and unknown flags. On construction it
 * registers itself in the owner's port-definition array. Subclasses supply the kind-specific port
 * factory and transmit logic. createPort(pe, grpNr) ties these together: it creates the group,
 * derives the name, then calls the subclass factory. createPortName expands a "{}" placeholder in
 * the name by evaluating the formula through the inner Parameter callback.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.Evaluate;
import planck.processcoord.ToString;
import planck.processcoord.Utils;
import planck.processcoord.base.worker.GroupDefOfIndex;
import planck.processcoord.base.worker.GroupDefOfInnerDef;
import planck.processcoord.base.worker.GroupIndexOfDefGroup;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IElementDef;
import planck.processcoord.dmcix.IPipelineElement;

public abstract class ADefPort extends ANamed implements IDefPort
{
  private static final long serialVersionUID = -4876836922987255607L;

  String mDescription;
  /**
   * Only a formula containing "$" triggers name substitution in createPortName.
   */
  String mFormula;
  private boolean mInternal;
  int mMinPorts;
  int mMaxPorts;

  /**
   * This owner is fixed. moveTo, remove and restore all act on its mPortDefs, and replicaPortDef
   * never changes it.
   */
  public final AElementDef mParentElementDef;
  boolean mUnknown;
  private int mXORCase;
  private int mXORGroup;

  /**
   * Registration happens inside the constructor, so the definition is listed in the owner's array
   * before any subclass fields are set.
   */
  ADefPort(AElementDef elemDef)
  {
    mParentElementDef = elemDef;
    addToArray(elemDef.mPortDefs, this);
  }

  ADefPort(BaseID id, AElementDef elemDef)
  {
    super(id);
    mParentElementDef = elemDef;
    addToArray(elemDef.mPortDefs, this);
  }

  public String catchGroup(String name)
  {
    return mParentElementDef.catchGroup(this, name);
  }

  public APort<?> createPort(APipelineElement<?> pe, int grpNr)
  {
    // The group is created first, and the same grpNr then becomes the index substituted into the
    // name.
    FGroup grp = pe.createGroup(getDefGroupObj(), grpNr);
    String name = createPortName(pe, grpNr);
    return createPort(pe, name, grp);
  }

  public abstract APort<?> createPort(APipelineElement<?> pe, String name, FGroup grp);

  public String createPortName(IPipelineElement<?> pe, int index)
  {
    return createPortName(pe, Integer.toString(index));
  }

  public String createPortName(IPipelineElement<?> pe, String index)
  {
    String name = getName();
    // Substitution happens only when the formula uses a $ variable and the index is not the
    // literal "$index". Otherwise the raw name, braces included, comes back, which is how transmit
    // templates keep the placeholder.
    if (mFormula != null && mFormula.indexOf('$') >= 0 && !"$index".equals(index))
    {
      int pos = name.indexOf("{}");
      // A name without "{}" is returned unchanged even though the formula has variables.
      if (pos < 0)
        return name;
      StringBuffer sb = new StringBuffer();
      sb.append(name.substring(0, pos));
      // A null or empty index removes the braces without evaluating. Example: "out{}" becomes
      // "out".
      if (index != null && index.length() > 0)
        sb.append(Evaluate.get(mFormula, new Parameter(getParentElementDef(), index, pe)));
      // pos skips the two brace characters, and the tail is appended only if text follows.
      // Example: "in{}x" with the formula evaluating to 3 gives "in3x".
      if (name.length() > (pos += 2))
        sb.append(name.substring(pos));
      return sb.toString();
    }
    else
    {
      return name;
    }
  }

  public abstract ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, APipelineElement<?> innerPE, String innerIndex);

  public abstract ADefPort createTransmitDefPort(FSubpipelineDef subDef, String name, String formula, String type, ADefNormalGroup grp,
                                                 int minPorts, int maxPorts, APipelineElement<?> innerPE, String innerIndex);

  public ADefPort createTransmitDefPortIdx(FSubpipelineDef subDef, APipelineElement<?> pe)
  {
    String name = pe.getName() + '_' + this.getName();
    // Wraps the placeholder in parentheses unless it is already wrapped. Example: element "sub"
    // and port "in{}" give "sub_in({})".
    if (!name.contains("({})"))
    {
      name = name.replace("{}", "({})");
    }
    String form = getFormula();
    // Passing the literal "$index" keeps createPortName from substituting, so the transmit name
    // stays a template. Without a $ formula, an empty index is passed.
    String index = (form == null || form.indexOf('$') < 0) ? "" : "$index";
    return createTransmitDefPort(subDef, name, pe, index);
  }

  public abstract void createTransmitDefPortIf(FSubpipelineDef subDef, APipelineElement<?> innerPE, String innerIndex);

  ADefNormalGroup createTransmitGrp(FSubpipelineDef subDef, APipelineElement<?> innerPE)
  {
    // Reuses a group definition the subpipeline already holds for this inner element and group,
    // and creates one only when none is found.
    ADefNormalGroup grpDef = (ADefNormalGroup) GroupDefOfInnerDef.get(subDef, innerPE, getDefGroupObj());
    if (grpDef == null)
      grpDef = subDef.createTransmitGroupDef(getDefGroupObj(), innerPE);
    return grpDef;
  }

  public abstract ADefGroup getDefGroupObj();

  public String getDescription()
  {
    return mDescription;
  }

  public String getFormula()
  {
    return mFormula;
  }

  public int getMaxPorts()
  {
    return mMaxPorts;
  }

  public int getMinPorts()
  {
    return mMinPorts;
  }

  public IElementDef getParentElementDef()
  {
    return mParentElementDef;
  }

  public AElementDef getParentElementDefObj()
  {
    return mParentElementDef;
  }

  public int getXORCase()
  {
    return mXORCase;
  }

  public int getXORGroup()
  {
    return mXORGroup;
  }

  public abstract boolean isData();

  public boolean isInternal()
  {
    return mInternal;
  }

  public boolean isUnknown()
  {
    return mUnknown;
  }

  public void moveTo(int pos)
  {
    moveTo(mParentElementDef.mPortDefs, this, pos);
  }

  public void pack()
  {
  }

  public void remove()
  {
    remove(mParentElementDef.mPortDefs, this);
  }

  public abstract void replica(AElementDef elemDef);

  void replicaPortDef(ADefPort dst)
  {
    // Every field except the owner is copied. The destination received its owner at construction.
    ANamed.rename(dst, getName());
    dst.mDescription = mDescription;
    dst.mFormula = mFormula;
    dst.mInternal = mInternal;
    dst.mMinPorts = mMinPorts;
    dst.mMaxPorts = mMaxPorts;
    dst.mUnknown = mUnknown;
    dst.mXORCase = mXORCase;
    dst.mXORGroup = mXORGroup;
  }

  public void restore()
  {
    restore(mParentElementDef.mPortDefs, this);
  }

  public abstract void setDataType(String type);

  public void setDescription(String description)
  {
    mDescription = description;
  }

  public void setFormula(String formula)
  {
    mFormula = formula;
  }

  public abstract void setInner(boolean inner);

  public void setInternal(boolean internal)
  {
    mInternal = internal;
  }

  public void setPortLimits(int minPorts, int maxPorts)
  {
    mMinPorts = minPorts;
    mMaxPorts = maxPorts;
  }

  public void setXOR(int xorGroup, int xorCase)
  {
    mXORGroup = xorGroup;
    mXORCase = xorCase;
  }


  public String toString()
  {
    ToString sb = new ToString(this);
    sb.append(getType()); sb.append(getName()); sb.append(getDataType());
    return sb.toString();
  }

  /**
   * Answers variable lookups made by Evaluate while it computes a port-name formula.
   */
  private final class Parameter implements Evaluate.Callback
  {
    private IElementDef mElementDef;
    private String mIndex;
    private IPipelineElement<?> mPE;
    
    public Parameter(IElementDef elementDef, String index, IPipelineElement<?> pe)
    {
      mElementDef = elementDef;
      mIndex = index;
      mPE = pe;
    }

    public String paramter(String key)
    {
      // The "index" key returns the index string given to createPortName.
      if ("index".equals(key))
        return mIndex;
      if (mPE != null)
      {
        // A key that parses to a positive integer names a group definition of the element, and the
        // answer is that group's index on the pipeline element. Any other key, or a null element,
        // yields "0".
        int grpIdx = Utils.parseInteger(key, 0);
        if (grpIdx > 0)
        {
          IDefGroup defGrp = GroupDefOfIndex.get(mElementDef, grpIdx);
          return Integer.toString(GroupIndexOfDefGroup.get(mPE, defGrp));
        }
      }
      return "0";
    }
  }
}
