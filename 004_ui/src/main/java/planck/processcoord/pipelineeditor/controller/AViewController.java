package planck.processcoord.pipelineeditor.controller;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import planck.processcoord.pipelineeditor.model.IRouterListener;
import planck.processcoord.pipelineeditor.model.RouterEvent;
import planck.processcoord.pipelineeditor.model.grid.GridRouter;
import planck.processcoord.pipelineeditor.view.AEditView;

/**
 * Keeps the open routers in the order of their boards, and a view of each. Router listeners hear
 * of routers being added, brought to the front and removed; master listeners hear which view is
 * active.
 */
public abstract class AViewController {
  
  private GridRouter mActive;
  
  private EventListenerList mListeners = new EventListenerList();
  
  private Vector mRouters = new Vector();
  
  private Hashtable mViews = new Hashtable();
  
  public void addMasterListener(IMasterListener l) {
    mListeners.add(IMasterListener.class, l);
  }
  
  /**
   * Adds the router and brings it to the front.
   */
  public void addRouter(GridRouter r) {
    mRouters.add(r);
    IRouterListener[] l = mListeners.getListeners(IRouterListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].routerAdded(new RouterEvent(this, r));
    }
    fireRouterChanged(r);
  }
  
  public void addRouterListener(IRouterListener l) {
    mListeners.add(IRouterListener.class, l);
  }
  
  /**
   * Creates the view of a router and keeps it.
   */
  public AEditView createView(GridRouter r) {
    AEditView view = newView(r);
    mViews.put(r, view);
    return view;
  }
  
  /**
   * @return the router of the active view, or null
   */
  public GridRouter getActiveRouter() {
    return mActive;
  }
  
  /**
   * @return the view of the router, or null when it has none
   */
  public AEditView getView(GridRouter r) {
    return (AEditView) mViews.get(r);
  }
  
  public int indexOf(GridRouter r) {
    return mRouters.indexOf(r);
  }
  
  /**
   * Removes the router; when it was active, the one now in its place is brought to the front.
   */
  public void removeRouter(GridRouter r) {
    int index = mRouters.indexOf(r);
    IRouterListener[] l = mListeners.getListeners(IRouterListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].routerRemoved(new RouterEvent(this, r));
    }
    mRouters.remove(r);
    if (r == mActive) {
      mActive = null;
      if (!mRouters.isEmpty()) {
        fireRouterChanged((GridRouter) mRouters.get(Math.min(index, mRouters.size() - 1)));
      }
    }
  }
  
  /**
   * Forgets the view of the router.
   * 
   * @return the view, or null
   */
  public AEditView removeView(GridRouter r) {
    return (AEditView) mViews.remove(r);
  }
  
  /**
   * Makes the view of the router at the index the active one, and tells the master listeners.
   */
  public void setActive(int index) {
    mActive = (GridRouter) mRouters.get(index);
    AEditView view = getView(mActive);
    if (view != null) {
      IMasterListener[] l = mListeners.getListeners(IMasterListener.class);
      for (int i = 0; i < l.length; i++) {
        l[i].viewChanged(new MasterEvent(this, view));
      }
    }
  }
  
  /**
   * @return a new view of the router
   */
  protected abstract AEditView newView(GridRouter r);
  
  private void fireRouterChanged(GridRouter r) {
    IRouterListener[] l = mListeners.getListeners(IRouterListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].routerChanged(new RouterEvent(this, r));
    }
  }
}
