/*
 * Exercises PreferenceHash through JUnit 3 test methods that call its setters and then assert what
 * its getters return, one group of tests per value type. Each test works on the instance fields:
 * two BaseID objects, two keys that setUp passes to setDiscrete, and a RunningVector that setUp
 * fills with both IDs and tearDown empties again. For each type the tests cover four patterns:
 * plain default values, per-ID overrides, an ID marked running in the RunningVector, and keys
 * blocked so later sets have no effect. The load and store tests round-trip properties-style text,
 * where an array appears as numbered entries plus a count entry, using a minimal
 * APreferenceHandler subclass.
 */
package planck.processcoord;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import junit.framework.TestCase;

public class PreferenceHashTest
    extends TestCase
{
    /**
     * Two distinct IDs; after setRunning the tests treat mID1 as the running one and mID2 as a
     * non-running one, so each departs from the default in a different way.
     */
    private BaseID         mID1     = new BaseID ();
    private BaseID         mID2     = new BaseID ();
    private String         mKey1    = "key1";
    private String         mKey2    = "key2";

    /**
     * JUnit 3 builds a new test-case object for each test method, so these initializers give every
     * test an empty PreferenceHash and RunningVector.
     */
    private PreferenceHash mPrefHash = new PreferenceHash ();
    private RunningVector  mRuns     = new RunningVector ();

    /**
     * Runs once when the class loads, before any setUp, so SystemInfo and LoggingManager are
     * initialised before any PreferenceHash call; System.out is passed to setOut under the name
     * "console".
     */
    static
    {
        SystemInfo.init ();
        LoggingManager.init ();
        LoggingManager.setOut ("console", System.out, null);
    }

    public
    PreferenceHashTest (String name)
    {
        super (name);
    }

    /**
     * Takes both IDs out of mRuns again, undoing the add calls in setUp whether or not a test
     * marked one as running.
     */
    protected void
    tearDown ()
        throws Exception
    {
        mRuns.remove (mID1);
        mRuns.remove (mID2);
    }

    /**
     * With nothing stored, the two-argument getArray is expected to give an empty array, and the
     * three-argument form gives back the supplied default; a null RunningVector is passed because
     * no ID is involved.
     */
    public void
    testArray ()
    {
        String[] arr0 = { };
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };

        // Test empty and default
        AssertArray.assertEquals (arr0, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1,
                                  mPrefHash.getArray (null, mKey1, arr1));

        // Test first and update
        mPrefHash.setArray (null, mKey1, arr2, null);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
    }

    /**
     * Blocking is checked on arrays: once setArrayBlocked runs, the blocked value is what every
     * reader sees and ordinary setArray calls no longer change it.
     */
    public void
    testArrayBlocked ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "bbbb", "xxxx" };
        String[] arr4 = { "aaaa", "cccc" };

        // Test simple case while not blocked
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        mPrefHash.setArray (mID1, mKey1, arr2, mRuns);
        assertFalse (mPrefHash.isBlocked (mKey1));

        // Block and test default
        mPrefHash.setArrayBlocked (mKey1, arr3);
        assertTrue (mPrefHash.isBlocked (mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID1, mKey1));

        // Default value locked - guarantee default and ID unchangeable
        mPrefHash.setArray (null, mKey1, arr4, mRuns);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        mPrefHash.setArray (mID1, mKey1, arr4, mRuns);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID1, mKey1));
    }

    /**
     * mID1 is in mRuns but never marked running here, so this covers a plain per-ID override.
     */
    public void 
    testArrayID ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "bbbb", "cccc" };
        
        // Test first and update
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        
        // Test initial setting for ID and subsequent update of default
        mPrefHash.setArray (mID1, mKey1, arr2, mRuns);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID1, mKey1));
        // A later default change does not reach mID1, which keeps arr2 while the default moves to
        // arr3.
        mPrefHash.setArray (null, mKey1, arr3, mRuns);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID1, mKey1));
    }

    /**
     * mID1 is marked running after the first default is set, which freezes the value it sees; mID2
     * stays non-running and follows the default until it gets its own value.
     */
    public void 
    testArrayRun ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "bbbb", "cccc" };
        String[] arr4 = { "aaaa", "bbbb", "dddd" };
        String[] arr5 = { "aaaa", "bbbb", "eeee" };
        
        // Test first
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        mRuns.setRunning (mID1, true);
        
        // Subsequent update of default
        mPrefHash.setArray (null, mKey1, arr2, mRuns);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID2, mKey1));
        
        // Setting for non-running ID with subsequent update of default
        mPrefHash.setArray (mID2, mKey1, arr3, mRuns);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
        
        // Update of default leaves running and non-running ID unchanged
        mPrefHash.setArray (null, mKey1, arr4, mRuns);
        AssertArray.assertEquals (arr4, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
        
        // But running ID can be changed
        mPrefHash.setArray (mID1, mKey1, arr5, mRuns);
        AssertArray.assertEquals (arr4, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr5, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
    }

    /**
     * Covers the element-level operations on an array value, with a null RunningVector since only
     * the default is touched.
     */
    public void
    testArrayString ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "cccc" };

        // Test first and update
        mPrefHash.setArray (null, mKey1, arr1, null);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));

        // Test add and set
        mPrefHash.addArrayString (null, mKey1, "bbbb", null);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
        mPrefHash.setArrayString (null, mKey1, 1, "cccc", null);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));

        // Test delete
        mPrefHash.deleteArrayString (null, mKey1, 1, null);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));
    }
    
    /**
     * Same blocking scenario as testArrayBlocked, but the later changes go through the
     * element-level calls.
     */
    public void 
    testArrayStringBlocked ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "bbbb", "xxxx" };
        String[] arr4 = { "aaaa", "bbbb", "xxxx", "yyyy" };
        
        // First, test case while not blocked
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        mPrefHash.setArray (mID1, mKey1, arr2, mRuns);
        assertFalse (mPrefHash.isBlocked (mKey1));
        
        // Block and test default
        mPrefHash.setArrayBlocked (mKey1, arr3);
        assertTrue (mPrefHash.isBlocked (mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID1, mKey1));
        
        // Default value locked - guarantee default and ID unchangeable
        mPrefHash.addArrayString (null, mKey1, "cccc", mRuns);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        mPrefHash.deleteArrayString (mID1, mKey1, 0, mRuns);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID1, mKey1));
        
        // Add string to blocked variable
        mPrefHash.addArrayStringBlocked (mKey1, "yyyy");
        AssertArray.assertEquals (arr4, mPrefHash.getArray (null, mKey1));
    }
    
    /**
     * A per-ID append starts from the value the ID currently sees, and a default append does not
     * touch an ID that has its own value.
     */
    public void
    testArrayStringID ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "cccc" };

        // Test first and update
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));

        // Test initial value per ID and update of default
        mPrefHash.addArrayString (mID1, mKey1, "bbbb", null);
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID1, mKey1));
        // The default becomes {aaaa, cccc}; mID1 keeps {aaaa, bbbb}.
        mPrefHash.addArrayString (null, mKey1, "cccc", null);
        AssertArray.assertEquals (arr3, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID1, mKey1));
    }
    
    /**
     * Appends follow the same running rules as setArray; each append builds on whatever value the
     * addressed ID or the default holds at that moment.
     */
    public void
    testArrayStringRun ()
    {
        String[] arr1 = { "aaaa" };
        String[] arr2 = { "aaaa", "bbbb" };
        String[] arr3 = { "aaaa", "bbbb", "cccc" };
        String[] arr4 = { "aaaa", "bbbb", "dddd" };
        String[] arr5 = { "aaaa", "eeee" };
        
        // Test first
        mPrefHash.setArray (null, mKey1, arr1, mRuns);
        mRuns.setRunning (mID1, true);
        
        // Subsequent update of default
        mPrefHash.addArrayString (null, mKey1, "bbbb", mRuns);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (mID2, mKey1));
        
        // Setting for non-running ID with subsequent update of default
        mPrefHash.addArrayString (mID2, mKey1, "cccc", mRuns);
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
        
        // Update of default leaves running and non-running ID unchanged
        mPrefHash.addArrayString (null, mKey1, "dddd", mRuns);
        AssertArray.assertEquals (arr4, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
        
        // But running ID can be changed
        mPrefHash.addArrayString (mID1, mKey1, "eeee", mRuns);
        AssertArray.assertEquals (arr4, mPrefHash.getArray (null, mKey1));
        AssertArray.assertEquals (arr5, mPrefHash.getArray (mID1, mKey1));
        AssertArray.assertEquals (arr3, mPrefHash.getArray (mID2, mKey1));
    }
    
    /**
     * An absent key returns the caller's default, whichever value is passed; once true is set, it
     * wins over a false default.
     */
    public void
    testBool ()
    {
        // Test default
        assertEquals (false, mPrefHash.getBool (null, mKey1, false));
        assertEquals (true, mPrefHash.getBool (null, mKey1, true));

        // Test first and update
        mPrefHash.setBool (null, mKey1, true, null);
        assertEquals (true, mPrefHash.getBool (null, mKey1, false));
    }
    
    /**
     * Same pattern as testBool with the Boolean object accessors.
     */
    public void
    testBoolean ()
    {
        // Test default
        assertEquals (Boolean.FALSE, mPrefHash.getBoolean (null, mKey1, Boolean.FALSE));
        assertEquals (Boolean.TRUE, mPrefHash.getBoolean (null, mKey1, Boolean.TRUE));

        // Test first and update
        mPrefHash.setBoolean (null, mKey1, Boolean.TRUE, null);
        assertEquals (Boolean.TRUE, mPrefHash.getBoolean (null, mKey1, Boolean.FALSE));
    }

    /**
     * Same pattern with Color values: BLACK and RED come back as defaults, then the stored BLUE
     * overrides BLACK.
     */
    public void
    testColor ()
    {
        // Test default
        assertEquals (Color.BLACK, mPrefHash.getColor (null, mKey1, Color.BLACK));
        assertEquals (Color.RED, mPrefHash.getColor (null, mKey1, Color.RED));

        // Test first and update
        mPrefHash.setColor (null, mKey1, Color.BLUE, null);
        assertEquals (Color.BLUE, mPrefHash.getColor (null, mKey1, Color.BLACK));
    }

    /**
     * Apart from default and set, checks that stepping an int value works when a RunningVector is
     * passed and no ID is given.
     */
    public void
    testInteger ()
    {
        // Test default
        assertEquals (0, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (100, mPrefHash.getInteger (null, mKey1, 100));

        // Test first and update
        mPrefHash.setInteger (null, mKey1, 50, null);
        assertEquals (50, mPrefHash.getInteger (null, mKey1, 0));

        // Test inc/dec
        mPrefHash.incInteger (null, mKey1, mRuns);
        assertEquals (51, mPrefHash.getInteger (null, mKey1, 0));
        mPrefHash.decInteger (null, mKey1, mRuns);
        assertEquals (50, mPrefHash.getInteger (null, mKey1, 0));
    }
    
    /**
     * Same blocking scenario as testArrayBlocked with ints: 100 and 200 are overridden by the
     * blocked 999, and later sets of 300 and 400 are ignored.
     */
    public void
    testIntegerBlocked ()
    {
        // Test simple case while not blocked
        mPrefHash.setInteger (null, mKey1, 100, mRuns);
        mPrefHash.setInteger (mID1, mKey1, 200, mRuns);
        assertFalse (mPrefHash.isBlocked (mKey1));
        
        // Block and test default
        mPrefHash.setIntegerBlocked (mKey1, 999);
        assertTrue (mPrefHash.isBlocked (mKey1));
        assertEquals (999, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (999, mPrefHash.getInteger (mID1, mKey1, 0));
        
        // Default value locked - guarantee default and ID unchangeable
        mPrefHash.setInteger (null, mKey1, 300, mRuns);
        assertEquals (999, mPrefHash.getInteger (null, mKey1, 0));
        mPrefHash.setInteger (mID1, mKey1, 400, mRuns);
        assertEquals (999, mPrefHash.getInteger (mID1, mKey1, 0));        
    }
    
    /**
     * Trace: default 100 is also what mID1 reads; mID1 set to 200 leaves the default at 100;
     * default set to 300 leaves mID1 at 200.
     */
    public void 
    testIntegerID ()
    {
        // Test first and update
        mPrefHash.setInteger (null, mKey1, 100, mRuns);
        assertEquals (100, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (100, mPrefHash.getInteger (mID1, mKey1, 0));
        
        // Test initial setting for ID and subsequent update of default
        mPrefHash.setInteger (mID1, mKey1, 200, mRuns);
        assertEquals (100, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (200, mPrefHash.getInteger (mID1, mKey1, 0));
        mPrefHash.setInteger (null, mKey1, 300, mRuns);
        assertEquals (300, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (200, mPrefHash.getInteger (mID1, mKey1, 0));
    }

    /**
     * Trace with mID1 running: default 100 to 200 leaves mID1 at 100 while mID2 follows to 200;
     * mID2 is set to 300; default 400 changes neither ID; a direct set moves mID1 to 500.
     */
    public void
    testIntegerRun ()
    {
        // Test first
        mPrefHash.setInteger (null, mKey1, 100, mRuns);
        mRuns.setRunning (mID1, true);
        
        // Subsequent update of default
        mPrefHash.setInteger (null, mKey1, 200, mRuns);
        assertEquals (200, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (100, mPrefHash.getInteger (mID1, mKey1, 0));
        assertEquals (200, mPrefHash.getInteger (mID2, mKey1, 0));
        
        // Setting for non-running ID with subsequent update of default
        mPrefHash.setInteger (mID2, mKey1, 300, mRuns);
        assertEquals (200, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (100, mPrefHash.getInteger (mID1, mKey1, 0));
        assertEquals (300, mPrefHash.getInteger (mID2, mKey1, 0));
        
        // Update of default leaves running and non-running ID unchanged
        mPrefHash.setInteger (null, mKey1, 400, mRuns);
        assertEquals (400, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (100, mPrefHash.getInteger (mID1, mKey1, 0));
        assertEquals (300, mPrefHash.getInteger (mID2, mKey1, 0));
        
        // But running ID can be changed
        mPrefHash.setInteger (mID1, mKey1, 500, mRuns);
        assertEquals (400, mPrefHash.getInteger (null, mKey1, 0));
        assertEquals (500, mPrefHash.getInteger (mID1, mKey1, 0));
        assertEquals (300, mPrefHash.getInteger (mID2, mKey1, 0));
    }
    
    /**
     * The doubled backslash in the Java literal puts a backslash before each colon in the stream,
     * and arr1 expects those colons read back without it; lines starting with # are skipped.
     */
    public void
    testLoad ()
    {
        // The array key "coordinator.host" is read from its .0, .1 and .2 entries together with
        // .count = 3 and returned in index order.
        String[] arr1 = { "localhost:1299", "localhost:1199", "localhost" };
        String test = "# \n" +
                      "# Thu Mar 20 11:36:02 CET 2008\n" +
                      "completeStackTrace = true\n" +
                      "coordinator.host.0 = localhost\\:1299\n" +
                      "coordinator.host.1 = localhost\\:1199\n" +
                      "coordinator.host.2 = localhost\n" +
                      "coordinator.host.count = 3\n" +
                      "empty.count = 0\n" +
                      "system.lookandfeel = System\n";

        // Test simple load
        try
        {
            // Both flags are false here; testLoadBlocked passes true as the last flag and then
            // finds the loaded keys blocked.
            mPrefHash.load (new ByteArrayInputStream (test.getBytes ()),
                            false, false);
        }
        catch (IOException ex)
        {
            fail ("should not happen: " + ex);
        }
        assertEquals (true, mPrefHash.getBool (null, "completeStackTrace"));
        assertEquals ("System", mPrefHash.getString (null, "system.lookandfeel"));
        AssertArray.assertEquals (arr1, mPrefHash.getArray (null, "coordinator.host"));
        // An array stored empty is read back empty.
        assertEquals (0, mPrefHash.getArray (null, "empty", arr1).length);
    }
    
    /**
     * Values set beforehand, including mID1's own lookandfeel, are overridden by the loaded ones
     * and then blocked; a key absent from the stream keeps its earlier value and stays unblocked.
     */
    public void
    testLoadBlocked ()
    {
        // The array entries use indices 1, 4 and 99 rather than 0 to 2, yet arr2 expects all three
        // values in that index order with count 3.
        String test = "# \n" +
                      "# Thu Mar 20 11:36:02 CET 2008\n" +
                      "completeStackTrace = true\n" +
                      "coordinator.host.1 = localhost\\:1299\n" +
                      "coordinator.host.4 = localhost\\:1199\n" +
                      "coordinator.host.99 = localhost\n" +
                      "coordinator.host.count = 3\n" +
                      "system.lookandfeel = System\n";
        String[] arr1 = { "localhost:1499", "localhost:1599" };
        String[] arr2 = { "localhost:1299", "localhost:1199", "localhost" };
        
        // Initialize variables
        mPrefHash.setBool (null, "completeStackTrace", false, mRuns);
        mPrefHash.setString (null, "system.lookandfeel", "Mac", mRuns);
        mPrefHash.setString (mID1, "system.lookandfeel", "Linux", mRuns);
        // arr1 has two entries; after the load the array is expected to hold the three loaded
        // ones, not a mix.
        mPrefHash.setArray (null, "coordinator.host", arr1, mRuns);
        mPrefHash.setString (null, "dmc.database.host.local", "db1.example", mRuns);
        
        // Test load with variables blocked
        try
        {
            mPrefHash.load (new ByteArrayInputStream (test.getBytes ()),
                            false, true);
        }
        catch (IOException ex)
        {
            fail ("should not happen: " + ex);
        }
        assertTrue (mPrefHash.isBlocked ("completeStackTrace"));
        assertEquals (true, mPrefHash.getBool (null, "completeStackTrace"));
        assertTrue (mPrefHash.isBlocked ("system.lookandfeel"));
        assertEquals ("System", mPrefHash.getString (null, "system.lookandfeel"));
        // mID1 had its own Linux before the load; once the key is blocked, mID1 reads the loaded
        // System too.
        assertEquals ("System", mPrefHash.getString (mID1, "system.lookandfeel"));
        assertTrue (mPrefHash.isBlocked ("coordinator.host"));
        AssertArray.assertEquals (arr2, mPrefHash.getArray (null, "coordinator.host"));
        assertFalse (mPrefHash.isBlocked ("dmc.database.host.local"));
        assertEquals ("db1.example", mPrefHash.getString (null, "dmc.database.host.local"));
    }
    
    /**
     * Expected lines come in alphabetical key order, each array entry is a numbered line plus a
     * count line, and each colon is written with a backslash before it.
     */
    public void
    testStore ()
    {
        String[] test = { "completeStackTrace = true",
                          "coordinator.host.0 = localhost\\:1299",
                          "coordinator.host.1 = localhost\\:1199",
                          "coordinator.host.2 = localhost",
                          "coordinator.host.count = 3",
                          "system.lookandfeel = System" };
        String[] arr1 = { "localhost:1299", "localhost:1199", "localhost" };
        
        // Initialize variables
        mPrefHash.setBool (null, "completeStackTrace", true, mRuns);
        mPrefHash.setString (null, "system.lookandfeel", "System", mRuns);
        mPrefHash.setArray (null, "coordinator.host", arr1, mRuns);
        
        // Test
        ByteArrayOutputStream os = new ByteArrayOutputStream ();
        try
        {
            // TestHandler has no-op hooks and accepts every key for saving; "Test" is expected as
            // the header line "# Test".
            mPrefHash.store (os, "Test", new TestHandler ());
        }
        catch (IOException ex)
        {
            fail ("should not happen: " + ex);
        }
        // Skip the header comment and the timestamp line
        StringTokenizer st = new StringTokenizer (os.toString (), "\n");
        // Two tokens are the header and timestamp lines, so for example eight lines leave six
        // entries to compare with test.
        int size = st.countTokens () - 2;
        AssertArray.assertEquals ("# Test", st.nextToken ());
        st.nextToken ();
        String[] arr = new String[size];
        for (int i = 0; i < size; i++)
            arr[i] = st.nextToken ();
        AssertArray.assertEquals (test, arr);
    }
    
    /**
     * Also checks that keys are independent: setting mKey2 leaves mKey1 at bbbb, and a null
     * default comes back as null.
     */
    public void
    testString ()
    {
        // Test default
        assertNull (mPrefHash.getString (null, mKey1, null));
        assertEquals ("aaaa", mPrefHash.getString (null, mKey1, "aaaa"));

        // Test first and update
        mPrefHash.setString (null, mKey1, "bbbb", null);
        assertEquals ("bbbb", mPrefHash.getString (null, mKey1, ""));
        assertNull (mPrefHash.getString (null, mKey2, null));
        assertEquals ("xxxx", mPrefHash.getString (null, mKey2, "xxxx"));
        mPrefHash.setString (null, mKey2, "yyyy", null);
        assertEquals ("yyyy", mPrefHash.getString (null, mKey2, ""));
        assertEquals ("bbbb", mPrefHash.getString (null, mKey1, ""));
    }
    
    /**
     * Same blocking scenario as testArrayBlocked with strings: aaaa and mID1's bbbb are overridden
     * by xxxx, and later sets of cccc and dddd are ignored.
     */
    public void
    testStringBlocked ()
    {
        // Test simple case while not blocked
        mPrefHash.setString (null, mKey1, "aaaa", mRuns);
        mPrefHash.setString (mID1, mKey1, "bbbb", mRuns);
        assertFalse (mPrefHash.isBlocked (mKey1));
        
        // Block and test default
        mPrefHash.setStringBlocked (mKey1, "xxxx");
        assertTrue (mPrefHash.isBlocked (mKey1));
        assertEquals ("xxxx", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("xxxx", mPrefHash.getString (mID1, mKey1, ""));
        
        // Default value locked - guarantee default and ID unchangeable
        mPrefHash.setString (null, mKey1, "cccc", mRuns);
        assertEquals ("xxxx", mPrefHash.getString (null, mKey1, ""));
        mPrefHash.setString (mID1, mKey1, "dddd", mRuns);
        assertEquals ("xxxx", mPrefHash.getString (mID1, mKey1, ""));
    }
    
    /**
     * Trace: mID1 reads the default aaaa until it gets bbbb; the default then moves to cccc while
     * mID1 keeps bbbb.
     */
    public void
    testStringID ()
    {
        // Test first and update
        mPrefHash.setString (null, mKey1, "aaaa", mRuns);
        assertEquals ("aaaa", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("aaaa", mPrefHash.getString (mID1, mKey1, ""));
        
        // Test initial setting for ID and subsequent update of default
        mPrefHash.setString (mID1, mKey1, "bbbb", mRuns);
        assertEquals ("aaaa", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("bbbb", mPrefHash.getString (mID1, mKey1, ""));
        mPrefHash.setString (null, mKey1, "cccc", mRuns);
        assertEquals ("cccc", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("bbbb", mPrefHash.getString (mID1, mKey1, ""));
    }
    
    /**
     * Trace with mID1 running: default aaaa to bbbb leaves mID1 at aaaa while mID2 follows to
     * bbbb; mID2 gets cccc; default dddd changes neither ID; a direct set moves mID1 to eeee.
     */
    public void
    testStringRun ()
    {
        // Test first
        mPrefHash.setString (null, mKey1, "aaaa", mRuns);
        mRuns.setRunning (mID1, true);
        
        // Subsequent update of default
        mPrefHash.setString (null, mKey1, "bbbb", mRuns);
        assertEquals ("bbbb", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("aaaa", mPrefHash.getString (mID1, mKey1, ""));
        assertEquals ("bbbb", mPrefHash.getString (mID2, mKey1, ""));
        
        // Setting for non-running ID with subsequent update of default
        mPrefHash.setString (mID2, mKey1, "cccc", mRuns);
        assertEquals ("bbbb", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("aaaa", mPrefHash.getString (mID1, mKey1, ""));
        assertEquals ("cccc", mPrefHash.getString (mID2, mKey1, ""));
        
        // Update of default leaves running and non-running ID unchanged
        mPrefHash.setString (null, mKey1, "dddd", mRuns);
        assertEquals ("dddd", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("aaaa", mPrefHash.getString (mID1, mKey1, ""));
        assertEquals ("cccc", mPrefHash.getString (mID2, mKey1, ""));
        
        // But running ID can be changed
        mPrefHash.setString (mID1, mKey1, "eeee", mRuns);
        assertEquals ("dddd", mPrefHash.getString (null, mKey1, ""));
        assertEquals ("eeee", mPrefHash.getString (mID1, mKey1, ""));
        assertEquals ("cccc", mPrefHash.getString (mID2, mKey1, ""));
    }
    
    /**
     * Declared after the tests but run by JUnit before each one; both IDs are added to mRuns
     * without being marked running, and both keys go to setDiscrete before any value is set.
     */
    protected void
    setUp ()
        throws Exception
    {
        mRuns.add (mID1);
        mRuns.add (mID2);
        mPrefHash.setDiscrete (mKey1);
        mPrefHash.setDiscrete (mKey2);
    }
    
    /**
     * Minimal handler for store: the constructor passes null to the superclass, check, keys, load
     * and save do nothing, and getDefault returns null for any key.
     */
    private static class TestHandler
        extends APreferenceHandler
    {
    
        protected
        TestHandler ()
        {
            super (null);
        }

        protected void 
        check (PreferenceHash pref)
        {
        }

        protected Object 
        getDefault (String key)
        {
            return null;
        }

        /**
         * Returns true for every key; testStore expects all three set keys in the output.
         */
        protected boolean 
        isKeyForSave (String key)
        {
            return true;
        }

        /**
         * Also true for every key; testStore still expects completeStackTrace written as true.
         */
        protected boolean 
        isKeyInverseBoolean (String key)
        {
            return true;
        }

        protected void 
        keys (PreferenceHash pref)
        {
        }

        protected void 
        load (PreferenceHash pref, InputStream in)
            throws IOException
        {
        }

        protected void 
        save (PreferenceHash pref, OutputStream out)
            throws IOException
        {
        }
    
    }
}
