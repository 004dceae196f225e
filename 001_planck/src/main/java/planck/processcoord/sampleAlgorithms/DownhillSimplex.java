/*
 * Minimizes a function of numParas parameters with a downhill simplex search that is driven from
 * outside. Each nextIteration call hands back one point as a numParas-by-1 array, and the caller
 * must evaluate it and pass the value to setSampleResults before the next call. The inner Simplex
 * keeps numParas+1 vertices with their function values, sorted ascending so that index 0 is the
 * best and index numParas the worst. Once every vertex has a value, the worst vertex is reflected,
 * and depending on the result the step is expanded, contracted, accepted, or the whole simplex is
 * shrunk toward the best vertex. Sampling stops with null when the normalized simplex size falls
 * to accuracy or the counter reaches maxIter, and the best sampled point is then appended to
 * result.txt.
 */
package planck.processcoord.sampleAlgorithms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import planck.processcoord.basics.EditParameter;

public class DownhillSimplex extends ASampleAlgorithm {
	/**
	 * Fraction of each parameter's max minus min by which init places the vertices around the
	 * start value; these three are defaults that setAlgoParameters may overwrite from the element.
	 */
	double iniRange = 0.1;
	double accuracy = 0.01;
	int maxIter = 100;

	
	/**
	 * Trial points of the current step and their sampled values. A non-null trial point marks the
	 * step decideNextStep is waiting on, and the calc flags tell setSampleResults which of the
	 * four values a result belongs to.
	 */
	angle mirrored = null;
	double mirFunc;
	boolean calcMir = false;
	angle expanded = null;
	double expFunc;
	boolean calcExp;
	angle oContract = null;
	double oContFunc;
	boolean calcOuContr;
	angle iContract = null;
	double iContFunc;
	boolean calcInContr;
	
	Simplex simplex;
	
	/**
	 * Every point returned by nextIteration and every value passed to setSampleResults, appended
	 * in the same order so that equal indexes pair a point with its value in writeAsciiResult.
	 */
	Vector points = new Vector();
	Vector SampRes = new Vector();

	/**constructor without parameter to be called by reflection.<br>
	 * <b>Important:</b> as DownhillSimplex is not aware of the number of its parameters in the constructor one has to set the number of parameters by {@link DownhillSimplex#setNumParas}
	 */	
	public DownhillSimplex() {
		super();
	}
	
	/**construct a new DownhillSimplex that tries to adjust num parameters
	 */	
	public DownhillSimplex(int num) {
		super(num);
		simplex = new Simplex(numParas);
	}
	
	public Vector getParameters() {
		Vector erg = new Vector();
		
		erg.add(accuracy());
		erg.add(maxIterations());
		erg.add(initInterval());
		
		return erg;
	}
	
	/**
	 * Needs element to be set. Clears the sample history and reads the three settings from the
	 * element by the names getParameters gives them; a missing parameter keeps the current value.
	 * Call it before init so that a new initInterval affects the starting simplex.
	 */
	public void setAlgoParameters(){
		points.clear();
		SampRes.clear();

		EditParameter par = element.getEdParameter(accuracy().getName());
		if (par != null)
			accuracy = Double.parseDouble(par.getValue());
		
		par = element.getEdParameter(maxIterations().getName());		
		if (par != null)
			maxIter = Integer.parseInt(par.getValue());		

		par = element.getEdParameter(initInterval().getName());		
		if (par != null)
			iniRange = Double.parseDouble(par.getValue());		
	}
	
	/**
	 * Needed after the no-argument constructor; rebuilds the simplex and the min, max and start
	 * arrays, so values set earlier are lost.
	 */
	public void setNumParas(int num) {
		numParas = num;
		simplex = new Simplex(numParas);
		
		//create the value arrays
		maxs = new double[num];
		mins = new double[num];
		starts = new double[num];
	}
	
	public EditParameter initInterval() {
		EditParameter erg = new EditParameter(element);
		erg.settyp(1);
		erg.setValue("0.1");
		erg.setDefault("0.1");
		erg.sethelp("initial deviation from start value");
		erg.setName("initInterval");
		return erg;
	}
	
	private EditParameter accuracy() {
		EditParameter erg = new EditParameter(element);
		erg.settyp(1);
		erg.setValue("0.01");
		erg.setDefault("0.01");
		erg.sethelp("desired accuracy of the minimum");
		erg.setName("accuracy");
		return erg;
	}
	
