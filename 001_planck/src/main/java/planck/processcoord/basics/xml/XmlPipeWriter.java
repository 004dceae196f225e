/*
 * Serializes pipeline definitions, module definitions and sub-pipeline definitions as nested XML
 * elements through the inherited startTag, attribute and endTag calls. savePipeline writes the
 * root element in a fixed order: intro, module definitions, sub-pipeline definitions, connections,
 * pipeline elements and the checked flag. Each sub-pipeline is either written inline, through
 * saveSubDef, savePipeline1 and back into saveSubDef for deeper levels, or written only as a file
 * reference. Pipeline elements are referred to by their index in a flowchart (getElemIndex). All
 * methods share the writer's open-tag nesting, so each startTag must be matched by one endTag. The
 * writeError field carries errors that void helpers swallow back to saveModuleDef.
 */
package planck.processcoord.basics.xml;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.kxml.PrefixMap;
import org.kxml.io.XmlWriter;

import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.dmc.DMCSubPipelineDef;
import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipeConnect;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.PlanckCompiler;
import planck.processcoord.basics.dmci.Platform;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Xml writer for pipeline definitions, module definitions and sub pipeline
 * definitions, based on XmlWriter.
 */

public class XmlPipeWriter extends XmlWriter
{
	// Attributes

	private File pfad;
	/**
	 * Passed to the prefix-aware startTag overload by the module-definition helpers; the pipeline
	 * and sub-pipeline methods use the plain overload instead.
	 */
	private PrefixMap prefixMap;
	/**
	 * Holds an IOException caught inside writeIntro(Module) or WriteInterface, which return
	 * nothing; saveModuleDef clears it before writing and rethrows it afterwards.
	 */
	private IOException writeError;


    public XmlPipeWriter( Writer writer,File Name )
	{
		super( writer );
		// The target file; its parent directory is the base against which SaveConnection makes
		// data paths relative.
		pfad = Name;
	}


	/**
	 * Maps an element to a new, empty XML counterpart of the same kind, tested in the order
	 * module, sub-pipeline, control element; any other type yields null. Callers then fill the
	 * result with copyTo.
	 */
	public PipelineElement getNewPiEle(PipelineElement old)
	{
		PipelineElement erg = null;

		if (old instanceof PipelineModule)
		{
			erg = new XmlPipelineModule();
		}
		else if (old instanceof SubPipeline)
		{
			erg = new XmlSubPipeline();
		}
		else if (old instanceof ControlElement)
		{
			erg = new XmlControlElement();
		}
		return erg;
	}


	/**
	 * Writes one param element that ties a sub-pipeline parameter name to the inner parameter it
	 * refers to and to the name of the element owning that inner parameter.
	 */
	public void SaveAttOfParameter(Parameter pa) throws IOException
	{
		startTag ("param");

		attribute("Name",pa.getName());

		Parameter par = pa.getParameter();
		attribute("Parameter",par.getName());
		String MoName = par.getPipelineElement().getPEName();
		attribute("PipelineElement",MoName);

		endTag();
	}

