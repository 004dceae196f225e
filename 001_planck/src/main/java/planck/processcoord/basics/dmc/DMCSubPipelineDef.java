package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipeConnect;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Definition eines Subpipeline - Elements.
 **/
public class DMCSubPipelineDef extends BasicSubPipelineDef {
    private static final long serialVersionUID = 1595371439560444259L;
    /**
     * Zugeh&ouml;riges Definitionsdatenmodell.
     */
    protected DMCPipelinedefinition Defi;
    // Interface
    /**
     * Die inneren Inputs
     */
    private Vector inputs;
    /**
     * Die inneren Outputs
     */
    private Vector outputs;
    /**
     * Parameter
     */
    private Vector parameters;
    // Meta - Attributes
    /**
     * Kurzbeschreibung
     */
    private String description;
    /**
     * SubPipeDocumentation
     */
    private String Documentation;
    /**
     * Streaming - Flag
     */
    private boolean stream = false;
    
    /**
     * SubPipelineName
     */
    private String sPname;
    // intern
    /**
     * Hauptdefinition der SubPipe
     */
    private Pipelinedefinition Def;
    /**
     * Deskriptor im LLIO.
     */
    private Object descriptor;
    //Notwendig für DMC.
    /**
     * URL
     */
    private String url;
    /**
     * Ist der Name der uniCollection Instanz.
     */
    private String GesName;
    /**
     * Objektversion.
     */
    private String ObVers;

    /**
     * The three lists start empty, so the add, get and remove methods need no null checks. Def
     * stays null until setSubPipeline or readFromDMC sets it, and copyTo, readFromDMC and save all
     * dereference it.
     */
    public DMCSubPipelineDef() {
        inputs = new Vector();
        outputs = new Vector();
        parameters = new Vector();
    }

    /**
     * Hinzufügen eines Input - Pipeconnectors.
     * @param wert
     */
    public void addInput(PipeConnect wert) {
        inputs.add(wert);
    }

    /**
     * Hinzufügen eines Outputs eines internen Pipeelements.
     * @param wert ein PipeConnect, der ein Output kennzeichnet.
     */
    public void addOutput(PipeConnect wert) {
        outputs.add(wert);
    }

    /**
     * Hinzufügen eines Parameters
     * @param pa
     */
    public void addParameter(Parameter pa) {
        parameters.add(pa);
    }

    /**
     * Kopiert diese SubPipe - Definition samt Parametern, Inputs und Outputs in suDef.
     * @param suDef
     */
    public void copyTo(SubPipelineDef suDef) {
        suDef.setSPName(sPname);
        suDef.setDescription(description);
        suDef.setDocumentation(Documentation);
        suDef.setStreaming(stream);
        // The new definition is obtained from suDef's own factory, so its concrete type follows
        // suDef. Def must be non-null here.
        Pipelinedefinition nDef = suDef.getNewPipDef();
        suDef.setSubPipeline(nDef);
        // The pipeline is copied before the connector loops. Those loops bind each copied
        // connector through Def.getNeEle, so the copy has to exist before any connector is bound.
        Def.copyTo(nDef);
        //kopiere alle Parameter
        for (int i = 0; i < parameters.size(); i++) {
            // Each parameter serves only as a template for suDef.getNewParameter. suDef decides
            // the concrete type, which for this class is DMCParameter.
            Parameter par = (Parameter) parameters.get(i);
            Parameter nPar = suDef.getNewParameter(par);
            suDef.addParameter(nPar);
        }
        // kopiere die Inputs
        for (int i = 0; i < inputs.size(); i++) {
            PipeConnect con = (PipeConnect) inputs.get(i);
            // neues PipeConnect Element besorgen
            PipeConnect nCon = suDef.getNewPipeCon();
            // die logischen Zuordnungen übernehmen
            con.copyTo(nCon);
            // nCon in die neue SubPipelineDefinition einfügen
            suDef.addInput(nCon);
            // Herausfinden des PipelineElements im neuen subPipeDef
            PipelineElement nEle = (PipelineElement) Def.getNeEle(con.getElement());
            // This replaces the element reference on the copy with the one Def.getNeEle returns
            // for the original connector's element. The copy's element is only valid once
            // Def.copyTo has run.
            nCon.setElement(nEle);
        }
        // kopiere die Outputs
        for (int i = 0; i < outputs.size(); i++) {
            PipeConnect con = (PipeConnect) outputs.get(i);
            // neues PipeConnect Element besorgen
            PipeConnect nCon = suDef.getNewPipeCon();
            // die logischen Zuordnungen übernehmen
            con.copyTo(nCon);
            // nCon in die neue SubPipelineDefinition einfügen
            suDef.addOutput(nCon);
            // Herausfinden des PipelineElements im neuen subPipeDef
            PipelineElement nEle = (PipelineElement) Def.getNeEle(con.getElement());
            nCon.setElement(nEle);
        }
    }//copyTo

