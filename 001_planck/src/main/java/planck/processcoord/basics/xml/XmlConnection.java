package planck.processcoord.basics.xml;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;

/**
 * A connection between two pipeline elements. Connections can be chained through former and
 * further into a linked list. A database entry or datatype name set on one link is passed on to
 * every later link.
 */
public class XmlConnection implements Connection, Serializable {

	private static final long serialVersionUID = -7439937156567939941L;

	protected boolean				absPath;									// true if absolute path of Data is used
	protected boolean				breakPoint	= false;						// true if connection is a break point
	protected boolean				persistent	= false;						// true, if parameter is persistent
	protected String				CoName;									// short name
	protected String				Data;										// reference to database
	protected String				orgData;									// internal used DB reference
	protected boolean				datafixed;									// true, if the user has fixed DB path
	protected int					DataType;									// type of data
	protected String				datatype;									// name of datatype
	protected Connection			former		= null;							// former connection
	protected Connection			further		= null;							// further connection if direct connection
	protected String				info;										// additional information
	protected boolean				isDirect	= false;						// true if connection is 'direct' connection
	protected Parameter				parameter;									// if valid connection, parameter for Pipeline element
	protected Vector				segments;									// vector of segments
	protected String				sorOutName;									// name of the output
	protected PipelineElement		Source;										// start element
	protected int					SourceGroup;								// kind of source group
	protected String				SourceOut;									// start id
	protected PipelineElement		Target;										// end element
	protected int					TargetGroup;								// kind of target group
	protected String				TargetInp;									// end id
	protected String				tarInpName;									// name of the input
	private boolean					fixData;									// true, if no further processing is allowed
	protected boolean				readPers;									// true, if persistent data can only be read
	private int						IntSource;
	private int						IntTarget;
	private Connection				seccondCon;

	/**
	 * -1 means no group index is assigned yet. XmlControlElement.saveGroups sets it to the
	 * position among the group's non-null extern outputs.
	 */
	private int						sorGrpInd	= -1;							// index of connection in source sub, for ext out
	private boolean					sorNameExpanded	= false;						// TRUE, if source name was internal expanded
	/**
	 * -1 means no group index is assigned yet. XmlControlElement.saveGroups sets it to the
	 * position among the group's non-null extern inputs.
	 */
	private int						tarGrpInd	= -1;							// index of connection in target sub, for ext connection
	private boolean					tarNameExpanded	= false;						// TRUE, if target name was internal expanded
	private boolean					temporary	= false;						// true, if API user is responsible for deletion
	private boolean					noData;

	/**
	 * The segment vector is created here, so the add, remove and copy methods never see it null.
	 */
	public XmlConnection() {
		segments = new Vector();
	}

	/**
	 * Add a segment to this connection.
	 * 
	 * @param se
	 */
	public void addSegment(ConSegment se) {
		segments.add(se);
	}

	/**
	 * Add a segment <code>se</code> to this connection on <code>index</code> position.
	 * 
	 * @param se
	 *            Segment.
	 * @param index
	 *            Index where segment should be stored.
	 */
	public void addSegment(ConSegment se, int index) {
		// The index must lie between 0 and the current segment count, or Vector throws
		// ArrayIndexOutOfBoundsException.
		segments.add(index, se);
	}

	public boolean hasNoData() {
		return noData;
	}

	public void setHasNoData(boolean noData) {
		this.noData = noData;
	}

	/**
	 * Copys information from this connection in the target connection.
	 * 
	 * @param tar
	 *            Target connection
	 */
	public void copyTo(Connection tar) {
		// Some fields are not copied and keep the target's own values: source and target elements,
		// former and further links, fixed data status, absolute path flag, no-data and temporary
		// flags, group indexes and the internal source and target numbers. Segments are appended,
		// so the target's existing segments stay and copying twice gives every segment twice.
		ConSegment Seg;
		ConSegment seg;

		// SetDatabaseEntry also sets orgData and forwards along the target's further chain, so
		// every link behind the target gets this entry.
		tar.SetDatabaseEntry(Data);
		tar.setSourceOutput(SourceOut);
		tar.setTargetInput(TargetInp);
		tar.setSorOutName(sorOutName);
		tar.setTarInpName(tarInpName);
		tar.setDataType(DataType);
		tar.setDatatype(datatype);
		tar.setSourceGroup(SourceGroup);
		tar.setTargetGroup(TargetGroup);
		tar.setCoName(CoName);
		tar.setSorOutName(sorOutName);
		tar.setTarInpName(tarInpName);
		tar.setInfo(info);
		// The parameter is copied through the target's factory, so the two connections never share
		// one Parameter. A null parameter stays null.
		tar.setParameter(tar.getNewParameter(parameter));
		tar.setDataUserFixed(datafixed);
		tar.setDirectValue(isDirect);
		tar.setBreakPoint(breakPoint);
		tar.setPersistent(persistent);
		tar.setReadPers(readPers);
		// for all segments...
		for (int i = 0; i < segments.size(); i++) {
			Seg = (ConSegment) segments.get(i);
			// Each segment is created by the target, so it has the target's segment type, and is
			// then filled from the original.
			seg = tar.getNewSegment();
			Seg.copyTo(seg);
			tar.addSegment(seg);
		}
	}

