package planck.processcoord.pipelineeditor.undoable;

import javax.swing.undo.CompoundEdit;

/**
 * The edits of one user action, undone and redone together. A bound changes either the pipeline
 * definition or its configuration, and goes to the undo manager of that kind.
 */
public abstract class ACompoundBound extends CompoundEdit {
  
  private static final long serialVersionUID = 7253130213994180551L;
  
  /**
   * @return true when the edits change the pipeline definition, false for its configuration
   */
  public abstract boolean isDef();
}
