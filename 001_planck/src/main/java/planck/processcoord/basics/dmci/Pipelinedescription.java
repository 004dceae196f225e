/*
 * Declares a holder pairing one definition with one configuration through getters and setters.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;

/**
 * A pipeline definition with its configuration.
 */
public interface Pipelinedescription extends Serializable {

    Pipelineconfiguration getPipelineconfiguration();

    Pipelinedefinition getPipelinedefiniton();

    void setPipelineconfiguration(Pipelineconfiguration configuration);

    void setPipelinedefinition(Pipelinedefinition definition);
}
