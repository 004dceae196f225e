package planck.processcoord.basics.dmc;

import java.io.Serializable;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.Utils;
import planck.processcoord.basics.BasicModuleConect;
import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.BasicPlatform;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.Platform1;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.Platform;

/**
 * Definition eines Moduls.
 **/
public class ModuleDefDMC extends ModuleDefBase implements Serializable{
	/**
	 * Serialized instances only deserialize while this value matches.
	 */
	private static final long serialVersionUID = 8644688704535856964L;
  /**
   * Verweis auf die Pip - Definition
   */
  protected DMCPipelinedefinition Defi;
  /**
   * Descriptor in DatenModell
   */
  protected Object descriptor;
  /**
   * Ist der Name der uniCollection Instanz.
   */
  protected String GesName;
  /**
   * Objektversion.
   */
  protected String ObVers;

  public ModuleDefDMC() {
  }//ModuleDefDMC

  /**
   * Erzeugt ein ModulDefinitionsObjekt nach der Vorlage modDef.
   * @param modDef
   */
  public ModuleDefDMC(Module modDef) {
	  super(modDef);
  }//ModuleDefDMC

  /**
   * Kontrolliert den Deskriptor und 
   * veranla&szlig;t ein neues &ouml;ffnen der ModuleDefinition,
   * wenn er nicht mehr g&uuml;ltig ist.
   * @param adapt 
   * @param stoObj 
   * @return Deskriptor im LLIO 
   */
  public Object getDescriptor(LLIOcommon adapt, Object stoObj) {
      try {
          // Reading "name" works as a liveness probe, and any exception triggers a reopen from
          // GesName and ObVers. If the reopen fails, the trace is printed and the old descriptor,
          // possibly null, is returned.
          DMCUtils.dmcGetMetaValue(adapt, descriptor, "name");
      } catch (Exception ex) {
          try {
              String url = DMCUtils.CombUni(GesName, ObVers, adapt);
              descriptor = adapt.dmcOpenPersistentObject(stoObj, "proc.ModuleDefinitions", url);
          } catch (Exception ex1) {
              ex1.printStackTrace();
          }
      }
      return descriptor;
  } // getDescriptor

  /**
   * Methode erlaubt Kreierung einer verbundenen NeuPlatform
   * @param plat
   * @return NeuPlatform
   */
  public Platform getNewPlattform(Platform plat) {
	  return new Platform1(plat);
  } // getNewPlattform

  /**
   * Zugepasste Methode
   * @param orig
   * @return neuer Connector
   */
  public BasicModuleConect neuConnect(ModConnect orig){
	  return new DMCModuleConect(orig);
  }//neuConnect

  /**
	* Methode erlaubt Kreierung eines verbundenen neuen Parameters
	* @param orig
	* @return neuer Parameter
	*/
  public BasicParameter neuParameter(Parameter orig){
	  return new DMCParameter(orig);
  } // neuParameter

  /**
   * Methode erlaubt Kreierung einer verbundenen NeuPlatform
   * @param plat
   * @return NeuPlatform
   */
  public BasicPlatform neuPlattform(Platform plat) {
    return new Platform1(plat);
  } // neuPlattform

