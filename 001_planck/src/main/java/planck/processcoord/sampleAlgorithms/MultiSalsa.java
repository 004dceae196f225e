package planck.processcoord.sampleAlgorithms;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.EditParameter;
import planck.processcoord.sampleAlgorithms.salsaTools.GraphDemo;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * This class allows to identify more than one local Minima of a given target 
 * function. It does this by using Salsa Methode on more than one sparsegrid
 * by adding additional grids under certain circumstances to the raasonce.
 * 
 * @see Salsa
 */
public class MultiSalsa extends ASampleAlgorithm implements Serializable {
	/**
	 * Keeps instances written by saveSalsa readable after changes to the class.
	 */
	private static final long serialVersionUID = 5972814481164536057L;

	// a vector will all stored grids!
    Vector grids = new Vector();
    // idendtiofies the points to be shown in the plots
    Vector points = new Vector();
    
    // the dimension of the parameter space.
    int dim;
    
    // record the current grid, according to the counter.
    int currentGrid = 0;

    /**
     * Constructor needs to know how many parameters are to be minimized.
     * 
     * @param num               number of parameters.
     */
    public MultiSalsa(int num) {
	// The first grid exists from the start, so currentGrid 0 is valid at once.
	super(num);
	dim = num;
	Salsa grid = new Salsa(num);
	grids.add(grid);
    }

    /**
     * If new grid is defined this happens with this method.
     *
     */
    public void addNewSparseGrid() {
    	// Appends at the end of grids. Callers then increment currentGrid, which reaches the new
    	// grid only while currentGrid is the last index; setCurrentGrid can break this.
    	Salsa grid = new Salsa(dim);
	grids.add(grid);
	grid.setElement(element);
	grid.init();
	grid.setAlgoParameters();
    }
    
    /**
     * To allow subelements to read some parameter from the pipeline element
     * they are initialized with it directly. This way tabs can update the 
     * grids parameters and take effekt immediately.
     * 
     * @param    element         the surounding element.
     */
    public void setElement(ABasicPipelineElement element) {
    	// Grids created later receive the element in addNewSparseGrid.
    	super.setElement(element);
    	for( int i=0; i < grids.size(); i++) {
    		Salsa grid = (Salsa) grids.get(i);
		grid.setElement(element);
    	}
    }
    
    /**
     * The empty standard Constructor is needed for using the getAlgorithmInstance
     * method of the class InternSamplingAlgorithms.  Without this constructor
     * this MUST be parameterised.
     */
    public MultiSalsa() {
    	
    }
    
    /**
     * Get all parameters to inluence the sampling procedure.
     * 
     * @return                  all parameters.
     */
    public Vector getParameters() {
	Vector erg = new Vector();
	erg.add(alpha());
	erg.add(maxCount());
	return erg;
    }

    private EditParameter alpha() {
	EditParameter erg = new EditParameter(element);
	erg.settyp(1);
	erg.setValue("0.5");
	erg.setDefault("0.5");
	erg.sethelp("Controle parameter for the minimization");
	erg.setName("alpha");
	return erg;
    }

    private EditParameter maxCount() {
	EditParameter erg = new EditParameter(element);
	erg.settyp(2);
	erg.setValue("100");
	erg.setDefault("100");
	erg.sethelp("maximal number of parametersets to be sampled");
	erg.setName("maxCount");
	return erg;
    }

    public double[][] nextIteration(int counter) {
	double[][] erg = null;
	// Any exception from the current grid is treated like exhaustion and leaves erg null.
	try {
	    Salsa grid = (Salsa) grids.get(currentGrid);
	    erg = grid.nextIteration(counter);
	} catch (Exception e) {
	}
    	// While currentGrid is at most 100, an exhausted grid is followed by a new one placed
    	// around the overall minimum, starting at iteration 0. After that, null is returned and
    	// the best point is printed and plotted on parameters 0 and 1, which needs at least two
    	// parameters.
    	if (erg == null && currentGrid <= 100) {
		Salsa last = (Salsa) grids.lastElement();
		stored_stuff test = this.getMinVal();
		Salsa grid = minToBigMama(test, counter);
		erg = grid.nextIteration(0);
	    } else if( erg == null) {
			Salsa last = (Salsa) grids.lastElement();
			stored_stuff test = this.getMinVal();
			System.out.println(test.pValue[0]+" "+test.pValue[1]+" "+test.functionValue);
			this.addAllPoints();
			GraphDemo gr = new GraphDemo();
			gr.setDatas(points,test,0,1);
    	}
	return erg;
    }

