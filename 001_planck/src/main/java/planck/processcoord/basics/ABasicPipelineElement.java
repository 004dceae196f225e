package planck.processcoord.basics;

import java.util.Vector;

import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * this is the abstract version of the abstract PlugInPipeline element
 * for this pipelineElement there exist an corresponting dmci element
 * which is used to store (serialize) the created module instances
 * 
 *
 */
public abstract class ABasicPipelineElement
{
	
    // indicates if this elements parameters can be configured on client site
    protected boolean configable = true;
    
    protected PipelineElement   dmciEle;     // the dmciElement attached to this client element
    /**
     * DmciSubs and SubPipes are read as parallel lists. The flowchart for the nth SubPipelineDef
     * must sit at index n of SubPipes.
     */
    protected Vector 			DmciSubs = new Vector(); //saves the attached modules 
    
    // indicates whether this PipelineElement is a Module or a SubPipelineDef
    protected boolean isModule;
    
    protected Module            moddef;
    
    // the name of this elementn
    protected String Name;
    
    // the pipline this element is included
    protected APipelineBasic  pipeDef;     

    // the subpipelineDef for this elemen
    protected SubPipelineDef    subPipeDef;
    
    // this vector contains the pipelines to the subpipeline elements   
    protected Vector            SubPipes = new Vector(); 

    // the Attributes for the Resource Needs 
    // this are used for the overall pplication Estimation
    protected int               CPUnum = 1;  //saves the number of Cpu's
    protected int               CPUtime = 100;
    protected int               MemSize = 100;
    protected int               NodeNum = 1;
    
    protected boolean runLocal = false;
        
    /**
     * Vector with the input of the PipelineElement
     */
    public Vector   Inputs;
    
    /**
     * Vector with the output of the PipelineElement
     */
    public Vector   Outputs;

    // the parser for this algebra element
    protected Parser      Pars;
  
    // the neccesary external advanced exec for the pipeline element
    // i.e. by overwriting the method
    public void setExec(String bin){};
    
    // the mother flowchart for this element

    protected APipelineBasic contPipe;
    protected int type = 0;

    protected boolean 	keep_Data = false;  // true if all repeated calculations keep same process data   
    
    /**
     * true if for this loop or sub pipeline only a serial data manager version  
     * should e used 
     */
    protected boolean force_Serial = true;
    
    /** there subpipeline are part of this subpipeline*/ 
	protected Vector subPipes;
	
    protected ABasicPipelineElement mother;

    /* this is used for the subPipelines to save the control element of a loop
     */ 
    protected ABasicPipelineElement expCtrEle = null;
    
    // the constructor of this element's class
    public ABasicPipelineElement(){};
    
    /**
     * return the attached dmci element
     * @return
     */
    public PipelineElement getDmciEle()
    {
    	return dmciEle;
    }

    /**
     * this sets the configable flag if the checkConf 
     * method was executed without errors
     *
     */
    public void checkConfable() 
    {
    	// This always sets the flag to true; only setConfigable can clear it again.
    	configable = true;
    }

    /**
     * return the corresponding edit paramter of the algebra 
     * element
     * @param name1
     * @return always null here
     */
    public EditParameter getEdParameter(String name1) 
    {
	    EditParameter erg = null;
		return erg;
    }

    /**
     * returns the flowchart for the supplied subpipeline definition if existing
     * @param sDef
     * @return
     */
    public APipelineBasic getFlow4Sub(SubPipelineDef sDef) 
    {
    	// indexOf uses equals. If SubPipes is shorter than DmciSubs, the get below throws
    	// ArrayIndexOutOfBoundsException instead of returning null.
    	int index = DmciSubs.indexOf(sDef);
    	if (index != -1)
        {
            return (APipelineBasic)SubPipes.get(index);
        }
    	return null;
    }
    
    /**
     * Returns the pipeline this element is included to
     * @return
     */
    public APipelineBasic getFlowChart()
    {
    	return pipeDef;
    }
    
    /**
     * Returns the ModuleDef used for this element if existent, otherwise null.
     * @return
     */
    public Module getModuledef()
    {
    	return moddef;
    }
  
    /**
     * returns the ActivityName of this algebra element
     * @return ActivityName
     */
    public String getName()
    {
    	return Name;
    }
  
    /**
     * return the corresponding SubPipelineDef of the PlugInEle
     * @return
     */
    public SubPipelineDef getSubPipeDef()
    {
    	return subPipeDef;
    }
         
    /**
     * returns if this element is a Module
     * @return isModule
     */
    public boolean isModule()
    {
    	return isModule;
    }
    
