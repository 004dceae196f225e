package planck.processcoord.basics.dmc;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.BasicPipeConnect;
import planck.processcoord.basics.DMCUtils;

/**
 * Diese Klasse dient dazu, um die Pipeline-Connection-Objekte inerhalb des DMC abzuspeichern
 */
public class DMCPipeConnect extends BasicPipeConnect {
	private static final long serialVersionUID = -3262962392830683368L;
	
	/**
	 * Der Deskriptor
	 */
	protected Object descriptor;
	
	/**
	 * Der Deskriptor des Pipeline-Elements
	 */
	Object eleDes;
	/**
	 * Die ID des Pipeline-Elements
	 */
	String eleId;
	
	/**
	 * Mit dieser Methode wird der Deskriptor der Instanz zurückgegeben, unter dem das Objekt 
	 * im DMC abgespeichert ist bzw. werden soll.
	 * 
	 * @return Der Deskriptor
	 */
	public Object getDescriptor(){
		return descriptor;
	}
	
	/**
	 * Der Deskriptor des Elements zurückgeben
	 * @return Der Deskriptor des Pipeline-Elements
	 */
	public Object getEleDes(){
		return eleDes;
	}
	
	/**
	 * Die ID des Elements zurückgeben
	 * @return Die ID des Pipeline-Elements
	 */
	public String getEleId(){
		return eleId;
	}
	
	/**
	 * Mit dieser Methode kann ein Pipeline-Connection-Objekt von DMC gelesen werden.
	 * 
	 * @param adapt Das LLAdapter Objekt, mit dem auf die Storageklassen zugegriffen werden kann
	 * @param des Der Deskriptor, unter dem das Pipeline-Connect-Objekt abgespeichert ist
	 * @throws Exception Eine Exception
	 */
	public void read(LLIOcommon adapt, Object des) throws Exception{
	        Name = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
	        descriptor = des;
	        Description = DMCUtils.dmcGetMetaValue(adapt, des, "description");
	        Index = DMCUtils.dmcGetMetaValue(adapt, des, "index");
	        ElConName = DMCUtils.dmcGetMetaValue(adapt, des, "elConName");
	        ElConIndex = DMCUtils.dmcGetMetaValue(adapt, des, "elConIndex");
	        String zw = DMCUtils.dmcGetMetaValue(adapt, des, "dataType");
	        // There is no catch here, so a missing or non-numeric numeric value ends the read with
	        // NumberFormatException, unlike DMCParameter.
	        dataType = Integer.parseInt(zw);
	        zw = DMCUtils.dmcGetMetaValue(adapt, des, "DataTypeName");
	        // The fallback derives the name from dataType, so dataType must be parsed before this
	        // step.
	        if (zw == null){
	        	zw = DMCUtils.getDatatype(dataType);
	        }
	        dataTypeName = zw;
	        zw = DMCUtils.dmcGetMetaValue(adapt, des, "cGroup");
	        group = Integer.parseInt(zw);
	        zw = DMCUtils.dmcGetMetaValue(adapt, des, "elGroup");
	        ElGroup = Integer.parseInt(zw);
	        zw = DMCUtils.dmcGetMetaValue(adapt, des, "maxNum");
	        maxNum = Integer.parseInt(zw);
	        zw = DMCUtils.dmcGetMetaValue(adapt, des, "minNum");
	        minNum = Integer.parseInt(zw);
	        // The element is taken as the first metadata object, which is the only one save
	        // attaches.
	        eleDes =  adapt.dmcGetMetaDataObject(des, 0);
	        String name = DMCUtils.dmcGetMetaValue(adapt, eleDes, "name");
	        String vers = DMCUtils.dmcGetMetaValue(adapt, eleDes, "version");
	        // eleId combines the element's stored name and version.
	        eleId = DMCUtils.Comb(name, vers);
	}
	
