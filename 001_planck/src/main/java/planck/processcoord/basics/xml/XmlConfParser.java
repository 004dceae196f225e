/*
 * Reads a pipeline configuration document with the kxml pull parser and records its settings in an
 * XmlPipelineconfiguration. readConfig walks the events to the end of the document and hands each
 * start tag to Auswerten. Auswerten collects the pipeline definition's connections and, for
 * Parameters, Inputs, Outputs and SchedulerParameter, calls a sub-reader. Each sub-reader pulls
 * events itself until the matching end tag, so readConfig resumes after the section. Inputs and
 * outputs are resolved against the collected connections, either by index or by element and
 * connection name through getConnection.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;

/**
 * parse Configfiles
 */

public class XmlConfParser extends XmlParser {

	/**
	 * Connections collected from the pipeline definition; readInOuts indexes into it with the
	 * connection attribute and getConnection searches it.
	 */
	Vector Conn;

	private XmlPipelineconfiguration PC;
	
	/* Konstruktor */
	public XmlConfParser(Reader reader,XmlPipelineconfiguration conf)	throws IOException {
		super(reader);
		Conn = new Vector();
		this.PC = conf;
	}

	/* auswerten der events */
	public void Auswerten(ParseEvent tag) throws IOException {
		String ttyp;
		Pipelinedefinition PipeDef;
		Enumeration cons;
	
		PipeDef = PC.getPipelineDefinition();
		// hole folgende daten von der pipelinedesign klasse ab und stelle diesen Liste der Connections zusammen
		 cons = PipeDef.getConnections();
		
		// This runs on every start tag and appends all the definition's connections again each
		// time; readInOuts counts its indices from the first entries, which hold the first
		// enumeration's order.
		while (cons.hasMoreElements()) {
			Conn.add( cons.nextElement() );
		}
	
		ttyp = tag.getName();
		if (ttyp.compareTo("Parameters") == 0)
			readParameters();
		
		else if ((ttyp.compareTo("Inputs") == 0) || (ttyp.compareTo("Outputs") == 0))  {			
				readInOuts(ttyp); // Eigenschaften auslesen
		} else if (ttyp.compareTo("SchedulerParameter") == 0) readSchedParas();
	} // Auswerten

	
	
