package planck.processcoord;

/**
 * Builds a readable form of an object in the form Task.toString uses: "ShortName[a; b; c]".
 */
public class ToString {

    private final StringBuffer mSb;

    private boolean mFirst = true;

    public ToString(Object owner) {
        mSb = new StringBuffer(Utils.shortClassName(owner)).append("[");
    }

    public ToString append(Object obj) {
        if (!mFirst) {
            mSb.append("; ");
        }
        mFirst = false;
        mSb.append(obj);
        return this;
    }

    public String toString() {
        return mSb.toString() + "]";
    }
}
