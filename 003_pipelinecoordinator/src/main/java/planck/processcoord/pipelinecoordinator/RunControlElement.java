package planck.processcoord.pipelinecoordinator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.EditParameter;
import planck.processcoord.basics.Parser;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.sampleAlgorithms.ASampleAlgorithm;
import planck.processcoord.sampleAlgorithms.InternSamplingAlgorithms;

/**
 * A control element of a running pipeline. It runs its inner sub-pipelines as its type says: a
 * loop (1) runs them "count" times, a sampler (11, 13) as often as its algorithm asks, a comparison
 * (6) and a concentrator (7) pass on the data of their inputs. Values go into a sub-pipeline
 * through the element's connections into it, a file each, and results come back through its
 * connections out of it. Several sub-pipelines of one element are copies that run side by side.
 */
public class RunControlElement extends RunPipelineElement {

    private ASampleAlgorithm mAlgorithm;

    /** The element's sub-pipelines. */
    private final Vector mSubs = new Vector();

    /** The connections from this element into its sub-pipelines, and back. */
    private final Vector mInnerOut = new Vector();

    private final Vector mInnerIn = new Vector();

    RunControlElement(PipelineInstance pipe, PipelineElement ele) {
        super(pipe, ele);
        ControlElement ctrl = (ControlElement) ele;
        type = ctrl.getType();
        keep_Data = ctrl.getKeepData();
        force_Serial = ctrl.getForceSerial();
        Pars = new Parser();
        Pars.addPara("$index", 0);
        for (Enumeration en = ctrl.getSubpipelines(); en.hasMoreElements();) {
            RunPipelineElement sub = new RunPipelineElement(pipe, (PipelineElement) en.nextElement());
            sub.setExpCtrEle(this);
            mSubs.add(sub);
            for (Enumeration cons = sub.getDmciEle().getInputs(); cons.hasMoreElements();) {
                Connect con = new Connect((Connection) cons.nextElement());
                con.setSource(this);
                con.setTarget(sub);
                sub.Inputs.add(con);
                mInnerOut.add(con);
            }
            for (Enumeration cons = sub.getDmciEle().getOutputs(); cons.hasMoreElements();) {
                Connect con = new Connect((Connection) cons.nextElement());
                con.setSource(sub);
                con.setTarget(this);
                sub.Outputs.add(con);
                mInnerIn.add(con);
            }
        }
    }

    protected void execute() throws Exception {
        mPipe.eventControl(this);
        handIn();
        if (type == 1) {
            loop();
        } else if (type == 6) {
            compare();
        } else if (type == 7) {
            concentrate();
        } else if (type == 11 || type == 13) {
            sample();
        } else {
            throw new Exception("control elements of type " + type + " can't run");
        }
    }

    /**
     * The parameters the sampler varies: those of the first sub-pipeline's inner elements that
     * this element feeds.
     */
    public Vector getOutParas() {
        Vector paras = new Vector();
        for (int i = 0; i < mInnerOut.size(); i++) {
            Connect con = (Connect) mInnerOut.get(i);
            if (con.getTarget() == mSubs.get(0) && con.getdmciConn().getParameter() != null) {
                paras.add(con.getdmciConn().getParameter());
            }
        }
        return paras;
    }

    public int getParallelSubPipes() {
        return mSubs.size();
    }

    /**
     * @return The value of the element's parameter of that name, else the algorithm's default.
     */
    public EditParameter getEdParameter(String name) {
        String value = value(name);
        if (value != null) {
            EditParameter par = new EditParameter(this);
            par.setName(name);
            par.setValue(value);
            return par;
        }
        for (Enumeration en = mAlgorithm.getParameters().elements(); en.hasMoreElements();) {
            EditParameter par = (EditParameter) en.nextElement();
            if (name.equals(par.getName())) {
                return par;
            }
        }
        return null;
    }

    /**
     * @return The folder the sampler's result.txt is written to.
     */
    public String getResBasePath() {
        return new File(mPipe.getOutDir(), getCompName()).getPath();
    }

    /**
     * @return The value the element's parameter of that name has, or null.
     */
    private String value(String name) {
        Parameter par = DMCUtils.getParameter1(dmciEle, name);
        return par == null || par.getValue() == null || par.getValue().length() == 0 ? null
                : par.getValue();
    }

