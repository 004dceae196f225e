package planck.processcoord;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import planck.processcoord.basics.dmci.Connection;

/**
 * Static helpers shared by all parts: comparison, logging and resource lookup.
 */
public class Utils {

    /** Session string handed to the DMC when a store is opened. */
    public static String sSessionId = "";

    /** Log exceptions with their whole stack trace, not only their text. */
    private static boolean sStackTrace;

    private Utils() {
    }

    /**
     * Null-safe equality.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean different(Object a, Object b) {
        return !equals(a, b);
    }

    /**
     * Logs a message. The message is a key of ResourceManager's bundle or a MessageFormat pattern;
     * the parameters fill its {0}, {1}, ...
     */
    public static void log(Logger logger, Level level, String msg, Object... params) {
        LogRecord record = new LogRecord(level, msg);
        record.setParameters(params);
        log(logger, record);
    }

    /**
     * Logs a message that belongs to the pipeline element with the given ID.
     */
    public static void log(LongID id, Logger logger, Level level, String msg, Object[] params) {
        LogRecord record = new PipelineLogRecord(id, level, msg);
        record.setParameters(params);
        log(logger, record);
    }

    public static void logThrows(Logger logger, Level level, String msg, Throwable ex) {
        log(logger, thrown(new LogRecord(level, msg), ex));
    }

    public static void logThrows(LongID id, Logger logger, Level level, String msg, Throwable ex) {
        log(logger, thrown(new PipelineLogRecord(id, level, msg), ex));
    }

    /**
     * The exception is the message's parameter; its stack trace goes with the record only when
     * complete stack traces are switched on.
     */
    private static LogRecord thrown(LogRecord record, Throwable ex) {
        record.setParameters(new Object[] {ex});
        if (sStackTrace) {
            record.setThrown(ex);
        }
        return record;
    }

    private static void log(Logger logger, LogRecord record) {
        record.setLoggerName(logger.getName());
        // the record comes from the logger's class, not from here
        record.setSourceClassName(logger.getName());
        record.setResourceBundle(ResourceManager.RESOURCE);
        logger.log(record);
    }

    /**
     * Gives a connection whose persistence was not stored the default: not persistent. Whether
     * its data is kept is then decided when the pipeline runs.
     */
    public static void setDefaultPersistence(Connection c) {
        c.setPersistent(false);
    }

    public static void setStackTrace(boolean complete) {
        sStackTrace = complete;
    }

    /**
     * Class name without its package.
     */
    public static String shortClassName(Object obj) {
        String name = obj.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static int parseInteger(String s) {
        return parseInteger(s, 0);
    }

    public static int parseInteger(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /**
     * URL of the class path root that holds the given class, e.g. "file:/opt/planck/classes/" or
     * "jar:file:/opt/planck/classes/ProC-base.jar!/".
     */
    public static String getPackageURL(Class c) {
        String file = c.getName().replace('.', '/') + ".class";
        String url = c.getClassLoader().getResource(file).toString();
        return url.substring(0, url.length() - file.length());
    }

    /**
     * URL of a class path resource.
     */
    public static String getRecouceURL(String resource) {
        URL url = Utils.class.getClassLoader().getResource(resource);
        return url.toString();
    }
}
