package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Hashtable;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/*in this class the subPipeline is used via the subpipelinedef,
 * the interface of the subpipeline is kept in the InputDefs and OutputDefs,
 * which map the port names to the connections to the inner elements
 */

public class DMCSubPipeline extends DMCPipelineElement implements SubPipeline{

private Pipelineconfiguration Conf;
private SubPipelineDef Def;
/**
 * interface connections to the inner pipeline, keyed by the port name
 */
private Hashtable InputDefs=new Hashtable();
private Hashtable OutputDefs=new Hashtable();
private final static long serialVersionUID = 4548479863750098940L; 
public DMCSubPipeline(){
	super();
	// A subpipeline is marked as not being a module.
	setIsModule(false);
}

/**
 * defines a new inputdef
 */
public void addInputDef(String key,Connection con){
	InputDefs.put(key,con);
}

/**
 * defines a new outputdef
 */
public void addOutputDef(String key,Connection con){
	OutputDefs.put(key,con);
}


public void copyTo(PipelineElement tar){
	super.copyTo(tar);
	SubPipeline Tar=(SubPipeline)tar;
	// The target gets a copy of Def first, so that the interface connections below can be pointed
	// at the copies of the inner elements.
	SubPipelineDef nSuDef=Tar.getNewSubDef();
	Def.copyTo(nSuDef);
	Tar.setSubPipeline(nSuDef);
	Enumeration inps=InputDefs.keys();
	while(inps.hasMoreElements()){
	    String inp=(String)inps.nextElement();
	    Connection Con=(Connection)InputDefs.get(inp);
	    Connection con=Tar.getNewConn();
	    Con.copyTo(con);
	    Tar.addInputDef(inp,con);
	    // The copy must not keep pointing at the original inner element, so its target is replaced
	    // with the copy of that element. Outputs below do the same for the source.
	    PipelineElement nTar=(PipelineElement)Def.getSubPipeline().getNeEle(Con.getTargetElement());
	    con.setTargetElement(nTar);
	}
	
	Enumeration outs=OutputDefs.keys();
	while(outs.hasMoreElements()){
	    String out=(String)outs.nextElement();
	    Connection Con=(Connection)OutputDefs.get(out);
	    Connection con=Tar.getNewConn();
	    Con.copyTo(con);
	    Tar.addOutputDef(out,con);
	    PipelineElement nSor=(PipelineElement)Def.getSubPipeline().getNeEle(
	            Con.getSourceElement());
	    con.setSourceElement(nSor);
	}
}


/**
 * looks up the next parameter inside the sub pipeline definition
 */
public Parameter getAddNextParameter(DMCParameter para) {
	Parameter erg=null;
	String parName=para.getNextParaName();
	String eleName=para.getNextParaEle();
	String nextEle=para.getNextParaEle();
	
	// The result is null when no next element is named or no sub pipeline definition is set.
	if((nextEle!=null)&&(Def!=null)){
	    Pipelinedefinition def=Def.getSubPipeline();
		PipelineElement ele=DMCUtils.getPipelineElement(def,eleName);
		erg=DMCUtils.getParameter(ele,parName);  
	}
	return erg;
}

/**
 * give the connection belonging to inputport name, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection getInp(String name) {
	Connection erg=null;
	boolean found=false;
	// The search stops at the first flow whose target input name equals name exactly. It returns
	// null if there is none.
	for (int i = 0; i < getInputFlows().size()&&!found; i++) {
		Connection inp=(Connection)getInputFlows().get(i);
		if(inp.getTarInpName().compareTo(name)==0){
		    erg=inp;
		    found=true;
		}
	}
	return erg;
}

/**
 * give the inputdef belonging to input name, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection getInputDef(String key) {
	Connection erg=(Connection)InputDefs.get(key);
	return erg;
}

/**
 * give the InputDefs
 * @see PipelineElement
 */
public Hashtable getInputDefs() {
	return InputDefs;
}

/**
 * give a new connection
 */
public Connection getNewConn(){
	return new DMCConnection();
}

/**
 * give a newsubpipelineDef
 */
public SubPipelineDef getNewSubDef(){
	return new DMCSubPipelineDef();
}

/**
 * give the connection belonging to outputport name, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection getOut(String name){
	Connection erg=null;
	boolean found=false;
	for (int i = 0; i < getOutputFlows().size()&&!found; i++){
		Connection out=(Connection)getOutputFlows().get(i);
		if(out.getSorOutName().compareTo(name)==0){
		    erg=out;
		    found=true;
		}
	}
	return erg;
}

/**
 * give the outputdef belonging to key, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection getOutputDef(String key) {
	Connection erg=(Connection)OutputDefs.get(key);
	return erg;
}

/**
 * give the OutputDefs
 * @see PipelineElement
 */
public Hashtable getOutputDefs() {
	return OutputDefs;
}

/**
 * give the pipeline configuration
 */
public Pipelineconfiguration getPipelineConfiguration(){
	return Conf;
}

/**
 * give the subpipeline definition
 */
public SubPipelineDef getSubPipeline(){
	return Def;
}

/**
 * links the lists with the inner components
 * 
 */
public void linkInterface() {
	Enumeration keys=InputDefs.keys();
	// Def must already be set and hold a DMCPipelinedefinition, otherwise this throws.
	DMCPipelinedefinition deff=(DMCPipelinedefinition)Def.getSubPipeline();
	while(keys.hasMoreElements()){
	    String nam=(String)keys.nextElement();
	    DMCConnection con=(DMCConnection)InputDefs.get(nam);
	    //falls es die referenz ist
	    con.linkEles(deff);
	    //gibt es den inneren port bzw. dessen interface        
	    DMCPipelineElement tar=(DMCPipelineElement)con.getTargetElement();
	    if(tar!=null){
	        DMCConnection tempCon=tar.getInputConnection(nam);
	        if(tempCon==null)
	            tar.addInputFlow(con);
	        else{
	            // the inner element already has a connection for this port, use that one
	            InputDefs.remove(nam);
	            // The inner element already has a connection for this port, so the interface def
	            // is re-pointed to that existing connection. Otherwise there would be two
	            // connections for one port and the inner element would never see the outer def.
	            InputDefs.put(nam,tempCon);
	        }
	    }
	    
    }
	keys=OutputDefs.keys();
    while(keys.hasMoreElements()){
        String nam=(String)keys.nextElement();
        DMCConnection con=(DMCConnection)OutputDefs.get(nam);
        //falls es die referenz ist
        con.linkEles(deff);
        DMCPipelineElement sor=(DMCPipelineElement)con.getSourceElement();
        if(sor!=null)
            sor.addOutputFlow(con);
    }
}

/**
 * read: 	uses the general read of the pipeline element
 * @throws Exception
 */
public void read(LLIOcommon adapt, Object stoObj) throws Exception {   
	super.read(adapt, stoObj);
}

/**
 * reads the pipeline configuration belonging to the subpipeline definition
 * 
 */
public void readConfig(LLIOcommon adapt, Object descr) throws Exception {
	DMCPipelineconfiguration conf=new DMCPipelineconfiguration();
	Conf=conf;
	Pipelinedefinition def=Def.getSubPipeline();
	conf.setPipelineDefinition(def);
    conf.read(adapt,descr,this);
}

/**
 * is an interface connection belonging to the special key
 * reads in InputDefs or in OutputDefs acording to isInput
 * 
 */
public void readInterfCon(LLIOcommon adapt, Object desc,String key) 
	throws Exception{
	String Inp=DMCUtils.dmcGetMetaValue(adapt,desc,"isInput");
	int num=adapt.dmcNumberOfMetaDataObjects(desc);
	boolean inp;
	// Only "true", in any case, marks an input def. Any other value makes it an output def, and a
	// missing isInput value throws.
	if(Inp.compareToIgnoreCase("true")==0)
	    inp=true;
	else
	    inp=false;
	boolean first=true;
	DMCConnection erst=null;
	DMCConnection last=null;
	for(int i=0;i<num;i++){
	    DMCConnection con=new DMCConnection();
	    Object des=adapt.dmcGetMetaDataObject(desc,i);
	    con.setDescriptor(des,null);
	    con.setConId(adapt,des,null);
	    con.readConnection(adapt,null);
	    if(first){
	        erst=con;
	        first=false;
	    }
	    else{
	        // The metaobjects of one key form a doubly linked chain in storage order. Only the
	        // head is kept in the def and the rest is reached through further and former links.
	        last.setFurtherConnection(con);
	        con.setFormerConnection(last);
	    }
	    last=con;
	}
	// With no connection metaobjects, erst stays null and Hashtable.put throws
	// NullPointerException, so at least one connection is required per key.
	if(inp)
	    InputDefs.put(key,erst);
	else
	    OutputDefs.put(key,erst);
}

/**
 * read all the metaobjekt following the descriptor of the subpipeline
 * and links the interface afterwards
 * 
 */
public void readMetaObjects(LLIOcommon adapt, Object stoObj) 
	throws Exception{
	int num=adapt.dmcNumberOfMetaDataObjects(descriptor);
	for(int i=0;i<num;i++){
	    Object des=adapt.dmcGetMetaDataObject(descriptor,i);
	    String coName=DMCUtils.dmcGetMetaValue(adapt,des,"pname");
	    String keyName=DMCUtils.dmcGetMetaValue(adapt,des,"keyName");
	    String Name=DMCUtils.dmcGetMetaValue(adapt,des,"SubPipeName");
	    String Typ=DMCUtils.dmcGetMetaValue(adapt,des,"Typ");
	    // The checks are tried in this order and the first present key decides the metaobject's
	    // kind. Metaobjects matching none of them are skipped.
	    if(coName!=null){
		    String CoName=DMCUtils.dmcGetMetaValue(adapt,des,"name");
		    String version=DMCUtils.dmcGetMetaValue(adapt,des,"version");
		    String coId=DMCUtils.Comb(CoName,version);
		    connects.add(coId);
	    }else if(keyName!=null){
	        readInterfCon(adapt,des,keyName);
	    }else if(Name!=null)
	        readSubDef(adapt,des,stoObj);
	    else if((Typ!=null)&&(Typ.compareToIgnoreCase("configuration")==0))
	        readConfig(adapt,des);
	}
	// Linking runs only after the loop because the sub pipeline definition, the interface
	// connections and the configuration can appear in any order among the metaobjects, and linking
	// needs Def to be set.
	linkInterface();
}

/**
 * We suppose that a metaobject was found which conatains a SubPipelineDef
 * belonging to this subpipeline, this is read in this function
 * reuses the SubPipelineDef if it was already created
 * 
 */
public void readSubDef(LLIOcommon adapt, Object descr,Object stoObj) 
	throws Exception {
	// A definition already registered for this descriptor is reused, so subpipelines sharing a
	// definition share one object and it is read only once.
	DMCSubPipelineDef def=(DMCSubPipelineDef)Defi.getObjekt(descr);
	if(def==null){
		def=new DMCSubPipelineDef();
		def.readFromDMC(adapt,descr,stoObj);
	    def.setDescriptor(descr,Defi);
	    def.setGesName(DMCUtils.dmcGetMetaValue(adapt,descr,"name"));
	    def.setObVers(DMCUtils.dmcGetMetaValue(adapt,descr,"version"));
	}
	Def=def;
}

/**
 * removes the inputdef belonging to key and returns it, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection removeInputDef(String key) {
	Connection erg=(Connection)InputDefs.remove(key);
	return erg;
}

/**
 * removes the outputdef belonging to key and returns it, if doesn't exist
 * returns null 
 * @see PipelineElement
 */
public Connection removeOutputDef(String key) {
	Connection erg=(Connection)OutputDefs.remove(key);
	return erg;
}

/**
 * is the saved method of the pipelineelement with the special behaviour for the
 * gesName and the url
 */
public void save(LLIOcommon adapt, String gesName, Object stoObj, String pipName){
	// Any exception during saving is printed and passed on as an unchecked exception, so the caller
	// can tell that the save failed.
	try{
	super.save(adapt,gesName,stoObj,pipName); 
	saveSubPipeDef(adapt,gesName,stoObj);
	saveInputDevs(adapt,gesName,stoObj,pipName);
	saveOutputDevs(adapt,gesName,stoObj,pipName); 
	// A configuration is created here when none was read or set, so one is always saved along with
	// the definition.
	if(Conf==null){
		Conf=new DMCPipelineconfiguration();
	}
	DMCPipelineconfiguration confi=(DMCPipelineconfiguration)Conf;
	Conf.setPipelineDefinition(Def.getSubPipeline());
	Object desc=confi.save(adapt,stoObj,gesName);
	adapt.dmcAddMetaDataObject(descriptor,desc);
	}catch(Exception ee) {ee.printStackTrace(); throw new RuntimeException(ee);}
}

/**
 * save the innerdef interface and the own connection
 * 
 */
public void saveInputDevs(LLIOcommon adapt, String gesName, Object stoObj,
		                  String pipName) 
	throws Exception{
	Enumeration inps=InputDefs.keys();
	int j=0;
	int i=0;
	Pipelinedefinition def=Def.getSubPipeline();
	while(inps.hasMoreElements()){
	    String inpName=gesName+"_inp";
	    String inp=(String)inps.nextElement();
	    // Every InputDefs key needs an outer input flow with the same target input name, because
	    // Ext is dereferenced when the hash entry is built.
	    DMCConnection Ext=(DMCConnection)getInp(inp);
	    DMCConnection Int=(DMCConnection)InputDefs.get(inp);
	    String nu=Integer.toString(j);
	    String num=Integer.toString(i);
	    
	        String name=inpName+"_co"+"_"+nu;
		    String GesName=DMCUtils.Comb(name,-1);
		    Object descr=adapt.dmcOpenNewObject(stoObj,"proc.Connection",GesName);
		    Int.setDescriptor(descr,Defi);
		    // Int.save returns the next free connection index, so j advances by however many
		    // connections the chain holds. For gesName "A", the first chain is stored as
		    // "A_inp_co_0" and a two-link chain makes the next one start at index 2.
		    j=Int.save(adapt,stoObj,inpName,j,false,false);
		    PipelineElement ele=Int.getTargetElement();
		    DMCPipelineElement tEle;
		    // Inner elements that are not DMC elements are mapped to their DMC counterpart in the
		    // inner definition, so that a descriptor can be written.
		    if(ele instanceof DMCPipelineElement)
		        tEle=(DMCPipelineElement)ele;
		    else
		        tEle=(DMCPipelineElement)def.getNeEle(ele);
		    adapt.dmcAddMetaDataObject(Int.getDescriptor(),tEle.getDescriptor(adapt,stoObj));
		    // i counts defs, not connections, so the hash entries are "A_inDef_0", "A_inDef_1" and
		    // so on.
		    i=i+1;
		    DMCHashEntry ent=new DMCHashEntry(Ext.getTarInpName(),Int,true);
		    Object eint=ent.save(adapt,stoObj,gesName+"_inDef_"+num);
		    adapt.dmcAddMetaDataObject(descriptor,eint);
	}
}

/**
 * saves the entrance to the Outputdefs and the outputdefs to which the ports will be linked(Hashtablemode)
 * start from OutputDef
 */
public void saveOutputDevs(LLIOcommon adapt, String gesName, Object stoObj,
                           String pipName) 
	throws Exception{
	Enumeration outs=OutputDefs.keys();
	int j=0;
	int i=0;
	Pipelinedefinition def=Def.getSubPipeline();
	while(outs.hasMoreElements()){
	    String outName=gesName+"_out";
	    String out=(String)outs.nextElement();
	    // Every OutputDefs key needs an outer output flow with the same source output name,
	    // because Ext is dereferenced below.
	    DMCConnection Ext=(DMCConnection)getOut(out);
	    DMCConnection Int=(DMCConnection)OutputDefs.get(out);
	    String nu=Integer.toString(j);
	    String num=Integer.toString(i);
	    
	    String name=outName+"_co"+"_"+nu;
	    String GesName=DMCUtils.Comb(name,-1);
	    Object descr=adapt.dmcOpenNewObject(stoObj,"proc.Connection",GesName);
	    Int.setDescriptor(descr,Defi);
	    j=Int.save(adapt,stoObj,outName,j,false,true);
	    PipelineElement ele=Int.getSourceElement();
	    DMCPipelineElement sEle;
	    if(ele instanceof DMCPipelineElement)
	        sEle=(DMCPipelineElement)ele;
	    else
	        sEle=(DMCPipelineElement)def.getNeEle(ele);
	    adapt.dmcAddMetaDataObject(Int.getDescriptor(),sEle.getDescriptor(adapt,stoObj));
	    i=i+1;
	    DMCHashEntry ent=new DMCHashEntry(Ext.getSorOutName(),Int,false);
	    Object eint=ent.save(adapt,stoObj,gesName+"_outDef_"+num);
	    adapt.dmcAddMetaDataObject(descriptor,eint);
	}
}

/**
 * saves the subpipelinedefinition, only exect save if not already has desciptor
 * 
 *
 */
public void saveSubPipeDef(LLIOcommon adapt, String gesName, Object stoObj) 
	throws Exception{
	// An already stored DMC definition is only referenced again. Any other SubPipelineDef is first
	// copied into a new DMCSubPipelineDef so it can be saved.
	if(Def instanceof DMCSubPipelineDef){
	    DMCSubPipelineDef suDef=(DMCSubPipelineDef)Def;
	    Object des=suDef.getDescriptor(adapt,stoObj);
	    if(des==null){
	        DMCPipelinedefinition def=(DMCPipelinedefinition)suDef.getSubPipeline();
	        // The inner definition is saved only when it has no descriptor yet, so a shared
	        // definition is written once.
	        if(def.getDescriptor()==null){
	            String Defnam=gesName+"_defin";
	            def.setPiName(Defnam);
	            def.save(adapt,stoObj);
	        }
	        String url=gesName+"_sudef";
	        suDef.setUrl(url);
	        suDef.save(adapt,stoObj);
	        des=suDef.getDescriptor();
	    }
	    adapt.dmcAddMetaDataObject(descriptor,des);
	}else{
	    DMCSubPipelineDef suDef=new DMCSubPipelineDef();
	    Def.copyTo(suDef);
	    DMCPipelinedefinition def=(DMCPipelinedefinition)suDef.getSubPipeline();
        if(def.getDescriptor()==null){
            String Defnam=gesName+"_defin";
            def.setPiName(Defnam);
            def.save(adapt,stoObj);
        }
        String url=gesName+"_sudef";
        suDef.setUrl(url);
        suDef.save(adapt,stoObj);
        Object des=suDef.getDescriptor();
        adapt.dmcAddMetaDataObject(descriptor,des);
	}
}

/**
 * sets the pipeline configuration
 */
public void setPipelineConfiguration(Pipelineconfiguration PC){
	Conf = PC;
}

/**
 * sets the subpipeline definition
 */
public void setSubPipeline(SubPipelineDef sp){
	Def = sp;
}



public Enumeration getParametersWithAddName(boolean change) {
    return DMCUtils.getParametersWithAddName(this, change);
}



}