		/* implementierung der parameterbehandlung */
	public void readConfig() throws IOException {
		ParseEvent test = null;
		int Ev_Typ = 0;		
		// 8 = end of document, 64 = start tag
		while (Ev_Typ != 8) {
			// The event handed to Auswerten is the one read in the previous pass, so a section
			// reader called there continues from the event after that start tag.
			if (Ev_Typ == 64) Auswerten(test);
			test = readImpl();
			Ev_Typ = test.getType();
		} // while
	} // readconfig

	
	public boolean  readInOuts(String tag)  throws IOException{
		boolean result = true;
		ParseEvent test = null;
		int Ev_Typ = 0;
		String TagTyp = "";
		PC.getPipelineDefinition();
		boolean input = (tag.compareTo("Inputs")==0);
		
		int len = tag.length();
		// Singular element name: Inputs gives Input and Outputs gives Output.
		String tagNam = tag.substring(0, len -1 );
		// 16 = end tag, 64 = start tag
		while ((Ev_Typ != 16) || (TagTyp.compareToIgnoreCase(tag) != 0)) {
			test = readImpl();
			if (test != null) {
				Ev_Typ = test.getType();
				TagTyp = test.getName();
				if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase(tagNam)==0)) {
					
					String ConNu = test.getValueDefault("connection", "-1");
					String conNa= test.getValueDefault("conName", "");
					String inpName = test.getValueDefault("inpName", null);
					String outName = test.getValueDefault("outName", null);
					String Typ = test.getValueDefault("DataTyp", "-1");
					String path = test.getValueDefault("Path", "");
					// DataTyp and connection must be numeric; otherwise parseInt throws
					// NumberFormatException, which is not caught here.
					int typ = Integer.parseInt(Typ);
					int conNu = Integer.parseInt(ConNu);
					try {
						// The default index -1 means no indexed connection; an index past the end
						// throws IndexOutOfBoundsException, and the catch below skips the entry.
						Connection con = (conNu < 0) ? null : (Connection) Conn.get(conNu);
						// The indexed connection is used only if its name and data type match and,
						// where they are given, inpName matches its target input and outName its
						// source output.
						boolean test1 = (con != null) && (con.getCoName().compareTo(conNa)==0);
						boolean test2 = test1 && (typ == con.getDataType());
						boolean test3 = test2 && ((inpName==null) || (inpName.compareTo(con.getTarInpName())==0));
						boolean test4 = test3 && ((outName==null) || (outName.compareTo(con.getSorOutName())==0));
						if ((test1) && (test2) && (test3) && (test4)) {
							if (input) this.PC.addInput(path, con);
							else this.PC.addOutput(path, con);						 
						} else {
							// Otherwise the connection is looked up by element name plus inpName
							// for inputs or outName for outputs; an entry that still finds none
							// makes the method return false, but reading continues.
							String PipeNam = test.getValueDefault("element", "") ;
							String name;
							 if (input) name = inpName;
							 else name = outName;
							  con = PipeNam.equals("") ? null : getConnection( PipeNam,name,input);
							 if (con!=null) {
								 if (input) this.PC.addInput(path, con);
								 else this.PC.addOutput(path, con);
							 } // if
							 else result = false;
						}
					} catch (IndexOutOfBoundsException e) {
						
					}// try
				}  // if
				} // if									
			} // while
		return result;
		} // readInOuts
	
	
		
		/**
		 * Returns the first connection whose target element and input name (for inputs), or source
		 * element and output name (for outputs), equal the arguments; returns null when none
		 * matches or either argument is null.
		 */
		public Connection getConnection(String eleName,String conName,boolean input) {
			Connection result = null;
			boolean found = false;
			if ((conName !=null) &&(eleName != null)) {
				for (int i=0; (i < Conn.size()) && (!found); i++) {
				  // every link of the chain that starts with the listed connection
				  for (Connection con = (Connection) Conn.get(i); con != null; con = con.getFurtherConnection()) {
					String confPipeEle = null;
					String confConName = null;
					if (input) {
						PipelineElement zw = con.getTargetElement();
						if (zw != null) confPipeEle = zw.getPEName();
						confConName = con.getTarInpName();
					} // if
					else {
						PipelineElement zw = con.getSourceElement();
						if (zw != null) confPipeEle = zw.getPEName();
						confConName = con.getSorOutName();
					}
					// The found flag keeps the first match; later links in the chain are still
					// visited but not taken.
					if ((!found) && (eleName.equals(confPipeEle)) &&(conName.equals(confConName))) {
						result = con;
						found = true;
					} // if
				  }// for
				}// for					
				}// if
			return result;
			}

		
		
	/* einlesen der parameter in konfigurationsfile */
	public void readParameters() throws IOException {
		ParseEvent test = null;
		int Ev_Typ = 0;
		String TagTyp = "";
		Pipelinedefinition def = PC.getPipelineDefinition();
	
		while ((Ev_Typ != 16) || (TagTyp.compareToIgnoreCase("Parameters") != 0)) {
			test = readImpl();
			if (test != null) {
				Ev_Typ = test.getType();
				TagTyp = test.getName();			
				if ((Ev_Typ == 64) && (TagTyp.compareToIgnoreCase("ConfParameter") == 0)) {
					
					// einlesen des parameternamens
					String Name = test.getValueDefault("name", null); 
					String Ele = test.getValueDefault("element", null);
					String Val = test.getValueDefault("value", null);
					// ist es ein modulparameter				
					test.getValueDefault("isMod", "true");
					// The configured value is held in a new parameter bound to the named pipeline
					// element.
					Parameter Pa = new  XmlParameter();
					Pa.setName(Name);
					// pipeelement holen
					PipelineElement pe = DMCUtils.getPipelineElement1(def, Ele);
					Pa.setPipelineElement(pe);					
					Pa.setValue(Val);
					// parameterobjekt instanzieren
					Parameter PAR = DMCUtils.getParameter1(pe,Name);
					// If the element defines a parameter with this name, the configured one is
					// paired with it; otherwise it is stored as an additional parameter.
					if (PAR != null) {
						// parameter hinzufügen
						 this.PC.addParameter(Pa, PAR);
					}
					else
						 this.PC.addAdditionalParameter(Pa);
				} // if
			} // if
	
		} // while
		} // readParameters

		
	/* einlesen der scheduler-parameter in konfigurationsfile */
	public void readSchedParas() throws IOException {
		ParseEvent test = null;
		int Ev_Typ = 0;
		String TagTyp = "";
		Pipelinedefinition def = PC.getPipelineDefinition();
		
		while ((Ev_Typ != 16) || (TagTyp.compareToIgnoreCase("SchedulerParameter") != 0)) {
			test = readImpl();
			if (test != null) {
				Ev_Typ = test.getType();
				TagTyp = test.getName();
				if ((Ev_Typ == 64)  && (TagTyp.compareToIgnoreCase("module") == 0)) {
					String modName = test.getValueDefault("ModuleName", null);
					 Vector schedParas;
					 PipelineModule mod = (PipelineModule) DMCUtils.getPipelineModule(def, modName);		
					// Four scheduler values are built in the fixed order CPUnum, CPUtime, MemSize,
					// NodeNum, with defaults 1, 100, 1000 and 1; new Integer throws
					// NumberFormatException on a non-numeric attribute.
					schedParas = new Vector();
					String CpuN = test.getValueDefault("CPUnum", "1");
					String CpuT = test.getValueDefault("CPUtime", "100");
					String MemS = test.getValueDefault("MemSize", "1000");
					String NodN = test.getValueDefault("NodeNum", "1");
					
					Integer cpuN = new Integer(CpuN);
					Integer cpuT = new Integer(CpuT);					
					Integer memS = new Integer(MemS);
					Integer nodN = new Integer(NodN);
					schedParas.add(cpuN);
					schedParas.add(cpuT);
					schedParas.add(memS);
					schedParas.add(nodN);
					PC.addSchedParas(mod, schedParas) ;					
				} 									
			} // if
		} // while
		} // readSchedParas
}  // XmlConfParser
