/*
 * Declares read-only hardware and system details of a platform plus its compilers.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A platform a module runs on.
 */
public interface Platform extends Serializable {

    String getCPUType();

    String getCPUclock();

    String getCPUnum();

    Enumeration getCompilers();

    String getModel();

    String getOSvers();

    String getOperatingSystem();

    String getRamSize();

    String getSwapSize();

    String getmaxtime();

    String getname();
}
