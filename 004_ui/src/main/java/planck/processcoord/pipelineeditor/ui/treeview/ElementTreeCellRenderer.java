package planck.processcoord.pipelineeditor.ui.treeview;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Shows a palette entry with its name, its icon and its description as tooltip; greyed when it or
 * a node above it is disabled.
 */
public class ElementTreeCellRenderer extends DefaultTreeCellRenderer {
  
  private static final long serialVersionUID = 2650981063062787337L;
  
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    setToolTipText(null);
    if (value instanceof ElementTreeNode) {
      ANode elem = ((ElementTreeNode) value).getElementObject();
      Icon icon = elem.getIcon();
      if (icon != null) {
        setIcon(icon);
      }
      setToolTipText(elem.getDescription());
      boolean enabled = tree.isEnabled();
      for (TreeNode n = (TreeNode) value; n instanceof ElementTreeNode; n = n.getParent()) {
        enabled &= ((ElementTreeNode) n).isEnabled();
      }
      setEnabled(enabled);
    }
    return this;
  }
}
