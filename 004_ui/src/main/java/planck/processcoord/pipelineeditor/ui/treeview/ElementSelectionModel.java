package planck.processcoord.pipelineeditor.ui.treeview;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import planck.processcoord.Utils;

/**
 * Selection model of the ElementTree.
 */
public class ElementSelectionModel extends DefaultTreeSelectionModel {
  
  private static final long serialVersionUID = -7561151054083562710L;
  
  private static final Logger LOGGER = Logger.getLogger(ElementSelectionModel.class.getName());
  
  /**
   * ignores selection paths whose first element is the "Pipelines" node
   */
  @Override
  public void setSelectionPath(TreePath p) {
    // A null path is ignored and leaves the current selection unchanged. The first component
    // under the hidden root is tested; if it is not an ElementTreeNode, the cast error is logged
    // and the path is still selected.
    if (p != null) {
      Object obj = p.getPathComponent(1);
      if (obj != null) {
        try {
          ElementTreeNode node = (ElementTreeNode) obj;
          ANode elem = node.getElementObject();
          if (elem.getName().equals("Pipelines")) {
            return;
          }
        } catch (ClassCastException ex) {
          Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
        }
      }
      super.setSelectionPath(p);
    }
  }
}
