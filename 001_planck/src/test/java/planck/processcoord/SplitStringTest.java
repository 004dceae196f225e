/*
 * Checks how SplitString cuts a path into parts and rebuilds prefixes of it.
 */
package planck.processcoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Paths split at their separator, as the configuration tree and the DMC names use them.
 */
public class SplitStringTest {

    @Test
    public void dottedPathIsSplitIntoItsParts() {
        SplitString split = new SplitString("base.system.lookandfeel", ".");
        assertEquals(3, split.size());
        assertEquals("base", split.get(0));
        assertEquals("lookandfeel", split.getLast());
        // getPartName(n) joins parts 0 to n with the separator, so n = 1 gives "base.system".
        assertEquals("base.system", split.getPartName(1));
        assertEquals("base.system.lookandfeel", split.getPartName(2));
    }

    @Test
    public void defaultSeparatorAndNoName() {
        // Without a separator argument, "%%" is the one expected to split.
        SplitString split = new SplitString("TOODI%%db%%pipe");
        assertEquals(3, split.size());
        assertEquals("db", split.get(1));
        // A null path yields no parts, and getLast then returns null.
        assertEquals(0, new SplitString(null).size());
        assertNull(new SplitString(null).getLast());
    }
}
