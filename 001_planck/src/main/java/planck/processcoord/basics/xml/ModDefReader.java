/*
 * Fills a ModuleDefXML from XML pull events that come from either a module-definition parser or a
 * pipe parser, chosen by the constructor. teste pulls events through readImpl until the end tag
 * named module, and Auswerten sends start tags to anal_start and end tags to anal_end. Flags set
 * by the intro, paralist, input and output tags decide which handler reads the tags nested inside
 * them, and anal_end clears them. Parameters, connections and platforms are appended to the module
 * in document order.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;

import org.kxml.parser.ParseEvent;

import planck.processcoord.basics.DMCUtils;

public class ModDefReader {

	/**
	 * Parameter most recently created by anal_attrib; add_Poss appends choices to it, so a choice
	 * tag must follow its parameter.
	 */
	private XmlParameter aktPar;
	
	private boolean input = false;
	
	private boolean intro = false;
	
	private boolean listPoss = false;
	
	/**
	 * Selects the parser that readImpl pulls from; only the matching parser field is set.
	 */
	private boolean ModDefParser = true;
	
	private ModuleDefXML modu;
	
	private XmlModuleDefParser Mparser;
	
	private String nam = null;
	
	private boolean output = false;
	
	private boolean Paras = false;
	
	/**
	 * While true, start tags inside the parameter section are taken as choices of the current
	 * parameter rather than as new parameters.
	 */
	private boolean parseList = false;
	
	private XmlPipeParser Pparser;
	
	private int uninou = 0;
	
	public ModDefReader(XmlModuleDefParser pa,ModuleDefXML module) {
		this.modu = module;
		Mparser = pa;
		ModDefParser = true;		
	} // ModDefReader
	
	public ModDefReader(XmlPipeParser pa,ModuleDefXML module) {
		this.modu = module;
		this.Pparser = pa;
		ModDefParser = false;	
	} // ModDefReader
	
	/**
	 * Marks that a choice was read, so the next end tag, which is the choice's own, does not end
	 * the list.
	 */
	public void add_Poss(String poss) {
		aktPar.addChoice(poss);
		listPoss = true;
	} // add_Poss

	/* auswerten der einzelnen attribute */
	public void anal_attrib(ParseEvent tag) {
		// Outside a paralist, tags are ignored; inside, each one creates a parameter that is
		// appended to the module before its attributes are read.
		if (Paras) {
			boolean isInput = false;
			XmlParameter par = new XmlParameter();
			aktPar = par;
			modu.addPara(par);
		
			nam = tag.getName();
		
			// A param tag is named by its Name attribute (empty if absent); for any other tag, the
			// tag's own name is the parameter name.
			if (nam.compareToIgnoreCase("param") == 0) {
				nam = tag.getValueDefault("Name", "");
			}
			par.setName(nam);
			String value = tag.getValueDefault("type", null);

			// Type 5 makes this a list parameter whose following start tags become its choices.
			if ((value != null) && (value.compareToIgnoreCase("5") == 0)) parseList = true;

			par.settyp(value);

			value = tag.getValueDefault("default", null);
			par.setDefault(value);

			value = tag.getValueDefault("group", "0");
			par.setgroup(value);

			value = tag.getValueDefault("XORGroup", "0");
			par.setXORGroup(Integer.parseInt(value));

			value = tag.getValueDefault("XORCas", "0");
			par.setXORCase(Integer.parseInt(value));

			value = tag.getValueDefault("Index", null);
			par.setIndex(value);

			value = tag.getValueDefault("input", "false");
			if (value.compareToIgnoreCase("true") == 0)
				isInput = true;
			else
				isInput = false;
			par.setIsInput(isInput);

			value = tag.getValueDefault("Description", null);
			par.setDescription(value);

			value = tag.getValueDefault("MinVal", null);
			par.setMinVal(value);

			value = tag.getValueDefault("MaxVal", null);
			par.setMaxVal(value);

			value = tag.getValueDefault("MinNum", "1");
			par.setminnum(value);

			value = tag.getValueDefault("MaxNum", "1");
			par.setmaxnum(value);
		} // if
	}// anal_attrib
		

	/* endeelement */
	public void anal_end(ParseEvent tag) {
		String Name = tag.getName();
	
		if (Name.compareTo("paralist") == 0)
			Paras = false;
		if (Name.compareToIgnoreCase("input") == 0)
			input = false;
		if (Name.compareToIgnoreCase("output") == 0)
			output = false;

		// Ends list mode at an end tag that is not directly preceded by a choice. Example: param
		// (type 5), a, /a, b, /b, /param: /a and /b each follow a choice and keep the list open,
		// while /param follows /b and clears parseList.
		if ((parseList) && (!listPoss))
			parseList = false;

		// The input and output flags are already cleared above for their own closing tags, so only
		// end tags nested inside a section lower the counter.
		if ((input) || (output)) {
			uninou--;
		} else {
			if (Name.compareToIgnoreCase("intro") == 0)
				intro = false;
			else if (Name.compareToIgnoreCase("platform") == 0) {
			} // if
		} // else
		listPoss = false;
	}

