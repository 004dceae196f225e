package planck.processcoord.pipelinecoordinator.llio;

/**
 * Lists of the DMC objects a pipeline run refers to.
 */
public class ListManagement {
}
