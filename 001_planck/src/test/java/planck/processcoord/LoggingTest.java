/*
 * Checks LoggingManager's outputs by pointing a console output at an in-memory buffer, logging
 * through Utils and searching the captured text. LoggingManager, its filter and the Utils
 * stack-trace switch are global, so each test resets whatever it changes.
 */
package planck.processcoord;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

/**
 * Log records reach the outputs of LoggingManager at their levels; AdminFilter keeps pipeline
 * records below CONSOLE from them.
 */
public class LoggingTest {

    private static final Logger LOGGER = Logger.getLogger(LoggingTest.class.getName());

    /**
     * Re-initialising and clearing the filter after every test keeps one test's output or filter
     * out of the next.
     */
    @After
    public void tearDown() {
        LoggingManager.init();
        LoggingManager.setFilter(null);
    }

    /**
     * The level goes into a system property first; setOut is given that property's name, so the
     * buffer's threshold comes from it.
     */
    private ByteArrayOutputStream console(String level) {
        System.setProperty("planck.test.logLevel", level);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LoggingManager.init();
        LoggingManager.setOut("console", new PrintStream(out), "planck.test.logLevel");
        return out;
    }

    @Test
    public void outputKeepsItsLevelAndMessagesAreTakenFromTheBundle() {
        ByteArrayOutputStream out = console("INFO");
        Utils.log(LOGGER, Level.FINE, "not shown");
        // A resource key with arguments is expected to appear as the bundle's text with base.pref
        // and disk full filled in.
        Utils.log(LOGGER, Level.WARNING, "error.preference.save", "base.pref", "disk full");
        Utils.log(LOGGER, Level.INFO, "unknown CoordinatorConstants: {0}", "Xyz");
        String text = out.toString();
        assertFalse(text.contains("not shown"));
        assertTrue(text.contains("Cannot save preference file base.pref: disk full"));
        assertTrue(text.contains("unknown CoordinatorConstants: Xyz"));
    }

    @Test
    public void consoleLevelIsReadFromItsProperty() {
        // With the threshold at CONSOLE, a plain INFO record is dropped while a CONSOLE record
        // passes.
        ByteArrayOutputStream out = console(PLoggingLevel.CONSOLE.getName());
        Utils.log(LOGGER, Level.INFO, "plain info");
        Utils.log(LongID.NO_ID, LOGGER, PLoggingLevel.CONSOLE, "pipeline stopped", new Object[0]);
        assertFalse(out.toString().contains("plain info"));
        assertTrue(out.toString().contains("pipeline stopped"));
    }

    @Test
    public void adminFilterDropsOnlyPipelineRecordsBelowConsole() {
        // ALL lets every level through, so only the filter decides what is dropped.
        ByteArrayOutputStream out = console("ALL");
        LoggingManager.setFilter(new AdminFilter());
        Utils.log(LOGGER, Level.INFO, "plain info");
        // Records logged with a LongID count as pipeline records: the INFO one is dropped, the
        // SEVERE one kept, and the plain record passes.
        Utils.log(LongID.NO_ID, LOGGER, Level.INFO, "pipeline info", new Object[0]);
        Utils.log(LongID.NO_ID, LOGGER, Level.SEVERE, "pipeline failed", new Object[0]);
        String text = out.toString();
        assertTrue(text.contains("plain info"));
        assertFalse(text.contains("pipeline info"));
        assertTrue(text.contains("pipeline failed"));
    }

    @Test
    public void exceptionsCarryTheirStackTraceOnlyWhenSwitchedOn() {
        ByteArrayOutputStream out = console("ALL");
        Exception ex = new IllegalStateException("broken");
        Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
        assertTrue(out.toString().contains("Error: java.lang.IllegalStateException: broken"));
        assertFalse(out.toString().contains("\tat "));
        // The flag is global, so finally turns it off even if logging throws.
        Utils.setStackTrace(true);
        try {
            Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
        } finally {
            Utils.setStackTrace(false);
        }
        assertTrue(out.toString().contains("\tat "));
    }
}
