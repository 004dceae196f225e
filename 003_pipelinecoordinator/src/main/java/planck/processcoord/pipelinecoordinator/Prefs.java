package planck.processcoord.pipelinecoordinator;

import planck.processcoord.PreferenceManager;

/**
 * The folders of the coordinator, as ProC.pref gives them.
 */
public class Prefs {

    /** Folder of the modules' output; unset means the pipeline's working folder. */
    public String modoutDir = PreferenceManager.getString(null, "modoutDir");

    /** Folder shared with the execution hosts, for the modules' return values. */
    public String sharedDir = PreferenceManager.getString(null, "sharedDir");
}
