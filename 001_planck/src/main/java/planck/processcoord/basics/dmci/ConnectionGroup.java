/*
 * Declares a numbered group of connections kept in two sides, extern and intern, each split into
 * inputs and outputs. addMapFromInput and addMapToOutput pair an extern connection with an intern
 * one. getInternForInput and getInternForOutput take the extern connection as their key.
 */
package planck.processcoord.basics.dmci;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A group of a control element: the outer (extern) connections and the inner (intern) ones of its sub-pipelines.
 */
public interface ConnectionGroup extends Serializable {

    void addExternInput(Connection con);

    void addExternInputIternless(Connection con);

    /**
     * The ToZero variants take an extra int beside the connection; the Iternless variants exist
     * only for extern connections.
     */
    void addExternInputToZero(Connection con, int icon);

    void addExternOutput(Connection con);

    void addExternOutputIternless(Connection con);

    void addExternOutputToZero(Connection con, int icon);

    void addInternInput(Connection con);

    void addInternInputToZero(Connection con, int icon);

    void addInternOutput(Connection con);

    void addInternOutputToZero(Connection con, int icon);

    void addMapFromInput(Connection extern, Connection intern);

    void addMapToOutput(Connection extern, Connection intern);

    Enumeration getExternInputs();

    Enumeration getExternOutputs();

    int getGroupId();

    Connection getInternForInput(Connection extern);

    Connection getInternForOutput(Connection extern);

    Enumeration getInternInputs();

    Enumeration getInternOutputs();

    void setGroupId(int i);
}
