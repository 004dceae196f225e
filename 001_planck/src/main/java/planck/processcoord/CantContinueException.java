package planck.processcoord;

/**
 * Thrown when a pipeline cannot be run any further.
 */
public class CantContinueException extends Exception {

    private static final long serialVersionUID = 1L;

    public CantContinueException(String msg) {
        super(msg);
    }
}
