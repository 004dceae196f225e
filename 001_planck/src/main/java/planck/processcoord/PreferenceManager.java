/*
 * A static front for a single PreferenceHash shared by the whole program. Reads go straight to the
 * hash; each write passes the shared RunningVector and then tells every listener. init registers
 * BaseDefaults, loads the user's file and starts PreferenceSaver, once per JVM. Further handlers
 * join through initHandler, which marks, loads and defaults their keys in that order. init,
 * initHandler, clear and saveAll are synchronized; the get, set and fire methods are not, and
 * listeners run on the writing thread after the change.
 */
package planck.processcoord;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's preferences. An ID of null means the global value; an ID of a pipeline reads the
 * global value until it has its own, or keeps the value it saw while it runs. Every change is
 * told to the registered listeners.
 */
public class PreferenceManager {

    private static final Logger LOGGER = Logger.getLogger(PreferenceManager.class.getName());

    /**
     * Not final, because clear swaps in a fresh hash; every reader goes through this field.
     */
    private static PreferenceHash sHash = new PreferenceHash();

    /**
     * Handed to every write. A discrete preference passes itself to it before its default changes,
     * so running IDs keep the value they saw.
     */
    private static final RunningVector RUNS = new RunningVector();

    private static final List HANDLERS = new ArrayList();

    /**
     * Copy-on-write, so fire can iterate without a lock while listeners are added or cleared.
     */
    private static final List LISTENERS = new CopyOnWriteArrayList();

    /**
     * clear does not reset this flag, so the body of init runs once per JVM.
     */
    private static boolean sInit;

    private PreferenceManager() {
    }

    /**
     * Loads the base preferences (base.pref), then the user's ProC.pref, both in
     * SystemInfo.PLANCK_DIR, and from then on saves every change to ProC.pref.
     */
    public static synchronized void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        // BaseDefaults comes first, so the ProC.pref values loaded next overwrite its values,
        // except on blocked keys, which ignore unblocked loads.
        initHandler(new BaseDefaults(), true);
        File file = new File(SystemInfo.PLANCK_DIR, "ProC.pref");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                sHash.load(in, false, false);
            } catch (IOException ex) {
                Utils.log(LOGGER, Level.WARNING, "APreferenceHandler.read", ex);
            }
        }
        PreferenceSaver.init();
    }

    /**
     * Adds a handler: marks its keys to be saved, loads its values when asked to, and gives
     * unset keys its defaults.
     */
    public static synchronized void initHandler(APreferenceHandler handler, boolean load) {
        // The order matters: keys first, then the handler's values, then check, which fills only
        // keys still unset, so loaded values win over defaults.
        handler.keys(sHash);
        if (load) {
            handler.load(sHash);
        }
        sHash.check(handler);
        HANDLERS.add(handler);
    }

    /**
     * Forgets values, handlers, running IDs and listeners.
     */
    public static synchronized void clear() {
        // Handlers must be added again after this, since every value and save mark lived in the
        // old hash.
        sHash = new PreferenceHash();
        HANDLERS.clear();
        RUNS.clear();
        LISTENERS.clear();
    }

    /**
     * Writes the preferences of every handler to the stream.
     */
    public static synchronized void saveAll(OutputStream out) throws IOException {
        // Handlers write one after another to the same stream, in the order they were added.
        for (Iterator it = HANDLERS.iterator(); it.hasNext();) {
            ((APreferenceHandler) it.next()).save(sHash, out);
        }
    }

    public static boolean isSave(String key) {
        return sHash.isSave(key);
    }

    /**
     * @return Whether the key is blocked, so that no ordinary write changes it.
     */
    public static boolean isBlocked(String key) {
        return sHash.isBlocked(key);
    }

    /**
     * There is no duplicate check: a listener added twice is told twice.
     */
    public static void registerChangeListener(IPreferenceChangeListener listener) {
        LISTENERS.add(listener);
    }

    private static void fire(BaseID id, String key) {
        // The event's source is the class itself, since the manager has no instance.
        PreferenceEvent event = new PreferenceEvent(PreferenceManager.class, id, key);
        for (Iterator it = LISTENERS.iterator(); it.hasNext();) {
            ((IPreferenceChangeListener) it.next()).preferenceChanged(event);
        }
    }

    public static void setDiscrete(String key) {
        sHash.setDiscrete(key);
    }

    public static void addRunning(BaseID id) {
        RUNS.add(id);
    }

    public static void setRunning(BaseID id, boolean running) {
        RUNS.setRunning(id, running);
    }

    public static String[] getArray(BaseID id, String key) {
        return sHash.getArray(id, key);
    }

    public static String[] getArray(BaseID id, String key, String[] def) {
        return sHash.getArray(id, key, def);
    }

    /**
     * The listeners are told after the write, even when a blocked key ignored it.
     */
    public static void setArray(BaseID id, String key, String[] value) {
        sHash.setArray(id, key, value, RUNS);
        fire(id, key);
    }

    public static void addArrayString(BaseID id, String key, String value) {
        sHash.addArrayString(id, key, value, RUNS);
        fire(id, key);
    }

    public static void setArrayString(BaseID id, String key, int index, String value) {
        sHash.setArrayString(id, key, index, value, RUNS);
        fire(id, key);
    }

    public static void deleteArrayString(BaseID id, String key, int index) {
        sHash.deleteArrayString(id, key, index, RUNS);
        fire(id, key);
    }

    /**
     * An unset key gives 0.
     */
    public static int getArrayCount(BaseID id, String key) {
        return sHash.getArrayCount(id, key);
    }

    public static String getArrayString(BaseID id, String key, int index) {
        return sHash.getArrayString(id, key, index);
    }

    public static boolean getBool(BaseID id, String key) {
        return sHash.getBool(id, key);
    }

    public static boolean getBool(BaseID id, String key, boolean def) {
        return sHash.getBool(id, key, def);
    }

    public static void setBool(BaseID id, String key, boolean value) {
        sHash.setBool(id, key, value, RUNS);
        fire(id, key);
    }

    public static Boolean getBoolean(BaseID id, String key, Boolean def) {
        return sHash.getBoolean(id, key, def);
    }

    public static void setBoolean(BaseID id, String key, Boolean value) {
        sHash.setBoolean(id, key, value, RUNS);
        fire(id, key);
    }

    public static Color getColor(BaseID id, String key, Color def) {
        return sHash.getColor(id, key, def);
    }

    public static void setColor(BaseID id, String key, Color value) {
        sHash.setColor(id, key, value, RUNS);
        fire(id, key);
    }

    /**
     * An unset key reads as 0.
     */
    public static int getInt(BaseID id, String key) {
        return getInteger(id, key, 0);
    }

    public static int getInteger(BaseID id, String key, int def) {
        return sHash.getInteger(id, key, def);
    }

    public static void setInteger(BaseID id, String key, int value) {
        sHash.setInteger(id, key, value, RUNS);
        fire(id, key);
    }

    /**
     * An unset value counts as 0, so the first call stores 1.
     */
    public static void incInteger(BaseID id, String key) {
        sHash.incInteger(id, key, RUNS);
        fire(id, key);
    }

    public static void decInteger(BaseID id, String key) {
        sHash.decInteger(id, key, RUNS);
        fire(id, key);
    }

    public static String getString(BaseID id, String key) {
        return sHash.getString(id, key);
    }

    public static String getString(BaseID id, String key, String def) {
        return sHash.getString(id, key, def);
    }

    public static void setString(BaseID id, String key, String value) {
        sHash.setString(id, key, value, RUNS);
        fire(id, key);
    }
}
