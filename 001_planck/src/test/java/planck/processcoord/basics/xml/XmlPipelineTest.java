/*
 * Reads the example pipeline sim.pdef.xml and its configuration sim.pconf.xml from examples/,
 * writes them into a temporary folder, and reads them back. Summary strings from describe, values
 * and paths are compared before and after. Files cut off between tags must fail with an
 * IOException rather than reading forever. The module definition parser is checked on camb.xml.
 * setUp sets the path.akt preference to examples/ before each test, ahead of any reading.
 */
package planck.processcoord.basics.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * Reads, writes and re-reads the example pipeline of examples/ and its configuration.
 */
public class XmlPipelineTest {

    /**
     * Resolved once against the working directory, which must hold examples/. XmlRulesTest reads
     * it too.
     */
    static final File EXAMPLES = new File("examples").getAbsoluteFile();

    /**
     * Each test gets its own folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Before
    public void setUp() {
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
    }

    static XmlPipelinedefinition readExample() throws Exception {
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(def, new File(EXAMPLES, "sim.pdef.xml").getPath());
        return def;
    }

    /**
     * Writes each element's name, its name=value parameters and the sources of its inputs, then
     * each top-level connection as name:type:persistent. Chains are not followed here. Every input
     * must have a source element, or getPEName fails.
     */
    private static String describe(XmlPipelinedefinition def) {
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
                sb.append("<-").append(con.getSourceElement().getPEName()).append('.')
                        .append(con.getSorOutName()).append(' ');
            }
            sb.append(") ");
        }
        for (Enumeration en = def.getConnections(); en.hasMoreElements();) {
            Connection con = (Connection) en.nextElement();
            sb.append(con.getCoName()).append(':').append(con.getDatatype()).append(':')
                    .append(con.isPersistent()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void readsDefinitionWithModulesAndInlineSubPipeline() throws Exception {
        XmlPipelinedefinition def = readExample();
        // The ident is read from the file.
        assertEquals(4711, def.getIdent());
        assertEquals("camb_0(hubble= omega_baryon= omega_cdm= ) mapmaker_0(nside=64 <-camb_0.cl ) "
                + "sub_0(fwhm=null <-mapmaker_0.map ) c0:spectrum:false c1:map:true c2:map:true ",
                describe(def));
        PipelineModule camb = (PipelineModule) DMCUtils.getPipelineElement(def, "camb_0");
        assertEquals("camb", ((XmlPipelineModule) camb).getModuleDef().getModuleName());
        // the inline sub-pipeline definition, with the parameter of its interface
        SubPipeline sub = (SubPipeline) DMCUtils.getPipelineElement(def, "sub_0");
        assertEquals("smoothing", sub.getSubPipeline().getSPName());
        // The first interface parameter of the sub-pipeline must refer to the very same Parameter
        // object as smooth_0's fwhm, not an equal copy.
        Parameter fwhm = (Parameter) sub.getSubPipeline().getParameters().nextElement();
        assertSame(DMCUtils.getParameter1(
                DMCUtils.getPipelineElement(sub.getSubPipeline().getSubPipeline(), "smooth_0"),
                "fwhm"), fwhm.getParameter());
        assertNotNull(sub.getInputDef("map"));
    }

    @Test
    public void writtenDefinitionReadsBackEqual() throws Exception {
        XmlPipelinedefinition def = readExample();
        File out = new File(mTmp.getRoot(), "copy.xml");
        // writeToXml works from the flow chart set here, so the chart must be built from the same
        // definition.
        def.setPipe(new FlowChart(def));
        def.writeToXml(out, true, "2.0");
        XmlPipelinedefinition copy = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(copy, out.getPath());
        assertEquals(describe(def), describe(copy));
        // Checks that the ident survives the write and the read.
        assertEquals(def.getIdent(), copy.getIdent());
        SubPipeline sub = (SubPipeline) DMCUtils.getPipelineElement(copy, "sub_0");
        assertEquals("smoothing", sub.getSubPipeline().getSPName());
    }

    /**
     * The timeout makes a read that never ends fail the test instead of hanging it.
     */
    @Test(timeout = 10000)
    public void definitionCutBetweenTwoTagsFailsInsteadOfReadingForever() throws Exception {
        // cut after 30 lines, inside open elements; after 10, just where an inline sub-pipeline
        // definition starts, whose parser goes on reading the same file
        for (int lines : new int[] {30, 10}) {
            File cut = new File(mTmp.getRoot(), "cut" + lines + ".pdef.xml");
            BufferedReader in = new BufferedReader(new FileReader(new File(EXAMPLES, "sim.pdef.xml")));
            FileWriter out = new FileWriter(cut);
            for (int i = 0; i < lines; i++) {
                // The example file must have at least 30 lines. Past its end, readLine gives null
                // and "null" would be written.
                out.write(in.readLine() + "\n");
            }
            out.close();
            in.close();
            try {
                XmlPipelinedefinition.readFromXml(new XmlPipelinedefinition(), cut.getPath());
                fail("a definition cut after " + lines + " lines was read");
            } catch (IOException expected) {
                // The exact message is checked for both cuts.
                assertEquals("Unexpected end of document", expected.getMessage());
            }
        }
    }

    @Test
    public void configurationIsReadAndWrittenAgainstItsDefinition() throws Exception {
        XmlPipelinedefinition def = readExample();
        XmlPipelineconfiguration conf = new XmlPipelineconfiguration();
        conf.setPipelineDefinition(def);
        XmlPipelineconfiguration.readFromXML(conf, new File(EXAMPLES, "sim.pconf.xml").getPath());
        // Four values are configured, three on camb_0 and one on smooth_0, matched to the
        // definition's parameters.
        assertEquals("{camb_0.hubble=72, camb_0.omega_baryon=0.05, camb_0.omega_cdm=0.25, "
                + "smooth_0.fwhm=5}", values(conf));
        // The check finds no problems with the example configuration.
        assertEquals(0, DMCUtils.checkPipelineConfiguration(conf, false).size());

        File out = new File(mTmp.getRoot(), "copy.pconf.xml");
        conf.saveConfigToFile(new XmlPipeWriter(new FileWriter(out), out), "2.0");
        XmlPipelineconfiguration copy = new XmlPipelineconfiguration();
        copy.setPipelineDefinition(def);
        // readConfig reports success with true.
        assertTrue(copy.readConfig(out));
        assertEquals(values(conf), values(copy));
        assertEquals("{c2=smoothmap.txt}", paths(copy.getOutputs()));
        Vector sched = copy.getSchdParas(
                (PipelineModule) DMCUtils.getPipelineElement(def, "camb_0"));
        assertEquals("[1, 100, 1000, 1]", String.valueOf(sched));
    }

    /**
     * The configured values, by the definition parameter they set.
     */
    static String values(XmlPipelineconfiguration conf) {
        java.util.TreeMap map = new java.util.TreeMap();
        Hashtable pars = conf.getParameters();
        for (Enumeration en = pars.keys(); en.hasMoreElements();) {
            Parameter value = (Parameter) en.nextElement();
            Parameter defined = (Parameter) pars.get(value);
            map.put(defined.getPipelineElement().getPEName() + "." + defined.getName(),
                    value.getValue());
        }
        return map.toString();
    }

    /**
     * Maps each connection's name to its file path, sorted by name.
     */
    static String paths(Hashtable table) {
        java.util.TreeMap map = new java.util.TreeMap();
        for (Enumeration en = table.keys(); en.hasMoreElements();) {
            Connection con = (Connection) en.nextElement();
            map.put(con.getCoName(), table.get(con));
        }
        return map.toString();
    }

    @Test
    public void moduleDefinitionFileGivesDocTypeHelpAndModule() throws Exception {
        File file = new File(EXAMPLES, "camb.xml");
        // Each query reads from its own FileReader, because a reader moves forward only and is
        // used up once read.
        assertEquals("pipemod.dtd", new XmlModuleDefParser(new FileReader(file)).getDocType());
        assertEquals("computes a power spectrum",
                new XmlModuleDefParser(new FileReader(file)).getHelpText());
        XmlModuleDefParser parser = new XmlModuleDefParser(new FileReader(file));
        ModuleDefXML mod = new ModuleDefXML();
        // The module must be set before teste, which fills it from the file.
        parser.setmodu(mod);
        parser.teste();
        assertEquals("camb", mod.getModuleName());
        // camb.xml declares three parameters and one output, cl, of type spectrum.
        assertEquals(3, mod.getParamsVec().size());
        assertEquals("spectrum", mod.getOutputDataType("cl"));
    }
}
