package planck.processcoord.sampleAlgorithms;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.basics.EditParameter;
import planck.processcoord.sampleAlgorithms.salsaTools.Interpolator;
import planck.processcoord.sampleAlgorithms.salsaTools.Params;
import planck.processcoord.sampleAlgorithms.salsaTools.Ranking;
import planck.processcoord.sampleAlgorithms.salsaTools.index_set;
import planck.processcoord.sampleAlgorithms.salsaTools.storeKids;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * One adaptive sparse grid (SALSA) over the box params.pMin..pMax. The first call asks for the
 * centre of the box (bigMama). Each later call refines the point the ranking puts last (a low
 * value at a coarse level): its kids one generation deeper on both sides in every dimension. After
 * params.maxCount points the grid is exhausted and nextIteration returns null. The sampled points
 * are kept in ranking and, keyed by their index_set, in table, where their hierarchical surpluses
 * give the grid's interpolant.
 *
 * @see MultiSalsa
 */
public class Salsa extends ASampleAlgorithm implements Serializable {

	private static final long serialVersionUID = 3108245174452365829L;

	/**
	 * The file readSalsa() reads, in the working directory.
	 */
	public static final String DEFAULT_FILE = "Salsa.dat";

	public Params params;

	public Ranking ranking = new Ranking();

	public stored_stuff bigMama;

	// all sampled points by their index_set
	Hashtable table = new Hashtable();

	// the points handed out by the last nextIteration, waiting for their results
	Vector pending = new Vector();

	// the global counter at which this grid started, and the number of points handed out since
	int counterOffset;
	int issued;

	public Salsa(int num) {
		super(num);
		params = new Params(num);
		params.alpha = 0.5;
		params.maxCount = 100;
	}

	/**
	 * Takes the parameter box from the element's out parameters.
	 */
	public void init() {
		super.init();
		for (int j = 0; j < params.dim; j++) {
			params.pMin[j] = mins[j];
			params.pMax[j] = maxs[j];
		}
	}

	public Vector getParameters() {
		Vector erg = new Vector();
		erg.add(editParameter("alpha", 1, "0.5", "Controle parameter for the minimization"));
		erg.add(editParameter("maxCount", 2, "100", "maximal number of parametersets to be sampled"));
		return erg;
	}

	private EditParameter editParameter(String name, int typ, String value, String help) {
		EditParameter erg = new EditParameter(element);
		erg.settyp(typ);
		erg.setValue(value);
		erg.setDefault(value);
		erg.sethelp(help);
		erg.setName(name);
		return erg;
	}

	/**
	 * Reads alpha and maxCount from the element; without them the defaults stay.
	 */
	public void setAlgoParameters() {
		if (element == null)
			return;
		EditParameter par = element.getEdParameter("alpha");
		if (par != null)
			params.alpha = Double.parseDouble(par.getValue());
		par = element.getEdParameter("maxCount");
		if (par != null)
			params.maxCount = Integer.parseInt(par.getValue());
	}

	public void setCounterOffset(int counter) {
		counterOffset = counter;
	}

	/**
	 * Progress is kept in the grid; the counter argument is not used. Each point is stamped with
	 * counterOffset plus its number in this grid.
	 */
	public double[][] nextIteration(int counter) {
		pending.clear();
		if (bigMama == null) {
			bigMama = new stored_stuff(params.dim);
			for (int j = 0; j < params.dim; j++) {
				bigMama.l[j] = 1;
				bigMama.i[j] = 1;
			}
			pending.add(bigMama);
		} else if (issued < params.maxCount) {
			// A point whose kids are all sampled already gives none; it then sits one generation
			// deeper and the ranking is asked again.
			storeKids kids = new storeKids();
			try {
				for (int k = 0; k < ranking.points.size() && kids.numberOfKids() == 0; k++) {
					ranking.calculateAllMeasures(params);
					ranking.sortPoints();
					ranking.incGenOfBack();
					kids.addKids((stored_stuff) ranking.points.lastElement(), table, params);
				}
			} catch (CloneNotSupportedException e) {
				return null;
			}
			while (kids.numberOfKids() > 0)
				pending.add(kids.giveKid());
		}
		if (pending.isEmpty())
			return null;

		double[][] erg = new double[params.dim][pending.size()];
		for (int k = 0; k < pending.size(); k++) {
			stored_stuff pkt = (stored_stuff) pending.get(k);
			params.counter = counterOffset + issued;
			issued++;
			index_set.fillValues_fromLI(pkt, params);
			for (int j = 0; j < params.dim; j++)
				erg[j][k] = pkt.pValue[j];
		}
		return erg;
	}

	/**
	 * vals[k] belongs to point k of the last nextIteration. The surpluses of all points are then
	 * computed again from bigMama down, so the interpolant meets every sampled value.
	 */
	public void setSampleResults(double[] vals) {
		for (int k = 0; k < pending.size(); k++) {
			stored_stuff pkt = (stored_stuff) pending.get(k);
			pkt.functionValue = vals[k];
			table.put(new index_set(pkt.xBin), pkt);
			ranking.points.add(pkt);
		}
		pending.clear();
		for (int k = 0; k < ranking.points.size(); k++)
			((stored_stuff) ranking.points.get(k)).updated = false;
		Interpolator.updateKids(table, params);
	}

	/**
	 * The grid's interpolant at a point of the parameter space.
	 */
	public double interpolate(double[] pValue) {
		return Interpolator.interpolate(table, pValue, params);
	}

	/**
	 * Turns the sampled likelihoods into -2 ln L (loglike and functionValue) and keeps the
	 * likelihood in funcBackUp. The surpluses stay, so interpolate still gives the likelihood.
	 */
	public void convLikeToLoglike() {
		for (int k = 0; k < ranking.points.size(); k++) {
			stored_stuff pkt = (stored_stuff) ranking.points.get(k);
			pkt.funcBackUp = pkt.functionValue;
			pkt.loglike = -2.0 * Math.log(pkt.functionValue);
			pkt.functionValue = pkt.loglike;
		}
	}

	public double sumFunkValues() {
		double erg = 0.0;
		for (int k = 0; k < ranking.points.size(); k++)
			erg += ((stored_stuff) ranking.points.get(k)).functionValue;
		return erg;
	}

	/**
	 * Reads a grid written with ObjectOutputStream. Errors are printed and give null.
	 */
	public static Salsa readSalsa(String fileName) {
		Salsa erg = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(fileName);
			ObjectInputStream in = new ObjectInputStream(fin);
			erg = (Salsa) in.readObject();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		return erg;
	}

	public static Salsa readSalsa() {
		return readSalsa(DEFAULT_FILE);
	}
}
