package planck.processcoord.pipelinecoordinator.tools;

/**
 * Runs the elements of the pipelines of this coordinator side by side, each in a thread of its
 * own.
 */
public class ParallelManagement {

    private int mCount;

    /**
     * Starts the given work in a new thread.
     */
    public synchronized Thread start(Runnable work, String name) {
        Thread thread = new Thread(work, name + "-" + (++mCount));
        thread.start();
        return thread;
    }
}
