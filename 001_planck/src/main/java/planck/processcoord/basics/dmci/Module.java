/*
 * Declares read-only access to a module definition: its descriptive strings, a streaming flag, and
 * enumerations of inputs, outputs, parameters and platforms.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A module definition: its inputs, outputs, parameters and platforms.
 */
public interface Module extends Serializable {

    boolean IsStreaming();

    String getAuthor();

    String getDescription();

    String getDocumentation();

    Enumeration getInputs();

    String getMoVersion();

    String getModuleName();

    String getPfad();

    Enumeration getOutputs();

    Enumeration getParameters();

    Enumeration getPlatforms();

    String getProgLanguage();

    String getstate();
}
