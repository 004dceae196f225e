package planck.processcoord.pipelinecoordinator;

import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.PipelineElement;

/**
 * A control element of a running pipeline: it runs its inner sub-pipelines as its type says.
 */
public class RunControlElement extends RunPipelineElement {

    RunControlElement(PipelineInstance pipe, PipelineElement ele) {
        super(pipe, ele);
        type = ((ControlElement) ele).getType();
    }

    protected void execute() throws Exception {
        mPipe.eventControl(this);
        throw new Exception("control elements of type " + type + " can't run yet");
    }
}
