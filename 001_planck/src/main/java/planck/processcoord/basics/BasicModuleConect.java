/*
 * Holds the description of one module connection. This covers the limits on how it may combine
 * with other connections (group, XOR group and case, minimum and maximum count), its name in the
 * code snippet, a numeric and a textual data type, an index and a description. The copy
 * constructor reads these through the ModConnect getters, and each setter changes one field.
 * Nothing is checked or derived.
 */
package planck.processcoord.basics;

import planck.processcoord.basics.dmci.ModConnect;

public class BasicModuleConect implements ModConnect {
	private static final long serialVersionUID = 7223538081211484139L;
	//<!-- Verbindungslimits mit anderen Verbindungen
	protected int Group;
	protected int XORGroup;
	protected int XORCase; 
	protected int MaxNum;
	protected int MinNum;
	//-->
	//<!-- Name der Verbindung im Codeschnipsel
	protected String ConnectName;
	//-->
	//<!-- Datentyp
	protected int DataType;
	/**
	 * This is a field of its own, separate from DataType. getDatatype/setDatatype use it,
	 * getDataType/setDataType use the int, and neither value is derived from the other.
	 */
	protected String datatype;
	//-->
	protected String Index;
	
	protected String description ;

	public BasicModuleConect(){}
	/**
	 * Reads all ten fields from orig through its getters, so a null orig throws
	 * NullPointerException before any field is set.
	 */
	public BasicModuleConect(ModConnect orig){
		this.DataType=orig.getDataType();
		this.datatype=orig.getDatatype();
		this.Group=orig.getGroup();
		this.XORGroup=orig.getXORGroup();
		this.XORCase=orig.getXORCase();
		this.MaxNum=orig.getMaxNum();
		this.MinNum=orig.getMinNum();
		this.description=orig.getDescription();
		this.ConnectName=orig.getConnectName();
		this.Index=orig.getIndex();
	}

	public String getConnectName() {
		return this.ConnectName;
	}
	public int getDataType() {
		return this.DataType;
	}
	public String getDatatype() { return datatype; }
	public String getDescription() {
		return this.description;
	}
	public int getGroup() {
		return this.Group;
	}
	public String getIndex() {
		return this.Index;
	}
	public int getMaxNum() {
		return this.MaxNum;
	}
	public int getMinNum() {
		return this.MinNum;
	}
	public int getXORCase() {
		return this.XORCase;
	}
	public int getXORGroup() {
		return this.XORGroup;
	}
	public void setConnectName(String CN) {
		this.ConnectName=CN;
	}
	public void setDataType(int ty) {
		this.DataType=ty;
	}
	public void setDatatype(String typ) { datatype=typ; }
	public void setDescription(String s) {
		this.description=s;
	}
	public void setGroup(int Gr) {
		this.Group=Gr;
	}
	public void setIndex(String s) {
		this.Index=s;
	}
	public void setMaxNum(int MN) {
		this.MaxNum=MN;
	}
	public void setMinNum(int MN) {
		this.MinNum=MN;
	}
	public void setXORCase(int i) {
		this.XORCase=i;
	}
	public void setXORGroup(int Gr) {
		this.XORGroup=Gr;

	}

}