	private EditParameter maxIterations() {
		EditParameter erg = new EditParameter(element);
		erg.settyp(2);
		erg.setValue("100");
		erg.setDefault("100");
		erg.sethelp("maximal number of performed iterations");
		erg.setName("maxIterations");
		return erg;
	}
	
	/**
	 * Builds the starting simplex around the start values. With start 0.5, range 0 to 1 and
	 * initInterval 0.1, vertex 0 is (0.4,0.4,0.4) and vertex i has coordinate i-1 raised to 0.6,
	 * giving (0.6,0.4,0.4), (0.4,0.6,0.4) and (0.4,0.4,0.6).
	 */
	public void init() {
		super.init();
		
		double[] min = new double[numParas];
		double[] max = new double[numParas];
			
		//initialize using the initRange parameter
		for(int i = 0; i < numParas; i++) {
			double wert = starts[i];
			double mini = mins[i];
			double maxi = maxs[i];
			
			min[i] = wert - iniRange * (maxi-mini);
			max[i] = wert + iniRange * (maxi-mini);
		}
		
		// init that simplex
		for(int i = 0; i <= numParas; i++) {
			// setPoint copies the values, so every vertex gets its own coordinates even though min
			// is reused.
			simplex.setPoint(i, min);
			if (i != 0)
				simplex.setPointCoord(i, i-1, max[i-1]);
		}
	}
	
	public static void main (String args[]) {
		System.out.println("done");
	}
	
	public void doIteration () {
	}
	
	/**
	 * While vertices still lack a value, getNextAngle returns the next one and decideNextStep
	 * passes it through unchanged. Otherwise decideNextStep either returns a new trial point, or
	 * it settles the last step and returns null, in which case a fresh reflection of the worst
	 * vertex is started.
	 */
	public double[][] nextIteration(int counter) {
		double[][] erg = null;
		
		//check if there are sufficient calculations performed to go on
		if (simplexSize() > accuracy && counter < maxIter) {
			double[] point = simplex.getNextAngle();
			point = decideNextStep(point);
			if (point == null && mirrored == null) {
				mirrored = simplex.mirror(numParas);
				point = mirrored.getCoords();
				setCalcFlags(1);
			}
			//copy point into the result array
			if (point != null) {
				erg = new double[numParas][1];
				for(int i = 0; i < numParas; i++) {
					erg[i][0] = point[i];
				}
			}
		}
		
		// On stop nothing is added, so points stays aligned with SampRes.
		if (erg != null)
			points.add(erg);
		else 
			writeAsciiResult();
		
		return erg;
	}
	