	public boolean dataIsFixed() {
		return fixData;
	}


	public boolean dataIsUserFixed() {
		return datafixed;
	}

	public String getCoName() {
		return CoName;
	}
	
	public String getDatabaseEntry() {
		return Data;
	}
	
	/**
	 * In this class only SetDatabaseEntry assigns this field, always together with Data.
	 */
	public String getOrgData() {
		return orgData;
	}
	
	/**
	 * Gets the data type of this connection.
	 * 
	 * @return DataType of the connection.
	 */
	public int getDataType() {
		return DataType;
	}

	public String getDatatype() {
		return datatype;
	}

	public boolean getDirectValue() {
		return isDirect;
	}
	
	/**
	 * Returns the former connection to this connection if exists, or <code>null</code> if root of linked list.
	 * 
	 * @return Former connection of this connection.
	 */
	public Connection getFormerConnection() {
		return former;
	}

	/**
	 * Returns the further connection to this connection if exists, or <code>null</code> if end of linked list.
	 * 
	 * @return Further connection.
	 */
	public Connection getFurtherConnection() {
		return further;
	}

	public String getInfo() {
		return info;
	}

	public int getIntSource() {
		return IntSource;
	}

	public int getIntTarget() {
		return IntTarget;
	}

	public Parameter getNewParameter() {
		return new XmlParameter();
	}

	/**
	 * Returns a copy of par, or null when par is null.
	 */
	public Parameter getNewParameter(Parameter par) {
		if (par != null) {
			return new XmlParameter(par);
		}
		return null;
	}

	public ConSegment getNewSegment() {
		return new XmlConSegment();
	}

	/**
	 * Gets the output parameter of this connection.
	 * 
	 * @return Parameter if available, else <code>null</code>
	 */
	public Parameter getParameter() {
		return parameter;
	}

	public Connection getSeccondCon() {
		return seccondCon;
	}

	/**
	 * Gets all segments of this connection.
	 * 
	 * @return Enumeration of all segments.
	 */
	public Enumeration getSegments() {
		// The enumeration reads the live vector, not a snapshot.
		return segments.elements();
	}

	public int getSorGrpInd() {
		return sorGrpInd;
	}

	public String getSorOutName() {
		return sorOutName;
	}

	/**
	 * Gets the source of the connection as <code>PipelineElement</code>
	 * 
	 * @return PipelineElement.
	 */
	public PipelineElement getSourceElement() {
		return Source;
	}

	public int getSourceGroup() {
		return SourceGroup;
	}
	
	public String getSourceOutput() {
		return SourceOut;
	}
	
	/**
	 * Gets the target as <code>PipelineElement</code>.
	 * 
	 * @return PipelineElement.
	 */
	public PipelineElement getTargetElement() {
		return Target;
	}
	
	public int getTargetGroup() {
		return TargetGroup;
	}
	
	public String getTargetInput() {
		return TargetInp;
	}
	
	public int getTarGrpInd() {
		return tarGrpInd;
	}

	public String getTarInpName() {
		return tarInpName;
	}

	public boolean isAbsPath() {
		return absPath;
	}

	public boolean isBreakPoint() {
		return breakPoint;
	}

	public boolean isSorNameExpanded() {
		return sorNameExpanded;
	}
	
	public boolean isTarNameExpanded() {
		return tarNameExpanded;
	}
	
	public boolean isTemporary() {
		return temporary;
	}

	/**
	 * Remove a spezified segment <code>se</code> from the vector of segments.
	 * 
	 * @param se
	 *            Segment to remove from.
	 * @return Index of deleted segment.
	 */
	public int removeSegment(ConSegment se) {
		// The segment must be in the list. indexOf compares with equals and returns -1 for an
		// absent segment, and Vector.remove then throws ArrayIndexOutOfBoundsException.
		int erg;
		erg = segments.indexOf(se);
		segments.remove(erg);
		return erg;
	}

	public void setAbsPath(boolean absPath) {
		this.absPath = absPath;
	}

	public void setBreakPoint(boolean breakPoint) {
		this.breakPoint = breakPoint;
	}