	/**
	 * All attributes must be written before the segments child, because attributes belong to the
	 * still-open Connection tag. Element references are written as flowchart indexes obtained from
	 * pipe. A chained further connection is written recursively before the final endTag, so it
	 * ends up nested inside this Connection element.
	 */
	public void SaveConnection(Connection con,APipelineBasic pipe,boolean saveGraphics) throws IOException
	{
		startTag ("Connection");

		// Name und Typ
		int zw = con.getDataType();
		// An explicit type name wins; otherwise only numeric codes 101 to 109 (strictly between
		// 100 and 110) are turned into a name by DMCUtils.getParaTyp, and any other code writes no
		// DataTypeName.
		if ( con.getDatatype() != null )
		{
			attribute("DataTypeName", con.getDatatype());
		}
		else if ( (zw > 100) && (zw < 110) )
		{
			String datName = DMCUtils.getParaTyp(zw);
			attribute("DataTypeName", datName);
		}
		if ( (con!= null) && (con.getCoName() != null) )
		{
			attribute("Name",con.getCoName());
		}
		if ( ! con.hasNoData() )
		{
			// Daten
			String DaPfad = con.getDatabaseEntry();
			// A path is rewritten only when it is absolute, the connection is an XmlConnection and
			// isAbsPath() is false. It then becomes relative to the output file's directory and
			// absPath is "false". In every other case the path is kept as given and absPath stays
			// "true".
			File PipeFile = pfad;
			File DataFile = new File(DaPfad);
			File PipePath = PipeFile.getParentFile();
			String absPath = "true";

			if ( DataFile.isAbsolute() && (con instanceof XmlConnection) )
			{
				XmlConnection xcon  = (XmlConnection) con;
				if ( ! xcon.isAbsPath() )
				{
					DaPfad = DMCUtils.getRelPath(DataFile,PipePath);
					absPath = "false";
				}
			}
			attribute("Data",DaPfad);
			attribute("absPath", absPath);
			String DiVal = Boolean.toString(con.getDirectValue());
			attribute("DirectValue",DiVal);
			String daFix = Boolean.toString(con.dataIsFixed());
			attribute("isFixed",daFix);
			String userDef = Boolean.toString(con.dataIsUserFixed());
			attribute("userDef",userDef);
			String info    = con.getInfo();
			if ( (info != null) )
			{
				attribute("Info", info);
			}

			// Source
			PipelineElement PiEl = con.getSourceElement();
			if ( PiEl != null)
			{
				// If the element has no linked flowchart object, it is looked up in pipe; the
				// resulting position in pipe becomes the SourceMod number.
				Object piEl = PiEl.getPiEle();
				if (  piEl == null )
				{
					piEl = pipe.getElement(PiEl);
				}
				int index = pipe.getElemIndex(piEl);
				attribute("SourceMod",String.valueOf(index));

				attribute("SourceOutput",con.getSourceOutput());
				attribute("sorOutName",con.getSorOutName());

				attribute("SourceGroup",String.valueOf(con.getSourceGroup()));
			}

			PiEl = con.getTargetElement();
			if ( PiEl != null)
			{
				// Resolved the same way as the source; the parameter name is added only for a
				// target that carries a parameter.
				Object piEl = PiEl.getPiEle();
				if (  piEl == null )
				{
					piEl = pipe.getElement(PiEl);
				}
				int index = pipe.getElemIndex(piEl);
				attribute("TargetMod",String.valueOf(index));

				attribute("TargetInput",con.getTargetInput());
				attribute("tarInpName",con.getTarInpName());

				attribute("TargetGroup",String.valueOf(con.getTargetGroup()));
				Parameter par = con.getParameter();
				if ( par != null )
				{
					attribute("parameter",par.getName());
				}
			}
		}
		else
		{
			// noData
			attribute("noData","true");
			PipelineElement PiEl = con.getSourceElement();
			Object piEl = PiEl.getPiEle();

			int index = pipe.getElemIndex(piEl);
			attribute("SourceMod",String.valueOf(index));

			PiEl = con.getTargetElement();
			piEl = PiEl.getPiEle();
			index = pipe.getElemIndex(piEl);
			attribute("TargetMod",String.valueOf(index));
		}

		// breakpoint
		attribute("breakCon",String.valueOf( con.isBreakPoint() ));

		// persistent
		attribute("persistent",String.valueOf( con.isPersistent() ));

		// segments
		if (saveGraphics)
		{
			// Graphic segments are written only on request, each as an empty segment element
			// holding its start and end coordinates and its flags.
			Enumeration segs = con.getSegments();
			startTag("segments");
			while (segs.hasMoreElements())
			{
				ConSegment segm = (ConSegment) segs.nextElement();
				startTag("segment");

				String sx = String.valueOf(segm.getStartX());
				String sy = String.valueOf(segm.getStartY());
				String ex = String.valueOf(segm.getEndX());
				String ey = String.valueOf(segm.getEndY());
				String isRe = String.valueOf(segm.getIsRect());

				attribute("startx",sx);
				attribute("starty",sy);
				attribute("endx",ex);
				attribute("endy",ey);
				attribute("isRect",isRe);
				attribute("halt",String.valueOf(segm.getHalt()));

				endTag();
			}
			endTag();
		}

		// weitere connection
		Connection next = con.getFurtherConnection();
		if (next != null)
		{
			SaveConnection(next,pipe,saveGraphics);
		}

		endTag();

	}

	/**
	 * saves a reference to a module definition extern located  to the file given through writer
	 */
	public void saveModDefExtern(Module mod) throws IOException
	{
		// When both the path and the file name are known, only a reference element is written,
		// whose Path attribute holds the file name. Otherwise the full definition is written
		// inline. The local pfad shadows the field of the same name.
		ModuleDefBase Mod = (ModuleDefBase) mod;
		String pfad = Mod.getPfad();
		String name = Mod.getFileName();

		if ( name != null && pfad != null )
		{
			startTag("module");
			attribute("Path",name);
			endTag();
		}
		else
		{
			saveModuleDef(mod);
		}
	}

	/**
	 * saves a module definition to the file given through writer
	 */
	public void saveModuleDef (Module mod) throws IOException
	{
		// Cleared first so that an error left over from an earlier module is not rethrown. The
		// check runs before the parameters, and WriteAllParameter swallows its own errors.
		writeError = null;
		startTag("module");
		writeIntro(mod);
		WriteInterface(mod);
		if (writeError != null)
		{
			throw writeError;
		}
		WriteAllParameter(mod.getParameters());
		endTag();
	}


	/**
	 * saves a complete pipeline definition to the file given through  writer
	 */

