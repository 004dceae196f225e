/*
 * Builds a pipeline behaviour model from an XML pipeline description by walking kXML parse events
 * in a hand-written recursive descent: each section method pulls events with readImpl until its
 * own closing tag, creates Xml* model objects, and attaches them to the pipeline definition given
 * through setPipeDef. Section order matters. moduledefinitions fills ModDefs and SuPiDefs, which
 * later PipelineElement tags select by their type index. PipelineConnections fills the connection
 * vector that Interface and Groups sections index into, and after PipelineElements,
 * cmpleat_Connects turns stored integer element positions into element references. Parameters
 * marked Connected find their connection through ParaConns, keyed by element position and
 * parameter name.
 */
package planck.processcoord.basics.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

import planck.processcoord.PlanckPipeException;
import planck.processcoord.PreferenceManager;
import planck.processcoord.Utils;
import planck.processcoord.basics.BasicConnectionGroup;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Klasse zum Einlesen eines XML-Dokuments aus einem Reader.
 * Dabei soll ein Pipeline-Verhaltensmodell entstehen.
 * Ereignistypen der Parse-Events: 64 = Start-Tag, 16 = End-Tag, 8 = Dokumentende.
 */
public class XmlPipeParser extends XmlParser {

	/**
	 * The four slot counters are reset at the start of every zero group by analyse_ZeroGroup.
	 * analyseConnectOfZeroGroup reads and increments them through the object, so each Input or
	 * Output tag of one zero group gets the next free slot index of its kind.
	 */
	int extInp = 0;//Zaehler fuer ausserhalb des Konnektors zu liegende einkommende Daten

	int extOut = 0;//Zaehler fuer ausserhalb des Konnektors zu liegende ausgehende Daten

	int intInp = 0;//Zaehler fuer innerhalb des Konnektors zu liegende einkommende Daten

	int intOut = 0;// Zaehler fuer innerhalb des Konnektors zu liegende ausgehende Daten

	/**
	 * Starts at -1 so that the first PipelineElement start tag brings it to 0, matching that
	 * element's position in the definition's element vector.
	 */
	private int aktEleNu = -1;//laufender Index ueber Pipelineelemente

	/**
	 * Null until the PipelineConnections section has been read and start_anal caches the
	 * definition's connection vector here. Interface, Groups and zero-group tags index into it by
	 * their Index attribute, so that section must precede PipelineElements.
	 */
	private Vector Connects;// Vektor fuer die vorhandenen Verbindungen der Pipeline

	/**
	 * The position in this vector is the order of module tags in moduledefinitions. A module's
	 * type attribute in PipelineElements selects its definition by that position.
	 */
	private Vector ModDefs = new Vector();// Vektor fuer die vorhandenen Module-definitionen

	/**
	 * Holds the module definition currently being filled. It is replaced by a fresh object at each
	 * module tag.
	 */
	private ModuleDefXML modu;//aktuelles ModuleDefXML

	/**
	 * The key is the connection's TargetMod attribute, an underscore and the parameter name, for
	 * example "3_TargetDir". readParameters and readSubParameters rebuild the same key from the
	 * element's position, so TargetMod has to equal that position.
	 */
	private Hashtable ParaConns;//Hashtable fuer eingehende Verbindungen an Parameter

	/**
	 * Passed to DMCUtils.getAbsPath for connection data entries and handed on to nested parsers
	 * for inline sub-pipeline definitions.
	 */
	private String path;// Dateipfad der XML-Datei

	/**
	 * Cached from the definition after the PipelineElements section. cmpleat_Connects and
	 * analyse_SubConnect resolve integer element positions through it.
	 */
	private Vector PipeEles;// Vektor fuer die vorhandenen Pipelineelemente

	/**
	 * Set by the inputs and outputs start tags of a sub-pipeline definition. It decides whether
	 * each following SubConnect tag becomes an input or an output of that definition.
	 */
	private boolean subInput;// bool'scher Wert, ob gerade Input oder outputverbindungen von SubPipeDef anal. werden

	/**
	 * The position in this vector follows the order of SubPipelieneDefinition tags. A non-module,
	 * non-control element's type attribute selects its definition by that position.
	 */
	private Vector SuPiDefs = new Vector();//Vektor fuer Eingelesene relevante subpipe-definitionen

	/**
	 * Replaced by a new definition at each SubPipelieneDefinition tag, both in analModuleDefs and
	 * in readCrtSub.
	 */
	private XmlSubPipelineDef suPipe;// aktuelle Subpipelinedefinition

	/**
	 * Handed to the nested parsers that read inline sub-pipeline definitions. They are built on
	 * this same Reader rather than on a new file.
	 */
	private Reader usedRead;// der Verwendete Reader der gerade in angewendeter form angewendet wird

	/**
	 * Must be set through setPipeDef before any section that adds elements or connections, because
	 * those sections write into it without a null check.
	 */
	private XmlPipelinedefinition XPipeDef;// in manchen situationen relevante PipeDef


    /**
     *  Konstruktor des XmlPipeParser-Objekts
     *
     *@param  reader      Reader, aus dem das Dokument gelesen wird
     *@param  paths       Dateipfad der XML-Datei
     */
    public XmlPipeParser(Reader reader, String paths)
             throws IOException {
        // The kXML base parser is set up on the reader. Every later section read pulls its events
        // through the inherited readImpl.
        super(reader);
        ParaConns = new Hashtable();
        // The reader is kept in addition to the base parser so that nested parsers for inline
        // sub-pipeline definitions can be built on it.
        usedRead = reader;
        path = paths;
    }

