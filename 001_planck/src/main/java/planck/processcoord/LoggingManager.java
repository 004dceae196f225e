package planck.processcoord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Sends the program's log to named outputs (e.g. "console" and "file"), each with its own level.
 */
public class LoggingManager {

    private static final Logger ROOT = Logger.getLogger("");

    private static final HashMap OUTS = new HashMap();

    private static final HashSet FILE_OUTS = new HashSet();

    private static Filter sFilter;

    private LoggingManager() {
    }

    /**
     * Drops all outputs, the JVM's default console among them.
     */
    public static synchronized void init() {
        Handler[] handlers = ROOT.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            ROOT.removeHandler(handlers[i]);
        }
        OUTS.clear();
        for (Iterator it = FILE_OUTS.iterator(); it.hasNext();) {
            ((Handler) it.next()).close();
        }
        FILE_OUTS.clear();
        ROOT.setLevel(Level.INFO);
    }

    /**
     * Filter for every output, present and future.
     */
    public static synchronized void setFilter(Filter filter) {
        sFilter = filter;
        for (Iterator it = OUTS.values().iterator(); it.hasNext();) {
            ((Handler) it.next()).setFilter(filter);
        }
    }

    public static synchronized void setOut(String name, File out, String levelProperty)
            throws FileNotFoundException {
        setOut(name, new PrintStream(new FileOutputStream(out, true), true), levelProperty);
        FILE_OUTS.add(OUTS.get(name));
    }

    /**
     * Sets the output of the given name, replacing an earlier one of that name.
     *
     * @param levelProperty Name of the system property that holds the output's level, or null for
     *        all levels.
     */
    public static synchronized void setOut(String name, PrintStream out, String levelProperty) {
        Handler handler = new StreamHandler(out, new SimpleFormatter()) {
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        };
        String level = levelProperty == null ? null : System.getProperty(levelProperty);
        handler.setLevel(level == null ? Level.ALL
                : PLoggingLevel.CONSOLE.getName().equals(level) ? PLoggingLevel.CONSOLE
                : Level.parse(level));
        handler.setFilter(sFilter);
        Handler old = (Handler) OUTS.put(name, handler);
        if (old != null) {
            ROOT.removeHandler(old);
            if (FILE_OUTS.remove(old)) {
                old.close();
            }
        }
        ROOT.addHandler(handler);
        if (handler.getLevel().intValue() < ROOT.getLevel().intValue()) {
            ROOT.setLevel(handler.getLevel());
        }
    }
}
