/*
 * Exercises the static PreferenceManager as a shared store of typed preferences (strings, string
 * arrays, booleans, integers, colors) that can be read or written globally (null ID) or for one
 * BaseID. setUp registers a listener that counts change events, adds two IDs through addRunning
 * and marks both test keys through setDiscrete; tearDown empties the store, so each test starts
 * from nothing. The "ID" tests check that an ID reads the global value until it writes its own,
 * after which later global writes no longer reach it. The "Run" tests check that an ID switched on
 * by setRunning keeps the value it saw at that moment, while the other ID follows the global value
 * until it writes its own. testLoad and testStore check reading from and writing to a
 * properties-style text stream.
 */
package planck.processcoord;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import junit.framework.TestCase;

public class PreferenceManagerTest extends TestCase {

  static {
    // System and logging setup runs once per class load, before any test, so PreferenceManager can
    // log from its first call; console output goes to System.out.
    SystemInfo.init();
    LoggingManager.init();
    LoggingManager.setOut("console", System.out, null);
  }
  
  /**
   * Two distinct IDs are needed so the "Run" tests can compare one ID switched on by setRunning
   * (mID1) against one that is not (mID2).
   */
  private BaseID mID1 = new BaseID();
  private BaseID mID2 = new BaseID();
  private IPreferenceChangeListener mListener;
  private String mKey1 = "key1";
  private String mKey2 = "key2";
  /**
   * Counts preferenceChanged calls. JUnit 3 creates a new TestCase instance for each test method,
   * so this starts at zero in every test and the asserted counts are per test.
   */
  private int mEvents;

  public PreferenceManagerTest(String name) {super(name);}
  
  /**
   * PreferenceManager state is static and outlives the test instance, so clearing it here keeps
   * values written by one test out of the next.
   */
  protected void tearDown()
    throws Exception
  {
    PreferenceManager.clear();
    mListener = null;
  }

  public void testArray() {
    String[] arr0 = new String[0];
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};

