/*
 * Checks which ports PortDefMinGroups creates on a fresh element. It also checks how
 * GroupDefOfInnerDef maps an inner element's group to a group definition of the subpipeline.
 */
package planck.processcoord.base.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import planck.processcoord.base.FModule;
import planck.processcoord.base.FModuleDef;
import planck.processcoord.base.FSubpipelineDef;
import planck.processcoord.base.FTransmitDefGroup;
import planck.processcoord.basics.wrapper.WrapExample;
import planck.processcoord.dmcix.IDefGroup;
import planck.processcoord.dmcix.IPipelineElement;

/**
 * The mandatory ports of an element's groups, and the group definitions of a subpipeline
 * definition that stand for groups of its inner elements.
 */
public class GroupsTest {

	@Test
	public void mandatoryPortsAndGroupDefsOfInnerElements() {
		FSubpipelineDef calc = (FSubpipelineDef) WrapExample.element(WrapExample.build(), "calc1").getElementDef();
		IPipelineElement<?> filter = WrapExample.element(calc.getPipeDefObj(), "filter");
		IPipelineElement<?> count = WrapExample.element(calc.getPipeDefObj(), "count");
		FModuleDef filterDef = (FModuleDef) filter.getElementDef();

		// A second Filter instance in calc, created without connections.
		FModule other = new FModule(calc.getPipeDefObj(), "other", filterDef);
		PortDefMinGroups.scan(other);
		assertNotNull(PortOfName.getInputData(other, "in1"));
		assertNotNull(PortOfName.getOutputData(other, "out"));
		assertNotNull(PortOfName.getInputParameter(other, "gain"));
		// scan leaves mask uncreated, so it creates only part of the definition's ports.
		assertNull(PortOfName.getInputData(other, "mask"));

		IDefGroup inner = GroupDefOfIndex.get(filterDef, 1);
		// Group 1 of Filter maps to the transmit group that calc holds for the filter element.
		IDefGroup trans = GroupDefOfInnerDef.get(calc, filter, inner);
		assertSame(filter, ((FTransmitDefGroup) trans).getInnerElementObj());
		// The mapping is per element: asked about count with a group of filter's definition, it
		// finds nothing.
		assertNull(GroupDefOfInnerDef.get(calc, count, inner));
		// Filter's default group maps to a default group of calc.
		assertTrue(GroupDefOfInnerDef.get(calc, filter, GroupDefOfIndex.get(filterDef, 0)).isDefault());
	}
}
