package planck.processcoord;

import java.util.EventListener;

/**
 * Told by PreferenceManager about every change of a preference.
 */
public interface IPreferenceChangeListener extends EventListener {

    void preferenceChanged(PreferenceEvent event);
}
