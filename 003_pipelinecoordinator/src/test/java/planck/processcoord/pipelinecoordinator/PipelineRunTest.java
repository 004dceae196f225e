/*
 * Runs the sim example of examples/ both through PipelineRun's main in a separate JVM and
 * in-process. It checks where outputs land, what a failing module does to the exit value, and the
 * return values of jobs the coordinator refuses. usePreferences is also the shared set-up of the
 * other test classes of this package. Each in-process test builds a PipelineRun, calls
 * executePipeline and either joins the returned thread or expects null.
 */
package planck.processcoord.pipelinecoordinator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.BaseDefaults;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.xml.XmlControlElement;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * The coordinator runs the example pipeline of examples/, and refuses what it can't run.
 */
public class PipelineRunTest {

    /**
     * Made absolute so it stays valid for child JVMs whose working directory is a temporary
     * folder.
     */
    static final File EXAMPLES = new File("examples").getAbsoluteFile();

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private XmlPipelinedefinition mDef = new XmlPipelinedefinition();

    private XmlPipelineconfiguration mConf = new XmlPipelineconfiguration();

    /**
     * The base preferences, with the example folder in path.akt and the given folder for the
     * parameter files and the module output.
     */
    static void usePreferences(File dir) {
        // Clears what a former test set and starts again from the base defaults.
        PreferenceManager.clear();
        PreferenceManager.initHandler(new BaseDefaults(), false);
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
        PreferenceManager.setString(null, BaseDefaults.PARAMETER_DIR, dir.getPath());
        PreferenceManager.setString(null, "modoutDir", dir.getPath());
    }

    @Before
    public void setUp() throws Exception {
        usePreferences(mTmp.getRoot());
        XmlPipelinedefinition.readFromXml(mDef, new File(EXAMPLES, "sim.pdef.xml").getPath());
        mConf.setPipelineDefinition(mDef);
        XmlPipelineconfiguration.readFromXML(mConf, new File(EXAMPLES, "sim.pconf.xml").getPath());
    }

    /**
     * Runs PipelineRun.main in a JVM of its own, in the temporary folder.
     *
     * @return Its exit value.
     */
    private int runMain(String prefs) throws Exception {
        File pref = mTmp.newFolder("prefs");
        try (FileWriter w = new FileWriter(new File(pref, "ProC.pref"))) {
            // "out" and "tasks" are relative, so they resolve against the child's working
            // directory, the temporary root; any extra preferences are appended.
            w.write("path.akt.0 = " + EXAMPLES + "\npath.akt.count = 1\nmodoutDir = out\n"
                    + "executeHostParameterDirectory = tasks\n" + prefs);
        }
        List cmd = new ArrayList(Arrays.asList(new String[] {
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), "-Dplanck.preferences=" + pref,
            PipelineRun.class.getName(), new File(EXAMPLES, "sim.pdef.xml").getPath(),
            new File(EXAMPLES, "sim.pconf.xml").getPath()}));
        // Made up front, since the initial tests score a missing module output folder.
        new File(mTmp.getRoot(), "out").mkdir();
        return new ProcessBuilder(cmd).directory(mTmp.getRoot()).inheritIO().start().waitFor();
    }

    @Test
    public void mainRunsTheExampleInDataOrder() throws Exception {
        assertEquals(0, runMain(""));
        File out = new File(mTmp.getRoot(), "out");
        // Only camb_0 and mapmaker_0 write into out; the sub-pipeline's output goes to the
        // configured smoothmap.txt.
        assertEquals("[camb_0.cl, mapmaker_0.map]", sorted(out).toString());
        // the last module of the sub-pipeline wrote the configured output
        List smoothed = Files.readAllLines(new File(mTmp.getRoot(), "smoothmap.txt").toPath());
        assertEquals(64, smoothed.size());
        // The parameter files are written to the tasks folder.
        assertEquals(3, new File(mTmp.getRoot(), "tasks").list().length);
    }

    @Test
    public void connectionWithoutEntryGoesToTheModuleOutputFolder() throws Exception {
        // c0 carries no entry at all, not even an empty one
        ((Connection) mDef.getConnections().nextElement()).SetDatabaseEntry(null);
        mConf.getOutputs().clear();
        PipelineRun run = new PipelineRun(true);
        run.executePipeline(new JobDescription("session", mDef, mConf)).join(60000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        assertTrue(new File(mTmp.getRoot(), "camb_0.cl").exists());
    }

    private static List sorted(File dir) {
        List names = new ArrayList(Arrays.asList(dir.list()));
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void failingModuleFailsThePipelineAndMain() throws Exception {
        // /bin/false makes every module fail, and main then exits with 1.
        assertEquals(1, runMain("executeCommand = /bin/false\n"));
    }

    /**
     * Expects executePipeline to refuse the job and returns the run's value.
     */
    private int refusal(JobDescription descr) {
        PipelineRun run = new PipelineRun(true);
        assertNull(run.executePipeline(descr));
        return run.getRV();
    }

    @Test
    public void refusalsGiveTheirReturnValues() {
        // A job with no definition or configuration scores 21, and an empty configuration 24.
        assertEquals(21, refusal(new JobDescription("session")));
        XmlPipelineconfiguration empty = new XmlPipelineconfiguration();
        assertEquals(24, refusal(new JobDescription("session", mDef, empty)));

        // The job is built first; pointing mConf at another definition afterwards gives 26.
        JobDescription other = new JobDescription("session", mDef, mConf);
        mConf.setPipelineDefinition(new XmlPipelinedefinition());
        assertEquals(26, refusal(other));

        // A configuration holding just one parameter gives 27.
        XmlPipelineconfiguration part = new XmlPipelineconfiguration();
        part.addParameter(new planck.processcoord.basics.xml.XmlParameter(),
                DMCUtils.getParameter1(DMCUtils.getPipelineElement(mDef, "camb_0"), "hubble"));
        assertEquals(27, refusal(new JobDescription("session", mDef, part)));

        // mapmaker_0 no longer fed: the definition can't run
        PipelineElement mapmaker = DMCUtils.getPipelineElement(mDef, "mapmaker_0");
        mapmaker.removeInput((Connection) mapmaker.getInputs().nextElement());
        assertEquals(29, refusal(new JobDescription("session", mDef, mConf)));
    }

    @Test
    public void unsupportedControlTypeStopsTheRun() {
        // A control element of type 3 makes the run refuse with 33 and leaves it STOPPED.
        XmlControlElement bifurcation = new XmlControlElement();
        bifurcation.setType(3);
        bifurcation.setPEName("bif_0");
        mDef.addControlElement(bifurcation);
        PipelineRun run = new PipelineRun(true);
        assertNull(run.executePipeline(new JobDescription("session", mDef, mConf)));
        assertEquals(33, run.getRV());
        assertEquals(CoordinatorConstants.STOPPED, run.getPipelineState());
    }
}
