/*
 * Module parameter whose setters parse decimal strings into the inherited MaxNum, MinNum and typ
 * fields. Integer.parseInt throws NumberFormatException for null or non-numeric input.
 */
package planck.processcoord.basics.xml;

import java.io.Serializable;

import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.dmci.Parameter;

/**
 * Represents a module parameter.
 */
public class XmlParameter extends BasicParameter implements Serializable {

	private static final long serialVersionUID = 365300718406391521L;

	/**
	 * Contructs an empty parameter.
	 */
	public XmlParameter() {
		super();	
	}

	public XmlParameter(Parameter orig) {
		super(orig);
	}
	
	public void setmaxnum(String wert) {
		MaxNum = Integer.parseInt(wert);
	}

	public void setminnum(String wert) {
		MinNum = Integer.parseInt(wert);
	}

	public void settyp(String wert) {
		typ = Integer.parseInt(wert);
	}
}
