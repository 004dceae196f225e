/*
 * Pairs a pipeline definition with a pipeline configuration: each setter stores a reference that
 * the matching getter returns, and both stay null until set.
 */
package planck.processcoord.basics.xml;

public class XmlPipelinedescription implements planck.processcoord.basics.dmci.Pipelinedescription {
  private static final long serialVersionUID = -916584536921340973L;
  public XmlPipelinedescription()
  {
  }

  /**
   * Package-visible, so classes in this package can read or replace them without the accessors.
   */
  planck.processcoord.basics.dmci.Pipelineconfiguration conf;
  planck.processcoord.basics.dmci.Pipelinedefinition def;

  public planck.processcoord.basics.dmci.Pipelineconfiguration getPipelineconfiguration()
  {
    return conf;
  }
  public planck.processcoord.basics.dmci.Pipelinedefinition getPipelinedefiniton()
  {
      return def;
  }
  public void setPipelineconfiguration(planck.processcoord.basics.dmci.Pipelineconfiguration pc)
  {
    conf = pc;
  }
  public void setPipelinedefinition(planck.processcoord.basics.dmci.Pipelinedefinition pd)
  {
    def = pd;
  }
}
