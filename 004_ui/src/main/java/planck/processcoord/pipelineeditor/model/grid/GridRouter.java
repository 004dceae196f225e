package planck.processcoord.pipelineeditor.model.grid;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.AbstractUndoableEdit;

import planck.processcoord.basics.ADmciElement;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.xml.XmlPipelineElement;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.pipelineeditor.model.PipelineMaster;
import planck.processcoord.pipelineeditor.undoable.ACompoundBound;
import planck.processcoord.pipelineeditor.undoable.AUndoableManager;

/**
 * The model of one board: places the elements of a pipeline definition on a grid and gives the
 * lines its connections run along. Each change is an undoable bound, offered to every undo
 * manager, and told to the change listeners.
 */
public class GridRouter {
  
  /**
   * The grid spacing in pixels.
   */
  public static final int GRID = 10;
  
  /**
   * The size of an inserted element, as the definition files have it.
   */
  private static final int WIDTH = 80;
  
  private static final int HEIGHT = 40;
  
  private Point mCursor = new Point();
  
  private EventListenerList mListeners = new EventListenerList();
  
  private Vector mManagers = new Vector();
  
  private PipelineMaster mMaster;
  
  public GridRouter(PipelineMaster master) {
    this.mMaster = master;
  }
  
  public void addChangeListener(ChangeListener l) {
    mListeners.add(ChangeListener.class, l);
  }
  
  public void addUndoableManager(AUndoableManager m) {
    mManagers.add(m);
  }
  
  /**
   * @return the bounds of the element, from its borders
   */
  public Rectangle getBounds(PipelineElement ele) {
    ADmciElement e = (ADmciElement) ele;
    return new Rectangle(e.getLeftBorder(), e.getTopBorder(),
        e.getRightBorder() - e.getLeftBorder(), e.getBottomBorder() - e.getTopBorder());
  }
  
  /**
   * @return the grid point where the last element was placed
   */
  public Point getCursor() {
    return new Point(mCursor);
  }
  
  public XmlPipelinedefinition getDefinition() {
    return mMaster.getDefinition();
  }
  
  public PipelineMaster getMaster() {
    return mMaster;
  }
  
  /**
   * @return TRUE when every connection is persistent, FALSE when none is, null when some are
   */
  public Boolean getPersistent() {
    boolean some = false;
    boolean all = true;
    for (Enumeration en = getDefinition().getConnections(); en.hasMoreElements();) {
      boolean p = ((Connection) en.nextElement()).isPersistent();
      some |= p;
      all &= p;
    }
    return some && !all ? null : Boolean.valueOf(some);
  }
  
  /**
   * @return the lines {x1, y1, x2, y2} the connection is drawn along: its segments, or, when it
   *         has none, a path on the grid from the right side of its source to the left side of
   *         its target (a short stub for a connection without source or target)
   */
  public Vector getRoute(Connection con) {
    Vector route = new Vector();
    for (Enumeration en = con.getSegments(); en.hasMoreElements();) {
      ConSegment s = (ConSegment) en.nextElement();
      route.add(new int[] {s.getStartX(), s.getStartY(), s.getEndX(), s.getEndY()});
    }
    if (route.isEmpty()) {
      PipelineElement src = con.getSourceElement();
      PipelineElement tar = con.getTargetElement();
      Rectangle a = src == null ? null : getBounds(src);
      Rectangle b = tar == null ? null : getBounds(tar);
      if (a != null && b != null) {
        int x1 = a.x + a.width;
        int y1 = snap(a.y + a.height / 2);
        int x2 = b.x;
        int y2 = snap(b.y + b.height / 2);
        int xm = snap((x1 + x2) / 2);
        route.add(new int[] {x1, y1, xm, y1});
        route.add(new int[] {xm, y1, xm, y2});
        route.add(new int[] {xm, y2, x2, y2});
      } else if (a != null) {
        int y = snap(a.y + a.height / 2);
        route.add(new int[] {a.x + a.width, y, a.x + a.width + 2 * GRID, y});
      } else if (b != null) {
        int y = snap(b.y + b.height / 2);
        route.add(new int[] {b.x - 2 * GRID, y, b.x, y});
      }
    }
    return route;
  }
  
