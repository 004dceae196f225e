package planck.processcoord.basics;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;

import planck.processcoord.BaseDefaults;
import planck.processcoord.CoordinatorConstants;
import planck.processcoord.LongID;
import planck.processcoord.Utils;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.Pipelinedescription;

/**
 * This class serves to transmit pipeline description,
 * from the scheduler to the coordinator.
 *
 */
public class JobDescription implements Pipelinedescription, Serializable {
    /**
     * Instances travel serialized between the scheduler and the coordinator. Changing this value
     * makes stored or in-flight objects unreadable.
     */
    private static final long serialVersionUID = 8035564906241602756L;

    private String mAdaptor;

    private Pipelineconfiguration mConfiguration;

    private String mDbHost;

    private Pipelinedefinition mDefinition;

    private boolean mIsModuleLogging;

    private String mPipelineID;
    
    private String mQuery;
    
    private String mQueue;
    
    private String mSessionID;

    private File mSource;
    
    /**
     * Maps a LongID to a HashSet of treatments. A key exists only while its set is not empty, and
     * the table takes part in neither equals nor toString.
     */
    private Hashtable mTreatment = new Hashtable();

    private String useFederation;

    /**
     * Creates new Data Transferer
     * with a session ID.
     *
     * @param sessionId session ID.
     */
    public JobDescription(String sessionId) {
        // Everything except the session ID stays null. The adaptor gets no fallback because
        // setAdaptor is not called.
        this.mSessionID = sessionId;
    }

    /**
     * Creates new Data Transferer
     * with all Required data.
     *
     * @param sessionId session ID.
     * @param pipelineDef The pipeline definition.
     * @param pipelineConf The pipeline configuration.
     */
    public JobDescription(String sessionId, Pipelinedefinition pipelineDef, Pipelineconfiguration pipelineConf) {
    	// The definition is linked into the configuration before both are stored, so pipelineConf
    	// must not be null.
    	this.mSessionID = sessionId;
        pipelineConf.setPipelineDefinition(pipelineDef);
        this.setPipelineconfiguration(pipelineConf);
        this.setPipelinedefinition(pipelineDef);
    }

