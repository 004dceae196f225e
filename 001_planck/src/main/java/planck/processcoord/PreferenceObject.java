package planck.processcoord;

import java.awt.Color;
import java.util.HashMap;

/**
 * One preference value: the default (ID null) and, for a discrete preference, the values kept per
 * ID. An ID with no value of its own reads the default. Before the default changes, the running
 * IDs keep the value they saw.
 */
public class PreferenceObject {

    private Object mDefault;

    private final HashMap mValues = new HashMap();

    private boolean mDiscrete;

    private boolean mBlocked;

    /**
     * Keep values per ID; otherwise every ID reads and writes the default.
     */
    public void setDiscrete() {
        mDiscrete = true;
    }

    /**
     * Keep the current default as the given ID's value, unless it has its own.
     */
    public void save(BaseID id) {
        if (!mValues.containsKey(id)) {
            mValues.put(id, mDefault);
        }
    }

    Object get(BaseID id) {
        if (!mBlocked && mDiscrete && id != null && mValues.containsKey(id)) {
            return mValues.get(id);
        }
        return mDefault;
    }

    void set(BaseID id, Object value, RunningVector runs) {
        if (mBlocked) {
            return;
        }
        if (mDiscrete && id != null) {
            mValues.put(id, value);
            return;
        }
        if (mDiscrete && runs != null) {
            runs.save(this);
        }
        mDefault = value;
    }

    /**
     * From now on every ID reads the given value, and every ordinary write is ignored.
     */
    void setBlocked(Object value) {
        mBlocked = true;
        mDefault = value;
    }

    boolean isBlocked() {
        return mBlocked;
    }

    public String[] getArray(BaseID id) {
        return getArray(id, new String[0]);
    }

    public String[] getArray(BaseID id, String[] def) {
        Object value = get(id);
        return value == null ? def : (String[]) value;
    }

    public void setArray(BaseID id, String[] value, RunningVector runs) {
        set(id, value, runs);
    }

    public void addArrayString(BaseID id, String value, RunningVector runs) {
        set(id, append(getArray(id), value), runs);
    }

    public void setArrayString(BaseID id, int index, String value, RunningVector runs) {
        String[] array = getArray(id).clone();
        array[index] = value;
        set(id, array, runs);
    }

    public void deleteArrayString(BaseID id, int index, RunningVector runs) {
        String[] old = getArray(id);
        String[] array = new String[old.length - 1];
        System.arraycopy(old, 0, array, 0, index);
        System.arraycopy(old, index + 1, array, index, array.length - index);
        set(id, array, runs);
    }

    static String[] append(String[] old, String value) {
        String[] array = new String[old.length + 1];
        System.arraycopy(old, 0, array, 0, old.length);
        array[old.length] = value;
        return array;
    }

    public boolean getBool(BaseID id, boolean def) {
        Object value = get(id);
        return value == null ? def : Boolean.valueOf(value.toString()).booleanValue();
    }

    public void setBool(BaseID id, boolean value, RunningVector runs) {
        set(id, Boolean.valueOf(value), runs);
    }

    public Boolean getBoolean(BaseID id, Boolean def) {
        Object value = get(id);
        return value == null ? def : Boolean.valueOf(value.toString());
    }

    public void setBoolean(BaseID id, Boolean value, RunningVector runs) {
        set(id, value, runs);
    }

    /**
     * A color read from a file is its RGB value.
     */
    public Color getColor(BaseID id, Color def) {
        Object value = get(id);
        if (value == null) {
            return def;
        }
        return value instanceof Color ? (Color) value : new Color(Integer.parseInt(value
                .toString()), true);
    }

    public void setColor(BaseID id, Color value, RunningVector runs) {
        set(id, value, runs);
    }

    public int getInteger(BaseID id, int def) {
        Object value = get(id);
        return value == null ? def : Utils.parseInteger(value.toString(), def);
    }

    public void setInteger(BaseID id, int value, RunningVector runs) {
        set(id, Integer.valueOf(value), runs);
    }

    public void incInteger(BaseID id, RunningVector runs) {
        setInteger(id, getInteger(id, 0) + 1, runs);
    }

    public void decInteger(BaseID id, RunningVector runs) {
        setInteger(id, getInteger(id, 0) - 1, runs);
    }

    public String getString(BaseID id, String def) {
        Object value = get(id);
        return value == null ? def : value.toString();
    }

    public void setString(BaseID id, String value, RunningVector runs) {
        set(id, value, runs);
    }
}
