/*
 * A test preference handler that loads preferences from a fixed byte buffer instead of a file and
 * stores them to any stream. It reports no default for any key and marks every key both for saving
 * and as an inverse boolean. Its check and keys methods do nothing.
 */
package planck.processcoord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.TestCase;

class StreamDefaults extends APreferenceHandler {

    private boolean mIsBlocked;
    private byte[] mSrc;

    protected StreamDefaults(String s, boolean isBlocked) {
        super(null);
        // String.getBytes() encodes with the platform default charset.
        mSrc = s.getBytes();
        mIsBlocked = isBlocked;
    }

    protected StreamDefaults(byte[] buf, boolean isBlocked) {
        super(null);
        mSrc = buf;
        mIsBlocked = isBlocked;
    }

    /**
     * @see planck.processcoord.APreferenceHandler#check(planck.processcoord.PreferenceHash)
     */
    protected void check(PreferenceHash pref) {
    }

    /**
     * @see planck.processcoord.APreferenceHandler#getDefault(java.lang.String)
     */
    protected Object getDefault(String key) {
        return null;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return super.equals(obj);
    }

    /**
     * @see planck.processcoord.APreferenceHandler#hashCode()
     */
    public int hashCode() {
        // Every instance shares one hash code taken from the class name, which stays consistent
        // with any equality that super.equals reports.
        return StreamDefaults.class.getName().hashCode();
    }

    /**
     * @see planck.processcoord.APreferenceHandler#isKeyForSave(java.lang.String)
     */
    protected boolean isKeyForSave(String key) {
        return true;
    }

    protected boolean isKeyInverseBoolean(String key) {
        return true;
    }

    /**
     * @see planck.processcoord.APreferenceHandler#keys(planck.processcoord.PreferenceHash)
     */
    protected void keys(PreferenceHash pref) {
    }

    protected void load(PreferenceHash pref) {
        try {
            // Any IOException raised while loading the in-memory buffer fails the running test.
            load(pref, new ByteArrayInputStream(mSrc));
        } catch (IOException ex) {
            // will not happen
            TestCase.fail("should not happen");
        }
    }

    protected void load(PreferenceHash pref, InputStream in) throws IOException {
        // Passes the blocked flag given to the constructor on to PreferenceHash.load.
        pref.load(in, false, mIsBlocked);
    }

    protected void save(PreferenceHash pref, OutputStream out) throws IOException {
        pref.store(out, "Test", this);
    }

}
