/*
 * Keeps an ordered list of IDs, each with a running flag, in an array that grows in steps of four.
 * IDs enter through add(BaseID) as not running, setRunning changes the flag by ID, and save hands
 * only the running IDs to a PreferenceObject. Lookups use Utils.equals in a linear scan and act on
 * the first match.
 */
package planck.processcoord;

import java.util.Iterator;
import java.util.NoSuchElementException;

class RunningVector {

    private static class Running {
        BaseID mID;
        boolean mIsRunning;

        public Running(BaseID id) {
            mID = id;
        }

    }

    private static final int BASE = 4;
    private Running[] ARRAY = new Running[BASE];

    private int mSize;

    void add(Running running) {
        ensureCapacity(mSize + 1);
        ARRAY[mSize++] = running;
    }

    /**
     * Adding an ID that is already present does nothing, so each ID appears once when added this
     * way; add(Running) makes no such check.
     */
    void add(BaseID id) {
        int size = mSize;
        for (int index = 0; index < size; index++) {
            if (Utils.equals(id, ARRAY[index].mID)) {
                // already added
                return;
            }
        }
        // add new running object which will not run
        add(new Running(id));
    }

    /**
     * The iterator reads mSize live, so it sees entries added or removed while it is in use; its
     * remove() is unsupported.
     */
    Iterator baseIDs() {
        return new Iterator() {

            private int mNr;

            public boolean hasNext() {
                if (mNr < mSize) {
                    return true;
                }
                return false;
            }

            public Object next() {
                if (mNr == mSize) {
                    throw new NoSuchElementException();
                }
                return ARRAY[mNr++].mID;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= mSize) {
            throw new IndexOutOfBoundsException("illegal index");
        }
    }

    void clear() {
        // let GC do its work
        for (int index = mSize - 1; index >= 0; index--) {
            ARRAY[index] = null;
        }
        mSize = 0;
    }

    private void ensureCapacity(int minCapacity) {
        if (ARRAY == null) {
            ARRAY = new Running[BASE];
        }
        int oldCapacity = ARRAY.length;
        if (oldCapacity < minCapacity) {
            // Grows by BASE, or straight to minCapacity if that is larger; adding a fifth entry to
            // a full array of 4 gives capacity 8.
            int newCapacity = oldCapacity + BASE;
            Running oldData[] = ARRAY;
            ARRAY = new Running[newCapacity < minCapacity ? minCapacity : newCapacity];
            System.arraycopy(oldData, 0, ARRAY, 0, mSize);
        }
    }

    Running get(int index) {
        checkIndex(index);
        return ARRAY[index];
    }

    /**
     * Shifts the later entries down by one, so removing index 1 of 4 moves entries 2 and 3, then
     * nulls the old last slot.
     */
    void remove(int index) {
        // bounds checking
        checkIndex(index);
        // moving elements following index to front
        int numMoved = mSize - index - 1;
        if (numMoved > 0) {
            System.arraycopy(ARRAY, index + 1, ARRAY, index, numMoved);
        }
        // release reference
        ARRAY[--mSize] = null;
    }

    void remove(BaseID id) {
        int size = mSize;
        for (int index = 0; index < size; index++) {
            if (Utils.equals(id, ARRAY[index].mID)) {
                // remove ID
                remove(index);
                return;
            }
        }
    }

    /**
     * An ID that is not in the list is ignored.
     */
    void setRunning(BaseID id, boolean isRunning) {
        int size = mSize;
        for (int index = 0; index < size; index++) {
            Running run = ARRAY[index];
            if (Utils.equals(id, run.mID)) {
                // set state of ID
                run.mIsRunning = isRunning;
                return;
            }
        }
    }

    void save(PreferenceObject def) {
        int size = mSize;
        for (int index = 0; index < size; index++) {
            Running run = ARRAY[index];
            if (run.mIsRunning) {
                def.save(run.mID);
            }
        }
    }
}
