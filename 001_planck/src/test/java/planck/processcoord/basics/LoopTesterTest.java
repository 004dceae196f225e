/*
 * Reads the example definition, lets LoopTester sort its elements into layers along the data flow,
 * then adds a connection back upstream and expects the test to fail. path.akt must point at the
 * examples before reading.
 */
package planck.processcoord.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import planck.processcoord.LoopTester;
import planck.processcoord.PlanckPipeException;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.xml.XmlConnection;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * The elements of a definition are put in data-flow order; a loop in the data flow is refused.
 */
public class LoopTesterTest {

    @Test
    public void elementsAreLayeredInDataFlowOrderAndLoopsRefused() throws Exception {
        File examples = new File("examples").getAbsoluteFile();
        PreferenceManager.setArray(null, "path.akt", new String[] {examples.getPath()});
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(def, new File(examples, "sim.pdef.xml").getPath());
        // Reversing the element list makes sure the layers come from the connections, not from
        // file order.
        Collections.reverse(def.getVecElements());

        LoopTester tester = new LoopTester(def);
        tester.performTest();
        // The layers are numbered from 1: the source camb_0 is in layer 1 and sub_0 is in layer 3.
        assertEquals(3, tester.getNumberOfHircs());
        assertEquals("camb_0", ((PipelineElement) tester.getLayerVect(1).get(0)).getPEName());
        assertEquals("sub_0", ((PipelineElement) tester.getLayerVect(3).get(0)).getPEName());

        // sub_0 feeding camb_0 closes a loop
        XmlConnection back = new XmlConnection();
        back.setSourceElement(DMCUtils.getPipelineElement(def, "sub_0"));
        // Giving camb_0 an input from sub_0 closes a cycle with the existing forward flow.
        DMCUtils.getPipelineElement(def, "camb_0").addInputFlow(back);
        try {
            // A fresh tester is built so it sees the changed connections; performTest must throw
            // PlanckPipeException.
            new LoopTester(def).performTest();
            fail("loop not found");
        } catch (PlanckPipeException ex) {
            // expected
        }
    }
}
