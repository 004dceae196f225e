package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * Grundlegende Fassung eines Kontrollelements fuer die Datenhaltungsverwaltung
 */
public class DMCControlElement extends DMCPipelineElement 
                               implements ControlElement {
   private static final long serialVersionUID = 6816662595961892963L;
   // Parameter fuer Berechnung der Graphischen Darstellung des Kontroll Elements
   private boolean forceSerial = true;
   private Vector Groups;
   private int height1;
   private int height2;
   /**
    * Set only by an exact stored "true".
    */
   private boolean keepData = false;
   // Enthaelt die SubPipes eines Kontroll Elements um auf diese referenzieren
   // zu koennen
   private Vector	SubPipes = new Vector(); // of SubPipeline
   private int	type;	// Kontrollelement Typ

   /** Konstruktor 
    */
   public DMCControlElement() {
      // linkConnections and linkInterface cast entries to DMCConnectionGroup, so only that subtype
      // may be added.
      Groups = new Vector(); // of ConnectionGroup
      setIsModule(false);
   }

   /** Addiert Gruppe <i>grp</i> zu allen Gruppen.
    * @param grp Verbindungsgruppe
    */
   public void addGroup(ConnectionGroup grp) { Groups. add(grp); }

   /** Addiert Subpipeline zu diesem Kontrollelement.
    * 
    * @param sub die neue SubPipeline
    */
   public void addSubpipeline(SubPipeline sub) { SubPipes. add(sub); }


   public boolean getForceSerial() { return forceSerial; }

   /** Liefert Enumeration of ConnectionGroups
    */
   public Enumeration getGroups() { return Groups. elements(); }

   //Returns the height1.
   public int getHeight1() { return height1; }

   //Returns the height2.
   public int getHeight2() { return height2; }

   /** Liefert das keepData-Flag dieses Elements.
    */
   public boolean getKeepData() { return keepData; }
   
   
   /** Liefert Enumeration of SubPipelines
    */
   public Enumeration getSubpipelines() { return SubPipes. elements(); }

   public Vector getSubpipelineVec() { return SubPipes; }

   public int getType() { return type; }
   
   @Override
   public void linkConnections() {
	   super.linkConnections();
	   // InpOut: Verbindet alle von innen nach aussen fuehrenden Verbindungen
	   // mit den ensprechenden von innen kommenden.
	   
	   for (int i = 0; i < Groups.size(); i++) {    // for every ConnectionGroup
		   DMCConnectionGroup grp = (DMCConnectionGroup) Groups. get(i);
		   Vector inps = grp.getInpDescr();
		   // Created once per group, so in group 0 the n-th extern input that resolves to a
		   // DMCConnection is paired with the n-th intern output. Example: 3 extern inputs and 2
		   // intern outputs leave the third input unmapped.
		   Enumeration intOuts = grp.getInternOutputs();
		   for (int j=0;j<inps.size();j++) {   // alle inneren, nach aussen fuehr., Inputs
			   String des = (String) inps.get(j); 
			   try {
				   DMCConnection con = (DMCConnection) 
					   Defi.getIdObj(des);
				   grp.addExternInput(con);
				   if ((grp. getGroupId() == 0) && (intOuts. hasMoreElements())) {
					   // in Gruppe 0 jeden externen Input dem naechsten internen Output zuordnen
					   Connection intern = (Connection) intOuts. nextElement();
					   // An intern output whose target input is named "counter" still uses up its
					   // slot, so the extern input it was paired with gets no mapping.
					   String coun = "counter"; // Sonderbehandlung fuer Counter Signal 
					   if (!coun. equals (intern. getTarInpName ()))
					      grp. addMapFromInput(con,intern);
				   }
			   }
			   catch (ClassCastException e) {
				// Interface Verbindungen werden separat behandelt
			   }
		   }
		   Vector outs = grp.getOutDescr();
		   Enumeration intInps = grp. getInternInputs();
		   for (int j=0;j<outs.size();j++) {   // alle inneren, nach aussen fuehr., Outputs
			   String des = (String) outs.get(j); 
			   try {
				   DMCConnection con = (DMCConnection) 
				   				Defi.getIdObj(des);
				   grp. addExternOutput(con);
				   // Same pairing as for inputs, but with no "counter" exception.
				   if ((grp. getGroupId() == 0) && (intInps. hasMoreElements())) {
					   // in Gruppe 0 jeden externen Output dem naechsten internen Input zuordnen
					   Connection intern = (Connection) intInps. nextElement();
					   grp. addMapToOutput (con,intern);
				   }
			   }
			   catch (ClassCastException e) {
				// Interface Verbindungen werden separat behandelt
			   }
		   }
	   }
   }
   

   /** Stellt noch fehlende Verbindungen zwischen dem Kontrollelement  und seinen
     * Subpipes her (Input Flow).
     */
    public void linkInterface() {
    	
    for (int i=0;i<Groups.size();i++) {    // for every ConnectionGroup
     DMCConnectionGroup grp = (DMCConnectionGroup) Groups.get(i);
     grp.getGroupId();
       Enumeration cons = grp. getInternInputs(); 
      while(cons. hasMoreElements()) {
       DMCConnection con = (DMCConnection) cons. nextElement();
       Vector eles = con. getEles();   
       boolean found = false;
       // Set before searching, so an intern input whose eles match no subpipeline still has this
       // element as its target, with its source unchanged.
       con. setTargetElement(this);
       // The search stops at the first match, so the order of SubPipes decides which subpipeline
       // wins when several ids appear in eles.
       for (int j=0;(j<SubPipes. size()) && (!found);j++) {
        DMCSubPipeline sub = (DMCSubPipeline) SubPipes.get(j);
        String des = sub. getEleId ();   // Id der Subpipeline
        int ind = eles. indexOf(des);
        if (ind != -1) {
         con. setSourceElement(sub);
         sub. addOutputFlow(con);
         found = true;
        }
       }
      }
      cons = grp. getInternOutputs();
      while(cons. hasMoreElements()) {
       DMCConnection con = (DMCConnection) cons. nextElement();
       Vector eles = con. getEles();   
       boolean found = false;
       // The reverse of the input case: this element is the source, and the first matching
       // subpipeline becomes the target and gets the connection as an input flow.
       con. setSourceElement(this);
       for (int j=0;(j<SubPipes. size()) && (!found);j++) {
       DMCSubPipeline sub = (DMCSubPipeline) SubPipes. get(j);
       String des = sub. getEleId();   // Id der Subpipeline
       int ind = eles. indexOf(des);
       if (ind != -1) {
        con. setTargetElement(sub);
        sub. addInputFlow(con);
        found = true;
       }
       }
      }
     }
   }

   @Override
   public void read(LLIOcommon adapt, Object stoObj) 
                     throws Exception {
      super.read(adapt, stoObj);
      this.readAddCoords(adapt);
      // Must run after the reads, because it walks the groups and SubPipes they fill.
      linkInterface();
   }
   
   public void readAddCoords(LLIOcommon adapt)
                             throws Exception {
      String h1   = DMCUtils.dmcGetMetaValue(adapt, descriptor, "height1");
      String h2   = DMCUtils.dmcGetMetaValue(adapt, descriptor, "height2");
      String keep = DMCUtils.dmcGetMetaValue(adapt, descriptor, "keepData");
      String force= DMCUtils.dmcGetMetaValue(adapt, descriptor, "forceSerial");
        // Integer.parseInt throws NumberFormatException when a height is absent (null) or not
        // numeric. A null keep or force value throws NullPointerException at trim.
        height1 = Integer.parseInt(h1);
        height2 = Integer.parseInt(h2);
        // Only an exact "true" (after trim, case-sensitive) sets keepData. forceSerial turns false
        // only on an exact "false". So "TRUE" yields keepData false and "FALSE" yields forceSerial
        // true, matching the field defaults.
        keepData = keep.trim().equals("true");
        forceSerial = (! force.trim().equals("false"));       
   }

   /** Liest alle Verbindungen fuer Verbindungsgruppe ein (setzt dabei 
    * zugehoerige Verbindungen der Subpipes in this.
    * @param adapt
    * @param des
    * @param grp
    * @param conGroup
    * @param stoObj
    * @throws Exception
    */
   public void readConnsForGrp(LLIOcommon adapt, Object des, DMCConnectionGroup grp,
                                String conGroup, Object stoObj) throws Exception {
    int num = adapt. dmcNumberOfMetaDataObjects(des);
    for (int i=0;i<num;i++)   {// fuer jedes Verbindungsobjekt der Gruppe
     Object descr = adapt. dmcGetMetaDataObject(des, i);
     DMCConnection con = null;
     if ((conGroup. compareToIgnoreCase("intern_input")==0) || 
         (conGroup. compareToIgnoreCase("intern_output")==0)) {
      con = new DMCConnection();
      con.setDescriptor(descr, null);
      con.setConId(adapt, descr, null);
      con. readConnection(adapt, null);
      // Only finds subpipelines already in SubPipes. Descriptors are read in order, so a group
      // read before its subpipelines sets no ends here. linkInterface sets them later from the
      // ids.
      setSubpipeForInterface(con,adapt,stoObj);
     }
     if (conGroup. compareToIgnoreCase("intern_input") == 0) // Interne Verbindungen
      grp.addInternInput(con);
     else if (conGroup. compareToIgnoreCase("extern_input") == 0)  // Nach aussen fuehrend
      grp.addInpDes(adapt, descr);
     else if (conGroup. compareToIgnoreCase("intern_output") == 0)
      grp.addInternOutput(con);
     else if (conGroup. compareToIgnoreCase("extern_output") == 0)
      grp.addOutDes(adapt, descr);
    }
   }

   /** Liest die Verbindungsgruppe ein
     * @param des Deskriptor der Gruppe
    */
   public void readGroup(LLIOcommon adapt, int grpId, Object des, 
                                Object stoObj) throws Exception {
    DMCConnectionGroup grp = new DMCConnectionGroup();
    grp. setGroupId(grpId);
    // The group is registered before its connections are read, so it stays in Groups even if
    // reading them throws.
    addGroup(grp);
    int num = adapt. dmcNumberOfMetaDataObjects(des);
    for (int i=0;i<num;i++)   {// jeder Verbindungsdeskriptor der Gruppe
     Object descr = adapt. dmcGetMetaDataObject(des, i);
     // Each child descriptor's conGroup names which of the four lists its connections belong to,
     // as written by saveGroup.
     String grpTyp = DMCUtils.dmcGetMetaValue(adapt, descr, "conGroup");
     readConnsForGrp(adapt, descr, grp, grpTyp, stoObj);
    }
   }

   public void readMetaObjects(LLIOcommon adapt, Object stoObj) 
                                throws Exception {
    int num = adapt. dmcNumberOfMetaDataObjects(descriptor);
    for (int i=0;i<num;i++) {// for every MetaDataObject
     Object des = adapt. dmcGetMetaDataObject(descriptor, i);
     String coName = null;
     String peName = null;
     // Deskriptor kann entweder Verbindung oder SubPipeline repraesentieren
     boolean isEle = adapt. dmcInstanceObjectOf(des, "proc.PipelineElement");
     boolean isCon = adapt. dmcInstanceObjectOf(des, "proc.Connection");
     if (isCon) coName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
     if (isEle) peName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
     // Versuche Gruppennummer zu finden
     String grpId = DMCUtils.dmcGetMetaValue(adapt, des, "GroupId");
     if (coName != null) {// falls Verbindung sichere Verbindungs IdChain ein
      String CoName = DMCUtils.dmcGetMetaValue(adapt, des, "name");
      String version = DMCUtils.dmcGetMetaValue(adapt, des, "version");
      // The connection is remembered as an id built from its name and version.
      String coId = DMCUtils.Comb(CoName, version);
      connects. add(coId);
     }
     else if (grpId != null) {     // Verbindungsgruppe
      // A GroupId that is not numeric throws NumberFormatException and ends the whole read.
      int id = Integer.parseInt(grpId);
      readGroup(adapt, id, des, stoObj);
     }
     else if (peName != null) {// falls Subpipeline
      DMCSubPipeline dSub = new DMCSubPipeline();
      dSub.setDescriptor(des, Defi);
      dSub.setEleId(adapt, des, Defi);
      dSub.setPEName(peName);
      dSub.read(adapt, stoObj);
      addSubpipeline(dSub);
     }
    }
   }

  public void readSupPipe(LLIOcommon adapt, Object descr) {
  }

   /**
    * Returns the former index, or -1 when the group is not present. The lookup uses equals.
    */
   public int removeGroup(ConnectionGroup grp) {
    int erg = Groups.indexOf(grp);
    if (erg >= 0) Groups.remove(erg);
    return erg;
   }

   /**
    * Vector.remove throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
    */
   public ConnectionGroup removeGroup(int i) {
    ConnectionGroup erg = (ConnectionGroup) Groups.remove(i);
    return erg;
   }

   /** Loescht Subpipeline mit Index i.
    * 
    * @param i Index
    */
   public SubPipeline removeSubpipeline(int i) {
     SubPipeline erg = (SubPipeline) SubPipes.remove(i);
     return erg;
   }

   /**
    * Returns the former index, or -1 when sub is not present.
    */
   public int removeSubpipeline(SubPipeline sub) {
     int erg = SubPipes.indexOf(sub);
     if (erg >= 0) SubPipes.remove(erg);
     return erg;
   }

   @Override
   public void save(LLIOcommon adapt, String gesName, 
                    Object stoObj, String pipName) {
      super. save(adapt, gesName, stoObj, pipName);
      // Subpipelines are saved before groups. Any exception stops the remaining steps and is
      // passed on as an unchecked exception, so the caller learns of a partial write.
      try {
        this. saveAddCoords(adapt);
        this. saveSubPipes(adapt,gesName,stoObj,pipName);	// Subpipeelemente erzeugen/aktualisieren
        this. saveGroups(adapt,gesName,stoObj,pipName);	// Verbindungsgruppen erzeugen/aktualisieren
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
   }

   public void saveAddCoords(LLIOcommon adapt) 
                             throws Exception {
      String hei1  = String.valueOf(height1);
      String hei2  = String.valueOf(height2);
      String keep  = Boolean.toString(keepData);
      String force = Boolean.toString(forceSerial);
      adapt.dmcSetMetaValue(descriptor, "height1", 
                   hei1, DMCUtils.getStringCons(adapt));
      adapt.dmcSetMetaValue(descriptor, "height2", 
                   hei2, DMCUtils.STRING);
      adapt.dmcSetMetaValue(descriptor, "keepData", 
                   keep, DMCUtils.STRING);
      adapt.dmcSetMetaValue(descriptor,"forceSerial", 
                   force, DMCUtils.STRING);
      String Type = Integer.toString(type);
      adapt. dmcSetMetaValue(descriptor,"CrtEle",Type,DMCUtils.STRING);
   }

   public void saveDetail(LLIOcommon adapt) {
   }

   /** Speichert/aktualisiert alle Verbindungen der Verbindungsgruppe grp.
    * 
    * @param adapt Datenhaltungsinterface
    * @param gesName globaler Standardname fuer gemappte Verbindungen
    * @param stoObj Speicherungsobjekt
    * @param pipName Name der Pipeline
    * @param grp Die zu speichernde/aktualisierende Verbindungsgruppe
    * @param descr Deskriptor von grp
    * @throws Exception
    */
   public void saveGroup(LLIOcommon adapt, String gesName, Object stoObj, 
                         String pipName, ConnectionGroup grp, Object descr)
                         throws Exception {
    // readMetaObjects recognises the group descriptor by this GroupId value.
    String num = Integer.toString(grp. getGroupId());
    adapt. dmcSetMetaValue(descr,"GroupId",num,DMCUtils.getStringCons(adapt));
    // Example: gesName "p" and group 2 give "p_grp2". Its first intern input is then named
    // "p_grp2_intInps_0". The group descriptor itself is named "p_grp_2" in saveGroups.
    String grpName = 
     new StringBuffer(String.valueOf(gesName)).append("_grp").append(num).toString();
    String name = 
     new StringBuffer(String.valueOf(grpName)).append("_intInps").toString();
    String GesName = DMCUtils.Comb(name, -1);
    // All four list descriptors are always created, even for empty lists. An empty list gives a
    // descriptor with no children.
    Object des = adapt. dmcOpenNewObject(stoObj, "proc.PGen", GesName);
    adapt.dmcAddMetaDataObject(descr, des);
    Enumeration inps = grp. getInternInputs();         // bearbeite interne Inputs
    adapt.dmcSetMetaValue(des, "conGroup", 
       "intern_input", DMCUtils.STRING);
    // The suffix counter restarts for each of the four lists.
    int ind = 0;
    while(inps. hasMoreElements()) {    // fasse alle internen Inputs 
     Connection con = (Connection) inps. nextElement();            // der Gruppe zusammen
     String Num = new StringBuffer("_").append(Integer.toString(ind)).toString();
     ind++;
     String conName = new StringBuffer(String.valueOf(name)).append(Num).toString();
     Object conDes = getConDescr(adapt, stoObj, con, conName, pipName);
     adapt.dmcAddMetaDataObject(des, conDes);
    }
    name = new StringBuffer(String.valueOf(grpName)).append("_extInps").toString();
    GesName = DMCUtils.Comb(name, -1);
    des = adapt.dmcOpenNewObject(stoObj, "proc.PGen", GesName);
    adapt.dmcAddMetaDataObject(descr, des);
    inps = grp. getExternInputs();            // bearbeite externe Inputs
    adapt.dmcSetMetaValue(des, "conGroup", 
             "extern_input", DMCUtils.STRING);
    ind = 0;
    while(inps. hasMoreElements()) {            // fasse alle externe Inputs 
     Connection con = (Connection) inps. nextElement();            // der Gruppe zusammen
     String Num = new StringBuffer("_").append(Integer.toString(ind)).toString();
     ind++;
     String conName = new StringBuffer(String.valueOf(name)).append(Num).toString();
     Object conDes =  getConDescr(adapt, stoObj, con, conName, pipName);
     adapt.dmcAddMetaDataObject(des, conDes);
    }
    name = new StringBuffer(String.valueOf(grpName)).append("_intOuts").toString();
    GesName = DMCUtils.Comb(name, -1);
    des = adapt.dmcOpenNewObject(stoObj, "proc.PGen", GesName);
    adapt.dmcAddMetaDataObject(descr, des);
    adapt.dmcSetMetaValue(des, "conGroup", 
      "intern_output", DMCUtils.STRING);
    ind = 0;
    Enumeration outs = grp. getInternOutputs();            // bearbeite interne Outputs
    while(outs. hasMoreElements()) {            // fasse alle internen Outputs 
     Connection con = (Connection) outs. nextElement();     // der Gruppe zusammen
     String Num = 
      new StringBuffer("_").append(Integer.toString(ind)).toString();
     ind++;
     String conName = new StringBuffer(String.valueOf(name)).append(Num).toString();
     Object conDes = getConDescr(adapt, stoObj, con, conName, pipName);
     adapt.dmcAddMetaDataObject(des, conDes);
    }
    name = new StringBuffer(String.valueOf(grpName)).append("_extOuts").toString();
    GesName = DMCUtils.Comb(name, -1);
    des = adapt.dmcOpenNewObject(stoObj, "proc.PGen", GesName);
    adapt.dmcAddMetaDataObject(descr, des);
    adapt.dmcSetMetaValue(des, "conGroup", 
                    "extern_output", DMCUtils.STRING);
    ind = 0;
    outs = grp. getExternOutputs();            // bearbeite externe Outputs
    while(outs. hasMoreElements()) {            // fasse alle externen Outputs 
     Connection con = (Connection) outs. nextElement();            // der Gruppe zusammen
     String Num = new StringBuffer("_").append(Integer.toString(ind)).toString();
     ind++;
     String conName = new StringBuffer(String.valueOf(name)).append(Num).toString();
     Object conDes = getConDescr(adapt, stoObj, con, conName, pipName);
     adapt.dmcAddMetaDataObject(des, conDes);
    }
   }



   /** Speichert/aktualisiert alle Gruppen mit ihren Verbindungen
    * 
    * @param adapt Datenhaltungsinterface
    * @param gesName globaler Standardname fuer gemappte Verbindungen
    * @param stoObj Speicherungsobjekt
    * @param pipName Name der Pipeline
    * @throws Exception
    */
   public void saveGroups(LLIOcommon adapt, String gesName, 
           Object stoObj, String pipName) throws Exception {
   Enumeration groups = this.getGroups();
   while (groups.hasMoreElements()) {
    ConnectionGroup grp = (ConnectionGroup) groups.nextElement();
    String num = Integer.toString(grp. getGroupId());
    String name = 
     new StringBuffer(String.valueOf(gesName)).append("_grp_").append(num).toString();
    String GesName = DMCUtils.Comb(name, -1);
    // Deskriptor fuer Verbindungsgruppe
    Object des = adapt.dmcOpenNewObject(stoObj, "proc.PGen", 
                                     GesName);
    // Attached to this element's descriptor so that readMetaObjects finds the group among its meta
    // objects.
    adapt.dmcAddMetaDataObject(descriptor, des);
    // Speichere alle Verbindungen der Gruppe mit grp ab
    this.saveGroup(adapt, gesName, stoObj, pipName, grp, des); 
   }
   }

   public void saveSubPipes(LLIOcommon adapt, String gesName, 
                         Object stoObj, String pipName) throws Exception {
    // Erzeuge Deskriptoren fuer Subpipelines
   for (int i=0; i<SubPipes. size(); i++) {  // fuer jede SubPipeline
    SubPipeline sub = (SubPipeline) SubPipes.get(i);
    DMCSubPipeline dSub;
    // Subpipelines of another SubPipeline type are copied into a fresh DMCSubPipeline before
    // saving.
    if (sub instanceof DMCSubPipeline) 
     dSub = (DMCSubPipeline) sub;
    else// und ordne ihn Subpipelineelement zu
    {dSub = new DMCSubPipeline();
     sub. copyTo(dSub);
    }
    Object des = dSub.getDescriptor(adapt, stoObj);
    // Only a subpipeline without a descriptor gets a new object and a full save. One that already
    // has a descriptor is only reattached below.
    if (des == null) {
     String num = new StringBuffer("_").append(Integer.toString(i)).toString();
     // Example: gesName "p" and index 1 give "p_sub_1".
     String name = new StringBuffer(String.valueOf(gesName)).append("_sub").append(num).toString();
     String GesName = DMCUtils.Comb(name, -1);
     des = adapt.dmcOpenNewObject(stoObj, "proc.PipelineElement", 
                               GesName);
     dSub.setDescriptor(des, null);
     // Speichere alles in der SubPipe dSub ab, was nicht in obriger Methode geschieht
     dSub. save(adapt, name, stoObj, pipName);
    }
    // Runs in both cases, so every subpipeline appears among this element's meta objects.
    adapt. dmcAddMetaDataObject(descriptor, des);
   }
   }

   public void setForceSerial(boolean wert) { forceSerial = wert; }

   public void setHeight1(int i) { height1 = i; }

   public void setHeight2(int i) { height2 = i; }

   /** Setzt das keepData-Flag dieses Elements.
    * @param wert
    */
   public void setKeepData(boolean wert) { keepData = wert; }

   /** Findet Subpipeline ab des die Verbindung con tragen darf und traegt diese ein
    * 
   *  @param adapt Barriereinterface zur Datenhaltung
   *  @param stoObj Speicherungsobjekt
    * @param con einzutragende Verbindung
    */
   public void setSubpipeForInterface(DMCConnection con, 
                 LLIOcommon adapt, Object stoObj) {

    // Like linkInterface, this searches eles for the id of each subpipeline. There is no break,
    // so when several subpipelines match, the last one decides the ends.
    Vector eles = con. getEles();
    for (int i = 0; i < SubPipes. size(); i++) {    // fuer jede SubPipeline
     DMCSubPipeline sub = (DMCSubPipeline) SubPipes. get(i);
     Object descr = sub. getDescriptor(adapt, stoObj);
     if (descr != null) {
      int ind = eles. indexOf(sub. getEleId());
      if (ind != -1) {
       String name = sub. getPEName();
       // A subpipeline whose PE name equals the connection's source name becomes the source. Any
       // other match becomes the target.
       if (name. compareTo(con. getSoName()) == 0) {
        con. setSourceElement(sub);
        con. setTargetElement(this);
       }
       else {
        con. setTargetElement(sub);
        con. setSourceElement(this);
       }
      }
     }
    }
   }

   /** Liefert alle Parameter, deren Name nicht "true_false" enthaelt.
    */
   public Enumeration getParametersWithAddName(boolean change) {
      Vector erg = new Vector();
      Enumeration pars = getParameters();
      while (pars.hasMoreElements()) {
         Parameter par = (Parameter) pars.nextElement(); 
         String name = par.getName();
         int index = -1;
         // A parameter with a null name is kept. The match is a case-sensitive substring test.
         if (name != null) index = name.indexOf("true_false");
         if (index == -1)
            erg.add(par);
      }
      return erg.elements();
   }

   public void setType(int i) {
      type = i;
   }

}
