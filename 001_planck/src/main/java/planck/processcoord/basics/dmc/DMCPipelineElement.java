package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.ADmciElement;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;

/**
 * @stereotype storage
 * 
 *             DMCPipelineElement is the base class for all pipeline elements
 * 
 */
public abstract class DMCPipelineElement extends ADmciElement {

    private static final long serialVersionUID = 6617395162771163796L;

    /**
     * A vector of the dmc names of the connects plugged to this pipeline
     * element.
     */
    protected Vector connects = new Vector();

    /**
     * The objektid representing this element in the underlying storage and is
     * used in the graph structure of the pipeline.
     */
    protected String EleId;

    /**
     * The pipeline definition where this pipeline element belongs to.
     */
    protected DMCPipelinedefinition Defi;

    /**
     * Resolves a connection by its dmc id through Defi, so Defi must be set first. An unknown id
     * is ignored. The connection becomes an output flow when this element is its source, otherwise
     * an input flow when this element is its target. If neither end names this element, nothing is
     * added.
     */
    public void addConnection(String des) {

        DMCConnection con = (DMCConnection) Defi.getIdObj(des);
        if (con != null) {
            String soName = con.getSoName();
            String taName = con.getTaName();
            if ((soName != null) && (soName.compareTo(getPEName()) == 0)) {
                addOutputFlow(con);
            } else if ((taName != null) && (taName.compareTo(getPEName()) == 0))
                addInputFlow(con);
        }
    }

    protected Object descriptor;

    public DMCPipelineElement() {
        super();
    }

    /**
     * Returns the storage descriptor of a connection, creating and saving a new "proc.Connection"
     * object on first use. A connection that is not a DMCConnection is copied, and the descriptor
     * is set on that copy only.
     */
    public Object getConDescr(LLIOcommon adapt, Object stoObj, Connection con,
            String conName, String pipName) throws Exception {
        DMCConnection dCon;
        if (con instanceof DMCConnection) {
            dCon = (DMCConnection) con;
        } else {
            dCon = new DMCConnection();
            con.copyTo(dCon);
        }
        Object res = dCon.getDescriptor();
        if (res == null) {
            String GesName = DMCUtils.Comb(conName, -1);
            res = adapt.dmcOpenNewObject(stoObj, "proc.Connection", GesName);
            dCon.setDescriptor(res, null);
            dCon.setConId(adapt, res, null);
            dCon.save(adapt, stoObj, pipName, 1, false, false);
        }
        return res;

    }