  /**
   * Liest eine ModuleDefinition
   * @param url Speicherort der Moduldefinition
   * @param dataBase aktuelle Datenbank
   * @throws Exception wird weitergereicht
   */
  public void read(String url, String dataBase) throws Exception {
	  LLIOcommon adapt = LLIOFactory.getClient();
	  // Every call opens its own LLIO session and stores and runs the read inside one transaction.
	  // An exception from read skips the commit; the stores and the session are closed either way.
	  Object iniObj = LLIOFactory.initLLIO(adapt, dataBase, Utils.sSessionId);
	  Object stoObj =  adapt.dmcOpenStores(iniObj);
	  try {
	  // hole die Daten zum Persistentsobjekt
	  adapt.dmcBeginTransaction(stoObj);
	  Object des = adapt.dmcOpenPersistentObject(stoObj,"proc.ModuleDefinitions",url);
	  adapt.dmcInstanceObjectOf(des,"proc.ModuleDefinitions");
	  read(adapt, des);
	  adapt.dmcCommitTransaction(stoObj);
	  } finally {
	  adapt.dmcCloseStores(stoObj);
	  adapt.dmcCloseLLIO(iniObj);
	  }
  }//read
  /**
   * führt das Auslesen in seinen Einzelschritten durch.
   * 
   * @param adapt der LLIO - Client
   * @param des Descriptor, aus dem gelesen wird
   * @throws Exception
   */
  public void read(LLIOcommon adapt, Object des) throws Exception {
     // The descriptor must be set first, because all three steps read from the field. Parameters
     // come both from the Param_i keys and from proc.Parameter meta objects in readInterface, and
     // both sources append to the same list.
     descriptor = des;
     // Attribute setzen
     readAttributes(adapt);
     // Parameter auffangen
     readParameters(adapt);
     // Interface
     readInterface(adapt);
  }//read

  /**
   * Holt die Daten aus dem Persistent. Das sind alle Attribute der
   * proc.ModuleDefinitions
   * ausgehend von einem descriptor.
   */
  public void readAttributes(LLIOcommon adapt) throws Exception {

	  Author = adapt.dmcGetMetaValueAsString(descriptor,"author");
	  ModuleName = adapt.dmcGetMetaValueAsString(descriptor,"pname");
	  Documentation = adapt.dmcGetMetaValueAsString(descriptor,"documentation");
	  description = adapt.dmcGetMetaValueAsString(descriptor,"description");
	  String test = adapt.dmcGetMetaValueAsString(descriptor,"Streaming");
	  // Streaming is true only for the stored string "true" in any letter case. A null value
	  // throws here.
	  if (test.compareToIgnoreCase("true") == 0 ) Streaming = true;
	  else Streaming = false;
  }//readAttributes

  /**
   * Liest Inputs, Outputs und Parameter aus den MetaDataObjects des Descriptors.
   */
  public void readInterface(LLIOcommon adapt) throws Exception{
	  int num = adapt.dmcNumberOfMetaDataObjects(descriptor);
	  for (int i=0; i<num; i++){
		  Object des = adapt.dmcGetMetaDataObject(descriptor,i);
		  // Parameter und sonstige Objekte unterscheiden
		  if (!adapt.dmcInstanceObjectOf(des, "proc.Parameter")){
			  DMCModuleConect con = new DMCModuleConect();

			  boolean input =  con.read(adapt, des);
			  if (input)
			    inputs.add(con);
			  else outputs.add(con);
		  }else{
			  // Parameterobjekt
			DMCParameter par = new DMCParameter();
			par.readFromHFI(des, adapt);
			parameters.add(par);
		  }
	  }//for

  } // Methode

  /**
   * Liest alle Parameter dieser Moduldefinition aus dem Davinci -Modell
   * @param adapt
   */
  public void readParameters(LLIOcommon adapt) {
    try {
      int i = 0;
      String wert = "";
      while (wert != null) {
        String ParKey = new StringBuffer("Param_").append(Integer.toString(i)).toString();
        wert = DMCUtils.dmcGetMetaValue(adapt, descriptor, ParKey);
        i++;
        if (wert != null) {
          DMCParameter par = new DMCParameter();
          par.setName(wert);

          par.read(descriptor, adapt);
          parameters.add(par);
        }
      }
    } catch (Exception e) {
    }
  } // Methode

