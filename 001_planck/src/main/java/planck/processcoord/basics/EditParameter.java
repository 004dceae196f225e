package planck.processcoord.basics;

import planck.processcoord.basics.dmci.Parameter;

/**
 * One editable parameter of a pipeline element, holding range, type and XOR group data next to its
 * value.
 */
public class EditParameter {
	private ABasicPipelineElement par; // Zeiger auf den Modulparameter

	private String defName; // Ursprünglicher Name aus der Modeldef (mit Index)

	private String Name; // Berechneter Name ohne Index (letztendlich als PROC)

	private String Default; // Standardsetzung aus der Modeldef

	private String value; // Wert des Parameters

	private String help; // Zusätzliche Hilfe für den Benutzer

	private String MinVal; // Minimaler Wert

	private String MaxVal; // Maximaler Wert

	private int type; // Typ (Integer oder Double)

	private int group; // Zur Gruppierung fester und optionaler Werte

	private int xorId; // Zahl der "OR"-Gruppe

	private int xorNum; // Zahl der Parameter in der "OR"-Gruppe

	private boolean fixed; // Parameter, muss gesetzt werden

	private boolean connect; // Wert wird aus der Connection bezogen

	private ABasicConnect connection; // Zeigt die Connection, aus der sich der
									   // Wert speist

	private boolean need; // Parameter ist notwendig

	private int index; // Der interne Index im Pipelinemodul für den Parameter

	private Parameter param; // Parameter der Classe Parameter

	private EditParameter taPa; // Korrespondierender EditParemeter vom anderen
								 // Modul

	private Parameter dmciPa; // Der zum EditParam gehörende DMCI-Parameter

	public EditParameter(ABasicPipelineElement eM) {
		par = eM;
		// The index starts at 1; setName and setValue pass it to calcIntVal.
		index = 1;
		connect = false;
		need = true;
		connection = null;
	}

	/**
	 * Both bounds are inclusive. A null or unparseable bound is ignored and acts as unlimited.
	 * With MinVal "0" and MaxVal "10", 10 passes and 10.5 fails.
	 */
	public boolean checkRange(double wert) {
		boolean erg = true;
		if (MinVal != null) {
			try {
				double test = Double.parseDouble(MinVal);
				if (test > wert)
					erg = false;
			} catch (Exception ee) {
			}
		}
		if (MaxVal != null) {
			try {
				double test = Double.parseDouble(MaxVal);
				if (test < wert)
					erg = false;
			} catch (Exception ee) {
			}
		}
		return erg;
	}

	/**
	 * A value that is null or not a number passes, because any parse failure leaves the result
	 * true.
	 */
	public boolean checkRange() {
		boolean erg = true;
		try {
			double wert = Double.parseDouble(value);
			erg = checkRange(wert);
		} catch (Exception ee) {
		}

		return erg;
	}

	/**
	 * Type 1 must parse as a double and type 2 as an int. Any other type accepts every string.
	 */
	public boolean checkType(String wert) {
		boolean erg = true;
		if (type == 1) {
			try {
				Double.parseDouble(wert);
			} catch (NumberFormatException ee) {
				erg = false;
			}
		} else if (type == 2) {
			try {
				Integer.parseInt(wert);
			} catch (NumberFormatException ee) {
				erg = false;
			}
		}
		return erg;
	}

	public boolean getConnect() {
		return connect;
	}

	public ABasicConnect getConnection() {
		return connection;
	}

	public String getDefault() {
		return Default;
	}

	public String getDefName() {
		return defName;
	}

	public Parameter getDmciPa() {
		return dmciPa;
	}

	public boolean getFixed() {
		return fixed;
	}

	public int getGroup() {
		return group;
	}

	public String gethelp() {
		return help;
	}

	public int getIndex() {
		return index;
	}

	public String getMaxVal() {
		return MaxVal;
	}

	public String getMinVal() {
		return MinVal;
	}

	public ABasicPipelineElement getMod() {
		return par;
	}

