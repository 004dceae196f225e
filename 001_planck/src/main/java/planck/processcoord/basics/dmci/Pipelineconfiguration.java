/*
 * Declares one run's settings for a definition. Parameter values pair a source and a target
 * parameter, inputs and outputs map connections to paths, and scheduler values are kept per
 * module.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import planck.idis.LLIOcommon;

/**
 * The parameter values, input and output paths and scheduler values of one run of a pipeline definition.
 */
public interface Pipelineconfiguration extends Serializable {

    void addInput(String source, Connection inpCon);

    void addOutput(String target, Connection outCon);

    void addParameter(Parameter PaSo, Parameter PaTa);

    void addSchedParas(PipelineModule mod, Vector parameters);

    Enumeration getAllSchedParaKeys();

    Hashtable getInputs();

    Parameter getNewParameter(Parameter par);

    Hashtable getOutputs();

    Hashtable getParameters();

    Pipelinedefinition getPipelineDefinition();

    /**
     * The Vector holds the values given for that module through addSchedParas.
     */
    Vector getSchdParas(PipelineModule mod);

    void setPipelineDefinition(Pipelinedefinition pipelineDefinition);

    void addAdditionalParameter(Parameter para);

    Vector getAddParameters();

    Object getDescriptor();

    /**
     * The returned descriptor is what DMCExample turns into the configuration's DMC id; the name
     * given is stored with it.
     */
    Object save(LLIOcommon adapt, Object stoObj, String name) throws Exception;

    void copyTo(Pipelineconfiguration tar);

    Parameter getParameter(Parameter PaSo);

    String getName();
}
