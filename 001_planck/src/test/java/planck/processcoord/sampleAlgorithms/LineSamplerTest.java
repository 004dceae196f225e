/*
 * Checks that analysePoint reads vertices written with brackets, commas and spaces in any mix. It
 * also checks that repeated possiblePoints and nextIteration calls cover the polyline's sample
 * points exactly once.
 */
package planck.processcoord.sampleAlgorithms;

import junit.framework.TestCase;

public class LineSamplerTest extends TestCase {

    String testPoint1 = "[1,2,3,4,5,6]";
    
    String testPoint2 = "[2 4 6 8 10 12]";

    String testPoint3 = "[3, 6, 9, 12, 15, 18]";

    String testPoint4 = "[4 ,8 12 , 16 , 20, 24]";
    
    LineSampler samp;

    protected void setUp() throws Exception {
	samp = new LineSampler(6);
    }

    public void testParser() {
	testParserForPoint(testPoint1,0);
	testParserForPoint(testPoint2,1);
	testParserForPoint(testPoint3,2);
	testParserForPoint(testPoint4,3);
    }
    
    public void testNumOfPoints() {
	samp.analysePoint(testPoint1,0);
	samp.analysePoint(testPoint2,1);
	samp.analysePoint(testPoint3,2);
	samp.analysePoint(testPoint4,3);
	samp.nSide = 23;
	int counter = 0;
	samp.numOfPoints = 4;
	int posPoints = 0;
	samp.maxParallel = 7;
	do {
	    posPoints = samp.possiblePoints();
	    samp.nextIteration(counter);
	    counter += posPoints;
	} while( posPoints != 0);
	// Four vertices with nSide 23 give 3*23+1 = 70 points: ten batches of 7, after which
	// possiblePoints returns 0 and the loop ends.
	assertEquals(samp.nSide*(samp.numOfPoints-1)+1,counter);
    }
    
    
    private void testParserForPoint(String testPoint, int ind) {
	samp.analysePoint(testPoint,ind);
	// Vertex ind is expected to hold (ind+1) times 1 through 6.
	double fak = (double) (ind+1);
	double[] erg = samp.getVertex(ind);
	for( int i=0; i < 6; i++)
	    assertEquals(fak*(double)(i+1),erg[i],0);
    }
	

}
