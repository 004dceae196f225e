package planck.processcoord.sampleAlgorithms.salsaTools;

import java.io.Serializable;

import planck.processcoord.ParamReader;
import planck.processcoord.sampleAlgorithms.Salsa;

/*--------------------------------------------------------------------------*/
/** This is the class for all the parameters used by the salsa algorithm. */
public class Params implements Serializable, Cloneable
{
    /**
     * The arrays pName, pMin, pMax and funcParas are indexed 0..dim-1 and must hold at least dim
     * entries wherever dim is used as a loop bound.
     */
    private static final long serialVersionUID = -613291962579709143L;

	/**
	 * Leaves every array null until readParams, or a caller, allocates them.
	 */
	public Params()
	{
		;
	}

	public Params(int dim)
	{
		this.dim = dim;
		pName = new String[dim];
		pMin = new double[dim];
		pMax = new double[dim];
		funcParas = new double[dim];

	}

	/* *********************************************************************** */
	/* *********************************************************************** */
	/* ***********************    VARIABLEN       **************************** */

	double xMin = 0.0;
	/**
	 * Default unit interval [0,1]; readParams narrows it to [2^-l, 1-2^-l] when pointsOnEdge is
	 * true.
	 */
	double xMax = 1.0;

	// the counter
	public int counter;
	public int dim;              // dimension of problem
	int nSampleMax; // maximum number of function evaluations
	String samplingPointsFile;  // path to input file with sampling points
	String samplingResultsFile; // where the function values are stored
	public double epsilon;       // scaling parameter sigma = epsilon*h
	int lMax;           // max. level of sparse grids
	public double alpha;         // exponent of l_1-sum
	double beta;          // exponent of l_infinity
	int N;              // number of random samples for quality of ranking
						// measure
	int cutCrit;        // criterion for cutting methods
	boolean localMeasure; // criterion for importance measure
	boolean pointsOnEdge; // allow to set parPoints at the edge of the parSpace.
	int cutIntervalLevel; // what is the depth of the memory for cutting edge parameters.
	double normalize; // normalized function in Salsa (sum is 1).
	double realEvidence; // normalize the sum to this value.
	boolean sampleLog; // is box spanned in the log or lin space?
	public int maxCount; // what is the maximum number of probes for a parameterPoint?

	// state File name
	String stateFile;

	String[] pName;  // names of parameters
	/**
	 * When sampleLog is true these hold log10 of the configured bounds, not the bounds themselves.
	 */
	public double[] pMin;   // lower edges of parameter space (transformed quantities)
	public double[] pMax;   // upper edges of parameter space (transformed quantities)

	public double[] funcParas; // parameter needed for function evaluation


	/**
	 * Only pMax[i] moves; pMin[i] is kept. Example with pMin 0 and pMax 1: a value of 0.7 gives
	 * pMax 0.56, and a value of 0.3 gives pMax 0.44.
	 */
	public void setParaBounds(stored_stuff pkt, int i)
	{
		int dim = pkt.pValue.length;
		// only the bounds of the i-th parameter are changed.

		// calc bounds....
		double average = 0.5*(pMin[i] + pMax[i]);

		// A value exactly at the midpoint takes the second branch.
		if (pkt.pValue[i] > average)
		{
			// changing pMax[i] to smaller val
			pMax[i] = pMin[i] + 0.8*(pkt.pValue[i] - pMin[i]);
		}
		else
		{
			// changing pMax[i] to smaller val, closer to the point
			pMax[i] = pkt.pValue[i] + 0.2*(pMax[i] - pkt.pValue[i]);
		}

	}

	/**
	 * Recentres each box on the point, with the distance to the nearer edge as half-width.
	 * Example: [0,1] and a value of 0.3 give [0,0.6].
	 */
	public void setParasSymmetric(stored_stuff pkt)
	{
		for (int i=0; i<dim; i++)
		{
			double daHigh = ( pMax[i] - pkt.pValue[i] );
			double daLow  = ( pkt.pValue[i] - pMin[i] );
			double diff = Math.min(daHigh, daLow);
			pMin[i] = pkt.pValue[i] - diff;
			pMax[i] = pkt.pValue[i] + diff;
		}
	}


	/**
	 * sparseGrid1 must be non-null with a non-empty ranking, because getMinVal reads element 0.
	 * Without sparseGrid2 this gives the same result as the one-argument form.
	 */
	public void setParasSymmetric(stored_stuff pkt, Salsa sparseGrid1, Salsa sparseGrid2)
	{
		// get point with minimal chi value of current ranking
		stored_stuff minPkt1 = sparseGrid1.ranking.getMinVal();
		stored_stuff minPkt2 = null;
		if (sparseGrid2 != null) minPkt2 = sparseGrid2.ranking.getMinVal();

		System.out.println();
		System.out.println("deltavalues: ");

		for (int i=0; i<dim; i++)
		{
			// Both distances are taken from the bounds before this dimension is overwritten below.
			double daHigh = ( pMax[i] - pkt.pValue[i] );
			double daLow  = ( pkt.pValue[i] - pMin[i] );
			double diff = daLow;
			if (sparseGrid2 != null)
			{
				// find out, at which distance we can expect to find min of "real"
				// function at the same time searching for extrema of approximation
				double analyticDiff= 3.0*Math.abs(minPkt1.pValue[i] - minPkt2.pValue[i]) +
									 0.2*(pMax[i] - pMin[i]);
				// Example: minima at 0.40 and 0.45 in [0,1] give 0.15 + 0.2 = 0.35. For a point at
				// 0.5 the new box is [0.15,0.85], because the nearer-edge limit is 0.5.
				diff = analyticDiff;
				System.out.print(analyticDiff + " ");
			}
			double diffLastRefinLevel = Math.min(daHigh, daLow);
			diff = Math.min(diff, diffLastRefinLevel);
			pMin[i] = pkt.pValue[i] - diff;
			pMax[i] = pkt.pValue[i] + diff;
		}
		System.out.println();
	}