public void anal_inout(ParseEvent tag) {
	// The connection is appended before its attributes are read; anal_start calls this only inside
	// an input or output section.
	XmlModuleConect Connect = new XmlModuleConect();
	if (input) modu.addInput(Connect);
	else
		if (output)
			modu.addOutput(Connect);
	
	String value = tag.getName();
	if (value.compareToIgnoreCase("connect") == 0) {
		value = tag.getValueDefault("Name",null);			
	} // if
	Connect.setConnectName(value);
	
	value = tag.getValueDefault("Index",null);
	Connect.setIndex(value);		

	value = tag.getValueDefault("DataType",null);
	if (value != null)
		Connect.setDataType( Integer.parseInt(value) );

	value = tag.getValueDefault("DataTypeName",null);
	// Without DataTypeName, the name is derived from the numeric DataType; the name is then
	// converted back to a number, so it decides the final data type.
	if (value == null) value = DMCUtils.getDatatype(Connect.getDataType());
	Connect.setDatatype(value);

	int datenInt = DMCUtils.getParaTypInt(value);
	Connect.setDataType(datenInt);
	
	value = tag.getValueDefault("Group","0");
	Connect.setGroup(Integer.parseInt(value));
	
	value = tag.getValueDefault("XORGroup","0");
	Connect.setXORGroup(Integer.parseInt(value));		
	
	value = tag.getValueDefault("XORCase","0");
	Connect.setXORCase(Integer.parseInt(value));
	
	value = tag.getValueDefault("MinNum",null);
	// MinNum and MaxNum have no default: when either attribute is absent, parseInt receives null
	// and throws NumberFormatException.
	Connect.setMinNum(Integer.parseInt(value));
	
	value = tag.getValueDefault("MaxNum",null);
	Connect.setMaxNum(Integer.parseInt(value));			
	value = tag.getValueDefault("Description", null);
	Connect.setDescription(value);
} // anal_inout




