/*
 * Undo manager that forwards a compound bound edit to listeners only when isDef() is true, the
 * complement of UndoableManagerConfig.
 */
package planck.processcoord.pipelineeditor.ui;

import planck.processcoord.pipelineeditor.undoable.ACompoundBound;
import planck.processcoord.pipelineeditor.undoable.AUndoableManager;

class UndoableManagerEditor extends AUndoableManager {
  
  public UndoableManagerEditor() {
    super();
  }
  
  @Override
  public void fireUndoableBoundUpdate(ACompoundBound e) {
    if (e.isDef()) {
      fireUndoableEditUpdate(e);
    }
  }
}
