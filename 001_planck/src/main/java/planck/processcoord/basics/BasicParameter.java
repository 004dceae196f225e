/*
 * Models one parameter of a pipeline element: its name, value, default, count and value limits,
 * type, list of choices, XOR grouping and connection state, plus links to another Parameter and a
 * PipelineElement. equals and hashCode rest only on a private BaseID, never on the other fields. A
 * transient table holds values per key and does not survive serialization. Two further structures
 * tie the parameter to elements: a map of extra names per element, and a queue of elements that
 * getAddEle drains from the front.
 */
package planck.processcoord.basics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.BaseID;
import planck.processcoord.Utils;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;

public class BasicParameter implements Parameter{
	
	private static final long serialVersionUID = 3709404461453776303L;
//ob parameter gesetzt ist	
	protected boolean defined;
	protected String Description;
	protected String Name;
	protected String value;
	protected String Index;
	protected int XORGroup;
	protected int XORCase;
		
	/**
	 * Starts as null; getDefault turns null into an empty string on first read and stores it, so
	 * that getter never returns null.
	 */
	protected String defaul=null;
	protected int group=0;
	protected boolean isInput;
	protected int MinNum;
	protected int MaxNum;
	protected boolean connected;
	
	protected int typ;
	protected String MaxVal;
	protected String MinVal;
	protected Vector Choices=new Vector();
	protected String helptext;
	protected Hashtable addName=new Hashtable();
	protected Parameter parameter;
	protected Vector addEle=new Vector();
	protected PipelineElement pipeEle;
	
	protected boolean symbol;
	protected String symName=null;
	
	/**
	 * Is not written by serialization; readObject puts a new empty table here, so values stored
	 * with addParaVal are lost across a write and read.
	 */
	protected transient Hashtable values=new Hashtable();
	
	/**
	 * Set by this initializer in every constructor; the copy constructor does not copy mId, so a
	 * copy gets its own new BaseID rather than the original's.
	 */
	private BaseID mId = new BaseID();
	
	public BasicParameter(){};
	
	/**
	 * Copies the scalar fields and the choices, but not helptext, symbol, symName, parameter,
	 * pipeEle, addName, addEle or values, which keep their initial state.
	 */
	public BasicParameter(Parameter orig){
		defined=orig.getDefined();
		Description=orig.getDescription();
		Name=orig.getName();
		value=orig.getValue();
		Index=orig.getIndex();
		XORGroup=orig.getXORGroup();
		XORCase=orig.getXORCase();
		defaul=orig.getDefault();
		group=orig.getGroup();
		isInput=orig.getIsInput();
		MinNum=orig.getMinNum();
		MaxNum=orig.getMaxNum();
		MinVal=orig.getMinVal();
		MaxVal=orig.getMaxVal();
		connected=orig.getConnected();
		typ=orig.getTyp();
		copyChoices(orig.getChoices());
	}
	
	public void addChoice(String Ch){
		this.Choices.add(Ch);
	}
	
	public void addParaVal(Object key, String value){
		this.values.put(key,value);
	}
    
	/**
	 * Appends to the existing list without clearing it, so calling it twice adds each choice
	 * twice; any non-String element throws ClassCastException.
	 */
	public void copyChoices(Enumeration choices) {
		String choi;

		while ( choices.hasMoreElements() ) {
			choi = (String) choices.nextElement();
			this.Choices.add(choi);
		}
	}
	
	/**
	 * Uses only mId, matching equals, so two parameters with different names but equal ids hash
	 * alike.
	 */
	public int hashCode() {
		return mId.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj == null) 
			return false; 
		if (this == obj) 
			return true;
		