	/**
	 * Sets short name of connection.
	 * 
	 * @param s
	 *            Channel broker dependent.
	 */
	public void setCoName(String s) {
		CoName = s;
	}

	/**
	 * Sets reference name to database.
	 * 
	 * @param path
	 *            Reference to database.
	 */
	public void SetDatabaseEntry(String path) {
		Data = path;
		orgData = path;
		// propagate to the further connection
		if (further != null) {
			further.SetDatabaseEntry(path);
		}
	}
	
	/**
	 * Sets data fix status
	 * 
	 * @param wert
	 *            TRUE, if no further processing is allowed
	 */
	public void setDataFixed(boolean wert) {
		fixData = wert;
	}
	
	/**
	 * Set type of data.
	 * 
	 * @param t
	 *            Type constant.
	 */
	public void setDataType(int t) {
		// Unlike setDatatype, the numeric type is kept on this connection only.
		DataType = t;
	}

	public void setDatatype(String name) {
		datatype = name;
		// propagate to the further connection
		if (further != null) {
			further.setDatatype(name);
		}
	}

	/**
	 * Sets data fix status, defined by user.
	 * 
	 * @param fixed
	 *            TRUE, fix status enabled.
	 */
	public void setDataUserFixed(boolean fixed) {
		datafixed = fixed;
	}

	/**
	 * Defines, if connection is 'direct' connection.
	 * 
	 * @param direc
	 */
	public void setDirectValue(boolean direc) {
		isDirect = direc;
	}

	/**
	 * Set the former connection in this linked list.
	 * 
	 * @param con
	 */
	public void setFormerConnection(Connection con) {
		former = con;
	}

	/**
	 * Set the further connection in this linked list.
	 * 
	 * @param con
	 */
	public void setFurtherConnection(Connection con) {
		further = con;
	}

	/**
	 * Adds additional information to connection.
	 * 
	 * @param s
	 */
	public void setInfo(String s) {
		info = s;
	}

	public void setIntSource(int i) {
		IntSource = i;
	}

	public void setIntTarget(int i) {
		IntTarget = i;
	}

	/**
	 * Sets output parameter of source Pipeline Element.
	 * 
	 * @param pa
	 *            Parameter
	 */
	public void setParameter(Parameter pa) {
		parameter = pa;
	}

	public void setSeccondCon(Connection seccondCon) {
		this.seccondCon = seccondCon;
	}

	public void setSorGrpInd(int sorGrpInd) {
		this.sorGrpInd = sorGrpInd;
	}

	public void setSorNameExpanded(boolean sorNameExpanded) {
		this.sorNameExpanded = sorNameExpanded;
	}
	
	public void setSorOutName(String s) {
		sorOutName = s;
	}
	
	/**
	 * Sets the source element of this connection.
	 * 
	 * @param PE
	 *            Source as PipelineElement.
	 */
	public void setSourceElement(PipelineElement PE) {
		Source = PE;
	}

	public void setSourceGroup(int sg) {
		SourceGroup = sg;
	}
	
	public void setSourceOutput(String SO) {
		SourceOut = SO;
	}
	
	/**
	 * Sets the target element of this connection.
	 * 
	 * @param PE
	 *            Target as PipelineElement.
	 */
	public void setTargetElement(PipelineElement PE) {
		Target = PE;
	}

	public void setTargetGroup(int tg) {
		TargetGroup = tg;
	}

	public void setTargetInput(String TI) {
		TargetInp = TI;
	}

	public void setTarGrpInd(int tarGrpInd) {
		this.tarGrpInd = tarGrpInd;
	}

	public void setTarInpName(String s) {
		tarInpName = s;
	}

	public void setTarNameExpanded(boolean tarNameExpanded) {
		this.tarNameExpanded = tarNameExpanded;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	/**
	 * Gets information whether the source of this connection is persistent or not.
	 * 
	 * @return True if source is persistent, false otherwise.
	 */
	public boolean isPersistent() {
		return persistent;
	}

	/**
	 * Sets information whether the source of this connection is persistent or not.
	 * 
	 * @param persistent
	 *            True if source of this connection is persistent, false otherwise.
	 */
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/**
	 * Gets information whether the persistent data of the connection can only be read.
	 * 
	 * @return True, only persistent data can be read, false otherwise.
	 *
	 */
	public boolean isReadPers() {
		return readPers;
	}

	/**
	 * <code>readPers = false</code> (read and write possibilty to persistence) <code>readPers = true </code> (read only possibilty to
	 * persistence)
	 * 
	 * 
	 * @param readPers - true, if only persistence data can be read
	 */
	public void setReadPers(boolean readPers) {
		this.readPers = readPers;
	}

}
