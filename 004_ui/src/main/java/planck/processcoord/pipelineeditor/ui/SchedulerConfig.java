/*
 * Edits the scheduler.adaptor preference with an editable combo box, so a name other than the five
 * offered from BaseDefaults can also be typed. initControls selects the stored value. actionApply
 * writes the chosen value only when Utils.different reports that it differs from what get returns.
 */
package planck.processcoord.pipelineeditor.ui;

import java.util.EventObject;

import javax.swing.JComboBox;

import planck.processcoord.BaseDefaults;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.ui.AConfig;

/**
 * Configuration page of the scheduler the coordinator runs modules with (scheduler.adaptor).
 */
public class SchedulerConfig extends AConfig {
  
  private static final long serialVersionUID = -1850520689669946212L;
  
  private JComboBox mScheduler = new JComboBox(new String[] {
    BaseDefaults.SCHEDULER_LOCAL, BaseDefaults.SCHEDULER_NONE, BaseDefaults.SCHEDULER_SGE,
    BaseDefaults.SCHEDULER_PBS, BaseDefaults.SCHEDULER_GLOBUS});
  
  public SchedulerConfig() {
    mScheduler.setEditable(true);
    addControl("scheduler.adaptor", "Scheduler:", mScheduler);
  }
  
  public void actionApply(EventObject event) {
    String value = (String) mScheduler.getSelectedItem();
    if (Utils.different(value, get())) {
      PreferenceManager.setString(null, "scheduler.adaptor", value);
    }
  }
  
  @Override
  public void initControls() {
    mScheduler.setSelectedItem(get());
  }
  
  /**
   * Both initControls and actionApply use this value, which falls back to the local scheduler when
   * none is stored.
   */
  private static String get() {
    return PreferenceManager.getString(null, "scheduler.adaptor", BaseDefaults.SCHEDULER_LOCAL);
  }
}
