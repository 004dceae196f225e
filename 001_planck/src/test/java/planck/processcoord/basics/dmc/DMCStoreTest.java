/*
 * Stores pipeline definitions, configurations and module definitions read from the example XML
 * files into the DMC through an LLIO client, loads them back, and compares text summaries built by
 * the describe, values, paths and rows helpers before and after. Before each test, setUp points
 * the path.akt preference at examples/, reads sim.pdef.xml into mXmlDef, and opens a client, its
 * init object and its stores. The system property planck.idis.llio decides which class
 * LLIOFactory.getClient builds. Tests that switch it to CountingLLIO or HfiLLIO call useStandIn in
 * a finally block, so later tests get MemoryLLIO again.
 */
package planck.processcoord.basics.dmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.idis.stub.MemoryLLIO;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlPipelineModule;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.ui.SwingDriver;

/**
 * Stores the example pipeline of examples/ in the DMC (the in-memory stand-in) and loads it back.
 */
public class DMCStoreTest {

    /**
     * Resolved against the working directory when the class loads, so the tests must run from the
     * folder that holds examples/.
     */
    static final File EXAMPLES = new File("examples").getAbsoluteFile();

    /**
     * Each test gets a fresh instance of this field, because JUnit builds a new test object per
     * test; setUp fills it.
     */
    private XmlPipelinedefinition mXmlDef = new XmlPipelinedefinition();
    /**
     * The client, init object and stores from setUp. Every save in this class goes to mStoObj.
     */
    private LLIOcommon mAdapt;
    private Object mIniObj;
    private Object mStoObj;

    /**
     * The JUnit 3 tests send every level of every logger to the console; the window toolkit's own
     * debug records stay out (held here, as the log manager keeps its loggers weakly).
     */
    private static final Logger[] TOOLKIT_LOGS = {Logger.getLogger("sun.awt"),
            Logger.getLogger("java.awt"), Logger.getLogger("javax.swing")};