  /**
   * Speichert diese ModulDefinition in einer Datenbank
   * @param target Ziel-Datenbank
   */
  public Object save(String target) throws Exception{
	  // hole eine Uhrzeit
	  long ti = System.currentTimeMillis();
	  // The base name is "MoDef_" followed by the current millisecond count, so it changes with
	  // every call that falls in a different millisecond.
	  String zeit = String.valueOf(ti);
	  String gesName = new StringBuffer("MoDef_").append(zeit).toString();
	  // LLIO - Adapter erzeugen
	  LLIOcommon adapt = LLIOFactory.getClient();
	  Object iniObj = LLIOFactory.initLLIO(adapt,target,Utils.sSessionId);
	  Object stoObj =  adapt.dmcOpenStores(iniObj);
      // Transaktion beginnen
      adapt.dmcBeginTransaction(stoObj);
      // An exception from save skips the commit and both closes. On success, the stores are closed
      // before the LLIO session.
      Object des = save(adapt, gesName, stoObj);
      adapt.dmcCommitTransaction(stoObj);
      adapt.dmcCloseStores(stoObj);
      adapt.dmcCloseLLIO(iniObj);
      return des;
  }//save
  
  /**
   * Speichert diese ModulDefinition in einem neu ge&ouml;ffneten Davinci - Descriptor.
   * Die Transaktion und das &ouml;ffnen der Session mu&szlig; durch die aufrufenden
   * Methoden behandelt werden.
   * @param adapt der aktuelle LLIO Adapter
   * @param gesName Name des zu speichernden Objekts
   * @param stoObj aktuelles Storage
   * @return der neue Descriptor
   * @throws Exception wird weitergereicht
   */
  public Object save(LLIOcommon adapt, String gesName, Object stoObj) throws Exception{
	  
	  // This local GesName shadows the field. Its value is then replaced by the ID that dmcGetID
	  // returns, and that ID names the new object.
	  String GesName = DMCUtils.Comb(gesName,-1);
	  System.out.println(GesName);
	  
      GesName = adapt.dmcGetID( stoObj, true, "proc.ModuleDefinitions", GesName);
      Object des = adapt.dmcOpenNewObject(stoObj,"proc.ModuleDefinitions",GesName);
	  // The descriptor must be set before the save steps, because they all write to the field.
	  descriptor = des;
	  // Attribute besorgen
	  saveAttributes(adapt);
	  // Plattformen besorgen
	  savePlatforms(adapt);
	  //Parameter speichern
	  saveParameters(adapt, gesName, stoObj);
	  //Gesamtinterface erzeugen.
	  saveInterface(adapt, stoObj, gesName);

	  return des;
	  
  }//save

  
  /**
   * Speichert die Attribute dieser Moduldefinition im descriptor.
   * @param adapt der aktuelle LLIO Adapter
   * @throws Exception wird weitergereicht
   */
  public void saveAttributes(LLIOcommon adapt) throws Exception {
	  // Name und Autor eintragen
	  DMCUtils.setMetaData(adapt, descriptor, "author", Author, "N.N.");
	  // These fallback texts are passed for values that are unset.
	  DMCUtils.setMetaData(adapt, descriptor, "pname", ModuleName, "unnamed");
	  // Dokumentation einfügen
	  DMCUtils.setMetaData(adapt, descriptor, "documentation",Documentation, "noDocumentation");
	  DMCUtils.setMetaData(adapt, descriptor, "description",description, "no Description");
	  //Streaming-Flag speichern
	  adapt.dmcSetMetaValue(descriptor, "Streaming",Boolean.toString(Streaming),DMCUtils.getStringCons(adapt));
  }//saveAttributes

  /**
   * Speichert alle Inputs diese Objektes in der PIM und h&auml;ngt die addierten 
   * MetaDaten an descriptor an.
   * @param adapt - der aktuelle LLIO Adapter
   */
  public void saveInputs(LLIOcommon adapt, Object stoObj, String name ) throws Exception{
	  for (int i=0; i<inputs.size(); i++){
		   DMCModuleConect inp = (DMCModuleConect) inputs.get(i);
		   // erzeuge ein Objekt in der Datenbank
		   Object des = inp.save(adapt, stoObj, name,true);
		   // notiere dies im PIM - descriptor
		   adapt.dmcAddMetaDataObject(descriptor,des);
	  }//for
  }//saveInputs

