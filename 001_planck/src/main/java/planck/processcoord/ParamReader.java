package planck.processcoord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 
 * Diese Klasse dient zum einlesen von Parameter aus dateien.
 * 
 */
public class ParamReader {
	private BufferedReader param_reader;

	private String param_filename;

	private Hashtable params;

	/**
	 * Konstruktor, der zwar nichts im Namen uebertraegt, dafuer aber spaeter
	 * die Methode open mit Dateinamen zu benutzen ist
	 * 
	 *  
	 */
	public ParamReader() {
		params = new Hashtable();
		param_filename = null;
		param_reader = null;
	}

	/**
	 * Konstruktor, der den Dateinamen uebernimmt
	 * 
	 * @param filename
	 *            der Name der Quelldatei
	 *  
	 */
	public ParamReader(String filename) {
		param_filename = filename;
		params = new Hashtable();
		param_reader = null;
	}

	/**
	 * Ueber diese Methode geht's los und die Datei wird geparsed; nur Zeilen
	 * der Form name=wert werden uebernommen
	 *  
	 */
	private void readFile() {
		String param_str;
		String[] param_dat;
		try {
			while ((param_str = param_reader.readLine()) != null) {
				// Only lines with exactly one "=" count: "a = 1" stores "a" as "1", while "a=b=c"
				// and "a=" (split drops the trailing empty field) are skipped. A repeated name
				// keeps the last value.
				param_dat = param_str.split("=");
				if (param_dat.length == 2) {
					params.put(param_dat[0].trim(), param_dat[1].trim());
				}
			}
		} catch (IOException e) {
			// A read error stops parsing, but the parameters read so far stay in the table.
			System.err.println("File " + param_filename
					+ " could not be read!");
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Prueft ob die Datei existiert
	 * 
	 * @return der Existenzstatus
	 *  
	 */
	public boolean fileExists() {
		// Needs a file name from the constructor or open(String); the no-arg constructor leaves it
		// null.
		File file = new File(param_filename);
		return file.exists();
	}

	/**
	 * Prueft ob die Datei existiert
	 * 
	 * @param filename
	 *            der Name der Datei
	 * @return der Existenzstatus
	 *  
	 */
	public boolean fileExists(String filename) {
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * Um an die Parameter zu kommen
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @return der Wert oder null, falls der Parameter fehlt
	 */
	public Double readDouble(String param_name) {
		// A value that is not a number throws NumberFormatException instead of returning null.
		return params.containsKey(param_name) ? new Double(
				(String) params.get(param_name)) : null;
	}

	/**
	 * Um an die Parameter zu kommen
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @return der Wert oder null, falls der Parameter fehlt
	 */
	public Float readFloat(String param_name) {
		return params.containsKey(param_name) ? new Float(
				(String) params.get(param_name)) : null;
	}

	/**
	 * Um an die Parameter zu kommen
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @return der Wert oder null, falls der Parameter fehlt
	 */
	public Integer readInt(String param_name) {
		return params.containsKey(param_name) ? new Integer(
				(String) params.get(param_name)) : null;
	}

	/**
	 * Um an die Parameter zu kommen
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @return der Wert oder null, falls der Parameter fehlt
	 */
	public Boolean readBoolean(String param_name) {
		// Any value other than "true", in any case, gives false, not null.
		return params.containsKey(param_name) ? new Boolean(
				(String) params.get(param_name)) : null;
	}

	/**
	 * Um an die Parameter zu kommen
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @return der Wert oder null, falls der Parameter fehlt
	 */
	public String readString(String param_name) {
		return params.containsKey(param_name) ? (String) params.get(param_name)
				: null;
	}

	/**
	 * 
	 * Oeffnet die Datei und parst sie mittels der privaten Methode readFile().
	 *  
	 */
	public void open() {
		try {
			// If the file is missing, only a message is printed and the table keeps its previous
			// contents.
			param_reader = new BufferedReader(new FileReader(param_filename));
			readFile();
		} catch (FileNotFoundException e) {
			System.err.println("File " + param_filename + " not found!");
			e.printStackTrace();
		}
	}

	/**
	 * Oeffnet die Datei und parst sie mittels der privaten Methode readFile().
	 * 
	 * @param filename
	 *            der Name der Quelldatei
	 *  
	 */
	public void open(String filename) {
		if (param_reader != null) {
			try {
				param_reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		param_filename = filename;
		try {
			param_reader = new BufferedReader(new FileReader(param_filename));
			readFile();
		} catch (FileNotFoundException e) {
			System.err.println("File " + param_filename + " not found!");
			e.printStackTrace();
		}
	}

	/**
	 * Schliesst die Datei und leert die Hashtable mit den Parametern
	 *  
	 */
	public void close() {
		// The table is cleared first, so it is emptied even if closing the reader fails.
		params.clear();
		try {
			param_reader.close();
		} catch (IOException e) {
			System.out.println("the file " + param_filename
					+ " cannot be closed!");
			e.printStackTrace();
		}
	}

	/**
	 * Der Dateideskriptor wird geschlossen und die Hashtable freigegeben
	 * 
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() {
		close();
	}

}