    private void sample() throws Exception {
        Vector paras = getOutParas();
        mAlgorithm = InternSamplingAlgorithms.getAlgorithmInstance(value("algorithm"), this,
                paras.size());
        if (mAlgorithm == null) {
            throw new Exception("no sampling algorithm " + value("algorithm"));
        }
        new File(getResBasePath()).mkdirs();
        mAlgorithm.setAlgoParameters();
        int counter = 0;
        for (double[][] pts = mAlgorithm.nextIteration(counter); pts != null && pts.length > 0
                && pts[0].length > 0; pts = mAlgorithm.nextIteration(counter)) {
            double[] vals = new double[pts[0].length];
            for (int k = 0; k < vals.length; k += mSubs.size()) {
                Vector subs = new Vector();
                for (int j = 0; j < mSubs.size() && k + j < vals.length; j++) {
                    RunPipelineElement sub = (RunPipelineElement) mSubs.get(j);
                    for (int i = 0; i < paras.size(); i++) {
                        give(innerOut(sub, ((Parameter) paras.get(i)).getName()),
                                Double.toString(pts[i][k + j]));
                    }
                    subs.add(sub);
                }
                runSubs(subs);
                for (int j = 0; j < subs.size(); j++) {
                    vals[k + j] = number(result((RunPipelineElement) subs.get(j)).getDataBase());
                }
            }
            mAlgorithm.setSampleResults(vals);
            counter += vals.length;
        }
        for (int i = 0; i < Outputs.size(); i++) {
            pass((Connect) Outputs.get(i), new File(getResBasePath(), "result.txt").getPath());
        }
    }

    /**
     * Runs the sub-pipelines count times, $index being the run from 1 on: a connection into a
     * sub-pipeline named "counter" carries the run, one with a parameter its value as a formula
     * of $index. Without keepData each run writes its results to files of its own. Runs take turns
     * over the copies, side by side unless forceSerial is set.
     */
    private void loop() throws Exception {
        String count = value("count");
        int runs = count == null ? 1 : Integer.parseInt(count);
        for (int index = 1; index <= runs;) {
            Vector subs = new Vector();
            for (int j = 0; j < mSubs.size() && index <= runs && (j == 0 || !force_Serial);
                    j++, index++) {
                RunPipelineElement sub = (RunPipelineElement) mSubs.get(j);
                for (int i = 0; i < mInnerOut.size(); i++) {
                    Connect con = (Connect) mInnerOut.get(i);
                    Parameter par = con.getdmciConn().getParameter();
                    if (con.getTarget() != sub) {
                        continue;
                    }
                    if ("counter".equals(con.getTaInpName())) {
                        give(con, Integer.toString(index));
                    } else if (par != null) {
                        give(con, calcIntVal(par.getValue(), index));
                    }
                }
                for (int i = 0; !keep_Data && i < sub.Outputs.size(); i++) {
                    Connect con = (Connect) sub.Outputs.get(i);
                    con.setDataBase(new File(mPipe.getOutDir(), sub.getCompName() + "_" + index
                            + "." + con.getSoOutName()).getPath());
                }
                subs.add(sub);
            }
            runSubs(subs);
        }
        handOut();
    }

    /**
     * Passes on the data of input_true_n when the switch (true_false_n) holds a number other than 0
     * or "true", else that of input_false_n: every output n carries it; the outputs
     * true_true_false_n and false_true_false_n carry the switch's data.
     */
    private void compare() throws IOException {
        String switchData = input("true_false_");
        boolean yes = "true".equalsIgnoreCase(switchData) || number(switchData) != 0;
        for (int i = 0; i < Outputs.size(); i++) {
            Connect out = (Connect) Outputs.get(i);
            String name = out.getSoOutName();
            String nr = name.substring(name.lastIndexOf('_') + 1);
            pass(out, name.endsWith("true_false_" + nr) ? switchData
                    : input((yes ? "input_true_" : "input_false_") + nr));
        }
    }

    /**
     * Lists the data of all inputs, a line each in the order of the inputs, in one file that
     * every output carries.
     */
    private void concentrate() throws IOException {
        File list = new File(mPipe.getOutDir(), getCompName() + ".list");
        FileWriter w = new FileWriter(list);
        for (int i = 0; i < Inputs.size(); i++) {
            w.write(data((Connect) Inputs.get(i)) + "\n");
        }
        w.close();
        for (int i = 0; i < Outputs.size(); i++) {
            pass((Connect) Outputs.get(i), list.getPath());
        }
    }

