/*
 * Collects the reasons a pipeline definition cannot run, as a list of messages. testPipeline walks
 * the top-level elements and hands each module to testModule. Sub-pipelines, whether they stand
 * alone or sit inside control elements, go to testSubPipeline, which calls testPipeline again on
 * the nested definition and appends those messages. A loop test on the whole definition runs last.
 * Module messages go straight into the caller's Vector, so messages keep the order of the walk.
 */
package planck.processcoord.pipelineeditor;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.LoopTester;
import planck.processcoord.PlanckPipeException;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * Tests of a pipeline definition in the editor.
 */
public class PipelineEdit {

    /**
     * Lists what keeps a definition from running: no elements, a module without its definition,
     * an input a module needs that nothing feeds, a sub-pipeline without its definition, or a
     * loop in the data flow; sub-pipelines are tested too.
     *
     * @return The problems, empty when the definition can run.
     */
    public static Vector testPipeline(Pipelinedefinition def) {
        Vector problems = new Vector();
        // This check uses its own enumeration, so the walk below still starts from the first
        // element.
        if (!def.getPipelineElements().hasMoreElements()) {
            problems.add(def.getPiName() + " has no elements");
        }
        for (Enumeration en = def.getPipelineElements(); en.hasMoreElements();) {
            PipelineElement ele = (PipelineElement) en.nextElement();
            if (ele instanceof PipelineModule) {
                testModule((PipelineModule) ele, problems);
            } else if (ele instanceof SubPipeline) {
                testSubPipeline((SubPipeline) ele, problems);
            } else if (ele instanceof ControlElement) {
                // A control element is not tested itself; only the sub-pipelines it holds are,
                // each cast to SubPipeline.
                for (Enumeration subs = ((ControlElement) ele).getSubpipelines();
                        subs.hasMoreElements();) {
                    testSubPipeline((SubPipeline) subs.nextElement(), problems);
                }
            }
        }
        // The loop test runs even after element problems were found, so one call reports both
        // kinds; a loop adds the exception's message as one entry.
        try {
            new LoopTester(def).performTest();
        } catch (PlanckPipeException ex) {
            problems.add(ex.getMessage());
        }
        return problems;
    }

    private static void testModule(PipelineModule mod, Vector problems) {
        Module def = mod.getModuleDef();
        if (def == null) {
            problems.add("module " + mod.getPEName() + " has no module definition");
            // Without the module definition its inputs cannot be known, so nothing more is checked
            // for this module.
            return;
        }
        for (Enumeration en = def.getInputs(); en.hasMoreElements();) {
            ModConnect input = (ModConnect) en.nextElement();
            // An input whose minimum count is below 1 is optional and counts as fed at once. For
            // example, a minimum of 0 needs no connection, while a minimum of 1 needs a connection
            // whose target input name matches.
            boolean fed = input.getMinNum() < 1;
            // The !fed condition ends the search at the first matching connection.
            for (Enumeration cons = mod.getInputs(); !fed && cons.hasMoreElements();) {
                fed = DMCUtils.compareNames(input.getConnectName(),
                        ((Connection) cons.nextElement()).getTarInpName());
            }
            if (!fed) {
                problems.add("input " + input.getConnectName() + " of module " + mod.getPEName()
                        + " is not connected");
            }
        }
    }

    private static void testSubPipeline(SubPipeline sub, Vector problems) {
        // Both the reference and the definition it holds must exist before the nested definition
        // can be tested.
        if (sub.getSubPipeline() == null || sub.getSubPipeline().getSubPipeline() == null) {
            problems.add("sub-pipeline " + sub.getPEName() + " has no definition");
        } else {
            problems.addAll(testPipeline(sub.getSubPipeline().getSubPipeline()));
        }
    }
}