	public void savePipeline (Pipelinedefinition def,APipelineBasic pipe,boolean saveGraphics,String editVers)
		throws IOException
	{
		startTag("PipelieneDefinition");

		attribute("editorVersion",editVers);

		// Ident schreiben
		Long ident = new Long( def.getIdent() );
		String Ident = ident.toString();
		attribute("ident",Ident);

		startTag("intro");
		writeIntro(def);
		endTag();

		startTag("moduledefinitions");
		// alle Module auslesen
		Vector Mods = pipe.getUsedModules();
		// Each used module is written in full when the pipeline integrates modules, and as a file
		// reference otherwise.
		for (int i= 0; i < Mods.size() ; i++ )
		{
			Module akt = (Module) (Mods.get(i));
			if (pipe.isIntegrate())
			{
				saveModuleDef(akt) ;
			}
			else
			{
				saveModDefExtern(akt);
			}
		}

		// alle SubpipeDef holen


		Vector Subs = pipe.getUsedSubPipes();

		for (int i = 0; i != Subs.size() ;i++ )
		{
			SubPipelineDef akSub =  (SubPipelineDef) Subs.get(i);
			// speichere Definitionsdatei, falls externe Datei

			if ( pipe.integrateSub() || (akSub instanceof DMCSubPipelineDef)  )
			{
				saveSubDef(pipe,akSub,saveGraphics,editVers);
			}
			else // Subpipe nicht integrieren
			{
				saveSubExtern(pipe,akSub,saveGraphics,editVers);
			}
		}

		endTag();

		// An XmlPipelinedefinition supplies its connection vector directly; any other definition's
		// enumeration is copied into a new vector. The same vector is then handed to every
		// element's saveToFile.
		Vector connects = null;
		if (  (def instanceof XmlPipelinedefinition) == false )
		{
			Enumeration connectsEn = (def.getConnections());
			connects = new Vector();
			while (connectsEn.hasMoreElements())
			{
				Object temp = connectsEn.nextElement();
				connects.add(temp);
			}
		}
		else
		{
			XmlPipelinedefinition Def = (XmlPipelinedefinition) def;
			connects = Def.getVecConnections();
		}

		startTag("PipelineConnections");
		for ( int ii= 0 ; ii< connects.size() ; ii++)
		{
			SaveConnection((Connection)connects.get(ii),pipe,saveGraphics);
		}
		endTag();

		startTag("PipelineElements");
		Enumeration e = def.getPipelineElements();
		while ( e.hasMoreElements() )
		{
			// An element that is not already an XmlPipelineElement is replaced by a fresh XML
			// counterpart filled through copyTo, so that saveToFile can be called on it.
			PipelineElement ele= (PipelineElement) e.nextElement();
			// richtigen Typ ermitteln
			XmlPipelineElement xmlEle;
			if ( ele instanceof  XmlPipelineElement )
			{
				xmlEle = (XmlPipelineElement) ele;
			}
			else
			{
				xmlEle = (XmlPipelineElement) getNewPiEle(ele);
				ele.copyTo(xmlEle);
			}

			xmlEle.saveToFile(this,Mods,Subs,pipe,connects,saveGraphics,editVers) ;
		}
		endTag();
		// Flag checked
		startTag("checked");
		// The checked flag is the last child, written after all elements.
		String value = String.valueOf(def.getchecked());
		attribute("value",value);
		endTag();

		endTag();
	}


	/**
	 * saves a complete pipeline definition to the file given through  writer
	 */