    // With nothing stored and no default given, getArray returns an empty array, not null; with a
    // default it returns that default.
    AssertArray.assertEquals(arr0, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1, arr1));
    PreferenceManager.setArray(null, mKey1, arr2);
    // One setArray call must fire exactly one change event.
    assertEquals(1, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
  }
  
  public void testArrayID() {
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};
    String[] arr3 = new String[] {"aaaa", "bbbb", "cccc"};
    
    PreferenceManager.setArray(null, mKey1, arr1);
    assertEquals(1, mEvents);
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
    // mID1 has no value of its own yet, so it falls back to the global value.
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    
    PreferenceManager.setArray(mID1, mKey1, arr2);
    assertEquals(2, mEvents);
    // Writing for mID1 leaves the global value as it was.
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID1, mKey1));
    
    PreferenceManager.setArray(null, mKey1, arr3);
    assertEquals(3, mEvents);
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(null, mKey1));
    // The new global arr3 does not replace mID1's own arr2.
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID1, mKey1));
  }
  
  public void testArrayRun() {
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};
    String[] arr3 = new String[] {"aaaa", "bbbb", "cccc"};
    String[] arr4 = new String[] {"aaaa", "bbbb", "dddd"};
    String[] arr5 = new String[] {"aaaa", "bbbb", "eeee"};
    
    PreferenceManager.setArray(null, mKey1, arr1);
    assertEquals(1, mEvents);
    // From here mID1 keeps the value it saw when switched on (arr1), whatever global writes
    // follow.
    PreferenceManager.setRunning(mID1, true);
    
    PreferenceManager.setArray(null, mKey1, arr2);
    assertEquals(2, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
    // mID1 still sees arr1 while mID2, which was never switched on, sees the new global arr2.
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID2, mKey1));
    
    PreferenceManager.setArray(mID2, mKey1, arr3);
    assertEquals(3, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    // mID2's own write affects only mID2; global stays arr2 and mID1 stays arr1.
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
    
    PreferenceManager.setArray(null, mKey1, arr4);
    assertEquals(4, mEvents);
    AssertArray.assertEquals(arr4, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    // The global change to arr4 reaches neither ID: mID1 is held at arr1 and mID2 has its own
    // arr3.
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
    
    PreferenceManager.setArray(mID1, mKey1, arr5);
    assertEquals(5, mEvents);
    AssertArray.assertEquals(arr4, PreferenceManager.getArray(null, mKey1));
    // A direct write for mID1 replaces the value it was held at.
    AssertArray.assertEquals(arr5, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
  }
  
  public void testArrayString() {
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};
    String[] arr3 = new String[] {"aaaa", "cccc"};
    
    PreferenceManager.setArray(null, mKey1, arr1);
    assertEquals(1, mEvents);
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
    
    // addArrayString appends one element: {aaaa} plus "bbbb" gives {aaaa, bbbb}, one event.
    PreferenceManager.addArrayString(null, mKey1, "bbbb");
    assertEquals(2, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
    
    // setArrayString replaces by zero-based index: index 1 "bbbb" becomes "cccc", giving {aaaa,
    // cccc}.
    PreferenceManager.setArrayString(null, mKey1, 1, "cccc");
    assertEquals(3, mEvents);
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(null, mKey1));
    
    // deleteArrayString removes index 1 and shifts nothing else, so {aaaa, cccc} returns to
    // {aaaa}; every edit counts as one event.
    PreferenceManager.deleteArrayString(null, mKey1, 1);
    assertEquals(4, mEvents);
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
  }
  
  public void testArrayStringID() {
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};
    String[] arr3 = new String[] {"aaaa", "cccc"};
    
    PreferenceManager.setArray(null, mKey1, arr1);
    assertEquals(1, mEvents);
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    
    // Appending for mID1 starts from the global {aaaa} it falls back to, giving {aaaa, bbbb} for
    // mID1 only; the global array is untouched.
    PreferenceManager.addArrayString(mID1, mKey1, "bbbb");
    assertEquals(2, mEvents);
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID1, mKey1));
    
    // The global append gives {aaaa, cccc}, built from the global value, not mID1's.
    PreferenceManager.addArrayString(null, mKey1, "cccc");
    assertEquals(3, mEvents);
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID1, mKey1));
  }
  
  public void testArrayStringRun() {
    String[] arr1 = new String[] {"aaaa"};
    String[] arr2 = new String[] {"aaaa", "bbbb"};
    String[] arr3 = new String[] {"aaaa", "bbbb", "cccc"};
    String[] arr4 = new String[] {"aaaa", "bbbb", "dddd"};
    String[] arr5 = new String[] {"aaaa", "eeee"};
    
    PreferenceManager.setArray(null, mKey1, arr1);
    assertEquals(1, mEvents);
    PreferenceManager.setRunning(mID1, true);
    
    // Global append after mID1 is switched on: global becomes {aaaa, bbbb}, mID1 stays {aaaa},
    // mID2 follows global.
    PreferenceManager.addArrayString(null, mKey1, "bbbb");
    assertEquals(2, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(mID2, mKey1));
    
    // mID2 appends to what it currently sees, {aaaa, bbbb}, producing its own {aaaa, bbbb, cccc}.
    PreferenceManager.addArrayString(mID2, mKey1, "cccc");
    assertEquals(3, mEvents);
    AssertArray.assertEquals(arr2, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
    
    PreferenceManager.addArrayString(null, mKey1, "dddd");
    assertEquals(4, mEvents);
    AssertArray.assertEquals(arr4, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
    
    // mID1 appends to its held {aaaa}, not to the global {aaaa, bbbb, dddd}, so the result is
    // {aaaa, eeee}.
    PreferenceManager.addArrayString(mID1, mKey1, "eeee");
    assertEquals(5, mEvents);
    AssertArray.assertEquals(arr4, PreferenceManager.getArray(null, mKey1));
    AssertArray.assertEquals(arr5, PreferenceManager.getArray(mID1, mKey1));
    AssertArray.assertEquals(arr3, PreferenceManager.getArray(mID2, mKey1));
  }
  
  public void testBool() {
    // An absent key returns whichever default is passed, so both false and true come back
    // unchanged.
    assertEquals(false, PreferenceManager.getBool(null, mKey1, false));
    assertEquals(true, PreferenceManager.getBool(null, mKey1, true));
    
    PreferenceManager.setBool(null, mKey1, true);
    assertEquals(1, mEvents);
    assertEquals(true, PreferenceManager.getBool(null, mKey1, false));
  }
  
  public void testBoolean() {
    // Same as the primitive case but with Boolean objects compared through equals.
    assertEquals(Boolean.FALSE, PreferenceManager.getBoolean(null, mKey1, Boolean.FALSE));
    assertEquals(Boolean.TRUE,  PreferenceManager.getBoolean(null, mKey1, Boolean.TRUE));
    
    PreferenceManager.setBoolean(null, mKey1, Boolean.TRUE);
    assertEquals(1, mEvents);
    assertEquals(Boolean.TRUE, PreferenceManager.getBoolean(null, mKey1, Boolean.FALSE));
  }
  
  public void testColor() {
    // Color defaults and stored values are compared with Color.equals, which compares the color
    // components.
    assertEquals(Color.BLACK, PreferenceManager.getColor(null, mKey1, Color.BLACK));
    assertEquals(Color.RED, PreferenceManager.getColor(null, mKey1, Color.RED));
    
    PreferenceManager.setColor(null, mKey1, Color.BLUE);
    assertEquals(1, mEvents);
    assertEquals(Color.BLUE, PreferenceManager.getColor(null, mKey1, Color.BLACK));
  }
  
  public void testInteger() {
    assertEquals(0, PreferenceManager.getInteger(null, mKey1, 0));
    assertEquals(100, PreferenceManager.getInteger(null, mKey1, 100));
    
    PreferenceManager.setInteger(null, mKey1, 50);
    assertEquals(1, mEvents);
    assertEquals(50, PreferenceManager.getInteger(null, mKey1, 0));
    
    // incInteger and decInteger each add or subtract one and fire one event each: 50 to 51, then
    // back to 50.
    PreferenceManager.incInteger(null, mKey1);
    assertEquals(2, mEvents);
    assertEquals(51, PreferenceManager.getInteger(null, mKey1, 0));
    
    PreferenceManager.decInteger(null, mKey1);
    assertEquals(3, mEvents);
    assertEquals(50, PreferenceManager.getInteger(null, mKey1, 0));
  }
  
  public void testIntegerID() {
    PreferenceManager.setInteger(null, mKey1, 100);
    assertEquals(1, mEvents);
    assertEquals(100, PreferenceManager.getInteger(null, mKey1, 0));
    // Before mID1 writes, it reads the global 100.
    assertEquals(100, PreferenceManager.getInteger(mID1, mKey1, 0));
    
    PreferenceManager.setInteger(mID1, mKey1, 200);
    assertEquals(2, mEvents);
    assertEquals(100, PreferenceManager.getInteger(null, mKey1, 0));
    assertEquals(200, PreferenceManager.getInteger(mID1, mKey1, 0));
    
    PreferenceManager.setInteger(null, mKey1, 300);
    assertEquals(3, mEvents);
    assertEquals(300, PreferenceManager.getInteger(null, mKey1, 0));
    // Global 300 does not reach mID1, which keeps its own 200.
    assertEquals(200, PreferenceManager.getInteger(mID1, mKey1, 0));
  }
  
  public void testIntegerRun() {
    PreferenceManager.setInteger(null, mKey1, 100);
    assertEquals(1, mEvents);
    PreferenceManager.setRunning(mID1, true);
    
    PreferenceManager.setInteger(null, mKey1, 200);
    assertEquals(2, mEvents);
    assertEquals(200, PreferenceManager.getInteger(null, mKey1, 0));
    // After setRunning, mID1 stays at 100 while mID2 follows the global 200.
    assertEquals(100, PreferenceManager.getInteger(mID1, mKey1, 0));
    assertEquals(200, PreferenceManager.getInteger(mID2, mKey1, 0));
    
    PreferenceManager.setInteger(mID2, mKey1, 300);
    assertEquals(3, mEvents);
    assertEquals(200, PreferenceManager.getInteger(null, mKey1, 0));
    assertEquals(100, PreferenceManager.getInteger(mID1, mKey1, 0));
    assertEquals(300, PreferenceManager.getInteger(mID2, mKey1, 0));
    
    PreferenceManager.setInteger(null, mKey1, 400);
    assertEquals(4, mEvents);
    assertEquals(400, PreferenceManager.getInteger(null, mKey1, 0));
    assertEquals(100, PreferenceManager.getInteger(mID1, mKey1, 0));
    // The global 400 reaches neither ID: mID1 is held at 100 and mID2 has its own 300.
    assertEquals(300, PreferenceManager.getInteger(mID2, mKey1, 0));
    
    PreferenceManager.setInteger(mID1, mKey1, 500);
    assertEquals(5, mEvents);
    assertEquals(400, PreferenceManager.getInteger(null, mKey1, 0));
    assertEquals(500, PreferenceManager.getInteger(mID1, mKey1, 0));
    assertEquals(300, PreferenceManager.getInteger(mID2, mKey1, 0));
  }
  
  public void testLoad() {
    // Expected array after loading: the "\:" escape in the text is read back as a plain colon, as
    // in java.util.Properties format.
    String[] arr1 = new String[] {"localhost:1299", "localhost:1199", "localhost"};
    // Arrays are stored as one entry per element under key.N plus a key.count entry; comment lines
    // start with '#'.
    String test = "# \n"
                + "# Thu Mar 20 11:36:02 CET 2008\n"
                + "completeStackTrace = true\n"
                + "coordinator.host.0 = localhost\\:1299\n"
                + "coordinator.host.1 = localhost\\:1199\n"
                + "coordinator.host.2 = localhost\n"
                + "coordinator.host.count = 3\n"
                + "system.lookandfeel = System\n";
    
    PreferenceManager.initHandler(new StreamDefaults(test, false), true);
    // The two-argument getBool and getString forms read keys loaded from the stream.
    assertEquals(true, PreferenceManager.getBool(null, "completeStackTrace"));
    assertEquals("System", PreferenceManager.getString(null, "system.lookandfeel"));
    // getArray rebuilds the three elements from coordinator.host.0 to coordinator.host.2 using
    // coordinator.host.count.
    AssertArray.assertEquals(arr1, PreferenceManager.getArray(null, "coordinator.host"));
  }
  
  public void testStore() {
    // Expected body lines in the exact order asserted: keys sorted alphabetically, the array split
    // into indexed entries plus a count, and colons written as "\:".
    String[] test = new String[] {
        "completeStackTrace = true",
        "coordinator.host.0 = localhost\\:1299",
        "coordinator.host.1 = localhost\\:1199",
        "coordinator.host.2 = localhost",
        "coordinator.host.count = 3",
        "system.lookandfeel = System",
    };
    String[] arr1 = new String[] {"localhost:1299", "localhost:1199", "localhost"};
    // Values are set before initHandler, and saveAll below must still write them.
    PreferenceManager.setBool(null, "completeStackTrace", true);
    PreferenceManager.setString(null, "system.lookandfeel", "System");
    PreferenceManager.setArray(null, "coordinator.host", arr1);
    
    PreferenceManager.initHandler(new StreamDefaults("", true), true);
    
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    try {
      PreferenceManager.saveAll(os);
    } catch (IOException ex) {
      fail("should not happen: " + ex);
    }
    // The output is split on newline; empty lines produce no tokens with StringTokenizer.
    StringTokenizer st = new StringTokenizer(os.toString(), "\n");
    
    // The first two lines are the "# Test" header and a date line, so the rest are property lines;
    // for example, 8 tokens leave 6 entries.
    int size = st.countTokens() - 2;
    AssertArray.assertEquals("# Test", st.nextToken());
    // The date line changes on every run, so it is read and dropped instead of compared.
    st.nextToken(); // ignore date
    String[] arr = new String[size];
    for (int i = 0; i < size; i += 1)
      arr[i] = st.nextToken();
    AssertArray.assertEquals(test, arr);
  }
  
  public void testString() {
    // A null default comes back as null when the key is absent.
    assertNull(PreferenceManager.getString(null, mKey1, null));
    assertEquals("aaaa", PreferenceManager.getString(null, mKey1, "aaaa"));
    
    PreferenceManager.setString(null, mKey1, "bbbb");
    assertEquals(1, mEvents);
    assertEquals("bbbb", PreferenceManager.getString(null, mKey1, ""));
    
    assertNull(PreferenceManager.getString(null, mKey2, null));
    assertEquals("xxxx", PreferenceManager.getString(null, mKey2, "xxxx"));
    PreferenceManager.setString(null, mKey2, "yyyy");
    assertEquals(2, mEvents);
    assertEquals("yyyy", PreferenceManager.getString(null, mKey2, ""));
    // Writing mKey2 leaves mKey1 as it was.
    assertEquals("bbbb", PreferenceManager.getString(null, mKey1, ""));
  }
  
  public void testStringID() {
    PreferenceManager.setString(null, mKey1, "aaaa");
    assertEquals(1, mEvents);
    assertEquals("aaaa", PreferenceManager.getString(null, mKey1, ""));
    // mID1 falls back to the global "aaaa" before writing its own.
    assertEquals("aaaa", PreferenceManager.getString(mID1, mKey1, ""));
    
    PreferenceManager.setString(mID1, mKey1, "bbbb");
    assertEquals(2, mEvents);
    assertEquals("aaaa", PreferenceManager.getString(null, mKey1, ""));
    assertEquals("bbbb", PreferenceManager.getString(mID1, mKey1, ""));
    
    PreferenceManager.setString(null, mKey1, "cccc");
    assertEquals(3, mEvents);
    assertEquals("cccc", PreferenceManager.getString(null, mKey1, ""));
    // The global "cccc" does not replace mID1's own "bbbb".
    assertEquals("bbbb", PreferenceManager.getString(mID1, mKey1, ""));
  }
  
  public void testStringRun() {
    PreferenceManager.setString(null, mKey1, "aaaa");
    assertEquals(1, mEvents);
    PreferenceManager.setRunning(mID1, true);
    
    PreferenceManager.setString(null, mKey1, "bbbb");
    assertEquals(2, mEvents);
    assertEquals("bbbb", PreferenceManager.getString(null, mKey1, ""));
    // mID1 is held at "aaaa" after setRunning while mID2 follows the global "bbbb".
    assertEquals("aaaa", PreferenceManager.getString(mID1, mKey1, ""));
    assertEquals("bbbb", PreferenceManager.getString(mID2, mKey1, ""));
    
    PreferenceManager.setString(mID2, mKey1, "cccc");
    assertEquals(3, mEvents);
    assertEquals("bbbb", PreferenceManager.getString(null, mKey1, ""));
    assertEquals("aaaa", PreferenceManager.getString(mID1, mKey1, ""));
    assertEquals("cccc", PreferenceManager.getString(mID2, mKey1, ""));
    
    PreferenceManager.setString(null, mKey1, "dddd");
    assertEquals(4, mEvents);
    assertEquals("dddd", PreferenceManager.getString(null, mKey1, ""));
    assertEquals("aaaa", PreferenceManager.getString(mID1, mKey1, ""));
    // The global "dddd" reaches neither ID.
    assertEquals("cccc", PreferenceManager.getString(mID2, mKey1, ""));
    
    PreferenceManager.setString(mID1, mKey1, "eeee");
    assertEquals(5, mEvents);
    assertEquals("dddd", PreferenceManager.getString(null, mKey1, ""));
    // A direct write for mID1 replaces its held "aaaa".
    assertEquals("eeee", PreferenceManager.getString(mID1, mKey1, ""));
    assertEquals("cccc", PreferenceManager.getString(mID2, mKey1, ""));
  }
  
  protected void setUp()
    throws Exception
  {
    // Each preferenceChanged call adds one to mEvents, which the tests compare after each write.
    mListener = new IPreferenceChangeListener() {
      public void preferenceChanged(PreferenceEvent event) {
        mEvents += 1;
      }
    };
    PreferenceManager.registerChangeListener(mListener);
    // Both IDs are added here, but only mID1 is switched on with setRunning, and only in the "Run"
    // tests.
    PreferenceManager.addRunning(mID1);
    PreferenceManager.addRunning(mID2);
    // Only mKey1 and mKey2 go through setDiscrete; the per-ID and running-ID behavior is checked
    // only on mKey1.
    PreferenceManager.setDiscrete(mKey1);
    PreferenceManager.setDiscrete(mKey2);
  }
  
}
