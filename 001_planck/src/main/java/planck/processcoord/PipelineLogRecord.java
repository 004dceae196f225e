/*
 * A log record that also carries a LongID, which is required: a null id makes the constructor
 * throw IllegalArgumentException.
 */
package planck.processcoord;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class PipelineLogRecord extends LogRecord {
    
    private static final long serialVersionUID = 108476784302643959L;
    
    private LongID mID;

    public PipelineLogRecord(LongID id, Level level, String msg) {
        super(level, msg);
        if (id == null) {
            throw new IllegalArgumentException("missing LongId");
        }
        mID = id;
    }

    public LongID getLongID() {
        return mID;
    }

}
