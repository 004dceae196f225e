/*
 * Converts the example pipeline with WrapToOld and checks the loop control's inner subpipeline in
 * the resulting model. It covers the inner modules and connections and the port ranges of the
 * subpipeline's interface.
 */
package planck.processcoord.basics.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Enumeration;

import org.junit.Test;

import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.PipeConnect;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * An inner subpipeline in the pipeline model: its modules, connections and interface.
 */
public class WrapToOldTest {

	/**
	 * Joins each interface port as "name min..max; " so one string comparison checks the whole
	 * list.
	 */
	private static String connects(Enumeration<?> e) {
		StringBuilder sb = new StringBuilder();
		while (e.hasMoreElements()) {
			PipeConnect con = (PipeConnect) e.nextElement();
			sb.append(con.getConnectName()).append(' ').append(con.getMinNum()).append("..").append(con.getMaxNum()).append("; ");
		}
		return sb.toString();
	}

	@Test
	public void innerSubpipelineIsConverted() {
		Pipelinedefinition old = WrapToOld.get(WrapExample.build(), true);
		ControlElement loop = (ControlElement) DMCUtils.getPipelineElement(old, "loop");
		// The loop's first inner subpipeline, which is named after the loop control.
		SubPipeline sub = (SubPipeline) loop.getSubpipelineVec().get(0);
		assertEquals("loop_sub_0", sub.getPEName());
		BasicSubPipelineDef def = (BasicSubPipelineDef) sub.getSubPipeline();

		PipelineModule filter = (PipelineModule) def.getOldElement("filter");
		assertEquals("Filter", filter.getModuleDef().getModuleName());
		ModConnect in = (ModConnect) filter.getModuleDef().getInputs().nextElement();
		// The family keeps its template name and $index formula, with at most 3 ports.
		assertEquals("in{} $index 3", in.getConnectName() + ' ' + in.getIndex() + ' ' + in.getMaxNum());
		// The subpipeline's first connection runs from count into filter's gain and is also
		// filter's first input.
		Connection con = (Connection) def.getSubPipeline().getConnections().nextElement();
		assertSame(def.getOldElement("count"), con.getSourceElement());
		assertSame(con, filter.getInputs().nextElement());
		assertEquals("gain", con.getTarInpName());

		// open data ports, the proxy's open parameter, and the ports "in{}" may still have
		assertEquals("filter_in({}) 0..2; filter_in1 1..3; filter_mask 1..1; count_limit 1..1; ", connects(def.getInputs()));
		// Only filter's out remains open as an output, exactly once.
		assertEquals("filter_out 1..1; ", connects(def.getOutputs()));
		// the loop feeds the subpipeline
		Connection flow = (Connection) sub.getInputs().nextElement();
		assertSame(loop, flow.getSourceElement());
		// The loop feeds filter's in1 through the transmit input filter_in(1).
		assertEquals("filter_in(1)", flow.getTarInpName());
	}
}
