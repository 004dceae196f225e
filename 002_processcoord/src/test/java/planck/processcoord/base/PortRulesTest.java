/*
 * Each test builds its definitions by hand and checks results against numbers worked out from the
 * formulas and group numbers.
 */
package planck.processcoord.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import planck.processcoord.base.worker.GroupDefOfIndex;

/**
 * Port names from the formula and the group indices, and the numbering of transmit groups.
 */
public class PortRulesTest {

	@Test
	public void portNamesFollowFormulaAndGroupIndex() {
		FModuleDef def = new FModuleDef("Mod");
		FDefOutputData out = new FDefOutputData(def, "out{}_x", def.createGroupDef(1), "image");
		out.setFormula("$index*2+1");
		FDefInputData in = new FDefInputData(def, "in{}", def.createGroupDef(2), "image");
		in.setFormula("$1*10+$index");
		FModule mod = new FModule(new FPipelineDef(), "mod", def);
		// Port 2 of group 1 makes 2 the element's current index there, so the input formula gives
		// 2*10+3 = 23.
		out.createPort(mod, 2);
		// Index 2 through $index*2+1 gives 5, which fills the braces.
		assertEquals("out5_x", out.createPortName(mod, 2));
		// An empty index removes the braces, while the literal "$index" leaves the template
		// unchanged.
		assertEquals("out_x", out.createPortName(mod, ""));
		assertEquals("out{}_x", out.createPortName(mod, "$index"));
		// $1 is the current (highest) index of group 1 on the element
		assertEquals("in23", in.createPortName(mod, 3));
	}

	@Test
	public void transmitGroupsTakeTheNextFreeNumber() {
		FModuleDef def = new FModuleDef("Mod");
		FDefInputData a = new FDefInputData(def, "a", def.createGroupDef(2), "image");
		FDefInputData b = new FDefInputData(def, "b", def.createGroupDef(5), "image");
		FDefInputData c = new FDefInputData(def, "c", def.createGroupDef(2), "image");
		FDefInputData d = new FDefInputData(def, "d", def.createGroupDef(0), "image");
		FSubpipelineDef sub = new FSubpipelineDef("sub");
		FModule mod = new FModule(sub.getPipeDefObj(), "mod", def);
		// Inner group 2 becomes transmit group 1 and group 5 becomes 2. Port c reuses group 1, and
		// d's default group lands first, so three group definitions exist in all.
		for (FDefInputData port : new FDefInputData[] {a, b, c, d})
			port.createTransmitDefPortIdx(sub, mod);
		// The same inner group number is asserted to come back as the identical group object, so
		// it is compared by identity.
		assertSame(def.createGroupDef(2), ((FTransmitDefGroup) GroupDefOfIndex.get(sub, 1)).getInnerGroupDefObj());
		assertSame(def.createGroupDef(5), ((FTransmitDefGroup) GroupDefOfIndex.get(sub, 2)).getInnerGroupDefObj());
		assertEquals(3, sub.mGroupDefs.size());
		assertSame(sub.mGroupDefs.get(0), sub.mPortDefs.get(3).getDefGroupObj());
	}
}
