/*
 * Stores an example pipeline in the DMC and reads it back. It reads a pipeline definition and its
 * configuration from XML in a folder (the first argument, else "examples"). It saves the
 * definition, the configuration and the module definition of element camb_0. Each is then loaded
 * again by the object name the DMC gave it and printed to standard output. The definition and
 * configuration go through one open store inside one transaction; the module definition is saved
 * afterwards by ModuleDefDMC, given only the host. The print overloads descend into sub-pipelines,
 * configuration hashtables and module enumerations.
 */
package planck.processcoord.basics.dmc;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.WindowConstants;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlPipelineModule;
import planck.processcoord.basics.xml.XmlPipelineconfiguration;
import planck.processcoord.basics.xml.XmlPipelinedefinition;

/**
 * Stores the example pipeline of the given folder (sim.pdef.xml, sim.pconf.xml) in the DMC named
 * by -Dplanck.idis.llio, loads the definition, the configuration and the module definition of
 * camb_0 back by their ids and prints them; then shows the stored definition's meta values.
 */
public class DMCExample {

	public static void main(String[] args) throws Exception {
		// The absolute folder becomes the only entry of preference path.akt before any file is
		// read; the host for every later DMC call comes from preference dmc.database.host.
		File dir = new File(args.length > 0 ? args[0] : "examples").getAbsoluteFile();
		PreferenceManager.setArray(null, "path.akt", new String[] {dir.getPath()});
		String db = PreferenceManager.getString(null, "dmc.database.host");

		XmlPipelinedefinition xmlDef = new XmlPipelinedefinition();
		XmlPipelinedefinition.readFromXml(xmlDef, new File(dir, "sim.pdef.xml").getPath());
		XmlPipelineconfiguration xmlConf = new XmlPipelineconfiguration();
		// setPiName runs after readFromXml, so "sim" replaces any name the XML gave. The
		// definition is attached before readFromXML fills the configuration.
		xmlDef.setPiName("sim");
		xmlConf.setPipelineDefinition(xmlDef);
		XmlPipelineconfiguration.readFromXML(xmlConf, new File(dir, "sim.pconf.xml").getPath());

		// store: the definition as a DMC copy, the configuration, the module definition of camb_0
		LLIOcommon adapt = LLIOFactory.getClient();
		// The object initLLIO returns is used twice: to open the stores here, and at the end to
		// hand to the viewer window.
		Object iniObj = LLIOFactory.initLLIO(adapt, db, Utils.sSessionId);
		Object stoObj = adapt.dmcOpenStores(iniObj);
		// The definition and the configuration are saved between this begin and the commit below;
		// nothing else shares the transaction.
		adapt.dmcBeginTransaction(stoObj);
		DMCPipelinedefinition def = new DMCPipelinedefinition();
		xmlDef.copyTo(def);
		// The ident is set explicitly after copyTo, so the DMC copy carries the XML definition's
		// ident whatever copyTo copies.
		def.setIdent(xmlDef.getIdent());
		def.save(adapt, stoObj);
		String defId = DMCUtils.dmcGetObjectName(adapt, def.getDescriptor());
		// The configuration is saved under the name of the DMC copy. The descriptor save returns
		// is turned into the id used for loading it back.
		String confId = DMCUtils.dmcGetObjectName(adapt, xmlConf.save(adapt, stoObj, def.getPiName()));
		adapt.dmcCommitTransaction(stoObj);
		// If no element named camb_0 exists, the lookup gives null and the cast passes; the
		// failure then comes as a NullPointerException at getModuleDef. An element of another
		// class fails the cast.
		XmlPipelineModule camb = (XmlPipelineModule) DMCUtils.getPipelineElement(xmlDef, "camb_0");
		// This save runs after the commit and opens its own access from the host alone, outside
		// the transaction above.
		Object modDes = new ModuleDefDMC(camb.getModuleDef()).save(db);
		String modId = DMCUtils.dmcGetObjectName(adapt, modDes);

		// load each back by its id
		DMCPipelinedefinition defBack = new DMCPipelinedefinition();
		DMCPipelinedefinition.loadFromDMC(defBack, defId);
		System.out.println("definition " + defId);
		print(defBack, "  ");
		DMCPipelineconfiguration confBack = new DMCPipelineconfiguration();
		// confBack is tied to the loaded definition before loadFromDMC, the same order as for the
		// XML pair above.
		confBack.setPipelineDefinition(defBack);
		DMCPipelineconfiguration.loadFromDMC(confBack, confId);
		System.out.println("configuration " + confId);
		print(confBack);
		ModuleDefDMC modBack = new ModuleDefDMC();
		modBack.read(modId, db);
		System.out.println("module definition " + modId);
		print(modBack);

		// Creating a window in a headless environment would throw, so without a display the run
		// ends after printing.
		if (!GraphicsEnvironment.isHeadless()) {
			JInitObjectViewer viewer = new JInitObjectViewer(defId, iniObj);
			viewer.setTitle(defId);
			viewer.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			viewer.setVisible(true);
		}
	}

