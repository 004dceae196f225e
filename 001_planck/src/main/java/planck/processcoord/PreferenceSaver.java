/*
 * Saves all preferences to ProC.pref in the background whenever a change to a saved key is
 * reported. One instance, built in the static initializer and registered with PreferenceManager,
 * passes qualifying changes to a daemon thread at minimum priority. That thread serializes
 * everything into memory through PreferenceManager.saveAll, then replaces the file and keeps up to
 * nine numbered backups. A burst of changes costs few writes, because the thread drops a buffer
 * and serializes again whenever a further change arrives while it is serializing.
 */
package planck.processcoord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreferenceSaver implements IPreferenceChangeListener {

    private static final int BUFFER_SIZE = 4096;
    private static final Logger LOGGER = Logger.getLogger(PreferenceManager.class.getName());
    private static final int MAX_BACKUP = 9;
    private final static File SOURCE = new File(SystemInfo.PLANCK_DIR, "ProC.pref");
    private static PreferenceSaver sListener;

    private static class Saver extends Thread {
        private boolean mEvent;
        final PreferenceSaver mOwner;

        private Saver(PreferenceSaver owner) {
            mOwner = owner;
        }

        /**
         * Reads the flag without clearing it, so run() can tell that a newer change arrived while
         * fill() ran.
         */
        synchronized boolean getEvent() {
            return mEvent;
        }

        /**
         * Tests and clears the flag in one synchronized step, so a change reported afterwards sets
         * it again and is not lost.
         */
        synchronized boolean isEvent() {
            if (mEvent) {
                mEvent = false;
                return true;
            }
            return false;
        }

        synchronized void event() {
            mEvent = true;
            notifyAll();
        }

        public void run() {
            while (!interrupted()) {
                if (isEvent()) {
                    ByteArrayOutputStream baus = mOwner.fill();
                    // A buffer overtaken by a newer change is dropped unwritten, and the next pass
                    // serializes the newer state.
                    if (baus != null && !getEvent()) {
                        mOwner.write(baus);
                    }
                } else {
                    waitFor();
                }
            }
        }

        private synchronized void waitFor() {
            try {
                // Checking the flag under the same lock that event() uses means a change reported
                // just after isEvent() returned false does not leave the thread waiting.
                if (!mEvent) {
                    wait();
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    private Saver mSave;

    private PreferenceSaver() {
        mSave = new Saver(this);
        mSave.setName("PreferenceSaver");
        mSave.setPriority(Thread.MIN_PRIORITY);
        mSave.setDaemon(true);
        mSave.start();
    }

    static void event() {
        // relay event to saver
        sListener.mSave.event();
    }

    public ByteArrayOutputStream fill() {
        ByteArrayOutputStream baus = null;
        try {
            baus = new ByteArrayOutputStream(BUFFER_SIZE);
            PreferenceManager.saveAll(baus);
            baus.close();
        } catch (IOException ex) {
            Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
        }
        return baus;
    }

    /**
     * Has no body; calling it forces class initialization, which starts the saver thread and
     * registers the listener.
     */
    static void init() {
    }

    public void preferenceChanged(PreferenceEvent event) {
        // save needed for given field?
        if (PreferenceManager.isSave(event.getKey())) {
            // preferences have changed, save them
            mSave.event();
        }
    }

    private void write(ByteArrayOutputStream baus) {
        File backFile = null;
        if (SOURCE.exists()) {
            // make backup of current file
            backFile = new File(SOURCE.getAbsolutePath() + ".old~");
            // If the backup rename fails, the save is abandoned and the current file is left
            // untouched.
            if (!SOURCE.renameTo(backFile)) {
                // failed to make backup
                Utils.log(LOGGER, Level.SEVERE, "error.preference.rename", SOURCE.getName());
                return;
            }
        }
        try {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(SOURCE);
                baus.writeTo(out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            // preference save successful
            if (backFile != null) {
                // rotate backup files in case save file is corrupted
                File olderFile = new File(SOURCE.getAbsolutePath() + ".old" + MAX_BACKUP);
                // With MAX_BACKUP 9 each file moves up one: .old8 replaces .old9, .old7 becomes
                // .old8, and so on down to .old1 becoming .old2. olderFile ends as .old1, which
                // then receives the .old~ backup.
                for (int lIndex = MAX_BACKUP - 1; lIndex > 0; lIndex--) {
                    if (olderFile.exists()) {
                        olderFile.delete();
                    }
                    File oldFile = new File(SOURCE.getAbsolutePath() + ".old" + lIndex);
                    if (oldFile.exists() && !oldFile.renameTo(olderFile)) {
                        // failed to rename backup
                        Utils.log(LOGGER, Level.SEVERE, "error.preference.rename", SOURCE.getName());
                    }
                    olderFile = oldFile;
                }
                if (!backFile.renameTo(olderFile)) {
                    // failed to rename backup
                    Utils.log(LOGGER, Level.SEVERE, "error.preference.rename", SOURCE.getName());
                }
            }
        } catch (Exception ex) {
            // Any failure while writing or closing moves the .old~ backup back to the file name;
            // if no earlier file existed, there is nothing to restore.
            if (backFile != null) {
                // write failed. restore backup file
                backFile.renameTo(SOURCE);
            }
            Utils.log(LOGGER, Level.WARNING, "error.preference.save", SOURCE.getName(), ex
                    .getMessage());
        }
    }

    static {
        sListener = new PreferenceSaver();
        PreferenceManager.registerChangeListener(sListener);
    }

}