    /**
     * Gibt eine Kurzbeschreibung zur&uuml;ck
     * @return Kurzbeschreibung
     */
    public String getDescription() {
        return description;
    }

    /**
     * Kontrolliert den Deskriptor und 
     * veranla&szlig;t ein neues &ouml;ffnen der SubPipeDefinition,
     * wenn er nicht mehr g&uuml;ltig ist.
     * @param adapt 
     * @param stoObj 
     * @return Deskriptor im LLIO 
     */
    public Object getDescriptor(LLIOcommon adapt, Object stoObj) {
        try {
            // Reading "name" works as a liveness probe, and any exception counts as a stale
            // descriptor. The descriptor is then reopened from GesName and ObVers, so both must be
            // set for the reopen to succeed.
            DMCUtils.dmcGetMetaValue(adapt, descriptor, "name");
        } catch (Exception ex) {
            try {
                // This local url shadows the field of the same name; the field is not used here.
                String url = DMCUtils.CombUni(GesName, ObVers, adapt);
                // A successful reopen overwrites the field, so later calls to getDescriptor()
                // return the new handle. If the reopen fails, the error is dropped and the old
                // descriptor, possibly null, is returned.
                descriptor = adapt.dmcOpenPersistentObject(stoObj, "proc.PSubDef", url);
            } catch (Exception e) {
            }
        }
        return descriptor;
    } // getDescriptor
    
    /**
     * Gibt den aktuellen Descriptor des LLIO - Objektes dieser SubPipeDefinition zur&uuml;ck 
     * @return 
     */
    public Object getDescriptor() {
        return descriptor;
    }

    /**
     * Gibt die Dokumentation dieser SubPipeDefinition zur&uuml;ck
     * @return Dokumentation
     */
    public String getDocumentation() {
        return Documentation;
    }

    /**
     * Liefert eine Enumeration aller Inputelemente dieser SubPipeDefinition
     * @return
     */
    public Enumeration getInputs() {
        return inputs.elements();
    }

    /**
     * Beschafft ein neues DMCParameter Objekt, wobei par als Vorlage dient.
     * @param par ein Parameter - wird in ein DMC Parameter transformiert.
     * @return neues DMCParameter - Objekt.
     */
    public Parameter getNewParameter(Parameter par) {
        return new DMCParameter(par);
    }

    /**
     * Gibt ein Objekt des Typs DMCPipelinedefinition zur&uuml;ck.
     * @return neue DMCPipelinedefinition
     */
    public Pipelinedefinition getNewPipDef() {
        return new DMCPipelinedefinition();
    }//getNewPipDef

    /**
     * Besorgt ein neues DMCPipeConnect.
     * @return ein leeres DMCPipeConnect Object
     */
    public PipeConnect getNewPipeCon() {
        return new DMCPipeConnect();
    }

    /**
     * Liefert eine Enumeration der Output-Elemente dieser SubPipe - Definition
     * @return ein Enumeration aller Outputs
     */
    public Enumeration getOutputs() {
        return outputs.elements();
    }

    /**
     * Gibt eine Enumeration über alle aktuellen Parameter eines interfaces zur&uuml;ck.
     * @return Enumeration über alle Parameter
     */
    public Enumeration getParameters() {
        return parameters.elements();
    }

    /**
     * Liefert den Namen der SubPipe - Definition
     * @return
     */
    public String getSPName() {
        return sPname;
    } // getSPName

    /**
     * Gibt das Streaming Flag dieser SubPipeline zur&uuml;ck 
     * @return boolean Streaming
     */
    public boolean getStreaming() {
        return stream;
    } // getStreaming

    /**
     * Gibt die Pipeline - Definition dieser Pipeline zur&uuml;ck.
     * @return Pipelinedefinition
     */
    public Pipelinedefinition getSubPipeline() {
        return Def;
    }//getSubPipeline

    /**
     * Gibt den URL zur&uuml;ck.
     * @return URL dieser SubPipeDef
     */
    public String getUrl() {
        return url;
    }