	// read in parameter file
	public boolean readParams(String fileName)
	{
		// Returns false on any exception. Fields assigned before the failure keep their new
		// values, so a false result can leave a partly updated object.
		System.out.println("reading in parameter file...");
		try
		{
			ParamReader pParam = new ParamReader(fileName);
			pParam.open();

			counter           = pParam.readInt("counter");
			// dim must be read before the arrays below are sized from it.
			dim               = pParam.readInt("nDim");
			nSampleMax        = pParam.readInt("nSampleMax");
			samplingPointsFile = pParam.readString("samplingPointsFile");
			samplingResultsFile= pParam.readString("samplingResultsFile");
			epsilon           = pParam.readDouble("epsilon");
			lMax              = pParam.readInt("lMax");
			alpha             = pParam.readDouble("alpha");
			beta              = pParam.readDouble("beta");
			N                 = pParam.readInt("N");
			cutCrit           = pParam.readInt("cutCrit");
			localMeasure      = pParam.readBoolean("localMeasure");
			pointsOnEdge      = pParam.readBoolean("pointsOnEdge");
			// cutIntervalLevel is read only here. Otherwise it keeps its earlier value. Example:
			// level 3 gives xMin 0.125 and xMax 0.875.
			if (pointsOnEdge)
			{
				System.out.println("this is readParams - pointsOnEdge is true");
				cutIntervalLevel  = pParam.readInt("cutIntervalLevel");
				int l = cutIntervalLevel;
				double h = Math.pow(2.0,-l);
            	xMin = 0.0 + h;
        		xMax = 1.0 - h;
			}
			else if (!pointsOnEdge)
			{
				xMin = 0.0;
        		xMax = 1.0;
			}
			normalize         = pParam.readDouble("normalize");
			realEvidence	  = pParam.readDouble("realEvidence");
			sampleLog = pParam.readBoolean("sampleLog");

			stateFile = pParam.readString("stateFile");

			// These arrays are replaced with new ones of the file's dim. funcParas and maxCount
			// are not touched here.
			pName     = new String[dim];
			pMin      = new double[dim];
			pMax      = new double[dim];

			for(int d=0; d<dim; d++)
			{
				String key = "pname_" + d;
				pName[d]         = pParam.readString(key);

				if (!sampleLog)
				{
					// lin values are assigned to pMin[d] and pMax[d].
					key = "pRangeMin_" + d;
					pMin[d]          = pParam.readDouble(key);
					key = "pRangeMax_" + d;
					pMax[d]          = pParam.readDouble(key);
				}

				// Math.log makes a bound of 0 become -Infinity and a negative bound become NaN.
				// Example: a bound of 1e-9 is stored as -9.
				if (sampleLog)
				{
					// log10 values of the given bounds are assigned.
					key="pRangeMin_" + d;
					double pMinOrig = pParam.readDouble(key);
					pMin[d]=log10(pMinOrig);
					key="pRangeMax_" + d;
					double pMaxOrig = pParam.readDouble(key);
					pMax[d]=log10(pMaxOrig);
				}

			}


			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public double log10(double x)
	{
		// Change of base. The result can differ from an exact power of ten in the last bit, e.g.
		// about 3 for 1000.
		double y = Math.log(x) / Math.log(10.0);
		return y;
	}

	public int getNSampleMax()
	{
		return nSampleMax;
	}

	public void setNSampleMax(int sampleMax)
	{
		nSampleMax = sampleMax;
	}

	/**
	 * Object.clone copies fields shallowly, so a clone would share its arrays with this object.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Copies element by element into this object's existing arrays, so both objects' arrays need
	 * at least other.dim entries. xMin and xMax are not copied.
	 */
	public void copyVals(Params other)
	{
		counter		 = other.counter;
		dim          = other.dim;
		nSampleMax = other.nSampleMax;
		samplingPointsFile = other.samplingPointsFile;
		samplingResultsFile= other.samplingResultsFile;
		epsilon		 = other.epsilon;
		lMax         = other.lMax;
		alpha		 = other.alpha;
		beta		 = other.beta;
		N            = other.N;
		cutCrit		 = other.cutCrit;
		localMeasure = other.localMeasure;
		pointsOnEdge = other.pointsOnEdge;
		cutIntervalLevel = other.cutIntervalLevel;
		normalize	 = other.normalize;
		realEvidence = other.realEvidence;
		sampleLog = other.sampleLog;
		maxCount     = other.maxCount;
		stateFile = other.stateFile;

		for (int i=0; i<dim; i++)
		{
			pMin[i] = other.pMin[i];
			pMax[i] = other.pMax[i];
			funcParas[i] = other.funcParas[i];
			pName[i] = other.pName[i];
		}
	}


	/* *********************************************************************** */

}
/* end of class
 *--------------------------------------------------------------------------*/
