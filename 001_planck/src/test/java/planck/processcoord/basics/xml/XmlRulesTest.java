/*
 * Checks the rules the XML files depend on. Data types are numbered and nested. Files are chosen
 * by doc type, not by file name. A configured input on a chained connection survives a save and a
 * read. A connection group passes its extern entry on to its intern outputs.
 */
package planck.processcoord.basics.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.basics.BasicConnectionGroup;
import planck.processcoord.basics.DMCUtils;

/**
 * The rules the XML files rest on: the data-type table, file types, and chained connections.
 */
public class XmlRulesTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    public void dataTypesAreNumberedInFileOrderAndNested() {
        // Data types are numbered in the order of the data-type file: 0 is file and 4 is map, five
        // in all.
        assertEquals("file", DMCUtils.getDatatype(0));
        assertEquals("map", DMCUtils.getDatatype(4));
        assertEquals(5, DMCUtils.getDatatypesLength());
        // numbers above 100 are the plain parameter types
        assertEquals("real", DMCUtils.getDatatype(101));
        // Numbers above 100 are the plain parameter types: 101 is real and 102 is int.
        assertEquals(102, DMCUtils.getParaTypInt("int"));
        PlanckXmlDataModel model = new PlanckXmlDataModel(XmlDefinition.getDataTypeReader());
        // map is nested under file, while text is not under fits.
        assertTrue(model.isInstanceOf("map", "file"));
        assertFalse(model.isInstanceOf("text", "fits"));
    }

    @Test
    public void filesAreTakenByTheirDocType() {
        File examples = XmlPipelineTest.EXAMPLES;
        // The filter keeps files by their doc type, so exactly the four module files pass.
        String[] modules = examples.list(new XmlFilenameFilter(XmlDefinition.TYPE_PIPELINE_MODULE));
        Arrays.sort(modules);
        assertEquals("[camb.xml, mapmaker.xml, parabola.xml, smooth.xml]",
                Arrays.toString(modules));
        assertEquals("pipeconf.dtd", XmlDefinition.getDocType(new File(examples, "sim.pconf.xml")));
    }

    @Test
    public void configuredInputOfAChainedConnectionSurvivesSaving() throws Exception {
        // Two connections, both named "c", to the separate modules a_0 and b_0. Only the head is
        // added to the definition; the link is reachable only through it.
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        XmlConnection head = connection(def, "a_0");
        XmlConnection link = connection(def, "b_0");
        head.setFurtherConnection(link);
        link.setFormerConnection(head);
        def.addConnection(head);
        XmlPipelineconfiguration conf = new XmlPipelineconfiguration();
        conf.setPipelineDefinition(def);
        // The input is set on the second link, not on the head.
        conf.addInput("b.txt", link);

        File out = mTmp.newFile("chain.pconf.xml");
        conf.saveConfigToFile(new XmlPipeWriter(new FileWriter(out), out), "2.0");
        XmlPipelineconfiguration copy = new XmlPipelineconfiguration();
        copy.setPipelineDefinition(def);
        assertTrue(copy.readConfig(out));
        // Looked up by the connection object itself, so the reading must attach the path to the
        // same link again.
        assertEquals("b.txt", copy.getInputs().get(link));
    }

    @Test
    public void connectionGroupHandsTheExternEntryToItsInternOutputs() {
        BasicConnectionGroup grp = new BasicConnectionGroup();
        XmlConnection extern = new XmlConnection();
        // The entry is set before the connection joins the group.
        extern.SetDatabaseEntry("in.txt");
        grp.addExternInput(extern);
        XmlConnection intern = new XmlConnection();
        grp.addInternOutput(intern);
        // The intern output, added after the extern input, still gets its entry.
        assertEquals("in.txt", intern.getDatabaseEntry());
    }

    /**
     * Adds a module with the given name to def and returns a connection named "c" to its input
     * "in". The connection has no source element.
     */
    private static XmlConnection connection(XmlPipelinedefinition def, String target) {
        XmlPipelineModule mod = new XmlPipelineModule();
        mod.setPEName(target);
        def.addPipelineModule(mod);
        XmlConnection con = new XmlConnection();
        con.setCoName("c");
        con.setTarInpName("in");
        con.setTargetElement(mod);
        return con;
    }
}