    public void saveSalsa() {
		FileOutputStream out = null;
		ObjectOutputStream objOut = null;
		try {
			out = new FileOutputStream(
					"/scratch/jdoe/temp/Salsa.dat");
			objOut = new ObjectOutputStream(out);
			// Writes the whole object, grids included. Every object reachable from it must be
			// serializable; otherwise the exception is only printed.
			objOut.writeObject(this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (objOut != null)
					objOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Method to  provoke the addition of a new grid according to the minum
     * of one border of the given grid.
     * 
     * @param minPkt            the minimum to be followed at the border.
     * @param counter           the current counter number for the pipeline
     * @param dimInd            if one edge of the new rid is to be only one
     *                          counter the index passed here will diesdo that.
     *                          use (-1) as standard if this trick is not demanded.
     * @return                  the new gid to be searched for continuing minima
     *                          search in special directions.
     */
    public Salsa nextGrid(stored_stuff minPkt, int counter, int dimInd) {
	// Follows the same index rule as addNewSparseGrid.
	addNewSparseGrid();
	currentGrid++;
	Salsa grid = (Salsa) grids.get(currentGrid);
	grid.params.setParaBounds(minPkt,dimInd);
	grid.setCounterOffset(counter);
	return grid;
    }

    /**
     * Builds the next grid from the current one. It copies that grid's parameters and centres them
     * on a clone of Pkt, also using the grid before it when one exists. If cloning fails, the
     * copied parameters stay uncentred.
     */
    public Salsa minToBigMama(stored_stuff Pkt, int counter) {
	addNewSparseGrid();
	Salsa last = (Salsa) grids.get(currentGrid);
	Salsa old = null;
	if (currentGrid > 0)
	    old = (Salsa) grids.get(currentGrid - 1);
	currentGrid++;
	Salsa grid = (Salsa) grids.get(currentGrid);
	grid.params.copyVals(last.params);
	try {
	    stored_stuff pkt = (stored_stuff) Pkt.clone();
	    grid.params.setParasSymmetric(pkt, last, old);
	    // Shifts each coordinate by up to 5% of the range in either direction. 0.1*(random-0.5)
	    // lies in [-0.05, 0.05), so for a range of 0 to 10 the shift is under 0.5. The grid is
	    // then centred again on the shifted point.
	    for (int i = 0; i < pkt.pValue.length; i++)
		pkt.pValue[i] = pkt.pValue[i]+0.1*(Math.random()-0.5)*(grid.params.pMax[i] - grid.params.pMin[i]);
	    grid.params.setParasSymmetric(pkt);
	    grid.setCounterOffset(counter);
	} catch (CloneNotSupportedException e) {
	}
	return grid;
    }
    
    /**
     * Retrieves the minimum from all the grids in this MultiSalsa.
     * 
     * @return          the minimum from all grids.
     */
    public stored_stuff getMinVal() {
	// The start value 0 never decides anything, because i == 0 always takes the first grid's
	// minimum. Ties keep the earlier grid. With no grids, the result is null.
	double min = 0.;
	stored_stuff erg = null;
	for (int i = 0; i < grids.size(); i++) {
	    Salsa grid = (Salsa) grids.get(i);
	    stored_stuff pkt = (stored_stuff) grid.ranking.getMinVal();
	    System.out.println(i+" "+pkt);
	    double val = pkt.functionValue;
	    if( val < min || i == 0) {
		min = val;
		erg = pkt;
	    }
	}
	return erg;
    }
    
    public void addPoints(Salsa grid) {
		points.addAll(grid.ranking.points);
	}

	/**
	 * Appends, so a second call duplicates points.
	 */
	public void addAllPoints() {
		for (int i = 0; i < grids.size(); i++) {
			Salsa grid = (Salsa) grids.get(i);
			addPoints(grid);
		}
	}
	
	
    /**
     * Delegates to the current grid and swallows errors.
     */
    public void setAlgoParameters() {
	try {
	    Salsa grid = (Salsa) grids.get(currentGrid);
	    grid.setAlgoParameters();
	} catch (Exception e) {

	}
    }

    public void setSampleResults(double[] vals) {
	try {
	    Salsa grid = (Salsa) grids.get(currentGrid);
	    grid.setSampleResults(vals);
	} catch (Exception e) {

	}
    }
    
    public void init() {
    	super.init();
    	for( int i=0; i < grids.size(); i++) {
    		Salsa grid = (Salsa) grids.get(i);
    		grid.init();
    	}
    }

	public int getCurrentGrid() {
	    return currentGrid;
	}

	public void setCurrentGrid(int currentGrid) {
	    this.currentGrid = currentGrid;
	}
	
	
	/**
	 * 
	 * This main method reads the salsas stored in the files
	 * Salsa1.dat up to Salsa100.dat and prints for each of them
	 * the point returned by getMaxAbs of its ranking.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Prints getMaxAbs for each of Salsa1.dat to Salsa100.dat. The names are passed unchanged
		// to Salsa.readSalsa.
		for (int i = 1; i <= 100; i++) {
			Salsa salsa = Salsa.readSalsa("Salsa" + i + ".dat");
			stored_stuff test = salsa.ranking.getMaxAbs();
			System.out.println(i+" "+test);
		}
	}
}