	public void savePipeline1 (SubPipelineDef subDef,SubPipelineDef subDefOrg,
				   APipelineBasic pipe,boolean saveGraphics,String editVers)
		throws IOException
	{
		// Same layout as savePipeline, but the flowchart is looked up with subDefOrg. subDef may
		// be a converted copy made in saveSubDef, so the lookup uses the original object. Unlike
		// savePipeline, a DMCSubPipelineDef is not forced inline here.
		Pipelinedefinition def = subDef.getSubPipeline();

		startTag("PipelieneDefinition");

		attribute("editorVersion",editVers);

		// Ident schreiben
		Long ident = new Long( def.getIdent() );
		String Ident = ident.toString();
		attribute("ident",Ident);

		startTag("intro");
		writeIntro(def);
		endTag();

		startTag("moduledefinitions");

		// flowchart pipe ersetzen
		APipelineBasic flow1 = pipe.getFlowChart4Def(subDefOrg);

		// alle Module auslesen
		Vector Mods = flow1.getUsedModules();
		for (int i= 0; i < Mods.size() ; i++ )
		{
			Module akt = (Module) (Mods.get(i));
			if (flow1.isIntegrate())
			{
				saveModuleDef(akt) ;
			}
			else
			{
				saveModDefExtern(akt);
			}
		}

		// alle SubpipeDef holen
		Vector Subs = flow1.getUsedSubPipes();

		for (int i = 0; i != Subs.size() ;i++ )
		{
			SubPipelineDef akSub =  (SubPipelineDef) Subs.get(i);

			if ( flow1.integrateSub() )
			{
				saveSubDef(flow1,akSub,saveGraphics,editVers);
			}
			else // Subpipe nicht integrieren
			{
				saveSubExtern(flow1,akSub,saveGraphics,editVers);
			}
		}

		endTag();

		Vector connects = null;
		if (  (def instanceof XmlPipelinedefinition) == false )
		{
			Enumeration connectsEn = (def.getConnections());
			connects = new Vector();
			while (connectsEn.hasMoreElements())
			{
				Object temp = connectsEn.nextElement();
				connects.add(temp);
			}
		}
		else
		{
			XmlPipelinedefinition Def = (XmlPipelinedefinition) def;
			connects = Def.getVecConnections();
		}

		startTag("PipelineConnections");
		for ( int ii= 0 ; ii< connects.size() ; ii++)
		{
			SaveConnection((Connection)connects.get(ii),flow1,saveGraphics);
		}
		endTag();

		startTag("PipelineElements");
		Enumeration e = def.getPipelineElements();
		while ( e.hasMoreElements() )
		{
			PipelineElement ele= (PipelineElement) e.nextElement();
			// richtigen Typ ermitteln
			XmlPipelineElement xmlEle;
			if ( ele instanceof  XmlPipelineElement )
			{
				xmlEle = (XmlPipelineElement) ele;
			}
			else
			{
				xmlEle = (XmlPipelineElement) getNewPiEle(ele);
				ele.copyTo(xmlEle);
			}

			xmlEle.saveToFile(this,Mods,Subs,flow1,connects,saveGraphics,editVers) ;
		}
		endTag();
		// Flag checked
		startTag("checked");
		String value = String.valueOf(def.getchecked());
		attribute("value",value);
		endTag();

		endTag();
	}


	/**
	 * Same layout again, but the sub-pipeline's flowchart is obtained through the control
	 * element's linked ABasicPipelineElement via getFlow4Sub.
	 */
	public void saveSubPipeline( SubPipelineDef suDef, XmlControlElement xmlCtrl,
				     boolean saveGraphics, String editVers) throws IOException
	{
		Pipelinedefinition def = suDef.getSubPipeline();

		// Flowchart der Subpipeline über das Steuerelement holen
		ABasicPipelineElement ctrEl = (ABasicPipelineElement) xmlCtrl.getPiEle();
		APipelineBasic pipe = ctrEl.getFlow4Sub(suDef);

		startTag("PipelieneDefinition");

		attribute("editorVersion",editVers);

		// Ident schreiben
		Long ident = new Long( def.getIdent() );
		String Ident = ident.toString();
		attribute("ident",Ident);

		startTag("intro");
		writeIntro(def);
		endTag();

		startTag("moduledefinitions");
		// alle Module auslesen
		Vector Mods = pipe.getUsedModules();
		for (int i= 0; i < Mods.size() ; i++ )
		{
			Module akt = (Module) (Mods.get(i));

			if (pipe.isIntegrate())
			{
				saveModuleDef(akt) ;
			}
			else
			{
				saveModDefExtern(akt);
			}
		}

		// alle SubpipeDef holen
		Vector Subs = pipe.getUsedSubPipes();
		for (int i = 0; i != Subs.size() ;i++ )
		{
			SubPipelineDef akSub =  (SubPipelineDef) Subs.get(i);

			if ( pipe.integrateSub() )
			{
				saveSubDef(pipe,akSub,saveGraphics,editVers);
			}
			else // Subpipe nicht integrieren
			{
				saveSubExtern(pipe,akSub,saveGraphics,editVers);
			}
		}
		endTag();

		Vector connects = null;
		if (  (def instanceof XmlPipelinedefinition) == false )
		{
			Enumeration connectsEn = (def.getConnections());
			connects = new Vector();
			while (connectsEn.hasMoreElements())
			{
				Object temp = connectsEn.nextElement();
				connects.add(temp);
			}
		}
		else
		{
			XmlPipelinedefinition Def = (XmlPipelinedefinition) def;
			connects = Def.getVecConnections();
		}

		startTag("PipelineConnections");
		for ( int ii= 0 ; ii< connects.size() ; ii++)
		{
			SaveConnection((Connection)connects.get(ii),pipe,saveGraphics);
		}
		endTag();

		startTag("PipelineElements");

		Enumeration e = def.getPipelineElements();

		while ( e.hasMoreElements() )
		{
			PipelineElement ele= (PipelineElement) e.nextElement();
			// richtigen Typ ermitteln
			XmlPipelineElement xmlEle;
			if ( ele instanceof  XmlPipelineElement )
			{
				xmlEle = (XmlPipelineElement) ele;
			}
			else
			{
				xmlEle = (XmlPipelineElement) getNewPiEle(ele);
				ele.copyTo(xmlEle);
			}

			xmlEle.saveToFile(this,Mods,Subs,pipe,connects,saveGraphics,editVers) ;
		}
		endTag();
		// Flag checked
		startTag("checked");
		String value = String.valueOf(def.getchecked());
		attribute("value",value);
		endTag();

		endTag();
	}


