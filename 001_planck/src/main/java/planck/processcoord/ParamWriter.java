package planck.processcoord;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * 
 * Diese Klasse dient nur zur Ausgabe von Daten
 * 
 */
public class ParamWriter {
	private PrintWriter param_writer;

	private String param_filename;

	private String delimiter;

	/**
	 * Konstruktor, der die Zieldatei neu anlegt
	 * 
	 * @param filename
	 *            der Name der Zieldatei
	 *  
	 */
	public ParamWriter(String filename) {
		// Overwrites an existing file, because append is false.
		this(filename, false);
	}

	/**
	 * Konstruktor, der die Zieldatei oeffnet bzw. neu anlegt
	 * 
	 * @param filename
	 *            der Name der Zieldatei
	 * @param append
	 *            anhaengen oder ueberschreiben
	 *  
	 */
	public ParamWriter(String filename, boolean append) {
		delimiter = new String(" = ");
		param_filename = filename;
		try {
			// If the file cannot be created, only a message is printed and writing needs a later
			// successful open.
			param_writer = new PrintWriter(new FileOutputStream(param_filename,
					append));
		} catch (FileNotFoundException e) {
			System.out.println("File " + param_filename
					+ " can not be created!");
			e.printStackTrace();
		}
	}

	/**
	 * Konstruktor, der die Zieldatei oeffnet bzw. neu anlegt
	 * 
	 * @param filename
	 *            der Name der Zieldatei
	 * @param append
	 *            anhaengen oder ueberschreiben
	 * @param delimiter
	 *            der Trenner zwischen Name und Wert
	 *  
	 */
	public ParamWriter(String filename, boolean append, String delimiter) {
		this.delimiter = new String(delimiter);
		param_filename = filename;
		try {
			param_writer = new PrintWriter(new FileOutputStream(param_filename,
					append));
		} catch (FileNotFoundException e) {
			System.out.println("File " + param_filename
					+ " can not be created!");
			e.printStackTrace();
		}
	}

	/**
	 * Schreibt einen Parameter als Zeile aus Name, Trenner und Wert
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @param param_val
	 *            der Wert des Parameters
	 */
	public void write(String param_name, double param_val) {
		// The PrintWriter has no autoflush, so lines are only sure to reach the file after close.
		param_writer.println(param_name + delimiter + param_val);
	}

	/**
	 * Schreibt einen Parameter als Zeile aus Name, Trenner und Wert
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @param param_val
	 *            der Wert des Parameters
	 */
	public void write(String param_name, float param_val) {
		param_writer.println(param_name + delimiter + param_val);
	}

	/**
	 * Schreibt einen Parameter als Zeile aus Name, Trenner und Wert
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @param param_val
	 *            der Wert des Parameters
	 */
	public void write(String param_name, int param_val) {
		param_writer.println(param_name + delimiter + param_val);
	}

	/**
	 * Schreibt einen Parameter als Zeile aus Name, Trenner und Wert
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @param param_val
	 *            der Wert des Parameters
	 */
	public void write(String param_name, boolean param_val) {
		param_writer.println(param_name + delimiter + param_val);
	}

	/**
	 * Schreibt einen Parameter als Zeile aus Name, Trenner und Wert
	 * 
	 * @param param_name
	 *            der Name des Parameters
	 * @param param_val
	 *            der Wert des Parameters
	 */
	public void write(String param_name, String param_val) {
		param_writer.println(param_name + delimiter + param_val);
	}

	/**
	 * 
	 * Oeffnet die Datei zum Anhaengen oder Ueberschreiben
	 * 
	 * @param append
	 *            anhaengen oder ueberschreiben
	 *  
	 */
	public void open(boolean append) {
		try {
			// Replaces the current writer and keeps the file name from the constructor.
			if (param_writer != null) {
				param_writer.close();
			}
			param_writer = new PrintWriter(new FileOutputStream(param_filename,
					append));
		} catch (FileNotFoundException e) {
			System.out.println("File " + param_filename + " not found!");
			e.printStackTrace();
		}
	}

	/**
	 * Oeffnet die Datei zum Anhaengen oder Ueberschreiben
	 * 
	 * @param filename
	 *            der Name der Zieldatei
	 * @param append
	 *            anhaengen oder ueberschreiben
	 *  
	 */
	public void open(String filename, boolean append) {
		if (param_writer != null) {
			param_writer.close();
		}
		param_filename = filename;
		try {
			param_writer = new PrintWriter(new FileOutputStream(param_filename,
					append));
		} catch (FileNotFoundException e) {
			System.out.println("File " + param_filename + " not found!");
			e.printStackTrace();
		}
	}

	/**
	 * Schreibt den Puffer aus und schliesst die Datei
	 *  
	 */
	public void close() {
		param_writer.flush();
		param_writer.close();
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() {
		// Closing at collection also flushes any buffered lines.
		close();
	}

}
