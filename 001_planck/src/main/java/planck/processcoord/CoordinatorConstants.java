/*
 * Defines the fixed states a pipeline or element can be in. Each state is a shared instance with a
 * display name and an icon file name, both handed to AConstants.
 */
package planck.processcoord;

/**
 * Named constants of the coordinator: the states of pipelines and their elements.
 */
public class CoordinatorConstants extends AConstants {

    private static final long serialVersionUID = 1L;

    public static final CoordinatorConstants WAITING = new CoordinatorConstants("Waiting",
            "waiting.gif");

    public static final CoordinatorConstants RUNNING = new CoordinatorConstants("Running",
            "running.gif");

    public static final CoordinatorConstants FINISHED = new CoordinatorConstants("Finished",
            "finished.gif");

    public static final CoordinatorConstants FAILED = new CoordinatorConstants("Failed",
            "failed.gif");

    public static final CoordinatorConstants STOPPED = new CoordinatorConstants("Stopped",
            "stopped.gif");

    /**
     * Private, so no code outside this class can make further states.
     */
    private CoordinatorConstants(String name, String icon) {
        super(name, icon);
    }
}
