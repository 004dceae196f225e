/*
 * Holds a pipeline as a list of elements (modules, subpipelines, control elements) and a list of
 * connections, and moves it to and from the persistent store through an LLIOcommon adapter.
 * Loading goes readFromDMC, then readFromDmc, then readAttributes, readMetaObjects and
 * linkObjects, all inside one transaction. save writes the definition object, then its
 * connections, then its elements, and last links each connection descriptor to its endpoint
 * element descriptors. copyTo clones everything into another Pipelinedefinition, using the eles
 * map to translate old objects to their copies.
 */
package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.BaseID;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;

public class DMCPipelinedefinition implements Pipelinedefinition {

	private static final long serialVersionUID = 388779464386740978L;
	/**
	 * copyTo registers only the first connection of each chain in the target's list; the later
	 * links are reached through getFurtherConnection.
	 */
	protected Vector Connections;
	/**
	 * Mixes PipelineModule, SubPipeline and ControlElement objects; getPipelineElement,
	 * linkObjects and save cast every entry to DMCPipelineElement.
	 */
	protected Vector Elements;

	public int indexOfConnection(Connection co) {
		
		Connection con = co;
		return Connections.indexOf(con);
	}
	protected Hashtable objekte = new Hashtable();
	protected Hashtable objIds = new Hashtable();

	// Hashtable zum Speichern der neuen Elemente Key: alt (altes Element)
	// Object: neu (neues Element)
	Hashtable eles = new Hashtable();

	/**
	 * Set from the "id" meta value in readAttributes and written back by save as a decimal string.
	 */
	long ident;

	private boolean checked;
	private String Description = "";
	private Object descriptor;
	private String Documentation = "";
	private boolean noOptionalConnections;

	private String PiName = "";
	private BaseID mId = new BaseID();

	public DMCPipelinedefinition() {
		Elements = new Vector();
		Connections = new Vector();
	}

	public void addConnection(Connection co) {
		Connections.add(co);
	}

	public void addControlElement(ControlElement cE) {
		Elements.add(cE);
	}

	/**
	 * copyTo calls this on the target so the target also knows which copy belongs to which source
	 * object.
	 */
	public void addNeEle(Object alt, Object neu) {
		eles.put(alt, neu);
	}

	public void addObjekt(Object descr, Object objekt) {
		// Hashtable rejects null keys and values with NullPointerException, so passing a null here
		// stores nothing and reports nothing.
		try {
			objekte.put(descr, objekt);
		} catch (NullPointerException e) {

		}
	}

	public void addObjId(String id, Object objekt) {
		objIds.put(id, objekt);
	}

	public void addPipelineModule(PipelineModule pm) {
		Elements.add(pm);
	}

	public void addSubPipeline(SubPipeline sp) {
		Elements.add(sp);
	}

	public void copyTo(Pipelinedefinition tar) {
		int i;
		// Cleared first so that mappings from an earlier copy cannot resolve endpoints in this
		// one.
		eles.clear();
		tar.setPiName(PiName);
		tar.setDocumentation(Documentation);
		tar.setDescription(Description);
		tar.setchecked(checked);
		tar.setNoOptionalConnections(noOptionalConnections);

		// Elements are copied before connections because the connection pass looks up each new
		// endpoint in eles.
		for (i = 0; i < Elements.size(); i++) {
			PipelineElement ele = (PipelineElement) Elements.get(i);
			PipelineElement tEle = tar.getNewPiEle(ele);
			eles.put(ele, tEle);
			tar.addNeEle(ele, tEle);
			// The copy is filed in the target's list by kind; an element of none of the three
			// kinds is still mapped but never added.
			ele.copyTo(tEle);

			if (tEle instanceof PipelineModule) {

				PipelineModule tMod = (PipelineModule) tEle;
				tar.addPipelineModule(tMod);

			} else if (tEle instanceof SubPipeline) {

				SubPipeline tSub = (SubPipeline) tEle;
				tar.addSubPipeline(tSub);
			} else if (tEle instanceof ControlElement) {

				ControlElement tCrt = (ControlElement) tEle;
				tar.addControlElement(tCrt);
			}

		}

		// Walks every chain starting at its head and copies each link, so a chain A, B, C becomes
		// A', B', C' with A' as the only entry in the target's list.
		for (i = 0; i < Connections.size(); i++) 
		{
			Connection conAlt = null;
			Connection con = (Connection) Connections.get(i);
			boolean org = true;
			while (con != null)
			{
				Connection tCon = tar.getNewCon();
				con.copyTo(tCon);
				eles.put(con, tCon);
				tar.addNeEle(con, tCon);
				PipelineElement alt = con.getSourceElement();
				PipelineElement neu;
				if (alt != null) 
				{
					neu = (PipelineElement) eles.get(alt);
				}
				else
				{
					neu = null;	
				}

				tCon.setSourceElement(neu);
				if (neu != null) 
				{
					// Replaces the old connection in the copied element's output list with its
					// copy; if the old one is not there (index -1), the copy is not added.
					int index = neu.removeOutput(con);
					if (index != -1)
					{
						neu.addOutputFlow(tCon);
					}
				}

				alt = con.getTargetElement();
				if (alt != null) 
					neu = (PipelineElement) eles.get(alt);
				else
					neu = null;
				tCon.setTargetElement(neu);
				if (neu != null) 
				{
					// The same replacement is done for the target element's input list.
					int index = neu.removeInput(con);
					if (index != -1)
						neu.addInputFlow(tCon);
				}
				// The head goes into the target's list; each later copy is linked both ways to the
				// copy made before it, which conAlt holds.
				if (org) 
				{
					tar.addConnection(tCon);
					org = false;

				} 
				else 
				{
					tCon.setFormerConnection(conAlt);
					conAlt.setFurtherConnection(tCon);
				}

				conAlt = tCon;
				con = (Connection) con.getFurtherConnection();
			}
		}
	}