	public void saveSubDef (APipelineBasic pipe, SubPipelineDef subDef, boolean saveGraphics,
				String editVers) throws IOException
	{
		// Opens two nested SubPipelieneDefinition elements and closes both at the end, so the
		// written order is intro, full pipeline, interface inside the inner one.
		startTag("SubPipelieneDefinition");

		startTag("SubPipelieneDefinition");

		// A definition that is not an XmlSubPipelineDef is copied into a new one. An exception
		// during the copy is ignored, and the rest of the method still runs.
		XmlSubPipelineDef xDef = null;
		try
		{
			xDef = (XmlSubPipelineDef) subDef;
		}
		catch (ClassCastException ee)
		{
			try
			{
				xDef = new XmlSubPipelineDef();
				subDef.copyTo(xDef);
			}
			catch (Exception e ) {}
		}

		saveSubPipeIntro(xDef);

		// Both the copy and the original are passed on, so that flowchart lookups keyed by the
		// original still succeed.
		savePipeline1(xDef,subDef,pipe,saveGraphics,editVers);

		saveSubPipeInterface2(xDef,subDef,pipe);

		endTag();

		endTag();
	}



	public void saveSubExtern(APipelineBasic pipe,SubPipelineDef akSub, boolean saveGraphics,
				  String editVers) throws IOException
	{
		// A file name can only come from an XmlSubPipelineDef; after a failed cast fiName stays
		// null.
		String fiName = null;
		XmlSubPipelineDef xDef = null;

		try
		{
			xDef = (XmlSubPipelineDef) akSub;
			fiName = xDef.getFileName();

		}
		catch (ClassCastException ee)
		{
			// abkapselung
			try
			{
				xDef = new XmlSubPipelineDef();
				akSub.copyTo(xDef);
			}
			catch (Exception e ) {}
		}

		// Without a file name the definition is written inline from the original akSub. With a
		// file name only a Path reference element is written.
		if (fiName == null && xDef != null)
		{
			saveSubDef(pipe,akSub,saveGraphics,editVers);
		}
		else
		{
			startTag("SubPipelieneDefinition");
			attribute("Path",fiName);
			endTag();
		}
	}

	/**
	 * Three interface writers share one layout: inputs, outputs and paralist. They differ only in
	 * how the PipeElement index is found: through the control element here, through getMainElement
	 * in saveSubPipeInterface1, and through the original definition's flowchart in
	 * saveSubPipeInterface2.
	 */
	public void saveSubPipeInterface(SubPipelineDef subDef, XmlControlElement xmlCtrl)
		throws IOException
	{
		startTag("SubPipeInterface");

		startTag("inputs");

		Enumeration inps = subDef.getInputs();
		while (inps.hasMoreElements() )
		{
			PipeConnect inp = (PipeConnect) inps.nextElement();
			SaveAttOfConnect(inp,subDef,xmlCtrl);
		}
		endTag();

		startTag ("outputs");
		Enumeration outs = subDef.getOutputs();
		while (outs.hasMoreElements() )
		{
			PipeConnect out = (PipeConnect) outs.nextElement();
			SaveAttOfConnect(out,subDef,xmlCtrl);
		}
		endTag();

		Enumeration Paras = subDef.getParameters();
		startTag ("paralist");
		while (Paras.hasMoreElements() )
		{
			Parameter par = (Parameter) Paras.nextElement();
			SaveAttOfParameter(par);
		}
		endTag();
		endTag();
	}

	public void saveSubPipeInterface1(SubPipelineDef subDef,APipelineBasic flow)
		throws IOException
	{

		startTag("SubPipeInterface");


		startTag("inputs");

		Enumeration inps = subDef.getInputs();
		while (inps.hasMoreElements() )
		{
			PipeConnect inp = (PipeConnect) inps.nextElement();
			SaveAttOfConnect2(inp,flow);
		}
		endTag();

		startTag ("outputs");
		Enumeration outs = subDef.getOutputs();
		while (outs.hasMoreElements() )
		{
			PipeConnect out = (PipeConnect) outs.nextElement();
			SaveAttOfConnect2(out,flow);
		}
		endTag();

		Enumeration Paras = subDef.getParameters();
		startTag ("paralist");
		while (Paras.hasMoreElements() )
		{
			Parameter par = (Parameter) Paras.nextElement();
			SaveAttOfParameter(par);
		}
		endTag();
		endTag();
	}

