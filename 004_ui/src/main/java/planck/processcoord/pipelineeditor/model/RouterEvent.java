/*
 * Event carrying one router; AViewController builds one for each add, bring-to-front and removal
 * it reports to router listeners, with the controller as source.
 */
package planck.processcoord.pipelineeditor.model;

import java.util.EventObject;

import planck.processcoord.pipelineeditor.model.grid.GridRouter;

/**
 * Names the router an IRouterListener hears of.
 */
public class RouterEvent extends EventObject {
  
  private static final long serialVersionUID = 3307384452180331286L;
  
  private GridRouter mRouter;
  
  public RouterEvent(Object source, GridRouter router) {
    super(source);
    this.mRouter = router;
  }
  
  public GridRouter getRouter() {
    return mRouter;
  }
}