	public boolean getchecked() {
		return checked;

	}

	public Enumeration getConnections() {
		return Connections.elements();
	}

	public String getDescription() {
		return Description;
	}

	public Object getDescriptor() {
		return descriptor;
	}

	public String getDocumentation() {
		return Documentation;
	}
	public long getIdent() {
		return ident;

	}

	public Object getIdObj(String objId) {
		return objIds.get(objId);
	}

	// liefert Object neu von eles der Hashtable eles mit dem Key alt
	public Object getNeEle(Object alt) {
		Object neu = null;
		if (alt != null)
			neu = eles.get(alt);
		return neu;
	}

	public Connection getNewCon() {
		return new DMCConnection();
	}

	// liefert das Element der Implementation entsprechend dem Element old
	public PipelineElement getNewPiEle(PipelineElement old) {
		PipelineElement erg = null;
		if (old instanceof PipelineModule)
			erg = new DMCPipelineModule();
		else if (old instanceof SubPipeline)
			erg = new DMCSubPipeline();
		else if (old instanceof ControlElement)
			erg = new DMCControlElement();
		return erg;
	}

	public boolean getNoOptionalConnections() {
		return noOptionalConnections;
	}

	public Object getObjekt(Object descr) {
		return objekte.get(descr);
	}

	public String getPiName() {
		return PiName;
	}

	/**
	 * Linear search that stops at the first element whose name equals name, returning null if none
	 * does; a null name makes compareTo throw.
	 */
	public DMCPipelineElement getPipelineElement(String name) {
		boolean found = false;
		DMCPipelineElement erg = null;
		for (int i = 0; i < Elements.size() && !found; i++) 
		{

			DMCPipelineElement test = (DMCPipelineElement) Elements.get(i);
			if (test.getPEName().compareTo(name) == 0) 
			{
				erg = test;
				found = true;

			}
		}
		return erg;
	}

	public Enumeration getPipelineElements() {
		return Elements.elements();
	}

	// Stellt die Verknuepfungen zwischen Verbindungen, Modulen und
	// Subpipelines her.
	public void linkObjects() {
		for (int i = 0; i < Elements.size(); i++) 
		{
			DMCPipelineElement ele = (DMCPipelineElement) Elements.get(i);
			ele.linkConnections();
		}
		for (int i = 0; i < Connections.size(); i++) 
		{
			DMCConnection con = (DMCConnection) Connections.get(i);
			con.linkEles(this);
		}
	}

	public void readAttributes(LLIOcommon adapt) throws Exception 
	{

		// Reads from descriptor, so setDescriptor or readFromDmc must have set it first.
		PiName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "pname");
		Documentation = DMCUtils.dmcGetMetaValue(adapt, descriptor, "documentation");
		Description = DMCUtils.dmcGetMetaValue(adapt, descriptor, "description");

		String ID = DMCUtils.dmcGetMetaValue(adapt, descriptor, "id");
		// A missing id leaves ident unchanged; a non-numeric one throws NumberFormatException out
		// of the read.
		if (ID != null) 
		{
			Long id = new Long(ID);
			ident = id.longValue();
		}
		
		String zw = DMCUtils.dmcGetMetaValue(adapt, descriptor,
				"noOptionalConnections");
		
