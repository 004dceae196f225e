package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Hashtable;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;

/**
 * @stereotype storage
 * 
 *             Class for storing pipeline modules into the iDis storage. This
 *             class implements all methods to save and read a pipeline module
 *             from the storage object.
 */
public class DMCPipelineModule extends DMCPipelineElement implements
        PipelineModule {

    private static final long serialVersionUID = -3646422611779569002L;

    public boolean runLocal() {
        return local;
    }

    public void setRunLocal(boolean local) {
        this.local = local;
    }

    /**
     * Hash table that stores already saved module definitions together with
     * their descriptors.
     */
    protected static Hashtable SavedDefs = new Hashtable();

    /**
     * Class attributes that are the same as the attributes of a pipeline
     * module. (described in the documentation of PipelineModule).
     */
    private int CPUnum = 1;

    private int CPUtime = 1000;

    private int MemSize = 100;

    private Module ModuleType;

    private int NodeNum = 1;

    private String version;

    private boolean local = false;

    /**
     * Creates a new empty DMCPipeline element of type module.
     */
    public DMCPipelineModule() {
        // Written as "isMod" when the element is saved.
        setIsModule(true);
    }

    /**
     * Used to clear the cache of saved module definitions.
     */
    public static void clearSavedDefs() {
        SavedDefs.clear();
    }

    /**
     * Copies all information of the pipelinemodule into a new element.
     */
    public void copyTo(PipelineElement tar) {

        // The target must be a PipelineModule. Scheduler parameters are copied as well.
        PipelineModule Tar = (PipelineModule) tar;

        super.copyTo(tar);
        Tar.setversion(this.version);
        Tar.setModuleDef(this.ModuleType);
        Tar.setCPUnum(this.CPUnum);
        Tar.setCPUtime(this.CPUtime);
        Tar.setMemSize(this.MemSize);
        Tar.setNodeNum(this.NodeNum);
        Tar.setRunLocal(this.local);
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getCPUnum()
     */
    public int getCPUnum() {
        return this.CPUnum;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getCPUtime()
     */
    public int getCPUtime() {
        return this.CPUtime;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getMemSize()
     */
    public int getMemSize() {
        return this.MemSize;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getModuleDef()
     */
    public Module getModuleDef() {
        return ModuleType;
    }

    public Module getNewModDef() {
        return new ModuleDefDMC();
    }

    public Module getNewModDef(Module def) {
        return new ModuleDefDMC(def);
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getNodeNum()
     */
    public int getNodeNum() {
        return this.NodeNum;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#getversion()
     */
    public String getversion() {
        return this.version;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineElement#read()
     */
    public void read(LLIOcommon adapt, Object stoObj) throws Exception {

        super.read(adapt, stoObj);
        readSchedulerParams(adapt);
    }

    /**
     * This method reads the scheduler parameters (the parameters used when the
     * pipeline is translated into a scheduler file) from the meta data of the
     * object.
     */
    public void readSchedulerParams(LLIOcommon adapt) throws Exception {

        String cpuNum;
        String cpuTime;
        String memSize;
        String runLoc;

        cpuNum = DMCUtils.dmcGetMetaValue(adapt, descriptor, "CPUnum");
        cpuTime = DMCUtils.dmcGetMetaValue(adapt, descriptor, "CPUtime");
        memSize = DMCUtils.dmcGetMetaValue(adapt, descriptor, "MemSize");
        runLoc = DMCUtils.dmcGetMetaValue(adapt, descriptor, "runLocal");

        // Absent keys keep the current values; present ones must be integers.
        if (cpuNum != null)
            this.CPUnum = Integer.parseInt(cpuNum);

        if (cpuTime != null)
            this.CPUtime = Integer.parseInt(cpuTime);

        if (memSize != null)
            this.MemSize = Integer.parseInt(memSize);

        // Case-insensitive "true" sets local. Any other value leaves local unchanged rather than
        // resetting it.
        if (runLoc != null) {
            runLoc = runLoc.toLowerCase();
            if (runLoc.equals("true"))
                local = true;
        }
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineElement#save()
     */
    public void save(LLIOcommon adapt, String pipName, Object stoObj,
            String piName) {

        super.save(adapt, pipName, stoObj, piName);

        try {
            // save the version of a module
            if (version != null)
                adapt.dmcSetMetaValue(descriptor, "version", version, DMCUtils
                        .getStringCons(adapt));

            // save the scheduler parameters
            saveSchedulerParams(adapt);

            // ModuleType must be set: Hashtable.get(null) throws, and the exception is printed
            // and passed on after the base fields were written.
            ModuleDefBase base = (ModuleDefBase) ModuleType;

            // module definitions also are saved only once
            Object descr = SavedDefs.get(ModuleType);

            if (descr == null) {
                ModuleDefDMC defi = new ModuleDefDMC(base);
                // The definition is stored under "<pipName>_MoDef".
                descr = defi.save(adapt, pipName + "_MoDef", stoObj);
                defi.setDescriptor(descr, null);
                SavedDefs.put(ModuleType, descr);
            }

            // save the link from the module to the module definition
            adapt.dmcAddMetaDataObject(descriptor, descr);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * This method saves the scheduler parameter into the meta data of the
     * descriptor object.
     */
    public void saveSchedulerParams(LLIOcommon adapt) throws Exception {

        String cpuNum = Integer.toString(this.CPUnum);
        String cpuTime = Integer.toString(this.CPUtime);
        String memSize = Integer.toString(this.MemSize);
        String runLoc = Boolean.toString(this.local);

        // NodeNum is neither written here nor read back in readSchedulerParams.
        adapt.dmcSetMetaValue(descriptor, "CPUnum", cpuNum, DMCUtils
                .getStringCons(adapt));
        adapt.dmcSetMetaValue(descriptor, "CPUtime", cpuTime, DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "MemSize", memSize, DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "runLocal", runLoc, DMCUtils.STRING);
    }

    /*
     * @see
     * planck.processcoord.basics.dmci.PipelineModule#setCPUnum(int)
     */
    public void setCPUnum(int num) {
        this.CPUnum = num;
    }

    /*
     * @see
     * planck.processcoord.basics.dmci.PipelineModule#setCPUtime(int)
     */
    public void setCPUtime(int num) {
        this.CPUtime = num;
    }

    /*
     * @see
     * planck.processcoord.basics.dmci.PipelineModule#setMemSize(int)
     */
    public void setMemSize(int num) {
        this.MemSize = num;
    }

    /*
     * @see
     * planck.processcoord.basics.dmci.PipelineModule#setModuleDef(Module)
     */
    public void setModuleDef(Module s) {
        this.ModuleType = s;
    }

    /**
     * Reuses the definition already registered in Defi for this descriptor, so modules sharing a
     * stored definition share one object. Otherwise the definition is read and registered in Defi.
     * Defi must be set.
     */
    public void setModuleDef(LLIOcommon adapt, Object des) throws Exception {

        ModuleDefDMC nDef = (ModuleDefDMC) Defi.getObjekt(des);

        if (nDef == null) {

            nDef = new ModuleDefDMC();
            nDef.read(adapt, des);
            nDef.setGesName(DMCUtils.dmcGetMetaValue(adapt, des, "name"));
            nDef.setObVers(DMCUtils.dmcGetMetaValue(adapt, des, "version"));
            nDef.setDescriptor(des, Defi);
        }
        this.ModuleType = nDef;
    }

    /**
     * The flag is ignored; the plain parameter list is returned.
     */
    public Enumeration getParametersWithAddName(boolean change) {
        return getParameters();
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineModule#setNodeNum(int)
     */
    public void setNodeNum(int num) {
        this.NodeNum = num;
    }

    /*
     * @see
     * planck.processcoord.basics.dmci.PipelineModule#setversion(java.lang.String)
     */
    public void setversion(String vers) {
        this.version = vers;
    }
}
