/*
 * XmlSubPipeline is a pipeline element that wraps a subpipeline definition (Def) and writes itself
 * as XML through XmlPipeWriter. It keeps two name-keyed tables of interface connections that tie
 * outer interface names to elements inside the definition. copyTo deep-copies Def into the target
 * first and then re-points the copied interface connections at the copied inner elements.
 * saveToFile is the main writer: it emits the element header, then saveInterns,
 * saveInputs/saveOutputs and the parameter writers, in that order. setSubPipeline must be called
 * before copying or saving, and setPipelineConfiguration before saveConfigParas, because both
 * fields are dereferenced without checks.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Ist ein Field Modul mit mehreren Modulen.
 *
 */
 
public class XmlSubPipeline extends XmlPipelineElement implements SubPipeline
{
		private static final long serialVersionUID = 1226601885285754995L;
		private Pipelineconfiguration Conf;
		private SubPipelineDef Def;
		/**
		 * Interface input connections keyed by interface name; saveInterns looks them up by the
		 * tarInpName of each outer input flow. Hashtable rejects null keys and values, and putting
		 * an existing key replaces the old connection.
		 */
		private Hashtable InputDefs = new Hashtable();
		/**
		 * Interface output connections keyed by interface name; saveInterns looks them up by the
		 * sorOutName of each outer output flow.
		 */
		private Hashtable OutputDefs = new Hashtable();
		
