package planck.processcoord.basics;

import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * this is the common abstract part of an server-side 
 * pipeline schedule. For each pipelineBasic dmcis pipelineDef 
 * defines its persistent data
 *
 */
public abstract class APipelineBasic
{	
  protected Vector Elements;
  protected Vector EleNums;
  
  /**
   * Both flags are read from PreferenceManager when the object is built. isIntegrate and
   * integrateSub below return false regardless of them.
   */
  protected boolean integrate = PreferenceManager.getBool(null, "flag.integrate");
  protected boolean subIntegrate = PreferenceManager.getBool(null, "flag.subintegrate");
  
  /**
   * this  is the mapping from the Definitions of 
   * of the subpipelines to the corresponding copies, which
   * are to be embedded in the pipelines this element is included
   */
	protected Hashtable copSubDefs = new Hashtable();
	
  public Vector getElements() 
  {
    return Elements;
  }

  public void setEleVec(Vector vec) 
  {
    Elements = vec;
  }
    
  /* return the index for an element in this Elements vector*/
  public int getElemIndex(Object wert) 
  {
    // A position is mapped to its EleNums entry when one exists; otherwise the raw position, or -1
    // when absent, is returned. With Elements [a, b] and EleNums [7, 9], getElemIndex(b) is 9.
    // Elements and EleNums must both be assigned before this is called.
    int erg = Elements.indexOf(wert);
    if (erg != -1 && EleNums.size() > erg)
    {
      Integer ind = (Integer)EleNums.get(erg);
      erg = ind.intValue();    
    }
    return erg;
  }
  
  /**
   * returns true if only pure data elements should be connected
   * @return
   */
  public boolean isIntegrate()
  {
  	return false;
  }

  /**
   * sets true if only pure data elements should be connected
   * @param integrate
   */
  public void setIntegrate(boolean integrate)
  {
  	this.integrate = integrate;
  }

  /**
   * returns true if only pure data elements of the subpipeline should be connected
   * @return
   */
  public boolean integrateSub()
  {
  	return false;
  }

	/** sets if a sub pipeline should connect un paralleled 
	 * @param subIntegrate
	 */
  public void setSubIntegrate(boolean subIntegrate)
  {
  	this.subIntegrate = subIntegrate;
  }
  
  /**
   * return all modules used within this pipeline (=collection
   */
	public Vector getUsedModules() 
	{
	    Vector erg = new Vector();
	    int N = Elements.size();
	    for (int i = 0; i<N; i++)
	    {
	        ABasicPipelineElement PiEle = (ABasicPipelineElement) Elements.get(i);
	        if (PiEle.isModule())
	        {
	            Module modDef = PiEle.getModuledef();
	            // Modules are de-duplicated by equals. A module element whose moddef is null adds
	            // a single null.
	            int zwi = erg.indexOf(modDef);
	            if (zwi == -1) erg.add(modDef);
	        }
	    }
	    return erg;
	}

	/** return all subpipes used in this pipeline (=collection)
	 * @return
	 */
	public Vector getUsedSubPipes() 
	{
	    Vector erg = new Vector();
	    int N = Elements.size();
	    for (int i = 0; i<N; i++)
	    {
	        ABasicPipelineElement PiEle = (ABasicPipelineElement) Elements.get(i);
	        if (PiEle.isSubpipeline())
	        {
	            SubPipelineDef subDef = PiEle.getSubPipeDef();
				//	the sub pipline definition copies are used
	            SubPipelineDef zw = (SubPipelineDef) copSubDefs.get(subDef);
	            if (zw != null) subDef = zw;
	            int zwi = erg.indexOf(subDef);
	            if (zwi == -1) erg.add(subDef);
	        }
	    }
	    return erg;
	}

	/**
	 * return the pipeline element from the dmci element (=physical
	 * persistent data image)
	 * @param PE
	 * @return
	 */
	public ABasicPipelineElement getElement(PipelineElement PE) 
	{
	    int zahl = Elements.size();
	    for (int i = 0; i<zahl; i++)
	    {
	        ABasicPipelineElement piEl = (ABasicPipelineElement) Elements.get(i);
	        // The match is by identity, not equals.
	        if (piEl.getDmciEle() == PE) return piEl;
	    }
	    return null;
	}

    /**
     * return Pipeline-Element with name equal to the parameter
     * @param name
     * @return
     */	
	public ABasicPipelineElement getPipeElement(String name) 
    {
        if (name != null)
        {
            int zahl = Elements.size();
            for (int i = 0; i<zahl; i++)
            {
                ABasicPipelineElement piEl = (ABasicPipelineElement) Elements.get(i);
                if (name.equals(piEl.getName())) return piEl;
            }
            return null;
        }
        return null;
    }

    /**
     * returns the flowchart belonging to the SubPipelineDef def 
     * this flow may be this pointer itself or a flow of a 
	 * subpipeline connected to this. Returns this
     * if no further subpipeline could be found
     */
	public APipelineBasic getFlowChart4Def(SubPipelineDef def) 
	{
		// Each element either matches def directly or through its copy in copSubDefs. The last
		// match in element order wins, and this is returned when nothing matches.
		APipelineBasic erg = this;
	//	eventual Subpipeline copies are connected here
	//	so they have also to be searched
	    for (int i = 0; i != Elements.size(); i++) 
		{
	    	ABasicPipelineElement test =
	        (ABasicPipelineElement)Elements.get(i);
	    	if (test.isSubpipeline()) 
			{
	    		SubPipelineDef tSub = test.getSubPipeDef();
	    		if (tSub == def) 
				{
	    			erg = test.getFlowChart();
	    		} 
				else 
				{
						if (copSubDefs.get(tSub) == def) 
							erg = test.getFlowChart();
	    		}
	    	}
		}
		return erg;
	}
  	  
}
