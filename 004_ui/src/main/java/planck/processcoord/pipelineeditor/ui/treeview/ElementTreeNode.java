package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the element palette, holding its entry; a disabled node is shown greyed with all
 * below it.
 */
public class ElementTreeNode extends DefaultMutableTreeNode {
  
  private static final long serialVersionUID = -3326311339454451014L;
  
  private boolean mEnabled = true;
  
  public ElementTreeNode(ANode elem) {
    super(elem);
  }
  
  public ANode getElementObject() {
    return (ANode) getUserObject();
  }
  
  public boolean isEnabled() {
    return mEnabled;
  }
  
  public void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }
}
