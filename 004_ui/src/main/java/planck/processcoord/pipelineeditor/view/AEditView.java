/*
 * Board that paints its GridRouter's pipeline definition and keeps its preferred size in step with
 * it. The constructor registers the board as the router's change listener, and each change resizes
 * the board, scrolls the router's cursor cell into view and repaints. paintComponent draws grid
 * dots inside the clip, then every connection's route segments, then every element's box with its
 * name centred, so boxes cover lines that run under them. Subclasses say whether the board shows a
 * whole pipeline or the inside of an element.
 */
package planck.processcoord.pipelineeditor.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.pipelineeditor.model.grid.GridRouter;
import planck.processcoord.pipelineeditor.ui.Rule;

/**
 * A board: draws the elements of its router's pipeline at their coordinates and the connections
 * along their routes, on the grid, and follows the router's changes.
 */
public abstract class AEditView extends JComponent implements ChangeListener {
  
  private static final long serialVersionUID = -4181587542779853669L;
  
  /**
   * Fill colours by element kind, chosen in paintComponent; an element that is neither a
   * subpipeline nor a control gets this one.
   */
  private static final Color MODULE = new Color(0xCC, 0xDD, 0xFF);
  
  private static final Color SUBPIPELINE = new Color(0xDD, 0xF4, 0xCC);
  
  private static final Color CONTROL = new Color(0xFF, 0xEE, 0xCC);
  
  /**
   * The free room right of and below the elements.
   */
  private static final int MARGIN = 200;
  
  private GridRouter mRouter;
  
  protected AEditView(GridRouter router) {
    this.mRouter = router;
    setOpaque(true);
    router.addChangeListener(this);
    updateSize();
  }
  
  /**
   * Puts rulers above and left of the board in the scroll pane; they follow its size.
   */
  public void addRuler(JScrollPane s) {
    Rule columns = new Rule(Rule.HORIZONTAL, true);
    Rule rows = new Rule(Rule.VERTICAL, true);
    addPropertyChangeListener("preferredSize", columns);
    addPropertyChangeListener("preferredSize", rows);
    s.setColumnHeaderView(columns);
    s.setRowHeaderView(rows);
    // Fires once with the current size, so the new rulers size themselves now rather than on the
    // board's next change.
    firePropertyChange("preferredSize", null, getPreferredSize());
  }
  
  public GridRouter getRouter() {
    return mRouter;
  }
  
  /**
   * @return true for the board of a whole pipeline, false for one inside an element
   */
  public abstract boolean isMain();
  
  public void stateChanged(ChangeEvent e) {
    updateSize();
    Point c = mRouter.getCursor();
    // The square of GRID pixels at the cursor point is what gets scrolled into view after a
    // change.
    scrollRectToVisible(new Rectangle(c.x, c.y, GridRouter.GRID, GridRouter.GRID));
    repaint();
  }
  
  @Override
  protected void paintComponent(Graphics g) {
    g.setColor(Color.white);
    g.fillRect(0, 0, getWidth(), getHeight());
    Rectangle clip = g.getClipBounds();
    g.setColor(Color.lightGray);
    // Draws one-pixel dots from the clip origin, snapped by GridRouter.snap, to the clip's far
    // edge, so repainting a small area walks only its own grid points.
    for (int x = GridRouter.snap(clip.x); x < clip.x + clip.width; x += GridRouter.GRID) {
      for (int y = GridRouter.snap(clip.y); y < clip.y + clip.height; y += GridRouter.GRID) {
        g.drawLine(x, y, x, y);
      }
    }
    g.setColor(Color.black);
    for (Enumeration en = mRouter.getDefinition().getConnections(); en.hasMoreElements();) {
      Vector route = mRouter.getRoute((Connection) en.nextElement());
      for (int i = 0; i < route.size(); i++) {
        // Each route entry is one segment given as x1, y1, x2, y2.
        int[] l = (int[]) route.get(i);
        g.drawLine(l[0], l[1], l[2], l[3]);
      }
    }
    FontMetrics fm = g.getFontMetrics();
    for (Enumeration en = mRouter.getDefinition().getPipelineElements(); en.hasMoreElements();) {
      PipelineElement ele = (PipelineElement) en.nextElement();
      Rectangle r = mRouter.getBounds(ele);
      g.setColor(ele instanceof SubPipeline ? SUBPIPELINE
          : ele instanceof ControlElement ? CONTROL : MODULE);
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(Color.black);
      // Subtracting 1 keeps the outline on the filled box, since drawRect covers one pixel more
      // than the size it is given.
      g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
      String name = ele.getPEName();
      // Centres the name across the box and puts the baseline so the text sits mid-height. For
      // example, a box 40 high at y 0 with ascent 12 and descent 3 gets a baseline at (40 + 12 -
      // 3) / 2 = 24.
      g.drawString(name, r.x + (r.width - fm.stringWidth(name)) / 2,
          r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
    }
  }
  
  /**
   * Sizes the board to hold all elements and connections with a margin.
   */
  private void updateSize() {
    Rectangle all = new Rectangle();
    for (Enumeration en = mRouter.getDefinition().getPipelineElements(); en.hasMoreElements();) {
      all.add(mRouter.getBounds((PipelineElement) en.nextElement()));
    }
    for (Enumeration en = mRouter.getDefinition().getConnections(); en.hasMoreElements();) {
      Vector route = mRouter.getRoute((Connection) en.nextElement());
      for (int i = 0; i < route.size(); i++) {
        int[] l = (int[]) route.get(i);
        all.add(l[2], l[3]);
      }
    }
    // The union starts as the empty rectangle at 0,0 and so always includes the origin. For
    // example, a single element at 300,200 sized 80 by 40 gives a board of 580 by 440.
    Dimension size = new Dimension(all.x + all.width + MARGIN, all.y + all.height + MARGIN);
    // Only a real change resets the size and revalidates. setPreferredSize also fires the
    // preferredSize change that the rulers from addRuler follow.
    if (!size.equals(getPreferredSize())) {
      setPreferredSize(size);
      revalidate();
    }
  }
}
