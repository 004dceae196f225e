/*
 * Keeps one PreferenceObject per key, made on first lookup, and routes each typed get and set to
 * it along with the RunningVector that writes need. During check(handler) the handler's defaults
 * fill keys that are still unset. load and store move only the defaults, never per-ID values,
 * between memory and a java.util.Properties stream, folding key.0 ... key.count back into a
 * String[]. Values read from a stream arrive as strings, which PreferenceObject's typed getters
 * convert on each read.
 */
package planck.processcoord;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The preference values by key, with their load and store in the "key = value" format of
 * java.util.Properties. An array is stored as key.0 ... key.(n-1) plus key.count.
 */
public class PreferenceHash {

    /**
     * Suffix of the key that holds an array's length in a stream, e.g. colors.count.
     */
    private static final String COUNT = ".count";

    /**
     * Key to PreferenceObject. It grows through get(key), so even a read or an isBlocked call adds
     * an empty entry, which store later skips because its value is null.
     */
    private final HashMap mPrefs = new HashMap();

    /** Keys whose changes are to be saved. */
    private final HashSet mSave = new HashSet();

    /** The handler whose check runs now, for the defaults of the check methods. */
    private APreferenceHandler mCheck;

    private PreferenceObject get(String key) {
        PreferenceObject obj = (PreferenceObject) mPrefs.get(key);
        if (obj == null) {
            obj = new PreferenceObject();
            mPrefs.put(key, obj);
        }
        return obj;
    }

    public void setDiscrete(String key) {
        get(key).setDiscrete();
    }

    public void setSave(String key, boolean save) {
        if (save) {
            mSave.add(key);
        } else {
            mSave.remove(key);
        }
    }

    public boolean isSave(String key) {
        return mSave.contains(key);
    }

    public boolean isBlocked(String key) {
        return get(key).isBlocked();
    }

    public String[] getArray(BaseID id, String key) {
        return get(key).getArray(id);
    }

    public String[] getArray(BaseID id, String key, String[] def) {
        return get(key).getArray(id, def);
    }

    public void setArray(BaseID id, String key, String[] value, RunningVector runs) {
        get(key).setArray(id, value, runs);
    }

    public void setArrayBlocked(String key, String[] value) {
        get(key).setBlocked(value);
    }

    public void addArrayString(BaseID id, String key, String value, RunningVector runs) {
        get(key).addArrayString(id, value, runs);
    }

    /**
     * Builds on the current default: with no value yet, getArray gives an empty array, so the
     * first call blocks a one-element array.
     */
    public void addArrayStringBlocked(String key, String value) {
        setArrayBlocked(key, PreferenceObject.append(getArray(null, key), value));
    }

    public void setArrayString(BaseID id, String key, int index, String value,
            RunningVector runs) {
        get(key).setArrayString(id, index, value, runs);
    }

    public void deleteArrayString(BaseID id, String key, int index, RunningVector runs) {
        get(key).deleteArrayString(id, index, runs);
    }

    /**
     * An unset key counts as 0, because getArray falls back to an empty array.
     */
    public int getArrayCount(BaseID id, String key) {
        return getArray(id, key).length;
    }

    public String getArrayString(BaseID id, String key, int index) {
        return getArray(id, key)[index];
    }

    public boolean containsArrayString(BaseID id, String key, String value) {
        return Arrays.asList(getArray(id, key)).contains(value);
    }

    public boolean getBool(BaseID id, String key) {
        return getBool(id, key, false);
    }

    public boolean getBool(BaseID id, String key, boolean def) {
        return get(key).getBool(id, def);
    }

    public void setBool(BaseID id, String key, boolean value, RunningVector runs) {
        get(key).setBool(id, value, runs);
    }

    public Boolean getBoolean(BaseID id, String key, Boolean def) {
        return get(key).getBoolean(id, def);
    }

    public void setBoolean(BaseID id, String key, Boolean value, RunningVector runs) {
        get(key).setBoolean(id, value, runs);
    }

    public Color getColor(BaseID id, String key, Color def) {
        return get(key).getColor(id, def);
    }

    public void setColor(BaseID id, String key, Color value, RunningVector runs) {
        get(key).setColor(id, value, runs);
    }

    public int getInteger(BaseID id, String key, int def) {
        return get(key).getInteger(id, def);
    }

    public void setInteger(BaseID id, String key, int value, RunningVector runs) {
        get(key).setInteger(id, value, runs);
    }

    public void setIntegerBlocked(String key, int value) {
        get(key).setBlocked(Integer.valueOf(value));
    }

    public void incInteger(BaseID id, String key, RunningVector runs) {
        get(key).incInteger(id, runs);
    }

    public void decInteger(BaseID id, String key, RunningVector runs) {
        get(key).decInteger(id, runs);
    }

    public String getString(BaseID id, String key) {
        return getString(id, key, null);
    }

    public String getString(BaseID id, String key, String def) {
        return get(key).getString(id, def);
    }

    public void setString(BaseID id, String key, String value, RunningVector runs) {
        get(key).setString(id, value, runs);
    }

    public void setStringBlocked(String key, String value) {
        get(key).setBlocked(value);
    }

    /**
     * Runs the handler's check, whose check methods give unset keys the handler's default.
     */
    void check(APreferenceHandler handler) {
        // mCheck is set only while the handler's check runs, so check(String) fills defaults
        // during that call and does nothing at other times; finally clears it even when the check
        // throws.
        mCheck = handler;
        try {
            handler.check(this);
        } finally {
            mCheck = null;
        }
    }

