/*
 * Holds the settings that one run applies to a pipeline definition: replacement parameters keyed
 * by the definition's parameters, file paths keyed by input and output connections, extra
 * parameters, and per-module vectors of scheduler values. Callers fill these tables through the
 * add methods or through readConfig, which hands this object to an XmlConfParser. saveConfigToFile
 * writes everything as one XML document and turns connections into positions in the definition's
 * connection enumeration. save copies the tables into a DMCPipelineconfiguration and keeps the
 * result as the descriptor. saveConfigToFile reads PipeDef directly, so the definition must be set
 * before calling it.
 */
package planck.processcoord.basics.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmc.DMCPipelineconfiguration;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;

public class XmlPipelineconfiguration implements Pipelineconfiguration, Serializable {

    private static final long serialVersionUID = 4098941320370079689L;
    
    // Hashtable mit den Parametern, die veraendert werden. Die Keys sind die
    // Originalparameter
    protected Hashtable Parameters = new Hashtable();

    // Hashtable mit den veraenderten Inputs. Zugeordnet wird der String
    // angegebene Pfad
    protected Hashtable Inputs = new Hashtable();

    // Hashtable mit den veraenderten Outputs. Zugeordnet wird der String
    // angegebene Pfad
    protected Hashtable Outputs = new Hashtable();
    
    
    // Genutztes Pipelinedefinition
    protected Pipelinedefinition PipeDef;

    // Eigener Pfad
    protected String ownPath, path;

    // zusaetzlich hinzuzufuegende Parameter
    protected Vector addParas = new Vector();
    
    // collection of needed scheduler parameter which do not belong to the
    // module definition itself
    // Vector entries consists of:
    //      Integer cpuNum      = (Integer) vals.get(0);
    //      Integer cpuTime     = (Integer) vals.get(1);
    //      Integer memSize     = (Integer) vals.get(2);
    //      Integer nodeNum     = (Integer) vals.get(3);
    //      String  nodeClass    (String) vals.get(4)
    protected Hashtable schedParas = new Hashtable();

    // the DMC object this configuration was last saved as
    protected transient Object descriptor;
    
    /**
     * These extras are kept apart from the Parameters table, and they are not cleared by clearAll,
     * not written by the XML savers and not carried over by copyTo or save.
     */
    public void addAdditionalParameter (Parameter para)
    {
        addParas.add(para);
    }
    
    public void addInput(String source, Connection inpCon) {
        // Hashtable rejects null keys and values, so a null source or connection throws
        // NullPointerException here, whereas addParameter skips nulls silently.
        Inputs.put(inpCon, source);
    }

    public void addOutput(String target, Connection outCon) {
        Outputs.put(outCon, target);
    }

    public void addParameter(Parameter PaSo, Parameter PaTa) {
        if (PaSo != null && PaTa != null) {
            Parameters.put(PaSo, PaTa);
        }
    }

    public Vector getAddParameters()
    {
        return addParas;
    }

    public void addSchedParas(PipelineModule mod, Vector parameters)
    {
        // A null module or vector is skipped, and a second call for the same module replaces its
        // vector.
        if (mod != null && parameters != null)
            schedParas.put(mod, parameters);
    }
    
    public Vector getSchdParas(PipelineModule mod)
    {
        return (Vector) schedParas.get(mod);
    }
    
    public Enumeration getAllSchedParaKeys()
    {
        return schedParas.keys();
    }
    
    
    public void clearAll() {
        // Only the three tables and the definition path are reset. Additional parameters,
        // scheduler values, the name, the definition and the descriptor survive, so a reload keeps
        // them.
        Parameters.clear();
        Inputs.clear();
        Outputs.clear();
        path = null;
    }

    public Object getDescriptor() {
        return descriptor;
    }

