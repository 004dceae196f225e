/*
 * Models a pipeline element that is not a module: it owns an ordered list of sub-pipelines, a list
 * of connection groups and connections looked up by name, and it writes all of this as XML through
 * an XmlPipeWriter. saveToFile is the entry point. It opens the element tag, optionally writes
 * coordinates, writes each sub-pipeline, then this element's own interface, its parameters and its
 * groups, and closes the tag. Connections are written as positions in the conn vector the caller
 * passes in. A chained connection (linked through former/further) is written as the index of its
 * chain head plus its 1-based position in the chain. saveGroups stores group indices on extern
 * connections while writing, and writeMapsOfGroups recounts them the same way so the mapping
 * indices match.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

public class XmlControlElement extends XmlPipelineElement implements ControlElement {

	private static final long serialVersionUID = -8720873374471382191L;
	
	private boolean 	forceSerial;
	/**
	 * Insertion order of groups is the order saveGroups writes them in.
	 */
	private Vector 		Groups 			= new Vector();
	private int 		height1;
	private int 		height2;
	private boolean 	keepData;
	/**
	 * Keyed by parameter name; putting the same name again replaces the earlier connection, and
	 * Hashtable rejects a null name or connection with a NullPointerException.
	 */
	private Hashtable 	ParaConnects 	= new Hashtable();
	private Vector 		SubPipes 		= new Vector();
	private int 		type;
	
	/**
	 * Constructor for XmlControlElement.
	 */
	public XmlControlElement() {
		super();
		// Marks the element as a non-module; saveToFile writes IsMod="false" on its own.
		setIsModule(false);
	}

	public void addGroup(ConnectionGroup grp) {
		Groups.add(grp);
	}

	public void addParaConnection(String name, Connection con) {
		ParaConnects.put(name, con);
	}
	
	public void addSubpipeline(SubPipeline sub) {
		SubPipes.add(sub);
	}
	
	public boolean getForceSerial() {
		return forceSerial;
	}
	
	public Enumeration getGroups() {
		return Groups.elements();
	}
	
	public int getHeight1() {
		return height1;
	}

	public int getHeight2() {
		return height2;
	}

	public boolean getKeepData() {
		return keepData;
	}
	
	public Connection getParaConnection(String name) {
		Connection erg = null;
		// A null name returns null here instead of reaching Hashtable.get, which would throw.
		if (name != null) {
			erg = (Connection) ParaConnects.get(name);
		}
		return erg;
	}
	
	public Enumeration getParametersWithAddName(boolean change) {
		// The change flag is not read; the result is the plain parameter enumeration.
		return getParameters();
	}
	
	public SubPipeline getSubOfInd(int index) {
		SubPipeline erg = null;
		// An index at or above the size gives null, but a negative index is not checked and
		// Vector.get throws for it.
		if ( SubPipes.size() > index ) {
			erg = (SubPipeline) SubPipes.get(index);
		}
		return erg;
	}
	
	public Enumeration getSubpipelines() {
		return SubPipes.elements();
	}

	public Vector getSubpipelineVec() {
		// Returns the live vector, so a caller's additions or removals change this element's
		// sub-pipelines and their saved indices.
		return SubPipes;
	}
	
	public int getType() {
		return type;
	}
	
	public int removeGroup(ConnectionGroup grp) {
		// Returns -1 and removes nothing when the group is not held.
		int erg = Groups.indexOf(grp);
		if (erg>=0) Groups.remove(erg);
		return erg;
	}
	
	public ConnectionGroup removeGroup(int i) {
		ConnectionGroup erg;
		// Vector.remove throws for an index outside 0..size-1.
		erg = (ConnectionGroup) Groups.remove(i);
		return erg;
	}

	public SubPipeline removeSubpipeline(int i) {
		SubPipeline erg;
			erg =(SubPipeline) SubPipes.remove(i);
		return erg;
		}
	
	public int removeSubpipeline(SubPipeline sub) {
		int erg = SubPipes.indexOf(sub);
		if (erg>=0) SubPipes.remove(erg);
		return erg;
	}

	public void saveGroups(XmlPipeWriter writer, Vector conn) throws IOException {
		SubPipeline sub;
		Connection con;
		int index, ind;
		Enumeration groups, inps, outs;
		ConnectionGroup grp;
		
		groups = getGroups();
		writer.startTag("Groups");
		while (groups.hasMoreElements()) {
			int i,exInd;
			grp = (ConnectionGroup) groups.nextElement();
			String num = Integer.toString(grp.getGroupId());
			writer.startTag("group");
			writer.attribute("id", num);
			writer.startTag("inputs");
			writer.startTag("intern");
			inps = grp.getInternInputs();
			while (inps.hasMoreElements()) {
				con = (Connection)inps.nextElement();
				// An intern input comes from a sub-pipeline, so it is written as that
				// sub-pipeline's position in SubPipes plus the output number DMCUtils finds for
				// the connection.
				sub = (SubPipeline) con.getSourceElement();
				index = SubPipes.indexOf(sub);
				String Index = Integer.toString(index);
				writer.startTag("Input");
				writer.attribute("subPipeline", Index);
				index = DMCUtils.getOutputNum(sub, con);
				Index = Integer.toString(index);
				writer.attribute("Index", Index);
				writer.endTag();
			}
			writer.endTag();
			writer.startTag("extern");
			inps = grp.getExternInputs();
			// Counts only non-null extern inputs; the same count is reused by writeMapsOfGroups
			// for the "extern" mapping index.
			exInd = 0;
			while (inps.hasMoreElements()) {
				con = (Connection)inps.nextElement();
				if (con != null) {
					i=1;
					// The group index is stored on the connection as enumerated, before the loop
					// below moves con to the chain head.
					con.setTarGrpInd(exInd);
					// Walks back to the chain head; a connection with two predecessors ends with i
					// = 3, written as subIndex 3 next to the head's position in conn.
					while (con.getFormerConnection() != null) {
						con=con.getFormerConnection();
						i++;
					}
					// indexOf gives -1 when the chain head is not in conn, and -1 is written as
					// is.
					ind = conn.indexOf(con);
					String Index = Integer.toString(ind);
					String subIndex = Integer.toString(i);
					writer.startTag("Input");
					writer.attribute("Index", Index);
					writer.attribute("subIndex", subIndex);
					writer.attribute("taGrpInd", Integer.toString(exInd));
					exInd++;
					if (con.getTarInpName() != null) {
						writer.attribute("inpName", con.getTarInpName());
					}
					writer.endTag();
				}
			}
			writer.endTag();
			writer.endTag();
			writer.startTag("outputs");
			writer.startTag("intern");
			outs = grp.getInternOutputs();
			while (outs.hasMoreElements()) {
				con=(Connection)outs.nextElement();
				sub = (SubPipeline) con.getTargetElement();
				index = SubPipes.indexOf(sub);
				// Intern outputs lead into a sub-pipeline; saveIntOutAttri also writes the further
				// links of the chain.
				saveIntOutAttri(writer, con, sub, index);
			}
			writer.endTag();
			writer.startTag("extern");
			outs = grp.getExternOutputs();
			exInd = 0;
			while (outs.hasMoreElements()) {
				con=(Connection)outs.nextElement();
				if (con != null) {
					// Unlike extern inputs, no walk to a chain head is done: Index is the
					// connection's own position in conn.
					con.setSorGrpInd(exInd);
					ind = conn.indexOf(con);
					String Index = Integer.toString(ind);
					writer.startTag("Output");
					writer.attribute("Index", Index);
					writer.attribute("soGrpInd", Integer.toString(exInd));
					exInd++;
					if (con.getSorOutName() != null) {
						writer.attribute("outName", con.getSorOutName());
					}
					writer.endTag();
				}
			}
			writer.endTag();
			writer.endTag();
			// Mappings are written inside the group tag, after the extern counters have been
			// assigned above.
			writeMapsOfGroups(writer, grp);
			writer.endTag();
		}
		writer.endTag();
	}

	public void saveInputs(XmlPipeWriter writer,APipelineBasic pipe, Vector conn) throws IOException {
				Connection con;
		int ind, i;
		Enumeration Inp;

		Inp = getInputs();
		writer.startTag("Inputs");

		while (Inp.hasMoreElements()) {
			con = (Connection) Inp.nextElement();
			// Same chain-head walk as in saveGroups: Index is the head's position in conn,
			// subIndex the 1-based depth.
			i=1;
			while (con.getFormerConnection() != null) {
				con = con.getFormerConnection();
				i++;
			}
			ind = conn.indexOf(con);
			String index = Integer.toString(i);
			writer.startTag("Input");
			writer.attribute("Index", String.valueOf(ind));
			writer.attribute("subIndex", index);
			writer.endTag();
		}
		writer.endTag();
		}

	/**
	 * Internal used. Goes through the links of the intern connections for saving.
	 * @param writer
	 *            Pipeline Writer.
	 * @param con
	 *            Connection for working.
	 * @param sub
	 *            Subpipeline of output.
	 * @param num
	 *            Index of subpipeline.
	 * @throws IOException
	 */
	public void saveIntOutAttri(XmlPipeWriter writer,Connection con, SubPipeline sub, int num) throws IOException {
		int index = num;
		String Index = Integer.toString(index);
		writer.startTag("Output");
		writer.attribute("subPipeline", Index);
		index = DMCUtils.getInputNum(sub, con);
		Index = Integer.toString(index);
		writer.attribute("Index", Index);
		// The recursive call comes before endTag, so a chain of three links gives three nested
		// Output elements, all carrying the same subPipeline index num.
		Connection next = con.getFurtherConnection();
		if (next != null)
			saveIntOutAttri(writer, next, sub, num);
		writer.endTag();
	}
	
	public void saveOutputs(XmlPipeWriter writer, APipelineBasic pipe, Vector conn) throws IOException {
		Connection con;
		int ind;
		Enumeration Out;

		Out = getOutputs();
		writer.startTag("Outputs");

		while (Out.hasMoreElements()) {
			// Outputs are written as their own position in conn, with no chain walk.
			con = (Connection) Out.nextElement();
			ind = conn.indexOf(con);
			writer.startTag("Output");
			writer.attribute("Index", String.valueOf(ind));
			writer.endTag();
		}
		writer.endTag();
	}
	
	public void saveParameters(XmlPipeWriter writer) throws IOException {
		Parameter elpa;
		String typp;
		String connec;

		writer.startTag("Parameters");
		Enumeration Paras = getParameters();

		while (Paras.hasMoreElements()) {
			elpa = (Parameter) Paras.nextElement();
			// Type is written as a decimal integer, and Connected as "true" or "false".
			typp = Integer.toString(elpa.getTyp());
			connec = String.valueOf(elpa.getConnected());
			writer.startTag("Parameter");
			writer.attribute("name", elpa.getName());
			writer.attribute("value", elpa.getValue());
			writer.attribute("type", typp);
			writer.attribute("Connected", connec);
			writer.endTag();
		}
		writer.endTag();
	}


	public void saveToFile(XmlPipeWriter writer, Vector mods, Vector subs, APipelineBasic pipe, Vector conn, boolean saveGraphics, String editVers)
			throws IOException {

		int indx;
		XmlSubPipeline sub;
		Enumeration e;
		SubPipelineDef supDef;

		writer.startTag("PipelineElement");
		writer.attribute("IsMod", "false");
		writer.attribute("ControlElement", "true");
		writer.attribute("name", getPEName());
		writer.attribute("type", Integer.toString(getType()));
		writer.attribute("keepData",Boolean.toString(keepData));
		writer.attribute("forceSerial", Boolean.toString(forceSerial));
		
		String LEFT = String.valueOf(getLeftBorder());
		String RIGHT = String.valueOf(getRightBorder());
		String TOP = String.valueOf(getTopBorder());
		String BOTTOM = String.valueOf(getBottomBorder());
		String hei1 = String.valueOf(height1);
		String hei2 = String.valueOf(height2);
		
		// The border strings are built either way, but coordinates are only written when
		// saveGraphics is set.
		if (saveGraphics){
			writer.startTag("coordinates");
			writer.attribute("left", LEFT);
			writer.attribute("right", RIGHT);
			writer.attribute("top", TOP);
			writer.attribute("bottom", BOTTOM);
			writer.attribute("height1", hei1);
			writer.attribute("height2", hei2);
			writer.endTag();
		}
		
		writer.startTag("Subpipelines");
		// indx follows enumeration order of SubPipes, so each sub-pipeline's interface details
		// carry the same index saveGroups gets from SubPipes.indexOf.
		indx = 0;
		e = getSubpipelines();
		while (e.hasMoreElements()) {
			// Every held sub-pipeline must be an XmlSubPipeline, or the cast throws
			// ClassCastException.
			sub = (XmlSubPipeline) e.nextElement();
			writer.startTag("Subpipeline");
			// The definition and its interface sit inside two nested elements of the same name,
			// closed by the two endTag calls after them.
			writer.startTag("SubPipelieneDefinition");
			writer.startTag("SubPipelieneDefinition");
			supDef = sub.getSubPipeline();
			writer.saveSubPipeline(supDef, this, saveGraphics, editVers);
			writer.saveSubPipeInterface(supDef, this);
			writer.endTag();
			writer.endTag();
			writer.startTag("interns");
				sub.saveInterns(writer);
			writer.endTag();
			writer.startTag("Interface");
				sub.saveInputsDetail(writer, pipe, indx);
				sub.saveOutputsDetail(writer, pipe, indx);
				indx++;
				writer.endTag();
			writer.endTag();
			}
		writer.endTag();

		writer.startTag("Interface");
		saveInputs(writer , pipe , conn);
		saveOutputs(writer , pipe , conn);
		writer.endTag();

		saveParameters(writer);
		// Groups are saved last, after the sub-pipelines and the interface they refer to by index.
		saveGroups(writer, conn);
		writer.endTag();
	}

	public void setForceSerial(boolean wert) {
		forceSerial = wert;
	}

	public void setHeight1(int i) {
		height1 = i;
	}

	public void setHeight2(int i) {
		height2 = i;
	}

	public void setKeepData(boolean wert) {
		keepData = wert;
	}

	public void setType(int i) {
		type = i;
	}

	/**
	 * Writes the maps of the groups into the file.
	 * 
	 * @param writer
	 * @param grp
	 * @throws IOException
	 */
	private void writeMapsOfGroups(XmlPipeWriter writer,
			ConnectionGroup grp) throws  IOException {
		
		Vector intInps;
		Vector intOuts;
		Vector extInps;
		Vector extOuts;
		Connection conIn;
		Connection conEx;
		String indexE;
		String indexI;
		int i;
		int indE;
		int indI;
		int exInd = 0;
		
		// Enumerations are copied into vectors so positions can be found with indexOf.
		intInps = DMCUtils.vectorOfEnum(grp.getInternInputs());
		intOuts = DMCUtils.vectorOfEnum(grp.getInternOutputs());
		extInps = DMCUtils.vectorOfEnum(grp.getExternInputs());
		extOuts = DMCUtils.vectorOfEnum(grp.getExternOutputs());
		writer.startTag("InputMappings");
		for (i=0; i<extInps.size();i++){
			conEx = (Connection)extInps.get(i);
			conIn = grp.getInternForInput(conEx);
			// The extern index counts only non-null extern inputs, matching taGrpInd in saveGroups.
			indE = exInd;
			if (conEx != null) exInd++;
			// The intern side of an extern input is looked up among intern outputs. With extern
			// inputs [a, null, b], a gets 0 and b gets 1, as in saveGroups. A pair whose intern
			// connection is not found (-1) is not written.
			indI = intOuts.indexOf(conIn);
			if (indI!=-1){
				indexE = Integer.toString(indE);
				indexI = Integer.toString(indI);
				writer.startTag("input");
				writer.attribute("extern", indexE);
				writer.attribute("intern", indexI);
				writer.endTag();
			}
		}
		writer.endTag();
		writer.startTag("OutputMappings");
		exInd = 0;
		for (i=0; i<extOuts.size();i++){
			conEx = (Connection)extOuts.get(i);
			conIn = grp.getInternForOutput(conEx);
			// As above, matching soGrpInd in saveGroups.
			indE = exInd;
			if (conEx != null) exInd++;
			// The intern side of an extern output is looked up among intern inputs; a missing one
			// (-1) is skipped.
			indI = intInps.indexOf(conIn);
			if (indI!=-1){
				indexE = Integer.toString(indE);
				indexI = Integer.toString(indI);
				writer.startTag("output");
				writer.attribute("extern", indexE);
				writer.attribute("intern", indexI);
				writer.endTag();
			}
		}
		writer.endTag();
	}
}
