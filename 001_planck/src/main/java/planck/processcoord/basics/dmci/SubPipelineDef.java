/*
 * Declares a sub-pipeline definition: a name, texts, outer inputs, outputs and parameters, and the
 * inner definition.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A sub-pipeline definition: a pipeline definition with its outer inputs, outputs and parameters.
 */
public interface SubPipelineDef extends Serializable {

    void addInput(PipeConnect wert);

    void addOutput(PipeConnect wert);

    void addParameter(Parameter pa);

    void copyTo(SubPipelineDef suDef);

    String getDescription();

    String getDocumentation();

    Enumeration getInputs();

    Parameter getNewParameter(Parameter par);

    Pipelinedefinition getNewPipDef();

    PipeConnect getNewPipeCon();

    Enumeration getOutputs();

    Enumeration getParameters();

    String getSPName();

    /**
     * Returns the inner Pipelinedefinition; BasicSubPipelineDef searches it by element name.
     */
    Pipelinedefinition getSubPipeline();

    void setDescription(String des);

    void setDocumentation(String url);

    void setSPName(String s);

    void setStreaming(boolean wert);

    void setSubPipeline(Pipelinedefinition sp);
}
