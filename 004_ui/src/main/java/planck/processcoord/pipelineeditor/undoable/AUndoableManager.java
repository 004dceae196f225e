package planck.processcoord.pipelineeditor.undoable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * An undo manager that is offered every finished bound and keeps the ones of its kind. Its change
 * listeners hear of every change of what can be undone or redone.
 */
public abstract class AUndoableManager extends UndoManager {
  
  private static final long serialVersionUID = -5230606409932917376L;
  
  private final EventListenerList mListeners = new EventListenerList();
  
  public AUndoableManager() {
    super();
  }
  
  /**
   * Offers a finished bound; the manager keeps it through fireUndoableEditUpdate when it is of
   * its kind.
   */
  public abstract void fireUndoableBoundUpdate(ACompoundBound e);
  
  public void addChangeListener(ChangeListener l) {
    mListeners.add(ChangeListener.class, l);
  }
  
  @Override
  public synchronized void discardAllEdits() {
    super.discardAllEdits();
    fireStateChanged();
  }
  
  @Override
  public synchronized void redo() {
    super.redo();
    fireStateChanged();
  }
  
  @Override
  public synchronized void undo() {
    super.undo();
    fireStateChanged();
  }
  
  protected void fireUndoableEditUpdate(UndoableEdit e) {
    addEdit(e);
    fireStateChanged();
  }
  
  private void fireStateChanged() {
    ChangeEvent evt = new ChangeEvent(this);
    ChangeListener[] l = mListeners.getListeners(ChangeListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].stateChanged(evt);
    }
  }
}
