/*
 * Represents a processing module inside a pipeline and writes it as XML. Beyond the element data
 * it inherits, it holds a module definition, a version, scheduler values (CPU count, CPU time,
 * memory size and node count, which starts at 1) and a run-locally flag, and copyTo passes all of
 * these to another PipelineModule. saveToFile emits one PipelineElement tag and then calls
 * saveInputs, saveOutputs and saveParameters in that order, so inputs and outputs sit inside an
 * Interface tag and parameters follow it. Connections and the module definition are written as
 * positions in vectors the caller supplies, so the written numbers only have meaning against the
 * order of those vectors.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;

public class XmlPipelineModule extends XmlPipelineElement implements PipelineModule {
	
	private static final long serialVersionUID = -7709580711253230564L;
    
    /**
     * The module definition, which saveToFile writes as its position in the mods vector rather
     * than by content.
     */
    private Module ModuleType;
	private int CPUnum, CPUtime, MemSize;
	private int NodeNum = 1;
	
	//This describes the version of the module to be used.
	private String version;
	
	private boolean local;
	
	public XmlPipelineModule() {
		// Marks the element as a module; getIsModule reads this flag back, for example when a
		// configuration writes its isMod attribute.
		setIsModule(true);
	}
    
	/**
	 * The cast comes before super.copyTo, so a target that is not a PipelineModule throws
	 * ClassCastException before anything is copied. Beyond the base fields, the version, the
	 * module definition and the scheduler parameters are copied here.
	 */
	public void copyTo(PipelineElement tar) {
	    PipelineModule Tar = (PipelineModule) tar;
		super.copyTo(tar);
		Tar.setversion(version);
		Tar.setModuleDef(ModuleType);
		Tar.setCPUnum(CPUnum);
		Tar.setCPUtime(CPUtime);
		Tar.setMemSize(MemSize);
		Tar.setNodeNum(NodeNum);
		Tar.setRunLocal(local);
	}
	
	public int getCPUnum() {
		return CPUnum;
	}

	public int getCPUtime() {
		return CPUtime;
	}

	public int getMemSize() {
		return MemSize;
	}

	public Module getModuleDef() {
		return ModuleType;
	}

	public Module getNewModDef() {
		return new ModuleDefXML();
	}
	
	public Module getNewModDef(Module def) {
	    // The cast throws ClassCastException unless def is a ModuleDefBase, and a new definition
	    // object is built from it.
	    ModuleDefBase Def = (ModuleDefBase) def;
		return new ModuleDefXML(Def);
	}

	public int getNodeNum() {
		return NodeNum;
	}

	public Enumeration getParametersWithAddName(boolean change) {
		// The flag has no effect here, and the plain parameter enumeration is returned either way.
		return getParameters();
	}

	public String getversion() {
		return version;
	}

	public void saveInputs(XmlPipeWriter writer, APipelineBasic pipe,
			Vector conn) throws IOException {
		Connection con;
		int ind;
		Enumeration Inp = getInputs();
		writer.startTag("Inputs");
		while (Inp.hasMoreElements()) {
			con = (Connection) Inp.nextElement();
			// Counts the connections in the chain by following former connections back to the
			// first one. Example: an input reached through c3, whose former is c2, whose former is
			// c1, gives subIndex 3 and Index equal to the position of c1 in conn.
			int i = 1;
			while (con.getFormerConnection() != null) {
				i++;
				con = con.getFormerConnection();
			}
			// indexOf gives -1 when the first connection of the chain is not in conn, and that -1
			// is written as Index.
			ind = conn.indexOf(con);
			String index = Integer.toString(i);
			writer.startTag("Input");
			writer.attribute("Index", String.valueOf(ind));
			writer.attribute("subIndex", index);
			writer.endTag();
		}
		writer.endTag();
	}

	public void saveOutputs(XmlPipeWriter writer, APipelineBasic pipe,
			Vector conn) throws IOException {
		Connection con;
		int ind;
		Enumeration Out = getOutputs();
		writer.startTag("Outputs");
		while (Out.hasMoreElements()) {
			con = (Connection) Out.nextElement();
			// Unlike inputs, outputs are looked up directly without following former connections,
			// and -1 is written if the connection is not in conn.
			ind = conn.indexOf(con);
			writer.startTag("Output");
			writer.attribute("Index", String.valueOf(ind));
			writer.endTag();
		}
		writer.endTag();
	}

	public void saveParameters(XmlPipeWriter writer) throws IOException {
		Parameter elpa;
		String typp, grupp, fix, xgrp, xcnu, minval, maxval, connec;
		writer.startTag("Parameters");
		Enumeration Paras = getParameters();
		while (Paras.hasMoreElements()) {
			elpa = (Parameter) Paras.nextElement();
			typp = Integer.toString(elpa.getTyp());
			grupp = Integer.toString(elpa.getGroup());
			fix = String.valueOf(elpa.getDefined());
			xgrp = String.valueOf(elpa.getXORGroup());
			xcnu = String.valueOf(elpa.getXORCase());
			connec = String.valueOf(elpa.getConnected());

			minval = elpa.getMinVal();
			maxval = elpa.getMaxVal();
			writer.startTag("Parameter");
			writer.attribute("name", elpa.getName());
			writer.attribute("value", elpa.getValue());
			writer.attribute("type", typp);
			writer.attribute("group", grupp);
			writer.attribute("fixed", fix);
			writer.attribute("XORGroup", xgrp);
			writer.attribute("XORCase", xcnu);
			writer.attribute("Connected", connec);
			// MinVal and MaxVal are left out entirely when the parameter has no bound, while every
			// other attribute is always written.
			if (minval != null)
				writer.attribute("MinVal", minval);
			if (maxval != null)
				writer.attribute("MaxVal", maxval);
			writer.endTag();
		}
		writer.endTag();
	}

	public void saveToFile(XmlPipeWriter writer, Vector mods, Vector subs,
			APipelineBasic pipe, Vector conn, boolean saveGraphics,
			String editVers) throws IOException {
		int num;
		String cpuNum, cpuTime, memSize, typ, nodeNum, runLoc;

		writer.startTag("PipelineElement");
		writer.attribute("IsMod", "true");
		writer.attribute("name", getPEName());
		// type is the position of the definition in mods, or -1 when it is not listed there.
		num = mods.indexOf(ModuleType);
		typ = Integer.toString(num);
		writer.attribute("type", typ);
		cpuNum = Integer.toString(CPUnum);
		nodeNum = Integer.toString(NodeNum);
		cpuTime = Integer.toString(CPUtime);
		memSize = Integer.toString(MemSize);
		runLoc = Boolean.toString(local);
		writer.attribute("CPUnum", cpuNum);
		writer.attribute("CPUtime", cpuTime);
		writer.attribute("MemSize", memSize);
		writer.attribute("NodeNum", nodeNum);
		writer.attribute("runLocal", runLoc);

		String LEFT = String.valueOf(getLeftBorder());
		String RIGHT = String.valueOf(getRightBorder());
		String TOP = String.valueOf(getTopBorder());
		String BOTTOM = String.valueOf(getBottomBorder());
		// The borders are read every time, but the coordinates tag is only written when graphics
		// are requested.
		if (saveGraphics) {
			writer.startTag("coordinates");
			writer.attribute("left", LEFT);
			writer.attribute("right", RIGHT);
			writer.attribute("top", TOP);
			writer.attribute("bottom", BOTTOM);
			writer.endTag();
		}
		writer.startTag("Interface");
		saveInputs(writer, pipe, conn);
		saveOutputs(writer, pipe, conn);
		writer.endTag();

		saveParameters(writer);
		// Closes the PipelineElement tag opened at the top, so the Interface and Parameters tags
		// end up nested inside it.
		writer.endTag();
	}

	public void setCPUnum(int num) {
		CPUnum = num;
	}

	public void setCPUtime(int num) {
		CPUtime = num;
	}

	public void setMemSize(int num) {
		MemSize = num;
	}

	public void setModuleDef(Module s) {
		ModuleType = s;
	}

	public void setNodeNum(int num) {
		NodeNum = num;
	}

	public void setversion(String vers) {
		version = vers;
	}

    public boolean runLocal() {
        return local;
    }

    public void setRunLocal(boolean local) {
        this.local = local;
    }
}