  /**
   * Puts the cursor on the first element, or on the origin of an empty board.
   */
  public void initCursor() {
    Enumeration en = getDefinition().getPipelineElements();
    mCursor = en.hasMoreElements()
        ? getBounds((PipelineElement) en.nextElement()).getLocation() : new Point();
    fireStateChanged();
  }
  
  /**
   * Inserts the element with its top left corner on the grid point at p, named after its name
   * with the first free number, as an undoable change of the definition.
   */
  public void insertElement(PipelineElement ele, Point p) {
    int x = snap(p.x);
    int y = snap(p.y);
    ele.setLeftBorder(x);
    ele.setTopBorder(y);
    ele.setRightBorder(x + WIDTH);
    ele.setBottomBorder(y + HEIGHT);
    String base = ele.getPEName();
    int i = 0;
    while (DMCUtils.getPipelineElement(getDefinition(), base + "_" + i) != null) {
      i++;
    }
    ele.setPEName(base + "_" + i);
    mCursor = new Point(x, y);
    Bound bound = new Bound(true);
    bound.addEdit(new InsertEdit((XmlPipelineElement) ele));
    post(bound);
  }
  
  /**
   * Makes all connections persistent or none, as an undoable change of the configuration.
   */
  public void setPersistent(boolean value) {
    Bound bound = new Bound(false);
    for (Enumeration en = getDefinition().getConnections(); en.hasMoreElements();) {
      Connection con = (Connection) en.nextElement();
      if (con.isPersistent() != value) {
        bound.addEdit(new PersistentEdit(con, value));
      }
    }
    post(bound);
  }
  
  /**
   * @return the grid line at or before v
   */
  public static int snap(int v) {
    return Math.floorDiv(v, GRID) * GRID;
  }
  
  private void fireStateChanged() {
    ChangeEvent evt = new ChangeEvent(this);
    ChangeListener[] l = mListeners.getListeners(ChangeListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].stateChanged(evt);
    }
  }
  
  /**
   * Ends the bound, whose edits are done, and offers it to the undo managers.
   */
  private void post(ACompoundBound bound) {
    bound.end();
    for (int i = 0; i < mManagers.size(); i++) {
      ((AUndoableManager) mManagers.get(i)).fireUndoableBoundUpdate(bound);
    }
    fireStateChanged();
  }
  
  private static class Bound extends ACompoundBound {
    private static final long serialVersionUID = -2380851312040470398L;
    private boolean mDef;
    
    Bound(boolean def) {
      this.mDef = def;
    }
    
    @Override
    public boolean isDef() {
      return mDef;
    }
  }
  
  /**
   * Adds an element to the definition; done when created.
   */
  private class InsertEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1719606963405651393L;
    private XmlPipelineElement mEle;
    
    InsertEdit(XmlPipelineElement ele) {
      this.mEle = ele;
      getDefinition().addPipelineElement(ele);
    }
    
    @Override
    public void redo() {
      super.redo();
      getDefinition().addPipelineElement(mEle);
      fireStateChanged();
    }
    
    @Override
    public void undo() {
      super.undo();
      getDefinition().removePipelineElement(mEle);
      fireStateChanged();
    }
  }
  
  /**
   * Sets whether a connection is persistent; done when created.
   */
  private class PersistentEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = -3813009958071593047L;
    private Connection mCon;
    private boolean mValue;
    
    PersistentEdit(Connection con, boolean value) {
      this.mCon = con;
      this.mValue = value;
      con.setPersistent(value);
    }
    
    @Override
    public void redo() {
      super.redo();
      mCon.setPersistent(mValue);
      fireStateChanged();
    }
    
    @Override
    public void undo() {
      super.undo();
      mCon.setPersistent(!mValue);
      fireStateChanged();
    }
  }
}