    /**
     * true if this element is a Subpipeline
     * @return isSubpipeline
     */
    public boolean isSubpipeline() 
    {
    	// The base answer is false, so APipelineBasic.getUsedSubPipes and getFlowChart4Def skip
    	// elements that give this answer.
    	return false;
    }
        
    /* this classes are used for the management of the Resourcelimits*/
    
    /**
     * returns the needed number of CPUs
     * @return
     */
    public int getCPUnum()
    {
      return CPUnum;
    }
    
    /**
     * returns the CPU runtime needed for this element
     * @return
     */
    public int getCPUtime()
    {
      return CPUtime;
    }
    
    /**
     * sets the needed number of CPUs
     * @param unum
     */
    public void setCPUnum(int unum)
    {
      CPUnum = unum;
    }
    
    /**
     * sets whether the pipeElement should be run local
     * @param loc
     */
    public void setRunLocal(boolean loc)
    {
    	runLocal = loc;
    }
  
    /**
     * returns true if the pipeElement should be run local,
     * otherwise false
     * @return
     */
    public boolean ruLocal()
    {
    	return runLocal;
    }
    
    /**
     * sets the CPU runtime needed for this element
     * @param utime
     */
    public void setCPUtime(int utime)
    {
      CPUtime = utime;
    }
    
    /**
     * return the needed MemSize for this element
     * @return
     */
    public int getMemSize()
    {
      return MemSize;
    }
    
    /**
     * return the number of needed Nodes for this element
     * @return
     */
    public int getNodeNum()
    {
      return NodeNum;
    }
    
    /**
     * sets the needed MemSize for this element
     * @param memSize
     */
    public void setMemSize(int memSize)
    {
      MemSize = memSize;
    }
    
    /**
     * sets the needed number of nodes for this element
     * @param nodeNum
     */
    public void setNodeNum(int nodeNum)
    {
      NodeNum = nodeNum;
    }
    
    /**
     * in case of an internal control element with control parameter 
     * the actual value of the control parameter is calculated
     * @param Con the controlled connection to wihc this input should be added
     * @param con the trugger Connection to this controller
     * @param orgName the name of the parameter Name of the transmitted value
     * @return the calculated parameter to be transmitted
     */
    public String InternControleParaInp(Connection Con, ABasicConnect con, String orgName) 
    {
    	return orgName;
   }                             

    /** adds the given ABasicConnect to the inputs which will be used for the control,
     * replacing an input with the same target input name
     * @param con1 the ABasicConnect to be added
     */
    public void addInputOnce(ABasicConnect con1) {
    	// Inputs is not created in this class, so it must be assigned before this is called.
    	// Matching is by target input name. A null name skips the search, so several null-named
    	// inputs can pile up.
    	boolean found = false;
    	String newName = con1.getTaInpName();
    	ABasicConnect con;
    	String oldName;
		ABasicConnect old = null;
		if (newName != null)
		{
    	    for (int i = 0; i<Inputs.size() && !found; i++)
    	    {
    	        con = (ABasicConnect)Inputs.get(i);
    	        oldName = con.getTaInpName();
    	        found = newName.equals(oldName);
    	        if (found) old = con;        
    	    }
		}
    	    // old came from the list, so remove finds it. The new connection is appended at the
    	    // end rather than put into the old slot, so input order shifts.
    	    if (found) Inputs.remove(old);
    	    Inputs.add(con1);
   }

    /* returns true if this element is a Direct value element
    * which==> has no input*/
    public boolean isDirect()
    {
      return false;
    }

    /** true if this element is a pure data element, whose inputs are kept as data
     * @return isDataEle
     */
    public boolean isDataEle()
    {
      return false;
    }

    /**  return the data of a Direct element 
    * @return the attribute value of a Direct element
    */
	public String getData()
	{
		return "";
	}

	// evaluates the expression aus with $index set to index, as an integer string
	public String calcIntVal(String aus, int index) 
	{
		// Pars must be set before this is called. If the parse gives null, the method returns null
		// without evaluating.
		String erg = null;
		Knoten res = Pars.parse(aus);
		Knoten kn = Pars.getParaNode("$index");
		kn.setvalue(index);
		if (res != null)
		{
		    // The cast truncates toward zero, so 2.7 gives "2" and -2.7 gives "-2". NaN gives "0",
		    // and values beyond the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
		    double erg1 = res.eval(0);
		    int erg2 = (int)erg1;
		    erg =  String.valueOf(erg2);
		}
		return erg;
	}