    public Object getDescriptor(LLIOcommon adapt, Object stoObj) {

        // Only elements whose EleId contains "TOODI" are checked. Reading "name" acts as a probe:
        // if it throws, the descriptor is reopened from storage by EleId. If reopening also fails,
        // the trace is printed and the old descriptor is returned.
        if (descriptor != null && EleId != null && EleId.indexOf("TOODI") != -1) {
            try {
                DMCUtils.dmcGetMetaValue(adapt, descriptor, "name");
            } catch (Exception ex) {
                try {
                    Object tDesc = adapt.dmcOpenPersistentObject(stoObj,
                            "proc.PipelineElement", EleId);
                    descriptor = tDesc;
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        return descriptor;
    }

    public String getEleId() {
        return EleId;
    }

    public Connection getNewConnection() {
        return new DMCConnection();
    }

    public Parameter getNewParameter() {
        return new DMCParameter();
    }

    public Parameter getNewParameter(Parameter par) {
        return new DMCParameter(par);
    }

    /**
     * Input connections are addressed as "<PE name>_<target input name>", e.g. "filter_in1".
     * Returns the first match, or null for a null name or when nothing matches.
     */
    public DMCConnection getInputConnection(String gesName) {

        boolean found = false;
        DMCConnection con;
        DMCConnection erg = null;
        String name;

        if (gesName != null) {
            for (int i = 0; !found && i < getInputFlows().size(); i++) {
                con = (DMCConnection) getInputFlows().get(i);
                name = getPEName() + "_" + con.getTarInpName();
                if (gesName.equals(name)) {
                    found = true;
                    erg = con;
                }
            }
        }
        return erg;
    }

    /**
     * Returns the first parameter whose name equals the given one, or null. The name must not be
     * null, since compareTo is called with it.
     */
    public Parameter getParameter(String name) {

        Enumeration paras = getParameters();
        Parameter erg = null;
        boolean found = false;
        Parameter tPar;
        String test;

        while (paras.hasMoreElements() && !found) {

            tPar = (Parameter) paras.nextElement();
            test = tPar.getName();

            if (test.compareTo(name) == 0) {
                erg = tPar;
                found = true;
            }
        }

        return erg;
    }

    /**
     * This method tries to link the by addConnection loaded connection to the
     * pipeline element./ A newly loaded pipeline first has to load all tool
     * modules to link there connections since only they contain the relevant
     * informations.
     */
    public void linkConnections() {

        String Id;

        // Resolves the ids gathered by readMetaObjects. Run it only after every connection has
        // been registered in Defi, because addConnection silently drops ids it cannot find.
        for (int i = 0; i < connects.size(); i++) {
            Id = (String) connects.get(i);
            addConnection(Id);
        }
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineElement#read()
     */
    public void read(LLIOcommon adapt, Object stoObj) throws Exception {

        // Requires the descriptor to be set. Meta objects are read before parameters, so
        // connection ids and the module definition are in place when parameters are built.
        readCoordinates(adapt);
        readMetaObjects(adapt, stoObj);
        readParameters(adapt);
    }

    /**
     * This method reads the positional information of the element on the canvas
     * from the meta data
     */
    public void readCoordinates(LLIOcommon adapt) throws Exception {

        String dmcString;

        // All four border keys must be present and hold integers; Integer.parseInt throws on a
        // null or non-numeric value.
        dmcString = DMCUtils.dmcGetMetaValue(adapt, descriptor, "left");
        setLeftBorder(Integer.parseInt(dmcString));

        dmcString = DMCUtils.dmcGetMetaValue(adapt, descriptor, "right");
        setRightBorder(Integer.parseInt(dmcString));

        dmcString = DMCUtils.dmcGetMetaValue(adapt, descriptor, "top");
        setTopBorder(Integer.parseInt(dmcString));

        dmcString = DMCUtils.dmcGetMetaValue(adapt, descriptor, "bottom");
        setBottomBorder(Integer.parseInt(dmcString));
    }

    /**
     * This method reads the connections of the element connects the connections
     * with the graph structure of the pipeline
     */
    public void readMetaObjects(LLIOcommon adapt, Object stoObj)
            throws Exception {

        int num = adapt.dmcNumberOfMetaDataObjects(descriptor);
        Object des;
        int i;
        String CoName;
        String version;
        String coId;

        // Connections are only collected here as Comb(name, version) ids in connects;
        // linkConnections turns them into flows later. A "proc.ModuleDefinitions" entry casts this
        // to DMCPipelineModule, so only modules may carry one.
        for (i = 0; i < num; i++) {
            des = adapt.dmcGetMetaDataObject(descriptor, i);
            String MoName = null;
            String coName = null;
            if (adapt.dmcInstanceObjectOf(des, "proc.ModuleDefinitions")) {
                MoName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
            } else if (adapt.dmcInstanceObjectOf(des, "proc.Connection")) {
                coName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
            }
            if (coName != null) {
                CoName = DMCUtils.dmcGetMetaValue(adapt, des, "name");
                version = DMCUtils.dmcGetMetaValue(adapt, des, "version");
                coId = DMCUtils.Comb(CoName, version);
                connects.add(coId);
            } else if (MoName != null) {
                DMCPipelineModule mod = (DMCPipelineModule) this;
                mod.setModuleDef(adapt, des);
            }
        }
    }

    /**
     * This method reads the parameters of a Pipeline element from the meta
     * value fields of the object.
     */
    public void readParameters(LLIOcommon adapt) throws Exception {

        DMCParameter para;
        String name = "";
        String paNu;
        String key;
        int i = 0;

        // Reads Param_0, Param_1, ... until the first missing key, so a gap ends the list. i is
        // already incremented, so i - 1 is the key index. For example, Param_0..Param_2 give three
        // parameters numbered 0, 1, 2, and reading stops at Param_3.
        while (name != null) {
            paNu = Integer.toString(i);
            i++;
            key = new StringBuffer("Param_").append(paNu).toString();
            name = DMCUtils.dmcGetMetaValue(adapt, descriptor, key);
            if (name != null) {
                para = new DMCParameter();
                para.setName(name);
                para.read(descriptor, adapt);
                para.setPipelineElement(this);
                para.setDmcNum(i - 1);
                getParameterVector().add(para);
                Parameter nextPara = getAddNextParameter(para);
                para.setParameter(nextPara);
            }
        }
    }

    /**
     * Hook for subclasses; the base element links no follow-up parameter.
     */
    public Parameter getAddNextParameter(DMCParameter dpara) {
        return null;
    }

    /*
     * @see planck.processcoord.basics.dmci.PipelineElement#save()
     */
    public void save(LLIOcommon adapt, String gesName, Object stoObj,
            String pipName) {

        // The control flag is set before "isControlElement" is written below.
        if (this instanceof ControlElement)
            setCont(true);

        // Any exception prints its message and is passed on as an unchecked exception, so the
        // caller learns that the element was left partly written.
        try {
            // save name
            adapt.dmcSetMetaValue(descriptor, "pname", getPEName(), DMCUtils
                    .getStringCons(adapt));

            // save Id
            adapt.dmcSetMetaValue(descriptor, "Id", Integer
                    .toString(getElementID()), DMCUtils.STRING);

            // save if it is a module
            adapt.dmcSetMetaValue(descriptor, "isMod", Boolean
                    .toString(getIsModule()), DMCUtils.getBooleanCons(adapt));

            // save if it is a control element
            adapt.dmcSetMetaValue(descriptor, "isControlElement", Boolean
                    .toString(isCont()), DMCUtils.BOOLEAN);

            // save coordinates
            adapt.dmcSetMetaValue(descriptor, "left", Integer
                    .toString(getLeftBorder()), DMCUtils.STRING);
            adapt.dmcSetMetaValue(descriptor, "right", Integer
                    .toString(getRightBorder()), DMCUtils.STRING);
            adapt.dmcSetMetaValue(descriptor, "top", Integer
                    .toString(getTopBorder()), DMCUtils.STRING);
            adapt.dmcSetMetaValue(descriptor, "bottom", Integer
                    .toString(getBottomBorder()), DMCUtils.STRING);

            saveConnects(adapt, stoObj, gesName);
            saveParameters(adapt, stoObj);
        }

        catch (Exception ee) {
            System.out.println(ee.getMessage());
            throw new RuntimeException(ee);
        }
    }

    /**
     * Saves all connections of this pipeline element in the storage object.
     */
    public void saveConnects(LLIOcommon adapt, Object stoObj, String gesName)
            throws Exception {

        int num;

        // Inputs and outputs share one counter, so their generated "_co_<n>" names do not collide;
        // outputs continue from the value inputs return.
        num = saveInputs(adapt, stoObj, gesName, 0);
        saveOutputs(adapt, stoObj, gesName, num);
    }

    /**
     * Saves all input connects of this pipeline element in the storage object.
     * If the connection is not a DMCConnection (all target ends have this
     * connection class) it is converted.
     */
    public int saveInputs(LLIOcommon adapt, Object stoObj, String gesName,
            int num) throws Exception {

        Connection Con;
        DMCConnection con;
        Object descr;
        String name;
        String GesName;

        // Connections that already have a descriptor are only linked. Only new ones get a storage
        // object named from gesName and the running counter.
        for (int i = 0; i < getInputFlows().size(); i++) {

            Con = (Connection) getInputFlows().get(i);
            if (Con instanceof DMCConnection) {
                con = (DMCConnection) Con;
            } else {
                // A foreign connection is first looked up in Defi, and is copied only when no
                // counterpart exists there.
                con = (DMCConnection) Defi.getNeEle(Con);
                if (con == null) {
                    con = new DMCConnection();
                    Con.copyTo(con);
                }
            }
            descr = con.getDescriptor();
            if (descr == null) {
                name = Integer.toString(num);
                name = gesName + "_co_" + name;
                GesName = DMCUtils.Comb(name, -1);
                descr = adapt.dmcOpenNewObject(stoObj, "proc.Connection",
                        GesName);
                con.setDescriptor(descr, null);
                // con.save returns the counter to continue with.
                num = con.save(adapt, stoObj, gesName, num, false, false);
            }
            adapt.dmcAddMetaDataObject(descriptor, con.getDescriptor());
        }
        return num;
    }

    /**
     * Saves all output connects of this pipeline element in the storage object.
     * If the connection is not a DMCConnection it is converted
     * (there are no source and target definition for the connection but the
     * connection os hier different types then in the iDis system).
     */
    public int saveOutputs(LLIOcommon adapt, Object stoObj, String pipName,
            int num) throws Exception {

        Connection Con;
        DMCConnection con;
        Object descr;
        String name;
        String GesName;

        // Same scheme as saveInputs, but passes true as the last flag of con.save.
        for (int i = 0; i < getOutputFlows().size(); i++) {

            Con = (Connection) getOutputFlows().get(i);
            if (Con instanceof DMCConnection) {
                con = (DMCConnection) Con;
            } else {
                con = (DMCConnection) Defi.getNeEle(Con);
                if (con == null) {
                    con = new DMCConnection();
                    Con.copyTo(con);
                }
            }
            descr = con.getDescriptor();
            if (descr == null) {
                name = Integer.toString(num);
                name = pipName + "_co_" + name;
                GesName = DMCUtils.Comb(name, -1);
                descr = adapt.dmcOpenNewObject(stoObj, "proc.Connection",
                        GesName);
                con.setDescriptor(descr, null);
                num = con.save(adapt, stoObj, pipName, num, false, true);
            }
            adapt.dmcAddMetaDataObject(descriptor, con.getDescriptor());
        }
        return num;
    }

    /**
     * Saves the parameter vector to the storage object (The parameter vector in
     * this object contains all parameters, also these included in a undirected
     * parameter.
     */
    public void saveParameters(LLIOcommon adapt, Object stoObj)
            throws Exception {

        DMCParameter Par;

        // The vector position is passed as the parameter's index.
        for (int i = 0; i < getParameterVector().size(); i++) {

            Par = (DMCParameter) getParameterVector().get(i);
            Par.saveToDmc(adapt, i, descriptor, getPEName(), stoObj);
        }
    }

    public void setDefi(DMCPipelinedefinition defi) {
        Defi = defi;
    }

    /**
     * Registers descriptor to element in the definition. Passing null clears Defi and skips
     * registration.
     */
    public void setDescriptor(Object descriptor, DMCPipelinedefinition defi) {

        this.descriptor = descriptor;
        this.Defi = defi;

        if (Defi != null) {
            Defi.addObjekt(descriptor, this);
        }
    }

    /**
     * EleId is Comb(name, version) taken from the stored object and registered in defi under that
     * id.
     */
    public void setEleId(LLIOcommon adapt, Object des,
            DMCPipelinedefinition defi) {

        String EleNam;
        String version;

        EleNam = DMCUtils.dmcGetMetaValue(adapt, des, "name");
        version = DMCUtils.dmcGetMetaValue(adapt, des, "version");
        EleId = DMCUtils.Comb(EleNam, version);

        if (defi != null)
            defi.addObjId(EleId, this);
    }
}
