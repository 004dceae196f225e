/*
 * Array equality helper for tests, built on JUnit's Assert.
 */
package planck.processcoord;

import junit.framework.Assert;

/**
 * Asserts on arrays, element by element.
 */
public class AssertArray extends Assert {

    public static void assertEquals(Object[] expected, Object[] actual) {
        // Checking the lengths first keeps the loop from indexing past the shorter array.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("element " + i, expected[i], actual[i]);
        }
    }
}
