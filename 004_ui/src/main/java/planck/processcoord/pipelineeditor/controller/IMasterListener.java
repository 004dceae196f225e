package planck.processcoord.pipelineeditor.controller;

import java.util.EventListener;

/**
 * Hears which board of the editor is active.
 */
public interface IMasterListener extends EventListener {
  
  void viewChanged(MasterEvent evt);
}
