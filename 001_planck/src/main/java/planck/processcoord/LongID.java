package planck.processcoord;

import java.io.Serializable;

/**
 * ID of a running pipeline element, headed by the BaseID of the definition it belongs to.
 */
public class LongID implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The ID of something that belongs to no definition. */
    public static final LongID NO_ID = new LongID(null);

    private final BaseID mFirst;

    private LongID(BaseID first) {
        mFirst = first;
    }

    public static LongID createLongID(BaseID first) {
        return new LongID(first);
    }

    public BaseID getFirst() {
        return mFirst;
    }

    public boolean equals(Object obj) {
        return obj instanceof LongID && Utils.equals(mFirst, ((LongID) obj).mFirst);
    }

    public int hashCode() {
        return mFirst == null ? 0 : mFirst.hashCode();
    }

    public String toString() {
        return "LongID " + mFirst;
    }
}
