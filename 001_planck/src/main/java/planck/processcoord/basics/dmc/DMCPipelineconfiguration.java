package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Holds file paths keyed by definition connections, parameters keyed by definition parameters, and
 * scheduler values per module. It reads and writes them in two DMC layouts.
 */
public class DMCPipelineconfiguration implements Pipelineconfiguration {

private static final long serialVersionUID = 6679965390530081831L;
protected Vector addParas = new Vector();
protected String configName;
protected Vector Conn;
protected Object descriptor;
protected Hashtable Inputs;
protected Hashtable Outputs;
protected Hashtable Parameters = new Hashtable();
protected Pipelinedefinition PipeDef;
protected Hashtable schedParas;

/** A pipeline configuration contains the information onto
  * the input and output files, and the parameters belonging
  * to a pipeline. The connections are the same as in the 
  * pipeline definition. The inupt and output
  * files are represented as an Hashtable. The key of which
  * are the connections belonging to one of the input or 
  * output ports of the pipeline, the value is a String, 
  * giving the path+name of the file on disk.
  */
public DMCPipelineconfiguration()
	{
	Inputs = new Hashtable();
	Outputs=new Hashtable();
	schedParas = new Hashtable();
	}

/** Adds an additional parameter that does not belong to the
  * pipeline elements. 
  */
@Override
public void addAdditionalParameter(Parameter para)
	{
	addParas.add(para);
	}
	
/** Adds an input url
  * @param source is the URL of the corresponding file on disk
  * @param inpCon is the connection in the pipeline definition
  */
@Override
public void addInput(String source, Connection inpCon)
	{
	// Hashtable rejects null keys and values, so such calls are ignored rather than throwing.
	if (source==null) return;
	if (inpCon==null) return;
	Inputs.put(inpCon,source);
	}
	
/** Adds an Output url
  * @param target is the URL to the corresponding file on disk
  * @param outCon is the Connection in the pipeline definition
  */
@Override
public void addOutput(String target, Connection outCon)
	{
	if (target==null) return;
	if (outCon==null) return;
	Outputs.put(outCon,target);
	}
	
/** Adds a parameter to the pipeline configuration.
  * @param PaSo is the parameter inside the pipeline definition
  * @param PaTa is the parameter to use in the pipeline configuration 
  */
public void addParameter(Parameter PaSo, Parameter PaTa)
	{
	// Same guard as addInput: Hashtable rejects nulls.
	if (PaSo==null) return;
	if (PaTa==null) return;
	Parameters.put(PaSo,PaTa);
	}

/** Returns a Vector with the additional parameters
  * that do not belong to an pipeline element.
  * The elements inside this Vector are of the type
  * planck.processcoord.basics.dmci.Parameter */	
@Override
public Vector getAddParameters()
	{
	return addParas;
	}
	
/** Adds the scheduler Parameters to the configuration
  * @param mod  a modul
  * @param values a Vector containing additional values as 
  * Integer cpu Number, cputime, memsize, numOfNodes, Path, root
  */
@Override
public void addSchedParas(PipelineModule mod, Vector values)
	{
	// No null guard: a null module or vector makes Hashtable throw NullPointerException.
	schedParas.put(mod,values);
	}
	
public Enumeration getAllSchedParaKeys()
	{
	return schedParas.keys();
	}
	
/** Deletes all parameters, connections, input & output From the configuration.
  */
public void clearAll()
	{
	// Additional parameters, scheduler parameters and the definition are kept.
	Parameters.clear();
	Inputs.clear();
	Outputs.clear();
	}

private String combParameterName(int nummer)
	{
	// For example, 3 gives "Param_3".
	return new StringBuffer("Param_").append(Integer.toString(nummer)).toString();
	}
	
/** Copies the receiver ot the first parameter.
  */
@Override
public void copyTo(Pipelineconfiguration tar)
	{
	Parameter parAlt;
	Parameter parNeu;
	Parameter tarP;
	
	Enumeration pars = Parameters.keys();
	// Set first so the target already has the definition while the entries below are added.
	tar.setPipelineDefinition(PipeDef);
	while (pars.hasMoreElements())
		{
		parAlt=(Parameter) pars.nextElement();
		tarP =(Parameter)Parameters.get(parAlt);
		// Keys are fresh parameters from the target, and values are passed on as the same
		// instances. Connection keys come from this object's getNewConnection.
		parNeu=tar.getNewParameter(parAlt);
		tar.addParameter(parNeu,tarP);
		}
	
	Enumeration inps = Inputs.keys();
  	while (inps.hasMoreElements())
  		{
  		 Connection inpAlt = (Connection) inps.nextElement();
		 String tarI = (String)Inputs.get(inpAlt);
		 Connection inpNeu = getNewConnection(inpAlt);
		 tar.addInput(tarI,inpNeu);
  		}
	 
	Enumeration outs = Outputs.keys();
  	while (outs.hasMoreElements())
  		{
  		 Connection outAlt= (Connection) outs.nextElement();
		 String sorO = (String)Outputs.get(outAlt);
		 Connection outNeu = getNewConnection(outAlt);
		 tar.addOutput(sorO,outNeu);
  		}
		
	}

@Override
public Object getDescriptor()
	{
	return descriptor;
	}
	
public void setDescriptor(Object descriptor)
	{
	this.descriptor = descriptor;	
	}

/** Returns the Inputs as a Hashtable, where the keys are connections
  * of the corresponding pipelinedefinition and the values strings, giving the
  * file path and file name.
  */
@Override
public Hashtable getInputs()
	{
	return Inputs;
	}

public static void loadFromDMC(DMCPipelineconfiguration pipeConf, String url) throws Exception
  {
  Pipelinedefinition def = pipeConf.getPipelineDefinition();
  LLIOcommon adapt = LLIOFactory.getClient();

  String db = PreferenceManager.getString(null, "dmc.database.host");
  Object iniObj = LLIOFactory.initLLIO(adapt, db, Utils.sSessionId);

  Object stoObj = null;
  try
    {
    stoObj = adapt.dmcOpenStores(iniObj);
    adapt.dmcBeginTransaction(stoObj);
    Object descr = adapt.dmcOpenPersistentObject(stoObj, "proc.PConf", url);
    pipeConf.read(adapt, descr, def, url);
    // Runs after read so it works on the inputs just loaded.
    DMCUtils.expandTabel(pipeConf.getInputs());
    }
  finally
    {
    // Commits whenever the stores were opened, even when reading threw.
    if (stoObj != null)
      adapt.dmcCommitTransaction(stoObj);
    }
  }

 
/** Returns the name of this pipeline configuration. 
  * This should be shorter than the url to the pipeline configuration
  * found i.e. in the DMCV1.
  */
public String getName()
	{
	return configName;
	}
	
public void setName(String name)
	{
	configName=name;
	}
	
/** Gets an Connection for this class. 
  * @param con a Connection known by the Pipelinedefinition
  */
public Connection getNewConnection(Connection con)
	{
	Connection erg = new DMCConnection();
	con.copyTo(erg);
	return erg;
	}

/** Gets an Parameter for this class. 
  * @param par a Parameter known by the Pipelinedefinition
  */
@Override
public Parameter getNewParameter(Parameter par)
	{
	Parameter erg = new DMCParameter(par);
	return erg;
	}

/** Returns the Outputs as a Hashtable, where the keys are output connections
  * of the corresponding pipelinedefinition and the values strings, giving the
  * file path and file name.
  */	
@Override
public Hashtable getOutputs()
	{
	return Outputs;
	}
	
/** gets the value of that Parameter, the name of which is PaSo. 
  * @return null, if no correspondig parameter found.
  */
@Override
public Parameter getParameter(Parameter PaSo)
	{
	Parameter erg = (Parameter) Parameters.get(PaSo);
	return erg;
	}

/** gets the value of that Parameter, the name of which is name and which belongs to
  * a pipeline element ele. */
public Parameter getParameter(String name, PipelineElement ele)
	{
	Enumeration Paras = ele.getParameters();
	boolean found = false;
	Parameter erg = null;
	while(Paras.hasMoreElements()&&(!found))
		{
		Parameter par = (Parameter) Paras.nextElement();
		// Null-safe name match; the first matching parameter wins.
		if ((name!=null) ? name.equals(par.getName()) : (par.getName()==null))
			{
			erg = par;
			found=true;
			}
		}
	return erg;
	}
	
/** Returns the Parameters as a Hashtable, where the keys are parameters
  * of the corresponding pipelinedefinition and the values parameters of the
  * pipeline configuration.
  */
@Override
public Hashtable getParameters()
	{
	return Parameters;
	}
	
public Pipelinedefinition getPipelineDefinition()
	{
	return PipeDef;
	}
	
@Override
public void setPipelineDefinition(Pipelinedefinition PD)
	{
	PipeDef = PD;
	}

public void read(LLIOcommon adapt, Object descr, DMCSubPipeline ele) throws Exception
	{
	descriptor = descr;
	Pipelinedefinition def = ele.getSubPipeline().getSubPipeline();
	read(adapt, descr,def, null);
	}

/** Reads the data in the descritor of a pipelineconfiguration. The pipelinedefinition
  * belonging to this configuration is needed.
  */
public void read(LLIOcommon adapt, Object descr, Pipelinedefinition def, String url)
	throws Exception
	{
	String ident;
	String ident2;

	// Conn is rebuilt in getConnections() order on every read. The stored "connection" indices
	// refer to that order, and saveConnects writes them in the same order.
	Conn = new Vector();
	// Uses the PipeDef field, not the def argument, so setPipelineDefinition must be called before
	// read. The stored PipeID may match either the plain ident or the calculated one.
	ident = Long.toString(PipeDef.getIdent());
	ident2 = Long.toString(DMCUtils.calcDefinitionIdent(PipeDef));
	String test = adapt.dmcGetMetaValue(descr, "PipeID");
	if ((test.equals(ident))
	    || (test.equals(ident2)))
		{
	        Enumeration cons = PipeDef.getConnections();
	        while (cons.hasMoreElements())
	        	Conn.add(cons.nextElement());
	        descriptor = descr;
	        
	        String dmcImpl = adapt.dmcGetDMCInfo();
	        // A DMC info string without "HFI_DMC" selects the DMCV1 layout of flat keys.
	        int index = dmcImpl.indexOf("HFI_DMC");
	        if (index==-1)
	        	{
	        	/** DMCV1 is used
	        	  */
	        	setShortName(url);
	        	readParasFromToodi(adapt,def); 
	        	readSchedParasToodi(adapt, def, "");
	        	}
	        else
	        	{
	        	configName = DMCUtils.dmcGetMetaValue(adapt, descr, "label");
	        	// Without a "label" the url serves as the name.
	        	if (configName==null) configName=url;
	        	}
	        readMetaObjects(adapt,def);
		} else System.out.println("configuration does not fit the pipeline definition");
	}
	
/** Reads the scheduling parameters for a control element
  */
private void readCrtInternFromToodi(LLIOcommon adapt, ControlElement crt)
	{
	Enumeration subs = crt.getSubpipelines();
	boolean found = false;
	// found never changes, so every sub-pipeline is read, each with an empty prefix.
	while(subs.hasMoreElements()&&(!found))
		{
		SubPipeline sub = (SubPipeline)subs.nextElement();
		Pipelinedefinition def = sub.getSubPipeline().getSubPipeline();
		readSchedParasToodi(adapt, def,"");
		}
	}
	
private void readInOut(LLIOcommon adapt,Pipelinedefinition def, Object des, boolean input)
	{
	String Url = DMCUtils.dmcGetMetaValue(adapt, des, "pUrl");
	String ConNu = DMCUtils.dmcGetMetaValue(adapt, des, "connection");
	String coName = DMCUtils.dmcGetMetaValue(adapt,des,"conName");
	Connection con = null;
	boolean test1;
	if (ConNu!=null)
		{
		int conNu = Integer.parseInt(ConNu);
		try
			{
			// First tries the stored index and keeps it only if the connection name matches.
			// Otherwise it looks the name up. A
			// non-numeric index throws NumberFormatException out of the method. An index out of
			// range falls back to the name lookup as well.
			con = (Connection) Conn.get(conNu);
			test1 = (con.getCoName().compareTo(coName)==0);
			} catch (IndexOutOfBoundsException e)
				{
				test1 = false;
				}
		if (!test1)
			{
			con = findConnection(coName,Conn);
			if (con!=null) test1=true;
			}
		if (test1)
			{
			if (input) addInput(Url, con);
			else addOutput(Url,con);
			}
		}
	}
	
private Connection findConnection(String coname, Vector conns)
	{
	int num;
	Connection erg = null;
	if (coname==null) return erg;
	
	num = conns.size();
	boolean found = false;
	for (int i = 0; i < num && !found;i++)
		{
		Connection con1 = (Connection) conns.get(i);
		if (coname.equals(con1.getCoName()))
			{
			found = true;
			erg = con1;
			}
		}
	
	return erg;
	}
	
private void readInpForHFI(LLIOcommon adapt, Pipelinedefinition def, Object des)
	{
	String Url = DMCUtils.dmcGetMetaValue(adapt, des, "pUrl");
	String ConNu = null;
	int conNu=0;
	// If no proc.PConnection child is present, conNu stays 0 and connection 0 is used.
	int num = adapt.dmcNumberOfMetaDataObjects(des);
	
	for (int i =0;i <num; i++)
		{
		Object desKr = adapt.dmcGetMetaDataObject(des, i);
		boolean isCon = adapt.dmcInstanceObjectOf(desKr,"proc.PConnection");
		if (isCon)
			{
			ConNu = DMCUtils.dmcGetMetaValue(adapt, desKr, "connection");
			DMCUtils.dmcGetMetaValue(adapt,desKr,"conName");
			conNu=Integer.parseInt(ConNu);
			}
		}
	// the connection index of the last connection object found is used
	Connection con = (Connection) Conn.get(conNu);
	addInput(Url, con);
	}
	
private void readMetaObjects(LLIOcommon adapt,Pipelinedefinition def)
	{
	boolean isInput;
	boolean isPara;
	boolean isOutput;
	
	String dmcImpl = adapt.dmcGetDMCInfo();
	// Only the substring "HFI" is tested here, while read and save test for "HFI_DMC".
	boolean hfiDmc =dmcImpl.indexOf("HFI")!=-1;
	int num = adapt.dmcNumberOfMetaDataObjects(descriptor);
	for (int i =0; i < num;i++)
		{
		Object des = adapt.dmcGetMetaDataObject(descriptor,i);
		isInput= adapt.dmcInstanceObjectOf(des,"proc.PConfInput");
		isOutput= adapt.dmcInstanceObjectOf(des,"proc.PConfOutput");
		isPara= adapt.dmcInstanceObjectOf(des,"proc.PConfParameter");
		if (isInput)
			{
			if (!hfiDmc) readInOut(adapt,def, des, true);
			else readInpForHFI(adapt,def, des);
			}
		else if (isOutput) readInOut(adapt,def,des, false);
		else if (isPara) readParaFromHFI(adapt,des, def);
		}
	}
	
private void readParaFromHFI(LLIOcommon adapt, Object des,Pipelinedefinition def)
	{
	// Absent keys stay "". An empty name has no "Scheduler_" and is stored as a plain attribute.
	String Name = "";
	String Element = "";
	String IsMod = "";
	String Value= "";
	String key;
	key = "pname";
	if (adapt.dmcMetaKeyIsPresent(des,key)) Name = DMCUtils.dmcGetMetaValue(adapt, des, key);
	key = "pElement";
	if (adapt.dmcMetaKeyIsPresent(des,key))Element = DMCUtils.dmcGetMetaValue(adapt, des, key);
	key = "isMod";
	if (adapt.dmcMetaKeyIsPresent(des,key)) IsMod = DMCUtils.dmcGetMetaValue(adapt,des,key);
	key = "pValue";
	if (adapt.dmcMetaKeyIsPresent(des,key))Value= DMCUtils.dmcGetMetaValue(adapt,des,key);
	readParaValFromHFI(adapt,des,def,Name,Element,IsMod,Value,"");
	}
	
private void readParasFromToodi(LLIOcommon adapt,Pipelinedefinition def)
	{
	String baseName;
	String name;
	String element;
	String isMod;
	String value;
	int num;
	
	num=0; 
	baseName =combParameterName(num);
	name =new StringBuffer(baseName).append("_name").toString();
	// DMCV1 parameters are flat keys "Param_0_name", "Param_1_name", and so on. Reading stops at
	// the first missing index, so a gap hides all later entries.
	boolean found = adapt.dmcMetaKeyIsPresent(descriptor, name);
	while (found)
		{
		element =new StringBuffer(baseName).append("_element").toString();
		isMod =new StringBuffer(baseName).append("_isMod").toString();
		value =new StringBuffer(baseName).append("_value").toString();
		String Name = DMCUtils.dmcGetMetaValue(adapt,descriptor,name);
		String Element = DMCUtils.dmcGetMetaValue(adapt,descriptor,element);
		DMCUtils.dmcGetMetaValue(adapt,descriptor,isMod);
		String Value= DMCUtils.dmcGetMetaValue(adapt,descriptor,value);
		saveGotAttributes(def,Name, Element, Value);
		num++;
		baseName=combParameterName(num);
		name =new StringBuffer(baseName).append("_name").toString();
		found = adapt.dmcMetaKeyIsPresent(descriptor, name);
		}
	}
   
public void readParaValFromHFI(LLIOcommon adapt, Object des, Pipelinedefinition def, String Name, String Element,     String IsMod, String Value, String addname)
  	{
  	String basename;
  	String test;
  	boolean sched;
  	boolean num;
  	boolean tim;
  	boolean mem;
  	boolean nod;
  	PipelineElement ele = DMCUtils.getPipelineElement(def,Element);
	boolean isModule = (ele!=null)&&ele.getIsModule();
			
	basename ="Scheduler_";
	test = new StringBuffer(basename).append("cpunum").toString();
	num = test.equals(Name);
	test = new StringBuffer(basename).append("cputime").toString();
	tim = test.equals(Name);
	test = new StringBuffer(basename).append("memsize").toString();
	mem = test.equals(Name);
	test = new StringBuffer(basename).append("nodenum").toString();
	nod = test.equals(Name);
	// sched is true for any name containing "Scheduler_", including prefixed names such as
	// "abc_M_Scheduler_cpunum" written by saveSchedParaToHFI. Only exact names select a slot
	// directly; prefixed ones are resolved through the sub-pipeline branch.
	sched = (Name.indexOf(basename)!=-1);
	
	if (sched||num||tim||mem||nod)
		{
		if (isModule)
			{
			if (num)
				{
				setSchedulerParameter(def,0,Element,Value);
				}
			else if (tim) setSchedulerParameter(def,1,Element,Value);
			else if (mem) setSchedulerParameter(def,2,Element,Value);
			else if (nod) setSchedulerParameter(def,3,Element,Value);
		
			} // Ende isModule
		else if ((ele!=null)&&(ele instanceof SubPipeline))
			{
			SubPipeline sub = (SubPipeline)ele;
			SubPipelineDef suDef = sub.getSubPipeline();
			if (suDef != null)
				{
				Pipelinedefinition piDef = suDef.getSubPipeline();
				if (piDef!=null)
					{
					boolean found = false;
					PipelineElement subEle = null;
					// Candidate element names are the prefixes of Name that end at its second,
					// third, ... underscore, and the first one found in the sub-definition wins.
					// For "x_m_Scheduler_cpunum", "x_m" is tried first; if it matches, the call
					// repeats with Element "x_m" and Name "Scheduler_cpunum".
					int index = Name.indexOf("_");
					String testName = null;
					while ((index!=-1)&&(!found))
						{
						index = Name.indexOf("_",index+1);
						if (index!=-1)
							{
							testName = Name.substring(0,index);
							subEle = DMCUtils.getPipelineElement(piDef,testName);
							found = (subEle != null);
							}
						}
					if ((subEle!=null)&&(testName!=null))
						{
						int lang = testName.length();
						String neuName = Name.substring(lang+1);
						readParaValFromHFI(adapt, des,piDef,neuName,testName,IsMod,Value,"");
						}
					}
				}
			}
		}
	else saveGotAttributes(def,Name,Element,Value);
  	}
  	
private void readSchedParasToodi(LLIOcommon adapt, Pipelinedefinition def, String addname)
	{
	Enumeration it = def.getPipelineElements();
	while  (it.hasMoreElements())
		{
		PipelineElement ele = (PipelineElement)it.nextElement();
		if (ele.getIsModule())
			{
			PipelineModule mod = (PipelineModule)ele;
			String Cpunum;
			String Cputime;
			String Memsize;
			String Nodenum;
			Integer cpunum;
			Integer cputime;
			Integer memsize;
			Integer nodenum;
			String key;
			Vector sched = new Vector();
			// The vector is registered before any key is read; it is removed again below when none
			// of its keys exist.
			schedParas.put(mod,sched);
			String add = addname;
			if (!add.equals("")) add = new StringBuffer(add).append("_").toString();
			// Key prefix example: addname "" and module "M" give "Scheduler_M", with keys such as
			// "Scheduler_M_cpunum"; addname "S" gives "Scheduler_S_M".
			String basename = new StringBuffer("Scheduler_").append(add).append(mod.getPEName()).toString();
			
			key = new StringBuffer(basename).append("_cpunum").toString();
			Cpunum = DMCUtils.dmcGetMetaValue(adapt, descriptor, key);
			// Absent keys are filled with 1, the default used by setSchedulerParameter, so each
			// value keeps its fixed index.
			if (Cpunum!=null)
				{
				cpunum = new Integer(Cpunum);
				sched.add(cpunum);
				}
			else sched.add(new Integer(1));
			key = new StringBuffer(basename).append("_cputime").toString();
			Cputime = DMCUtils.dmcGetMetaValue(adapt, descriptor, key);
			if (Cputime!=null)
				{
				cputime = new Integer(Cputime);
				sched.add(cputime);
				}
			else sched.add(new Integer(1));
			key = new StringBuffer(basename).append("_memsize").toString();
			Memsize = DMCUtils.dmcGetMetaValue(adapt, descriptor, key);
			if (Memsize!=null)
				{
				memsize = new Integer(Memsize);
				sched.add(memsize);
				}
			else sched.add(new Integer(1));
			key = new StringBuffer(basename).append("_nodenum").toString();
			Nodenum = DMCUtils.dmcGetMetaValue(adapt, descriptor, key);
			if (Nodenum!=null)
				{
				nodenum = new Integer(Nodenum);
				sched.add(nodenum);
				}
			else sched.add(new Integer(1));
			if ((Cpunum==null)&&(Cputime==null)&&(Memsize==null)&&(Nodenum==null)) schedParas.remove(mod);
			}
		else if (ele instanceof ControlElement)
		  	{
		  	ControlElement crt = (ControlElement)ele;
		  	readCrtInternFromToodi(adapt, crt);
		  	}
		 else if (ele instanceof SubPipeline)
		  	{
		  	SubPipeline sub = (SubPipeline)ele;
		  	SubPipelineDef suDef = sub.getSubPipeline();
		  	if (suDef != null)
				{
				Pipelinedefinition piDef = suDef.getSubPipeline();
				if (piDef!=null)
					{
					String addName = addname;
					// Nested prefixes join with "_": addname "A" and sub-pipeline "B" give "A_B"
					// for the next level.
					if (!addname.equals("")) addName = new StringBuffer(addName).append("_").toString();
					addName = new StringBuffer(addName).append(ele.getPEName()).toString();
					readSchedParasToodi(adapt,piDef, addName);
					}
				}
		  	}
		}
	}
	
/** writes this Pipelineconfiguration to a descriptor. 
  * The corresponding pipeline definition must be stored.
  */
@Override
public Object save(LLIOcommon adapt, Object stoObj, String gesName)
	throws Exception	
	{
	String GesName;
	String ConfName;
	Object descr;
	
	// For example, "run" gives "run_conf".
	ConfName=new StringBuffer(gesName).append("_conf").toString();
	GesName = DMCUtils.CombExchVersion(ConfName,-1);
	GesName = adapt.dmcGetID(stoObj, true, "proc.PConf",GesName);
	descr = adapt.dmcOpenNewObject(stoObj,"proc.PConf", GesName);
	descriptor = descr;
	adapt.dmcSetMetaValue(descriptor,"Typ","configuration",DMCUtils.getStringCons(adapt)); 
	// Written as the plain ident, which read accepts alongside the calculated one.
	Long ID = new Long (PipeDef.getIdent());
	String ident = ID.toString();
	adapt.dmcSetMetaValue(descriptor,"PipeID",ident,DMCUtils.getStringCons(adapt)); 
	
	// Numbers follow Hashtable key order, which is not stable between runs. Every key must be a
	// DMCParameter, or the cast throws ClassCastException.
	Enumeration paras = Parameters.keys();
	int num = 0;
	while (paras.hasMoreElements())
		{
		DMCParameter par = (DMCParameter) paras.nextElement();
		saveConfParameter(adapt,par,num, descr,stoObj);
		num++;
		}
	
	saveSchedulerParas(adapt, descr, stoObj);
	saveConnects(adapt, descr, stoObj, ConfName);
	
	return descr;
	}
	
/** Saves one parameter into the database.
  * @param par the parameter to save
  * @param nummer an additional identifier, which numbers the parameter
  * @param des the descriptor of the pipeline-configuration
  * @param adapt is the  LLIO-adapter for communication
  * @param stoObj is the storageobject to store the parameter
  */
public void saveConfParameter(LLIOcommon adapt, Parameter par, int nummer, Object des,Object stoObj)
	{
	 String dmcImpl = adapt.dmcGetDMCInfo();
	 int index = dmcImpl.indexOf("HFI_DMC");
	 if (index==-1) saveConfParaToToodi(adapt,par,nummer,des);
	 else saveConfParaToHFI(adapt,par,des, stoObj);
	}
	
private void saveConfParaToHFI(LLIOcommon adapt, Parameter par, Object des, Object stoObj)
	{
	Object descr;
	String GesName;
	String key;
	String value;
	
	Parameter test = par.getParameter();
	try
		{
		GesName="";
		GesName = adapt.dmcGetID(stoObj, true, "proc.PConfParameter",GesName);
		descr = adapt.dmcOpenNewObject(stoObj,"proc.PConfParameter", GesName);
		adapt.dmcAddMetaDataObject(des,descr);
		key = "pname";
		adapt.dmcSetMetaValue(descr,key,par.getName(),DMCUtils.getStringCons(adapt)); 
		key = "pElement";
		PipelineElement PiEl0 = par.getPipelineElement();
		if (PiEl0==null) PiEl0 = test.getPipelineElement();
		String PiEle0= PiEl0.getPEName();
		adapt.dmcSetMetaValue(descr,key,PiEle0,DMCUtils.STRING); 
		key = "ModName";
		adapt.dmcSetMetaValue(descr,key,PiEle0,DMCUtils.STRING); 
	
		key = "isMod";
		String isMod = String.valueOf(PiEl0.getIsModule());
		adapt.dmcSetMetaValue(descr,key,isMod,DMCUtils.STRING);
		key = "pValue";
		value = par.getValue();
		adapt.dmcSetMetaValue(descr,key,value,DMCUtils.STRING); 
		} catch (Exception ee)
			{
			System.out.println(ee.getMessage());
			throw new RuntimeException(ee);
			}
	}
	
private void saveConfParaToToodi(LLIOcommon adapt, Parameter par, int nummer, Object des)
	{
	String gesName;
	String key;
	String value;
	
	gesName = combParameterName(nummer);
	Parameter test = par.getParameter();
	// When par has no linked parameter, its mapped value is used instead. The element name is
	// taken from it only if par has no element.
	if (test == null) test = (Parameter)Parameters.get(par);
	par.getParameter();
	try
		{
		key = new StringBuffer(gesName).append("_name").toString();
		adapt.dmcSetMetaValue(des,key,par.getName(),DMCUtils.getStringCons(adapt)); 
		key = new StringBuffer(gesName).append("_element").toString();
		PipelineElement PiEl0 = par.getPipelineElement();
		if (PiEl0==null) PiEl0 = test.getPipelineElement();
		String PiEle0= PiEl0.getPEName();
		adapt.dmcSetMetaValue(des,key,PiEle0,DMCUtils.STRING); 
	
		key = new StringBuffer(gesName).append("_isMod").toString();
		String isMod = String.valueOf(PiEl0.getIsModule());
		adapt.dmcSetMetaValue(des,key,isMod,DMCUtils.STRING);
		key = new StringBuffer(gesName).append("_value").toString();
		value = par.getValue();
		// Any exception is passed on to the caller.
		adapt.dmcSetMetaValue(des,key,value,DMCUtils.STRING); 
		} catch (Exception e)
			{
			throw new RuntimeException(e);
			}
	}
	


private void saveConnects(LLIOcommon adapt, Object des,  Object stoObj, String ConfName)
	throws Exception
	{
	String dmcImpl;
	String path;
	String name;
	String inpName;
	Object descr;
	String conName;
	int ind;
	String Ind;
	String outName;
	String soName;
	String taName;
	Connection con1;
	Object descr1;
	String taName1;
	String taName2;
	String taName3;
	String taName4;
	Object descr2;
   
	dmcImpl = adapt.dmcGetDMCInfo();
	boolean hfiDmc = dmcImpl.indexOf("HFI")!=-1;
	
	// A local copy in the same order as the field built by read, so stored indices agree.
	Vector Conn = new Vector();
	Enumeration cons = PipeDef.getConnections();
	while (cons.hasMoreElements())
		Conn.add(cons.nextElement());
	Enumeration inps = Inputs.keys();
  	while (inps.hasMoreElements())
  		{
  		Connection con = (Connection)inps.nextElement();
  		path = (String) Inputs.get(con);
  		// The index is the position in getConnections() order, or -1 if the connection is absent.
  		// readInOut resolves it against the same order.
  		ind = Conn.indexOf(con); 
  		Ind = Integer.toString(ind);
  		inpName = con.getTarInpName();
  		conName = con.getCoName();
  		name = con.getTargetElement().getPEName();
  		taName = name;
		
		name = new StringBuffer(conName).append("_").append(name).append("_").append(con.getTarInpName()).toString();
		name = DMCUtils.CombUni(name,"-1",adapt);
		if (hfiDmc && (con.getFormerConnection()!=null)) continue;
		name = adapt.dmcGetID(stoObj, true, "proc.PConfInput",name);
		descr = adapt.dmcOpenNewObject(stoObj,"proc.PConfInput", name);
		adapt.dmcSetMetaValue(descr,"input","true",DMCUtils.getStringCons(adapt)); 
		adapt.dmcSetMetaValue(descr,"pUrl",path,DMCUtils.STRING); 

		if (!hfiDmc)
			{
			adapt.dmcAddMetaDataObject(des,descr);    
			adapt.dmcSetMetaValue(descr,"connection",Ind,DMCUtils.STRING); 
			adapt.dmcSetMetaValue(descr,"conName",conName,DMCUtils.STRING);
			adapt.dmcSetMetaValue(descr,"inpName",inpName,DMCUtils.STRING);  
			}
		else
			{
			Connection colgU = con.getFormerConnection();
			// On HFI only inputs whose connection has no former connection are written. The whole
			// chain from there on is stored as child objects under the one input descriptor.
			if (colgU==null)
				{
				adapt.dmcAddMetaDataObject(des,descr);
				con1 = con;
				while (con1 != null)
					{
					conName = con1.getCoName();
				
					taName1 = con1.getTargetElement().getPEName();
					taName2=con1.getTarInpName();
					taName = new StringBuffer(taName1).append("_").append(taName2).toString();
					taName3 = adapt.dmcGetID(stoObj, true,"proc.PConfInputConnection", taName);
					descr1 = adapt.dmcOpenNewObject(stoObj,"proc.PConfInputConnection",taName3);
					adapt.dmcAddMetaDataObject(descr,descr1);      
					adapt.dmcSetMetaValue(descr1,"InputName",taName2,DMCUtils.STRING); 
					adapt.dmcSetMetaValue(descr1,"ModName",taName1,DMCUtils.STRING); 
					taName4 = adapt.dmcGetID(stoObj, true,"proc.PConnection", taName); 
					descr2 = adapt.dmcOpenNewObject(stoObj,"proc.PConnection", taName4);
					adapt.dmcSetMetaValue(descr2,"inpName",taName2,DMCUtils.STRING); 
					adapt.dmcSetMetaValue(descr2,"conName",conName,DMCUtils.STRING); 
					adapt.dmcSetMetaValue(descr2,"connection",Ind,DMCUtils.STRING); 
					adapt.dmcSetMetaValue(descr2,"pElement",taName1,DMCUtils.STRING);
					adapt.dmcAddMetaDataObject(descr,descr2);

					con1 = con1.getFurtherConnection();
					}
				} // if (colgU==null)
			}	
		} // Ende Inputs;
		
	Enumeration outs = Outputs.keys();
  	while (outs.hasMoreElements())
  		{
  		Connection con = (Connection) outs.nextElement();
  		path = (String) Outputs.get(con);
  		// Index and connection name come from con1, the connection returned by DMCUtils.getFirst.
  		// Output and module names come from con itself.
  		con1 = DMCUtils.getFirst(con);
  		ind = Conn.indexOf(con1); 
  		Ind = Integer.toString(ind);
  		outName = con.getSorOutName();
  		conName = con1.getCoName();
  		name = con.getSourceElement().getPEName();
  		soName = name;
  		name = new StringBuffer(conName).append("_").append(name).append("_").append(con.getSorOutName()).toString();
  		name = DMCUtils.CombUni(name,"-1",adapt);
  		name = adapt.dmcGetID(stoObj, true, "proc.PConfOutput",name);
		descr = adapt.dmcOpenNewObject(stoObj,"proc.PConfOutput", name);
		adapt.dmcAddMetaDataObject(des,descr);  
		adapt.dmcSetMetaValue(descr,"input","false",DMCUtils.getStringCons(adapt)); 
		adapt.dmcSetMetaValue(descr,"pUrl",path,DMCUtils.STRING); 
		adapt.dmcSetMetaValue(descr,"connection",Ind,DMCUtils.STRING); 
		adapt.dmcSetMetaValue(descr,"conName",conName,DMCUtils.STRING); 
		adapt.dmcSetMetaValue(descr,"outName",outName,DMCUtils.STRING); 
		adapt.dmcSetMetaValue(descr,"ModName",soName,DMCUtils.STRING); 
  		}
	}
	
private void saveGotAttributes(Pipelinedefinition def, String Name, String Element, String Value)
	{
	Parameter Pa = new DMCParameter();
	Pa.setName(Name);
	PipelineElement pe = DMCUtils.getPipelineElement(def,Element);
	Pa.setPipelineElement(pe);
	
	Pa.setValue(Value);
	
	// Only names found on the element's own parameters are mapped; all others go to the additional
	// list.
	Parameter PAR = DMCUtils.getParameter(pe,Name); 
	if ((PAR!=null)&&(Pa!=null)) addParameter(Pa,PAR);
	else if (Pa!=null) addAdditionalParameter(Pa);
	}
	
private void saveSchedParaToHFI(LLIOcommon adapt, Object des, PipelineModule mod, Object stoObj, Vector vals)
	{
	Parameter Num;
	Parameter Time;
	Parameter Size;
	Parameter Node;
	Parameter target;
	
	
	String basename = "Scheduler_";
	// vals layout for this path: 0 to 3 are the Integer values, 4 is a path String and 5 is the
	// root element. A four-slot vector, as read or set by setSchedulerParameter, makes the module
	// its own root.
	PipelineElement root = (vals.size()>5) ? (PipelineElement)vals.get(5) : mod;
	String rootName = root.getPEName(); 
	String pathName = (vals.size()>4) ? (String)vals.get(4) : rootName;
	if (mod!=root)
	  	{
	  	// Drops as many leading characters as rootName has. For pathName "Rabc", rootName "R" and
	  	// module "M", resName is "abc" and basename becomes "abc_M_Scheduler_". Here the prefix
	  	// comes before "Scheduler_", unlike the DMCV1 keys.
	  	String resName = pathName.substring(rootName.length());
	  	rootName = mod.getPEName();
	  	if (!resName.equals("")) resName=new StringBuffer(resName).append("_").toString();
	  	basename =new StringBuffer(resName).append(mod.getPEName()).append("_").append(basename).toString();
	  	}
	
	Integer cpuNum = (Integer)vals.get(0);
	Integer cpuTime = (Integer)vals.get(1);
	Integer memSize = (Integer)vals.get(2);
	Integer nodeNum = (Integer)vals.get(3);
	Num = new DMCParameter();
	Time = new DMCParameter();
	Size = new DMCParameter();
	Node = new DMCParameter();
	
	Num.setName(new StringBuffer(basename).append("cpunum").toString());
	Time.setName(new StringBuffer(basename).append("cputime").toString());
	Size.setName(new StringBuffer(basename).append("memsize").toString());
	Node.setName(new StringBuffer(basename).append("nodenum").toString());
	Num.setValue(cpuNum.toString());
	Time.setValue(cpuTime.toString());
	Size.setValue(memSize.toString());
	Node.setValue(nodeNum.toString());
	target = new DMCParameter();
	// Every scheduler parameter records the root as its element, so on reading Element names the
	// root and readParaValFromHFI walks down from there.
	target.setPipelineElement(root);
	Num.setParameter(target);
	Time.setParameter(target);
	Size.setParameter(target);
	Node.setParameter(target);
	
	saveConfParaToHFI(adapt,Num, des, stoObj);
	saveConfParaToHFI(adapt,Time, des, stoObj);
	saveConfParaToHFI(adapt,Size, des, stoObj);
	saveConfParaToHFI(adapt,Node, des, stoObj);
	
	} 
	
private void saveSchedParaToToodi(LLIOcommon adapt, Object des, PipelineModule mod, Vector vals)
	{
	String key;
	String basename;
	Integer cpuNum = (Integer)vals.get(0);
	Integer cpuTime = (Integer)vals.get(1);
	Integer memSize = (Integer)vals.get(2);
	Integer nodeNum = (Integer)vals.get(3);
	basename = "Scheduler_";
	try
		{
		// Slot 4 is optional. A missing slot or any other exception here leaves basename as
		// "Scheduler_". Slots 0 to 3 must hold non-null Integers.
		String addName = (String) vals.get (4);
		if ((addName!=null)&&(!addName.equals("")))
			{
			addName = new StringBuffer(addName).append("_").toString();
			basename = new StringBuffer(basename).append(addName).toString();
			}
		} catch (Exception e) {};
	
	basename = new StringBuffer(basename).append(mod.getPEName()).toString();
	key = new StringBuffer(basename).append("_cpunum").toString();
	adapt.dmcSetMetaValue(des,key,cpuNum.toString(),DMCUtils.getStringCons(adapt)); 
	key = new StringBuffer(basename).append("_cputime").toString();
	adapt.dmcSetMetaValue(des,key,cpuTime.toString(),DMCUtils.STRING);  
	key = new StringBuffer(basename).append("_memsize").toString();
	adapt.dmcSetMetaValue(des,key,memSize.toString(),DMCUtils.STRING);  
	key = new StringBuffer(basename).append("_nodenum").toString();
	adapt.dmcSetMetaValue(des,key,nodeNum.toString(),DMCUtils.STRING); 
	}
	
/** Stores the Scheduler Paramaters in the descriptor.
  */
public void saveSchedulerParas(LLIOcommon adapt, Object des, Object stoObj)
	{
	Enumeration it = schedParas.keys();
	while (it.hasMoreElements())
		{
		PipelineModule mod = (PipelineModule)it.nextElement();
		Vector vals = (Vector)schedParas.get(mod);
		// The DMC flavour decides the layout for each module: flat keys for DMCV1, child objects
		// for HFI.
		String dmcImpl = adapt.dmcGetDMCInfo();
		int index = dmcImpl.indexOf("HFI_DMC");
		if (index==-1) saveSchedParaToToodi(adapt,des,mod,vals);
		else saveSchedParaToHFI(adapt,des,mod,stoObj,vals);
		}
	}
	
public Vector getSchdParas(PipelineModule mod)
	{
	return (Vector)schedParas.get(mod);
	}

private void setSchedulerParameter(Pipelinedefinition def, int typ, String Element, String Value)
	{
	Integer defa = new Integer(1);
	Integer val;
	PipelineElement pe = DMCUtils.getPipelineElement(def,Element);
	if (pe.getIsModule())
		{
		Vector sched = (Vector)schedParas.get(pe);
		if (sched==null)
			{
			// A module seen for the first time gets all four slots preset to 1, so every typ from
			// 0 to 3 has a place and unset values read as 1.
			sched = new Vector();
			sched.add(defa);
			sched.add(defa);
			sched.add(defa);
			sched.add(defa);
			schedParas.put(pe,sched);
			}
		val = new Integer(Value);
		if (sched.size()>typ)
			{
			sched.remove(typ);
			}
		// Slots are fixed: 0 cpunum, 1 cputime, 2 memsize, 3 nodenum. Removing the old value
		// before inserting at typ keeps the other slots where they are, so a four-slot vector
		// stays four slots long.
		sched.add(typ,val);
		}	
	}
	
private void setShortName(String name)
	{
	String erg = null;
	if (name!=null)
		{
 		// Keeps the last "%"-separated token: "a%b%c" gives "c", and a name without "%" is kept
 		// whole. Null, "" or only "%" give null.
 		StringTokenizer anal = new StringTokenizer(name,"%");
 		while (anal.hasMoreElements()) erg = anal.nextToken();
		}
	configName=erg;
	}

}
