/*
 * Runs the control element sampler_0 of the sample pipeline in three ways, and a hand-built
 * pipeline with two more control types. The sampler is run with its configured algorithm in a JVM
 * of its own, with the "regular Grid" algorithm, and as a loop. Each test reads or builds a
 * definition and a configuration, lets PipelineRun execute them, joins the thread it returns and
 * then checks the run's state and the files written to the temporary folder. The sampler writes
 * one "x y value" line per sample to sampler_0/result.txt.
 */
package planck.processcoord.pipelinecoordinator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.CoordinatorConstants;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.ModuleDefXML;
import planck.processcoord.basics.xml.XmlConnection;
import planck.processcoord.basics.xml.XmlControlElement;
import planck.processcoord.basics.xml.XmlModuleDefParser;
import planck.processcoord.basics.xml.XmlParameter;
import planck.processcoord.basics.xml.XmlPipelineModule;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * Control elements in a running pipeline: the sampler of examples/sample.pdef.xml drives its
 * algorithm over its sub-pipeline; the same element as a loop repeats it.
 */
public class ControlElementsTest {

    /**
     * The same absolute examples folder as PipelineRunTest, so the child JVM started with the
     * temporary folder as its working directory still finds it.
     */
    private static final File EXAMPLES = PipelineRunTest.EXAMPLES;

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private XmlPipelinedefinition mDef = new XmlPipelinedefinition();

    private XmlPipelineconfiguration mConf = new XmlPipelineconfiguration();

    /**
     * The sampler element of mDef itself, so the parameters and type set on it are the ones the
     * run uses.
     */
    private XmlControlElement mCtrl;

    @Before
    public void setUp() throws Exception {
        // Parameter files and module output both go to the temporary root, where the tests look
        // for them.
        PipelineRunTest.usePreferences(mTmp.getRoot());
        XmlPipelinedefinition.readFromXml(mDef, new File(EXAMPLES, "sample.pdef.xml").getPath());
        mConf.setPipelineDefinition(mDef);
        XmlPipelineconfiguration.readFromXML(mConf, new File(EXAMPLES, "sample.pconf.xml").getPath());
        mCtrl = (XmlControlElement) DMCUtils.getPipelineElement(mDef, "sampler_0");
    }

    /**
     * Runs mDef with mConf and returns the sampler's result lines.
     */
    private List run() throws Exception {
        PipelineRun run = new PipelineRun(true);
        // The join gives up after 60 s without throwing, so a run that hangs fails at the state
        // check instead.
        run.executePipeline(new JobDescription("session", mDef, mConf)).join(60000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        return Files.readAllLines(new File(mTmp.getRoot(), "sampler_0/result.txt").toPath());
    }

    /**
     * Gives the sampler a parameter that needs no configured value.
     */
    private void setParameter(String name, String value) {
        // The parameter is added to the control element of the definition, not to the
        // configuration.
        XmlParameter par = new XmlParameter();
        par.setName(name);
        par.setValue(value);
        par.setDefined(true);
        mCtrl.addParameter(par);
    }

    @Test
    public void mainFindsTheMinimumWithTheSimplex() throws Exception {
        // A preferences file of "key = value" lines: one search folder (path.akt.0 with count 1),
        // and module output and parameter files in the temporary root.
        File pref = mTmp.newFolder("prefs");
        try (FileWriter w = new FileWriter(new File(pref, "ProC.pref"))) {
            w.write("path.akt.0 = " + EXAMPLES + "\npath.akt.count = 1\nmodoutDir = "
                    + mTmp.getRoot() + "\nexecuteHostParameterDirectory = " + mTmp.getRoot() + "\n");
        }
        // The coordinator's main runs in a fresh JVM that reads only this preferences file, with
        // the temporary root as its working directory; inheritIO shows its output in the test log.
        Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java")
                .getPath(), "-cp", System.getProperty("java.class.path"), "-Dplanck.preferences="
                + pref, PipelineRun.class.getName(), new File(EXAMPLES, "sample.pdef.xml").getPath(),
                new File(EXAMPLES, "sample.pconf.xml").getPath()).directory(mTmp.getRoot())
                .inheritIO().start();
        assertEquals(0, main.waitFor());
        List lines = Files.readAllLines(new File(mTmp.getRoot(), "sampler_0/result.txt").toPath());
        // The last line is taken as the best point found; (x-0.5)^2+(y+0.25)^2+1 is smallest at x
        // 0.5, y -0.25, where it is 0+0+1 = 1.
        String[] best = ((String) lines.get(lines.size() - 1)).split(" ");
        assertEquals(0.5, Double.parseDouble(best[0]), 0.01);
        assertEquals(-0.25, Double.parseDouble(best[1]), 0.01);
        assertEquals(1.0, Double.parseDouble(best[2]), 0.001);
    }

