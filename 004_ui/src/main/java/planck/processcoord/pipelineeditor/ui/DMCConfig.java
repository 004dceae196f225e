/*
 * Configuration page with a field for the database host and a check box for the warning, each
 * registered under its preference key. initControls loads the stored values into the controls.
 * actionApply writes each value back only when it differs from the stored one.
 */
package planck.processcoord.pipelineeditor.ui;

import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import planck.processcoord.BaseDefaults;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.ui.AConfig;

/**
 * Configuration page of the DMC database host and its warning.
 */
public class DMCConfig extends AConfig {
  
  private static final long serialVersionUID = 4319785339446683150L;
  
  private JTextField mHost = new JTextField(30);
  
  private JCheckBox mWarning = new JCheckBox("Warn to check the database server");
  
  public DMCConfig() {
    addControl(BaseDefaults.DMC_HOST, "Database host:", mHost);
    // The warning box gets an empty label because its text is on the box itself.
    addControl(BaseDefaults.DMC_WARNING, "", mWarning);
  }
  
  /**
   * Writes only what changed, so that an unchanged warning is not shown again.
   */
  public void actionApply(EventObject event) {
    // The stored host is read with an empty default, so an absent preference and an empty field
    // are compared as two empty texts.
    if (Utils.different(mHost.getText(), PreferenceManager.getString(null, BaseDefaults.DMC_HOST, ""))) {
      PreferenceManager.setString(null, BaseDefaults.DMC_HOST, mHost.getText());
    }
    // Both preference calls read the warning flag under the same key, so the flag is written only
    // when the box state differs from it.
    if (mWarning.isSelected() != PreferenceManager.getBool(null, BaseDefaults.DMC_WARNING)) {
      PreferenceManager.setBool(null, BaseDefaults.DMC_WARNING, mWarning.isSelected());
    }
  }
  
  @Override
  public void initControls() {
    // An absent host preference shows as an empty field.
    mHost.setText(PreferenceManager.getString(null, BaseDefaults.DMC_HOST, ""));
    mWarning.setSelected(PreferenceManager.getBool(null, BaseDefaults.DMC_WARNING));
  }
}
