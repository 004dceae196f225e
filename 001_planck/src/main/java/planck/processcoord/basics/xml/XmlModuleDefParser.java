/*
 * Extends the kXML XmlParser to pull out the doctype name and the description text of a module
 * definition. It also hands itself to ModDefReader for the full parse. getDocType and getHelpText
 * read events from the same stream, so a later call starts where the earlier one stopped. setmodu
 * must be called before teste, because teste passes modu on to ModDefReader.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.io.Reader;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

/**
 * Use the ModDefReader to parse the definition part of a module
 * 
 */
public class XmlModuleDefParser extends XmlParser {

	private ModuleDefXML modu;

	public XmlModuleDefParser(Reader reader) throws IOException {
		super (reader);
	}

	/**
	 * ermittelt den Doctype des Modules
	 * @return String mit dem Namen des Doctype
	 */
	public String getDocType() {
		String Doctype;
		String erg = "";
		int quot;
		int quot1;
		int sepd, sepu;
		ParseEvent test = null;
		int Ev_Typ = 1;

		// The loop goes on only while the last event is one of the three listed types, so any
		// other event ends it; on an IOException the result is "".
		while (Ev_Typ == 1 || Ev_Typ == 256
				|| Ev_Typ == 32) {
			try {
				test = readImpl();
			} catch (IOException e) {  erg = ""; break; }
			if (test != null) {
				Ev_Typ = test.getType();
				if (Ev_Typ == 2) {
					Doctype = test.getText();
					// Double quotes are preferred; single quotes are used only when the text has
					// no double quote.
					String q = Doctype.lastIndexOf("\"") >= 0 ? "\"" : "'";
					quot = Doctype.lastIndexOf(q);
					quot1 = Doctype.lastIndexOf(q,quot-1);
					sepd = Doctype.lastIndexOf("\\");
					sepu = Doctype.lastIndexOf("/");
					// A colon counts as a separator only when there is no slash or backslash; for
					// "x/pipemod.dtd" the slash wins and the result is "pipemod.dtd".
					if (sepd == -1 && sepu == -1) sepu = Doctype.lastIndexOf(":");
					int sepa = this.max(quot1,sepd,sepu);
					if (sepa >= 0) erg = Doctype.substring(sepa+1,quot);
					else erg = "";

				}
			}
		}
		return erg;
	}

	public String getHelpText() {
		boolean gefunden = false;
		String erg = null;
		String Tag;
		ParseEvent test = null;
		int Ev_Typ = 1;

		// Stops at the first description element or at the event type listed here, and returns ""
		// when no text attribute was found.
		while (Ev_Typ != 8 && !gefunden) {
			try {
				test = readImpl();
			} catch (IOException e) {  erg = ""; break; }
			if (test != null) {
				Ev_Typ = test.getType();
				if (Ev_Typ == 64) {
					Tag = test.getName();
					if (Tag.compareToIgnoreCase("description") == 0) {
						gefunden = true;
						erg = test.getValueDefault("text",null);
					}
				}
			}
		}
		if (erg == null) erg = "";
		return erg;
	}

	/**
	 * When values are equal, the later argument wins; used to pick the rightmost of the opening
	 * quote and the separators.
	 */
	public int max(int n1, int n2, int n3) {
		int erg;
		if (n1 > n2) { 
			if (n1 > n3) 
				erg = n1; 
			else 
				erg = n3;
		}
		else {
			if (n2 > n3) 
				erg = n2;
			else
				erg = n3;
		}
		return erg;
	}
		
	/**
	 * Public wrapper around readImpl that lets ModDefReader pull events from this parser.
	 */
	public ParseEvent readImpli() throws IOException {	
		return this.readImpl();
	}

	public void setmodu(ModuleDefXML wert) {
			modu = wert;
	}
	
	public void teste() throws IOException {
		ModDefReader temp = new ModDefReader(this,modu);
		temp.teste();
	}

}
