package planck.processcoord.base.worker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import planck.processcoord.base.FControl;
import planck.processcoord.base.FControlDef;
import planck.processcoord.base.FModuleDef;
import planck.processcoord.base.FPipelineDef;
import planck.processcoord.basics.wrapper.WrapExample;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IPipelineElement;

/**
 * Stored (old) and current (new) port names, per kind of element.
 */
public class PortNamesTest {

	@Test
	public void portsAreNamedNewAndOldPerElementKind() {
		FPipelineDef main = WrapExample.build();
		IPipelineElement<?> loop = WrapExample.element(main, "loop");
		IPipelineElement<?> calc1 = WrapExample.element(main, "calc1");
		// a family in the default group counts from 1 when new, from 0 when stored
		assertEquals("input_1", ElementDefNewName.getInput(loop, "input_top_0"));
		assertEquals("output_top_0", ElementDefOldName.get(PortOfName.getOutputData(loop, "inner_output_1")));
		// the loop has no "output_" family, so the number stays
		assertEquals("output_4", ElementDefNewName.get(loop.getElementDef(), "output_but_4"));
		assertEquals("output_but_4", ElementDefOldName.get(loop.getElementDef(), "output_4"));

		FControlDef cmp = new FControlDef("Cmp", ElementTyp.CTRL_COMPARISON);
		assertEquals("false_switch_2", ElementDefNewName.get(cmp, "false_true_false_2"));
		assertEquals("false_true_false_2", ElementDefOldName.get(cmp, "false_switch_2"));
		FControl list = new FControl(new FPipelineDef(), "list", new FControlDef("List", ElementTyp.CTRL_LIST_LOOP));
		assertEquals("list_in_3", ElementDefNewName.getInput(list, "list_3"));
		assertEquals("list_out_3", ElementDefNewName.getOutput(list, "list_3"));
		assertEquals("list_3", ElementDefNewName.get(new FModuleDef("Mod"), "list_3"));

		// a transmit port's stored empty index is its index 0
		assertEquals("filter_in(0)", ElementDefNewName.get(calc1.getElementDef(), "filter_in()"));
		assertEquals("filter_in()", ElementDefOldName.get(calc1.getElementDef(), "filter_in(0)"));
		assertEquals("in1", InnerPortName.get(PortOfName.getInputData(calc1, "filter_in(1)")));
	}
}
