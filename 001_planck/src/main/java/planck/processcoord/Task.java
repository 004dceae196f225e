/*
 * A serializable message that pairs an integer job code with a task id, an optional payload object
 * and the id of the object it belongs to. Negative and non-negative codes share one contiguous
 * range, REFRESH (-8) to LOGGING_LEVEL (16), so toString can map a code to its name by offsetting
 * it into TASKNAME. Equality compares all four fields.
 */
package planck.processcoord;

import java.io.Serializable;

public class Task implements Serializable {
	private static final long serialVersionUID = 2616673689602638472L;

	public static final int REFRESH = -8;

	public static final int DESCRIPTION = -7;

	public static final int QUEUE_STOP = -6;

	public static final int PIPELINE_EVENT = -5;

	public static final int ELEMENT_EVENT = -4;

	public static final int CONTROL_EVENT = -3;

	public static final int MESSAGE = -2;

	public static final int LOGGING = -1;

	public static final int NOP = 0;

	public static final int ELEMENT_POLL = 1;

	public static final int CONTROL_POLL = 2;

	public static final int PIPELINE_POLL = 3;

	public static final int MODULE_CONTINUE = 4;

	public static final int MODULE_PAUSE = 5;

	public static final int MODULE_RERUN = 6;

	public static final int PIPELINE_CONTINUE = 7;

	public static final int PIPELINE_PAUSE = 8;

	public static final int PIPELINE_RUN = 9;

	public static final int PIPELINE_STOP = 10;

	public static final int QUEUE_EXIT = 11;

	public static final int ELEMENT_STATE = 12;

	public static final int CONTROL_STATE = 13;

	public static final int PIPELINE_STATE = 14;

	public static final int QUESTION = 15;

	public static final int LOGGING_LEVEL = 16;

	/**
	 * Indexed by job minus REFRESH, so the order must match the constants exactly: NOP is 0 - (-8)
	 * = 8, giving "NOP". Any new code needs a name added at its matching position.
	 */
	private static final String[] TASKNAME = { "REFRESH", "DESCRIPTION",
			"QUEUE_STOP", "PIPELINE_EVENT", "ELEMENT_EVENT", "CONTROL_EVENT",
			"MESSAGE", "LOGGING", "NOP", "ELEMENT_POLL", "CONTROL_POLL",
			"PIPELINE_POLL", "MODULE_CONTINUE", "MODULE_PAUSE",
			"MODULE_RERUN", "PIPELINE_CONTINUE", "PIPELINE_PAUSE",
			"PIPELINE_RUN", "PIPELINE_STOP", "QUEUE_EXIT", "ELEMENT_STATE",
			"CONTROL_STATE", "PIPELINE_STATE", "QUESTION", "LOGGING_LEVEL", };

	/**
	 * Task constant that do not harm anything.
	 */
	public static final Task TASK_NOP = new Task(null, NOP, null, null);

	/**
	 * The task's own id; it may be null, as in TASK_NOP.
	 */
	private LongID mLongID;

	private int mJob;

	private Object mObj;

	private ObjectID mOID;

	/**
	 * Generates an instance of <code>{@link Task}</code>.
	 * 
	 * @param oID Id of the object the task belongs to.
	 * @param job The job to be done.
	 * @param longID Id of the task.
	 * @param obj Object to apply the action.
	 */
	public Task(ObjectID oID, int job, LongID longID, Object obj) {
		mOID = oID;
		mJob = job;
		mLongID = longID;
		mObj = obj;
	}

	/**
	 * Field by field: job first, then task id, payload and owner id. A non-Task argument hits the
	 * ClassCastException and yields false.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		try {
			Task other = (Task) obj;

			if (mJob != other.mJob) {
				return false;
			}

			if (Utils.different(mLongID, other.mLongID)) {
				return false;
			}

			if (Utils.different(mObj, other.mObj)) {
				return false;
			}

			if (Utils.different(mOID, other.mOID)) {
				return false;
			}

		} catch (final ClassCastException ex) {
			return false;
		}

		return true;
	}

	public LongID getID() {
		return mLongID;
	}

	public int getJob() {
		return mJob;
	}

	/**
	 * Returns the object.
	 * 
	 * @return the object.
	 */
	public Object getObject() {
		return mObj;
	}

	/**
	 * Returns the object id.
	 * 
	 * @return the object id.
	 */
	public ObjectID getObjectID() {
		return mOID;
	}

	/**
	 * The only mutator: the owner id can be reassigned after construction, which changes the
	 * result of equals.
	 */
	public void setObjectID(ObjectID oID) {
		mOID = oID;
	}

	public String toString() {
		StringBuffer sb;

		sb = new StringBuffer(Utils.shortClassName(this));
		// The job must lie between REFRESH and LOGGING_LEVEL; for example PIPELINE_RUN (9) gives
		// index 17, "PIPELINE_RUN". Null fields are left out of the output.
		sb.append("[").append(TASKNAME[mJob - REFRESH]);
		if (mLongID != null) {
			sb.append("; ").append(mLongID);
		}
		if (mObj != null) {
			sb.append("; ").append(mObj);
		}
		if (mOID != null) {
			sb.append("; ").append(mOID);
		}
		sb.append("]");
		return sb.toString();
	}

}