    private void check(String key) {
        PreferenceObject obj = get(key);
        // Only a missing default is filled, so a value loaded earlier wins over the handler's
        // default. No RunningVector is passed, so no running ID's value is saved first, and a
        // blocked key ignores the write.
        if (mCheck != null && obj.get(null) == null) {
            obj.set(null, mCheck.getDefault(key), null);
        }
    }

    /**
     * The typed check methods all do the same thing; the type stored is whatever getDefault
     * returns.
     */
    public void checkString(String key) {
        check(key);
    }

    public void checkArray(String key) {
        check(key);
    }

    public void checkInteger(String key) {
        check(key);
    }

    public void checkBool(String key) {
        check(key);
    }

    /**
     * Moves the value of an old key, prefix + key, to the key, unless the key has a value.
     */
    public void correctKey(String key, String prefix) {
        // The old key is always removed, but its value moves only when the new key has no default.
        // E.g. with prefix "old." and key "size", old.size moves to size when size is unset, and
        // is dropped when size is set.
        Object old = mPrefs.remove(prefix + key);
        if (old != null && get(key).get(null) == null) {
            mPrefs.put(key, old);
        }
    }

    /**
     * Loads the values of a stream in the format of java.util.Properties.
     *
     * @param in The stream.
     * @param b Not used; every caller passes false.
     * @param blocked Block every key read, so that its value is the one read for every ID.
     * @throws IOException When reading fails.
     */
    public void load(InputStream in, boolean b, boolean blocked) throws IOException {
        Properties props = new Properties();
        props.load(in);
        // Maps an array key to a map from index to element. Both are TreeMaps, so arrays load in
        // key order and elements in numeric index order, e.g. key.2 before key.10.
        TreeMap arrays = new TreeMap();
        for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();) {
            String name = (String) it.next();
            int dot = name.lastIndexOf('.');
            if (name.endsWith(COUNT)) {
                String key = name.substring(0, name.length() - COUNT.length());
                // A count entry is never loaded as a value. A count of 0 records an empty array,
                // so the key loads as a zero-length String[] instead of staying unset. Any other
                // count only marks the key as an array, and the length comes from the elements
                // that are found.
                if (Utils.parseInteger(props.getProperty(name), -1) == 0
                        && !arrays.containsKey(key)) {
                    arrays.put(key, new TreeMap());
                }
                continue;
            }
            // A name ending in .n counts as an element only when a matching .count exists;
            // otherwise a name such as a.b.1 loads as a plain value under its full name.
            if (dot > 0 && props.containsKey(name.substring(0, dot) + COUNT)) {
                int index = Utils.parseInteger(name.substring(dot + 1), -1);
                // A suffix that yields a negative index, such as the fallback -1, is not an
                // element and falls through to a plain value.
                if (index >= 0) {
                    String key = name.substring(0, dot);
                    TreeMap array = (TreeMap) arrays.get(key);
                    if (array == null) {
                        arrays.put(key, array = new TreeMap());
                    }
                    // Gaps close up: with only key.0 and key.2 present, the array has two
                    // elements, whatever the count says.
                    array.put(Integer.valueOf(index), props.getProperty(name));
                    continue;
                }
            }
            // Plain values stay strings; the typed getters convert them on each read.
            load(name, props.getProperty(name), blocked);
        }
        for (Iterator it = arrays.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            load((String) entry.getKey(), ((TreeMap) entry.getValue()).values().toArray(
                    new String[0]), blocked);
        }
    }

    private void load(String key, Object value, boolean blocked) {
        // An unblocked load writes the default with no RunningVector, so no running ID's value is
        // saved before the change, and a key that is already blocked keeps its value.
        if (blocked) {
            get(key).setBlocked(value);
        } else {
            get(key).set(null, value, null);
        }
    }

    /**
     * Writes the default values of the keys the handler saves, sorted by key. Blocked keys are
     * not written.
     */
    public void store(OutputStream out, String header, APreferenceHandler handler)
            throws IOException {
        // Lines are sorted by string key, so key.10 is written before key.2; load sorts the
        // indices numerically again.
        TreeMap lines = new TreeMap();
        for (Iterator it = mPrefs.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            PreferenceObject obj = (PreferenceObject) entry.getValue();
            // Only defaults (ID null) are written; values kept per ID are never stored.
            Object value = obj.get(null);
            if (value == null || obj.isBlocked() || !handler.isKeyForSave(key)) {
                continue;
            }
            if (value instanceof String[]) {
                String[] array = (String[]) value;
                for (int i = 0; i < array.length; i++) {
                    // An empty array writes only key.count = 0, which load turns back into an
                    // empty array.
                    lines.put(key + "." + i, array[i]);
                }
                lines.put(key + COUNT, Integer.toString(array.length));
            } else if (value instanceof Color) {
                // A Color is written as its ARGB int, e.g. opaque red as -65536, which getColor
                // reads back with alpha.
                lines.put(key, Integer.toString(((Color) value).getRGB()));
            } else {
                lines.put(key, value.toString());
            }
        }
        Writer w = new OutputStreamWriter(out, "ISO-8859-1");
        w.write("# " + header + "\n# " + new Date() + "\n");
        for (Iterator it = lines.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            w.write(entry.getKey() + " = " + escape((String) entry.getValue()) + "\n");
        }
        w.flush();
    }

    /**
     * Escapes a value so that java.util.Properties reads it back unchanged.
     */
    private static String escape(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // These chars get a backslash, which Properties drops on reading. A leading space
            // needs one because Properties strips leading whitespace from values. E.g. a=b is
            // written as a\=b.
            if (c == '\\' || c == ':' || c == '=' || c == '#' || c == '!'
                    || (c == ' ' && i == 0)) {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < ' ' || c > '~') {
                sb.append(String.format("\\u%04x", Integer.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
