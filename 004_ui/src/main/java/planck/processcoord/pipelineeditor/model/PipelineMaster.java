package planck.processcoord.pipelineeditor.model;

import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * An open pipeline definition, shown on a board under its name.
 */
public class PipelineMaster {
  
  private XmlPipelinedefinition mDef;
  
  public PipelineMaster(XmlPipelinedefinition def) {
    this.mDef = def;
  }
  
  public XmlPipelinedefinition getDefinition() {
    return mDef;
  }
  
  public String getTabName() {
    return mDef.getPiName();
  }
}
