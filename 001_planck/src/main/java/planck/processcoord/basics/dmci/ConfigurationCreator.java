/*
 * Declares a builder for a configuration. Values are addressed by element name and parameter name
 * as strings, and an unknown parameter is reported through the checked UnknownParameterException.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import planck.processcoord.basics.UnknownParameterException;

/**
 * Builds a pipeline configuration parameter by parameter.
 */
public interface ConfigurationCreator extends Serializable {

    Pipelineconfiguration getPipelineConfiguration();

    void setParameter(String elementName, String parameterName, String value) throws UnknownParameterException;

    void setPipelineDefinition(Pipelinedefinition pipelineDefinition);
}
