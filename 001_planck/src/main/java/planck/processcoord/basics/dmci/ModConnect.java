package planck.processcoord.basics.dmci;

import java.io.Serializable;

/**
 * An input or output of a module definition.
 */
public interface ModConnect extends Serializable {

    String getConnectName();

    int getDataType();

    String getDatatype();

    String getDescription();

    int getGroup();

    String getIndex();

    int getMaxNum();

    int getMinNum();

    int getXORCase();

    int getXORGroup();
}
