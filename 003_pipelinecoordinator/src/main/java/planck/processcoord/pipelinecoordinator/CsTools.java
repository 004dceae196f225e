package planck.processcoord.pipelinecoordinator;

import java.io.File;

/**
 * Helpers about the commands of the execution host.
 */
public class CsTools {

    /**
     * @return The path of the executable of that name on the PATH, or "" when there is none.
     */
    public static String which(String cmd) {
        String path = System.getenv("PATH");
        if (path != null) {
            String[] dirs = path.split(File.pathSeparator);
            for (int i = 0; i < dirs.length; i++) {
                File file = new File(dirs[i], cmd);
                if (file.isFile() && file.canExecute()) {
                    return file.getPath();
                }
            }
        }
        return "";
    }
}
