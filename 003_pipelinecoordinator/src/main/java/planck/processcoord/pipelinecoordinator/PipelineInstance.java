package planck.processcoord.pipelinecoordinator;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.fedlayer.IFederation;
import planck.processcoord.BaseDefaults;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.LongID;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.JobDescription;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;

/**
 * The server-side schedule of a pipeline: its elements run in data-flow order, an element starting
 * when the elements that feed it have finished. A sub-pipeline runs as an instance inside the one
 * of its pipeline.
 */
public class PipelineInstance extends APipelineBasic {

    private static final Logger LOGGER = Logger.getLogger(PipelineInstance.class.getName());

    private static PipelineInstance sPrime;

    protected Pipelinedefinition defP;

    protected Pipelineconfiguration confP;

    protected String mainDbHost;

    /** The instance this one runs inside, as a sub-pipeline. */
    private final PipelineInstance mOuter;

    /** The running connections by their connection of the definition. */
    private final Hashtable mConnects = new Hashtable();

    private CoordinatorConstants mState = CoordinatorConstants.WAITING;

    private int mRV;

    private boolean mPaused;

    private int mRunning;

    public PipelineInstance() {
        mOuter = null;
    }

    PipelineInstance(PipelineInstance outer, Pipelinedefinition def) {
        mOuter = outer;
        defP = def;
    }

    protected void setPrime(PipelineInstance pipe) {
        sPrime = pipe;
    }

    public boolean isPrime() {
        return sPrime == this;
    }

    /**
     * @return The outermost instance, which runs the whole pipeline.
     */
    PipelineRun getRun() {
        return mOuter == null ? (PipelineRun) this : mOuter.getRun();
    }

    /**
     * @return The working folder of the pipeline.
     */
    public String getBaseDirPath() {
        return System.getProperty("user.dir");
    }

    /**
     * @return The folder of the modules' output: the preference modoutDir, or the working folder
     *         when it is unset or missing.
     */
    String getOutDir() {
        String dir = PipelineRun.prefs.modoutDir;
        return dir == null || dir.length() == 0 || getRun().noOutputPath ? getBaseDirPath()
                : Tools.shortenPath(dir);
    }

    public boolean isPaused() {
        return mPaused || (mOuter != null && mOuter.isPaused());
    }

    /**
     * Pauses the pipeline: elements about to start wait until it goes on.
     */
    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    /**
     * @param nr 0 for the pipeline, n for its n-th element.
     */
    public String getName(int nr) {
        return nr == 0 ? (defP == null ? null : defP.getPiName()) : element(nr).getCompName();
    }

    public CoordinatorConstants getStatus(int nr) {
        return nr == 0 ? mState : element(nr).getState();
    }

    private RunPipelineElement element(int nr) {
        return (RunPipelineElement) Elements.get(nr - 1);
    }

    private void setState(int nr, CoordinatorConstants state) {
        if (nr == 0) {
            mState = state;
        } else {
            element(nr).setState(state);
        }
    }

    /**
     * @param nr 0 for the pipeline, n for its n-th element.
     * @param code The error code, the pipeline's return value unless it is 0.
     */
    public void setFailure(int nr, int code) {
        setState(nr, CoordinatorConstants.FAILED);
        if (code != 0) {
            setRV(code);
        }
    }

    public void setStopped(int nr, int code) {
        setState(nr, CoordinatorConstants.STOPPED);
        if (code != 0) {
            setRV(code);
        }
    }

    public void pipeFailure(int nr, int code, String msg) {
        Utils.log(getElementID(), LOGGER, Level.SEVERE, msg, new Object[0]);
        setFailure(nr, code);
    }

    public void setRV(int rv) {
        mRV = rv;
    }

    public int getRV() {
        return mRV;
    }

    protected String getDefQueue() {
        return mOuter.getDefQueue();
    }

    protected String getDMC_DataBase() {
        return mOuter.getDMC_DataBase();
    }

    public LongID getElementID() {
        return mOuter.getElementID();
    }

    public String getFedPipeKey() {
        return mOuter.getFedPipeKey();
    }

    protected String getFedSessionKey() {
        return mOuter.getFedSessionKey();
    }

    protected IFederation getFL() {
        return mOuter.getFL();
    }

    protected String getSchedSys() {
        return mOuter.getSchedSys();
    }

    protected FederationTimeout getTimeout() {
        return mOuter.getTimeout();
    }

    public void eventControl(RunControlElement element) {
    }

    public void eventElement(RunPipelineElement element) {
    }

    public void eventModule(RunModule element) {
    }

    public void eventPipeline() {
    }

