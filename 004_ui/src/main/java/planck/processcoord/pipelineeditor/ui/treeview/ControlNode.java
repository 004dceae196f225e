package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.Icon;

import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.xml.XmlControlElement;
import planck.processcoord.dmcix.ElementTyp;

/**
 * The palette entry of a control element.
 */
public class ControlNode extends ANode {
  
  /**
   * The control types of the pipeline files, as the coordinator reads them
   * (PipelineRun.checkElements); a proxy has none, it lives inside a control's subpipeline.
   */
  private static final Object[][] TYPES = {
    {ElementTyp.CTRL_LOOP, Integer.valueOf(1)},
    {ElementTyp.CTRL_COMPARISON, Integer.valueOf(6)},
    {ElementTyp.CTRL_CONCENTRATOR, Integer.valueOf(7)},
    {ElementTyp.CTRL_LIST_LOOP, Integer.valueOf(8)},
    {ElementTyp.CTRL_SAMPLER, Integer.valueOf(11)}};
  
  private ElementTyp mTyp;
  
  public ControlNode(ElementTyp typ) {
    this.mTyp = typ;
  }
  
  @Override
  public Icon getIcon() {
    return mTyp.getIcon();
  }
  
  @Override
  public String getName() {
    return mTyp.getName();
  }
  
  @Override
  PipelineElement createElement() {
    for (int i = 0; i < TYPES.length; i++) {
      if (TYPES[i][0] == mTyp) {
        XmlControlElement ctrl = new XmlControlElement();
        ctrl.setType(((Integer) TYPES[i][1]).intValue());
        ctrl.setPEName(mTyp.getName().toLowerCase().replace(' ', '_'));
        return ctrl;
      }
    }
    return null;
  }
}
