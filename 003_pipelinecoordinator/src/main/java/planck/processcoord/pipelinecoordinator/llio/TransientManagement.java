package planck.processcoord.pipelinecoordinator.llio;

/**
 * The transient DMC objects of a pipeline run.
 */
public class TransientManagement {
}
