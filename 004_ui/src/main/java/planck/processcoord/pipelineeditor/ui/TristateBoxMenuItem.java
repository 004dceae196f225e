/*
 * Check-box menu item with a third, half-selected state. The state is held in its own toggle model
 * and driven by the action's "SwingSelectedHalfKey" value.
 */
package planck.processcoord.pipelineeditor.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

public class TristateBoxMenuItem extends JCheckBoxMenuItem {
  
  private static final long serialVersionUID = -4695892306307629089L;
  private TristateBoxModel mModel;
  
  private static class TristateBoxModel extends JToggleButton.ToggleButtonModel {
    private static final long serialVersionUID = -7134426325378396791L;
    private boolean mHalfState;
    
    public boolean isHalfSelected() {
      return mHalfState;
    }
    
    /**
     * Entering or leaving the half state clears the normal selection and fires one change event;
     * setting the same value again does nothing.
     */
    public void setHalfSelected(boolean b) {
      if (mHalfState != b) {
        super.setSelected(false);
        mHalfState = b;
        
        fireStateChanged();
      }
    }
    
    @Override
    public void setSelected(boolean b) {
      // Selecting or deselecting always ends the half state, so selected and half-selected are
      // never both true through these setters.
      mHalfState = false;
      super.setSelected(b);
    }
  }
  
  public TristateBoxMenuItem(Action action) {
    super();
    mModel = new TristateBoxModel();
    // The model is installed before the action, so the action's initial properties are applied to
    // the tristate model.
    setModel(mModel);
    setAction(action);
  }
  
  @Override
  protected void actionPropertyChanged(Action action,
                                       String propertyName) {
    
    if (propertyName == "SwingSelectedHalfKey") {     //NOI18N
      setHalfSelected(Boolean.TRUE.equals(action.getValue("SwingSelectedHalfKey")));
    } else {
      super.actionPropertyChanged(action, propertyName);
    }
  }
  
  public boolean isHalfSelected() {
    return (mModel != null) ? mModel.isHalfSelected() : false;
  }
  
  public void setHalfSelected(boolean b) {
    mModel.setHalfSelected(b);
  }
  
  @Override
  public void setSelected(boolean b) {
    super.setSelected(b);
  }
}