		public XmlSubPipeline(){
				// Marking the element as not a module makes saveParameter follow parameter chains
				// through it, and matches the literal IsMod="false" that saveToFile writes.
				setIsModule(false);
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#addInputDef(java.lang.String, planck.processcoord.basics.dmci.Connection)
		 */
		public void addInputDef(String key, Connection con) {
				InputDefs.put(key, con);
		}
		public void addInputFlow(Connection i){
				// The flow reaches the inherited list only when DMCUtils.inputIsNew accepts it;
				// otherwise the call has no effect.
				if (DMCUtils.inputIsNew(this, i))super.addInputFlow(i);
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#addOutputDef(java.lang.String, planck.processcoord.basics.dmci.Connection)
		 */
		public void addOutputDef(String key, Connection con) {
				OutputDefs.put(key, con);
		}
		public void addOutputFlow(Connection i) {
				// Output counterpart of addInputFlow: the flow is added only when
				// DMCUtils.outputIsNew accepts it.
				if (DMCUtils.outputIsNew(this, i)) super.addOutputFlow(i);
		}
		public void copyTo(PipelineElement tar) {
				super.copyTo(tar);
				SubPipeline Tar = (SubPipeline) tar;
				// Tar gets a copy of Def first, so that the interface connections below can be
				// pointed at the copies of the inner elements.
				SubPipelineDef nSuDef = Tar.getNewSubDef();
				Def.copyTo(nSuDef);
				Tar.setSubPipeline(nSuDef);
				// Hashtable key order is unspecified, so the target's tables are filled in no
				// fixed order; only the keys matter.
				Enumeration inps = InputDefs.keys();
				while (inps.hasMoreElements()){
						String inp = (String) inps.nextElement();
					  Connection Con = (Connection) InputDefs.get(inp);
					  Connection con= Tar.getNewConn();
					  Con.copyTo(con);
					  Tar.addInputDef(inp, con);
				// corresponding PipelineElement in Tar
						PipelineElement nTar = (PipelineElement) Def.getSubPipeline().getNeEle(Con.getTargetElement());
						con.setTargetElement(nTar );										 
				}
				Enumeration outs = OutputDefs.keys();
				while (outs.hasMoreElements()){
						String out = (String) outs.nextElement();
						Connection Con = (Connection) OutputDefs.get(out);
						Connection con = Tar.getNewConn();
						Con.copyTo(con);
						Tar.addOutputDef(out,con);			
						// corresponding PipelineElement in Tar
						PipelineElement nSor = (PipelineElement) Def.getSubPipeline().getNeEle(Con.getSourceElement());
						con.setSourceElement(nSor );										
				}
		}
		public Connection getInputDef(String key) {
				// Returns null when no connection is stored under the key.
				Connection erg=(Connection) InputDefs.get(key);
				return erg;
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getInputDefs()
		 */
		public Hashtable getInputDefs() {
				// The live table is returned, so changes by the caller alter this element's
				// interface.
				return InputDefs;
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getNewConn()
		 */
		public Connection getNewConn() {
				return new XmlConnection();
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getNewSubDef()
		 */
		public SubPipelineDef getNewSubDef() {
				return new XmlSubPipelineDef();
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getOutputDef(java.lang.String)
		 */
		public Connection getOutputDef(String key) {
				Connection erg=(Connection) OutputDefs.get(key);
				return erg;
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getOutputDefs()
		 */
		public Hashtable getOutputDefs() {
				return OutputDefs;
		}
		/* (non-Javadoc)
		 * @see planck.processcoord.basics.dmci.SubPipeline#getParametersWithAddName(boolean)
		 */
		public Enumeration getParametersWithAddName(boolean change) {
				return DMCUtils.getParametersWithAddName(this, change);
		}
		public Pipelineconfiguration getPipelineConfiguration() {
				return Conf;
		}
		public SubPipelineDef getSubPipeline() {
				return Def;
		}
		public Connection removeInputDef(String key) {
				// Returns the removed connection, or null if the key was not present.
				Connection erg=(Connection) InputDefs.remove(key);
				return erg;
		}
		
		public Connection removeOutputDef(String key) {
				Connection erg=(Connection) OutputDefs.remove(key);
				return erg;
		}
		
		public void saveConfigParas(XmlPipeWriter writer) 
		throws IOException
		{
				// Keys and values of the configuration table are both Parameters; each key starts
				// a chain that saveConfigPara follows until it reaches the value.
				Hashtable pars = Conf.getParameters();
				Enumeration Pars = pars.keys();
				while (Pars.hasMoreElements()){
						// Ende des Parameters suchen
						Parameter Par = (Parameter) Pars.nextElement();
						Parameter Pa = (Parameter) pars.get(Par);
						saveConfigPara(writer, Par, Pa);												
				}
		}
		public void saveInputs(XmlPipeWriter writer, APipelineBasic  pipe, Vector conn) 
										throws IOException
		{
				Enumeration Inp = getInputs();
				writer.startTag("Inputs");
				while (Inp.hasMoreElements()){
						Connection con = (Connection) Inp.nextElement();
						// The position in conn serves as a reference into the connection list
						// written elsewhere; a connection missing from conn is written as Index
						// "-1".
						int ind = conn.indexOf(con);
						writer.startTag("Input");
						writer.attribute("Index",String.valueOf(ind));
						writer.endTag();
				}
				writer.endTag();
		}
		public void saveInputsDetail(XmlPipeWriter writer, 
										APipelineBasic  pipe, 
										int indx) 
										throws IOException {
				// Same element layout as saveOutputsDetail, except that here the source index
				// comes from pipe and the target index is this element's own indx.
				Enumeration	Inp = getInputs();
				writer.startTag("Inputs");
				while (Inp.hasMoreElements()){
					Connection con = (Connection) Inp.nextElement();
					writer.startTag("Input");
					// Datantyp
					String datTyp = con.getDatatype();
					if ( datTyp != null)  writer.attribute("DataTypeName",datTyp);
					// Namen
					if ( con != null && con.getCoName() != null)
							writer.attribute("Name",con.getCoName());
					// Sorce;
					XmlPipelineElement PiEl = (XmlPipelineElement) con.getSourceElement();
					if (PiEl != null){
							// The source module is located in pipe through its getPiEle; the
							// target side always uses indx, because these are inputs into this
							// element.
							int index = pipe.getElemIndex(PiEl.getPiEle());
							writer.attribute("SourceMod",String.valueOf(index));
							writer.attribute("SourceOutput",con.getSourceOutput());
							if (con.getSorOutName() != null) 
								writer.attribute("sorOutName",con.getSorOutName());
							// The group number is always written, even when the name attributes
							// above are omitted.
							writer.attribute("SourceGroup",String.valueOf(con.getSourceGroup()));
						
					}
					// Target;
					PiEl = (XmlPipelineElement) con.getTargetElement();
					if (PiEl != null){
						writer.attribute("TargetMod",String.valueOf(indx));
						writer.attribute("TargetInput",con.getTargetInput());	
						if (con.getTarInpName() != null) 
							writer.attribute("tarInpName",con.getTarInpName());
						writer.attribute("TargetGroup",String.valueOf(con.getTargetGroup()));
						Parameter par = con.getParameter();
						if (par != null)
							writer.attribute("parameter",par.getName());
					}
					// ConSegments
					Enumeration segs = con.getSegments();
					// Each segment becomes one segment tag carrying its start and end coordinates
					// and the isRect flag.
					writer.startTag("segments");
					while (segs.hasMoreElements()){
							ConSegment segm = (ConSegment) segs.nextElement();
							writer.startTag("segment");
							String sx = String.valueOf(segm.getStartX());
							String sy = String.valueOf(segm.getStartY());
							String ex = String.valueOf(segm.getEndX());
							String ey = String.valueOf(segm.getEndY());
							String isRe = String.valueOf(segm.getIsRect());
							writer.attribute("startx",sx);
							writer.attribute("starty",sy);
							writer.attribute("endx",ex);
							writer.attribute("endy",ey);
							writer.attribute("isRect",isRe);
							writer.endTag();							
					}
					// The first endTag closes segments and the second closes this Input.
					writer.endTag();	
					writer.endTag();	
				}
				writer.endTag();
		}
		public void saveInterns(XmlPipeWriter writer) throws IOException {
				// The inner elements are copied into a Vector so that indexOf gives each element's
				// position in getPipelineElements order; those positions become TargetMod and
				// SourceMod.
				Vector elements = new Vector();
				Pipelinedefinition piDef = Def.getSubPipeline();
				Enumeration eles = piDef.getPipelineElements();
				while (eles.hasMoreElements()) {
						Object obj = eles.nextElement();
						elements.add(obj);
				}
				// InputInterface
				for (int i = 0; i < getInputFlows().size(); i++) {
						Connection con = (Connection) getInputFlows().get(i);
						// The outer flow's target input name is the interface name. Flows with no
						// matching input definition produce no internInput tag.
						String aname = con.getTarInpName();
						Connection weiter = getInputDef(aname);
						if (weiter != null) {
							String name = weiter.getTarInpName();
							PipelineElement ele = weiter.getTargetElement();
							// Yields -1 if the definition's target element is not among the inner
							// elements.
							int index = elements.indexOf(ele);
							String Index = Integer.toString(index);
							writer.startTag("internInput");
							writer.attribute("TargetMod", Index);
							writer.attribute("InterfaceName", aname);
							int taId = weiter.getTarGrpInd();
							// A group index of -1 means none, so the attribute is left out.
							if (taId != -1)	writer.attribute("taGrpInd", Integer.toString(taId));
							if (name != null)
								writer.attribute("tarInpName", name);
							writer.endTag();
						}
				}
				for (int i = 0; i < getOutputFlows().size(); i++) {
						Connection con = (Connection) getOutputFlows().get(i);
						// The outer flow's source output name selects the output definition; name
						// is then overwritten with the inner element's output name, which is what
						// gets written.
						String name = con.getSorOutName();
						Connection weiter = getOutputDef(name);
						if (weiter != null) {
							name = weiter.getSorOutName();
							PipelineElement ele = weiter.getSourceElement();
							int index = elements.indexOf(ele);
							String Index = Integer.toString(index);
							writer.startTag("internOutput");
							writer.attribute("SourceMod", Index);
							int soId = weiter.getSorGrpInd();
							// As for inputs, a group index of -1 omits the attribute.
							if (soId != -1) writer.attribute("soGrpInd", Integer.toString(soId));
							writer.attribute("sorOutName", name);
							writer.endTag();
						}
				}
		}
		public void saveOutputs(XmlPipeWriter writer, APipelineBasic  pipe, Vector conn) 
															throws IOException
		{
				Enumeration Out = getOutputs();
				writer.startTag("Outputs");
				while (Out.hasMoreElements()){
					Connection con = (Connection) Out.nextElement();
					int ind = conn.indexOf(con);
					writer.startTag("Output");
					writer.attribute("Index",String.valueOf(ind));
					writer.endTag();
				}
				writer.endTag();
		}
		public void saveOutputsDetail(XmlPipeWriter writer, 
										APipelineBasic pipe,
										int indx) 
										throws IOException {
				Enumeration	Out = getOutputs();
				writer.startTag("Outputs");
				while (Out.hasMoreElements()){
							Connection con = (Connection) Out.nextElement();
							writer.startTag("Output");
					// Datentyp
							String datTyp = con.getDatatype();
							if ( datTyp != null)  writer.attribute("DataTypeName",datTyp);
					// Namen
							if ( con != null && con.getCoName() != null)
									writer.attribute("Name",con.getCoName());
					// Sorce;
							XmlPipelineElement PiEl = (XmlPipelineElement) con.getSourceElement();
							if (PiEl != null){
									// For outputs the roles are swapped: this element (indx) is
									// the source and the target is located in pipe.
									int index = indx;
									writer.attribute("SourceMod",String.valueOf(index));
									writer.attribute("SourceOutput",con.getSourceOutput());
									if (con.getSorOutName() != null) 
										writer.attribute("sorOutName",con.getSorOutName());
									writer.attribute("SourceGroup",String.valueOf(con.getSourceGroup()));
							}
					// Target;
							PiEl = (XmlPipelineElement) con.getTargetElement();		
							if (PiEl != null){
								int index = pipe.getElemIndex(PiEl.getPiEle());
									writer.attribute("TargetMod",String.valueOf(index));
									writer.attribute("TargetInput",con.getTargetInput());	
									if (con.getTarInpName() != null) 
										writer.attribute("tarInpName",con.getTarInpName());
									writer.attribute("TargetGroup",String.valueOf(con.getTargetGroup()));
									Parameter par = con.getParameter();
									if (par != null)
										writer.attribute("parameter",par.getName());
							}
					// ConSegments
							Enumeration segs = con.getSegments();
							writer.startTag("segments");
							while (segs.hasMoreElements()){
									ConSegment segm = (ConSegment) segs.nextElement();
									writer.startTag("segment");
									String sx = String.valueOf(segm.getStartX());											
									String sy = String.valueOf(segm.getStartY());											
									String ex = String.valueOf(segm.getEndX());												
									String ey = String.valueOf(segm.getEndY());											
									String isRe = String.valueOf(segm.getIsRect());											
									writer.attribute("startx",sx);											
									writer.attribute("starty",sy);											
									writer.attribute("endx",ex);												
									writer.attribute("endy",ey);											
									writer.attribute("isRect",isRe);											
									writer.endTag();											
							}
							writer.endTag();											
				            writer.endTag();										
				}	
				writer.endTag();
		}
		public void saveParameter(XmlPipeWriter writer, Parameter Pa) 
																	throws IOException
		{
				writer.startTag("Parameter");
				String name = Pa.getName();
				writer.attribute("name", name);
				PipelineElement PiEl = Pa.getPipelineElement();
				String PiEle = PiEl.getPEName();
				writer.attribute("element", PiEle);
				String isMod = String.valueOf(PiEl.getIsModule());
				writer.attribute("isMod", isMod);
				String connected = String.valueOf(Pa.getConnected());
				writer.attribute("Connected", connected);
				// A non-module element only forwards a parameter, so the inner parameter it refers
				// to is written recursively as a nested Parameter tag before this tag is closed.
				// The chain therefore ends only at a module's parameter.
				if (!PiEl.getIsModule()){
					Parameter Par = Pa.getParameter();
					PiEl = Par.getPipelineElement();
					saveParameter(writer, Par);
				} 
					writer.endTag();	
		}
		public void saveParameters(XmlPipeWriter writer) 
		throws IOException
		{
				int zahl = getParameterVector().size();
				// Parameters are written in vector order, and each one may expand into a nested
				// chain through saveParameter.
				for (int i = 0; i != zahl; i++ ){
						Parameter Pa =(Parameter) getParameterVector().get(i);
						saveParameter(writer, Pa);
				}
		}
		public void saveToFile(XmlPipeWriter writer, 
										Vector mods,
									  Vector subs, 
									  APipelineBasic pipe,
									  Vector conn,
									  boolean saveGraphics,
									  String editVers) 
										throws IOException
		{
				writer.startTag("PipelineElement");
				// IsModul = false
				writer.attribute("IsMod", "false");
				// Name
				writer.attribute("name", getPEName());
				// Type
				int num = subs.indexOf(Def);
				String typ = Integer.toString(num);
				writer.attribute("type", typ);
				// Graphische Daten
				String LEFT = String.valueOf(getLeftBorder());
				String RIGHT = String.valueOf(getRightBorder());
				String TOP = String.valueOf(getTopBorder());
				String BOTTOM = String.valueOf(getBottomBorder());
				// Coordinates are written only on request, although the border strings are
				// computed either way.
				if (saveGraphics){
								writer.startTag("coordinates");
								writer.attribute("left",LEFT);
								writer.attribute("right",RIGHT);
								writer.attribute("top",TOP);
								writer.attribute("bottom",BOTTOM);
								writer.endTag();
				} 
				// The interns are written before the Interface, so a reader meets the inner wiring
				// before the outer connection indices.
				writer.startTag("interns");
				saveInterns(writer);
				writer.endTag();
				writer.startTag("Interface");
				saveInputs(writer, pipe, conn);
				saveOutputs(writer, pipe, conn);
				writer.endTag();
				writer.startTag("ConfParameters");
				saveParameters(writer);
				saveConfigParas(writer);
				writer.endTag();
				// Scheduling parameters are written only when the configuration is the XML
				// implementation; any other type, or null, skips them.
				if (Conf != null  && Conf instanceof XmlPipelineconfiguration){
						XmlPipelineconfiguration Xconf = (XmlPipelineconfiguration) Conf;
						Xconf.saveSchedParameterToFile(writer);
				}
				writer.endTag();
		}
		public void setPipelineConfiguration(Pipelineconfiguration PC) {
				Conf = PC;
		}
		public void setSubPipeline(SubPipelineDef sp) {
				Def = sp;
		}
		SubPipeline findMotherSub(){
		// Always returns null.
		return null;
		}
		private void saveConfigPara(XmlPipeWriter writer, Parameter Par, Parameter Pa) throws IOException{
			// Follows the chain from Par toward Pa. For example, with A→B→C and Pa = C, it writes
			// A, recurses into B (since B ≠ C), and stops there because B's next parameter is C; C
			// itself gets no tag.
			Parameter test = Par.getParameter();
			writer.startTag("ConfParameter");
			String name = Par.getName();
			writer.attribute("name", name);
			PipelineElement PiEl = Par.getPipelineElement();
			String PiEle = PiEl.getPEName();
			writer.attribute("element", PiEle);
			String isMod = String.valueOf(PiEl.getIsModule());
			writer.attribute("isMod", isMod);
			writer.attribute("value", Par.getValue());
			// The nested ConfParameter is written before this tag's endTag, so the XML nesting
			// mirrors the chain.
			if (test != Pa)	saveConfigPara(writer, test, Pa);
			writer.endTag();
			}
}
