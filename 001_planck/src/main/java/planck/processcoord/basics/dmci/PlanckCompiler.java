package planck.processcoord.basics.dmci;

import java.io.Serializable;

/**
 * A compiler a module is built with.
 */
public interface PlanckCompiler extends Serializable {

    String getDescription();

    String getLibraries();

    String getName();

    String getOptions();

    String getVersion();
}
