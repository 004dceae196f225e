package planck.processcoord.pipelineeditor.ui.treeview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Makes the entry selected by a click in the palette the one a board inserts.
 */
public class SelectHandler extends MouseAdapter {
  
  private ElementTree mTree;
  
  public SelectHandler(ElementTree tree) {
    this.mTree = tree;
  }
  
  /**
   * Runs after the tree's own handler, so the selection model has already taken or refused the
   * path clicked.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    TreePath p = mTree.getSelectionPath();
    ElementTreeModel model = (ElementTreeModel) mTree.getModel();
    model.setTreeObject(p == null ? null
        : ((ElementTreeNode) p.getLastPathComponent()).getElementObject());
  }
}
