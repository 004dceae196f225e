package planck.processcoord.pipelinecoordinator;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;

/**
 * Set-up and helpers of the coordinator.
 */
public class Tools {

    private static final Logger LOGGER = Logger.getLogger(Tools.class.getName());

    /**
     * Makes the folder the modules' parameter files (task files) are written to.
     */
    public Tools() {
        String dir = PreferenceManager.getString(null, "executeHostParameterDirectory");
        if (dir != null && !"=".equals(dir)) {
            new File(shortenPath(dir)).mkdirs();
        }
    }

    public static void printStack(Throwable ex) {
        Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
    }

    /**
     * @return The path with "~" for the home folder and without "." and ".." steps.
     */
    public static String shortenPath(String path) {
        if (path.startsWith("~")) {
            path = System.getProperty("user.home") + path.substring(1);
        }
        return new File(path).toPath().normalize().toString();
    }
}
