/*
 * Samples every vertex of a regular grid spanning the box from mins to maxs, handing the points
 * out in batches. setAlgoParameters must run first: it reads nside from the element, restarts the
 * running Counter and sets numVals to nSide to the power of the dimension. Each nextIteration call
 * then turns successive Counter values into grid points. setSampleResults pairs the values it
 * receives with the points kept in lastParams from the latest batch.
 */
package planck.processcoord.sampleAlgorithms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import planck.processcoord.basics.EditParameter;

/**
 * This class allows to sample the whole parameterspace by dividing all 
 * parameterintervals into equaly sized intervals and using the vertices
 * of them.  So all vertices i.e. the whole gid is sampled.  
 */
public class RegularGrid extends ASampleAlgorithm {

    int Counter = 0;
    
    int nSide;
    
    int numVals;
    
    double[][] lastParams;
    
    public RegularGrid() {
    	
    }
    
    public RegularGrid (int num) {
        super(num);
    }

    public Vector getParameters() {
	Vector erg = new Vector();
	erg.add(nside());
	return erg;
    }

    public double[][] nextIteration(int counter) {
	int dim = mins.length;
	double[][] erg = null;
	boolean finished = Counter >= numVals;
	Vector inds = new Vector();
	int aktNum, aktInd = 0;
	int index[];
	// Takes at most maxParallel points per call; once Counter reaches numVals the batch is empty,
	// giving a dim by 0 array.
	for( int i=0; i < maxParallel && !finished ; i++) {
	    aktInd = Counter;
	    index = new int[dim];
	    // decompose the running counter into one grid index per dimension
	    for( int j=0; j < dim; j++) {
		// Mixed-radix decomposition with the first dimension varying fastest: with nSide 10 and
		// Counter 37 in two dimensions, index becomes 7 then 3.
		index[j] = aktInd%nSide;
		aktInd = (aktInd-index[j])/nSide;
	    }
	    inds.add(index);
	    Counter++;
	    finished = Counter >= numVals;
	}
 	aktNum = inds.size();
	erg = new double[dim][aktNum];
	for( int i=0; i < aktNum; i++) {
	    index = (int[]) inds.get(i);
	    for( int j=0; j < dim; j++) {
		// Index 0 lands on mins and index nSide-1 lands on maxs.
		erg[j][i] = mins[j]+((maxs[j]-mins[j])/(nSide-1))*index[j];
	    }
		    
	}
	lastParams =erg;
	return erg;
    }

    
    /**
     * Read the parameters used for this sampling algorithm.
     */
    public void setAlgoParameters() {
	Counter = 0;
	EditParameter par = (EditParameter)
	element.getEdParameter(nside().getName());
	nSide = Integer.parseInt(par.getValue());
	numVals = 1;
	for( int i=0; i < mins.length; i++)
	    numVals *=nSide;
    }
    

    public void setSampleResults(double[] vals) {
    	PrintWriter output = null;
    	FileOutputStream out = null;
    	try {
    	    String path = "";
    	    if (element != null) {
    		path = new StringBuffer(String.valueOf(element.getResBasePath())).append(
    			File.separator).toString();
    	    }
    	    File dat = new File(new StringBuffer(path).append("result.txt")
    		    .toString());
    	    out = new FileOutputStream(dat, true);
    	    output = new PrintWriter(out);
    	    
    	    // Each line holds one point's coordinates followed by its value, appended to
    	    // result.txt under the element's result base path.
    	    for( int j=0; j < vals.length; j++) {
    		for( int i=0; i < mins.length; i++) {
    		    output.print(new StringBuffer(String.valueOf(lastParams[i][j])).append(" ").toString());
    		}
    		output.println(vals[j]);
    	    }
    	    output.close();
    	    out.close();
    	    
    	} catch (Exception e) {
    	}
	}
    
    private EditParameter nside() {
	EditParameter erg = new EditParameter(element);
	erg.settyp(2);
	erg.setValue("10");
	erg.setDefault("10");
	erg.sethelp("number of gridpoints at each edge");
	erg.setName("nside");
	return erg;
    }
    
}
