package planck.processcoord.pipelinecoordinator;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.processcoord.Utils;

/**
 * Logs what the modules of a pipeline write, line by line, tagged with the module's name.
 */
public class TraceModules extends Thread {

    private static final Logger LOGGER = Logger.getLogger(TraceModules.class.getName());

    private final PipelineRun mPipe;

    private final LinkedBlockingQueue mLines = new LinkedBlockingQueue();

    public TraceModules(PipelineRun pipe) {
        super("TraceModules");
        setDaemon(true);
        mPipe = pipe;
    }

    /**
     * Hands on one line the module wrote.
     */
    void trace(RunModule module, String line) {
        mLines.add(new String[] {module.getCompName(), line});
    }

    public void run() {
        try {
            while (true) {
                String[] line = (String[]) mLines.take();
                Utils.log(mPipe.getElementID(), LOGGER, Level.INFO, "{0}: {1}", line);
            }
        } catch (InterruptedException ex) {
            // the coordinator ends
        }
    }
}
