/*
 * Declares the one ability every element shares: enumerating its parameters.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Anything that has parameters.
 */
public interface PipelineElementSkel extends Serializable {

    Enumeration getParameters();
}
