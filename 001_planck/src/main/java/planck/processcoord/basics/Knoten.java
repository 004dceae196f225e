/*
 * Node of an expression tree that is evaluated with doubles. Zahl picks the node kind: 0 returns
 * the stored value, 1 applies a unary operator code to wert1, and 2 combines wert1 and wert2 with
 * a binary code. Code 18 turns a node into an array: setopera creates its element Vector,
 * setArryVal fills it by 1-based index, and evaluating the node uses wert1's result as the index
 * of the element to evaluate. Callers must set opera, Zahl and the children before calling eval.
 */
package planck.processcoord.basics;

import java.util.Vector;

public class Knoten {

	private int opera;

	private double value;

	private Knoten wert1;

	private Knoten wert2;

	private Vector array;

	private int Zahl;

	private String ausdruck;

	public Knoten(String wert) {
		ausdruck = wert;
		wert1 = null;
		wert2 = null;
	}

	// Zahl gibt die Anzahl der Operanden an (0: Wert, 1: unär, 2: binär)
	public double eval(int d) {
		double erg = 0;
		// A Zahl other than 0, 1 or 2, or an opera code with no case, leaves the result at 0.
		if (Zahl == 0)
			erg = value;
		else if (Zahl == 1) {
			switch (opera) {
			case 5:
				// Code 5 means negation for unary nodes but power for binary ones, and Zahl
				// decides which.
				erg = -wert1.eval(d + 1);
				break;
			case 8:
				erg = Math.sin(wert1.eval(d + 1));
				break;
			case 9:
				erg = Math.cos(wert1.eval(d + 1));
				break;
			case 10:
				erg = Math.tan(wert1.eval(d + 1));
				break;
			case 11:
				erg = Math.asin(wert1.eval(d + 1));
				break;
			case 12:
				erg = Math.acos(wert1.eval(d + 1));
				break;
			case 13:
				erg = Math.atan(wert1.eval(d + 1));
				break;
			case 14:
				erg = Math.exp(wert1.eval(d + 1));
				break;
			case 15:
				erg = Math.log(wert1.eval(d + 1));
				break;
			case 16:
				// Base-10 log built from natural logs, for example log 100 / log 10 = 2.
				erg = Math.log(wert1.eval(d + 1)) / Math.log(10);
				break;
			case 17:
				erg = Math.sqrt(wert1.eval(d + 1));
				break;
			case 18:
				erg = evalArray(wert1.eval(d + 1), d);
				break;

			}

		} else if (Zahl == 2) {
			switch (opera) {
			case 1:
				erg = wert1.eval(d + 1) + wert2.eval(d + 1);
				break;
			case 2:
				erg = wert1.eval(d + 1) - wert2.eval(d + 1);

				break;

			case 3:
				erg = wert1.eval(d + 1) * wert2.eval(d + 1);

				break;

			case 4:
				erg = wert1.eval(d + 1) / wert2.eval(d + 1);

				break;
			case 5:
				erg = Math.pow(wert1.eval(d + 1), wert2.eval(d + 1));

				break;

			}
		}
		return erg;
	}

	public String getausdruck() {
		return ausdruck;
	}

	public int getopera() {
		return opera;
	}

	public double getvalue() {
		return value;
	}

	public Knoten getwert1() {
		return wert1;
	}

	public Knoten getwert2() {
		return wert2;
	}

	public int getZahl() {
		return Zahl;
	}

	// Setzt ein Feldelement (1-basierter Index), fehlende Elemente werden mit 0 aufgefüllt
	public void setArryVal(int index, Knoten wert) {
		if (opera == 18) {
			// Pads with zero-valued constant nodes up to index-1 and then appends wert. For
			// example, with size 2 and index 5 the loop adds positions 3 and 4, and wert lands at
			// 5.
			if (array.size() < index) {
				for (int i = array.size(); i < index - 1; i++) {
					Knoten neu = new Knoten(" ");
					neu.setopera(6);
					neu.setZahl(0);
					neu.setvalue(0);
					array.add(neu);
				}
				array.add(wert);
			} else {

				// The index already exists, so the element at index-1 is replaced in place.
				array.remove(index - 1);
				array.add(index - 1, wert);
			}

		}
	}

	public void setArryVal(int index, double wert) {
		if (opera == 18) {
			if (array.size() < index) {
				Knoten neu = null;
				// Pads up to and including index, then gives the last new node the value. For
				// example, with size 1 and index 3, two nodes are added and the third gets wert.
				for (int i = array.size(); i < index; i++) {
					neu = new Knoten(" ");
					neu.setopera(6);
					neu.setZahl(0);
					neu.setvalue(0);
					array.add(neu);
				}
				neu.setvalue(wert);
			}

			else {

				Knoten alt = (Knoten) array.get(index - 1);
				// An existing constant node (opera 6) is updated in place, while any other node is
				// swapped for a new constant.
				if (alt.getopera() == 6) {
					alt.setvalue(wert);
				} else {
					array.remove(index - 1);
					Knoten neu = new Knoten(" ");
					neu.setopera(6);
					neu.setZahl(0);
					neu.setvalue(wert);
					array.add(index - 1, neu);
				}
			}

		}
	}

	public void setopera(int wert) {
		opera = wert;
		if (wert == 18 && array == null)
			array = new Vector();
	}

	public void setvalue(double wert) {
		value = wert;
	}

	public void setwert1(Knoten wert) {
		wert1 = wert;
	}

	public void setwert2(Knoten wert) {
		wert2 = wert;
	}

	public void setZahl(int wert) {
		Zahl = wert;
	}

	/**
	 * A new array node over the same elements, with an index of its own.
	 */
	public Knoten newArrayRef() {
		Knoten erg = new Knoten(ausdruck);
		erg.opera = opera;
		erg.Zahl = Zahl;
		// The element Vector is shared rather than copied, so element changes show through both
		// nodes. wert1 stays null, so the caller sets the new node's index expression.
		erg.array = array;
		return erg;
	}

	private double evalArray(double wert, int d) {
		double erg = 0;
		// The double index is truncated, so 2.9 selects element 2.
		int ind = (int) (wert);
		try {
			// An index outside 1..size makes Vector.get throw ArrayIndexOutOfBoundsException,
			// which is caught so the result stays 0.
			Knoten res = (Knoten) array.get(ind - 1);
			erg = res.eval(d + 1);
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {
		}
		return erg;
	}
}
