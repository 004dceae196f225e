/*
 * Subpipeline definition that owns a pipeline definition for its inner elements and builds
 * transmit group and port definitions that mirror groups and ports of those inner elements.
 * createTransmitGroupDef numbers a new group after the highest existing group number. The four
 * createTransmit methods each build a transmit port definition of one kind, then set its formula
 * and port limits through limits. Each transmit class is an ordinary port definition of that kind
 * that also holds the inner element, the inner port definition and an inner index, and its accept
 * routes to the transmit variant of the worker method.
 */
package planck.processcoord.base;

import planck.processcoord.Utils;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IPipelineDef;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IElementDefWorker;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;

/**
 * Definition of a subpipeline: its own pipeline, and transmit port definitions that publish ports
 * of its inner elements.
 */
public class FSubpipelineDef extends AElementDef implements ISubpipelineDef
{
  private static final long serialVersionUID = 1L;

  /**
   * Made with the definition and never replaced; getPipeDef and getPipeDefObj return this same
   * object, typed as interface or as the concrete class.
   */
  private final FPipelineDef mPipeDef = new FPipelineDef();

  public FSubpipelineDef(String name)
  {
    super(name, ElementTyp.SUBPIPELINE);
  }

  public <R, P> R accept(IElementDefWorker<R, P> worker, P param)
  {
    return worker.forSubDef(this, param);
  }

  public IPipelineDef getPipeDef()
  {
    return mPipeDef;
  }

  /**
   * The pipeline holding the inner elements.
   */
  public FPipelineDef getPipeDefObj()
  {
    return mPipeDef;
  }

  /**
   * Makes the group that stands for an inner element's group; it takes the next free number.
   */
  ADefNormalGroup createTransmitGroupDef(ADefGroup innerGrpDef, APipelineElement<?> innerPE)
  {
    // Starts at 0, so a definition holding only the default group "0" gets "1"; with groups "0",
    // "1" and "3" the maximum is 3 and the new group is "4", so gaps are never refilled.
    int nr = 0;
    for (ADefGroup grp : mGroupDefs)
      nr = Math.max(nr, Utils.parseInteger(grp.getName()));
    return new FTransmitDefGroup(this, Integer.toString(nr + 1), innerGrpDef, innerPE);
  }

  ADefPort createTransmitInputDataDef(String name, String formula, String type, ADefNormalGroup grp, int minPorts,
                                      int maxPorts, APipelineElement<?> innerPE, ADefInputData innerDef, String innerIndex)
  {
    // The port definition is built for this definition through the ordinary data input
    // constructor, then limits sets formula and bounds before it is returned.
    return limits(new TransmitInputData(this, name, grp, type, innerPE, innerDef, innerIndex), formula, minPorts, maxPorts);
  }

  ADefPort createTransmitInputParameterDef(String name, String formula, String type, ADefNormalGroup grp, int minPorts,
                                           int maxPorts, APipelineElement<?> innerPE, ADefInputParameter innerDef, String innerIndex)
  {
    return limits(new TransmitInputParameter(this, name, grp, type, innerPE, innerDef, innerIndex), formula, minPorts, maxPorts);
  }

  ADefPort createTransmitOutputDataDef(String name, String formula, String type, ADefNormalGroup grp, int minPorts,
                                       int maxPorts, APipelineElement<?> innerPE, ADefOutputData innerDef, String innerIndex)
  {
    return limits(new TransmitOutputData(this, name, grp, type, innerPE, innerDef, innerIndex), formula, minPorts, maxPorts);
  }

  ADefPort createTransmitOutputParameterDef(String name, String formula, String type, ADefNormalGroup grp, int minPorts,
                                            int maxPorts, APipelineElement<?> innerPE, ADefOutputParameter innerDef, String innerIndex)
  {
    return limits(new TransmitOutputParameter(this, name, grp, type, innerPE, innerDef, innerIndex), formula, minPorts, maxPorts);
  }

  /**
   * Applies the formula and the minimum and maximum port counts to a freshly made definition and
   * returns it, so each factory stays one expression; the values pass through unchecked here.
   */
  private static ADefPort limits(ADefPort def, String formula, int minPorts, int maxPorts)
  {
    def.setFormula(formula);
    def.setPortLimits(minPorts, maxPorts);
    return def;
  }

  /**
   * Data input transmit definition; replica is inherited from FDefInputData, so a copy made from
   * it is a plain data input definition without the inner references.
   */
  private static final class TransmitInputData extends FDefInputData implements ITransmitDefPort<ADefInputData>
  {
    private static final long serialVersionUID = 1L;
    private final APipelineElement<?> mInnerPE;
    private final ADefInputData mInnerDef;
    private final String mInnerIndex;

