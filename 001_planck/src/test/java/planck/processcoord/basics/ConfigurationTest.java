/*
 * Reads the example pipeline definition, then builds configurations on it through
 * JConfigurationCreator and checks what the creator accepts, what DMCUtils reports missing, and
 * how names resolve. The examples directory has to be registered in path.akt before the definition
 * is read.
 */
package planck.processcoord.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * A configuration built parameter by parameter against the example definition, and what it still
 * lacks.
 */
public class ConfigurationTest {

    /**
     * Resolved against the working directory, so the tests must run from the project root.
     */
    private static final File EXAMPLES = new File("examples").getAbsoluteFile();

    private XmlPipelinedefinition mDef = new XmlPipelinedefinition();

    @Before
    public void setUp() throws Exception {
        // Registering examples as the only path.akt entry makes lookups resolve there.
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
        XmlPipelinedefinition.readFromXml(mDef, new File(EXAMPLES, "sim.pdef.xml").getPath());
    }

    @Test
    public void creatorAddsAllowedParametersAndRefusesOthers() throws Exception {
        // Without a definition, any parameter is refused with UnknownParameterException.
        JConfigurationCreator creator = new JConfigurationCreator();
        try {
            creator.setParameter("camb_0", "hubble", "72");
            fail("no definition");
        } catch (UnknownParameterException ex) {
            // expected
        }
        creator.setPipelineDefinition(mDef);
        creator.setParameter("camb_0", "hubble", "72");
        // A parameter of an element inside a sub-pipeline is set through the sub-pipeline element,
        // here sub_0.
        creator.setParameter("sub_0", "smooth_0_fwhm", "5");
        try {
            // A name the element does not define is refused, and the refused value is not stored.
            creator.setParameter("camb_0", "nside", "64");
            fail("camb_0 has no nside");
        } catch (UnknownParameterException ex) {
            // expected
        }
        Pipelineconfiguration conf = creator.getPipelineConfiguration();
        // Only the two accepted parameters end up in the configuration.
        assertEquals(2, conf.getParameters().size());
        assertEquals(mDef, conf.getPipelineDefinition());
    }

    @Test
    public void checkListsWhatIsUnsetOrOutOfRange() throws Exception {
        JConfigurationCreator creator = new JConfigurationCreator();
        creator.setPipelineDefinition(mDef);
        creator.setParameter("camb_0", "hubble", "120");
        creator.setParameter("camb_0", "omega_baryon", "0.05");
        creator.setParameter("sub_0", "smooth_0_fwhm", "5");
        // The result holds the parameters that are unset or out of range, in the order the names
        // below are expected.
        Vector missing = DMCUtils.checkPipelineConfiguration(
                creator.getPipelineConfiguration(), false);
        // hubble lies beyond its MaxVal, omega_cdm is unset; the fixed nside needs no value
        assertEquals("[hubble, omega_cdm]", names(missing));
    }

    /**
     * Vector.toString yields "[a, b]", so a whole list can be compared with one string.
     */
    private static String names(Vector paras) {
        Vector names = new Vector();
        for (int i = 0; i < paras.size(); i++) {
            names.add(((Parameter) paras.get(i)).getName());
        }
        return names.toString();
    }

    @Test
    public void namesAreResolvedThroughPathAktAndTheDefinition() {
        // A file found on path.akt is returned with its full path when its doc type matches;
        // otherwise the result is an empty string.
        assertEquals(new File(EXAMPLES, "camb.xml").getPath(),
                DMCUtils.lookupPath("camb.xml", "pipemod.dtd"));
        // a file of another doc type is not taken
        assertEquals("", DMCUtils.lookupPath("sim.pdef.xml", "pipemod.dtd"));
        // Lookup by name finds top-level elements of the definition only.
        assertEquals("mapmaker_0", DMCUtils.getPipelineElement(mDef, "mapmaker_0").getPEName());
        // elements inside a sub-pipeline element are not the definition's
        assertNull(DMCUtils.getPipelineElement(mDef, "smooth_0"));
    }
}
