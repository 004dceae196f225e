package planck.processcoord.pipelineeditor.ui.treeview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.pipelineeditor.view.AEditView;

/**
 * Listens to the boards: a click inserts a new element of the palette entry chosen where it
 * was made.
 */
public class InsertHandler extends MouseAdapter {
  
  private ElementTreeModel mModel;
  
  public InsertHandler(ElementTreeModel model) {
    this.mModel = model;
  }
  
  @Override
  public void mouseClicked(MouseEvent e) {
    ANode node = mModel.getNode();
    if (node != null && SwingUtilities.isLeftMouseButton(e)) {
      PipelineElement ele = node.createElement();
      if (ele != null) {
        ((AEditView) e.getSource()).getRouter().insertElement(ele, e.getPoint());
      }
    }
  }
}