	private void writeAsciiResult() {
		double min = 0;
		PrintWriter output = null;
		File dat;
		FileOutputStream out = null;
		
		//nothing sampled, nothing to write
		if (points.isEmpty())
			return;
		
		// Finds the smallest sampled value; on ties the first occurrence wins.
		int mini = 0;
		for (int i = 0; i < SampRes.size(); i++) {
			Double Val = (Double) SampRes.get(i);
			double val = Val.doubleValue();
			if (i==0 || val < min) {
				min = val;
				mini = i;
			}
		}
		
		double[][] minPkt = (double[][]) points.get(mini);
		
		try {
			String path = "";
			// Without an element the path is relative, so the file lands in the working directory.
			if (this.element != null)
				path = this.element.getResBasePath() + File.separator;
			//create file for outpart
			dat = new File(path + "result.txt");
			// The file is opened for appending, so repeated runs add lines. Any exception while
			// writing is reported on the error stream.
			out = new FileOutputStream (dat, true);
			// The line written holds the best point's coordinates separated by spaces, followed by
			// its value.
			output = new PrintWriter(out);
			
			//write result
	    	for (int i = 0; i < mins.length; i++) output.print(minPkt[i][0]+" ");
	    	output.println(min);
	    	output.close();
	    	out.close();
		}
		catch (Exception e) {
			System.err.println("DownhillSimplex: could not write result.txt: " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Settles the pending step when point is null and all vertices have values, comparing against
	 * the sorted funcVals. With worst 5, second worst 3 and best 1, a reflected value of 6 leads
	 * to an inner contraction, 4 to an outer contraction, 2 replaces the worst vertex, and 0.5
	 * triggers an expansion. Returning null means the step is finished and the caller reflects
	 * again.
	 */
	public double[] decideNextStep(double[] point){
		if (point == null) {
			//check the mirrored result
			if (mirrored != null && expanded == null && oContract == null && iContract == null) {
				if (mirFunc > simplex.getFuncVal(numParas)) {
					//do inner contraction
					iContract = simplex.innerContract(numParas);
					point = iContract.getCoords();
					setCalcFlags(4);
				}
				else if (mirFunc > (simplex.getFuncVal(numParas-1))) {
					//do outer contraction
					oContract = simplex.outerContract(mirrored, numParas);
					point = oContract.getCoords();
					setCalcFlags(3);
				}
				else  if (mirFunc > simplex.getFuncVal(0)) {
					//replace worst simplex point with mirror result
					double[] vals = mirrored.getCoords();
					simplex.setPoint(numParas, vals);
					simplex.setFuncVal(numParas, (mirFunc));
					simplex.sort();
					point = null;
					resetAllValues();
				}
				else {
					//do expand
					expanded = simplex.expand(mirrored, numParas);
					point = expanded.getCoords();
					setCalcFlags(2);
				}
			}
			//check the inner contracted result
			else if (iContract != null) {
				if (iContFunc > simplex.getFuncVal(numParas)) {
					//reject contraction and switch to reduction
					simplex.diminution(0);
					resetAllValues();
					point = simplex.getNextAngle();
				}
				else{
					//accept inner contraction result
					double[] vals = iContract.getCoords();
					simplex.setPoint(numParas, vals);
					simplex.setFuncVal(numParas, iContFunc);
					simplex.sort();
					point = null;
					resetAllValues();
				}
			}
			//check the outer contracted result
			else if (oContract != null) {
				// The outer contraction is kept only if it beats the reflected point it was built
				// from; otherwise the simplex shrinks.
				if (oContFunc < mirFunc) {
					//accept contraction
					double[] vals = oContract.getCoords();
					simplex.setPoint(numParas, vals);
					simplex.setFuncVal(numParas, (oContFunc));
					simplex.sort();
					point = null;
					resetAllValues();
				}
				else{
					//switch to reduction
					simplex.diminution(0);
					resetAllValues();
					point = simplex.getNextAngle();
				}
			}
			//check the expanded result
			else if (expanded != null) {
				double[] vals;
				//check which value is better the expanded or the mirrored one
				if (expFunc < mirFunc) {
					vals = expanded.getCoords();
				}
				else {
					vals = mirrored.getCoords();
				}
				//enter better one into simplex
				simplex.setPoint(numParas, vals);
				// The stored value is the smaller of the two, matching whichever point was
				// entered.
				simplex.setFuncVal(numParas, Math.min(expFunc, mirFunc));
				simplex.sort();
				point = null;
				resetAllValues();
			}
		}
		
		return point;
	}
	
	public void resetAllValues() {
		mirrored = null;
		iContract = null;
		oContract = null;
		expanded = null;
	}
	
	public void resetButMirror() {
		iContract = null;
		oContract = null;
		expanded = null;
	}

	/**
	 * Codes are 1 mirror, 2 expand, 3 outer contraction and 4 inner contraction; exactly one flag
	 * ends up true, and any other code clears them all.
	 */
	public void setCalcFlags (int i) {
		calcMir = false;
		calcExp = false;
		calcOuContr = false;
		calcInContr = false;
		switch (i) {
			case 1:
				calcMir = true;
				break;
			case 2:
				calcExp = true;
				break;
			case 3:
				calcOuContr = true;
				break;
			case 4:
				calcInContr = true;
				break;
		}
	}
	
	/**
	 * While vertices are still being sampled, calculated names the vertex the value belongs to;
	 * afterwards the flag set by the last step decides which trial value is stored. Only vals[0]
	 * is used.
	 */
	public void setSampleResults(double[] vals) {
		if (simplex.calculated <= numParas)
			simplex.setFuncVal(simplex.calculated, vals[0]);
		else {
			if (calcMir)
				mirFunc = vals[0];
			else if (calcExp)
				expFunc = vals[0];
			else if (calcInContr)
				iContFunc = vals[0];
			else if (calcOuContr)
				oContFunc = vals[0];
		}
		
		SampRes.add(new Double(vals[0]));
	}
	
	/**
	 * Largest normalized distance from the centroid of all vertices to any vertex; for the
	 * starting simplex of the init example this is about 0.0957, reached at vertices 1 to 3.
	 */
	public double simplexSize() {
		angle cent = simplex.center();
		double erg = 0;
		
		if (cent != null) {
			for (int i = 0; i <= numParas; i++) {
				DownhillSimplex.angle point = simplex.getPoint(i);
				double zw = cent.distTo(point);
				if (zw > erg)
					erg = zw;
			}
		}
		else
			return erg;
		
		return erg;
	}
	
	public void setSimplexPoint(int index, int coord, double value) {
	}
	
	/*------------------------------------------------------------------------------------------------------------
	/ classes to simulate a simplex
	*/	
	protected class Simplex {
		/**
		 * Vertex coordinates and their function values, swapped together so that index i of both
		 * arrays describes the same vertex. calculated counts the values stored through setFuncVal
		 * and stays above numParas while only trial points are sampled.
		 */
		angle angles[];
		double funcVals[];
		int calculated = 0;
		
		public void swap (int n1, int n2) {
			angle temp = angles[n1];
			angles[n1] = angles[n2];
			angles[n2] = temp;
			double temp1 = funcVals[n1];
			funcVals[n1] = funcVals[n2];
			funcVals[n2] = temp1;
		}
		
		public void incCalced(){
			calculated++;
		}
		
		//get the next point with unknown function value
		public double[] getNextAngle() {
			double[] erg = null;
			
			// Returns the vertex's own coordinate array, not a copy; returns null once every
			// vertex has a value.
			if (calculated <= numParas) {
				erg = (double[]) angles[calculated].getCoords();
			}
			
			return erg;
		}
		
		/**
		 * Reflects vertex index through the centroid of the others as 2c - p, so reflecting twice
		 * gives back the original point.
		 */
		public angle mirror(int index) {
			angle p = angles[index];
			angle c = center(index);
			angle erg = new angle(numParas);
			
			for (int i = 0; i < numParas; i++) {
				double val = c.getCoord(i);
				val = 2 * val - (p.getCoord(i));
				erg.setCoord(i, val);
			}
			
			return erg;
		}
		
		/**
		 * Moves point twice as far from the centroid of the other vertices, as 2p - c.
		 */
		public angle expand(angle point, int index) {
			angle c = center(index);
			angle erg = new angle(numParas);
			
			for (int i = 0; i < numParas; i++) {
				double val = point.getCoord(i);
				val = 2 * val - (c.getCoord(i));			
				erg.setCoord(i, val);
			}
			
			return erg;
		}

		/**
		 * Midpoint between point and the centroid of the vertices other than index.
		 */
		public angle outerContract(angle point, int index) {
			angle c = center(index);
			angle erg = new angle(numParas);
			
			for (int i = 0; i < numParas; i++) {
				double val = point.getCoord(i);
				val = 0.5 * (val + c.getCoord(i));			
				erg.setCoord(i, val);
			}
			
			return erg;
		}

		/**
		 * Midpoint between vertex index and the centroid of the others; applied to an expanded
		 * vertex, (2p - c + c)/2 returns its original position.
		 */
		public angle innerContract(int index) {
			angle c = center(index);
			angle p = angles[index];
			angle erg = new angle(numParas);
			
			for (int i = 0; i < numParas; i++) {
				double val = p.getCoord(i);
				val = 0.5 * (val + c.getCoord(i));			
				erg.setCoord(i, val);
			}
			
			return erg;
		}
		
		/**
		 * Moves every vertex except ind halfway toward vertex ind, changing the vertex objects in
		 * place. Setting calculated to 1 fits ind 0, the only value used here: vertex 0 keeps its
		 * value and vertices 1 to numParas are sampled again.
		 */
		public void diminution(int ind) {
			angle point;
			angle point1;
			
			angle p = angles[ind];
			calculated = 1;
			for(int j = 0; j < numParas; j++) {
				double zw = p.getCoord(j);
				for (int i = 0; i <= numParas; i++) {					
					if (i != ind) {
						point = angles[i];
						point1 = angles[i];
						double val = 0.5 * (zw + point1.getCoord(j));			
						point.setCoord(j, val);
					}
				}
			}
		}
		
		/**
		 * Centroid of all vertices except index, so the sum covers numParas points and is divided
		 * by numParas; the new angle starts at zeros.
		 */
		public angle center(int index) {
			angle erg = new angle(numParas);
			
			for (int j = 0; j < numParas; j++) {
				double zw = erg.getCoord(j);

				for (int i = 0; i <= numParas; i++) {
					if (i != index) {
						angle point = angles[i];
						zw += point.getCoord(j);
					}
					
				}
			erg.setCoord(j, zw / (numParas));
			}
			
			return erg;
		}
		
		/**
		 * Centroid of all numParas+1 vertices; for the init example each coordinate is
		 * (3*0.4+0.6)/4 = 0.45.
		 */
		public angle center() {
			angle erg = new angle(numParas);
			
			for (int j = 0; j < numParas; j++) {
				double zw = erg.getCoord(j);

				for (int i = 0; i <= numParas; i++) {
					angle point = angles[i];
					zw += point.getCoord(j);
				}
			erg.setCoord(j, zw / (numParas+1));
			}
			
			return erg;
		}
		
	   // quicksort of the simplex points by their function values (ascending)
		public void sort() {
			qsort(0,funcVals.length-1);
		}
		
		/**
		 * Hoare-style partition around the middle value; swap moves each vertex together with its
		 * value.
		 */
		public void qsort(int left, int right) {
	        int ind1 = left, ind2 = right;
	        double w2 = funcVals[(left + right) / 2];
	        do { 
	            while (funcVals[ind1] < w2)   ind1++;
	            while (w2 < funcVals[ind2])   ind2--;
	            if (ind1 <= ind2) {
	               swap(ind1, ind2);
	               ind1++;
	               ind2--;
	            }
	        } while (ind1 <= ind2);
	        if (left < ind2) 
	            qsort(left, ind2);      
	        if (ind1 < right)
	            qsort(ind1, right);      
		}
		
		/**
		 * Stores a value and counts it. When calculated equals numParas, the last vertex has just
		 * got its value, so the simplex is sorted once before the counter moves past numParas.
		 */
		public void setFuncVal(int ind, double val) {
			if (ind <= numParas)
				funcVals[ind] = val;

			if (calculated == numParas)
				simplex.sort();
			
			calculated += 1;
		}
		
		public double getFuncVal(int ind) {
			return funcVals[ind];
		}
		
		/**
		 * Writes the outer numParas field, since Simplex is an inner class of the algorithm.
		 */
		public Simplex(int nParas) {
			numParas = nParas;
			angles = new angle[nParas+1];
			funcVals = new double[nParas+1];
			
			for (int i = 0; i <= nParas; i++)
				angles[i] = new angle(nParas);
		}
		
		public void setPoint(int index, double[] werte) {
			angle point = angles[index];
			
			for (int i = 0; i < numParas; i++)
				point.setCoord(i, werte[i]);
		}
		
		public void setPointCoord(int point, int coord, double val) {
			angle pkt = angles[point];
			pkt.setCoord(coord, val);
		}
		
		public angle getPoint(int point) {
			angle erg = angles[point];
			return erg;
		}
	}	
	
	protected class angle {
		double[] coords;
		
		public angle(int nParas) {
			this.coords = new double[nParas];
		}
		
		public void setCoord(int num, double val) {
			this.coords[num] = val;
		}

		public double getCoord(int num) {
			return this.coords[num];
		}	

		public double[] getCoords() {
			return this.coords;
		}
		
		public String toString() {
			String erg = "[";
			
			for (int i = 0; i < this.coords.length; i++) {
				if (i != 0)
					erg = new StringBuffer(erg).append(",").toString();
				erg = new StringBuffer(erg).append(Double.toString(this.coords[i])).toString();
			}

			erg = new StringBuffer(erg).append("]").toString();
			
			return erg;
		}
		
		/**
		 * Root mean square of the coordinate differences, each divided by that parameter's max
		 * minus min, so the distance is measured in fractions of the ranges; each range must be
		 * nonzero.
		 */
		public double distTo(angle point) {
			double erg = 0;
			int dim = this.coords.length;
			
			for (int i = 0; i < dim; i++) {				
				erg += ((this.coords[i] - point.getCoord(i)) * (this.coords[i] - point.getCoord(i)))
						/ ((maxs[i]-mins[i])*(maxs[i]-mins[i]));
			}
			
			return Math.sqrt(erg/dim);
		}		
	}
}