		// Any object that is not a BasicParameter fails the cast and yields false; for two
		// BasicParameters the result depends only on Utils.different over their ids.
		try {
			BasicParameter other = (BasicParameter)obj; 
			return !Utils.different(this.mId, other.mId);
		} catch (ClassCastException ex) {
			return false;
		}
	}

	public Enumeration getChoices(){
		return this.Choices.elements();
	}
	
	public boolean getConnected(){
		return this.connected;
	}
	
	public String getDefault(){
		if (this.defaul==null){
			this.defaul="";
		}
		return this.defaul;
	}
	
	public boolean getDefined(){
		return this.defined;
	}
	
	public String getDescription(){
		return this.Description;
	}
	
	public String getgroup(){
		String s;
		s=String.valueOf(this.group);
		return s;
	}
	public int getGroup(){
		return this.group;
	}

	public String gethelptext(){
		return this.helptext;
	}
	
	public String getIndex(){
		return this.Index;
	}
	
	public boolean getIsInput(){
		return this.isInput;
	}
	
	public int getMaxNum(){
		return this.MaxNum;
	}
	
	public String getMaxVal(){
		return this.MaxVal;
	}
	
	public int getMinNum(){
		return this.MinNum;
	}
	
	public String getMinVal(){
		return this.MinVal;
	}
	
	public String getName(){
		return this.Name;
	}
	
	public Parameter getParameter(){
		return this.parameter;
	}
	
	/**
	 * A null key returns null without consulting the table, since a Hashtable lookup with a null
	 * key would throw.
	 */
	public String getParaVal(Object key){
		String erg=null;
		if(key!= null){
			erg=(String)this.values.get(key);
		}
		return erg;
	}
	
	public PipelineElement getPipelineElement(){
		return this.pipeEle;
	}
	
	public String getStrSymbol(){
		return String.valueOf(this.symbol);
	}

	public boolean getsymbol(){
		return this.symbol;
	}
	
	public String getsymName(){
		return this.symName;
	}
	
	public int getTyp(){
		return this.typ;
	}
	
	public String getValue(){
		return this.value;
	}
	
	public int getXORCase(){
		return this.XORCase;
	}
	
		
	public int getXORGroup(){
		return this.XORGroup;
	}
	public void removeChoice(String Ch){
		this.Choices.remove(Ch);
	}
	
	public void setConnected(boolean b){
		this.connected=b;
	}
	
	public void setDefault(String wert){
		this.defaul=wert;
	}
	
	public void setDefined(boolean def){
		this.defined=def;
	}
	
	public void setDescription(String wert){
		this.Description=wert;
	}
	
	/**
	 * Parses the text with Integer.parseInt, so null or non-numeric input throws
	 * NumberFormatException and leaves group unchanged.
	 */
	public void setgroup(String wert){
		this.group=Integer.parseInt(wert);
	}
	public void setGroup(int Gr){
		this.group=Gr;
	}
	
	public void sethelptext(String wert){
		this.helptext=wert;
	}
	
	public void setIndex(String s){
		this.Index=s;
	}
	
	public void setIsInput(boolean b){
		this.isInput=b;
	}
	
	public void setMaxNum(int i){
		this.MaxNum=i;
	}
	
	public void setMaxVal(String wert){
		this.MaxVal=wert;
	}
	
	public void setMinNum(int i){
		this.MinNum=i;
	}
	
	public void setMinVal(String wert){
		this.MinVal=wert;
	}
	
	public void setName(String wert){
		this.Name=wert;
	}
	
	public void setParameter(Parameter pa) {
		this.parameter=pa;
	}
	
	public void setPipelineElement(PipelineElement el){
		this.pipeEle=el;
	}
	
	public void setsymbol(boolean wert){
		this.symbol=wert;
	}
	
	public void setsymName(String wert){
		this.symName=wert;
	}

	public void setTyp(int wert){
		this.typ=wert;
	}
	
	public void setValue(String wert){
		this.value=wert;
	}
	
	public void setXORCase(int i){
		this.XORCase=i;
	}

	public void setXORGroup(int i){
		this.XORGroup=i;
	}

	/**
	 * Returns an empty string both for a null element and for an element with no entry, so callers
	 * cannot tell these two cases apart.
	 */
	public String getAddName(PipelineElement ele){
		String erg=null;
		if(ele!=null){
			erg=(String)addName.get(ele);
		}
		if(erg==null){
			erg="";
		}
		return erg;
	}
	
	/**
	 * Hashtable rejects null keys and values, so a null ele or a null s throws
	 * NullPointerException.
	 */
	public void setAddName(String s,PipelineElement ele){
		this.addName.put(ele,s);
	}
	
	public void resetAddName()
	{
		this.addName.clear();
	}
	
	public void resetAddEle()
	{
		this.addEle.clear();
	}
	
	/**
	 * Works as a queue: returns and removes the oldest element, or null when empty. For example,
	 * after setAddEle(a) and setAddEle(b), the calls return a, then b, then null.
	 */
	public PipelineElement getAddEle() {
		PipelineElement erg=null;
		if (!this.addEle.isEmpty()) {
			erg=(PipelineElement)this.addEle.get(0);
			this.addEle.remove(0);
		}
		return erg;
	}
	
	public void setAddEle(PipelineElement s){
		this.addEle.add(s);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * After the default fields are read, values is null because it is transient, so it must be
	 * recreated here before addParaVal or getParaVal is used.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.values = new Hashtable();
	}
}