  /**
   * Methode hängt das Interface an; Inputs und Outputs.
   * @param adapt - der aktuelle LLIO Adapter
   */
  public void saveInterface(LLIOcommon adapt, Object stoObj, String name) 
                                                      throws Exception{
      saveInputs(adapt, stoObj, name);
      saveOutputs(adapt, stoObj, name);
      //Parameter befinden sich bereits an ihrer Stelle.
  }//saveInterface
 
  /**
   * Speichert alle Outputs diese Objektes in der PIM und h&auml;ngt die addierten 
   * MetaDaten an descriptor an.
   * @param adapt - der aktuelle LLIO Adapter
   */
  public void saveOutputs(LLIOcommon adapt, Object stoObj, String name ) throws Exception{
 	  for (int i=0; i<outputs.size(); i++){
 		   DMCModuleConect out = (DMCModuleConect) outputs.get(i);
 		   // erzeuge ein Objekt in der Datenbank
 		   Object des = out.save(adapt, stoObj, name,false);
 		   // notiere dies im PIM - descriptor als MetaObjekt
 		   adapt.dmcAddMetaDataObject(descriptor,des);
 	  }//for
   }//saveOutputs

  /**
	  * Methode sichert alle Parameter eines Moduls im Davinci persistenten Descriptor
	  * @param adapt der aktuelle LLIO Adapter
	  * @param name Name des Moduls
	  * @param stoObj aktuelles Storage
	  */
   public void saveParameters(LLIOcommon adapt, String name, Object stoObj) {
	 for (int i = 0; i < parameters.size(); i++) {
	   	DMCParameter par = (DMCParameter) parameters.get(i);
	   	// The list position i is passed with each parameter, so the stored order follows the
	   	// current list order.
	   	par.saveToDmc(adapt, i, descriptor, name, stoObj);
	  }
	}//saveParameter

  /**
   * Plattformen werden noch nicht gespeichert.
   *
   */
  public void  savePlatforms(LLIOcommon adapt){
	  for (int i=0; i<platforms.size(); i++){
		  platforms.get(i);
	  }
  }//savePlatforms


  /**
   * Setzt die Superdefinition dieses Moduls
   * @param defi eine Pipelinedefinition
   */
  public void setDefi(DMCPipelinedefinition defi) {
    Defi = defi;
  } // setDefi

  /**
   * Registriert den Descriptor und meldet dieses Objekt bei defi an.
   * @param descriptor der aktuelle Descriptor
   * @param defi die zugeh&ouml;rige DMCPipelinedefinition
   */
  public void setDescriptor(Object descriptor, DMCPipelinedefinition defi) {
    // The descriptor is stored even when defi is null. Only a non-null defi registers this object
    // under that descriptor.
    this.descriptor = descriptor;
    Defi = defi;
    if (Defi != null)
      Defi.addObjekt( descriptor, this);
  } //setDescriptor

  /**
   * Setzt den Pfad.
   * @param pfad
   */
  public void setPfad(String pfad) {
    this.pfad = pfad;
  } //setPfad

  /**
  * beschafft den EinzelElementnamen des Objektes.
  * 
  * @return lesbarer Name des uniObjects
  */
  public String getGesName() {
      return GesName;
  }//getGesName

  /**
  *  belegt den EinzelElementnamen des Objektes.
  * 
  * @param gesName lesbarer Name des uniObjects
  */
  public void setGesName(String gesName) {
      GesName = gesName;
  }//setGesName

  /**
  * beschafft die aktuelle Objektversion
  * 
  * @return String Objektversion
  */
  public String getObVers() {
      return ObVers;
  } // getObVers

  /**
   * belegt die aktuelle Objektversion
   * 
   * @param obVers aktuelle Objektversion
   */
  public void setObVers(String obVers) {
      ObVers = obVers;
  } // setObVers

} //ModuleDefDMC
