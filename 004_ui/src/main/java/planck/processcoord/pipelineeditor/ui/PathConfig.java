/*
 * Edits the path.akt preference as text with one folder a line. initControls joins the stored
 * array with newlines into the text area. actionApply splits the text back, trims each line, drops
 * blank ones and stores the array only when it differs from the stored one.
 */
package planck.processcoord.pipelineeditor.ui;

import java.util.Arrays;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import planck.processcoord.PreferenceManager;
import planck.processcoord.ui.AConfig;

/**
 * Configuration page of the folders of module and subpipeline definitions (path.akt).
 */
public class PathConfig extends AConfig {
  
  private static final long serialVersionUID = -6557716140657785263L;
  
  private JTextArea mFolders = new JTextArea(8, 30);
  
  public PathConfig() {
    addControl("path.akt", "Folders of module and subpipeline definitions, one a line:",
        new JScrollPane(mFolders));
  }
  
  public void actionApply(EventObject event) {
    // For a text of "a\n\n b \n", split gives "a", "" and " b ", and trimming and dropping blanks
    // leaves ["a", "b"].
    String[] lines = mFolders.getText().split("\n");
    Vector folders = new Vector();
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].trim().length() > 0) {
        folders.add(lines[i].trim());
      }
    }
    String[] value = (String[]) folders.toArray(new String[folders.size()]);
    if (!Arrays.equals(value, PreferenceManager.getArray(null, "path.akt"))) {
      PreferenceManager.setArray(null, "path.akt", value);
    }
  }
  
  @Override
  public void initControls() {
    mFolders.setText(String.join("\n", PreferenceManager.getArray(null, "path.akt")));
  }
}
