/*
 * Palette entry of a subpipeline definition file, named after its IPri source. It gives no
 * element, so a click on a board with it chosen inserts nothing.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.Icon;

import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.medium.IPri;

/**
 * The palette entry of a subpipeline definition.
 */
public class PipelineNode extends ANode {
  
  private IPri mSrc;
  
  public PipelineNode(IPri src) {
    this.mSrc = src;
  }
  
  @Override
  public Icon getIcon() {
    return ElementTyp.SUBPIPELINE.getIcon();
  }
  
  @Override
  public String getName() {
    return mSrc.getName();
  }
}
