package planck.processcoord.basics;

/**
 * Thrown when a configuration is given a parameter that its definition does not have.
 */
public class UnknownParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnknownParameterException(String msg) {
        super(msg);
    }
}
