package planck.processcoord;

import java.util.logging.Level;

/**
 * Logging levels of the program. CONSOLE lies between INFO and WARNING: pipeline messages of this
 * level and above reach the console.
 */
public class PLoggingLevel extends Level {

    private static final long serialVersionUID = 1L;

    public static final PLoggingLevel CONSOLE = new PLoggingLevel("CONSOLE", 850);

    protected PLoggingLevel(String name, int value) {
        super(name, value);
    }
}
