package planck.processcoord.pipelineeditor.model;

import java.util.EventListener;

/**
 * Hears of the routers (boards) being opened, brought to the front and closed.
 */
public interface IRouterListener extends EventListener {
  
  void routerAdded(RouterEvent evt);
  
  void routerChanged(RouterEvent evt);
  
  void routerRemoved(RouterEvent evt);
}