		// A missing value or "false", ignoring case, clears the flag. Any other stored value sets it.
		if (zw == null || zw.compareToIgnoreCase("false") == 0)
			noOptionalConnections = false;
		else
			noOptionalConnections = true;		
		
		
	}

	public void readFromDmc(LLIOcommon adapt, Object des, Object stoObj) throws Exception 
	{
		// The type is checked before descriptor or any list is touched, so a wrong object leaves
		// this definition as it was.
		if (adapt.dmcInstanceObjectOf(des, "proc" + "." + "PipelineDefinition")) 
		{
			descriptor = des;
			readAttributes(adapt);
			readMetaObjects(adapt, stoObj);
			linkObjects();
			
		} 
		else 
		{
			throw new Exception("no pipeline definition");
		}
	}

	
	public void readFromDMC(LLIOcommon adapt, Object stoObj, String url)
			throws Exception 
	{
		// The commit sits in finally so the transaction is closed even when opening or reading
		// fails; the exception still reaches the caller.
		adapt.dmcBeginTransaction(stoObj);
		String GesName = url;
		try 
		{ 
			Object des = adapt.dmcOpenPersistentObject(stoObj, "proc"
					+ "." + "PipelineDefinition", GesName);
			readFromDmc(adapt, des, stoObj);
			
		} 
		finally 
		{
			adapt.dmcCommitTransaction(stoObj);
		}
	}

	public void readMetaObjects(LLIOcommon adapt, Object stoObj)
			throws Exception {
		// Each meta-data object that is a PipelineElement becomes an element, and any other object
		// with a "pname" becomes a connection; objects with no "pname" are skipped.
		int num = adapt.dmcNumberOfMetaDataObjects(descriptor);
		for (int i = 0; i < num; i++) {
			Object des = adapt.dmcGetMetaDataObject(descriptor, i);
			boolean isEle = adapt.dmcInstanceObjectOf(des, "proc"
					+ "." + "PipelineElement");
			String coName = null;
			String Name = null;
			if (!isEle) 
			{
				coName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
			} 
			else 
			{
				Name = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
			}
			if (coName != null) 
			{
				DMCConnection nCon = new DMCConnection();
				nCon.setCoName(coName);
				nCon.setDescriptor(des, this);
				nCon.setConId(adapt, des, this);
				nCon.readConnection(adapt, this);
				Connections.add(nCon);
			} 
			else if (Name != null) 
			{
				String zw = DMCUtils.dmcGetMetaValue(adapt, des, "isMod");
				DMCPipelineElement ele;
				// An "isMod" of "false", ignoring case, with a "CrtEle" value gives a control
				// element whose type is that value parsed as an int. Without "CrtEle" it gives a
				// subpipeline, and a missing or other "isMod" gives a module.
				if (zw != null && zw.compareToIgnoreCase("false") == 0) 
				{
					String contr = DMCUtils.dmcGetMetaValue(adapt, des,
							"CrtEle");
					if (contr != null) 
					{
						ele = new DMCControlElement();
						int typ = Integer.parseInt(contr);
						ControlElement cEle = (ControlElement) ele;
						cEle.setType(typ);
					} 
					else
						ele = new DMCSubPipeline();
				} 
				else
					ele = new DMCPipelineModule();
				// Descriptor and id are set before read so the element can load its own data from
				// its descriptor.
				ele.setDescriptor(des, this);
				ele.setEleId(adapt, des, this);
				ele.setPEName(Name);
				ele.read(adapt, stoObj);
				Elements.add(ele);
			}
		}
	}

	public Connection removeConnection(int i) {
		return (Connection) Connections.remove(i);
	}

	public int removeConnection(Connection co) {
		int erg = Connections.indexOf(co);
		if (erg != -1)
			Connections.remove(erg);
		return erg;
	}

	public PipelineElement removePipelineElement(int i) {
		return (PipelineElement) Elements.remove(i);
	}

	public int removePipelineElement(PipelineElement PE) {
		int erg = Elements.indexOf(PE);
		if (erg != -1)
			Elements.remove(erg);
		return erg;
	}

	/**
	 * Any exception is printed and passed on as an unchecked exception, so the caller learns that
	 * saving failed.
	 */
	public void save(LLIOcommon adapt, Object stoObj) {
		try 
		{
			// The definition is stored under an ID derived from PiName, and descriptor is replaced
			// by the new object.
			String GesName = DMCUtils.Comb(PiName, -1);
			GesName = adapt.dmcGetID(stoObj, true, "proc"
					+ "." + "PipelineDefinition", GesName);
			System.out.println(GesName);
			 			
			Object des = adapt.dmcOpenNewObject(stoObj, "proc" + "."
					+ "PipelineDefinition", GesName);
			
			
			descriptor = des;
			DMCUtils
					.setMetaData(adapt, des, "pname", PiName, "unnamed");
			DMCUtils.setMetaData(adapt, des, "documentation",
					Documentation, "noDocumentation");
			DMCUtils
					.setMetaData(adapt, des, "description", Description,
							"no Description");

			// ident is always written, so an unread or unset definition stores "0".
			Long ID = new Long(ident);
			String Id = ID.toString();
			adapt.dmcSetMetaValue(des, "id", Id, DMCUtils
					.getStringCons(adapt));

			adapt.dmcSetMetaValue(des, "noOptionalConnections", Boolean
					.toString(noOptionalConnections), DMCUtils
					.getStringCons(adapt));
			
			DMCConnection con;
			// j is the counter that con.save returns, so connection names keep counting across
			// chains; for PiName "p" the first one is named "p_co_0".
			int j = 0;
			for (int i = 0; i < Connections.size(); i++) 
			{
				con = (DMCConnection) Connections.get(i);
				String nu = Integer.toString(j);
				String name = PiName + "_" + "co" + "_" + nu;
				GesName = DMCUtils.Comb(name, -1);
				GesName = adapt.dmcGetID(stoObj, true, "proc"
						+ "." + "Connection", GesName);
				Object descr = adapt.dmcOpenNewObject(stoObj, "proc"
						+ "." + "Connection", GesName);
				adapt.dmcAddMetaDataObject(des, descr);
				con.setDescriptor(descr, this);
				j = con.save(adapt, stoObj, PiName, j, false, false);
				con = (DMCConnection) con.getFurtherConnection();
			}
			DMCPipelineModule.clearSavedDefs();
			DMCPipelineElement ele;
			// Each element object is named PiName_pe_ plus its element name and is attached as
			// meta data of the definition.
			for (int i = 0; i < Elements.size(); i++) 
			{
				ele = (DMCPipelineElement) Elements.get(i);
				String name = PiName + "_" + "pe" + "_" + ele.getPEName();
				GesName = DMCUtils.Comb(name, -1);
				GesName = adapt.dmcGetID(stoObj, true, "proc"
						+ "." + "PipelineElement", GesName);
				Object descr = adapt.dmcOpenNewObject(stoObj, "proc"
						+ "." + "PipelineElement", GesName);
				adapt.dmcAddMetaDataObject(des, descr);
				ele.setDescriptor(descr, this);
				ele.save(adapt, PiName + "_" + "pe" + "_" + ele.getPEName(),
						stoObj, PiName);
			}
			
			// Runs after the element loop so that the endpoint elements of every chain link
			// already have their own descriptors to attach to the link's descriptor.
			for (int i = 0; i < Connections.size(); i++) 
			{
				con = (DMCConnection) Connections.get(i);
				while (con != null) 
				{
					DMCPipelineElement sou = (DMCPipelineElement) con
							.getSourceElement();
					DMCPipelineElement tar = (DMCPipelineElement) con
							.getTargetElement();
					Object coDes = con.getDescriptor();
					
					if (sou != null)
					{
						Object moDes = sou.getDescriptor(adapt, stoObj);
						adapt.dmcAddMetaDataObject(coDes, moDes);
						
					}
					if (tar != null) 
					{
						Object moDes = tar.getDescriptor(adapt, stoObj);
						adapt.dmcAddMetaDataObject(coDes, moDes);
						
					}
					con = (DMCConnection) con.getFurtherConnection();
				}
				
			}
					
		} 
		
		catch (Exception ee) 
		{
			// Any step that fails stops the save there, leaving the objects already written in the
			// store.
			ee.printStackTrace();
			throw new RuntimeException(ee);
		}
	}

	/**
	 * Does nothing.
	 */
	public void saveIntro(LLIOcommon adapt) {
	}

	public void setchecked(boolean ch) {
		checked = ch;

	}

	public void setDescription(String text) {
		Description = text;
	}

	public void setDescriptor(Object descriptor) {
		this.descriptor = descriptor;
	}

	public void setDocumentation(String Url) {
		Documentation = Url;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public void setNoOptionalConnections(boolean b) {
		noOptionalConnections = b;
	}

	public void setPiName(String na) {
		PiName = na;

	}

	public BaseID getId() {
		return mId;
	}

	/**
	 * Opens a fresh client and session on database db, then reads url into def.
	 */
	public static void loadFromDMC(DMCPipelinedefinition def, String url, String db)
	throws Exception {

		
		LLIOcommon adapt = LLIOFactory.getClient();
		Object iniObj = LLIOFactory.initLLIO(adapt, db, Utils.sSessionId);
		Object stoObj = adapt.dmcOpenStores(iniObj);
		def.readFromDMC(adapt, stoObj, url);
	}
	public static void loadFromDMC(DMCPipelinedefinition def, String url)
	throws Exception {
		// A null url leaves def untouched; otherwise the database host comes from the
		// "dmc.database.host" preference.
		if (url != null)
		{
			String db = PreferenceManager.getString(null,"dmc.database.host");
			DMCPipelinedefinition.loadFromDMC(def, url, db);
		}
	}
	
	public void setId(BaseID id) {
		mId = id;		
	}

}
