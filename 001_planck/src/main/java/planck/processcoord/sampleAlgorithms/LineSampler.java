package planck.processcoord.sampleAlgorithms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import planck.processcoord.basics.EditParameter;

/**
 * This Sampler samples along a line through the parameterspace.
 * to define the line a number of vertices (<code>maxNumOfPoints</code>)
 * is allowed.  The intervall between the points is subdivided into
 * <code>n_side</code> equal parts. The steps for sampling are allways along
 * the line.
 */
public class LineSampler extends ASampleAlgorithm {

    /**
     * Upper limit on vertices. It sets the number of rows in lineVertices and the parameters
     * point_1 to point_6.
     */
    int maxNumOfPoints = 6;

    int numOfPoints;
    
    int nSide;
    
    boolean cycl;
    
    int currentLine = 0;
    
    int counter = 0;
    
    int currentIndex = 0;
    
    int done = 0;
    
    double[][] lineVertices;
    
    double[][] lastParams;
    
    
    public LineSampler() {
	
    }
    
    /**
     * Only this constructor allocates lineVertices, with maxNumOfPoints rows of num coordinates.
     * After the no-argument constructor it stays null.
     */
    public LineSampler(int num) {
	super(num);
	lineVertices = new double[maxNumOfPoints][num];
	
    }
    
    public Vector getParameters() {
	Vector erg = new Vector();
	erg.add(n_side());
	for( int i=1; i <= maxNumOfPoints; i++)
	    erg.add(anglePoint(i));
	return erg;
    }
    
    
    /**
     * Returns one column per sample, as erg[parameter][sample]. The position moves by
     * currentIndex/nSide along segment currentLine. Example: with nSide 50, done 75 gives segment
     * 1 at 25/50, halfway between vertices 1 and 2. Progress is kept in the fields; the counter
     * argument is not used.
     */
    public double[][] nextIteration(int counter) {
	int cPoints = possiblePoints();
	double[][] erg = new double[numParas][cPoints];
	for( int i=0; i < cPoints; i++) {
	    this.counter++;
	    for( int j=0; j < numParas; j++) {
		if( currentLine+1 < numOfPoints) {
		    double zw = lineVertices[currentLine][j] +
		    (lineVertices[currentLine+1][j]-lineVertices[currentLine][j])*
		    (((double) currentIndex)/nSide);
		    erg[j][i] = zw;
		} else {
		    // Only the last sample lies on the final vertex, so that vertex is copied directly.
		    erg[j][i] = lineVertices[currentLine][j];
		}
	    }
	    done++;
	    currentIndex = (currentIndex+1)%nSide;
	    currentLine = done/nSide;
	}
	lastParams = erg;
	return erg;
    }
    
    
    /**
     * The total is (numOfPoints-1)*nSide+1, so 3 vertices with nSide 50 give 101 samples. done is
     * recomputed here from currentLine and currentIndex, and the result is 0 once every sample has
     * been emitted. At least one vertex is needed, or the count goes negative.
     */
    public int possiblePoints() {
	int gesNum = (numOfPoints-1)*nSide+1;
	done = currentLine*nSide+currentIndex;
	int erg = Math.min(gesNum-done,maxParallel);
	return erg;
    }
    

    public double[] getVertex(int index) {
	double[] erg = new double[numParas];
	for( int i=0; i < numParas; i++)
	    erg[i] = lineVertices[index][i];
	return erg;
    }

    /**
     * Restarts the walk. nSide must be at least 1, because it is used as divisor and modulus.
     * Vertices are read up to the first empty point_i; any later ones are ignored.
     */
    public void setAlgoParameters() {
	currentIndex = 0;
	currentLine = 0;
	done = 0;
	EditParameter par = (EditParameter) element.getEdParameter(n_side().getName());
	nSide = Integer.parseInt(par.getValue());
	boolean finished = false;
	for( int i=1; i <= maxNumOfPoints && !finished; i++) {
	    String paramName = new StringBuffer("point_").append(String.valueOf(i)).toString();
	    par = (EditParameter) element.getEdParameter(paramName);
	    String coord = par.getValue();
	    if( coord == null || coord.equals(""))  {
		numOfPoints = i-1;
		finished = true;
	    } else 
		analysePoint(coord,i-1);
	}
	if( !finished) 
	    numOfPoints = maxNumOfPoints;
	// Must run exactly once, after all vertices are parsed.
	calcIntervals();
    }		
    
    private void calcIntervals() {
	for( int i=0; i < numParas; i++) {
	    double max = maxs[i];
	    double min = mins[i];
	    for( int j=0; j < numOfPoints; j++)
		lineVertices[j][i] = min+(lineVertices[j][i])/100.*(max-min);
	}
    }
	
    /**
     * This method analyses a string containing a vertex of a line through
     * the parameterspace.  There are three possibilities to separate the parameters.
     * numbers are stored as double values.
     * <ul>
     * <li> whitespaces </li>
     * <li> commas </li>
     * <li> brackets ("[" and "]")</li>
     * </ul>
     * combinations of all separators are also accepted.  The string is stored
     * in the given index
     * 
     * @param point              the imput string describing one point
     * @param index              and the index at which the point is stored.
     */
    public void analysePoint(String point, int index) {
	// Only space, comma and brackets separate values; a tab stays inside a token. More tokens than
	// numParas overflow the row, while fewer leave the remaining coordinates unchanged.
	StringTokenizer ana = new StringTokenizer(point, "[], ");
	String wert;
	int ind = 0;
	while (ana.hasMoreElements()) {
	    wert = (String) ana.nextToken();
	    lineVertices[index][ind] = Double.parseDouble(wert);
	    ind++;
	}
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
	    
	    // Appends one line per sample: its parameters from the last nextIteration, then its value.
	    // vals must follow the column order of lastParams. Errors are swallowed.
	    for( int j=0; j < vals.length; j++) {
		for( int i=0; i < mins.length; i++) {
		    output.print(new StringBuffer(String.valueOf(lastParams[i][j])).append(" ").toString());
		}
		output.println(vals[j]);
	    }
	    
	} catch (Exception e) {
	} finally {
	    if (output != null) {
		output.close();
	    } else if (out != null) {
		try {
		    out.close();
		} catch (Exception e) {
		}
	    }
	}
    }

    private EditParameter n_side() {
	EditParameter erg = new EditParameter(element);
	erg.settyp(2);
	erg.setValue("50");
	erg.setDefault("50");
	erg.sethelp("number of intervals for each edge");
	erg.setName("n_side");
	return erg;
    }

    private EditParameter cyclic() {
	EditParameter erg = new EditParameter(element);
	erg.settyp(3);
	erg.setValue("false");
	erg.setDefault("false");
	erg.sethelp("is the line through the parameterspace cyclic or not");
	erg.setName("cyclic");
	return erg;
    }

    private EditParameter anglePoint(int i) {
	EditParameter erg = new EditParameter(element);
	erg.settyp(4);
	erg.setValue("");
	erg.setDefault("");
	erg.sethelp("vertices of the line to be sampled.");
	erg.setName(new StringBuffer("point_").append(Integer.toString(i)).toString());
	return erg;
    }

}