	public void saveSubPipeInterface2(SubPipelineDef subDef,SubPipelineDef subdefOrg,
					  APipelineBasic pipe) throws IOException
	{

		startTag("SubPipeInterface");

		startTag("inputs");
		Enumeration inps = subDef.getInputs();
		while (inps.hasMoreElements() )
		{
			PipeConnect inp = (PipeConnect) inps.nextElement();
			SaveAttOfConnect1(inp,subDef,subdefOrg,pipe);
		}
		endTag();

		startTag ("outputs");
		Enumeration outs = subDef.getOutputs();
		while (outs.hasMoreElements() )
		{
			PipeConnect out = (PipeConnect) outs.nextElement();
			SaveAttOfConnect1(out,subDef,subdefOrg,pipe);
		}
		endTag();

		Enumeration Paras = subDef.getParameters();
		startTag ("paralist");
		while (Paras.hasMoreElements() )
		{
			Parameter par = (Parameter) Paras.nextElement();
			SaveAttOfParameter(par);
		}
		endTag();
		endTag();
	}

	/**
	 * SubPipeName is always written; the description and documentation are written only when
	 * non-null.
	 */
	public void saveSubPipeIntro(SubPipelineDef subDef )
		throws IOException
	{
		startTag("SubPipeIntro");
		attribute("SubPipeName",subDef.getSPName());
		if ( subDef.getDescription() != null )
		{
			attribute("SubPipeDescr",subDef.getDescription());
		}

		if ( subDef.getDocumentation() != null )
		{
			attribute("SubPipeDoc",subDef.getDocumentation());
		}
		//fertig
		endTag();
	}

