package planck.processcoord.basics.dmci;

import java.io.Serializable;

/**
 * A straight piece of a connection's drawn line.
 */
public interface ConSegment extends Serializable {

    void copyTo(ConSegment tar);

    int getEndX();

    int getEndY();

    boolean getHalt();

    boolean getIsRect();

    int getStartX();

    int getStartY();
}
