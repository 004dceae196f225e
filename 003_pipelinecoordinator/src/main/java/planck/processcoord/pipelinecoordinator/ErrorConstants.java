package planck.processcoord.pipelinecoordinator;

/**
 * Error codes of a failed pipeline, given as its return value.
 */
public class ErrorConstants {

    /** A module could not be submitted to its scheduler. */
    public static final int submissionError = 40;

    /** A module ended with an error. */
    public static final int executionError = 41;
}
