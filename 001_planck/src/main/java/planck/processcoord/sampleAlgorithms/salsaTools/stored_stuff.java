package planck.processcoord.sampleAlgorithms.salsaTools;

import java.util.Vector;

/**
 * One point of a SALSA sparse grid. Per dimension it holds the level l and index i of its hat
 * function (x = i*2^-l), the coordinate in the unit cube (xValue) and in parameter space (pValue).
 * It keeps the sampled value, the hierarchical surplus (residual) and the links to the point it
 * was refined from (mamas) and to its own refinements (kidds).
 */
public class stored_stuff extends stored_bit {

	private static final long serialVersionUID = -2306431780386213557L;

	public int[] l;
	public int[] i;
	public int[] lCut;
	public int[] iCut;
	public double[] h;
	public double[] xValue;
	public double[] pValue;
	public double functionValue;
	public double residual;
	public double funcBackUp;
	public double loglike;
	public int gen;
	public int index;
	public boolean updated;
	public boolean usedForIterp;
	public Vector kidds = new Vector();
	Vector mamas = new Vector();

	public stored_stuff(int dim) {
		super(dim);
		l = new int[dim];
		i = new int[dim];
		lCut = new int[dim];
		iCut = new int[dim];
		h = new double[dim];
		xValue = new double[dim];
		pValue = new double[dim];
	}

	public Vector getKidds() {
		return kidds;
	}

	public void addKidd(stored_stuff kid) {
		kidds.add(kid);
	}

	public void addMama(stored_stuff mama) {
		mamas.add(mama);
	}

	/**
	 * True if x lies inside the open support of this point's hat function, |x_j - xValue_j| < 2^-l_j
	 * in every dimension.
	 */
	public boolean supportContains(double[] x) {
		for (int j = 0; j < l.length; j++) {
			if (Math.abs(x[j] - xValue[j]) >= Math.pow(2.0, -l[j]))
				return false;
		}
		return true;
	}

	/**
	 * The sparse-grid level, the sum of the levels of all dimensions.
	 */
	public int level() {
		int erg = 0;
		for (int j = 0; j < l.length; j++)
			erg += l[j];
		return erg;
	}

	public int maxL() {
		int erg = 0;
		for (int j = 0; j < l.length; j++)
			erg = Math.max(erg, l[j]);
		return erg;
	}

	/**
	 * Sets the flag on this point and on all points refined from it.
	 */
	public void setInterpFlag(boolean flag) {
		usedForIterp = flag;
		for (int k = 0; k < kidds.size(); k++)
			((stored_stuff) kidds.get(k)).setInterpFlag(flag);
	}

	public double distanceTo(double[] x) {
		double erg = 0.0;
		for (int j = 0; j < xValue.length; j++)
			erg += (xValue[j] - x[j]) * (xValue[j] - x[j]);
		return Math.sqrt(erg);
	}

	/**
	 * A deep copy of all values. The copy is not linked to mamas or kidds and is not yet updated.
	 */
	public Object clone() throws CloneNotSupportedException {
		stored_stuff erg = new stored_stuff(xBin.length);
		copyTo(erg);
		erg.l = l.clone();
		erg.i = i.clone();
		erg.lCut = lCut.clone();
		erg.iCut = iCut.clone();
		erg.h = h.clone();
		erg.xValue = xValue.clone();
		erg.pValue = pValue.clone();
		erg.functionValue = functionValue;
		erg.residual = residual;
		erg.funcBackUp = funcBackUp;
		erg.loglike = loglike;
		erg.gen = gen;
		erg.index = index;
		return erg;
	}

	/**
	 * Two points are equal when they sit on the same grid position (same xBin), as index_set.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof stored_stuff) && java.util.Arrays.equals(xBin, ((stored_stuff) obj).xBin);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(xBin);
	}

	/**
	 * The parameter values followed by the function value, separated by blanks.
	 */
	public String toString() {
		StringBuffer erg = new StringBuffer();
		for (int j = 0; j < pValue.length; j++)
			erg.append(pValue[j]).append(" ");
		return erg.append(functionValue).toString();
	}
}
