/*
 * Checks the scores PipelineRun gives when its initial tests find a bad preference, a run held by
 * pausing, and the tracing of what modules write. Every test runs the sim example with no
 * configured outputs, so all output goes to the module output folder.
 */
package planck.processcoord.pipelinecoordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.BaseDefaults;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * The initial tests' scores, pausing a run, and the trace of what modules write.
 */
public class PipelineRulesTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private JobDescription mDescr;

    @Before
    public void setUp() throws Exception {
        PipelineRunTest.usePreferences(mTmp.getRoot());
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(def,
                new File(PipelineRunTest.EXAMPLES, "sim.pdef.xml").getPath());
        XmlPipelineconfiguration conf = new XmlPipelineconfiguration();
        conf.setPipelineDefinition(def);
        XmlPipelineconfiguration.readFromXML(conf,
                new File(PipelineRunTest.EXAMPLES, "sim.pconf.xml").getPath());
        // no configured output path: every output goes to the module output folder
        conf.getOutputs().clear();
        mDescr = new JobDescription("session", def, conf);
    }

    /**
     * Sets the error limit to 1 and the one preference under test, expects executePipeline to
     * refuse the job with null, and returns the run's value.
     */
    private int score(String key, String value) {
        PreferenceManager.setInteger(null, BaseDefaults.ERROR_LIMIT, 1);
        PreferenceManager.setString(null, key, value);
        PipelineRun run = new PipelineRun(true);
        assertNull(run.executePipeline(mDescr));
        return run.getRV();
    }

    /**
     * Nothing resets the preferences between the three calls, so each score is taken with the
     * earlier bad settings still in place.
     */
    @Test
    public void initialTestsScoreMissingFolders() {
        assertEquals(6, score("modoutDir", "/nonexistent/out"));
        assertEquals(8, score("sharedDir", "/nonexistent/shared"));
        assertEquals(32, score("executeCommand", "no-such-wrapper"));
    }

    @Test
    public void pausedRunWaitsAndModulesAreTraced() throws Exception {
        final Vector traced = new Vector();
        Logger trace = Logger.getLogger(TraceModules.class.getName());
        // The handler keeps the first log parameter of each record, which TraceModules fills with
        // the module's name.
        trace.setLevel(java.util.logging.Level.INFO);
        trace.addHandler(new Handler() {
            public void publish(LogRecord record) {
                traced.add(record.getParameters()[0]);
            }
            public void flush() {
            }
            public void close() {
            }
        });
        // echo as the wrapper makes every module exit at once after printing a line for the trace.
        PreferenceManager.setString(null, "executeCommand", "/bin/echo");
        PipelineRun run = new PipelineRun(false);
        // Paused before the start, the run reports RUNNING yet writes no parameter file for
        // camb_0.
        run.setPaused(true);
        StartFirstExecutableModules start = run.executePipeline(mDescr);
        Thread.sleep(300);
        assertEquals(CoordinatorConstants.RUNNING, run.getPipelineState());
        assertFalse(new File(mTmp.getRoot(), "camb_0.par").exists());
        run.setPaused(false);
        start.join(10000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        // The trace reaches the log through its own thread, so the check polls for up to 5 s.
        for (int i = 0; i < 50 && !traced.contains("smooth_0"); i++) {
            Thread.sleep(100);
        }
        assertTrue(traced.toString(), traced.contains("camb_0") && traced.contains("smooth_0"));
    }
}
