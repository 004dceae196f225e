/*
 * Tests PreferenceObject values stored globally under a null ID and per ID, for arrays, booleans,
 * colors, integers and strings. Each test runs with two IDs registered in a RunningVector, neither
 * of them running at first. The ID tests expect an ID that has its own value to keep it when the
 * global value changes, while an ID without one reads the global value. The Run tests mark the
 * first ID as running and expect a global change to leave that ID with its earlier value, while
 * the idle ID follows the global value.
 */
package planck.processcoord;

import java.awt.Color;

import junit.framework.TestCase;

public class PreferenceObjectTest extends TestCase {
    /**
     * JUnit 3 builds a new instance for each test method, so these fields start fresh in every
     * test.
     */
    private BaseID mID1 = new BaseID();
    private BaseID mID2 = new BaseID();
    private PreferenceObject mPrefObj = new PreferenceObject();
    private RunningVector mRuns = new RunningVector();

    public PreferenceObjectTest(String sName) {
        super(sName);
    }

    /**
     * Removing an ID that is not present does nothing, so this also runs cleanly after a test that
     * removed nothing.
     */
    protected void tearDown() throws Exception {
        mRuns.remove(mID1);
        mRuns.remove(mID2);
    }

    public void testArray() {
        String[] arDef0 = new String[0];
        String[] arDef1 = new String[] {"aaaa"};
        String[] ar = new String[] {"aaaa", "bbbb"};
        // With nothing stored, getArray without a default is expected to give an empty array
        // rather than null.
        AssertArray.assertEquals(arDef0, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null, arDef1));
        mPrefObj.setArray(null, ar, null);
        AssertArray.assertEquals(ar, mPrefObj.getArray(null));
    }

    public void testArrayID() {
        String[] arDef1 = new String[] {"aaaa"};
        String[] ar2 = new String[] {"aaaa", "bbbb"};
        String[] ar3 = new String[] {"aaaa", "bbbb", "cccc"};
        mPrefObj.setArray(null, arDef1, mRuns);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
        // mID1 has no value of its own yet and is not running, so it reads the global array.
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        mPrefObj.setArray(mID1, ar2, mRuns);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar2, mPrefObj.getArray(mID1));
        // Changing the global array must not touch mID1, which now holds ar2.
        mPrefObj.setArray(null, ar3, mRuns);
        AssertArray.assertEquals(ar3, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar2, mPrefObj.getArray(mID1));
    }

    public void testArrayRun() {
        String[] arDef1 = new String[] {"aaaa"};
        String[] arDef2 = new String[] {"aaaa", "bbbb"};
        String[] ar3 = new String[] {"aaaa", "bbbb", "cccc"};
        String[] ar4 = new String[] {"aaaa", "bbbb", "dddd"};
        String[] ar5 = new String[] {"aaaa", "bbbb", "eeee"};
        mPrefObj.setArray(null, arDef1, mRuns);
        // From here mID1 is running, so the next global change is expected to leave it pinned to
        // arDef1.
        mRuns.setRunning(mID1, true);
        mPrefObj.setArray(null, arDef2, mRuns);
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(null));
        // mID1 keeps the value from before the change, while the idle mID2 sees the new global
        // arDef2.
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(mID2));
        mPrefObj.setArray(mID2, ar3, mRuns);
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
        // Later global changes still leave mID1 at arDef1 and mID2 at its own ar3.
        mPrefObj.setArray(null, ar4, mRuns);
        AssertArray.assertEquals(ar4, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
        // Setting mID1 directly replaces its pinned value without affecting the global value or
        // mID2.
        mPrefObj.setArray(mID1, ar5, mRuns);
        AssertArray.assertEquals(ar4, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar5, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
    }

    public void testArrayString() {
        String[] arDef1 = new String[] {"aaaa"};
        String[] ar2 = new String[] {"aaaa", "bbbb"};
        String[] ar3 = new String[] {"aaaa", "cccc"};
        mPrefObj.setArray(null, arDef1, null);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
        // addArrayString appends, setArrayString replaces by index and deleteArrayString removes
        // by index: [aaaa] becomes [aaaa,bbbb], then [aaaa,cccc], then [aaaa] again.
        mPrefObj.addArrayString(null, "bbbb", null);
        AssertArray.assertEquals(ar2, mPrefObj.getArray(null));
        mPrefObj.setArrayString(null, 1, "cccc", null);
        AssertArray.assertEquals(ar3, mPrefObj.getArray(null));
        mPrefObj.deleteArrayString(null, 1, null);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
    }

    public void testArrayStringID() {
        String[] arDef1 = new String[] {"aaaa"};
        String[] ar2 = new String[] {"aaaa", "bbbb"};
        String[] ar3 = new String[] {"aaaa", "cccc"};
        mPrefObj.setArray(null, arDef1, mRuns);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        // Appending for mID1 starts from the global [aaaa] it was reading and gives mID1 its own
        // [aaaa,bbbb], leaving the global value unchanged.
        mPrefObj.addArrayString(mID1, "bbbb", null);
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar2, mPrefObj.getArray(mID1));
        // The global append builds on [aaaa] and not on mID1's copy, so the result is [aaaa,cccc].
        mPrefObj.addArrayString(null, "cccc", null);
        AssertArray.assertEquals(ar3, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar2, mPrefObj.getArray(mID1));
    }

    public void testArrayStringRun() {
        String[] arDef1 = new String[] {"aaaa"};
        String[] arDef2 = new String[] {"aaaa", "bbbb"};
        String[] ar3 = new String[] {"aaaa", "bbbb", "cccc"};
        String[] ar4 = new String[] {"aaaa", "bbbb", "dddd"};
        String[] ar5 = new String[] {"aaaa", "eeee"};
        mPrefObj.setArray(null, arDef1, mRuns);
        mRuns.setRunning(mID1, true);
        // With mID1 running, the global append to [aaaa,bbbb] leaves mID1 at [aaaa].
        mPrefObj.addArrayString(null, "bbbb", mRuns);
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(mID2));
        // mID2 starts from the global [aaaa,bbbb] and gets [aaaa,bbbb,cccc].
        mPrefObj.addArrayString(mID2, "cccc", mRuns);
        AssertArray.assertEquals(arDef2, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
        mPrefObj.addArrayString(null, "dddd", mRuns);
        AssertArray.assertEquals(ar4, mPrefObj.getArray(null));
        AssertArray.assertEquals(arDef1, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
        // mID1 appends to its pinned [aaaa], giving [aaaa,eeee], and not to the global array.
        mPrefObj.addArrayString(mID1, "eeee", mRuns);
        AssertArray.assertEquals(ar4, mPrefObj.getArray(null));
        AssertArray.assertEquals(ar5, mPrefObj.getArray(mID1));
        AssertArray.assertEquals(ar3, mPrefObj.getArray(mID2));
    }

    public void testBool() {
        // The second argument is the default returned while nothing is stored; once a value is
        // set, the default is ignored.
        assertEquals(false, mPrefObj.getBool(null, false));
        assertEquals(true, mPrefObj.getBool(null, true));
        mPrefObj.setBool(null, true, null);
        assertEquals(true, mPrefObj.getBool(null, false));
    }

    public void testBoolean() {
        assertEquals(Boolean.FALSE, mPrefObj.getBoolean(null, Boolean.FALSE));
        assertEquals(Boolean.TRUE, mPrefObj.getBoolean(null, Boolean.TRUE));
        mPrefObj.setBoolean(null, Boolean.TRUE, null);
        assertEquals(Boolean.TRUE, mPrefObj.getBoolean(null, Boolean.FALSE));
    }

    public void testColor() {
        assertEquals(Color.BLACK, mPrefObj.getColor(null, Color.BLACK));
        assertEquals(Color.RED, mPrefObj.getColor(null, Color.RED));
        mPrefObj.setColor(null, Color.BLUE, null);
        assertEquals(Color.BLUE, mPrefObj.getColor(null, Color.BLACK));
    }

    public void testInteger() {
        assertEquals(0, mPrefObj.getInteger(null, 0));
        assertEquals(100, mPrefObj.getInteger(null, 100));
        mPrefObj.setInteger(null, 50, null);
        assertEquals(50, mPrefObj.getInteger(null, 0));
        // incInteger and decInteger step by one: 50 becomes 51 and then 50 again.
        mPrefObj.incInteger(null, mRuns);
        assertEquals(51, mPrefObj.getInteger(null, 0));
        mPrefObj.decInteger(null, mRuns);
        assertEquals(50, mPrefObj.getInteger(null, 0));
    }

    public void testIntegerID() {
        mPrefObj.setInteger(null, 100, mRuns);
        assertEquals(100, mPrefObj.getInteger(null, 0));
        assertEquals(100, mPrefObj.getInteger(mID1, 0));
        mPrefObj.setInteger(mID1, 200, mRuns);
        assertEquals(100, mPrefObj.getInteger(null, 0));
        assertEquals(200, mPrefObj.getInteger(mID1, 0));
        mPrefObj.setInteger(null, 300, mRuns);
        assertEquals(300, mPrefObj.getInteger(null, 0));
        assertEquals(200, mPrefObj.getInteger(mID1, 0));
    }

    public void testIntegerRun() {
        mPrefObj.setInteger(null, 100, mRuns);
        mRuns.setRunning(mID1, true);
        // Integers follow the same pinning: with mID1 running, setting the global value to 200
        // leaves mID1 at 100 while mID2 follows to 200.
        mPrefObj.setInteger(null, 200, mRuns);
        assertEquals(200, mPrefObj.getInteger(null, 0));
        assertEquals(100, mPrefObj.getInteger(mID1, 0));
        assertEquals(200, mPrefObj.getInteger(mID2, 0));
        mPrefObj.setInteger(mID2, 300, mRuns);
        assertEquals(200, mPrefObj.getInteger(null, 0));
        assertEquals(100, mPrefObj.getInteger(mID1, 0));
        assertEquals(300, mPrefObj.getInteger(mID2, 0));
        mPrefObj.setInteger(null, 400, mRuns);
        assertEquals(400, mPrefObj.getInteger(null, 0));
        assertEquals(100, mPrefObj.getInteger(mID1, 0));
        assertEquals(300, mPrefObj.getInteger(mID2, 0));
        mPrefObj.setInteger(mID1, 500, mRuns);
        assertEquals(400, mPrefObj.getInteger(null, 0));
        assertEquals(500, mPrefObj.getInteger(mID1, 0));
        assertEquals(300, mPrefObj.getInteger(mID2, 0));
    }

    public void testString() {
        // An unset string with a null default comes back as null.
        assertNull(mPrefObj.getString(null, null));
        assertEquals("aaaa", mPrefObj.getString(null, "aaaa"));
        mPrefObj.setString(null, "bbbb", null);
        assertEquals("bbbb", mPrefObj.getString(null, ""));
    }

    public void testStringID() {
        mPrefObj.setString(null, "aaaa", mRuns);
        assertEquals("aaaa", mPrefObj.getString(null, ""));
        assertEquals("aaaa", mPrefObj.getString(mID1, ""));
        mPrefObj.setString(mID1, "bbbb", mRuns);
        assertEquals("aaaa", mPrefObj.getString(null, ""));
        assertEquals("bbbb", mPrefObj.getString(mID1, ""));
        mPrefObj.setString(null, "cccc", mRuns);
        assertEquals("cccc", mPrefObj.getString(null, ""));
        assertEquals("bbbb", mPrefObj.getString(mID1, ""));
    }

    public void testStringRun() {
        mPrefObj.setString(null, "aaaa", mRuns);
        mRuns.setRunning(mID1, true);
        // Strings follow the same pinning: mID1 stays at "aaaa" while mID2 follows the global
        // "bbbb".
        mPrefObj.setString(null, "bbbb", mRuns);
        assertEquals("bbbb", mPrefObj.getString(null, ""));
        assertEquals("aaaa", mPrefObj.getString(mID1, ""));
        assertEquals("bbbb", mPrefObj.getString(mID2, ""));
        mPrefObj.setString(mID2, "cccc", mRuns);
        assertEquals("bbbb", mPrefObj.getString(null, ""));
        assertEquals("aaaa", mPrefObj.getString(mID1, ""));
        assertEquals("cccc", mPrefObj.getString(mID2, ""));
        mPrefObj.setString(null, "dddd", mRuns);
        assertEquals("dddd", mPrefObj.getString(null, ""));
        assertEquals("aaaa", mPrefObj.getString(mID1, ""));
        assertEquals("cccc", mPrefObj.getString(mID2, ""));
        mPrefObj.setString(mID1, "eeee", mRuns);
        assertEquals("dddd", mPrefObj.getString(null, ""));
        assertEquals("eeee", mPrefObj.getString(mID1, ""));
        assertEquals("cccc", mPrefObj.getString(mID2, ""));
    }

    /**
     * Registers both IDs as not running and calls setDiscrete on the object before each test.
     */
    protected void setUp() throws Exception {
        mRuns.add(mID1);
        mRuns.add(mID2);
        mPrefObj.setDiscrete();
    }

}