    /**
     *  Startet das Auslesen der PipeDef-Section im PipeDef.Dokument
     */
    public void anal_PipelineDef(ParseEvent tag)
            throws IOException, PlanckPipeException {
        // TagTyp starts as the name of the already consumed opening tag while Ev_Typ is 0, so the
        // loop runs until a matching end tag arrives. Every event in between goes through
        // Auswerten, which lets section tags such as PipelineConnections run their own readers.
        // Null events are skipped without touching the loop state.
        String TagTyp = tag.getName();
        ParseEvent test = null;
        int Ev_Typ = 0;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("PipelieneDefinition") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                this.Auswerten(test);
                Ev_Typ = test.getType();
                TagTyp = test.getName();
            }
        }
    }

    /**
     *  Einlesen von Parametern innerhalb einer subpipeline: <Parameter element="getkaliinfo"
     *  name="TargetDir"> </Parameter>
     */
    public void analInnerParameter(Parameter outer, SubPipeline sub)
             throws IOException {
        // Called right after an outer Parameter start tag of a sub-pipeline. The first Parameter
        // end tag ends the loop; this is either the one closing the first nested Parameter or the
        // outer one when nothing is nested. So at most one inner parameter is resolved per call.
        int Ev_Typ = 0;
        String TagTyp = "";
        ParseEvent test = null;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Parameter") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Parameter") == 0)) {
                    String elem = test.getValueDefault("element", "");
                    String Name = test.getValueDefault("name", "");
                    // The element attribute is looked up by name in the sub-pipeline's own
                    // definition, then the name attribute among that element's parameters. The
                    // result becomes the inner parameter of the outer one.
                    SubPipelineDef suDef = sub.getSubPipeline();
                    Pipelinedefinition piDef = suDef.getSubPipeline();
                    PipelineElement PiEl = DMCUtils.getPipelineElement1(piDef, elem);
                    Parameter par = DMCUtils.getParameter1(PiEl, Name);
                    outer.setParameter(par);
                    System.out.println(par);
                }
            }
        }
    }

    /**
     *  Methode wertet den Abschnitt <moduledefinitions> des Pipeline-Beschreibungsdokumens
     *  aus
     */
    public void analModuleDefs()
            throws IOException, PlanckPipeException {
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        // Loops to the moduledefinitions end tag. Two kinds of children are handled, module tags
        // and SubPipelieneDefinition tags, and all other events are ignored.
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("moduledefinitions") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("module") == 0)) {
                    modu = new ModuleDefXML();
                    // Without a Path attribute the module definition is inline, and the
                    // ModDefReader reads it from this parser's own stream. With a Path, a separate
                    // file parser is opened for it.
                    String name = test.getValueDefault("Path", null);//suche ggf. Pfad zum Modul
                    ModDefReader temp = null;
                    FileReader nRead = null;
                    if (name == null) { // kein Modulname gefunden
                        temp = new ModDefReader(this, modu);
                    }
                    else {
                        // An empty result from the lookup is taken as not found. A file that
                        // cannot be opened takes the same route, because FileReader raises
                        // FileNotFoundException as well.
                        String path = DMCUtils.lookupPath(name, "pipemod.dtd");
                        XmlPipeParser nParser;
                        try {
                            if (path.equals("")) {
                                throw new FileNotFoundException("Module " + name + " not found");
                            }
                            else {
                                nRead = new FileReader(path);
                                nParser = new XmlPipeParser(nRead, path);
                                temp = new ModDefReader(nParser, modu);
                                modu.setPfad(path);
                            }
                        }
                        catch (FileNotFoundException e1) {
                            // Both kinds of not-found become a PlanckPipeException naming the Path
                            // attribute value, not the resolved file path.
                            String meld = "file " + name + " not found";
							throw  new PlanckPipeException(meld);
                        }
                    }
                    // teste fills modu. The finally block closes the separate file reader even if
                    // reading fails, while for an inline definition nRead is null and the shared
                    // stream stays open.
                    if (temp != null) {
                        try {
                            temp.teste();
                        }
                        finally {
                            if (nRead != null) {
                                nRead.close();
                            }
                        }
                        // The module is appended only after a successful read, so its position
                        // matches the count of module tags read before it.
                        ModDefs.add(modu);
                    }
                }
                // For a sub-pipeline definition, a fresh definition object is paired with a new
                // empty pipeline definition. A second parser then fills that pipeline definition
                // through setPipeDef and readSubPipeDef.
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("SubPipelieneDefinition") == 0)) {
                    String name = test.getValueDefault("Path", null);
                    suPipe = new XmlSubPipelineDef();
                    XmlPipelinedefinition suPiDef = new XmlPipelinedefinition();
                    try {
                        if (name == null) { // kein Pfad angegeben
                            // For an inline definition the nested parser is built on the same
                            // Reader and document path. It reads up to the SubPipelieneDefinition
                            // end tag.
                            XmlPipeParser newParse = new XmlPipeParser(usedRead, path);
                            newParse.setPipeDef(suPiDef);
                            suPipe.setSubPipeline(suPiDef);
                            newParse.readSubPipeDef(suPipe);
                            SuPiDefs.add(suPipe);
                        }
                        else {
                            // The search runs over the path.akt preference entries in order. The
                            // first directory holding a file of that name whose document type is
                            // subpipedef.dtd is used, for example entries "/a" and "/b" with name
                            // "x.xml" try "/a/x.xml" and then "/b/x.xml".
                            int zahl = PreferenceManager.getArrayCount(null, "path.akt");
                            String pfad = null;
                            // pfad is still null here, so fertig starts false and the loop runs
                            // over at least the first entry if there is one.
                            boolean fertig = (pfad != null);
                            for (int i = 0; (i < zahl) && (!fertig); i++) {
                                //suche Verzeichniss dessen suppipe anwesend ist
                                String pathName = PreferenceManager.getArrayString(null, "path.akt", i);
                                pfad = pathName + File.separator + name;
                                File prob = new File(pfad);
                                if (prob.exists()) {
                                    String docType = XmlDefinition.getDocType(prob);
                                    // A file that exists but has another document type does not
                                    // stop the search. The next candidate then overwrites pfad.
                                    fertig = docType.equals("subpipedef.dtd");
                                }
                            }
                            // When nothing fits, pfad holds the last candidate tried, or null if
                            // there are no entries, and that value appears in the exception text.
                            if (fertig) {
                                suPipe.setSubPipeline(suPiDef);
                                suPipe.setFileName(name);
                                // The definition is appended before its file is parsed, so its
                                // position in SuPiDefs follows tag order. The file name is
                                // recorded only for definitions read from a file.
                                SuPiDefs.add(suPipe);
                                File subFile = new File(pfad);
                                FileReader subRead = new FileReader(subFile);
                                try {
                                    XmlPipeParser Read = new XmlPipeParser(subRead, pfad);
                                    Read.setPipeDef(suPiDef);
                                    Read.readSubPipeDef(suPipe);
                                }
                                finally {
                                    // The separate file reader is closed even when parsing the
                                    // sub-pipeline throws.
                                    subRead.close();
                                }
                            }
                            else {
                                String text = "supipe '" + pfad + "' does not exist";
                                PlanckPipeException ppe=new PlanckPipeException(text);
                                throw ppe;
                            }
                        }
                    }
                    catch (IOException ee) {
                        // IOExceptions are printed and rethrown. PlanckPipeException is not caught
                        // here and passes straight to the caller.
                        System.out.println(ee.getMessage());
                        throw ee;
                    }
                }

            }
        }
    }


    /**
     *  Methode erzeugt aus dem gerade in Bearbeitung befindlichen Dokumenten-abschnitt
     *  alle Direktverbindungen der ControllerElement's
     *
     *@param  coEle                   ControllerElement fuer das das Verbindungszeugs analysiert wird
     *@param  typ                     Typ des ControllerElements
     *@return                         entsprechende Verbindungsgruppe
     */
    public ConnectionGroup analyse_Group(XmlControlElement coEle, int typ)
            throws IOException {
        // Reads one non-zero connection group up to the first group end tag. intern and extern
        // tags switch how the following Input and Output tags are resolved. outLevel counts open
        // Output tags, and soCo is true inside an Output: a nested Output is chained after the
        // previously read one (alt) instead of being added to the group. Example: outer Output A
        // holding Output B, A is added and outLevel becomes 1; B is then chained after A.
        ConnectionGroup erg = new XmlConnectionGroup();
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        boolean intern = false;
        Connection alt = null;
        int outLevel = 0;
        boolean soCo = false;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("group") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if (Ev_Typ == 64) {
                    if (TagTyp.compareTo("intern") == 0) {//setze flag das die nachfolgend Verbindungen Konnektor-interne
                        intern = true;
                    }
                    else if (TagTyp.compareTo("extern") == 0) {
                        intern = false;
                    }
                    else if (TagTyp.compareTo("Input") == 0) {
                        // Inputs are never chained, so their return value is not kept and alt
                        // stays with the last output.
                        analyseConnectOfGroup(coEle, erg, test, intern, true, false, null, typ);
                    }
                    else if (TagTyp.compareTo("Output") == 0) {
                        // alt becomes the connection just read, so the next nested Output is
                        // chained after it.
                        alt = analyseConnectOfGroup(coEle, erg, test, intern, false, soCo, alt, typ);
                        outLevel++;
                        soCo = (outLevel >= 1);
                    }
                }
                else if ((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Output") == 0)) {
                    // Closing an Output lowers the depth. soCo turns false once the depth is back
                    // at 0, so the next sibling Output is added to the group again.
                    outLevel--;
                    soCo = (outLevel >= 1);
                }
            }
        }
        return erg;
    }

    /**
     *  Analysiert das derzeitige Dokument-Stueck und erzeugt alle Verbindungsgruppen des controllelements
     *  dazu (alle Konnektoren)
     *
     *@param  cEle                    PipelineElement fuer das die Verbindungsgruppen analysiert werden
     */
    public void analyse_Groups(XmlControlElement cEle)
            throws IOException {
        // The control element's type is read once and passed to every non-zero group, where it
        // chooses between the plain and the iteration-free add methods.
        int type = cEle.getType();
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Groups") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareTo("group") == 0)) {
                    // A missing id counts as 0. Group 0 is read by analyse_ZeroGroup, which fills
                    // numbered slots and reads mapping sections; every other id goes to
                    // analyse_Group. A non-numeric id throws NumberFormatException.
                    String grpId = test.getValueDefault("id", "0");
                    int Id = Integer.parseInt(grpId);
                    ConnectionGroup grupp;
                    if (Id != 0) {
                        grupp = analyse_Group(cEle, type);
                    }
                    else {
                        grupp = analyse_ZeroGroup(cEle);
                    }
                    // The id is set after the group has been added to the element.
                    cEle.addGroup(grupp);
                    grupp.setGroupId(Id);
                }
            }
        }
    }

    /**
     *  analysiert alle Verbindungen zwischen subpipe's und zurueck in Eine subpipe, desgleichen mit parametern
     *
     *@param  sub                     aktuelle subpipe indie Verbindungen hineinfuehren
     *@return                         Vektor mit daruch indiziierten Verbindungen
     */
    public Vector analyse_Internals(XmlSubPipeline sub)
            throws IOException {
        // Reads the interns section of a sub-pipeline and returns the internal connections in tag
        // order. readInterface and readCrtSubInterface later index this vector with their running
        // Input and Output counter.
        Vector erg = new Vector();
        ParseEvent test = null;
        Vector eles = new Vector();
        Connection Con;
        SubPipelineDef suDef = sub.getSubPipeline();
        Pipelinedefinition Def = suDef.getSubPipeline();
        // The elements are copied in enumeration order, so the TargetMod and SourceMod attributes
        // of intern tags are positions in that order.
        Enumeration elems = Def.getPipelineElements();
        while (elems.hasMoreElements()) {
            Object obj = elems.nextElement();
            eles.add(obj);
        }
        int Ev_Typ = 0;
        String TagTyp = "";
        // Loops to the interns end tag. Only internInput and internOutput start tags are handled.
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("interns") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) &&
                        ((TagTyp.compareTo("internInput") == 0) ||
                        (TagTyp.compareTo("internOutput") == 0))) {
                    // The returned connection may be an input already present on the target
                    // element rather than a new one; see analyse_InternConnect.
                    Con = this.analyse_InternConnect(test, eles);
                    if (Con != null) {
                        erg.add(Con);
                    } // dann auch Neuverbinden
                    // The group slot indices default to -1. They are parsed as integers, so a
                    // non-numeric value throws NumberFormatException.
                    String TarId = test.getValueDefault("taGrpInd", "-1");
                    String SorId = test.getValueDefault("soGrpInd", "-1");
                    String InterName = test.getValueDefault("InterfaceName", null);
                    int tarInd = Integer.parseInt(TarId);
                    int sorInd = Integer.parseInt(SorId);
                    // For an internInput the connection may replace a temporary placeholder among
                    // the extern inputs of a control element's group. With an InterfaceName it is
                    // also registered as a named input definition of the sub-pipeline.
                    if (TagTyp.equals("internInput")) {
                        this.replaceInternInp(Con, tarInd);
                        if (InterName != null) {
                            sub.addInputDef(InterName, Con);
                        }
                    }
                    else {
                        // For an internOutput only the placeholder replacement among extern
                        // outputs is tried. No output definition is registered here.
                        this.replaceInternOut(Con, sorInd);
                    }
                }
            }
        }
        return erg;
    }


    /**
     *  Stellt eine Interne des XmlsuperPipeline-Elements zwischen internen PipelineELementen dar
     */
    public Connection analyse_InternConnect(ParseEvent test, Vector eles) {
        // Builds one connection inside a sub-pipeline. TargetMod and SourceMod are positions in
        // eles, and "-1" leaves that end open. If the target element already has an input named
        // tarInpName, that existing connection is used instead of the new one and gets the source
        // end set. Example: TargetMod "2", tarInpName "in", and element 2 already has input "in",
        // so that input is returned.
        Connection erg = new XmlConnection();
        String inpIndex = test.getValueDefault("TargetMod", "-1");
        String outIndex = test.getValueDefault("SourceMod", "-1");
        String inpName = test.getValueDefault("tarInpName", "-1");
        String outName = test.getValueDefault("sorOutName", "-1");
        PipelineElement ele;
        if (inpIndex.compareTo("-1") != 0) {
            int inpind = Integer.parseInt(inpIndex);
            ele = (PipelineElement) eles.get(inpind);
            erg.setTargetElement(ele);
            erg.setTarInpName(inpName);
            // The target end is set on the new connection before this check. When an existing
            // input is reused, the new object is dropped and the existing input keeps its own
            // target settings.
            Connection inpTest = DMCUtils.getInputOfEle(ele, inpName);
            if (inpTest == null) {
                ele.addInputFlow(erg);
            }
            else {
                erg = inpTest;
            }
        }
        if (outIndex.compareTo("-1") != 0) {
            int outind = Integer.parseInt(outIndex);
            ele = (PipelineElement) eles.get(outind);
            erg.setSourceElement(ele);
            erg.setSorOutName(outName);
            // Unlike inputs, an existing output of the same name on the source element is removed
            // and replaced by this connection.
            Connection outTest = DMCUtils.getOutputOfEle(ele, outName);
            if (outTest != null) {
                ele.removeOutput(outTest);
            }
            ele.addOutputFlow(erg);
        }
        return erg;
    }

    /**
     *  Auswertung ein Parameters der SubPipe definition PipeDef parser repraesentiert Parameter
     *  dieses parsers
     *
     *@param  tag    Tagname(Parameter) und Attribute des Parameters
     *@param  subPipe Subpipelinedefinition fuer die der Parameter definiert wird
     */
    public void analyse_Parmeter(ParseEvent tag, XmlSubPipelineDef subPipe) {
        // The parameter is added to the definition first and filled afterwards. The
        // PipelineElement attribute is resolved by exact name in the definition's pipeline, and
        // the Parameter attribute by exact name among that element's parameters.
        XmlParameter par = new XmlParameter();
        subPipe.addParameter(par);
        String zws;
        zws = tag.getValueDefault("Name", "");
        par.setName(zws);
        zws = tag.getValueDefault("PipelineElement", "");
        PipelineElement piel = getPipelineEle(subPipe, zws);
        zws = tag.getValueDefault("Parameter", "");
        Parameter Zpar = getParameter(piel, zws);
        par.setParameter(Zpar);
    }

    /**
     *  <u>analyse_PipelineConnections</u> Analysiert alle Verbindungen der Pipeline.
     */
    public void analyse_PipelineConnections()
            throws IOException {
        // Reads all connections up to the PipelineConnections end tag. level counts open
        // Connection tags, and only top-level ones are added to the definition. A nested one is
        // linked after alt, the connection started just before it, so nesting builds a chain of
        // further connections. Example: A holding B, A is added, then A.further = B and B.former =
        // A.
        ParseEvent test = null;
        int level = 0;
        XmlConnection alt;
        XmlConnection conn = null;
        int Ev_Typ = 0;
        String TagTyp = "";

        // The attribute locals are declared inside the loop, so flags such as breakcon and noData
        // start false again for every event.
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("PipelineConnections") == 0))) {
            int datatype;
            String datType;
            String Name;
            String Info;
            String parameter = null;
            String SourceMod, SourceOutput, TargetMod, TargetInput, SourceGroup, TargetGroup, DataBase, para_Name;
            String tarInpName;
            String sorOutName;
            String breakCon;
            boolean breakcon = false;
            String Direc;
            String persis;
            String NoData;
            boolean noData = false;
            int sourcegroup, targetgroup, sourcemod, targetmod;
            String AbsPath;
            String FixData;
            String UseDef;
            boolean direc;
            boolean isFix;
            boolean userDef;
            boolean absPath;
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Connection") == 0)) {
                    // alt is the connection started most recently, not necessarily the enclosing
                    // one. A second nested Connection after a first has closed is appended after
                    // that first one, so each top-level connection heads a linear chain.
                    alt = conn;
                    conn = new XmlConnection();
                    if (level == 0) {
                        XPipeDef.addConnection(conn);
                    }
                    else {
                        alt.setFurtherConnection(conn);
                        conn.setFormerConnection(alt);
                    }
                    level++;
                    datType = test.getValueDefault("DataTypeName", null);
                    Name = test.getValueDefault("Name", "-1");
                    datatype = DMCUtils.getParaTypInt(datType);
                    SourceMod = test.getValueDefault("SourceMod", "-1");
                    SourceOutput = test.getValueDefault("SourceOutput", "-1");
                    sorOutName = test.getValueDefault("sorOutName", "-1");
                    SourceGroup = test.getValueDefault("SourceGroup", "-1");
                    TargetMod = test.getValueDefault("TargetMod", "-1");
                    TargetInput = test.getValueDefault("TargetInput", "-1");
                    tarInpName = test.getValueDefault("tarInpName", "-1");
                    TargetGroup = test.getValueDefault("TargetGroup", "-1");
                    DataBase = test.getValueDefault("Data", "");
                    // The Data attribute is passed through DMCUtils.getAbsPath together with this
                    // document's path, the connection name and the data type name before it is
                    // stored.
                    DataBase = DMCUtils.getAbsPath(DataBase, path, Name, datType);
                    Info = test.getValueDefault("Info", "");
                    // With a parameter attribute the connection is registered in ParaConns under
                    // TargetMod and the parameter name. For example, TargetMod "4" and parameter
                    // "Gain" give key "4_Gain", which readParameters of element 4 looks up later.
                    parameter = test.getValueDefault("parameter", null);
                    breakCon = test.getValueDefault("breakCon", "false");
                    persis = test.getValueDefault("persistent", "none");
                    Direc = test.getValueDefault("DirectValue", "false");
                    NoData = test.getValueDefault("noData", "false");
                    FixData = test.getValueDefault("isFixed", "false");
                    UseDef = test.getValueDefault("userDef", "false");
                    // absPath defaults to true and, like isFixed and userDef, is compared
                    // case-sensitively. DirectValue, breakCon, noData and persistent ignore case.
                    AbsPath = test.getValueDefault("absPath", "true");
                    direc = false;
                    if (Direc.compareToIgnoreCase("true") == 0) {
                        direc = true;
                    }
                    isFix = false;
                    userDef = false;
                    if (FixData.equals("true")) {
                        isFix = true;
                    }
                    if (UseDef.equals("true")) {
                        userDef = true;
                    }
                    if (AbsPath.compareTo("true") == 0) {
                        absPath = true;
                    }
                    else {
                        absPath = false;
                    }
                    if (breakCon.compareToIgnoreCase("true") == 0) {
                        breakcon = true;
                    }
                    if (parameter != null) {
                        para_Name = TargetMod + "_" + parameter;
                        ParaConns.put(para_Name, conn);
                    }
                    if (NoData.compareToIgnoreCase("true") == 0) {
                        noData = true;
                    }
                    // persistent "true" or "false" sets the value and marks it as read. Any other
                    // value, including the default "none", leaves it unread, so that default
                    // persistence is applied after the segments tag.
                    if (persis.compareToIgnoreCase("true") == 0) {
                        conn.setPersistent(true);
                        conn.setReadPers(true);

                    }
                    else if (persis.compareToIgnoreCase("false") == 0) {
                        conn.setPersistent(false);
                        conn.setReadPers(true);
                    }
                    else {
                        conn.setReadPers(false);
                    }
                    // The group and element positions default to -1 and must be integers, or
                    // parseInt throws NumberFormatException.
                    sourcegroup = Integer.parseInt(SourceGroup);
                    targetgroup = Integer.parseInt(TargetGroup);
                    sourcemod = Integer.parseInt(SourceMod);
                    targetmod = Integer.parseInt(TargetMod);
                    conn.setDataType(datatype);
                    conn.setDatatype(datType);
                    conn.SetDatabaseEntry(DataBase);
                    conn.setSourceGroup(sourcegroup);
                    conn.setTargetGroup(targetgroup);
                    conn.setDirectValue(direc);
                    conn.setDataFixed(isFix);
                    conn.setDataUserFixed(userDef);
                    conn.setSourceOutput(SourceOutput);
                    conn.setTargetInput(TargetInput);
                    conn.setCoName(Name);
                    conn.setTarInpName(tarInpName);
                    conn.setSorOutName(sorOutName);
                    conn.setHasNoData(noData);
                    // Element ends are kept as positions only. cmpleat_Connects turns them into
                    // element references after the PipelineElements section; -1 means no element.
                    conn.setIntSource(sourcemod);
                    conn.setIntTarget(targetmod);
                    conn.setInfo(Info);
                    conn.setBreakPoint(breakcon);
                    conn.setAbsPath(absPath);
                }
                else if ((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Connection") == 0)) {
                    level--;
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("segments") == 0)) {
                    analyse_segments(conn);
                    if (!conn.isReadPers()) {
                        Utils.setDefaultPersistence(conn);
                    }
                }
            }

        }

    }

    /**
     *  Analysiert den Abschnitt PipelineElements des Dokuments
     */
    public void analyse_PipelineElements()
            throws IOException, PlanckPipeException {
        // Each PipelineElement start tag creates one of three kinds: with IsMod "true" a module,
        // else with ControlElement "false" a sub-pipeline, else a control element. Child tags that
        // follow, such as coordinates, Interface or Parameters, apply to the element created last
        // through XEle, XSub or XCon. isCtr remembers whether that element is a control element.
        ParseEvent test = null;
        boolean isCtr = false;
        int Ev_Typ = 0;
        String TagTyp = "";
        XmlPipelineModule Xmod = null;
        XmlPipelineElement XEle = null;
        XmlSubPipeline XSub = null;
        XmlControlElement XCon = null;
        XmlPipelineconfiguration XConfig = null;
        Vector SubConns = null;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("PipelineElements") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("PipelineElement") == 0)) {
                    aktEleNu++;
                    // IsMod has no default, so the attribute must be present on every
                    // PipelineElement tag for the comparison below.
                    String ismo = test.getValueDefault("IsMod", null);
                    String cntrEle = test.getValueDefault("ControlElement", "false");
                    if (ismo.compareToIgnoreCase("true") == 0) { //PipelineModule
                        Xmod = new XmlPipelineModule();
                        XEle = (XmlPipelineModule) Xmod;
                        isCtr = false;
                        XPipeDef.addPipelineModule(Xmod);
                        String nam = test.getValueDefault("name", "");
                        String typ = test.getValueDefault("type", "");
                        // type is a position in ModDefs. For example, "2" selects the third module
                        // definition read in moduledefinitions, and a position beyond the vector
                        // makes get throw ArrayIndexOutOfBoundsException.
                        int TYP = Integer.parseInt(typ);
                        // Missing scheduling attributes fall back to 1 CPU, CPU time 100, memory
                        // size 1000 and 1 node. runLocal counts as true for any case of "true".
                        String cpuNum = test.getValueDefault("CPUnum", "1");
                        String cpuTime = test.getValueDefault("CPUtime", "100");
                        String memSize = test.getValueDefault("MemSize", "1000");
                        String nodeNum = test.getValueDefault("NodeNum", "1");
                        String runLoc = test.getValueDefault("runLocal", "false");
                        int cpunum = Integer.parseInt(cpuNum);
                        int cputime = Integer.parseInt(cpuTime);
                        int memsize = Integer.parseInt(memSize);
                        int nodenum = Integer.parseInt(nodeNum);
                        boolean local = false;
                        if (runLoc != null) {
                            String loc = runLoc.toLowerCase();
                            if (loc.equals("true")) {
                                local = true;
                            }
                        }
                        Xmod.setCPUnum(cpunum);
                        Xmod.setCPUtime(cputime);
                        Xmod.setMemSize(memsize);
                        Xmod.setNodeNum(nodenum);
                        Xmod.setRunLocal(local);
                        ModuleDefXML modd = (ModuleDefXML) (ModDefs.get(TYP));
                        Xmod.setPEName(nam);
                        Xmod.setModuleDef(modd);
                    }
                    else if (cntrEle.compareTo("false") == 0) { //SubPipeline
                        isCtr = false;
                        XSub = new XmlSubPipeline();
                        XConfig = new XmlPipelineconfiguration();
                        XSub.setPipelineConfiguration(XConfig);
                        XEle = (XmlSubPipeline) XSub;
                        XPipeDef.addSubPipeline(XSub);
                        String nam = test.getValueDefault("name", "");
                        String typ = test.getValueDefault("type", "");
                        int TYP = Integer.parseInt(typ);
                        SubPipelineDef supp = (SubPipelineDef) (SuPiDefs.get(TYP));
                        XSub.setPEName(nam);
                        XSub.setSubPipeline(supp);
                    }
                    else {
                        isCtr = true;
                        XCon = new XmlControlElement();
                        XEle = (XmlControlElement) XCon;
                        XPipeDef.addControlElement(XCon);
                        String nam = test.getValueDefault("name", "");
                        String typ = test.getValueDefault("type", "");
                        // The control element type is parsed like parseInt and later decides, in
                        // analyse_Group, which add methods a group uses.
                        int ityp = (new Integer(typ)).intValue();
                        XEle.setPEName(nam);
                        XCon.setType(ityp);
                        String keep = test.getValueDefault("keepData", "false");
                        // keepData is true only for "true" after trimming. forceSerial is true
                        // unless the trimmed value is exactly "false".
                        String force = test.getValueDefault("forceSerial", "true");
                        boolean keepData = (keep.trim()).equals("true");
                        boolean forceSerial = !((force.trim()).equals("false"));
                        XCon.setKeepData(keepData);
                        XCon.setForceSerial(forceSerial);
                    }
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("coordinates") == 0)) {
                    // Border coordinates default to 0. The two heights are parsed only for control
                    // elements.
                    String Le = test.getValueDefault("left", "0");
                    String Ri = test.getValueDefault("right", "0");
                    String To = test.getValueDefault("top", "0");
                    String Bo = test.getValueDefault("bottom", "0");
                    String H1 = test.getValueDefault("height1", "0");
                    String H2 = test.getValueDefault("height2", "0");
                    int le = Integer.parseInt(Le);
                    int ri = Integer.parseInt(Ri);
                    int to = Integer.parseInt(To);
                    int bo = Integer.parseInt(Bo);
                    XEle.setLeftBorder(le);
                    XEle.setRightBorder(ri);
                    XEle.setTopBorder(to);
                    XEle.setBottomBorder(bo);
                    if (isCtr) {
                        int h1 = Integer.parseInt(H1);
                        int h2 = Integer.parseInt(H2);
                        XCon.setHeight1(h1);
                        XCon.setHeight2(h2);
                    }
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Interface") == 0)) {
                    // SubConns is the vector from the last interns section read in this section,
                    // and it is not cleared when a new element starts. For a sub-pipeline, interns
                    // must come before Interface because readInterface indexes it.
                    readInterface(XEle, SubConns);
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Parameters") == 0)) {
                    readParameters(XEle);
                }
                else
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("ConfParameters") == 0) && !isCtr) {
                    readSubParameters(XSub);
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("SchedulerParameter") == 0) && !isCtr) {
                    readSchedParas(XSub);
                }
                else if (isCtr && (Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Subpipelines") == 0)) {
                    // Only control elements read Subpipelines and Groups children. Groups is
                    // matched case-sensitively here.
                    readCtrSubs(XCon);
                }
                else if (isCtr && (Ev_Typ == 64) && (TagTyp.compareTo("Groups") == 0)) {
                    analyse_Groups(XCon);
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareTo("interns") == 0)) {
                    // The returned internal connections are kept for the Interface tag that
                    // follows.
                    SubConns = analyse_Internals(XSub);
                }

            }
        }

    }

    /**
     *  Einlesen der Schedulingparameter einer Subpipeline
     */
    public void readSchedParas(XmlSubPipeline XSub)
            throws IOException {
        // Loops to the SchedulerParameter end tag. For each module tag, the module is looked up by
        // ModuleName in the sub-pipeline's definition, and its four values are stored in the
        // sub-pipeline's configuration.
        ParseEvent test = null;
        String modName;
        String CpuN, CpuT, MemS, NodN;
        Integer cpuN, cpuT, memS, nodN;
        int Ev_Typ = 0;
        String TagTyp = "";
        Pipelineconfiguration PC = XSub.getPipelineConfiguration();
        SubPipelineDef sub = XSub.getSubPipeline();
        Pipelinedefinition def = sub.getSubPipeline();
        PipelineModule mod;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("SchedulerParameter") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("module") == 0)) {
                    modName = test.getValueDefault("ModuleName", null);
                    mod = (PipelineModule) DMCUtils.getPipelineModule(def, modName);
                    // The four values are stored in a fixed order: CPUnum, CPUtime, MemSize,
                    // NodeNum. For example, a module tag with only CPUnum="4" stores [4, 100,
                    // 1000, 1].
                    Vector schedParas = new Vector();
                    CpuN = test.getValueDefault("CPUnum", "1");
                    CpuT = test.getValueDefault("CPUtime", "100");
                    MemS = test.getValueDefault("MemSize", "1000");
                    NodN = test.getValueDefault("NodeNum", "1");
                    cpuN = new Integer(CpuN);
                    cpuT = new Integer(CpuT);
                    memS = new Integer(MemS);
                    nodN = new Integer(NodN);
                    schedParas.add(cpuN);
                    schedParas.add(cpuT);
                    schedParas.add(memS);
                    schedParas.add(nodN);
                    PC.addSchedParas(mod, schedParas);
                }
            }
        }
    }

    /**
     *  Analysiert Segmente einer Verbindung
     */
    public void analyse_segments(XmlConnection conn)
            throws IOException {
        // Reads the segment tags of one connection up to the segments end tag and appends them in
        // document order. Coordinates default to 0 and must be integers.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("segments") == 0))) {
            // halt is reset for every event, so each segment's halt flag comes only from its own
            // attribute.
            boolean halt = false;
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("segment") == 0)) {
                    XmlConSegment xseg = new XmlConSegment();
                    conn.addSegment(xseg);
                    String StartX = test.getValueDefault("startx", "0");
                    String StartY = test.getValueDefault("starty", "0");
                    String EndX = test.getValueDefault("endx", "0");
                    String EndY = test.getValueDefault("endy", "0");
                    String isrect = test.getValueDefault("isRect", "false");
                    String Halt = test.getValueDefault("halt", "false");
                    int startx = Integer.parseInt(StartX);
                    int starty = Integer.parseInt(StartY);
                    int endx = Integer.parseInt(EndX);
                    int endy = Integer.parseInt(EndY);
                    xseg.setStartX(startx);
                    xseg.setStartY(starty);
                    xseg.setEndX(endx);
                    xseg.setEndY(endy);
                    // isRect and halt each count as true for any case of "true" and as false
                    // otherwise.
                    if (isrect.compareToIgnoreCase("true") == 0) {
                        xseg.setIsRect(true);
                    }
                    else {
                        xseg.setIsRect(false);
                    }
                    if (Halt.compareToIgnoreCase("true") == 0) {
                        halt = true;
                    }
                    xseg.setHalt(halt);
                }
            }
        }
    }

    /**
     *  Stellt einen parser dar der PipelineKonnektoren beschreibt
     *
     *@param  tag Tagname und Attribute des Konnektors
     *@param  subPipe Subpipeline dessen Konnektor beschrieben wird
     *
     */
    public void analyse_SubConnect(ParseEvent tag, XmlSubPipelineDef subPipe) {
        // Builds one connector of a sub-pipeline definition from a SubConnect tag. coGroup,
        // MinNum, MaxNum, PipeElement and CoEleGroup default to "" and are parsed as integers, so
        // they must be present or parseInt throws NumberFormatException.
        int zwi;
        String zws;
        PipelineElement pe;
        XmlPipeConnect con = new XmlPipeConnect();

        zws = tag.getValueDefault("coName", "");
        con.setConnectName(zws);
        zws = tag.getValueDefault("coGroup", "");
        zwi = Integer.parseInt(zws);
        con.setGroup(zwi);

        zws = tag.getValueDefault("Index", "");
        con.setIndex(zws);
        zws = tag.getValueDefault("MinNum", "");
        zwi = Integer.parseInt(zws);
        con.setMinNum(zwi);
        zws = tag.getValueDefault("MaxNum", "");
        zwi = Integer.parseInt(zws);
        con.setMaxNum(zwi);
        zws = tag.getValueDefault("Description", "");
        con.setDescription(zws);
        zws = tag.getValueDefault("PipeElement", "");
        zwi = Integer.parseInt(zws);
        // PipeElement is a position in PipeEles. That vector is set only after this parser has
        // read a PipelineElements section, so SubConnect tags must follow it.
        pe = (PipelineElement)(PipeEles.get(zwi));
        con.setElement(pe);
        zws = tag.getValueDefault("CoEleGroup", "");
        zwi = Integer.parseInt(zws);
        con.setElGroup(zwi);
        zws = tag.getValueDefault("ElConName", "");
        con.setElConName(zws);
        zws = tag.getValueDefault("ElConIndex", "");
        con.setElConIndex(zws);
        // The numeric DataType is optional. When DataTypeName is absent, the name is derived from
        // the number parsed just above; the second condition re-checks that DataType was present
        // so zwi holds that number. With neither attribute, the name stays null.
        zws = tag.getValueDefault("DataType", null);
        if (zws != null) {
            zwi = Integer.parseInt(zws);
            con.setDataType(zwi);
        }
        zws = tag.getValueDefault("DataTypeName", null);
        if (zws == null && tag.getValueDefault("DataType", null) != null) {
            zws = DMCUtils.getDatatype1(zwi);
        }
        con.setDataTypeName(zws);
        // subInput, set by the last inputs or outputs tag, decides which list of the definition
        // receives the connector.
        if (subInput) {
            subPipe.addInput(con);
        }
        else {
            subPipe.addOutput(con);
        }
    }

    /**
     *  Beschreibt SubPipeIntro-Informationen der Subpipeline in die Subpipelinedefinition
     *
     *@param  tag Tagname und Attribute derr Subpipeline intrinsischer Eigenschaften
     *@param  subPipe Subpipelinedefinition in die die Intro-daten geschrieben werden
     *
     */
    public void analyse_SubPipelineIntro(ParseEvent tag, XmlSubPipelineDef subPipe) {
        // Only SubPipeName is stored in the definition. Description and documentation attributes
        // are read without being kept.
        String zws;
        zws = tag.getValueDefault("SubPipeName", "");
        tag.getValueDefault("SubPipeDescr", "");
        tag.getValueDefault("SubPipeDoc", "");
        subPipe.setSPName(zws);
    }

    /**
     *  Analysiert Verbindungen zwischen Konnektoren
     *
     *@return                         derzeitig ausgelesene Verbindungsgruppe alle gruppen des Controlelements
     */
    public ConnectionGroup analyse_ZeroGroup(XmlControlElement coEle)
            throws IOException {
        // The slot counters start at 0 for every zero group, so slot indices are local to the
        // group.
        intInp = 0;//Zaehler der intern verbundenen Inputs
        intOut = 0;// Zaehler der intern verbundenen Outputs
        extInp = 0;// Zaehler der Ext. verbundenen Inputs
        extOut = 0;//Zaehler der Ext. verbundenen Outputs
        ConnectionGroup erg = new XmlConnectionGroup();
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        boolean intern = false;
        Connection alt = null;
        int outLevel = 0;
        boolean soCo = false;
        // Reads the zero group up to the first group end tag, with the same intern/extern
        // switching and Output nesting as analyse_Group. It also reads InputMappings and
        // OutputMappings sections. Mappings index the connections the group holds when the mapping
        // section starts, so they must follow the Input and Output tags they refer to.
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("group") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if (Ev_Typ == 64) {
                    if (TagTyp.compareTo("intern") == 0) {
                        intern = true;
                    }
                    else if (TagTyp.compareTo("extern") == 0) {
                        intern = false;
                    }
                    else if (TagTyp.compareTo("Input") == 0) {
                        analyseConnectOfZeroGroup(coEle, erg, test, intern, true, false, null);
                    }
                    else if (TagTyp.compareTo("Output") == 0) {
                        alt = this.analyseConnectOfZeroGroup(coEle, erg, test, intern, false, soCo, alt);
                        outLevel++;
                        soCo = (outLevel >= 1);
                    }
                    else if (TagTyp.equals("InputMappings")) {
                        this.analyse_InputMappings(erg);
                    }
                    else if (TagTyp.equals("OutputMappings")) {
                        this.analyse_OutputMappings(erg);
                    }
                }
                else if ((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Output") == 0)) {
                    outLevel--;
                    soCo = (outLevel >= 1);
                }
            }
        }
        return erg;
    }


    /**
     *  Analysiert Attribute des Konnektor-Ends bzw. Links des Dokumenten XmlParser in das Verbindungselement
     *
     *@param  conn Konnektor in den die Daten geschrieben werden sollen
     *@param  test gelesenes DokumentenTag
     *@return      Parameter (wenn angegeben)
     */
    public String analyseConnection(XmlConnection conn, ParseEvent test) {
        // Copies the attributes of a connection-end tag into conn and returns its parameter
        // attribute, or null, for the caller to resolve. Unlike analyse_PipelineConnections, it
        // neither resolves Data through getAbsPath nor reads the flag attributes.
        int datatype;
        String datType;
        String Name;
        String Info;
        String parameter = null;
        String SourceMod, SourceOutput, TargetMod, TargetInput, SourceGroup, TargetGroup, DataBase;
        String tarInpName;
        String sorOutName;
        int sourcegroup, targetgroup, sourcemod, targetmod;

        datType = test.getValueDefault("DataTypeName", null);
        datatype = DMCUtils.getParaTypInt(datType);
        Name = test.getValueDefault("Name", "-1");
        SourceMod = test.getValueDefault("SourceMod", "-1");
        SourceOutput = test.getValueDefault("SourceOutput", "-1");
        sorOutName = test.getValueDefault("sorOutName", "-1");
        SourceGroup = test.getValueDefault("SourceGroup", "-1");
        TargetMod = test.getValueDefault("TargetMod", "-1");
        TargetInput = test.getValueDefault("TargetInput", "-1");
        tarInpName = test.getValueDefault("tarInpName", "-1");
        TargetGroup = test.getValueDefault("TargetGroup", "-1");
        DataBase = test.getValueDefault("Data", "");
        Info = test.getValueDefault("Info", "");
        parameter = test.getValueDefault("parameter", null);
        // Without DataTypeName, the name is derived back from the integer type obtained from the
        // null name.
        if (datType == null) {
            datType = DMCUtils.getDatatype1(datatype);
        }

        // Groups and element positions default to -1 and must be integers, or
        // NumberFormatException is thrown.
        sourcegroup = Integer.parseInt(SourceGroup);
        targetgroup = Integer.parseInt(TargetGroup);
        sourcemod = Integer.parseInt(SourceMod);
        targetmod = Integer.parseInt(TargetMod);
        conn.setDataType(datatype);
        conn.setDatatype(datType);
        conn.SetDatabaseEntry(DataBase);
        conn.setSourceGroup(sourcegroup);
        conn.setTargetGroup(targetgroup);
        conn.setSourceOutput(SourceOutput);
        conn.setTargetInput(TargetInput);
        conn.setCoName(Name);
        conn.setTarInpName(tarInpName);
        conn.setSorOutName(sorOutName);
        conn.setIntSource(sourcemod);
        conn.setIntTarget(targetmod);
        conn.setInfo(Info);
        return parameter;
    }

    /**
     *  Stellt fest ob es sich bei der angegebenen Verbindung ($conn) um eine volle ($intern=false)
     *  oder interne ($intern=true) einer ControllerSubpipeline handelt
     */
    public Connection analyseConnectOfGroup(
            XmlControlElement cEle,
            ConnectionGroup coGrp,
            ParseEvent event,
            boolean intern,
            boolean input,
            boolean soCo,
            Connection alt,
            int typ) {
        // Resolves one Input or Output tag of a non-zero group into a connection and adds it to
        // the group, unless it is chained. Index and subPipeline default to 0. For intern tags,
        // subPipeline picks a sub-pipeline of the control element. For extern tags, Index is a
        // position in the pipeline's connection vector.
        String sub = event.getValueDefault("subPipeline", "0");
        String con = event.getValueDefault("Index", "0");
        int iSub = Integer.parseInt(sub);
        int iCon = Integer.parseInt(con);
        Connection Conect;
        if (input) {
            // An intern Input is the sub-pipeline's output connection at position Index, because
            // data leaving the sub-pipeline enters the control element.
            if (intern) {
                SubPipeline dmciSub = cEle.getSubOfInd(iSub);
                XmlSubPipeline xSub = (XmlSubPipeline) dmciSub;
                Conect = xSub.getOutputConn(iCon);
                coGrp.addInternInput(Conect);
            }
            else {
                // An extern Input starts at pipeline connection Index and follows subIndex - 1
                // further links; for example, subIndex 3 takes two steps down the chain. Type 6
                // uses the iteration-free add method for extern inputs and outputs.
                Conect = (Connection) Connects.get(iCon);
                for (int i = Integer.parseInt(event.getValueDefault("subIndex", "1")); i > 1; i--)
                    Conect = Conect.getFurtherConnection();
                if (typ != 6) { // Typ 6: Verbindungen ohne Iteration
                    coGrp.addExternInput(Conect);
                }
                else {
                    coGrp.addExternInputIternless(Conect);
                }
            }
        }
        else {
            // An intern Output is the sub-pipeline's input connection at position Index.
            if (intern) {
                SubPipeline dmciSub = cEle.getSubOfInd(iSub);
                XmlSubPipeline xSub = (XmlSubPipeline) dmciSub;
                Conect = xSub.getInputConn(iCon);
                // Inside another Output, the connection is linked after alt in both directions and
                // is not added to the group.
                if (!soCo) {
                    coGrp.addInternOutput(Conect);
                }
                else {
                    alt.setFurtherConnection(Conect);
                    Conect.setFormerConnection(alt);
                }
            }
            else {
                if (iCon != -1) {
                    Conect = (Connection) Connects.get(iCon);
                    if (typ != 6) {
                        coGrp.addExternOutput(Conect);
                    }
                    else {
                        coGrp.addExternOutputIternless(Conect);
                    }
                }
                else {
                    // Index -1 adds a null extern output.
                    Conect = null;
                    coGrp.addExternOutput(Conect);
                }
            }
        }
        return Conect;
    }


    /**
     *  Stellt fest ob es sich bei der angegebenen Verbindung ($conn) um eine volle ($intern=false)
     *  oder interne ($intern=true) einer ControllerSubpipeline handelt
     */
    public Connection analyseConnectOfZeroGroup(
            XmlControlElement cEle,
            ConnectionGroup coGrp,
            ParseEvent event,
            boolean intern,
            boolean input,
            boolean soCo,
            Connection alt) {
        // Unlike analyseConnectOfGroup, subIndex defaults to 0 here. The loop below takes iSuCon -
        // 1 steps, so 0 and 1 both mean the head of the chain, and 3 means two steps.
        String sub = event.getValueDefault("subPipeline", "0");
        String con = event.getValueDefault("Index", "0");
        String suCon = event.getValueDefault("subIndex", "0");
        int iSub = Integer.parseInt(sub);
        int iCon = Integer.parseInt(con);
        int iSuCon = Integer.parseInt(suCon);
        Connection Conect = null;
        Connection temp;
        if (input) {
            if (intern) {
                SubPipeline dmciSub = cEle.getSubOfInd(iSub);
                XmlSubPipeline xSub = (XmlSubPipeline) dmciSub;
                // Intern inputs and outputs are stored at the current intern slot counter, and
                // that counter then advances.
                Conect = xSub.getOutputConn(iCon);
                coGrp.addInternInputToZero(Conect, intInp);
                intInp++;
            }
            else {
                // Any exception while locating the extern input, such as an Index beyond the
                // connection vector, yields a temporary placeholder carrying only the inpName
                // attribute. replaceInternInp may later swap that placeholder for the real
                // internal connection.
                try {
                    Conect = (Connection) Connects.get(iCon);
                    temp = Conect;
                    for (int i = 1; i < iSuCon; i++) {
                        temp = temp.getFurtherConnection();
                    }
                    // If the chain ends exactly on the last step, temp is null and the head
                    // connection is kept. A chain that ends earlier throws inside the loop and
                    // takes the placeholder path.
                    if (temp != null) {
                        Conect = temp;
                    }
                }
                catch (Exception ee) {
                    String inpNme = event.getValueDefault("inpName", "");
                    Conect = new XmlConnection();
                    XmlConnection XConect = (XmlConnection) Conect;
                    Conect.setTarInpName(inpNme);
                    XConect.setTemporary(true);
                }
                // Extern inputs, found or placeholder, take the next extern input slot.
                coGrp.addExternInputToZero(Conect, extInp);
                extInp++;
            }
        }
        else {
            if (intern) {
                SubPipeline dmciSub = cEle.getSubOfInd(iSub);
                XmlSubPipeline xSub = (XmlSubPipeline) dmciSub;
                Conect = xSub.getInputConn(iCon);
                if (!soCo) {
                    coGrp.addInternOutputToZero(Conect, intOut);
                }
                else {
                    // A chained intern output is linked after alt and takes over alt's parameter,
                    // data type name, data type number and database entry.
                    alt.setFurtherConnection(Conect);
                    Conect.setFormerConnection(alt);
                    // Parameter,Datatype und Datenbase uebernehmen!
                    Conect.setParameter(alt.getParameter());
                    Conect.setDatatype(alt.getDatatype());
                    Conect.setDataType(alt.getDataType());
                    Conect.SetDatabaseEntry(alt.getDatabaseEntry());
                }
                // The intern output counter advances for chained outputs too, so slot numbers
                // follow the count of all intern Output tags.
                intOut++;
            }
            else {
                if (iCon != -1) {
                    Conect = (Connection) Connects.get(iCon);
                }
                else {
                    // Index -1 yields a temporary placeholder carrying only the outName attribute.
                    // replaceInternOut may later replace it with the real internal connection.
                    String outNme = event.getValueDefault("outName", "");
                    Conect = new XmlConnection();
                    XmlConnection XConect = (XmlConnection) Conect;
                    Conect.setSorOutName(outNme);
                    XConect.setTemporary(true);
                }
                coGrp.addExternOutputToZero(Conect, extOut);
                extOut++;
            }
        }
        return Conect;
    }

    /**
     *  Auswertungsmethode, fuehrt je nacch auftretendem tag entsprechende
     *  auswerte-Prozedur ueber
     *
     *@param  tag                     das tag das ausgewertet werden soll
     */
    public void Auswerten(ParseEvent tag)
            throws IOException, PlanckPipeException {
        // Dispatches document-level events: start tags go to start_anal and end tags to end_anal.
        // All other event types, such as text, are ignored.
        int TagTyp = tag.getType();
        switch (TagTyp) {
            case 64:
                start_anal(tag);

                break;
            case 16:
                end_anal();

                break;

            default:
                break;
        }
    }

    /**
     *  Auswertungsmethode fuer Tags der Subpipelinedefinition
     */
    public void AuswertenRoot(ParseEvent tag, XmlSubPipelineDef subPipe)
            throws IOException, PlanckPipeException {
        // The same dispatch for sub-pipeline definition documents. Start tags go to start_analRoot
        // with the definition being filled.
        int TagTyp = tag.getType();
        switch (TagTyp) {
            case 64:
                start_analRoot(tag, subPipe);
                break;
            case 16:
			   end_analRoot();
                break;

            default:
                break;
        }
    }

    /**
     *  Komplettiert alle Verbindungen, bedeutet bei allen absichtlichgelassenen Auftrennungen
     *  der Daten Klasse XmlConnection, wo die int-Werte die Spaltennummer der Source bzw. Target
     *  Elements enthalten, die entsprechenden pointer auf das Element gesetzt werden
     */
    public void cmpleat_Connects() {
        // Runs after the PipelineElements section, when both Connects and PipeEles are set. Each
        // top-level connection and every connection chained after it gets its source and target
        // element from the stored positions. Example: intSource 0 and intTarget 2 give source
        // PipeEles[0] and target PipeEles[2]; -1 leaves that end unset.
        XmlConnection conn;
        PipelineElement PiEl;
        int ind;
        for (int i = 0; i < Connects.size(); i++) {
            conn = (XmlConnection) Connects.get(i);
            for (; conn != null; conn = (XmlConnection) conn.getFurtherConnection()) {
                ind = conn.getIntSource();
                if (ind != -1) {
                    PiEl = (PipelineElement) (PipeEles.get(ind));
                    conn.setSourceElement(PiEl);
                }
                ind = conn.getIntTarget();
                if (ind != -1) {
                    PiEl = (PipelineElement) (PipeEles.get(ind));
                    conn.setTargetElement(PiEl);
                }
            }
        }
    }

    /**
     *  Auswertungsmethode, beendet entsprechende PipelineTags
     */
    public void end_anal() {
    }

    /**
     *  Auswertungsmetghode, beendet TAGs der subpipelinedefinition
     */
    public void end_analRoot() {
    }

    /**
     *  Sucht einen Parameter eines PipelineElements nach seinem Namen
     *
     *@param  piel                    PipelineElement in dem das Paramter gesucht wird
     *@param  Name                    Name des gesuchten Parameters
     *@return                         Parameter
     */
    public Parameter getParameter(PipelineElement piel, String Name) {
        // Returns the first parameter of the element whose name equals Name exactly,
        // case-sensitive, or null if none matches. The loop stops at the first match.
        Enumeration pars;
        Parameter par, erg;
        String name;
        erg = null;
        pars = piel.getParameters();
        boolean found = false;
        while (pars.hasMoreElements() && !found) {
            par = (Parameter) pars.nextElement();
            name = par.getName();
            if (name.compareTo(Name) == 0) {
                found = true;
            }
            if (found) {
                erg = par;
            }
        }
        return erg;
    }

    /**
     *  Auslesen einer in XPipeDef uebergebenen Pipelinedef
     *
     *@return    Resultierende Pipelinedefinition
     */
    public XmlPipelinedefinition getPipeDef() {
        return XPipeDef;
    }

    /**
     *  Aufrufmethode um eine Subpipeline eines ControllElements auszulesen
     */
    public void readCrtSub(XmlSubPipeline xSub, ControlElement ele)
            throws IOException, PlanckPipeException {
        // Reads one Subpipeline child of a control element up to its end tag, matched
        // case-sensitively. It handles the inline definition, the interns section and the
        // Interface. Interface uses the vector from interns, so interns must come first.
        ParseEvent test = null;
        Vector SubConns = null;
        int Ev_Typ = 0;
        String tagTyp = "";
        while (!((Ev_Typ == 16) && (tagTyp.compareTo("Subpipeline") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                tagTyp = test.getName();
                // Here the definition is always read inline from the shared Reader. There is no
                // Path lookup as in analModuleDefs, and the definition is not added to SuPiDefs.
                if ((Ev_Typ == 64) && (tagTyp.compareToIgnoreCase("SubPipelieneDefinition") == 0)) {
                    suPipe = new XmlSubPipelineDef();
                    XmlPipelinedefinition suPiDef = new XmlPipelinedefinition();
                    try {
                        XmlPipeParser newParse = new XmlPipeParser(usedRead, path);
                        newParse.setPipeDef(suPiDef);
                        suPipe.setSubPipeline(suPiDef);
                        newParse.readSubPipeDef(suPipe);
                        xSub.setSubPipeline(suPipe);
                    }
                    catch (IOException ee) {
                        System.out.println(ee.getMessage());
                        throw ee;
                    }
                }
                else if ((Ev_Typ == 64) && (tagTyp.compareToIgnoreCase("Interface") == 0)) {
                    readCrtSubInterface(xSub, ele, SubConns);
                }
                else if ((Ev_Typ == 64) && (tagTyp.compareTo("interns") == 0)) {
                    SubConns = this.analyse_Internals(xSub);
                }
            }
        }

    }


    /**
     *  Liestz das Interface eines von einem kontrollelement abhaengigen subpipelinetags
     */
    public void readCrtSubInterface(XmlSubPipeline xSub, ControlElement ele, Vector SubConns)
            throws IOException {
        // Reads the interface of a control element's sub-pipeline. Each Input makes a new
        // connection from the control element into the sub-pipeline, and each Output one the other
        // way. aktIndex counts Inputs and Outputs together, so Input, Output, Input use
        // SubConns[0], [1] and [2] in the order of the interns tags.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        int aktinp = -1;
        int aktout = -1;
        int aktIndex = -1;
        Connection con;
        XmlConnection Xconn = null;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Interface") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if (Ev_Typ == 64) {
                    if (TagTyp.compareToIgnoreCase("Input") == 0) {
                        aktinp++;
                        aktIndex++;
                        Xconn = new XmlConnection();
                        xSub.addInputFlow(Xconn);
                        Xconn.setTargetElement(xSub);
                        Xconn.setSourceElement(ele);
                        // The tag's attributes go into the new connection. The returned parameter
                        // name is resolved on the target element of the matching internal
                        // connection, and both connections get that parameter.
                        String Par = analyseConnection(Xconn, test);
                        String name = Xconn.getTarInpName();
                        con = (Connection) SubConns.get(aktIndex);
                        Parameter par = DMCUtils.getParameter1(con.getTargetElement(), Par);
                        Xconn.setParameter(par);
                        con.setParameter(par);
                        // The internal connection is registered under the tarInpName attribute
                        // copied from the tag.
                        xSub.addInputDef(name, con);
                    }
                    else if (TagTyp.compareToIgnoreCase("Output") == 0) {
                        aktout++;
                        aktIndex++;
                        Xconn = new XmlConnection();
                        xSub.addOutputFlow(Xconn);
                        Xconn.setTargetElement(ele);
                        Xconn.setSourceElement(xSub);
                        String Par = analyseConnection(Xconn, test);
                        String name = Xconn.getSorOutName();
                        con = (Connection) SubConns.get(aktIndex);
                        Parameter par;
                        // If the internal connection has no target element, the parameter name is
                        // looked up on the control element instead.
                        if (con.getTargetElement() != null) {
                            par = DMCUtils.getParameter1(con.getTargetElement(), Par);
                        }
                        else {
                            par = DMCUtils.getParameter1(ele, Par);
                        }
                        // When the name is given but no such parameter exists yet, the outer
                        // connection is registered on the control element under that name, with
                        // the internal one as its second connection. readParameters can then set
                        // the parameter on both. A control element that is not an
                        // XmlControlElement skips this.
                        try {
                            XmlControlElement xEle = (XmlControlElement) ele;
                            if (par == null && Par != null) {
                                xEle.addParaConnection(Par, Xconn);
                                Xconn.setSeccondCon(con);
                            }
                        }
                        catch (ClassCastException e) {
                        }
                        Xconn.setParameter(par);
                        con.setParameter(par);

                        xSub.addOutputDef(name, con);
                    }
                    else if (TagTyp.compareTo("segments") == 0) {
                        // Segments attach to the connection made by the most recent Input or
                        // Output tag.
                        this.analyse_segments(Xconn);
                    }
                }
            }
        }

    }

    /**
     *  Liest alle von einem kontrollelement abhaengigen subpipelinetags aus
     */
    public void readCtrSubs(ControlElement crtEle)
            throws IOException, PlanckPipeException {
        // Reads the Subpipelines section of a control element. Each sub-pipeline is added to the
        // element before it is read, so its position matches what getSubOfInd uses in group tags.
        // It is named after the element plus "_sub_" and a counter, for example "ctrl_sub_0" then
        // "ctrl_sub_1".
        ParseEvent test = null;
        int Ev_Typ = 0;
        String tagTyp = "";
        int aktNum = 0;
        XmlSubPipeline xSub;
        while (!((Ev_Typ == 16) && (tagTyp.compareTo("Subpipelines") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                tagTyp = test.getName();
                if ((Ev_Typ == 64) && (tagTyp.compareToIgnoreCase("Subpipeline") == 0)) {
                    xSub = new XmlSubPipeline();
                    crtEle.addSubpipeline(xSub);
                    xSub.setPEName(crtEle.getPEName() + "_sub_" + Integer.toString(aktNum));
                    aktNum++;
                    this.readCrtSub(xSub, crtEle);
                }
            }
        }

    }

    /**
     *  Innere implementierte read - methode
     */
    public ParseEvent readImpli()
            throws IOException {
        // Public wrapper around the inherited readImpl, so that code outside this class can pull
        // events from this parser's stream.
        return this.readImpl();
    }

    /**
     *  Interface des PipelineElements einlesen ("Input" bzw. "Output" pro LinkPunkt )
     */
    public void readInterface(PipelineElement PiEle, Vector SubConns)
            throws IOException {
        // Attaches pipeline connections to an element's inputs and outputs. Index selects a
        // connection in Connects, and -1 attaches nothing. For inputs, subIndex walks the chain,
        // with 1 for the head; for example, Index 2 and subIndex 3 give
        // Connects[2].further.further. For a sub-pipeline, the internal connection at the same
        // running position in SubConns is registered under the external connection's input or
        // output name.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        int aktinp = -1;
        int aktout = -1;
        boolean isSub = (PiEle instanceof SubPipeline);
        // aktIndex advances for every Input and Output, even when nothing is attached, so
        // positions in SubConns stay aligned with the tag order.
        int aktIndex = -1;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Interface") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                XmlConnection Xconn = null;
                String CoInd = null;
                int CoIndex = -1;
                String SubInd = null;
                int SubIndex = 1;
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if (Ev_Typ == 64) {
                    if (TagTyp.compareToIgnoreCase("Input") == 0) {
                        aktinp++;
                        aktIndex++;
                        CoInd = test.getValueDefault("Index", "0");
                        SubInd = test.getValueDefault("subIndex", "1");
                        CoIndex = Integer.parseInt(CoInd);
                        SubIndex = Integer.parseInt(SubInd);
                        if (CoIndex != -1) {
                            Xconn = (XmlConnection) (Connects.get(CoIndex));
                        }
                        // The walk stops early if the chain ends, and then nothing is attached for
                        // this tag.
                        for (int i = 1; i < SubIndex && Xconn != null; i++) {
                            Xconn = (XmlConnection) Xconn.getFurtherConnection();
                        }
                        if (Xconn != null) {
                            PiEle.addInputFlow(Xconn);
                        }
                        if (isSub) {
                            SubPipeline SUB = (SubPipeline) PiEle;
                            if (Xconn != null) {
                                String name = Xconn.getTarInpName();
                                Connection con = (Connection) SubConns.get(aktIndex);
                                SUB.addInputDef(name, con);
                            }
                        }
                    }
                    else if (TagTyp.compareToIgnoreCase("Output") == 0) {

                        aktout++;
                        aktIndex++;
                        // Outputs have no subIndex and always use the head of the selected chain.
                        CoInd = test.getValueDefault("Index", "0");
                        CoIndex = Integer.parseInt(CoInd);
                        if (CoIndex != -1) {
                            Xconn = (XmlConnection) (Connects.get(CoIndex));
                        }
                        if (Xconn != null) {
                            PiEle.addOutputFlow(Xconn);
                        }
                        if (isSub) {
                            SubPipeline SUB = (SubPipeline) PiEle;
                            if (Xconn != null) {
                                String name = Xconn.getSorOutName();
                                Connection con = (Connection) SubConns.get(aktIndex);
                                SUB.addOutputDef(name, con);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     *  Parameter bestimmter Pipelineelemente einlesen
     */
    public void readParameters(PipelineElement PiMod)
            throws IOException {
        // Reads an element's Parameter tags. The key prefix is the element's position in the
        // definition's element vector, so element 3 with parameter "Gain" looks up "3_Gain". This
        // is the key analyse_PipelineConnections built from TargetMod.
        ParseEvent test = null;
        boolean connec, fixed;
        Vector ELEs = XPipeDef.getVecElements();
        int num = ELEs.indexOf(PiMod);
        String paravor = Integer.toString(num) + "_";
        int Ev_Typ = 0;
        String TagTyp = "";
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("Parameters") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Parameter") == 0)) {
                    XmlParameter Pa = new XmlParameter();
                    // The parameter is attached to the element before its attributes are read,
                    // because analInnerParameter below already works with it.
                    PiMod.addParameter(Pa);
                    Pa.setPipelineElement(PiMod);
                    String Name = test.getValueDefault("name", "");
                    String Value = test.getValueDefault("value", "");
                    String PaTyp = test.getValueDefault("type", "0");
                    String Group = test.getValueDefault("group", "0");
                    String Fixed = test.getValueDefault("fixed", "false");
                    String XorGr = test.getValueDefault("XORGroup", "0");
                    String XorNu = test.getValueDefault("XORCase", "0");
                    String Connec = test.getValueDefault("Connected", "false");
                    String minval = test.getValueDefault("MinVal", null);
                    String maxval = test.getValueDefault("MaxVal", null);
                    SubPipeline sub;
                    // For a sub-pipeline, analInnerParameter consumes events up to the next
                    // Parameter end tag. For other elements that end tag just passes through this
                    // loop.
                    if (PiMod instanceof SubPipeline) {
                        sub = (SubPipeline) PiMod;
                        this.analInnerParameter(Pa, sub);
                    }

                    // Any Connected value other than "false" in any case triggers the connection
                    // lookup, while the connected flag below is true only for "true". For example,
                    // "yes" is looked up but stored as not connected.
                    if (Connec.compareToIgnoreCase("false") != 0) {
                        String paName = paravor + Name;
                        XmlConnection conn = (XmlConnection) ParaConns.get(paName);
                        if (conn != null) {
                            conn.setParameter(Pa);
                        }
                        else {
                            // If no pipeline connection carries this key, a control element falls
                            // back to the connection registered by readCrtSubInterface under the
                            // bare name. It sets the parameter on that connection and on its
                            // second connection.
                            if (PiMod instanceof XmlControlElement) {
                                XmlControlElement xEle = (XmlControlElement) PiMod;
                                conn = (XmlConnection) xEle.getParaConnection(Name);
                                if (conn != null) {
                                    conn.setParameter(Pa);
                                    Connection con1 = conn.getSeccondCon();
                                    con1.setParameter(Pa);
                                }
                            }
                        }
                    }
                    // group, XORGroup, XORCase and type default to 0 and must be integers, or
                    // NumberFormatException is thrown.
                    int group = Integer.parseInt(Group);
                    int xorgr = Integer.parseInt(XorGr);
                    int xornu = Integer.parseInt(XorNu);
                    int patyp = Integer.parseInt(PaTyp);
                    if (Connec.compareToIgnoreCase("true") == 0) {
                        connec = true;
                    }
                    else {
                        connec = false;
                    }
                    if (Fixed.compareToIgnoreCase("true") == 0) {
                        fixed = true;
                    }
                    else {
                        fixed = false;
                    }

                    Pa.setName(Name);
                    Pa.setValue(Value);
                    Pa.setTyp(patyp);
                    Pa.setGroup(group);
                    Pa.setPipelineElement(PiMod);
                    Pa.setXORGroup(xorgr);
                    Pa.setXORCase(xornu);
                    // The fixed attribute is stored as the defined flag.
                    Pa.setDefined(fixed);
                    Pa.setConnected(connec);
                    Pa.setMinVal(minval);
                    Pa.setMaxVal(maxval);

                }
            }
        }

    }

    /**
     *  Liest das Pipeline-Dokument bis zum Dokumentende ein
     */
    public void readPipe()
            throws IOException, PlanckPipeException {
        // Entry point for a whole pipeline document. It reads until the end-of-document event and
        // dispatches each event. Section readers called from start_anal consume their own events,
        // so this loop sees only the events between sections.
        ParseEvent test = null;
        int Ev_Typ = 0;
        while (Ev_Typ != 8) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                this.Auswerten(test);
                Ev_Typ = test.getType();
            }
        }
    }

    /**
     *  Einlesen der Subparameter
     */
    public void readSubParameter(SubPipeline Sub, Parameter par)
            throws IOException {
        // Skips events up to the next start tag of any name, and handles it only if it is a
        // Parameter. isMod "false" names a nested sub-pipeline: a new parameter is made for it,
        // and the method recurses one level down. Otherwise the module parameter is found by name,
        // ignoring case. Each level links its result into par, for example A's parameter, then B's
        // new one, then module C's "x".
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        while (Ev_Typ != 64) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
            }
        }
        if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Parameter") == 0)) {
            String Name, Ele, isMod;
            Parameter Pa;
            Name = test.getValueDefault("name", null);
            Ele = test.getValueDefault("element", null);
            isMod = test.getValueDefault("isMod", "true");
            if (isMod.compareToIgnoreCase("false") == 0) {
                Pa = new XmlParameter();
                Pa.setName(Name);
                SubPipeline Subb = (SubPipeline) (getSubPipeline(Sub, Ele));
                Pa.setPipelineElement(Subb);
                this.readSubParameter(Subb, Pa);
            }
            else {
                // The element found by name is cast to a module here. isMod defaults to "true", so
                // a missing attribute takes this branch.
                PipelineModule Mod = (PipelineModule) (getSubPipeline(Sub, Ele));
                Pa = getParameterOfEle(Mod, Name);
            }
            par.setParameter(Pa);
        }
    }

    /**
     *  Parameter von Subpipelines sammeln
     */
    public void readSubParameters(XmlSubPipeline XSub)
            throws IOException {
        // Reads the ConfParameters section of a sub-pipeline. A Parameter tag creates a parameter
        // on the sub-pipeline, links it to any connection stored under the element's position
        // prefix, and then lets readSubParameter consume the next start tag as the inner target. A
        // ConfParameter tag stores a value override in the configuration.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        Vector ELEs = XPipeDef.getVecElements();
        int num = ELEs.indexOf(XSub);
        String paravor = Integer.toString(num) + "_";

        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("ConfParameters") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("Parameter") == 0)) {
                    String Name = test.getValueDefault("name", null);
                    test.getValueDefault("element", null);
                    XmlParameter Pa = new XmlParameter();
                    XSub.addParameter(Pa);
                    Pa.setName(Name);
                    Pa.setPipelineElement(XSub);

                    XmlConnection conn = (XmlConnection) ParaConns.get(paravor + Name);
                    if (conn != null) {
                        conn.setParameter(Pa);
                    }
                    this.readSubParameter(XSub, Pa);
                }
                else if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("ConfParameter") == 0)) {

                    Pipelineconfiguration PC = XSub.getPipelineConfiguration();
                    String Name = test.getValueDefault("name", null);
                    String Ele = test.getValueDefault("element", null);
                    String Val = test.getValueDefault("value", null);
                    test.getValueDefault("isMod", "true");
                    Parameter Pa = new XmlParameter();
                    Pa.setName(Name);
                    Pa.setPipelineElement(XSub);
                    // The element found by name replaces XSub as the parameter's owner set just
                    // before.
                    PipelineElement Mod = getSubPipeline(XSub, Ele);
                    Pa.setPipelineElement(Mod);
                    Pa.setValue(Val);
                    // The override is stored paired with the module's own parameter of the same
                    // name, looked up through DMCUtils.getParameter1.
                    Parameter PAR = DMCUtils.getParameter1(Mod, Name);
                    PC.addParameter(Pa, PAR);
                }

            }
        }

    }

    /**
     *  Aufrufmethode um eine SubpipelineDefinition einzulesen
     */
    public void readSubPipeDef(XmlSubPipelineDef subPipe)
            throws IOException, PlanckPipeException {
        // Reads a sub-pipeline definition document up to the SubPipelieneDefinition end tag,
        // matched case-sensitively. setPipeDef must be called first, because its nested
        // PipelieneDefinition content reaches XPipeDef through anal_PipelineDef and Auswerten.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String tagTyp = "";
        while (!((Ev_Typ == 16) && (tagTyp.compareTo("SubPipelieneDefinition") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                this.AuswertenRoot(test, subPipe);
                Ev_Typ = test.getType();
                tagTyp = test.getName();
            }
        }
    }

    /**
     *  Setzt die zu fuellende Pipelinedefinition
     */
    public void setPipeDef(XmlPipelinedefinition wert) {
        XPipeDef = wert;
    }

    /**
     *  Auswertungsmethode, fuehrt je nach start tag die entsprechende prozedur aus
     */
    public void start_anal(ParseEvent tag)
            throws IOException, PlanckPipeException {
        // Handles a start tag outside any section. Tag names are compared ignoring case, except
        // PipelieneDefinition and documentation, which must match exactly.
        String name, url, id, ttyp, descr, docu, Value;
        ttyp = tag.getName();
        if (ttyp.compareToIgnoreCase("moduledefinitions") == 0) {
            analModuleDefs();
        }
        if (ttyp.compareToIgnoreCase("PipelineConnections") == 0) {
            analyse_PipelineConnections();
            // The connection vector is cached right after the section, so the Interface and Groups
            // tags of a later PipelineElements section can index it.
            Connects = XPipeDef.getVecConnections();
        }
        else if (ttyp.compareToIgnoreCase("PipelineElements") == 0) {
            analyse_PipelineElements();
            PipeEles = XPipeDef.getVecElements();
            // After the elements are read, their vector is cached and the integer positions stored
            // in the connections are resolved. This needs Connects to be set already.
            this.cmpleat_Connects();
        }
        else if (ttyp.compareToIgnoreCase("attributes") == 0) {
            name = tag.getValueDefault("name", "");
            descr = tag.getValueDefault("description", "");
            docu = tag.getValueDefault("documentation", "");
            XPipeDef.setPiName(name);
            XPipeDef.setDescription(descr);
            XPipeDef.setDocumentation(docu);
        }
        else if (ttyp.compareToIgnoreCase("checked") == 0) {
            // checked is true for any case of "true" and false otherwise, including when the value
            // is missing.
            Value = tag.getValueDefault("value", "false");
            if (Value.compareToIgnoreCase("true") == 0) {
                XPipeDef.setchecked(true);
            }
            else {
                XPipeDef.setchecked(false);
            }
        }
        else if (ttyp.equals("PipelieneDefinition")) {
            id = tag.getValueDefault("ident", null);
            if (id != null) {
                // ident is stored as a Long. A non-numeric value throws NumberFormatException, and
                // a missing one leaves the definition's ident unchanged.
                Long Ident = new Long(id);
                XPipeDef.setIdent(Ident);
            }
        }
        else if (ttyp.equals("documentation")) {
            // The documentation URL overwrites the documentation text set by an attributes tag, so
            // whichever of the two tags comes last wins.
            url = tag.getValueDefault("URL", "");
            XPipeDef.setDocumentation(url);
        }

    }

    /**
     *  Auswertungsmethode, wertet tags der subpipelinedef aus
     */
    public void start_analRoot(ParseEvent tag, XmlSubPipelineDef subPipe)
            throws IOException, PlanckPipeException {
        String ttyp;
        ttyp = tag.getName();
        // A PipelieneDefinition tag inside a sub-pipeline document is read to its end tag by
        // anal_PipelineDef. The checks below then match none of the remaining names for it.
        if (ttyp.compareToIgnoreCase("PipelieneDefinition") == 0) {
            this.anal_PipelineDef(tag);
        }
        if (ttyp.compareToIgnoreCase("SubPipeIntro") == 0) {
            analyse_SubPipelineIntro(tag, subPipe);
        }
        else if (ttyp.compareToIgnoreCase("SubConnect") == 0) {
            analyse_SubConnect(tag, subPipe);
        }
        else if (ttyp.compareToIgnoreCase("param") == 0) {
            analyse_Parmeter(tag, subPipe);
        }
        else if (ttyp.compareToIgnoreCase("inputs") == 0) {
            // inputs and outputs only set the direction for the SubConnect tags that follow.
            subInput = true;
        }
        else if (ttyp.compareToIgnoreCase("outputs") == 0) {
            subInput = false;
        }


    }

    /**
     *  Sucht einen Parameter eines Elements nach Namen (ohne Beachtung der Gross-/Kleinschreibung)
     */
    Parameter getParameterOfEle(PipelineElement ele, String name) {
        // Returns the first parameter whose name matches, ignoring case, or null if none does.
        Parameter erg = null;
        Parameter pa;
        Enumeration paras = ele.getParameters();
        String Name;
        boolean found = false;
        while (paras.hasMoreElements() && !found) {
            pa = (Parameter) paras.nextElement();
            Name = pa.getName();
            if (Name.compareToIgnoreCase(name) == 0) {
                found = true;
                erg = pa;
            }
        }
        return erg;
    }

    /**
     *  Liefert Pipeline Element zu angegebenem Namen in angegebener Subpipeline-Definition
     *
     * @param  subPipe Subpipeline-Definition in der gesucht wird
     * @param  Name Name des PipelineElements
     *@return    gefundenes PipelineElement
     */
    PipelineElement getPipelineEle(XmlSubPipelineDef subPipe, String Name) {
        // Searches the pipeline of the given sub-pipeline definition for the first element whose
        // name equals Name exactly. It returns null if there is none.
        PipelineElement erg = null;
        Pipelinedefinition pipe = subPipe.getSubPipeline();
        Enumeration mods = pipe.getPipelineElements();
        PipelineElement piEl;
        String name;
        boolean found = false;
        while (mods.hasMoreElements() && !found) {
            piEl = (PipelineElement) mods.nextElement();
            name = piEl.getPEName();
            found = name.compareTo(Name) == 0;
            if (found) {
                erg = piEl;
            }
        }
        return erg;
    }

    /**
     *  Rahmen-Methode zum Auffinden einer Subpipeline in einer
     *  subpipeline
     */
    PipelineElement getSubPipeline(SubPipeline Sub, String name) {
        // Searches the elements of Sub's definition for the first one whose name matches, ignoring
        // case. The element may be of any kind, and null is returned if none matches.
        PipelineElement erg = null;
        Enumeration Eles;
        PipelineElement piEl;
        SubPipelineDef Def = Sub.getSubPipeline();
        Pipelinedefinition pipe = Def.getSubPipeline();
        Eles = pipe.getPipelineElements();
        String Name;
        boolean found = false;
        while (Eles.hasMoreElements() && !found) {
            piEl = (PipelineElement) Eles.nextElement();
            Name = piEl.getPEName();
            if (Name.compareToIgnoreCase(name) == 0) {
                found = true;
                erg = piEl;
            }
        }
        return erg;
    }

    /**
     * Liest die Zuordnungen der Eingaenge einer Verbindungsgruppe ein
     */
    private void analyse_InputMappings(ConnectionGroup grp)
            throws IOException {
        // Reads an InputMappings section. Both lists are snapshots of the group's connections when
        // the section starts. Each input tag maps extern input number extern to intern output
        // number intern; for example, intern 1 and extern 0 map extInps[0] to intOuts[1].
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        Vector intOuts = DMCUtils.vectorOfEnum(grp.getInternOutputs());
        Vector extInps = DMCUtils.vectorOfEnum(grp.getExternInputs());
        Connection intCon, extCon;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("InputMappings") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareTo("input") == 0)) {
                    String Extern = test.getValueDefault("extern", "-1");
                    String Intern = test.getValueDefault("intern", "-1");
                    int intern = Integer.parseInt(Intern);
                    int extern = Integer.parseInt(Extern);
                    // A missing or -1 index skips the tag. continue goes straight to the loop
                    // test, which already sees this event's type and name.
                    if (intern == -1 || extern == -1) {
                        continue;
                    }// kein inputMapping angegeben
                    // An index beyond either snapshot is ignored, and the mapping is simply not
                    // added.
                    try {
                        intCon = (Connection) intOuts.get(intern);
                        extCon = (Connection) extInps.get(extern);
                        grp.addMapFromInput(extCon, intCon);
                    }
                    catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
    }


    /**
     * Liest die Zuordnungen der Ausgaenge einer Verbindungsgruppe ein
     */
    private void analyse_OutputMappings(ConnectionGroup grp)
            throws IOException {
        // Reads an OutputMappings section the same way as input mappings. Each output tag maps
        // extern output number extern to intern input number intern, using snapshots taken when
        // the section starts. Missing, -1 or out-of-range indices add no mapping.
        ParseEvent test = null;
        int Ev_Typ = 0;
        String TagTyp = "";
        Vector intInps = DMCUtils.vectorOfEnum(grp.getInternInputs());
        Vector extOuts = DMCUtils.vectorOfEnum(grp.getExternOutputs());
        Connection intCon, extCon;
        while (!((Ev_Typ == 16) && (TagTyp.compareToIgnoreCase("OutputMappings") == 0))) {
            test = (ParseEvent) readImpl();
            if (test != null) {
                Ev_Typ = test.getType();
                TagTyp = test.getName();
                if ((Ev_Typ == 64) && (TagTyp.compareTo("output") == 0)) {
                    String Extern = test.getValueDefault("extern", "-1");
                    String Intern = test.getValueDefault("intern", "-1");
                    int intern = Integer.parseInt(Intern);
                    int extern = Integer.parseInt(Extern);
                    if (intern == -1 || extern == -1) {
                        continue;
                    }// kein outputMapping angegeben
                    try {
                        intCon = (Connection) intInps.get(intern);
                        extCon = (Connection) extOuts.get(extern);
                        grp.addMapToOutput(extCon, intCon);
                    }
                    catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
    }


    /**
     * Einlesen der zu konfigurernden Parameter
     */
    Parameter readConfigPara(SubPipeline pipe, Parameter Param)
            throws IOException {
        // Skips to the next start tag and builds a parameter from its name, value and element
        // attributes, with the element looked up by name in pipe. isMod defaults to "false" here,
        // so without it the method recurses into that element as a sub-pipeline. The innermost new
        // parameter is returned, while Param is linked to this level's new one.
        ParseEvent test = null;
        Parameter neu = new XmlParameter();
        Parameter erg = neu;
        int Ev_Typ = 0;
        while (Ev_Typ != 64) {
            test = (ParseEvent) readImpl();
            Ev_Typ = test.getType();
            test.getName();
        }
        String ismod = test.getValueDefault("isMod", "false");
        String val = test.getValueDefault("value", "");
        String ele = test.getValueDefault("element", "");
        String nam = test.getValueDefault("name", "");
        PipelineElement Ele = getSubPipeline(pipe, ele);
        neu.setValue(val);
        neu.setPipelineElement(Ele);
        neu.setName(nam);
        if (ismod.compareToIgnoreCase("false") == 0) {
            SubPipeline sub = (SubPipeline) Ele;
            erg = readConfigPara(sub, neu);
        }
        Param.setParameter(neu);
        return erg;
    }


    /**
     * Erzetzt die interne verbindung durch Referenz in entsprechender externer.
     */
    private void replaceInternInp(Connection Con, int tarInd) {
        // Runs only when the connection's target is a control element. It finds that element's
        // group whose id equals the connection's target group. It then steps through the group's
        // extern inputs to position tarInd, counting from 0, and keeps the last one reached if
        // there are fewer.
        PipelineElement ele = Con.getTargetElement();
        Connection con;
        BasicConnectionGroup aimGrp;
        if (ele instanceof XmlControlElement) {//eingehende Verb.
            XmlControlElement xCrt = (XmlControlElement) ele;
            Enumeration grps = xCrt.getGroups();
            BasicConnectionGroup grp;
            int tarGrp = Con.getTargetGroup();
            aimGrp = null;
            boolean found = false;
            while (grps.hasMoreElements() && !found) {
                grp = (BasicConnectionGroup) grps.nextElement();
                if (grp.getGroupId() == tarGrp) {
                    found = true;
                    aimGrp = grp;
                }
            }
            if (aimGrp != null) {
                Enumeration cons = aimGrp.getExternInputs();
                int i = 0;
                con = null;
                for (i = 0; i <= tarInd; i++) {
                    if (cons.hasMoreElements()) {
                        con = (Connection) cons.nextElement();
                    }
                }
                try {
                    if (con != null) {
                        XmlConnection xCon = (XmlConnection) con;
                        // The extern input is replaced only if it is a temporary placeholder made
                        // by analyseConnectOfZeroGroup. A connection that is not an XmlConnection
                        // is left in place.
                        if (xCon.isTemporary()) {
                            aimGrp.replaceExternInput(tarInd, Con);
                        }
                    }
                }
                catch (ClassCastException e) {
                }
            }
        }
    }

    /**
     * Ersetzt die interne ausgehende Verbindung durch Referenz in entsprechender externer.
     */
    private void replaceInternOut(Connection Con, int sorInd) {
        // Mirror of replaceInternInp for outputs. It runs when the connection's source is a
        // control element, finds the group with the connection's source group id, and steps
        // through that group's extern outputs to position sorInd.
        PipelineElement ele = Con.getSourceElement();
        BasicConnectionGroup fromGrp;
        Connection con;
        if (ele instanceof XmlControlElement) {//ausgehende Verb.
            XmlControlElement xCrt = (XmlControlElement) ele;
            Enumeration grps = xCrt.getGroups();
            BasicConnectionGroup grp;
            int sorGrp = Con.getSourceGroup();
            fromGrp = null;
            boolean found = false;
            while (grps.hasMoreElements() && !found) {
                grp = (BasicConnectionGroup) grps.nextElement();
                if (grp.getGroupId() == sorGrp) {
                    found = true;
                    fromGrp = grp;
                }
            }
            if (fromGrp != null) {
                Enumeration cons = fromGrp.getExternOutputs();
                int i = 0;
                con = null;
                for (i = 0; i <= sorInd; i++) {
                    if (cons.hasMoreElements()) {
                        con = (Connection) cons.nextElement();
                    }
                }
                try {
                    if (con != null) {
                        XmlConnection xCon = (XmlConnection) con;
                        // Only a temporary placeholder made for an Index of -1 is replaced by the
                        // real internal outgoing connection.
                        if (xCon.isTemporary()) {
                            fromGrp.replaceExternOutput(sorInd, Con);
                        }
                    }
                }
                catch (ClassCastException e) {
                }
            }
        }
    }

}
