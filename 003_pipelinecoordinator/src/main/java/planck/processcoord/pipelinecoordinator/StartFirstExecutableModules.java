package planck.processcoord.pipelinecoordinator;

/**
 * Starts the elements of a pipeline that no other element feeds, then waits until the pipeline
 * has ended: joining this thread waits for the end of the run.
 */
public class StartFirstExecutableModules extends Thread {

    private final PipelineInstance mPipe;

    StartFirstExecutableModules(PipelineInstance pipe) {
        super("StartFirstExecutableModules");
        mPipe = pipe;
    }

    public void run() {
        mPipe.startReady();
        try {
            mPipe.waitForEnd();
        } catch (InterruptedException ex) {
            Tools.printStack(ex);
        }
    }
}