	/**
	 * Prints one line per element with its parameters as name=value. A sub-pipeline element then
	 * gets a line with its name, and its inner definition is printed four spaces deeper; with
	 * indent "  " inner elements start at six spaces. Connections follow.
	 */
	private static void print(Pipelinedefinition def, String indent) {
		for (Enumeration en = def.getPipelineElements(); en.hasMoreElements();) {
			PipelineElement ele = (PipelineElement) en.nextElement();
			StringBuffer line = new StringBuffer(indent).append("element ").append(ele.getPEName());
			for (Enumeration p = ele.getParameters(); p.hasMoreElements();) {
				Parameter par = (Parameter) p.nextElement();
				line.append(' ').append(par.getName()).append('=').append(par.getValue());
			}
			System.out.println(line);
			if (ele instanceof SubPipeline) {
				System.out.println(indent + "  sub-pipeline " + ((SubPipeline) ele).getSubPipeline().getSPName());
				// The first getSubPipeline gives the SubPipelineDef, the second its inner
				// Pipelinedefinition.
				print(((SubPipeline) ele).getSubPipeline().getSubPipeline(), indent + "    ");
			}
		}
		for (Enumeration en = def.getConnections(); en.hasMoreElements();) {
			Connection con = (Connection) en.nextElement();
			System.out.println(indent + "connection " + con.getCoName() + ": "
					+ name(con.getSourceElement()) + "." + con.getSorOutName() + " -> "
					+ name(con.getTargetElement()) + "." + con.getTarInpName());
		}
	}

	/**
	 * A connection end with no element is printed as the word pipeline, e.g. "pipeline.in ->
	 * camb_0.out".
	 */
	private static String name(PipelineElement ele) {
		return (ele == null) ? "pipeline" : ele.getPEName();
	}

	private static void print(DMCPipelineconfiguration conf) {
		// Keys are the configured value parameters and values the defined parameters: the key
		// supplies the value, the mapped one its element and name. Hashtable order is unspecified,
		// so line order may vary.
		Hashtable pars = conf.getParameters();
		for (Enumeration en = pars.keys(); en.hasMoreElements();) {
			Parameter value = (Parameter) en.nextElement();
			Parameter defined = (Parameter) pars.get(value);
			System.out.println("  parameter " + defined.getPipelineElement().getPEName() + "."
					+ defined.getName() + " = " + value.getValue());
		}
		for (Enumeration en = conf.getInputs().keys(); en.hasMoreElements();) {
			Connection con = (Connection) en.nextElement();
			System.out.println("  input " + con.getCoName() + " <- " + conf.getInputs().get(con));
		}
		for (Enumeration en = conf.getOutputs().keys(); en.hasMoreElements();) {
			Connection con = (Connection) en.nextElement();
			System.out.println("  output " + con.getCoName() + " -> " + conf.getOutputs().get(con));
		}
		// Each module with scheduler values is printed with its Vector, in Vector's "[a, b]" form.
		for (Enumeration en = conf.getAllSchedParaKeys(); en.hasMoreElements();) {
			PipelineModule mod = (PipelineModule) en.nextElement();
			System.out.println("  scheduler " + mod.getPEName() + " " + conf.getSchdParas(mod));
		}
	}

	private static void print(ModuleDefDMC mod) {
		System.out.println("  module " + mod.getModuleName() + ": " + mod.getDescription());
		Vector pars = mod.getParamsVec();
		for (int i = 0; i < pars.size(); i++) {
			Parameter par = (Parameter) pars.get(i);
			System.out.println("  parameter " + par.getName() + " default " + par.getDefault());
		}
		for (Enumeration en = mod.getInputs(); en.hasMoreElements();) {
			System.out.println("  input " + ((ModConnect) en.nextElement()).getConnectName());
		}
		for (Enumeration en = mod.getOutputs(); en.hasMoreElements();) {
			System.out.println("  output " + ((ModConnect) en.nextElement()).getConnectName());
		}
	}
}