    /**
     * Sets the property before any getClient call. The finally blocks below call it again to undo
     * a switch to another LLIO class.
     */
    @BeforeClass
    public static void useStandIn() {
        System.setProperty("planck.idis.llio", "planck.idis.stub.MemoryLLIO");
        // At INFO, these loggers drop their FINE and lower records.
        for (int i = 0; i < TOOLKIT_LOGS.length; i++) {
            TOOLKIT_LOGS[i].setLevel(Level.INFO);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Set before readFromXml, so the reading of sim.pdef.xml sees examples/ in path.akt.
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
        XmlPipelinedefinition.readFromXml(mXmlDef, new File(EXAMPLES, "sim.pdef.xml").getPath());
        // The viewer test expects this name both as the object name and as its pname meta value.
        mXmlDef.setPiName("sim");
        mAdapt = LLIOFactory.getClient();
        // No database name is given here, so the ids use whatever default LLIOFactory.initLLIO
        // picks.
        mIniObj = LLIOFactory.initLLIO(mAdapt, null, null);
        mStoObj = mAdapt.dmcOpenStores(mIniObj);
    }

    /** Stores def in a transaction of its own; returns the id it got. */
    private String store(DMCPipelinedefinition def) {
        // Save and commit run in this order. The id is read only after the commit, from the
        // descriptor that save set on def.
        mAdapt.dmcBeginTransaction(mStoObj);
        def.save(mAdapt, mStoObj);
        mAdapt.dmcCommitTransaction(mStoObj);
        return DMCUtils.dmcGetObjectName(mAdapt, def.getDescriptor());
    }

    /**
     * Copies the example into a DMC definition. The ident is set separately, and the load-back
     * test checks it as 4711.
     */
    private DMCPipelinedefinition copyOfExample() {
        DMCPipelinedefinition def = new DMCPipelinedefinition();
        mXmlDef.copyTo(def);
        def.setIdent(mXmlDef.getIdent());
        return def;
    }

    /**
     * Wires both ends: the connection records its source and target with their port names, and
     * each element lists the connection in its outputs or inputs. describe reads inputs from the
     * element side, so a connection not added with addInputFlow would show no "<-" entry. The data
     * type is always "spectrum".
     */
    private static DMCConnection connect(String name, PipelineElement sor, String out,
            PipelineElement tar, String inp) {
        DMCConnection con = new DMCConnection();
        con.setCoName(name);
        con.setDatatype("spectrum");
        con.setSourceElement(sor);
        con.setSorOutName(out);
        sor.addOutputFlow(con);
        con.setTargetElement(tar);
        con.setTarInpName(inp);
        tar.addInputFlow(con);
        return con;
    }

    /**
     * Builds one string per definition. For each element it writes the name, its name=value
     * parameters and its input sources. A control element adds its type and keep flag; a
     * sub-pipeline adds the target of its "map" input and a bracketed description of its inner
     * definition. After the elements, it writes every connection, with its chain links joined by
     * ">".
     */
    static String describe(Pipelinedefinition def) {
        StringBuffer sb = new StringBuffer();
        for (Enumeration en = def.getPipelineElements(); en.hasMoreElements();) {
            PipelineElement pe = (PipelineElement) en.nextElement();
            sb.append(pe.getPEName()).append('(');
            for (Enumeration p = pe.getParameters(); p.hasMoreElements();) {
                Parameter par = (Parameter) p.nextElement();
                sb.append(par.getName()).append('=').append(par.getValue()).append(' ');
            }
            for (Enumeration c = pe.getInputs(); c.hasMoreElements();) {
                Connection con = (Connection) c.nextElement();
                // a sub-pipeline's interface connection, linked into its inner element, has none
                if (con.getSourceElement() != null) {
                    sb.append("<-").append(con.getSourceElement().getPEName()).append('.')
                            .append(con.getSorOutName()).append(' ');
                }
            }
            // The cast means every control element must be a DMCControlElement, even though the
            // parameter is the interface type.
            if (pe instanceof ControlElement) {
                sb.append("type ").append(((DMCControlElement) pe).getType())
                        .append(" keep ").append(((DMCControlElement) pe).getKeepData());
            } else if (pe instanceof SubPipeline) {
                // This assumes every sub-pipeline has an input named "map"; without one,
                // getTargetElement would be called on null.
                sb.append("map>").append(((SubPipeline) pe).getInputDef("map").getTargetElement()
                        .getPEName()).append(' ');
                // Recurses into the inner definition. For sim this gives "smoothing[smooth_0(fwhm=
                // ) ]".
                sb.append(((SubPipeline) pe).getSubPipeline().getSPName()).append('[')
                        .append(describe(((SubPipeline) pe).getSubPipeline().getSubPipeline()))
                        .append(']');
            }
            sb.append(") ");
        }
        for (Enumeration en = def.getConnections(); en.hasMoreElements();) {
            // Follows getFurtherConnection until null, so links reached only through a chain are
            // described as well. For example, "c2:spectrum:false>c3:spectrum:false ".
            for (Connection con = (Connection) en.nextElement(); con != null;
                    con = con.getFurtherConnection()) {
                sb.append(con.getCoName()).append(':').append(con.getDatatype()).append(':')
                        .append(con.isPersistent()).append(con.getFurtherConnection() != null ? ">" : " ");
            }
        }
        return sb.toString();
    }

    @Test
    public void definitionWithChainAndControlElementLoadsBackEqual() throws Exception {
        DMCPipelinedefinition def = copyOfExample();
        // the copy keeps the module's scheduler values
        DMCPipelineModule camb = (DMCPipelineModule) DMCUtils.getPipelineElement(def, "camb_0");
        // copyTo carries over the module's scheduler values: CPU time 100 and local running.
        assertEquals(100, camb.getCPUtime());
        assertTrue(camb.runLocal());
        DMCControlElement ctrl = new DMCControlElement();
        ctrl.setPEName("ctrl_0");
        // Type 2 and keep true come back in the summary as "type 2 keep true".
        ctrl.setType(2);
        ctrl.setKeepData(true);
        def.addControlElement(ctrl);
        // a chain through the control element: camb_0.cl -> ctrl_0.in, ctrl_0.out -> mapmaker_0.cl
        DMCConnection head = connect("c2", DMCUtils.getPipelineElement(def, "camb_0"), "cl", ctrl, "in");
        DMCConnection link = connect("c3", ctrl, "out", DMCUtils.getPipelineElement(def, "mapmaker_0"), "cl");
        // Both directions of the chain are set. Only the head is added to the definition, so c3 is
        // reachable only through c2.
        head.setFurtherConnection(link);
        link.setFormerConnection(head);
        def.addConnection(head);

        String id = store(def);
        DMCPipelinedefinition back = new DMCPipelinedefinition();
        DMCPipelinedefinition.loadFromDMC(back, id);
        // ctrl_0 is listed after sub_0 because it was added last. mapmaker_0 now has a second
        // input, from ctrl_0.out. The new chain head is also named c2, next to the example's own
        // c2.
        assertEquals("camb_0(hubble= omega_baryon= omega_cdm= ) mapmaker_0(nside=64 <-camb_0.cl "
                + "<-ctrl_0.out ) sub_0(fwhm=null <-mapmaker_0.map map>smooth_0 smoothing[smooth_0(fwhm= ) ]) "
                + "ctrl_0(<-camb_0.cl type 2 keep true) c0:spectrum:false c1:map:true c2:map:true "
                + "c2:spectrum:false>c3:spectrum:false ", describe(back));
        // The original and the loaded copy must also agree with each other, not only with the
        // fixed text.
        assertEquals(describe(def), describe(back));
        assertEquals(4711, back.getIdent());
    }

    /**
     * Keys are the configured values and map to the definition parameters they set. The TreeMap
     * sorts the entries by "element.parameter", for example camb_0.hubble=72, so Hashtable order
     * does not affect the result.
     */
    static String values(Hashtable pars) {
        TreeMap map = new TreeMap();
        for (Enumeration en = pars.keys(); en.hasMoreElements();) {
            Parameter value = (Parameter) en.nextElement();
            Parameter defined = (Parameter) pars.get(value);
            map.put(defined.getPipelineElement().getPEName() + "." + defined.getName(),
                    value.getValue());
        }
        return map.toString();
    }

    /**
     * Maps each connection's name to its file path, sorted by name. For example, {c0=cl.txt}.
     */
    static String paths(Hashtable table) {
        TreeMap map = new TreeMap();
        for (Enumeration en = table.keys(); en.hasMoreElements();) {
            Connection con = (Connection) en.nextElement();
            map.put(con.getCoName(), table.get(con));
        }
        return map.toString();
    }

    @Test
    public void configurationLoadsBackWithValuesAndPaths() throws Exception {
        XmlPipelineconfiguration conf = new XmlPipelineconfiguration();
        conf.setPipelineDefinition(mXmlDef);
        XmlPipelineconfiguration.readFromXML(conf, new File(EXAMPLES, "sim.pconf.xml").getPath());
        // The first connection of the definition is c0, so the expected inputs are {c0=cl.txt}.
        conf.addInput("cl.txt", (Connection) mXmlDef.getConnections().nextElement());
        // The definition is stored before the configuration. Loading keeps the same order: the
        // definition first, then the configuration, with the loaded definition attached to it.
        String defId = store(copyOfExample());
        mAdapt.dmcBeginTransaction(mStoObj);
        String confId = DMCUtils.dmcGetObjectName(mAdapt, conf.save(mAdapt, mStoObj, "sim"));
        mAdapt.dmcCommitTransaction(mStoObj);

        DMCPipelinedefinition def = new DMCPipelinedefinition();
        DMCPipelinedefinition.loadFromDMC(def, defId);
        DMCPipelineconfiguration back = new DMCPipelineconfiguration();
        back.setPipelineDefinition(def);
        DMCPipelineconfiguration.loadFromDMC(back, confId);
        assertEquals("{camb_0.hubble=72, camb_0.omega_baryon=0.05, camb_0.omega_cdm=0.25, "
                + "smooth_0.fwhm=5}", values(back.getParameters()));
        assertEquals("{c0=cl.txt}", paths(back.getInputs()));
        assertEquals("{c2=smoothmap.txt}", paths(back.getOutputs()));
        // The 100 here matches the CPU time of camb_0 checked in the definition test.
        assertEquals("[1, 100, 1000, 1]", String.valueOf(back.getSchdParas(
                (PipelineModule) DMCUtils.getPipelineElement(def, "camb_0"))));
        // a copy keeps the parameters
        DMCPipelineconfiguration copy = new DMCPipelineconfiguration();
        // Checks that copyTo keeps every configured value.
        back.copyTo(copy);
        assertEquals(values(back.getParameters()), values(copy.getParameters()));
    }

    @Test
    public void moduleDefinitionLoadsBack() throws Exception {
        XmlPipelineModule camb = (XmlPipelineModule) DMCUtils.getPipelineElement(mXmlDef, "camb_0");
        // Saves the module definition of camb_0 and keeps the returned descriptor, which gives the
        // id.
        Object des = new ModuleDefDMC(camb.getModuleDef()).save(null);
        ModuleDefDMC back = new ModuleDefDMC();
        // Switched only after the save, so the counter sees only the stores that read opens and
        // closes.
        System.setProperty("planck.idis.llio", CountingLLIO.class.getName());
        try {
            back.read(DMCUtils.dmcGetObjectName(mAdapt, des), null);
            try {
                // An id that was never stored must make read throw.
                back.read("no-such-id", null);
                fail("read an unknown id");
            } catch (Exception e) {
            }
            // each read closes the stores it opened, also when it fails
            assertEquals(0, CountingLLIO.sOpen);
        } finally {
            useStandIn();
        }
        // Defaults and ranges come from camb.xml. For example, hubble has default 70 and range
        // [50,100]. The module has no inputs and one output, cl.
        assertEquals("camb: computes a power spectrum by Example; hubble 70 [50,100] "
                + "omega_baryon 0.05 [0,1] omega_cdm 0.25 [0,1] -> cl spectrum ", describe(back));
    }

    @Test
    public void schedulerValuesLoadBackInTheHfiLayout() throws Exception {
        XmlPipelineconfiguration conf = new XmlPipelineconfiguration();
        conf.setPipelineDefinition(mXmlDef);
        XmlPipelineconfiguration.readFromXML(conf, new File(EXAMPLES, "sim.pconf.xml").getPath());
        String defId = store(copyOfExample());
        // Switched before the configuration save, so the save and both loads go through HfiLLIO.
        // The scheduler values must still come back as [1, 100, 1000, 1].
        System.setProperty("planck.idis.llio", HfiLLIO.class.getName());
        try {
            LLIOcommon adapt = LLIOFactory.getClient();
            String confId = DMCUtils.dmcGetObjectName(adapt, conf.save(adapt, mStoObj, "sim"));
            DMCPipelinedefinition def = new DMCPipelinedefinition();
            DMCPipelinedefinition.loadFromDMC(def, defId);
            DMCPipelineconfiguration back = new DMCPipelineconfiguration();
            back.setPipelineDefinition(def);
            DMCPipelineconfiguration.loadFromDMC(back, confId);
            assertEquals("[1, 100, 1000, 1]", String.valueOf(back.getSchdParas(
                    (PipelineModule) DMCUtils.getPipelineElement(def, "camb_0"))));
        } finally {
            useStandIn();
        }
    }

    /** The stand-in, as a DMC of the HFI layout. */
    public static class HfiLLIO extends MemoryLLIO {
        /**
         * Prefixes the info string with "HFI_DMC "; this is the only difference from MemoryLLIO.
         */
        public String dmcGetDMCInfo() {
            return "HFI_DMC " + super.dmcGetDMCInfo();
        }
    }

    /** The stand-in, counting the stores left open. */
    public static class CountingLLIO extends MemoryLLIO {
        /**
         * Static, so the count is shared by every CountingLLIO client in the JVM.
         */
        static int sOpen;

        /**
         * Counts each open before passing it to MemoryLLIO.
         */
        public Object dmcOpenStores(Object session) {
            sOpen++;
            return super.dmcOpenStores(session);
        }

        /**
         * Counts each close.
         */
        public void dmcCloseStores(Object stores) {
            sOpen--;
        }
    }

    /**
     * The module has a name but no module definition, so the save must throw a RuntimeException.
     */
    @Test
    public void savingAModuleWithoutItsDefinitionFails() {
        DMCPipelinedefinition def = new DMCPipelinedefinition();
        def.setPiName("lone");
        DMCPipelineModule mod = new DMCPipelineModule();
        mod.setPEName("lone_0");
        def.addPipelineModule(mod);
        try {
            store(def);
            fail("saved without its module definition");
        } catch (RuntimeException e) {
        }
    }

    /**
     * Writes the module as "name: description by author;". Each parameter follows as " name
     * default [min,max]", then inputs as " <- name type" and outputs as " -> name type".
     */
    private static String describe(ModuleDefDMC mod) {
        StringBuffer sb = new StringBuffer(mod.getModuleName()).append(": ")
                .append(mod.getDescription()).append(" by ").append(mod.getAuthor()).append(";");
        Vector pars = mod.getParamsVec();
        for (int i = 0; i < pars.size(); i++) {
            Parameter par = (Parameter) pars.get(i);
            sb.append(' ').append(par.getName()).append(' ').append(par.getDefault())
                    .append(" [").append(par.getMinVal()).append(',').append(par.getMaxVal())
                    .append(']');
        }
        for (Enumeration en = mod.getInputs(); en.hasMoreElements();) {
            ModConnect con = (ModConnect) en.nextElement();
            sb.append(" <- ").append(con.getConnectName()).append(' ').append(con.getDatatype());
        }
        for (Enumeration en = mod.getOutputs(); en.hasMoreElements();) {
            ModConnect con = (ModConnect) en.nextElement();
            sb.append(" -> ").append(con.getConnectName()).append(' ').append(con.getDatatype());
        }
        return sb.append(' ').toString();
    }

    @Test
    public void viewerShowsMetaValuesAndUnknownIdsFail() throws Exception {
        String id = store(copyOfExample());
        JInitObjectViewer viewer = new JInitObjectViewer(id, mIniObj);
        viewer.setVisible(true);
        // Takes the text after the first ':' up to, but not including, the last character. For an
        // id ending in "sim:7%", this gives "7".
        String version = id.substring(id.indexOf(':') + 1, id.length() - 1);
        // Four rows: name, version, pname, and documentation, which shows noDocumentation.
        assertEquals("name=sim version=" + version + " pname=sim documentation=noDocumentation ",
                rows(viewer, 4));
        viewer.dispose();
        // An id built for a name that was never stored.
        String unknown = DMCUtils.Comb("nothing", 1);
        try {
            DMCPipelinedefinition.loadFromDMC(new DMCPipelinedefinition(), unknown);
            fail("loaded " + unknown);
        } catch (Exception expected) {
        }
        // the viewer reports it in a message and shows no rows
        FutureTask<JInitObjectViewer> open =
                SwingDriver.later(() -> new JInitObjectViewer(unknown, mIniObj));
        JDialog message = SwingDriver.window(JDialog.class);
        assertNotNull(SwingDriver.find(message.getContentPane(), JOptionPane.class));
        message.dispose();
        viewer = SwingDriver.result(open);
        // A single row whose name and value are both empty strings.
        assertEquals("= ", rows(viewer, 1));
        viewer.dispose();
    }

    /**
     * Reads the first n rows, columns 0 and 1, as "name=value " pairs.
     */
    private static String rows(JInitObjectViewer viewer, int n) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            sb.append(viewer.getValue(i, 0)).append('=').append(viewer.getValue(i, 1)).append(' ');
        }
        return sb.toString();
    }
}
