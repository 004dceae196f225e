package planck.processcoord.sampleAlgorithms.salsaTools;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/*--------------------------------------------------------------------------*/
/** Vector of stored_stuff points ranked at each step by a measure of interest.
*/
	public class Ranking implements Serializable
{
	private static final long serialVersionUID = 7421280729425658409L;
	
	/**
	 * Raw Vector. Every element must be a stored_stuff, because all readers cast without checking.
	 */
	public Vector points = new Vector();   // vector of stored_stuff points


	/* *********************************************************************** */



	/* *********************************************************************** */
	/* *************************   METHODEN    ***************************** */
	/* *********************************************************************** */
	/* this method will return the number of points in the vector
	 * which are ranked the best (numOfBestRanking)
	 * This means the points with the largest measure are ranked highest in
	 * the vector (points) and the points with similar measures are located
	 * right next to them.
	 * So the method numOfBestRanking will start at the end of the Vector
	 * which corresponds to the highest ranking and will go backwards till
	 * the measure value is significantly smaller than the starting value
	 * which is named "refRanking" in this implementation of the method.
	 *
	 * This method will consider all points in the ranking for the comparison
	 *
	 * sortPoints(): this method sorts the points in the ranking. So some
	 * Vector points will be reordered in the end.
	 */
	public int sortPoints()
	{
		// sort points by measure value:  smallest first, highest last

		BitComparator comp = new BitComparator();
		// Ascending by measure, so the best point ends up last. Collections.sort is stable, so
		// points with equal measures keep their previous order.
		Collections.sort(this.points, comp);

		// return number of points which are taken for the best points in the ranking.
		// that means return how many points have the same measure as the best one...
		return this.numOfBestRanking();
	}

	/**
	 * Throws NoSuchElementException on an empty ranking and returns at least 1. Counting stops at
	 * the first point outside 0.1% of the last measure. Example: a reference of -10 accepts -9.995
	 * but stops at -9.98. A reference of 0 accepts only exact zeros.
	 */
	public int numOfBestRanking()
	{
		// count the number of points which are ranked the best, i.e. with
		// similar measure value.

		int erg = 1;

		stored_stuff refPoint = (stored_stuff)points.lastElement();
		boolean stillBest = true;

		double refRanking = refPoint.measure;
		double curRanking;

		for (int i=(points.size()-2); i >=0 && stillBest; i--)
		{
			stored_stuff curPoint = (stored_stuff)points.get(i);
			curRanking = curPoint.measure;

			// check if this point is 'the same' as the reference point
			if (evalFunc.isEqual(refRanking, curRanking, 0.001))
			{
				erg++;
			}
			else
			{
				stillBest = false;
			}

		}
		return erg;
	}

	// empty the ranking.
	public void clear()
	{
		points.clear();
	}

	/**
	 * Throws on an empty ranking. Because the comparison is strict, the earliest of several equal
	 * values wins.
	 */
	public stored_stuff getMaxAbs()
	{
		stored_stuff erg = (stored_stuff)points.get(0);
		double maxVal = Math.abs(erg.functionValue);
		for (int i=1; i<points.size(); i++)
		{
			stored_stuff pkt = (stored_stuff)points.get(i);
			double abs = Math.abs(pkt.functionValue);
			if (maxVal < abs)
			{
				maxVal = abs;
				erg = pkt;
			}
		}
		return erg;
	}


	/**
	 * Throws on an empty ranking. On ties the lowest index wins.
	 */
	public stored_stuff getMinVal()
	{
		stored_stuff erg = (stored_stuff)points.get(0);
		double minVal = erg.functionValue;
		for (int i=1; i<points.size(); i++)
		{
			stored_stuff pkt = (stored_stuff)points.get(i);
			double val = pkt.functionValue;
			if (minVal > val)
			{
				minVal = val;
				erg = pkt;
			}
		}
		return erg;
	}

	public void calculateCurvatureMeasure(stored_stuff point, Params params)
	{
		// calculating curvature using all kidds...

		Vector kids = point.getKidds();
		// Acts only when exactly 2*dim kids exist; otherwise no measure changes.
		if (kids.size() != (2*params.dim))
		{
			return;
		}

		double val = 2*params.dim*point.functionValue;

		for (int i=0; i<kids.size(); i++)
		{
			stored_stuff kid = (stored_stuff)kids.get(i);

			val -= kid.functionValue;
		}

		val = Math.abs(val);
		// Example with dim 2, a point value of 1 and four kids at 0.5: |4 - 2| = 2, and at gen 3
		// this gives 16. The value goes to the kids, not the point.
		val *= Math.pow(2.0, point.gen);

		// set the measure value of each neighbor to the same value...
		for (int i=0; i<kids.size(); i++)
		{
			stored_stuff kid = (stored_stuff)kids.get(i);
			kid.measure = val;
		}

	}