    /**
     * Saves a copy of this configuration in the DMC. Its definition must be stored there. The
     * paths and scheduler values stay keyed by the definition's own connections and modules,
     * by which the DMC form numbers and names them.
     */
    public Object save(LLIOcommon adapt, Object stoObj, String gesName) throws Exception {
        DMCPipelineconfiguration conf = new DMCPipelineconfiguration();
        conf.setPipelineDefinition(PipeDef);
        for (Enumeration en = Parameters.keys(); en.hasMoreElements();) {
            Parameter par = (Parameter) en.nextElement();
            // Each key is copied through the factory of the DMC configuration and tied to the
            // pipeline element of the original, while its replacement value is passed on
            // unchanged.
            Parameter copy = conf.getNewParameter(par);
            copy.setPipelineElement(par.getPipelineElement());
            conf.addParameter(copy, (Parameter) Parameters.get(par));
        }
        // Inputs and outputs are added with the same connection keys and path strings, not with
        // copies.
        conf.getInputs().putAll(Inputs);
        conf.getOutputs().putAll(Outputs);
        for (Enumeration en = schedParas.keys(); en.hasMoreElements();) {
            PipelineModule mod = (PipelineModule) en.nextElement();
            conf.addSchedParas(mod, (Vector) schedParas.get(mod));
        }
        // Storing the result lets getDescriptor return what this configuration was last saved as;
        // because the field is transient, it is lost on serialization.
        return descriptor = conf.save(adapt, stoObj, gesName);
    }

    public void copyTo(Pipelineconfiguration tar) {
        Parameter parAlt, parNeu;
        Parameter tarP;
        Connection inpAlt, outAlt, inpNeu, outNeu;
        String tarI,sorO;

        Enumeration pars = Parameters.keys();
        while (pars.hasMoreElements()) {
            parAlt = (Parameter) pars.nextElement();
            tarP = (Parameter) Parameters.get(parAlt);
            // Each key gets a fresh copy made by the target, but the replacement parameters are
            // shared between both configurations.
            parNeu = tar.getNewParameter(parAlt);
            tar.addParameter(parNeu, tarP);
        }

        Enumeration inps = Inputs.keys();
        while (inps.hasMoreElements()) {
            inpAlt = (Connection) inps.nextElement();
            tarI = (String) Inputs.get(inpAlt);
            // Connections are copied as XmlConnection objects by this class, whatever type the
            // target uses, and scheduler values and additional parameters are not carried over.
            inpNeu = getNewConnection(inpAlt);
            tar.addInput(tarI, inpNeu);
        }

        Enumeration outs = Outputs.keys();
        while (outs.hasMoreElements()) {
            outAlt = (Connection) outs.nextElement();
            sorO = (String) Outputs.get(outAlt);
            outNeu = getNewConnection(outAlt);
            tar.addOutput(sorO, outNeu);
        }

    }

    public Hashtable getInputs() {
        return Inputs;
	}

    public String getName() {
        return ownPath;
	}

    public void setName(String name)
    {
        ownPath = name;
	}

    public Connection getNewConnection(Connection con) {
        Connection erg = new XmlConnection();
        con.copyTo(erg);
        return erg;
	}

    public Parameter getNewParameter(Parameter par) {
        return new XmlParameter(par);
	}

    public Hashtable getOutputs() {
        return Outputs;
	}

    public Parameter getParameter(Parameter PaSo) {
        Parameter erg;
        erg = (Parameter) Parameters.get(PaSo);
        return erg;
	}

    public Hashtable getParameters() {
        return Parameters;
	}

    public String getPath() {
        return path;
	}

    public void setPath(String path) {
        this.path = path;
	}

    public Pipelinedefinition getPipelineDefinition() {
        return PipeDef;
	}

    public void setPipelineDefinition(Pipelinedefinition PD) {
        PipeDef = PD;
	}