    /**
     * Creates new Data Transferer
     * with all Required data.
     *
     * @param pipelineDef pipeline definition.
     * @param pipelineConf The pipeline configuration.
     */
    public JobDescription(Pipelinedefinition pipelineDef, Pipelineconfiguration pipelineConf, String dataBase,
            String pipelineID, String adaptor, File source, String query) {

        // The session ID stays null here. A null adaptor becomes the local scheduler.
        pipelineConf.setPipelineDefinition(pipelineDef);
        this.setPipelineconfiguration(pipelineConf);
        this.setPipelinedefinition(pipelineDef);
        this.setDatabaseHost(dataBase);
        this.setPipelineID(pipelineID);
        this.setSource(source);
        this.setAdaptor(adaptor);
        this.setQuery(query);
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getAdaptor()
     */
    public String getAdaptor() {
        return mAdaptor;
    }

    /**
     * Sets the adaptor, falling back to the local scheduler if null.
     * 
     * @param adaptor
     *            to set
     */
    public void setAdaptor(String adaptor) {
        mAdaptor = adaptor != null ? adaptor : BaseDefaults.SCHEDULER_LOCAL;
    }

    /**
     * Adds a treatment for the data element into the treatment table.
     *
     * @param data data element.
     * @param value treatment
     */
    public void addTreatment(LongID data, CoordinatorConstants value) {
        // A null treatment is ignored, and adding the same treatment twice keeps one copy. If the
        // entry is not a HashSet, it is dropped together with the new value.
        if (value != null) {
            try {
                HashSet hs = (HashSet) mTreatment.get(data);

                if (hs == null) {
                    hs = new HashSet();
                    mTreatment.put(data, hs);
                }

                hs.add(value);
            } catch (ClassCastException ex) {
                mTreatment.remove(data);
                ex.printStackTrace();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getDatabaseHost()
     */
    public String getDatabaseHost() {
        return mDbHost;
    }

    /**
     * @param dbHost sets the destination database host.
     */
    public void setDatabaseHost(String dbHost) {
        mDbHost = dbHost;
    }

    /**
     * @see planck.processcoord.basics.dmci.Pipelinedescription#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Compares definition, configuration, host, query, queue, adaptor, session, source and
        // federation. Module logging, pipeline ID and treatments are ignored.
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        // 2.1 try casting to a JobDescription
        try {
            JobDescription that = (JobDescription) obj;

            // 2.2. decide whether they are equal
            if (Utils.different(this.mDefinition, that.mDefinition))
                return false;
            if (Utils.different(this.mConfiguration, that.mConfiguration))
                return false;
            if (Utils.different(this.mDbHost, that.mDbHost))
                return false;
            if (Utils.different(this.mQuery, that.mQuery))
                return false;
            if (Utils.different(this.mQueue, that.mQueue))
                return false;
            if (Utils.different(this.mAdaptor, that.mAdaptor))
                return false;
            if (Utils.different(this.mSessionID, that.mSessionID))
                return false;
            if (Utils.different(this.mSource, that.mSource))
                return false;
            if (Utils.different(this.useFederation, that.useFederation))
                return false;

            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Hash code consistent with equals, built from the compared string and file fields.
     *
     * @return hash code.
     */
    public int hashCode() {
        int h = hashOf(mDbHost);
        h = 31 * h + hashOf(mQuery);
        h = 31 * h + hashOf(mQueue);
        h = 31 * h + hashOf(mAdaptor);
        h = 31 * h + hashOf(mSessionID);
        h = 31 * h + hashOf(mSource);
        h = 31 * h + hashOf(useFederation);
        return h;
    }

    private static int hashOf(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    /**
     * Returns the federation name.
     *
     * @return federation name.
     */
    public String getFederation() {
        return useFederation;
    }

    /**
     * Sets the federation name.
     *
     * @param useFed federation name.
     */
    public void setFederation(String useFed) {
        this.useFederation = useFed;
    }

    /**
     * @param isModuleLogging The isModuleLogging to set.
     */
    public void setModuleLogging(boolean isModuleLogging) {
        this.mIsModuleLogging = isModuleLogging;
    }

    /**
     * @return Returns the isModuleLogging.
     */
    public boolean isModuleLogging() {
        return mIsModuleLogging;
    }

    /**
     * @return Returns the pipeline configuration.
     */
    public Pipelineconfiguration getPipelineconfiguration() {
        return mConfiguration;
    }

    /**
     * Sets the pipeline configuration.
     *
     * @param configuration pipeline configuration.
     */
    public void setPipelineconfiguration(Pipelineconfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Sets the pipeline definition.
     *
     * @param definition pipeline definition.
     */
    public void setPipelinedefinition(Pipelinedefinition definition) {
        mDefinition = definition;
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getPipelinedefiniton()
     */
    public Pipelinedefinition getPipelinedefiniton() {
        return mDefinition;
    }

    /**
     * @return Returns the mPipelineID.
     */
    public String getPipelineID() {
        return mPipelineID;
    }

    /**
     * @param id The mPipelineID to set.
     */
    public void setPipelineID(String id) {
        mPipelineID = id;
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getQuery()
     */
    public String getQuery() {
        return mQuery;
    }
    /**
     * Sets the standard query for the selection of the input of a pipeline.
     *
     * @param query to set
     */
    public void setQuery(String query) {
        mQuery = query;
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getQueue()
     */
    public String getQueue() {
        return mQueue;
    }
    /**
     * Sets the standard queue for a pipeline.
     *
     * @param queue to set
     */
    public void setQueue(String queue) {
        mQueue = queue;
    }

    /**
     * Removes the specific treatments of a data element.
     *
     * @param data data element.
     * @param value treatment
     */
    public void removeTreatment(LongID data, CoordinatorConstants value) {
        // A null treatment or an unknown key changes nothing. A key whose set becomes empty is
        // removed, so the table holds no empty sets.
        if (value != null) {
            try {
                HashSet hs = (HashSet) mTreatment.get(data);

                if (hs != null) {
                    hs.remove(value);
                    if (hs.isEmpty()) {
                        mTreatment.remove(data);
                    }
                }
            } catch (ClassCastException ex) {
                mTreatment.remove(data);
                ex.printStackTrace();
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getSessionID()
     */
    public String getSessionID() {
        return mSessionID;
    }

    /**
     * Sets session id.
     *
     * @param sessionID to set.
     */
    public void setSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    /*
     * (non-Javadoc)
     * @see planck.processcoord.basics.dmci.Pipelinedescription#getSource()
     */
    public File getSource() {
        return mSource;
    }
    /**
     * Sets the directory or file to be taken as input.
     *
     * @param src to set
     */
    public void setSource(File src) {
        mSource = src;
    }

    /**
     * @see planck.processcoord.basics.dmci.Pipelinedescription#toString()
     */
    public String toString() {
        // The database host is printed under the label "scheduler". Session, queue, federation and
        // pipeline ID are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("scheduler: ").append(mDbHost);
        sb.append("; adaptor: ").append(mAdaptor);
        sb.append("; configuration: ").append(mConfiguration);
        sb.append("; definition: ").append(mDefinition);
        sb.append("; source: ").append(mSource);
        sb.append("; query: ").append(mQuery);
        return sb.toString();
    }

    /**
     * @return the treatment table.
     */
    public Hashtable getTreatment() {
        // Returns the live table, so changes made through it bypass the empty-set rule.
        return mTreatment;
    }
}