    /**
     * Starts the run of the pipeline of the description, whose definition and configuration are
     * set: modules run on this machine, under the schedulers "local" and "none".
     *
     * @return The thread that starts the first elements and waits for the end, or null when the
     *         pipeline can't run.
     */
    public StartFirstExecutableModules executePipeline(JobDescription descr) {
        if (!getRun().execsLocal()) {
            pipeFailure(0, ErrorConstants.submissionError, "modules can't be submitted to "
                    + getSchedSys() + " from here; use the scheduler " + BaseDefaults.SCHEDULER_LOCAL);
            return null;
        }
        DMCUtils.LoadCrtParasFromConfig(confP, this);
        buildFlow();
        PreferenceManager.addRunning(defP.getId());
        PreferenceManager.setRunning(defP.getId(), true);
        StartFirstExecutableModules start = new StartFirstExecutableModules(this);
        mState = CoordinatorConstants.RUNNING;
        start.start();
        return start;
    }

    /**
     * Runs this instance of a sub-pipeline once, in the calling thread.
     */
    void runInner() throws InterruptedException {
        if (Elements == null) {
            buildFlow();
        }
        for (int i = 0; i < Elements.size(); i++) {
            ((RunPipelineElement) Elements.get(i)).setState(CoordinatorConstants.WAITING);
        }
        mState = CoordinatorConstants.RUNNING;
        startReady();
        waitForEnd();
    }

    /**
     * Makes the running elements and connections of the definition.
     */
    private void buildFlow() {
        Elements = new Vector();
        EleNums = new Vector();
        for (Enumeration en = defP.getPipelineElements(); en.hasMoreElements();) {
            PipelineElement ele = (PipelineElement) en.nextElement();
            EleNums.add(Integer.valueOf(Elements.size()));
            Elements.add(ele instanceof PipelineModule ? new RunModule(this, ele)
                    : ele instanceof ControlElement ? new RunControlElement(this, ele)
                    : new RunPipelineElement(this, ele));
        }
        for (int i = 0; i < Elements.size(); i++) {
            RunPipelineElement ele = (RunPipelineElement) Elements.get(i);
            for (Enumeration en = ele.getDmciEle().getInputs(); en.hasMoreElements();) {
                RunPipelineElement.Connect con = connect((Connection) en.nextElement());
                con.setTarget(ele);
                ele.Inputs.add(con);
            }
            for (Enumeration en = ele.getDmciEle().getOutputs(); en.hasMoreElements();) {
                RunPipelineElement.Connect con = connect((Connection) en.nextElement());
                con.setSource(ele);
                ele.Outputs.add(con);
            }
        }
    }

    /**
     * @return The running connection of the given one, made with the rest of its chain.
     */
    private RunPipelineElement.Connect connect(Connection con) {
        RunPipelineElement.Connect run = (RunPipelineElement.Connect) mConnects.get(con);
        if (run == null) {
            run = new RunPipelineElement.Connect(con);
            mConnects.put(con, run);
            if (con.getFurtherConnection() != null) {
                run.setFurther(connect(con.getFurtherConnection()));
            }
        }
        return run;
    }

    /**
     * Hands the path or value of an outer connection to the connection inside this sub-pipeline.
     */
    void setData(Connection inner, String value) {
        if (Elements == null) {
            buildFlow();
        }
        RunPipelineElement.Connect con = (RunPipelineElement.Connect) mConnects.get(inner);
        if (con != null) {
            con.setDataBase(value);
        }
    }

    /**
     * Starts every waiting element whose feeding elements have finished.
     */
    synchronized void startReady() {
        for (int i = 0; i < Elements.size() && mState == CoordinatorConstants.RUNNING; i++) {
            RunPipelineElement ele = (RunPipelineElement) Elements.get(i);
            if (ele.getState() == CoordinatorConstants.WAITING && ele.isReady()) {
                ele.setState(CoordinatorConstants.RUNNING);
                mRunning++;
                PipelineRun.getPM().start(ele, ele.getCompName());
            }
        }
        if (mRunning == 0 && mState == CoordinatorConstants.RUNNING) {
            mState = CoordinatorConstants.FINISHED;
            for (int i = 0; i < Elements.size(); i++) {
                if (((RunPipelineElement) Elements.get(i)).getState()
                        != CoordinatorConstants.FINISHED) {
                    mState = CoordinatorConstants.STOPPED;
                }
            }
            end();
        }
    }

    /**
     * Told by an element that has ended: a failure fails the pipeline, else the elements it feeds
     * may start.
     */
    synchronized void elementEnded(RunPipelineElement ele) {
        mRunning--;
        if (ele.getState() == CoordinatorConstants.FAILED
                && mState == CoordinatorConstants.RUNNING) {
            setFailure(0, ele.getError());
        }
        if (mState == CoordinatorConstants.RUNNING) {
            startReady();
        } else if (mRunning == 0) {
            end();
        }
    }

    private void end() {
        if (mOuter == null) {
            PreferenceManager.setRunning(defP.getId(), false);
        }
        eventPipeline();
        notifyAll();
    }

    /**
     * Waits until no element of the pipeline runs any more.
     */
    synchronized void waitForEnd() throws InterruptedException {
        while (mState == CoordinatorConstants.RUNNING || mRunning > 0) {
            wait();
        }
    }
}
