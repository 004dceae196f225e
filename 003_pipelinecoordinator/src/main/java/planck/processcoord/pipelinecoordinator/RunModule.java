package planck.processcoord.pipelinecoordinator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import planck.processcoord.ParamWriter;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;

/**
 * A module element of a running pipeline. It writes its parameters, inputs and outputs as a
 * "name = value" parameter file and runs as a process on this machine: through the wrapper named
 * by the preference executeCommand, when it is set, else as the module's own executable, named
 * after the module, beside its definition file or on the PATH. The process gets the parameter
 * file as its last argument; an exit value other than 0 fails the module.
 */
public class RunModule extends RunPipelineElement {

    RunModule(PipelineInstance pipe, PipelineElement ele) {
        super(pipe, ele);
        isModule = true;
        moddef = ((PipelineModule) ele).getModuleDef();
    }

    protected void execute() throws Exception {
        mPipe.eventModule(this);
        File parFile = new File(Tools.shortenPath(PreferenceManager.getString(null,
                "executeHostParameterDirectory", mPipe.getBaseDirPath())), getCompName() + ".par");
        parFile.getParentFile().mkdirs();
        ParamWriter writer = new ParamWriter(parFile.getPath());
        Hashtable configured = mPipe.confP == null ? new Hashtable()
                : DMCUtils.invertParaTab(mPipe.confP);
        for (Enumeration en = dmciEle.getParameters(); en.hasMoreElements();) {
            Parameter par = (Parameter) en.nextElement();
            Parameter value = (Parameter) configured.get(par);
            if (!par.getConnected()) {
                writer.write(par.getName(), value != null ? value.getValue() : par.getValue());
            }
        }
        for (int i = 0; i < Inputs.size(); i++) {
            Connect con = (Connect) Inputs.get(i);
            writer.write(con.getTaInpName(), inputValue(con));
        }
        for (int i = 0; i < Outputs.size(); i++) {
            Connect con = (Connect) Outputs.get(i);
            File out = new File(outputPath(con)).getAbsoluteFile();
            out.getParentFile().mkdirs();
            writer.write(con.getSoOutName(), out.getPath());
        }
        writer.close();

        List cmd = new ArrayList();
        String wrapper = PreferenceManager.getString(mPipe.defP.getId(), "executeCommand", "");
        if (wrapper.length() > 0) {
            cmd.add(wrapper);
        }
        cmd.add(getExecutable());
        cmd.add(parFile.getAbsolutePath());
        Process process = new ProcessBuilder(cmd).directory(new File(mPipe.getBaseDirPath()))
                .redirectErrorStream(true).start();
        TraceModules trace = mPipe.getRun().getTraceStreams();
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (trace != null) {
                trace.trace(this, line);
            }
        }
        int exit = process.waitFor();
        if (exit != 0) {
            throw new Exception("module " + moddef.getModuleName() + " ended with " + exit);
        }
    }

    /**
     * @return The module's executable: beside its definition file, or else on the PATH.
     */
    private String getExecutable() {
        String name = moddef.getModuleName();
        if (moddef.getPfad() != null && new File(moddef.getPfad(), name).canExecute()) {
            return new File(moddef.getPfad(), name).getAbsolutePath();
        }
        String found = CsTools.which(name);
        return found.length() > 0 ? found : name;
    }
}
