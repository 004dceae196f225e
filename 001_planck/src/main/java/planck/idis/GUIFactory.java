package planck.idis;

import java.lang.reflect.Constructor;

/**
 * Creates the <code>DMCGui</code> implementation named by a system property.
 */
public class GUIFactory {
    private static final String LLIO_PROPERTY = "planck.idis.llio";
    /**
     * An empty parameter type list selects the no-argument constructor.
     */
    private static final Class[] INIT_PARAM = new Class[]{};

    /** Private constructor for avoiding creation of object */
    private GUIFactory() {
    }

    /**
     * Returns the GUI implementation configured with the system property
     * <code>planck.idis.llio</code>.
     *
     * @return the DMCGui instance
     */
    public static DMCGui getGui() {
        DMCGui erg = null;
        Exception e = null;
        // first find the class loader
        ClassLoader cl = findClassLoader();

        // try set with system property
        if (erg == null) {
            try {
                String prop = System.getProperty(LLIO_PROPERTY);
                if (prop != null) {
                    // A class that does not implement DMCGui throws ClassCastException here. It is
                    // not caught and reaches the caller.
                    erg = (DMCGui) newInstance(prop, cl);
                }
            }
            catch (SecurityException ex) {
                // Only a SecurityException from reading the property is kept as the cause.
                // ConfigurationError from newInstance passes straight out.
                e = ex;
            }
        }
        if (erg == null) {
            // Reached when the property is unset, with a null cause, or when reading it was
            // refused.
            throw new ConfigurationError(LLIO_PROPERTY + " cannot be found", e);
        }

        return erg;
    }

    /**
     * Returns the context class loader of the current thread, or the
     * class loader of <code>LLIOFactory</code> if that fails with a
     * <code>LinkageError</code>. Other exceptions are rethrown as
     * <code>ConfigurationError</code>.
     *
     * @return a classloader or null
     */
    private static ClassLoader findClassLoader() {
        ClassLoader cl = null;
        try {
            cl = Thread.currentThread().getContextClassLoader();
        }
        catch (LinkageError er) {
            // This loader may be null, in which case newInstance falls back to Class.forName.
            cl = (LLIOFactory.class).getClassLoader();
        }
        catch (Exception ex) {
            throw new ConfigurationError(ex.toString(), ex);
        }
        return cl;
    }

    /**
     * creates a new instance of the named class with its no-argument
     * constructor.
     *
     * @param className name of the class
     * @param cl class loader for loading the class, or null
     * @return the instance for further usage
     * @throws ConfigurationError if the class cannot be found or
     * instantiated
     */

    private static Object newInstance(String className, ClassLoader cl)
            throws ConfigurationError {
        // first test for class loader
        try {
            Class spiCls;
            if (cl == null) {
                spiCls = Class.forName(className);
            }
            else {
                spiCls = cl.loadClass(className);
            }
            // getConstructor finds only public constructors, so a class without a public
            // no-argument constructor fails here.
            Constructor co = spiCls.getConstructor(INIT_PARAM);
            return co.newInstance();
        }
        catch (ClassNotFoundException ex) {
            throw new ConfigurationError(className + " not found", ex);
        }
        catch (Exception ex) {
            throw new ConfigurationError(className + " could not be instantiated "
                                         + ex, ex);
        }
    }

    /**
     * It extends Error, so it is unchecked. Being private, it can be caught outside this class
     * only as Error.
     */
    private static class ConfigurationError extends Error {
        private static final long serialVersionUID = 7615863242806499351L;

        public ConfigurationError(String message, Throwable cause) {
            super(message, cause);
        }
    }

}
