/*
 * Log handler for tests that records whether any record was published.
 */
package planck.processcoord;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

class TestHandler extends Handler {
	private boolean mGotLog;

	public void close() {
	}

	public void flush() {
	}

	/**
	 * Read-and-reset: it reports whether any log arrived since the last call.
	 */
	public boolean isLogged() {
		final boolean gotLog = mGotLog;
		mGotLog = false;
		return gotLog;
	}

	public void publish(LogRecord record) {
		mGotLog = true;
	}
}
