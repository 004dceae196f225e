package planck.processcoord;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Named constants of the coordinator, e.g. the states of pipelines and their elements. Every
 * instance is registered under its name.
 */
public class CoordinatorConstants extends AConstants {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(CoordinatorConstants.class.getName());

    /** Must be declared before the constants, which register themselves in it. */
    private static final Hashtable CONSTANT = new Hashtable();

    public CoordinatorConstants(String name, String icon) {
        super(name, icon);
        CONSTANT.put(name, this);
    }

    public static CoordinatorConstants parse(Object name) {
        CoordinatorConstants result = (CoordinatorConstants) CONSTANT.get(name);
        if (result == null) {
            Utils.log(LOGGER, Level.WARNING, "unknown CoordinatorConstants: {0}", name);
            result = new CoordinatorConstants(name.toString(), "unknown.gif");
        }
        return result;
    }
}