    public boolean readConfig(File file) {
        clearAll();
        boolean erg = true;
        FileReader reader;
        // The parser fills this object as it reads. On IOException false is returned and the name
        // is not updated, while any other exception reaches the caller.
        try {
            reader = new FileReader(file);
            XmlConfParser pars = new XmlConfParser(reader, this);
            Parameters.clear();
            Inputs.clear();
            Outputs.clear();
            pars.readConfig();
            // The name becomes the absolute file path and is set only after parsing succeeds.
            setName(file.getAbsolutePath());
        }
        catch (IOException ee) {
            erg = false;
        }
        return erg;
    }
    
    
    public static void readFromXML(XmlPipelineconfiguration conf, String path) throws IOException
    {
        // Follows the same reading steps as readConfig, but IOException reaches the caller, and
        // the name is set to the path exactly as given rather than made absolute.
        conf.clearAll();
        FileReader reader = new FileReader(path);
        XmlConfParser pars = new XmlConfParser(reader, conf);
        conf.Parameters.clear();
        conf.Inputs.clear();
        conf.Outputs.clear();
        pars.readConfig();
        conf.setName(path);
    }
    
	public void saveConfigDatas(XmlPipeWriter writer) throws IOException {
		String path, typ, Ind, conName, inpName, outName, sorMod, tarMod, isDir;
		int ind;
		// The connection attributes refer to positions in this vector, which follow the order in
		// which the definition enumerates its connections.
		Vector Conn = new Vector();
		Connection con, ccon;
		Enumeration cons = PipeDef.getConnections();
		while (cons.hasMoreElements()) {
			Conn.add(cons.nextElement());
		}
		// Hashtable keys come in no fixed order, so the order of the Input elements is not fixed
		// either.
		Enumeration inps = Inputs.keys();
		writer.startTag("Inputs");

		while (inps.hasMoreElements()) {
			con = (Connection) inps.nextElement();
			path = (String) Inputs.get(con);
			// An input connection is looked up as it is, and -1 is written if it is not one of the
			// definition's connections.
			ind = Conn.indexOf(con);
			typ = Integer.toString(con.getDataType());
			Ind = Integer.toString(ind);
			inpName = con.getTarInpName();
			conName = con.getCoName();
			isDir = Boolean.toString(con.getDirectValue());

			// element falls back to an empty string when the connection has no target or the
			// target has no name.
			tarMod = "";
			PipelineElement tar = con.getTargetElement();
			if (tar != null) {
				String temp = tar.getPEName();
				if (temp != null)
					tarMod = temp;
			}

			writer.startTag("Input");
			writer.attribute("connection", Ind);
			writer.attribute("conName", conName);
			writer.attribute("inpName", inpName);
			writer.attribute("DataTyp", typ);
			writer.attribute("Path", path);
			writer.attribute("dirVal", isDir);
			writer.attribute("element", tarMod);
			writer.endTag();
		}
		writer.endTag();

		Enumeration outs = Outputs.keys();

		writer.startTag("Outputs");
		while (outs.hasMoreElements()) {
			con = (Connection) outs.nextElement();
			path = (String) Outputs.get(con);
			ccon = con;
			ind = -1;
			// walk back through former connections until one is part of the definition
			while (ccon != null && ind == -1) {
				ind = Conn.indexOf(ccon);
				if (ind == -1) {
					ccon = ccon.getFormerConnection();
				}
			}
			typ = Integer.toString(con.getDataType());
			Ind = Integer.toString(ind);
			outName = con.getSorOutName();
			conName = con.getCoName();
			// Example: if the output's connection is not in the definition but its former
			// connection sits at position 2, Index is 2 and conName comes from that former
			// connection. If no connection in the chain matches, ccon ends as null, Index is -1
			// and the output's own name is kept.
			if (ccon != null) {
				conName = ccon.getCoName();
			}
			sorMod = "";
			PipelineElement sor = con.getSourceElement();
			if (sor != null) {
				String temp = sor.getPEName();
				if (temp != null)
					sorMod = temp;
			}

			writer.startTag("Output");
			writer.attribute("connection", Ind);
			writer.attribute("conName", conName);
			writer.attribute("outName", outName);
			writer.attribute("DataTyp", typ);
			writer.attribute("Path", path);
			writer.attribute("element", sorMod);
			writer.endTag();
		}
		writer.endTag();
	}

