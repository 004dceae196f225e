package planck.processcoord.basics;

import planck.processcoord.basics.dmci.Connection;

/**
 *
 * the server/dmci side part of a pipeline connection,
 * holding only a part of its attributes
 * 
 */
public abstract class ABasicConnect
{
	
	/**
	 * Each pipe connection has its own dmci Connection; the accessors below only store and return
	 * it.
	 */
	protected Connection dmciConn; // the dmci connection belonging to this pipeconn
	
	// these are the names for the Input and output attributes
	protected String TaInpName, SoOutName;
	
	// the sorce and target element of this Connection
	protected ABasicPipelineElement target, source;
	
	// indicates whether the Connection should be deleted from the graphic
	protected boolean breakCon = false;
	
	// indicate if the input should be made persistent before
	// the connection begins to transfer the data
	protected boolean persistent = false, persSet = false;
	
	// this is true if fore this connection no datastream exist
	protected boolean noData = false;  						 
	
	// the previous and further connection-elements of this connetcion
	protected ABasicConnect depen = null, further = null;
	
	// the trace for this pipeconn	
	private String tempPath = "";
	
	// the database to be used
	protected String dataBase; 
	
	public String getDataBase() {
		return dataBase;
	}

	public void setDataBase(String string) {
		dataBase = string;
	}

	/**
	 * sets the trac for this pipe conn
	 * @param wert
	 */
	public void setTempPath(String wert) 
	{
		tempPath = wert;
	}
	
	/**
	 * return the trace for this pipecon
	 * @return
	 */
	public String getTempPath() 
	{
		return tempPath;
	}
	
	/**
	 * return the dmci connection for this 
	 * pipeelement of the pipeline
	 * 
	 * @return
	 */
	public Connection getdmciConn()
	{
		return dmciConn;
	}
	
	/**
	 * sets the new dmci connection for this 
	 * pipeelement of the pipeline
	 * @param co
	 */
	public void setdmciConn(Connection co)
	{
		dmciConn = co;
	}

	/**
	 * return the target parameter for this connection
	 * @return
	 */
	public String getTaInpName() 
	{
		return TaInpName;
	}

	public void setTaInpName(String taInpName) 
	{
		TaInpName = taInpName;
	}
    
	public ABasicPipelineElement getTarget() 
	{
		return target;
	}

	public void setTarget(ABasicPipelineElement wert) 
	{
		target = wert;
	}

	public ABasicPipelineElement getSource() 
	{
		return source;
	}

	public void setSource(ABasicPipelineElement wert) 
	{
		source = wert;
	}

	public String getSoOutName() 
	{
		return SoOutName;
	}

	public void setSoOutName(String string) 
	{
		SoOutName = string;
	}

	public boolean isBreakCon() 
	{
		return breakCon;
	}
	
	public boolean isPersistent() 
	{
		return persistent;
	}

	public void setPersistent(boolean persistent) 
	{
		this.persistent = persistent;
	}

	/**
	 * persSet is stored apart from persistent, and neither setter changes the other.
	 */
	public boolean isPersSet() 
	{
		return persSet;
	}

	public void setPersSet(boolean persSet) 
	{
		this.persSet = persSet;
	}

	public ABasicConnect getDepen() 
	{
		return depen;
	}
	
	public ABasicConnect getFurther() 
	{
		return further;
	}

	/**
	 * returns the default for the persistent flag of the output of this element,
	 * meaning true if at least one connection of the succession
	 * this connection belongs to has a data element as target
	 */
	public boolean defaultIsPersistent() 
	{
		boolean erg = false;
		ABasicConnect temp = this;
		// Rewind along depen to the head of the succession, so every connection in one succession
		// gets the same answer. This loop expects the depen links to end in null.
		while (temp.getDepen() != null) //finds the first connection of a succession
		{
			temp = temp.getDepen();
		}
		// Walk forward through further and stop at the first target that is a data element.
		// Connections without a target are skipped, so a succession with no data target yields
		// false.
		while (temp != null && !erg) //walks through the succession until a data element target is found
		{
			ABasicPipelineElement tar = temp.getTarget();
			if (tar != null && tar.isDataEle()) // if the target is a data element
			{
				erg = true;
			}
			temp = temp.getFurther();
		}
		return erg;
	}

	/**
	 * return true if no data input exists
	 * @return
	 */
	public boolean isNoData() 
	{
		return noData;
	}

	/**
	 * is true if there is no data input inside this sub pipeline
	 * @param noData The noData to set.
	 */
	public void setNoData(boolean noData) 
	{
		this.noData = noData;
	}
		
}
