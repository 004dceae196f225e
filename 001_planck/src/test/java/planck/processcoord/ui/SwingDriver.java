package planck.processcoord.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives windows in tests: runs code on the event thread, opens modal dialogs without blocking
 * the test, finds components and presses buttons.
 */
public class SwingDriver {

    /** Other tests let every logger log at all levels; the toolkit's own records stay out. */
    private static final Logger[] TOOLKIT = {
        Logger.getLogger("java.awt"), Logger.getLogger("javax.swing"), Logger.getLogger("sun.awt")};

    static {
        for (Logger each : TOOLKIT) {
            each.setLevel(Level.INFO);
        }
    }

    /** Runs the call on the event thread and waits for its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Starts the call, which may open a modal dialog, on the event thread; get() waits for it. */
    public static <T> FutureTask<T> later(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeLater(task);
        return task;
    }

    public static <T> T result(FutureTask<T> task) throws Exception {
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Waits for a showing window of the class. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window w = onEdt(() -> {
                for (Window each : Window.getWindows()) {
                    if (each.isShowing() && type.isInstance(each)) {
                        return each;
                    }
                }
                return null;
            });
            if (w != null) {
                return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /** @return the first component of the class in c, depth first, or null */
    public static <T> T find(Container c, Class<T> type) {
        for (Component each : c.getComponents()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
            if (each instanceof Container) {
                T found = find((Container) each, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with the text in c. */
    public static void click(final Container c, final String text) throws Exception {
        onEdt(() -> {
            button(c, text).doClick();
            return null;
        });
    }

    private static AbstractButton button(Container c, String text) {
        for (Component each : c.getComponents()) {
            if (each instanceof AbstractButton && text.equals(((AbstractButton) each).getText())) {
                return (AbstractButton) each;
            }
            if (each instanceof Container) {
                AbstractButton found = button((Container) each, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