	private void saveConfigPara(XmlPipeWriter writer, Parameter Par)
			throws IOException {
		String PiEle, name, isMod;
		// The referenced parameter comes from the parameter itself, or else from its replacement
		// in Parameters, and it supplies the pipeline element when Par has none. One of the two
		// must provide an element before getPEName is called.
		Parameter test = Par.getParameter();
		if (test == null) {
			test = (Parameter) Parameters.get(Par);
		}
		writer.startTag("ConfParameter");
		name = Par.getName();
		writer.attribute("name", name);
		PipelineElement PiEl = Par.getPipelineElement();
		if (PiEl == null) {
			PiEl = test.getPipelineElement();
		}
		PiEle = PiEl.getPEName();
		writer.attribute("element", PiEle);
		// isMod comes from the element's module flag, which XmlPipelineModule sets to true on
		// construction.
		isMod = String.valueOf(PiEl.getIsModule());
		writer.attribute("isMod", isMod);
		writer.attribute("value", Par.getValue());
		writer.endTag();
	}

	public void saveConfigParas(XmlPipeWriter writer) throws IOException {

		Parameter Par;
		Enumeration Pars = Parameters.keys();
		writer.startTag("Parameters");
		while (Pars.hasMoreElements()) {
			Par = (Parameter) Pars.nextElement();
			saveConfigPara(writer, Par);
		}
		writer.endTag();
	}

	public void saveConfigToFile(XmlPipeWriter writer, String editVers)
			throws IOException {

		Long ID;
		String ident;
		// The declaration and DOCTYPE are written raw before any tag, so they must be the first
		// output to the writer.
		writer.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writer
				.writeRaw("<!DOCTYPE PipelieneDefinition SYSTEM \"file:pipeconf.dtd\" >");
		writer.startTag("Pipelineconfiguration");
		writer.attribute("configuratorVersion", editVers);
		writer.startTag("Pipelinedefinition");
		writer.attribute("Path", path);
		ID = new Long(PipeDef.getIdent());
		// PipeID is computed from the definition by DMCUtils, so PipeDef must be set at this
		// point.
		ID = new Long(DMCUtils.calcDefinitionIdent(PipeDef));
		ident = ID.toString();
		writer.attribute("PipeID", ident);
		writer.endTag();

        // The sections are written in a fixed order: the definition reference, then scheduler
        // values, then parameters, then input and output paths.
        saveSchedParameterToFile(writer);
        
		saveConfigParas(writer);
		saveConfigDatas(writer);
		writer.endTag();
		// Closes the writer once the root tag is ended, so one writer serves exactly one document.
		writer.close();
	}
    
    public void saveSchedParameterToFile(XmlPipeWriter writer) throws IOException
    {
        // The keys are modules, so each entry is identified in the output by the module's element
        // name and not by a connection position.
        Enumeration it = schedParas.keys();
        writer.startTag("SchedulerParameter");
        while (it.hasMoreElements())
        {
            PipelineModule mod = (PipelineModule)it.nextElement();
            Vector vals = (Vector) schedParas.get(mod);
            
            // Each vals vector must hold Integers at 0 to 3; an entry at 4 is optional. If entry 4
            // is a non-empty String, it prefixes the name with an underscore: class x and module m
            // give ModuleName x_m. If there is no entry 4, or it is not a String, no prefix is added.
            Integer cpuNum      = (Integer) vals.get(0);
            Integer cpuTime     = (Integer) vals.get(1);
            Integer memSize     = (Integer) vals.get(2);
            Integer nodeNum     = (Integer) vals.get(3);
            String  nodeClass   = "";
            try {
                nodeClass = (String) vals.get(4);
                if (nodeClass != null && !nodeClass.equals(""))
                    nodeClass += "_";
            }
            catch (ClassCastException | ArrayIndexOutOfBoundsException ex)
            {
                
            }
            writer.startTag("module");
            // ModuleName joins the optional node-class prefix to the module's element name. The
            // scheduler values come only from the vector, not from the module's own fields.
            writer.attribute("ModuleName", nodeClass+mod.getPEName());
            writer.attribute("CPUnum", cpuNum.toString());
            writer.attribute("CPUtime", cpuTime.toString());
            writer.attribute("MemSize", memSize.toString());
            writer.attribute("NodeNum", nodeNum.toString());
            writer.endTag();
            
        }
        
        writer.endTag();
    }

}