    /**
     * Liest eine SubPipeDefinition von einem DMC-Descriptor.
     * @param adapt - der aktuelle LLIO-Adapter
     * @param des - der aktuell zu behandelnde Descriptor also das Objekt DMCSubPipelineDef
     * @param stoObj - der aktuelle AdapterStorageHandle
     */
    public void readFromDMC(LLIOcommon adapt, Object des, Object stoObj) throws Exception {
        // Diese Methode setzt den Descriptor neu.
        descriptor = des;
        //  1. lies den Pipelinenamen	
        readIntro(adapt);
        //  2. lies MetaObjekte 
        int num = adapt.dmcNumberOfMetaDataObjects(des);
        // The descriptor was assigned before readIntro because readIntro reads from the field, not
        // from des. Inputs and outputs found below are appended to the existing lists; nothing is
        // cleared first.
        for (int i = 0; i < num; i++) {
            Object nDes = adapt.dmcGetMetaDataObject(des, i);
            String coName = null;
            String piName = null;
            // Objects of type proc.PPipeConn are treated as connectors, and every other meta
            // object as the pipeline definition. Both read "pname", and an object whose value
            // comes back null matches neither branch and is skipped.
            if (adapt.dmcInstanceObjectOf(nDes, "proc.PPipeConn")) {
                coName = DMCUtils.dmcGetMetaValue(adapt, nDes, "pname");
            } else {
                piName = DMCUtils.dmcGetMetaValue(adapt, nDes, "pname");
            }
            //  2.1 für alle PipeConnectElemente
            if (coName != null) {
                //  2.1.1 prüfe Input oder Output und hänge richtig ein
                String inp = DMCUtils.dmcGetMetaValue(adapt, nDes, "isInput");
                //  2.1.2 das Objekt muß noch ausgelesen werden.
                DMCPipeConnect con = new DMCPipeConnect();
                con.read(adapt, nDes);
                // Only "true", in any letter case, makes an input; every other value makes an
                // output. A null "isInput" value throws here.
                if (inp.compareToIgnoreCase("true") == 0) {
                    addInput(con);
                } else {
                    addOutput(con);
                }
                //  2.2 für das Pipelinedefinitonselement
            } else if (piName != null) {
                //  2.2.1 Besorge eine neue DMCPipelineDef
                DMCPipelinedefinition def = new DMCPipelinedefinition();
                //  2.2.2 und lies die Definition ein
                def.readFromDmc(adapt, nDes, stoObj);
                //  2.2.3 und assoziiere sie der Pipe
                setSubPipeline(def);
            }
        } //for
        // 3. Verbinde die pipeCon mit den Elementen dieser neuen Pipeobjektdefinition.
        // 3.1 Inputs
        for (int i = 0; i < inputs.size(); i++) {
            // Binding runs only after the whole loop, because the pipeline-definition object may
            // come after the connectors. Def must hold a DMCPipelinedefinition at this point, or
            // the cast or the lookup fails.
            DMCPipeConnect con = (DMCPipeConnect) inputs.get(i);
            String PeDes = con.getEleId();
            // zu PeDes gehörendes Element der SubPipe
            DMCPipelinedefinition DEF = (DMCPipelinedefinition) Def;
            PipelineElement CoEle = (PipelineElement) DEF.getIdObj(PeDes);
            con.setElement(CoEle);
        }
        // 3.2 Outputs
        for (int i = 0; i < outputs.size(); i++) {
            DMCPipeConnect con = (DMCPipeConnect) outputs.get(i);
            String PeDes = con.getEleId();
            // zu PeDes gehörendes Element der SubPipe
            DMCPipelinedefinition DEF = (DMCPipelinedefinition) Def;
            PipelineElement CoEle = (PipelineElement) DEF.getIdObj(PeDes);
            con.setElement(CoEle);
        }
    }//readfromDMC

    /**
     * Methode liest alle MetaDaten dieser SubPipeDefinition
     * @param adapt - aktueller LLIO-Adapter
     * @throws Exception
     */
    public void readIntro(LLIOcommon adapt) throws Exception {
        // Name der SubPipe
        sPname = DMCUtils.dmcGetMetaValue(adapt, descriptor, "SubPipeName");
        
        // If a key is missing, the corresponding field takes whatever DMCUtils.dmcGetMetaValue
        // returns for it.
        description = DMCUtils.dmcGetMetaValue(adapt, descriptor, "SubPipeDescr");
        Documentation = DMCUtils.dmcGetMetaValue(adapt, descriptor, "SubPipeDoc");
    } //readIntro
    