	/**
	 * IOExceptions from opening and closing paralist are swallowed, and writeParameter swallows
	 * its own, so this method never reports a write failure.
	 */
	public void WriteAllParameter(Enumeration pars)
	{
		Parameter akt_par;
		try
		{
			startTag(prefixMap,"paralist");
		}
		catch (IOException e)
		{
		}
		while (pars.hasMoreElements())
		{
			akt_par=(Parameter)pars.nextElement();
			writeParameter(akt_par);
		}
		try
		{
			endTag();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Each compiler becomes one compiler element. An IOException skips only the rest of that
	 * compiler. The elements nest inside the open platform element because WritePlatforms calls
	 * this before its endTag.
	 */
	public void WriteCompiler(Platform pl)
	{
		PlanckCompiler co;
		Enumeration compilers = pl.getCompilers();
		while (compilers.hasMoreElements())
		{
			try
			{
				co=(PlanckCompiler)compilers.nextElement();

				startTag(prefixMap,"compiler");
				attribute("name",co.getName());
				attribute("version",co.getVersion());
				attribute("options",co.getOptions());
				attribute("libraries",co.getLibraries());
				endTag();
			}
			catch (IOException e)
			{
			}
		}
	}

	public void WriteInputs(Module module)
	{
		ModConnect modcon;
		Enumeration mods = module.getInputs();
		while (mods.hasMoreElements())
		{
			modcon=(ModConnect)mods.nextElement();
			WriteModconect(modcon);
		}
	}

	/**
	 * Produces interface, then input and output containers holding one connect element per
	 * ModConnect. An IOException is stored in writeError rather than thrown.
	 */
	public void WriteInterface(Module module)
	{
		try
		{
			startTag(prefixMap,"interface");
			startTag(prefixMap,"input");
			WriteInputs(module);
			endTag();
			startTag(prefixMap,"output");
			WriteOutputs(module);
			endTag();
			endTag();
		}
		catch (IOException e)
		{
			writeError = e;
		}
	}


	/**
	 * Overload for pipeline definitions: an empty documentation element with a URL attribute only
	 * when one is set.
	 */
	public void writeIntro( Pipelinedefinition def)
		throws IOException
	{
		startTag("documentation");
		String url = def.getDocumentation();
		if ( url != null)
		{
			attribute("URL",url);
		}
		endTag();
	}


	/**
	 * Null documentation and language are replaced by "" so their attributes are always present.
	 * StreamingPipe is written on intro before any child tag is opened, as the writer requires.
	 */
	public void writeIntro(Module module)
	{
		try
		{
			startTag(prefixMap,"intro");

			// streaming oder nicht
			String streaming = Boolean.toString(module.IsStreaming());
			attribute("StreamingPipe",streaming	);

			startTag(prefixMap,"modulename");
			attribute("name",module.getModuleName());
			endTag();
			startTag(prefixMap,"author");
			attribute("name",module.getAuthor());
			endTag();
			startTag(prefixMap,"description");
			attribute("text",module.getDescription());
			endTag();
			String doc = module.getDocumentation();
			if (doc==null)
			{
				doc = "";
			}
			startTag(prefixMap,"documentation");
			attribute("URL",doc);
			endTag();
			WritePlatforms(module);
			String lang = module.getProgLanguage();
			if (lang==null)
			{
				lang="";
			}
			startTag(prefixMap,"language");
			attribute("name",lang);
			endTag();
			endTag();
		}
		catch (IOException e)
		{
			writeError = e;
		}
	}

	/**
	 * Each choice value is itself used as the tag name of an empty element.
	 */
	public void WriteListPoss(Enumeration choi)
		throws IOException
	{
		while (choi.hasMoreElements())
		{
			String wert = (String) choi.nextElement();
			startTag(prefixMap,wert);
			endTag();
		}
	}


	/**
	 * All values are read before the tag is opened. Index is optional; the other attributes are
	 * always written.
	 */
	public void WriteModconect(ModConnect mdcn)
	{
		String name = mdcn.getConnectName();
		String grou = Integer.toString(mdcn.getGroup());
		String minu = Integer.toString(mdcn.getMinNum());
		String manu = Integer.toString(mdcn.getMaxNum());
		String desc = mdcn.getDescription();
		String Index =  mdcn.getIndex();
		String XORGro = Integer.toString(mdcn.getXORGroup());
		String XORCas = Integer.toString(mdcn.getXORCase());

		try
		{
			startTag(prefixMap,"connect");
			attribute("Name",name);
			attribute("DataTypeName",mdcn.getDatatype());
			attribute("Group",grou);
			attribute("XORGroup",XORGro);
			attribute("XORCase",XORCas);
			attribute("Description",desc);

			if ( Index != null )
			{
				attribute("Index",Index);
			}

			attribute("MinNum",minu);
			attribute("MaxNum",manu);
			endTag();
		}
		catch (IOException e)
		{
		}
	}


	public void WriteOutputs(Module module)
	{
		ModConnect modcon;
		Enumeration mods = module.getOutputs();
		while (mods.hasMoreElements())
		{
			modcon=(ModConnect)mods.nextElement();
			WriteModconect(modcon);
		}
	}


	/**
	 * The param element is closed in a separate try so that it is closed even when writing its
	 * attributes failed part-way. This keeps the surrounding nesting balanced.
	 */
	public void writeParameter( Parameter para)
	{
		int Typ = para.getTyp();
		String typ = Integer.toString(Typ);
		String def = para.getDefault();
		String group = Integer.toString(para.getGroup());
		String help = para.getDescription();
		String XORGro = Integer.toString(para.getXORGroup());
		String XORCas = Integer.toString(para.getXORCase());

		try
		{
			startTag(prefixMap,"param");
			attribute("Name",para.getName());
			attribute("type",typ);
			attribute("default",def);
			attribute("group",group);
			attribute("XORGroup",XORGro);
			attribute("XORCas",XORCas);
			attribute("Description",help);
			String min = para.getMinVal();
			String max = para.getMaxVal();
			String index = para.getIndex();
			int minNu = para.getMinNum();
			int maxNu = para.getMaxNum();

			String MinNu = String.valueOf(minNu);
			String MaxNu = String.valueOf(maxNu);

			if (min != null)
			{
				attribute("MinVal",min);
			}

			if (max != null)
			{
				attribute("MaxVal",max);
			}

			if ( index != null )
			{
				attribute("Index",index);
			}

			attribute("MinNum",MinNu);
			attribute("MaxNum",MaxNu);

			// Auswahlliste schreiben
			if (Typ == 5)
			{
				Enumeration choi = para.getChoices();
				WriteListPoss(choi);
			}

		}
		catch (IOException e)
		{
		}
		try
		{
			endTag();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Each platform is closed in its own try, even after an IOException or NullPointerException
	 * while writing its attributes or compilers, so the next platform is not nested inside a
	 * half-written one.
	 */
	public void WritePlatforms(Module module)
	{
		Platform pl;
		Enumeration pla = module.getPlatforms();
		while (pla.hasMoreElements())
		{
			pl=(Platform)pla.nextElement();
			try
			{
				startTag(prefixMap,"platform");
				attribute("type",pl.getModel());
				attribute("cpu",pl.getCPUType());
				attribute("clock",pl.getCPUclock());
				attribute("number",pl.getCPUnum());
				attribute("osname",pl.getOperatingSystem());
				attribute("osvers",pl.getOSvers());
				attribute("RAM",pl.getRamSize());
				attribute("SWAP",pl.getSwapSize());
				attribute("TIME",pl.getmaxtime());
				WriteCompiler(pl);
			}
			catch (IOException | NullPointerException e)
			{
			}
			try
			{
				endTag();
			}
			catch (IOException | NullPointerException e)
			{
			}
		}
	}



	// weitere Methoden

	private void SaveAttOfConnect(PipeConnect piCo, SubPipelineDef subDef,
				      XmlControlElement xmlCtrl) throws IOException
	{
		// Writes one SubConnect element. The PipeElement index is resolved in the flowchart
		// reached through the control element for this sub-pipeline definition; ElConIndex is
		// always written, as "" when null.
		startTag("SubConnect");
		attribute("coName", piCo.getConnectName() );

		String zws = String.valueOf(piCo.getGroup());
		attribute("coGroup", zws  );

		attribute("Index", piCo.getIndex() );

		zws = String.valueOf( piCo.getMinNum() );
		attribute("MinNum", zws );

		zws = String.valueOf( piCo.getMaxNum() );
		attribute("MaxNum", zws );

		attribute("Description", piCo.getDescription() );

		PipelineElement PE = piCo.getElement();
		if (PE != null)
		{
			// The flowchart is looked up again for every connect, through the control element's
			// linked ABasicPipelineElement.
			ABasicPipelineElement ctrEl = (ABasicPipelineElement) xmlCtrl.getPiEle();
			APipelineBasic flow = ctrEl.getFlow4Sub(subDef);
			int index = flow.getElemIndex(PE.getPiEle());
			attribute("PipeElement",String.valueOf(index) );
		}

		zws = String.valueOf(piCo.getElGroup());
		attribute("CoEleGroup", zws  );

		zws = piCo.getElConName();
		if ( zws != null)
		{
			attribute("ElConName", zws  );
		}

		zws = piCo.getElConIndex();
		if (zws == null)
		{
			zws = "";
		}
		attribute("ElConIndex", zws  );

		zws = piCo.getDataTypeName() ;
		if (zws != null )
		{
			attribute("DataTypeName",zws);
		}

		endTag();
	}

	private void SaveAttOfConnect1(PipeConnect piCo, SubPipelineDef subDef,
				       SubPipelineDef subDefOrg, APipelineBasic pipe)
		throws IOException
	{
		// Same attributes as SaveAttOfConnect; the index is taken from the flowchart that pipe
		// keeps for the original definition.
		startTag("SubConnect");
		attribute("coName", piCo.getConnectName() );

		String zws = String.valueOf(piCo.getGroup() );
		attribute("coGroup", zws  );

		attribute("Index", piCo.getIndex() );

		zws = String.valueOf(piCo.getMinNum() );
		attribute("MinNum", zws );

		zws = String.valueOf( piCo.getMaxNum() );
		attribute("MaxNum", zws );

		attribute("Description", piCo.getDescription() );

		PipelineElement PE = piCo.getElement();
		if (PE != null)
		{
			// The original definition is used as the key because subDef may be a converted copy.
			APipelineBasic flow = pipe.getFlowChart4Def(subDefOrg);
			int index = flow.getElemIndex(PE.getPiEle());
			attribute("PipeElement",String.valueOf(index) );
		}

		zws = String.valueOf(piCo.getElGroup() );
		attribute("CoEleGroup", zws  );

		zws = piCo.getElConName();
		if ( zws != null)
		{
			attribute("ElConName", zws  );
		}

		zws = piCo.getElConIndex();
		if (zws == null)
		{
			zws = "";
		}
		attribute("ElConIndex", zws  );

		zws = piCo.getDataTypeName() ;
		if (zws != null )
		{
			attribute("DataTypeName",zws);
		}

		endTag();
	}

	private void SaveAttOfConnect2(PipeConnect piCo,APipelineBasic flow)
		throws IOException
	{
		// Same attributes again, with the element first replaced by its outermost counterpart in
		// flow before the index is taken.
		startTag("SubConnect");

		attribute("coName", piCo.getConnectName() );

		String zws = String.valueOf(piCo.getGroup() );
		attribute("coGroup", zws  );

		attribute("Index", piCo.getIndex() );

		zws = String.valueOf(piCo.getMinNum() );
		attribute("MinNum", zws );

		zws = String.valueOf( piCo.getMaxNum() );
		attribute("MaxNum", zws );

		attribute("Description", piCo.getDescription() );

		PipelineElement PE = piCo.getElement();
		if (PE != null)
		{
			// Element muss 'direkter' Knoten sein
			PE = getMainElement(PE,flow);
			int index = flow.getElemIndex(PE.getPiEle());
			attribute("PipeElement",String.valueOf(index) );
		}

		zws = String.valueOf(piCo.getElGroup() );
		attribute("CoEleGroup", zws  );

		zws = piCo.getElConName();
		if ( zws != null)
		{
			attribute("ElConName", zws  );
		}

		zws = piCo.getElConIndex();
		if (zws == null)
		{
			zws = "";
		}
		attribute("ElConIndex", zws  );

		zws = piCo.getDataTypeName() ;
		if (zws != null )
		{
			attribute("DataTypeName",zws);
		}

		endTag();
	}


	// Element muss 'direkter' Knoten sein
	private PipelineElement getMainElement(PipelineElement dmciEle,APipelineBasic flow)
	{
		// Looks up the flowchart element for dmciEle and follows getExpCtrEle links until one
		// returns null. It returns that last element's dmci element, or dmciEle itself when there
		// is no lookup result or no dmci element. Example: chain E, C1, C2, where
		// C2.getExpCtrEle() is null, returns C2.getDmciEle().
		PipelineElement erg = dmciEle;
		if (dmciEle != null)
		{
			ABasicPipelineElement ele = flow.getElement(dmciEle);
			if (ele != null)
			{
				ABasicPipelineElement nach = ele;
				while ( nach.getExpCtrEle() != null)
				{
					nach = nach.getExpCtrEle();
				}
				if (nach.getDmciEle() != null)
				{
					erg = nach.getDmciEle();
				}
				return erg;
			}
		}
		return erg;
	}

}
