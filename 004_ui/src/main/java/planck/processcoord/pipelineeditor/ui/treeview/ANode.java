package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.Icon;

import planck.processcoord.basics.dmci.PipelineElement;

/**
 * An entry of the element palette.
 */
public abstract class ANode {
  
  public abstract String getName();
  
  /**
   * @return the tooltip text, or null
   */
  public String getDescription() {
    return null;
  }
  
  /**
   * @return the icon, or null for the tree's own
   */
  public Icon getIcon() {
    return null;
  }
  
  @Override
  public String toString() {
    return getName();
  }
  
  /**
   * @return a new element for a board, named after the entry, or null when the entry gives none
   */
  PipelineElement createElement() {
    return null;
  }
  
  /**
   * Reads what the entry shows from its source; the ElementDefRefresher runs it.
   */
  void refresh() {
  }
}
