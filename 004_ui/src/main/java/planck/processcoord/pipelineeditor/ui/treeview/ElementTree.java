/*
 * Single-selection tree over an ElementTreeModel with a hidden root, so its top-level groups show
 * as roots with handles. The constructor sets up a custom renderer, a SelectHandler mouse listener
 * and tooltip registration once.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeSelectionModel;

/**
 * ElementTree
 */
public class ElementTree extends JTree {
  
  private static final long serialVersionUID = 4489767351280793361L;
  
  public ElementTree(ElementTreeModel newModel) {
    super(newModel);
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new ElementTreeCellRenderer());
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    putClientProperty("JTree.lineStyle", "None");
    addMouseListener(new SelectHandler(this));
    ToolTipManager.sharedInstance().registerComponent(this);
  }
  
  
}