    TransmitInputData(FSubpipelineDef def, String name, ADefNormalGroup grp, String type, APipelineElement<?> innerPE,
                  ADefInputData innerDef, String innerIndex)
    {
      super(def, name, grp, type);
      mInnerPE = innerPE;
      mInnerDef = innerDef;
      mInnerIndex = innerIndex;
    }

    /**
     * Overrides the inherited forSimpleDefInputData dispatch, so workers can tell a transmit port
     * from a plain one.
     */
    public <R, P> R accept(IPortDefWorker<R, P> worker, P param)
    {
      return worker.forTransmitDefInputData(this, param);
    }

    public ADefInputData getInnerDefPortObj()
    {
      return mInnerDef;
    }

    public APipelineElement<?> getInnerElementObj()
    {
      return mInnerPE;
    }

    public String getInnerIndex()
    {
      return mInnerIndex;
    }
  }

  /**
   * Parameter input transmit definition; its inherited replica also yields a plain parameter input
   * definition without the inner references.
   */
  private static final class TransmitInputParameter extends FDefInputParameter implements ITransmitDefPort<ADefInputParameter>
  {
    private static final long serialVersionUID = 1L;
    private final APipelineElement<?> mInnerPE;
    private final ADefInputParameter mInnerDef;
    private final String mInnerIndex;

    TransmitInputParameter(FSubpipelineDef def, String name, ADefNormalGroup grp, String type, APipelineElement<?> innerPE,
                  ADefInputParameter innerDef, String innerIndex)
    {
      super(def, name, grp, type);
      mInnerPE = innerPE;
      mInnerDef = innerDef;
      mInnerIndex = innerIndex;
    }

    /**
     * Overrides the inherited forSimpleDefInputParameter dispatch, so workers can tell a transmit
     * port from a plain one.
     */
    public <R, P> R accept(IPortDefWorker<R, P> worker, P param)
    {
      return worker.forTransmitDefInputParameter(this, param);
    }

    public ADefInputParameter getInnerDefPortObj()
    {
      return mInnerDef;
    }

    public APipelineElement<?> getInnerElementObj()
    {
      return mInnerPE;
    }

    public String getInnerIndex()
    {
      return mInnerIndex;
    }
  }

  /**
   * Data output transmit definition; its inherited replica also yields a plain data output
   * definition without the inner references.
   */
  private static final class TransmitOutputData extends FDefOutputData implements ITransmitDefPort<ADefOutputData>
  {
    private static final long serialVersionUID = 1L;
    private final APipelineElement<?> mInnerPE;
    private final ADefOutputData mInnerDef;
    private final String mInnerIndex;

    TransmitOutputData(FSubpipelineDef def, String name, ADefNormalGroup grp, String type, APipelineElement<?> innerPE,
                  ADefOutputData innerDef, String innerIndex)
    {
      super(def, name, grp, type);
      mInnerPE = innerPE;
      mInnerDef = innerDef;
      mInnerIndex = innerIndex;
    }

    /**
     * Overrides the inherited forSimpleDefOutputData dispatch, so workers can tell a transmit port
     * from a plain one.
     */
    public <R, P> R accept(IPortDefWorker<R, P> worker, P param)
    {
      return worker.forTransmitDefOutputData(this, param);
    }

    public ADefOutputData getInnerDefPortObj()
    {
      return mInnerDef;
    }

    public APipelineElement<?> getInnerElementObj()
    {
      return mInnerPE;
    }

    public String getInnerIndex()
    {
      return mInnerIndex;
    }
  }

  /**
   * Parameter output transmit definition; its inherited replica also yields a plain parameter
   * output definition without the inner references.
   */
  private static final class TransmitOutputParameter extends FDefOutputParameter implements ITransmitDefPort<ADefOutputParameter>
  {
    private static final long serialVersionUID = 1L;
    private final APipelineElement<?> mInnerPE;
    private final ADefOutputParameter mInnerDef;
    private final String mInnerIndex;

    TransmitOutputParameter(FSubpipelineDef def, String name, ADefNormalGroup grp, String type, APipelineElement<?> innerPE,
                  ADefOutputParameter innerDef, String innerIndex)
    {
      super(def, name, grp, type);
      mInnerPE = innerPE;
      mInnerDef = innerDef;
      mInnerIndex = innerIndex;
    }

    /**
     * Overrides the inherited forSimpleDefOutputParameter dispatch, so workers can tell a transmit
     * port from a plain one.
     */
    public <R, P> R accept(IPortDefWorker<R, P> worker, P param)
    {
      return worker.forTransmitDefOutputParameter(this, param);
    }

    public ADefOutputParameter getInnerDefPortObj()
    {
      return mInnerDef;
    }

    public APipelineElement<?> getInnerElementObj()
    {
      return mInnerPE;
    }

    public String getInnerIndex()
    {
      return mInnerIndex;
    }
  }
}
