/*
 * Defines a set of named constants, each carrying a display name and icon passed to AConstants
 * plus a short name and a show flag, and keeps every constructed instance in a static table keyed
 * by its full name. parse looks names up in that table and, for an unknown name, builds and
 * registers a placeholder constant, so the table can grow at run time.
 */
package planck.processcoord;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParameterConstants extends AConstants {
    
    private static final long serialVersionUID = -1628825927830526458L;

    private static final Logger LOGGER = Logger.getLogger(ParameterConstants.class.getName());
    
    /**
     * Declared before the constants below because static fields initialise in text order; each
     * constant's constructor puts itself into this table, which must already exist at that point.
     */
    private static final Hashtable CONSTANT = new Hashtable();
    
    public static final ParameterConstants NAME = new ParameterConstants(
            "Name", "name.gif", "N", false);
    
    public static final ParameterConstants PFAD = new ParameterConstants(
             "Path", "pfad.gif", "P", false);
    
    public static final ParameterConstants CONFIGURATION  = new ParameterConstants(
            "Configuration", "pfad.gif", "CON", false);
    
    public static final ParameterConstants CONFNAME = new ParameterConstants(
             "Configuration Name", "name.gif", "CN", false);
    
    public static final ParameterConstants DESCRIPTION = new ParameterConstants(
            "Description", "info.gif", "D", false);
    
    public static final ParameterConstants DOCUMENTATION = new ParameterConstants(
            "Documentation", "document.gif", "DOC", false);
    
    public static final ParameterConstants CONNECTION = new ParameterConstants(
            "RMI Connection", "connect.gif", "RMI", false);
    
    public static final ParameterConstants WORKPLACE = new ParameterConstants(
            "Workplace", "workplace.gif", "W", false);
    
    /**
     * COUNT, FINISHED, RUNNING, ALGO, GOAL and PAUSE are the only constants here created with the
     * show flag set to true.
     */
    public static final ParameterConstants COUNT = new ParameterConstants(
            "Count", "unknown.gif", "C", true);
    
    public static final ParameterConstants FINISHED = new ParameterConstants(
            "Finished", "unknown.gif", "F", true);
    
    public static final ParameterConstants RUNNING = new ParameterConstants(
            "Running", "unknown.gif", "R", true);
    
    public static final ParameterConstants VIEWED = new ParameterConstants(
            "Viewed", "unknown.gif", "V", false);
    
    public static final ParameterConstants STATUS = new ParameterConstants(
            "Status", "unknown.gif", "S", false);

    public static final ParameterConstants ALGO = new ParameterConstants(
            "Algorithmcount", "unknown.gif", "A", true);
    
    public static final ParameterConstants GOAL = new ParameterConstants(
            "Goal", "unknown.gif", "G", true);
    
    /**
     * The table is keyed by full name, so short names may repeat: PFAD and PAUSE both use "P".
     */
    public static final ParameterConstants PAUSE = new ParameterConstants(
            "Pause", "unknown.gif", "P", true);
    
    public static final ParameterConstants LEVEL_NAME = new ParameterConstants(
            "Level Name", "unknown.gif", "LN", false);
    
    public static final ParameterConstants LOGGER_NAME = new ParameterConstants(
            "Logger Name", "unknown.gif", "LOG", false);

    public static final ParameterConstants BACKWARD = new ParameterConstants(
            "Backward Chaining", "backward.gif", "BA", false);

    public static final ParameterConstants MODIFIED = new ParameterConstants(
            "Element Modified", "modified.gif", "MO", false);

    public static final ParameterConstants COMPLETE = new ParameterConstants(
            "Pipeline Complete", "complete.gif", "CO", false);
    
    private String mShortName;
    
    private boolean mShow;
    
    /**
     * Creates a constant and registers it under its name.
     */
    public ParameterConstants(String name, String icon, String shortName, boolean show) {
        super(name, icon);
        mShortName = shortName;
        mShow = show;
        // A later constant with the same name replaces the earlier entry, so the table holds the
        // most recent instance for each name.
        CONSTANT.put(name, this);
    }
    
    public static ParameterConstants parse(Object name) {
        // Hashtable rejects a null key, so a null name throws NullPointerException here instead of
        // yielding a placeholder.
        Object result = CONSTANT.get(name);
        if(result!=null) {
            // A value of another type under this key is logged and then treated like a missing
            // name.
            try {
                return (ParameterConstants)result;
            } catch (ClassCastException ex) {
                Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
            }
        }
        Utils.log(LOGGER, Level.WARNING, "unknown CoordinatorConstants: {0}", name);
        // The placeholder registers itself through the constructor, so a second parse of the same
        // String name finds it and does not warn again; for example, parse("Speed") called twice
        // logs only once.
        return new ParameterConstants(name.toString(), "unknown.gif", "?", false);
    }

    public String getShortName() {
        return mShortName;
    }

    public boolean isShow() {
        return mShow;
    }
    
}