    /**
     * Liest die Parameterdaten dieser SubPipe - Definition
     * @param adapt
     */
    public void readParameters(LLIOcommon adapt) {
        // Keys are read as Param_0, Param_1, and so on, stopping at the first missing one. For
        // example, with Param_0, Param_1 and Param_3 present, two parameters are read and Param_3
        // is never reached. Any exception ends the loop silently and keeps the parameters already
        // added.
        try {
            int i = 0;
            String wert = "";
            while (wert != null) {
                String ParKey = new StringBuffer("Param_").append(Integer.toString(i)).toString();
                wert = DMCUtils.dmcGetMetaValue(adapt, descriptor, ParKey);
                i++;
                if (wert != null) {
                    DMCParameter par = new DMCParameter();
                    par.setName(wert);
                    par.read(descriptor, adapt);
                    parameters.add(par);
                }
            }
        } catch (Exception e) {
        }
    } // readParameter

    /**
     * Erlaubt das Entfernen eines Input PipeConnectors
     * @param inp
     * @return Position des eliminierten inputs
     */
    public int removeInput(PipeConnect inp) {
        // indexOf compares by equals and removes only the first match. The return value is -1 when
        // the connector is absent, and the list is then unchanged.
        int erg = inputs.indexOf(inp);
        if (erg != -1)
            inputs.remove(erg);
        return erg;
    }

    /**
     * Gestattet die Entfernung n-Inputelements
     * @param nu
     * @return - entferntes Inputobjekt
     */
    public PipeConnect removeInput(int nu) {
        // Vector.remove throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
        PipeConnect erg = (PipeConnect) inputs.remove(nu);
        return erg;
    }//removeInput

    /**
     * Erlaubt das Entfernen eines Output PipeConnectors
     * @param out
     * @return ErgebnisWert
     */
    public int removeOutput(PipeConnect out) {
        int erg = outputs.indexOf(out);
        if (erg != -1)
            outputs.remove(erg);
        return erg;
    }

    /**
     * Gestattet die Entfernung n-Outputelements
     * @param nu
     * @return - entferntes Outputobjekt
     */
    public PipeConnect removeOutput(int nu) {
        PipeConnect erg = (PipeConnect) outputs.remove(nu);
        return erg;
    }//removeOutput

    /**
     * Gestattet das Entfernen eines Parameters
     * @param pa zu entfernender Parameter
     * @return position des entferneten Parameters
     */
    public int removeParameter(Parameter pa) {
        int erg = parameters.indexOf(pa);
        if (erg != -1)
            parameters.remove(erg);
        return erg;
    }

    /**
     * Entfernt einen Parameter 
     * @param i Position des zu eliminierenden Parameters
     * @return entfernter Parameter
     */
    public Parameter removeParameter(int i) {
        Parameter erg = (Parameter) parameters.remove(i);
        return erg;
    }

    /**
     * Speichert eine SubPipeline Definition in einem Descriptor des LLIO.
     * @param adapt - der aktuell eingesetzte LLIO Adapter
     * @param stoObj - das aktuelle Storagehandle
     * @throws Exception wird weitergereicht
     */
    public void save(LLIOcommon adapt, Object stoObj) throws Exception {
        // This local GesName shadows the field and is derived from url, so url must be set before
        // saving. The GesName field is left untouched.
        String GesName = DMCUtils.Comb(url, -1);
        // jetzt soll ein neuer Deskriptor geöffnet werden
        Object des = adapt.dmcOpenNewObject(stoObj, "proc.PSubDef", GesName);
        //	SetDeskriptor
        descriptor = des;
        //   Das Pipelinedefinitionselement wird nun direkt behandelt.
        DMCPipelinedefinition DDef = (DMCPipelinedefinition) Def;
        // Def is not saved here; only its existing descriptor is attached. Def must therefore be a
        // DMCPipelinedefinition that already has a descriptor.
        adapt.dmcAddMetaDataObject(des, DDef.getDescriptor());
        // Attribute speichern
        saveIntro(adapt);
        // Interface erzeugen
        saveInterface(adapt, stoObj);
    } //save

