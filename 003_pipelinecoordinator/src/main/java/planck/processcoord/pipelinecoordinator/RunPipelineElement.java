package planck.processcoord.pipelinecoordinator;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.processcoord.CoordinatorConstants;
import planck.processcoord.Utils;
import planck.processcoord.basics.ABasicConnect;
import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * An element of a running pipeline. As such it runs a sub-pipeline element: its inner definition
 * runs as a pipeline of its own, with the data of the element's connections.
 */
public class RunPipelineElement extends ABasicPipelineElement implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(RunPipelineElement.class.getName());

    /**
     * A connection of the running pipeline, with the path or value of the data it carries.
     */
    public static class Connect extends ABasicConnect {

        Connect(Connection con) {
            dmciConn = con;
            TaInpName = con.getTarInpName();
            SoOutName = con.getSorOutName();
        }

        /**
         * Makes the given connection the next of this one's chain: it carries the same data.
         */
        void setFurther(Connect next) {
            further = next;
            next.depen = this;
        }
    }

    /** The pipeline this element runs in. */
    protected final PipelineInstance mPipe;

    private CoordinatorConstants mState = CoordinatorConstants.WAITING;

    private int mError;

    RunPipelineElement(PipelineInstance pipe, PipelineElement ele) {
        mPipe = pipe;
        dmciEle = ele;
        Name = ele.getPEName();
        Inputs = new Vector();
        Outputs = new Vector();
        ele.setPiEle(this);
        if (ele instanceof SubPipeline) {
            subPipeDef = ((SubPipeline) ele).getSubPipeline();
            pipeDef = new PipelineInstance(pipe, subPipeDef.getSubPipeline());
        }
    }

    public boolean isSubpipeline() {
        return subPipeDef != null;
    }

    public String getCompName() {
        return Name;
    }

    public CoordinatorConstants getState() {
        return mState;
    }

    void setState(CoordinatorConstants state) {
        mState = state;
    }

    /**
     * @return The error code of a failed element.
     */
    int getError() {
        return mError;
    }

    /**
     * @return Whether every element of this pipeline that feeds this one has finished.
     */
    boolean isReady() {
        for (int i = 0; i < Inputs.size(); i++) {
            RunPipelineElement source = (RunPipelineElement) ((Connect) Inputs.get(i)).getSource();
            if (source != null && source.getState() != CoordinatorConstants.FINISHED) {
                return false;
            }
        }
        return true;
    }

    public void run() {
        mPipe.getRun().checkPState(getCompName());
        mPipe.eventElement(this);
        try {
            execute();
            mState = CoordinatorConstants.FINISHED;
        } catch (Exception ex) {
            Utils.log(mPipe.getElementID(), LOGGER, Level.SEVERE, "{0} failed: {1}",
                    new Object[] {getCompName(), ex.getMessage()});
            mError = ErrorConstants.executionError;
            mState = CoordinatorConstants.FAILED;
        } finally {
            mPipe.elementEnded(this);
        }
    }

    /**
     * Runs the inner definition with the data of this element's connections.
     */
    protected void execute() throws Exception {
        PipelineInstance inner = (PipelineInstance) getFlowChart();
        SubPipeline sub = (SubPipeline) dmciEle;
        for (int i = 0; i < Inputs.size(); i++) {
            Connect con = (Connect) Inputs.get(i);
            inner.setData(sub.getInputDef(con.getTaInpName()), inputValue(con));
        }
        for (int i = 0; i < Outputs.size(); i++) {
            Connect con = (Connect) Outputs.get(i);
            inner.setData(sub.getOutputDef(con.getSoOutName()), outputPath(con));
        }
        inner.runInner();
        if (inner.getStatus(0) != CoordinatorConstants.FINISHED) {
            throw new Exception("its sub-pipeline " + inner.getName(0) + " failed");
        }
    }

    /**
     * @return The path or value the input connection gives this element: a configured one, the
     *         one its source wrote, or the one the pipeline around hands in.
     */
    String inputValue(Connect con) {
        if (con.getSource() == null && con.getDataBase() != null) {
            return con.getDataBase();
        }
        String value = DMCUtils.changeDataBase(con, this, mPipe.confP, true);
        return value == null || value.length() == 0 ? con.getDataBase() : value;
    }

    /**
     * Works out where an output of this element goes: the path the pipeline around hands in, the
     * configured one, the connection's own, or else a file named after the element and output in
     * the module output folder. Every connection of the output's chain carries it.
     *
     * @return The path.
     */
    String outputPath(Connect con) {
        String path = con.getDataBase() != null ? con.getDataBase()
                : DMCUtils.changeDataBase(con, this, mPipe.confP, false);
        if (path == null || path.length() == 0) {
            path = new File(mPipe.getOutDir(), getCompName() + "." + con.getSoOutName()).getPath();
            con.getdmciConn().SetDatabaseEntry(path);
        }
        for (ABasicConnect link = con; link != null; link = link.getFurther()) {
            link.setDataBase(path);
            DMCUtils.setDatabaseForPara(link, path);
        }
        return path;
    }
}