	/**
	 * Mit dieser Methode kann ein PipelineConnection-Objekt auf DMC abgespeichert werden
	 * Der Name eines Pipline-Objektes erzeugt sich zum einem Aus dem Namen des Elements, das die Pipeline-Verbindung besitzt und zum anderen
	 * dem Namen des Pipeline-Parameters.
	 * @param adapt Der LowLevelDMCAdapter-Wrapper, mit dem der Zugriff auf DMC erfolgen kann
	 * @param stoObj Der Speicherort, auf den die Datei abgespeichert werden soll
	 * @param name Der Name des an dieser Stelle zu Grunde liegenden Pipeline-Elements
	 * @param input Diese Variable gibt an, ob es sich um ein Input-Element, oder um ein Output-Element handelt
	 * @return Der erzeugte Descriptor
	 */
	public Object save(LLIOcommon adapt, Object stoObj, String name, boolean input){
		String gesName = name +"_" + Name;
		Object des = null;	
		try{
	        // The object name is the element name, "_" and the connection Name, passed through
	        // Comb with -1.
	        String GesName = DMCUtils.Comb(gesName, -1);
	        des =  adapt.dmcOpenNewObject(stoObj, "proc.PPipeConn", GesName);
	        // The descriptor is set before saveAttribs because its setMetaData calls use the
	        // field, while its dmcSetMetaValue calls use the des argument.
	        descriptor = des;
	        saveAttribs(adapt, name, des, input);
	        DMCPipelineElement PiEl = (DMCPipelineElement) piEl;
	        adapt.dmcAddMetaDataObject(des, PiEl.getDescriptor(adapt, stoObj));
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return des;
	}
	
	/**
	 * Mit dieser Methode werden die Attribute der Elementverbindungen gesetzt
	 * @param adapt Der LowLevelDMCAdapter-Wrapper
	 * @param name Der Name des Pipeline-Elements
	 * @param des Der Deskriptor
	 * @param input Gibt an, ob es sich um ein Input-Element handelt
	 * @throws Exception Eine Exception
	 */
	public void saveAttribs(LLIOcommon adapt, String name, Object des, boolean input) throws Exception{
        adapt.dmcSetMetaValue(des, "dataType", Integer.toString(dataType), DMCUtils.getStringCons(adapt));
        adapt.dmcSetMetaValue(des, "cGroup", Integer.toString(group), DMCUtils.STRING);
        adapt.dmcSetMetaValue(des, "elGroup", Integer.toString(ElGroup), DMCUtils.STRING);
        adapt.dmcSetMetaValue(des, "maxNum", Integer.toString(maxNum), DMCUtils.STRING);
        adapt.dmcSetMetaValue(des, "minNum", Integer.toString(minNum), DMCUtils.STRING);
	    // An absent description is stored as "no Description" and an absent name as "unnamed".
	    DMCUtils.setMetaData(adapt, descriptor, "description", Description, "no Description"); //Abspeichern einer Beschreibung des Elementes
	    DMCUtils.setMetaData(adapt, descriptor, "pname", Name, "unnamed");
	    DMCUtils.setMetaData(adapt, descriptor, "index", Index, ""); //Setzen des Index in der Gruppe
	    DMCUtils.setMetaData(adapt, descriptor, "elConName", ElConName, ""); //Setzen des Namens des Elements, zu dem die Verbindung geht
	    DMCUtils.setMetaData(adapt, descriptor, "elConIndex", ElConIndex, ""); //Index des mit der Verbindung verbundenen Elementes
	    DMCUtils.setMetaData(adapt, descriptor, "DataTypeName", dataTypeName, ""); //Der Name des Datentyps
	    adapt.dmcSetMetaValue(des, "isInput", Boolean.toString(input), DMCUtils.STRING);
	}
	
	//Set-Methoden
	
	/**
	 * Mit dieser Methode wird der Deskriptor der aktuellen Pipeline gesetzt
	 * @param descriptor Der Deskriptor
	 */
	public void setDescriptor(Object descriptor){
		this.descriptor = descriptor;
	}
	
	/**
	 * @param eleDes the eleDes to set
	 */
	public void setEleDes(Object eleDes) {
		this.eleDes = eleDes;
	}

	/**
	 * @param eleId the eleId to set
	 */
	public void setEleId(String eleId) {
		this.eleId = eleId;
	}
	
}