/* introteil auswerten */
	public void anal_intro(ParseEvent tag) {

		String Name = tag.getName();
		
		if (Name.compareToIgnoreCase("modulename") == 0) {
			modu.setname(tag.getValueDefault("name", null));
		 	} else if (Name.compareToIgnoreCase("author") == 0) {
			modu.setAuthor(tag.getValueDefault("name", null));
			} else if (Name.compareToIgnoreCase("description") == 0) {
				modu.setDescription(tag.getValueDefault("text", null));
			} else if (Name.compareToIgnoreCase("documentation") == 0) {
				modu.setDocumentation(tag.getValueDefault("URL", null));
			} else if (Name.compareToIgnoreCase("version") == 0) {
				String text = tag.getValueDefault("minor", null);
				// new Integer throws NumberFormatException if minor or major is missing or not a
				// number.
				Integer boxed = new Integer(text);
				modu.setMinor(boxed);
				text = tag.getValueDefault("major", null);
				boxed = new Integer(text);
				modu.setMajor(boxed);
			} else if (Name.compareToIgnoreCase("state") == 0) {
				modu.setstate(tag.getValueDefault("devstate", null));
			} else if (Name.compareToIgnoreCase("language") == 0) {
				modu.setProgLanguage(tag.getValueDefault("name", null));
			} else if (Name.compareToIgnoreCase("ram") == 0) {
			String text = tag.getValueDefault("size", null);
			// The ram, swap and compiler tags change modu.pl, the platform created by the most
			// recent platform tag, so a platform tag must precede them.
			modu.pl.setRamSize(text);
		} else
			if (Name.compareToIgnoreCase("swap") == 0) {
				String text = tag.getValueDefault("size", null);
				modu.pl.setSWAP(text);
			} else
				if (Name.compareToIgnoreCase("compiler") == 0) {
					planck.processcoord.basics.Compiler compiler = new planck.processcoord.basics.Compiler();
					String text = tag.getValueDefault("name", null);
					compiler.setName(text);
					text = tag.getValueDefault("version", null);
					compiler.setVersion(text);
					text = tag.getValueDefault("options", null);
					compiler.setOptions(text);
					text = tag.getValueDefault("libraries", null);
					compiler.setLibraries(text);

					modu.pl.addCompiler(compiler);

				} else if (Name.compareToIgnoreCase("platform") == 0) {
					anal_platform(tag);
				}

	} // anal_intro

	/* platform auswerten */
	public void anal_platform(ParseEvent tag) {
		String Name = tag.getValueDefault("type", null);
		this.modu.newPlaform(Name);
		String cpu = tag.getValueDefault("cpu", null);
		String clock = tag.getValueDefault("clock", null);
		String zahl = tag.getValueDefault("number", null);
		String osname = tag.getValueDefault("osname", null);
		String osvers = tag.getValueDefault("osvers", null);
		zahl = tag.getValueDefault("number",null);
		String RAM = tag.getValueDefault("RAM", null);
		String SWAP = tag.getValueDefault("SWAP", null);
		String TIME = tag.getValueDefault("TIME", null);

		modu.pl.setCPU(cpu);
		modu.pl.setCPUclock(clock);
		modu.pl.setCPUnum(zahl);
		modu.pl.setOS(osname);
		modu.pl.setOSvers(osvers);
		modu.pl.setRamSize(RAM);
		modu.pl.setSWAP(SWAP);
		modu.pl.setmaxtime(TIME);
	}

/* anfangassuming auswerten */
public void anal_start(ParseEvent tag) {
	String ttyp = tag.getName();
	// Children are dispatched using the flags as they stood before this tag; a section tag sets
	// its flag only afterwards, so it is not handled as its own child.
	if (intro)anal_intro(tag);
	else if (Paras) {
		if (!parseList) anal_attrib(tag);
		else add_Poss(ttyp);
	} else if ((input) || (output))	{
		this.anal_inout(tag);
		uninou++;
	}	// else if 		

		
	if (ttyp.compareToIgnoreCase("intro") == 0) {

		// StreamingPipe on the intro tag sets the module's streaming flag; any value other than
		// true, ignoring case, clears it.
		String test =  tag.getValueDefault("StreamingPipe", "false");
		if (test.compareToIgnoreCase("true") == 0)  modu.setStreaming(true) ;
		else modu.setStreaming(false);
		intro = true;
	} // if

		if (ttyp.compareToIgnoreCase("paralist") == 0)
			Paras = true;
		if (ttyp.compareToIgnoreCase("input") == 0)
			input = true;
		if (ttyp.compareToIgnoreCase("output") == 0)
			output = true;
	}

	/***************************************************************************
	 * ermöglicht flexibles auswerten der einzelnen Events
	 */
	public void Auswerten(ParseEvent tag) {
		int TagTyp = tag.getType();
		
		switch (TagTyp) {

			case 64: // start tag
				anal_start(tag);
				break;

			case 16: // end tag
				anal_end(tag);
				break;
		} // switch
	} // auswerten

	

	/* einleseprozess */
	public void teste() throws IOException {
		ParseEvent test = null;
		int Ev_Typ = 0;
		String TagTyp = "";

		// read until the closing "module" tag
		while ((Ev_Typ != 16) || (TagTyp.compareToIgnoreCase("module") != 0)) {
			// Null events are skipped without changing the loop state; the loop ends only after an
			// end tag named module, in any case, has been handled.
			test = readImpl();	// lese_event
			if (test != null) {
				TagTyp = test.getName();
				Auswerten(test);
				Ev_Typ = test.getType();				
			}
		}
	}

	private ParseEvent readImpl() throws IOException {
		ParseEvent event = null;
		if (ModDefParser) {
			event = Mparser.readImpli();
		}
		else event = Pparser.readImpli();
			return event;
		}
}