    @Test
    public void regularGridRunsTheSubPipelineNsideToTheNTimes() throws Exception {
        // The configured value of the algorithm parameter is reached through invertParaTab, which
        // maps each definition parameter to its configuration parameter.
        Parameter algorithm = DMCUtils.getParameter1(mCtrl, "algorithm");
        ((Parameter) DMCUtils.invertParaTab(mConf).get(algorithm)).setValue("regular Grid");
        // An nside of 3 gives 3^2 = 9 samples, so 9 result lines.
        setParameter("nside", "3");
        List lines = run();
        assertEquals(9, lines.size());
        // each sample reached the sub-pipeline and its value came back: (x-0.5)^2+(y+0.25)^2+1
        for (int i = 0; i < lines.size(); i++) {
            String[] p = ((String) lines.get(i)).split(" ");
            double x = Double.parseDouble(p[0]);
            double y = Double.parseDouble(p[1]);
            // For example a sample at x 0, y 0 must come back as 0.25+0.0625+1 = 1.3125.
            assertEquals((x - 0.5) * (x - 0.5) + (y + 0.25) * (y + 0.25) + 1,
                    Double.parseDouble(p[2]), 1e-6);
        }
    }

    @Test
    public void loopRunsCountTimesWithItsIndexFormulas() throws Exception {
        // Type 1 turns the sampler into a loop element.
        mCtrl.setType(1);
        setParameter("count", "3");
        SubPipeline sub = (SubPipeline) mCtrl.getSubpipelines().nextElement();
        // parabola_0 of the loop's first sub-pipeline gets a formula on the loop index as its x.
        DMCUtils.getParameter1(DMCUtils.getPipelineElement(sub.getSubPipeline().getSubPipeline(),
                "parabola_0"), "x").setValue("$index*2");
        PipelineRun run = new PipelineRun(true);
        run.executePipeline(new JobDescription("session", mDef, mConf)).join(60000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        // The loop's indexes run from 1 to 3. With i 1, x is 2 and the value is 1.5^2 + 0.0625 + 1
        // = 3.3125; y stays -0.25, hence the fixed 0.0625.
        for (int i = 1; i <= 3; i++) {
            List value = Files.readAllLines(new File(mTmp.getRoot(), "sampler_0_sub_0_" + i
                    + ".value").toPath());
            double x = 2 * i;
            assertEquals((x - 0.5) * (x - 0.5) + 0.0625 + 1,
                    Double.parseDouble((String) value.get(0)), 1e-6);
        }
        // No fourth pass: the loop stops at its count.
        assertEquals(false, new File(mTmp.getRoot(), "sampler_0_sub_0_4.value").exists());
    }

    /**
     * Builds a module element from examples/parabola.xml with x as given and y fixed at -0.25, and
     * adds it to the definition.
     */
    private static XmlPipelineModule parabola(XmlPipelinedefinition def, String name, String x)
            throws Exception {
        ModuleDefXML mod = new ModuleDefXML();
        XmlModuleDefParser parser = new XmlModuleDefParser(new FileReader(new File(EXAMPLES,
                "parabola.xml")));
        parser.setmodu(mod);
        parser.teste();
        mod.setPfad(new File(EXAMPLES, "parabola.xml").getPath());
        XmlPipelineModule ele = new XmlPipelineModule();
        ele.setPEName(name);
        ele.setModuleDef(mod);
        for (int i = 0; i < 2; i++) {
            XmlParameter par = new XmlParameter();
            par.setName(i == 0 ? "x" : "y");
            par.setValue(i == 0 ? x : "-0.25");
            par.setPipelineElement(ele);
            ele.addParameter(par);
        }
        def.addPipelineModule(ele);
        return ele;
    }

    /**
     * Adds a control element of the given numeric type; the test below uses 6 for the comparison
     * and 7 for the concentrator.
     */
    private static XmlControlElement control(XmlPipelinedefinition def, String name, int type) {
        XmlControlElement ctrl = new XmlControlElement();
        ctrl.setPEName(name);
        ctrl.setType(type);
        def.addControlElement(ctrl);
        return ctrl;
    }

    /**
     * Connects the output of the source to the input of the target, as the next link of the given
     * connection when there is one.
     */
    private static XmlConnection connect(XmlPipelinedefinition def, XmlConnection former,
            PipelineElement source, String out, PipelineElement target, String in) {
        XmlConnection con = new XmlConnection();
        con.setSourceElement(source);
        con.setSorOutName(out);
        con.setTargetElement(target);
        con.setTarInpName(in);
        // An empty entry makes the run put the output in the module output folder as
        // "element.output", as a.value below.
        con.SetDatabaseEntry("");
        // Only the first link of a chain joins the definition and the source's output flows;
        // further links hang off the former one.
        if (former == null) {
            def.addConnection(con);
            source.addOutputFlow(con);
        } else {
            former.setFurtherConnection(con);
            con.setFormerConnection(former);
        }
        // A null target leaves the connection as an output of the whole pipeline.
        if (target != null) {
            target.addInputFlow(con);
        }
        return con;
    }

    @Test
    public void comparisonAndConcentratorPassTheirData() throws Exception {
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        def.setPiName("compare");
        // With y -0.25, a (x 0.5) gives 1 and b (x 1.5) gives 1^2+0+1 = 2.
        XmlPipelineModule a = parabola(def, "a", "0.5");
        XmlPipelineModule b = parabola(def, "b", "1.5");
        XmlControlElement cmp = control(def, "cmp", 6);
        XmlControlElement conc = control(def, "conc", 7);
        XmlConnection fromA = connect(def, null, a, "value", cmp, "input_true_1");
        // a's value also feeds the comparison's condition, through the same chain as its true
        // input.
        connect(def, fromA, a, "value", cmp, "true_false_1");
        XmlConnection fromB = connect(def, null, b, "value", cmp, "input_false_1");
        connect(def, null, cmp, "true_output_1", conc, "input_1");
        // b's value reaches the concentrator as a second link of the chain that feeds the
        // comparison.
        connect(def, fromB, b, "value", conc, "input_2");
        connect(def, null, conc, "output_1", null, null);
        // Lets the run accept the empty configuration passed below.
        PreferenceManager.setBool(null, "allowIncompleteConf", true);
        PipelineRun run = new PipelineRun(true);
        run.executePipeline(new JobDescription("session", def, new XmlPipelineconfiguration()))
                .join(60000);
        assertEquals(CoordinatorConstants.FINISHED, run.getPipelineState());
        // a's value, 1, is not 0: the comparison passes on a's output, the concentrator lists it
        // with b's
        assertEquals(Arrays.asList(new String[] {new File(mTmp.getRoot(), "a.value").getPath(),
            new File(mTmp.getRoot(), "b.value").getPath()}),
                Files.readAllLines(new File(mTmp.getRoot(), "conc.list").toPath()));
    }
}
