/*
 * Undo manager that forwards a compound bound edit to listeners only when isDef() is false;
 * UndoableManagerEditor forwards the opposite ones.
 */
package planck.processcoord.pipelineeditor.ui;

import planck.processcoord.pipelineeditor.undoable.ACompoundBound;
import planck.processcoord.pipelineeditor.undoable.AUndoableManager;

class UndoableManagerConfig extends AUndoableManager {
  
  public UndoableManagerConfig() {
    super();
  }
  
  @Override
  public void fireUndoableBoundUpdate(ACompoundBound e) {
    if (!e.isDef()) {
      fireUndoableEditUpdate(e);
    }
  }
}
