/*
 * Describes one connection of a pipeline. It covers its group, name, index, count limits,
 * description and data type (number and name), the group, name and index of the connection on the
 * defining module, and the pipeline element it belongs to. Getters and setters are plain field
 * access. copyTo is the one method that moves several fields at once.
 */
package planck.processcoord.basics;

import planck.processcoord.basics.dmci.PipeConnect;
import planck.processcoord.basics.dmci.PipelineElement;

public class BasicPipeConnect implements PipeConnect {
	private static final long serialVersionUID = -1137077982527870725L;
	//Verbindungsgruppe
	protected int group;
	//Name der Verbindung
	protected String Name;
	//Index der Verbindung
	protected String Index;
	
	protected int maxNum;
	protected int minNum;
	//Bedeutung der Verbindung
	protected String Description;
	//Group of connection of the defining Module
	protected int ElGroup;
	
	protected int dataType;
	// Name of the data type
	protected String dataTypeName;
	
	
	protected String ElConName;
	protected String ElConIndex;
	
	protected PipelineElement piEl;

    /**
     * Casts the target to BasicPipeConnect, so any other PipeConnect implementation throws
     * ClassCastException. Every field except piEl is copied, so the target keeps its own element.
     * A null Index is also passed on through the target's setNullIndex.
     */
    public void copyTo(PipeConnect tar) {
    	BasicPipeConnect Tar = (BasicPipeConnect)tar;
	    Tar.group		= group;
	    Tar.Name 		= Name;
	    Tar.Index 		= Index;
	    if ( Index == null )
	    	tar.setNullIndex();
	    Tar.maxNum   	= maxNum;
	    Tar.minNum      = minNum;
	    Tar.Description = Description;
	    Tar.ElGroup     = ElGroup;
	    Tar.dataType	= dataType;
	    Tar.ElConName 	= ElConName;
	    Tar.ElConIndex 	= ElConIndex;
	    Tar.dataTypeName=dataTypeName;
	}
    
    public void setNullIndex() {
    	Index = null;
    }

	/**
	 * Reads the field Name; setConnectName writes the same field.
	 */
	public String getConnectName() {
		return this.Name;
	}

	public int getDataType() {
		return this.dataType;
	}

	public String getDataTypeName() {
		return this.dataTypeName;
	}

	public String getDescription() {
		return this.Description;
	}

	public String getElConIndex() {
		return this.ElConIndex;
	}

	public String getElConName() {
		return this.ElConName;
	}

	public PipelineElement getElement() {
		return this.piEl;
	}

	public int getElGroup() {
		return this.ElGroup;
	}

	public int getGroup() {
		return this.group;
	}

	public String getIndex() {
		return this.Index;
	}

	public int getMaxNum() {
		return this.maxNum;
	}

	public int getMinNum() {
		return this.minNum;
	}

	public void setConnectName(String CN) {
		this.Name=CN;
	}

	public void setDataType(int i) {
		this.dataType=i;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName=dataTypeName;
	}

	public void setDescription(String s) {
		this.Description=s;
	}

	public void setElConIndex(String s) {
		this.ElConIndex=s;
	}

	public void setElConName(String s) {
		this.ElConName=s;
	}

	public void setElement(PipelineElement pE) {
		this.piEl=pE;
	}

	public void setElGroup(int Gr) {
		this.ElGroup=Gr;
	}

	public void setGroup(int Gr) {
		this.group=Gr;
	}

	public void setIndex(String s) {
		this.Index=s;
	}

	public void setMaxNum(int MN) {
		this.maxNum=MN;
	}

	public void setMinNum(int MN) {
		this.minNum=MN;
	}
	
}
