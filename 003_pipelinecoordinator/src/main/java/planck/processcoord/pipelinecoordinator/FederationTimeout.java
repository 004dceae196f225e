package planck.processcoord.pipelinecoordinator;

import planck.fedlayer.FederationException;
import planck.processcoord.LongID;

/**
 * The lease of a pipeline in a federation session. Without a federation layer there is no lease:
 * pipeline keys are made here.
 */
public class FederationTimeout {

    private static long sCount;

    private final String mSessionKey;

    private final LongID mID;

    public FederationTimeout(String sessionKey, LongID id, PipelineRun pipe) {
        mSessionKey = sessionKey;
        mID = id;
    }

    /**
     * @return A pipeline key, unique in this session.
     */
    public String generatePKey() throws FederationException {
        synchronized (FederationTimeout.class) {
            return mSessionKey + "/" + mID + "/" + (++sCount);
        }
    }

    /**
     * @return The time left of the lease in ms; 0: no lease.
     */
    public long getTimeout() {
        return 0;
    }

    /**
     * Prolongs the lease when it runs out; there is none without a federation layer.
     */
    public void checkForProlongation() {
    }
}