	// the normal ranking measure combining level, generation and rank
	// only for testing the algorithm..
	public double calculateMeasureFerenczi(stored_stuff kid, Params params)
	{
		// Berechne Wert des ζ(i + 1) ≤ |q(i + 1)| ≤ ζ(i) ≤ · · · ≤ |q(1)| Rankings

		int le = kid.level();

		int gr = kid.gen;

		// ra starts at 1 and counts every point whose value is less than or equal to the kid's,
		// including the kid itself if it is in the ranking.
		int ra = 1 ;
		int num = points.size();

		for (int i=0; i<num; i++)
		{
			stored_stuff point = (stored_stuff)points.get(i);
			// chi^2 value bigger, fitness smaller (schlechter)...
			if (point.functionValue <= kid.functionValue)
			{
				// point is better than our kid (smaller chi^2)
				// so we increase it´s ranking...
				ra++;
			}
		}

		double alpha = params.alpha;

		// Always 0 or negative. Example: alpha 0.5, level plus generation 4 and rank 9 give -(2*3)
		// = -6. Each call scans all points, so the total cost is quadratic.
		double erg = -( Math.pow( (double)(le+gr), alpha)
						* Math.pow( (double)(ra), (1.0-alpha)) );

		return erg;
	}

	/**
	 * Calculates the final measure used for sorting - allowing different
	 * ways how to get to the final value
	 * @param table
	 * @param kid
	 * @param params
	 */
	public double calculateMeasure(Hashtable table,
									stored_stuff kid,
									Params params)
	{
		return calculateMeasureFerenczi(kid, params);
	}

	public void calculateAllMeasures(Params params)
	{
		int num = points.size();
		// min ends as the most negative measure.
		double min = 0.0;
		for (int i=0; i<num; i++)
		{
			stored_stuff point = (stored_stuff)points.get(i);
			double measure = calculateMeasureFerenczi(point, params);
			point.measure = measure;
			
			if ( (i == 0) || (measure < min) )
			{
				min = measure;
			}
		}

		// demote points whose generation plus maximal level is too high
		for (int i=0; i<num; i++)
		{
			stored_stuff point = (stored_stuff)points.get(i);
			if ((point.gen + point.maxL()) >= 25)
			{
				// Measures are never positive, so min*10 lies further from zero than min. Example: -6
				// becomes -60.
				point.measure = (min * 10.0);
			}
		}
	}

	// orders points by their measure value, used by Collections.sort
	public class BitComparator implements Comparator
	{
		/**
		 * Elements are cast to stored_bit, so every entry must be of that type. A NaN measure
		 * compares as equal to every value.
		 */
		public int compare(Object o1, Object o2)
		{
			stored_bit ob1, ob2;
			ob1 = (stored_bit)o1;
			ob2 = (stored_bit)o2;
			int erg;
			if (ob1.measure < ob2.measure)
			{
				erg = -1;
			}
			else if (ob1.measure > ob2.measure)
			{
				erg = 1;
			}
			else // equal
			{
				erg = 0;
			}

			return erg;
		}

	}


	void throwOutClones(index_set kid)
	{
	}
	

	/*
	 * this method will print the whole ranking
	 */
	public void print()
	{
		System.out.println("print entire ranking: " + points.size());
		for(int i=0; i< points.size(); i++)
		{
			stored_stuff pkt = (stored_stuff)points.get(i);

			System.out.print( pkt.measure + " " );
			// Prints ten measures per line.
			if((i+1)%10 == 0)
			{
				System.out.println();
			}
		}
		System.out.println();

		System.out.println("print ranking finished");
	}


	public void incGenOfTop()
	{
	}
	public void incGenOfBack()
	{
		// After sortPoints this is the highest measure. Throws on an empty ranking.
		stored_stuff last =     (stored_stuff)points.lastElement();
		last.gen++;

	}


	// throwOutDoubleMamas
	// for each of the last nSampleMax points of the ranking, removes all points
	// behind it that are equal to it.
	// returns the number of removed points.
	public int throwOutDoubleMamas(Params params)
	{
		int countThrownOutMamas = 0;

		System.out.println("this is throwOutDoubleMamas...");

		stored_stuff point1 = null;
		stored_stuff point2 = null;

		int count = 0;

		int num = points.size();
		// Visits at most the last nSampleMax indices, from the end backwards. Removals happen only
		// after i, so the lower indices still to be visited do not shift.
		for(int i = num-1; i >= (num-params.nSampleMax); i--)
		{
			point1 = (stored_stuff)points.get(i);

			int j = i+1;
			while (j < points.size())
			{
				point2 = (stored_stuff)points.get(j);

				boolean throwOut = point1.equals(point2);
				if (throwOut)
				{
					countThrownOutMamas += 1;

					points.remove(j);
					// j is not advanced, because remove shifts the next element into slot j.
					continue;
				}
				if (!throwOut)
				{
					// they seem to be too different, keep both...
					// look at next j
					j = j+1;
				}
			}

			count += 1;
			// Stops at index 0 when nSampleMax exceeds the ranking size.
			if (i == 0)
			{
				break;
			}

		}

		return countThrownOutMamas;
	}

	void addMamas(Hashtable table, // To add the mamas
				  stored_stuff kid, // The kid which is to be divided
				  Params params,
				  double maxAbsRanking,
				  Vector addedMamas)
	{
	}



	void updateRankingWithMamas(Hashtable table, // To add the mamas
								Params params,
								double maxAbsRanking)
	{
	}

}
/* end of class
 *--------------------------------------------------------------------------*/