	public String getName() {
		return Name;
	}

	public boolean getNeed() {
		return need;
	}

	public Parameter getParam() {
		return param;
	}

	/**
	 * A missing bound prints as infinity, so MinVal "0" without MaxVal gives "[0,infty  ]".
	 */
	public String getrange() {
		String erg = "[";
		if (MinVal != null)
			erg += MinVal;
		else
			erg += "-infty  ";
		erg += ",";
		if (MaxVal != null)
			erg += MaxVal;
		else
			erg += "infty  ";
		erg += "]";
		return erg;

	}

	public EditParameter getTaPa() {
		return taPa;
	}

	public int gettyp() {
		return type;
	}

	/**
	 * When connected to a direct source element, that element's data replaces the stored value.
	 * Otherwise the stored value is returned.
	 */
	public String getValue() {
		String erg = value;
		if (connect) {
			if (connection != null) {
				ABasicPipelineElement sor = connection.getSource();
				if (sor.isDirect()) {
					erg = sor.getData();
				}
			}
		}
		return erg;
	}

	public int getXorId() {
		return xorId;
	}

	public int getXorNum() {
		return xorNum;
	}

	/**
	 * setConnect, setConnection and setFixed also apply the change to taPa, so paired parameters
	 * of two modules stay in step.
	 */
	public void setConnect(boolean b) {
		connect = b;
		if (taPa != null)
			taPa.setConnect(b);
	}

	public void setConnection(ABasicConnect con) {
		connection = con;
		if (taPa != null) {
			taPa.setConnection(con);
		}
	}

	public void setDefault(String s) {

		Default = s;
	}

	/**
	 * param must be set before this is called.
	 */
	public void setDefName() {
		defName = param.getName();
	}

	public void setDmciPa(Parameter pa) {
		dmciPa = pa;
	}

	public void setFixed(boolean wert) {
		fixed = wert;
		if (taPa != null)
			taPa.setFixed(wert);
	}

	public void setGroup(int wert) {
		group = wert;
	}

	public void sethelp(String wert) {
		help = wert;
	}

	public void setIndex(int wert) {
		index = wert;
	}

	public void setMaxVal(String wert) {
		MaxVal = wert;
	}

	public void setMinVal(String wert) {
		MinVal = wert;
	}

	public void setMod(ABasicPipelineElement mod) {
		par = mod;
	}

	/**
	 * Needs param and defName set first. Without an index the definition name is used as is. A
	 * module's name gets the index computed by calcIntVal, and for non-modules Name is left
	 * unchanged.
	 */
	public void setName() {
		String argum = param.getIndex();
		if (argum == null || argum.compareToIgnoreCase("") == 0)
			Name = defName;
		else {
			if (par.isModule()) {
				ABasicPipelineElement parM = par;
				String zus = parM.calcIntVal(argum, index);
				insertIndex(defName, zus);
			}
		}
	}

	public void setName(String s) {
		Name = s;
	}

	public void setNeed(boolean wert) {
		need = wert;
	}

	public void setParam(Parameter wert) {
		param = wert;
	}

	public void setTaPa(EditParameter pa) {
		taPa = pa;
	}

	public void settyp(int wert) {
		type = wert;
	}

	/**
	 * Only modules derive the value from Default and the index. For other elements the value stays
	 * as it was.
	 */
	public void setValue() {
		if (par.isModule()) {
			ABasicPipelineElement parM = par;
			value = parM.calcIntVal(Default, index);
		}
	}

	public void setValue(String wert) {
		value = wert;
	}

	public void setXorId(int wert) {
		xorId = wert;
	}

	public void setXorNum(int wert) {
		xorNum = wert;
	}

	// Ersetzt den zweistelligen Platzhalter ab "{" durch den berechneten Index
	private void insertIndex(String nam, String ind) {
		int anf = nam.indexOf("{");
		Name = nam.substring(0, anf) + ind + nam.substring(anf + 2);

	}

}
