package planck;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * <code>ParameterManager</code> notifies registered
 * <code>ChangeListener</code>s when a parameter has changed. It contains
 * only static methods. Listeners are held through weak references.
 */

public class ParameterManager {

    /**
     * Warnings from a failed fire go to this class's logger under the message key below.
     */
    private static final Logger LOGGER = Logger.getLogger(ParameterManager.class.getName());

    private static EventListenerList sListener = new EventListenerList();

    private ParameterManager() { }
    /**
     * Fire ChangeListener if a parameter has changed.
     *
     */
    public static void fireParameterChanged() {
        try {
            // The array is a snapshot. A wrapper that removes itself in the loop does not disturb
            // the iteration in progress.
            Object[] listeners = sListener.getListenerList();
            ChangeEvent event = new ChangeEvent(ParameterManager.class);
            // Entries are stored as flat pairs: index i holds the listener type and i + 1 holds
            // the listener. That is why the step is 2.
            for (int i = 0; i < listeners.length; i += 2) {
                if (listeners[i] == ChangeListener.class) {
                    ((ChangeListener)listeners[i + 1]).stateChanged(event);
                }
            }
         }
        catch (ClassCastException ex) {
            // A ClassCastException from any listener ends the loop here, so listeners after it get
            // no event for this fire.
            LOGGER.log(Level.WARNING,"Common.error",ex);
        }
    }
    /**
     * Registers a <code>ChangeListener</code>; it is held only weakly.
     *
     * @param l the <code>ChangeListener</code> to add
     * @see ChangeListener
     */
    public static void registerChangeListener(ChangeListener l) {
        // Only a weak reference is kept, so the caller must hold l strongly to keep receiving
        // events. Adding the same listener twice gives two wrappers and two calls per fire.
        sListener.add(ChangeListener.class, new WeakChangeListener(l));
    }
    /**
     * Forwards events to the referenced listener and unregisters itself
     * once that listener has been collected.
     */
    private static class WeakChangeListener
        extends WeakReference
        implements ChangeListener {
        public WeakChangeListener(ChangeListener l) {
            super(l);
        }
        public WeakChangeListener(ChangeListener l, ReferenceQueue q) {
            super(l, q);
        }
        public void stateChanged(ChangeEvent event) {
            Object obj = get();
            if (obj != null) {
                ((ChangeListener)obj).stateChanged(event);
            }
            else {
                // The cleared wrapper leaves the list only when an event reaches it. Collected
                // listeners stay listed until the next fire.
                sListener.remove(ChangeListener.class, this);
            }
        }
    }

}