    /** adds the given ABasicConnect to the outputs,
     * replacing an output with the same source output name
     * @param con1 the ABasicConnect to be added
     */
    public void addOutputOnce(ABasicConnect con1) {
    	// This mirrors addInputOnce but keys on the source output name, and Outputs must already
    	// exist. A replaced output moves to the end of the list.
    	boolean found = false;
    	String newName = con1.getSoOutName();
    	ABasicConnect con;
    	String oldName;
		ABasicConnect old = null;
		if (newName != null)
		{
    	    for (int i = 0; i<Outputs.size() && !found; i++)
    	    {
    	        con = (ABasicConnect)Outputs.get(i);
    	        oldName = con.getSoOutName();
    	        found = newName.equals(oldName);
    	        if (found) old = con;        
    	    }
		}
    	    if (found) Outputs.remove(old);
    	    Outputs.add(con1);
    }

	/**
     * return the result base path of this element
     * @return
     */
	public String getResBasePath()
	{
		return null;
	}
	
	/**
	 * return the list of the outgoing connections
	 * for this control element
	 * @return
	 */
	public Vector getOutParas()
	{
		return null;
	}

	/**
	 * return the number of parallel runs of this sub Pipeline
	 * (collection)
	 * @return
	 */
	public int getParallelSubPipes()
	{
		return 1;
	}
	
	/**
	 * sets the elements name
	 * @param wert
	 */
	public void setName(String wert)
	{
		Name = wert;
	}

	/**
	 * set the child PipelineElement 
	 * @param PE 
	 */
	public void setDmciEle(PipelineElement PE)
	{
		dmciEle = PE;
	}

	public void setMother(ABasicPipelineElement pe) 
	{
		mother = pe;	
	}

	/**
	 * returns the mother flowchart sitting this subpipeline
	 * @return
	 */
	public APipelineBasic getContPipe() 
	{
		return contPipe;
	}

	/**
	 * sets the mother flowchart sitting this subpipeline
	 * @param contPipe
	 */
	public void setContPipe(APipelineBasic contPipe) 
	{
		this.contPipe = contPipe;
	}

	
	/**
	 * sets the Module definition for this element
	 * @param mod the Module to be set
	 */
	public void setModuledef(Module mod, boolean fixDefault)
	{
		moddef = mod;
	}
  
	/** sets the inputs and outputs of this element to the default size*/

	public void setAllInOuts()
	{
		;
	}
/**
 * returns the type of the subPipeline element
 * @return
 */
public int getTyp() 
{
	return type;
}

public void setTyp(int type) 
{
	this.type = type;
}

/**
 * is true if the current loop data should be preserved
 * from one calculation step to the next
 * 
 * @return returns true if the calculated data should be kept
 */
public boolean keepLoopData() 
{
	return keep_Data;
}

/**
 * resets the keep_Data flag to false, the given value is ignored
 * @param wert
 */
public void setKeepLoopData(boolean wert) 
{
	// keep_Data starts false and this only writes false, so from this class's code keepLoopData()
	// stays false.
	keep_Data = false;
}

/**
 * is true if the data managers should avoid parallel execution
 * @return
 */
public boolean forceSerial() 
{
	return force_Serial;
}

/**
 * resets the force_Serial flag to false, the given value is ignored
 * @param wert
 */
public void setForceSerial(boolean wert) 
{
	// force_Serial starts true and this only ever clears it, so forceSerial() is true only until
	// this is first called.
	force_Serial = false;
}

/**
 * this method add the additional control input of a loop to 
 * a control module
 * @param crt the control module to get the addiotonal control input
 * @param piEd the loop flow to be controlled by crt
 */
public void addVirtInputs(ControlElement crt, APipelineBasic piEd) 
{
	//nothing todo
}

/** adds a new subPipeline to the sub Pipeline List */
public void addSubPipe(ABasicPipelineElement subPip) 
{
	// subPipes is a separate field from SubPipes and is not created here. It must be assigned
	// before the first add.
	subPipes.add(subPip);
}

/** return the vector with the sub pipes*/
public Vector getSubPipes() 
{
	return subPipes;
}

/** returns the internal input belonging to the given connection,
 * null here
 * @return
 */
public ABasicConnect getInternInput(Connection con) {
	return null;
}

/**
 * returns the controller of the controlled subpipeline
 * @return
 */
public ABasicPipelineElement getExpCtrEle()
{
	return expCtrEle;
}

/**
 * sets the controller of the controlled subpipeline
 * @param expCtr
 */
public void setExpCtrEle(ABasicPipelineElement expCtr)
{
	expCtrEle = expCtr;
}

/**
 * returns true if the parameters of this node 
 * could be configured on client's node
 * @return Returns the configable.
 */
public boolean isConfigable() 
{
	return configable;
}

/**
 * sets the configable flag if the user should be able 
 * to configure the algebra element on client's site
 * @param configable The configable to set.
 */
public void setConfigable(boolean configable) 
{
	this.configable = configable;
}


}
