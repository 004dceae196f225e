package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.Icon;

import planck.processcoord.dmcix.ElementTyp;

/**
 * The palette entry of a new, empty subpipeline.
 */
public class SubpipelineNode extends ANode {
  
  @Override
  public Icon getIcon() {
    return ElementTyp.SUBPIPELINE.getIcon();
  }
  
  @Override
  public String getName() {
    return "new Subpipeline";
  }
}