    /**
     * Speichert alle Interface-Informationen dieser SubPipe
     * @param adapt - der aktuelle LLIO Adapter
     * @param stoObj - das aktuell angesprochene LLIO Storage
     * @throws Exception wird weitergereicht
     */
    public void saveInterface(LLIOcommon adapt, Object stoObj) throws Exception {
        // 1.Parameter
        for (int i = 0; i < parameters.size(); i++) {
            DMCParameter Par = (DMCParameter) parameters.get(i);
            // The list position i is passed along with the name, so the saved order follows the
            // current parameter order.
            Par.saveToDmc(adapt, i, descriptor, Par.getName(), stoObj);
        }
        // hänge in jedem Durchgang das nun persistente PipeConnect Object ein.
        // 2. Inputs
        for (int i = 0; i < inputs.size(); i++) {
            DMCPipeConnect inp = (DMCPipeConnect) inputs.get(i);
            // true marks an input and false marks an output. A null result means nothing is
            // attached for that connector.
            Object des = inp.save(adapt, stoObj, url, true);
            //hänge ein
            if (des != null) {
                adapt.dmcAddMetaDataObject(descriptor, des);
            }
        }
        // 3. Outputs
        for (int i = 0; i < outputs.size(); i++) {
            DMCPipeConnect out = (DMCPipeConnect) outputs.get(i);
            Object des = out.save(adapt, stoObj, url, false);
            if (des != null) {
                // hänge ein
                adapt.dmcAddMetaDataObject(descriptor, des);
            }
        }
    } //saveInterface

    /**
     * Speichert verschiedene Attribute der SubPipe 
     * @param adapt - der zu benutzende LLIO Adapter
     * @throws Exception wird weitergereicht
     */
    public void saveIntro(LLIOcommon adapt) throws Exception {
        // Name der SubPipe
        adapt.dmcSetMetaValue(descriptor, "SubPipeName", sPname, DMCUtils.getStringCons(adapt));
        // Beschreibung der SubPipe
        DMCUtils.setMetaData(adapt, descriptor, "SubPipeDescr", description, "no Description");
        // Dokumentationsangaben zur SubPipe
        DMCUtils.setMetaData(adapt, descriptor, "SubPipeDoc", Documentation, "noDocumentation");
    }//saveIntro

    /**
     * Registriert eine kurze Kommentierung dieser SubPipe
     * @param wert Kommentar
     */
    public void setDescription(String wert) {
        description = wert;
    } // setDescription

    /**
     * Registriert den zur Persistierung benutzen Deskriptor.
     * @param descriptor - der aktuelle Deskriptor entw. new oder persistent
     * @param defi - die DMCPipelineDefinition dieser SubPipe
     */
    public void setDescriptor(Object descriptor, DMCPipelinedefinition defi) {
        // The descriptor is stored even when defi is null. Only a non-null defi registers this
        // object under that descriptor.
        this.descriptor = descriptor;
        Defi = defi;
        if (Defi != null) {
            Defi.addObjekt(descriptor, this);
        }
    } //setDescriptor

    /**
     * URL für die Dokumentation zu dieser Pipeline
     * @param url
     */
    public void setDocumentation(String url) {
        Documentation = url;
    } // setDocumentation

    /**
     * Vergibt einen Namen f&uuml;r die SubPipe
     * @param s Name der SubPipeDef
     */
    public void setSPName(String s) {
        sPname = s;
    } // setSPName

    /**
     * Definiert, ob diese SubPipe streamingf&auml;hig ist
     * @param stream true f&uuml;r Streamingf&auml;hig
     */
    public void setStreaming(boolean stream) {
        this.stream = stream;
    } // setStreaming
    
    /**
     * Setzt die Definition dieser SubPipe
     * @param sp deren Definition
     */
    public void setSubPipeline(Pipelinedefinition sp) {
        Def = sp;
    }//setSubPipeline

    /**
     * Weist diesem Objekt einen URL zu
     * @param url URL dieser SubPipeDef
     */
    public void setUrl(String url) {
        this.url = url;
    }

    //Code für die Versionsunterstützung
    /**
    * beschafft den EinzelElementnamen des Objektes.
    * 
    * @return lesbarer Name des uniObjects
    */
    public String getGesName() {
        return GesName;
    }//getGesName

    /**
    *  belegt den EinzelElementnamen des Objektes.
    * 
    * @param gesName lesbarer Name des uniObjects
    */
    public void setGesName(String gesName) {
        GesName = gesName;
    }//setGesName

    /**
    * beschafft die aktuelle Objektversion
    * 
    * @return String Objektversion
    */
    public String getObVers() {
        return ObVers;
    } // getObVers

    /**
     * belegt die aktuelle Objektversion
     * 
     * @param obVers aktuelle Objektversion
     */
    public void setObVers(String obVers) {
        ObVers = obVers;
    } // setObVers

} //DMCSubPipelineDef