    /**
     * @return The data of the first input whose name starts so.
     */
    private String input(String name) {
        for (int i = 0; i < Inputs.size(); i++) {
            Connect con = (Connect) Inputs.get(i);
            if (con.getTaInpName().startsWith(name)) {
                return data(con);
            }
        }
        return null;
    }

    /**
     * @return The path or value an input connection carries.
     */
    private String data(Connect con) {
        return con.getDataBase() != null ? con.getDataBase() : inputValue(con);
    }

    /**
     * Hands the data of the outer inputs to the connections into the sub-pipelines that their
     * groups map them to.
     */
    private void handIn() {
        for (Enumeration grps = ((ControlElement) dmciEle).getGroups(); grps.hasMoreElements();) {
            ConnectionGroup grp = (ConnectionGroup) grps.nextElement();
            for (int i = 0; i < Inputs.size(); i++) {
                Connect in = (Connect) Inputs.get(i);
                Connect inner = connect(mInnerOut, grp.getInternForInput(in.getdmciConn()));
                if (inner != null) {
                    inner.setDataBase(data(in));
                }
            }
        }
    }

    /**
     * Hands the data of the connections out of the sub-pipelines to the outer outputs that their
     * groups map them to.
     */
    private void handOut() {
        for (Enumeration grps = ((ControlElement) dmciEle).getGroups(); grps.hasMoreElements();) {
            ConnectionGroup grp = (ConnectionGroup) grps.nextElement();
            for (int i = 0; i < Outputs.size(); i++) {
                Connect out = (Connect) Outputs.get(i);
                Connect inner = connect(mInnerIn, grp.getInternForOutput(out.getdmciConn()));
                if (inner != null) {
                    pass(out, inner.getDataBase());
                }
            }
        }
    }

    private static Connect connect(Vector connects, Connection con) {
        for (int i = 0; con != null && i < connects.size(); i++) {
            if (((Connect) connects.get(i)).getdmciConn() == con) {
                return (Connect) connects.get(i);
            }
        }
        return null;
    }

    /**
     * @return The connection into the sub-pipeline that carries the parameter of that name.
     */
    private Connect innerOut(RunPipelineElement sub, String para) {
        for (int i = 0; i < sub.Inputs.size(); i++) {
            Connect con = (Connect) sub.Inputs.get(i);
            Parameter par = con.getdmciConn().getParameter();
            if (par != null && par.getName().equals(para)) {
                return con;
            }
        }
        return null;
    }

    /**
     * @return The first connection out of the sub-pipeline.
     */
    private static Connect result(RunPipelineElement sub) {
        return (Connect) sub.Outputs.get(0);
    }

    /**
     * Writes a value into the file that a connection into a sub-pipeline carries.
     */
    private void give(Connect con, String value) throws IOException {
        if (con.getDataBase() == null) {
            con.setDataBase(new File(mPipe.getOutDir(), ((RunPipelineElement) con.getTarget())
                    .getCompName() + "." + con.getTaInpName()).getPath());
        }
        FileWriter w = new FileWriter(con.getDataBase());
        w.write(value + "\n");
        w.close();
        con.setTempPath(con.getDataBase());
    }

    /**
     * Lets an outer output carry the given path or value.
     */
    private void pass(Connect out, String data) {
        out.setDataBase(data);
        outputPath(out);
    }

    /**
     * @return The number the data holds: itself, or the first line of the file it names.
     */
    private static double number(String data) {
        try {
            return Double.parseDouble(data);
        } catch (RuntimeException ex) {
            return DMCUtils.parseFile(data);
        }
    }

    /**
     * Runs the given sub-pipelines side by side and waits for them.
     */
    private void runSubs(Vector subs) throws Exception {
        final Exception[] failure = new Exception[1];
        Thread[] threads = new Thread[subs.size()];
        for (int i = 0; i < threads.length; i++) {
            final RunPipelineElement sub = (RunPipelineElement) subs.get(i);
            threads[i] = PipelineRun.getPM().start(new Runnable() {
                public void run() {
                    try {
                        sub.execute();
                    } catch (Exception ex) {
                        failure[0] = ex;
                    }
                }
            }, sub.getCompName());
        }
        for (int i = 0; i < threads.length; i++) {
            threads[i].join();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
