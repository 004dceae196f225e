/*
 * Shows one scroll-wrapped edit view per router as bottom-aligned tabs and keeps the tabs in step
 * with router events. routerAdded fetches or creates the view through the controller and adds a
 * tab only if no tab holds that view yet. routerRemoved drops the tab and then the controller's
 * view. routerChanged selects the controller's index for the router, which relies on the
 * controller and the tabs listing routers in the same order. Every selection, whether made
 * directly or through routerChanged, is also reported to the controller as the active index.
 */
package planck.processcoord.pipelineeditor.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

import planck.processcoord.pipelineeditor.controller.AViewController;
import planck.processcoord.pipelineeditor.model.IRouterListener;
import planck.processcoord.pipelineeditor.model.RouterEvent;
import planck.processcoord.pipelineeditor.model.grid.GridRouter;
import planck.processcoord.pipelineeditor.view.AEditView;

public class TabbedView extends JTabbedPane implements IRouterListener {
  
  private static final long serialVersionUID = -3909502959310556766L;
  
  public AViewController mController;
  
  public TabbedView(AViewController c) {
    super(JTabbedPane.BOTTOM);
    this.mController = c;
  }
  
  /**
   * Wraps the view in a scroll pane and hands the pane to the view's addRuler. It sets 32 pixels
   * per scroll-arrow step on both bars before appending the tab at the end.
   */
  private void addView(String name, AEditView view) {
    DefEditScroll s = new DefEditScroll(view);
    view.addRuler(s);
    s.getVerticalScrollBar().setUnitIncrement(32);
    s.getHorizontalScrollBar().setUnitIncrement(32);
    addTab(name, s);
  }
  
  /**
   * Searches the tabs that hold a DefEditScroll and compares views by identity; returns -1 if no
   * tab shows this view.
   */
  private int indexOfView(AEditView view) {
    for (int i = 0; i < getTabCount(); i++) {
      Component comp = getComponentAt(i);
      if (comp instanceof DefEditScroll) {
        DefEditScroll defEdit = (DefEditScroll) comp;
        if (view == defEdit.mView) {
          return i;
        }
      }
    }
    return -1;
  }
  
  private void removeView(AEditView view) {
    int tab = indexOfView(view);
    if (tab >= 0) {
      remove(tab);
    }
  }
  
  public void routerAdded(RouterEvent evt) {
    GridRouter router = evt.getRouter();
    AEditView view = mController.getView(router);
    if (view == null) {
      view = mController.createView(router);
    }
    String name = router.getMaster().getTabName();
    if (indexOfView(view) < 0) {
      addView(name, view);
    }
    // Runs even when the tab already existed and no new tab was added.
    router.initCursor();
  }
  
  public void routerChanged(RouterEvent evt) {
    GridRouter r = evt.getRouter();
    int index = mController.indexOf(r);
    if (index >= 0) {
      setSelectedIndex(index);
    }
  }
  
  public void routerRemoved(RouterEvent evt) {
    GridRouter r = evt.getRouter();
    AEditView view = mController.getView(r);
    if (view != null) {
      removeView(view);
      mController.removeView(r);
    }
  }
  
  /**
   * Wählt das Board mit dem Index "index" aus und meldet es dem Controller als aktiv.
   */
  @Override
  public void setSelectedIndex(int index) {
    try {
      super.setSelectedIndex(index);
      // Runs only after the tab switch succeeded, so an invalid index never reaches the
      // controller.
      mController.setActive(index);
    }
    catch (IndexOutOfBoundsException e) {
      throw new IndexOutOfBoundsException(e.getMessage());
    }
  }
  
  /**
   * Ein Wrapper für die Scrollpane in der ein Board dargestellt wird.
   * Verwendet einen DefEditViewport. Speichert die jeweils dargestellte View.
   */
  public static class DefEditScroll extends JScrollPane {
    private static final long serialVersionUID = -5612177455867882733L;
    private AEditView mView;
    
    public DefEditScroll(AEditView view) {
      super(view);
      this.mView = view;
    }
    
    @Override
    protected JViewport createViewport() {
      return new DefEditViewport();
    }
  }
  
  /**
   * Der Viewport für die darzustellende View. Stellt die Verbindung zwischen View und ScrollPane her.
   */
  private static class DefEditViewport extends JViewport {
    private static final long serialVersionUID = -2241655526422406110L;
    /**
     * Added when the view position is read and subtracted when it is written, so a position set
     * and read back is unchanged. With the initial 0, a position of (50, 20) stays (50, 20).
     */
    private int mOffX;
    
    public DefEditViewport() {
      mOffX = 0;
    }
    
    @Override
    public Point getViewPosition() {
      Point p = super.getViewPosition();
      return new Point(p.x + mOffX, p.y);
    }
    
    @Override
    public void setViewPosition(Point p) {
      super.setViewPosition(new Point(p.x - mOffX, p.y));
    }
    
    @Override
    public Dimension toViewCoordinates(Dimension size) {
      return super.toViewCoordinates(size);
    }
  }
}
