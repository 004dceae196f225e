package planck.processcoord;

import java.io.Serializable;

/**
 * Identifies one object, e.g. a pipeline definition, across the program. Every new instance is a
 * fresh ID that differs from all others made in this JVM.
 */
public class BaseID implements Serializable {

    private static final long serialVersionUID = 1L;

    private static long sNext;

    private final long mID;

    public BaseID() {
        synchronized (BaseID.class) {
            mID = ++sNext;
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof BaseID && ((BaseID) obj).mID == mID;
    }

    public int hashCode() {
        return (int) (mID ^ (mID >>> 32));
    }

    public String toString() {
        return Long.toString(mID);
    }
}
