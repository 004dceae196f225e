/*
 * Splits a name into its parts on a separator, "%%" by default, lazily on first access, and
 * rebuilds prefixes of the name.
 */
package planck.processcoord;

public class SplitString {

    public static final String SPLIT = "%%";

    private String mName;
    private String[] mPath;
    private String mSplit;

    public SplitString(String sName) {
        this(sName, SPLIT);
    }

    public SplitString(String sName, String sSplit) {
        mSplit = sSplit;
        // A null name gives no parts, so size() is 0 and getLast() returns null.
        if (sName != null) {
            mName = sName;
        } else {
            mPath = new String[0];
        }
    }

    public String get(int i) throws ArrayIndexOutOfBoundsException {
        checkPath();
        return mPath[i];
    }

    /**
     * Returns the last part of the full qualified path of the entry.
     */
    public String getLast() {
        checkPath();
        if (mPath.length > 0) {
            return mPath[mPath.length - 1];
        }
        return null;
    }

    /**
     * Joins the first i+1 parts: for "a%%b%%c", 0 gives "a" and 1 gives "a%%b", while 2 or more
     * returns the whole name.
     */
    public String getPartName(int i) {
        if (++i >= size()) {
            return mName;
        }
        StringBuffer buff = new StringBuffer();
        for (int index = 0; index < i; index++) {
            if (index > 0) {
                buff.append(mSplit);
            }
            buff.append(mPath[index]);
        }
        return buff.toString();
    }

    public int size() {
        checkPath();
        return mPath.length;
    }

    private void checkPath() {
        if (mPath == null) {
            getPathToRoot(0, 0);
        }
    }

    /**
     * Recurses once per separator to count the parts, allocates the array in the deepest call and
     * fills it on the way back: "a%%b%%c" allocates length 3 and stores "c", then "b", then "a".
     */
    private void getPathToRoot(int pos, int depth) {
        int next = mName.indexOf(mSplit, pos);
        if (next != -1) {
            getPathToRoot(next + mSplit.length(), depth + 1);
            mPath[depth] = mName.substring(pos, next);
        } else {
            mPath = new String[depth + 1];
            mPath[depth] = mName.substring(pos);
        }
    }
}
