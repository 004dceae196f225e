/*
 * Checks the simplex geometry and a full minimization on three parameters with range 0 to 1, start
 * 0.5 and the default initInterval of 0.1, which places the vertex coordinates at 0.4 and 0.6.
 */
package planck.processcoord.sampleAlgorithms;

import junit.framework.TestCase;

public class DownhillSimplexTest extends TestCase {

	DownhillSimplex test;
	double delta;
	
	/**
	 * Objective with minimum 0 at (1, 1.1, 0.8); the search does not clamp to the 0 to 1 ranges,
	 * so the second coordinate can go past 1.
	 */
	private double[] testFunk(double[][] point) {
		double[] erg = new double[1];
		
		//squared distance to (1,1.1,0.8)
		erg[0] = ((point[0][0] - 1) * (point[0][0] - 1)) + 
				((point[1][0] - 1.1) * (point[1][0] - 1.1)) +
				((point[2][0] - 0.8) * (point[2][0] - 0.8));

		return erg;
	}

	public void setUp () {
		// Tolerance of about 1.05e-8.
		delta = Math.sqrt(Math.pow(2, -53));
		test = new DownhillSimplex(3);
		
		//set min max & start
		test.setMin(0, 0.0);
		test.setMin(1, 0.0);
		test.setMin(2, 0.0);
		test.setMax(0, 1.0);
		test.setMax(1, 1.0);
		test.setMax(2, 1.0);
		test.setStart(0, 0.5);
		test.setStart(1, 0.5);
		test.setStart(2, 0.5);
		test.init();		
	}
	
	public void testMirror(){
		// val1 is cloned because setPoint overwrites the vertex's array in place; mirroring twice
		// must restore it.
		for (int i = 0; i <= test.getNumParas(); i++) {
			DownhillSimplex.angle po = test.simplex.getPoint(i);
			double[] val1 = (double[])(po.getCoords()).clone();
			DownhillSimplex.angle p1 = test.simplex.mirror(i);
			double[] val2 = (double[])p1.getCoords();
			test.simplex.setPoint(i, val2);
			DownhillSimplex.angle p2 = test.simplex.mirror(i);
			double[] val3 = (double[])p2.getCoords();
			test.simplex.setPoint(i, val1);
			
			for (int j = 0; j < test.getNumParas(); j++){
				assertEquals(val1[j], val3[j], delta);
			}
		}
	}
	
	public void testCalcDist(){
		DownhillSimplex.angle cent = test.simplex.center();
		
		for (int i = 0; i < test.getNumParas(); i++){			
			assertEquals(0.45, cent.getCoord(i), delta);
		}
	}	
	
	public void testCalcSize(){
		double act = test.simplexSize();
		// Distance from the centroid 0.45 to vertex 1, 2 or 3: sqrt((0.15²+0.05²+0.05²)/3).
		double expec = 0.09574271077563382;
		
		assertEquals(expec, act, delta);
	}	
	
	public void testExpCont(){
		// Expanding a vertex and then inner-contracting it must restore it, since (2p - c + c)/2 =
		// p.
		for (int i = 0; i <= test.getNumParas(); i++) {
			DownhillSimplex.angle po = test.simplex.getPoint(i);
			double[] val1 = (double[])(po.getCoords()).clone();
			DownhillSimplex.angle p1 = test.simplex.expand(po, i);
			double[] val2 = (double[])p1.getCoords();
			test.simplex.setPoint(i, val2);
			DownhillSimplex.angle p2 = test.simplex.innerContract(i);
			double[] val3 = (double[])p2.getCoords();
			test.simplex.setPoint(i, val1);

			for (int j = 0; j < test.getNumParas(); j++){
				assertEquals(val1[j], val3[j], delta);
			}
		}		
	}
	
	/**
	 * Drives the loop as a caller would, one result per returned point. Null comes when the size
	 * falls to 0.01 or 100 iterations are reached, and the assertion tells these apart. The stop
	 * also appends to result.txt in the working directory.
	 */
	public void testMini(){
		boolean finfish = false;
		int i;
		
		for (i = 0; i < 150 && !finfish; i++){
			double[][] point = test.nextIteration(i);
			double[] wert = null;
			if (point != null) {
				wert = testFunk(point);
				test.setSampleResults(wert);
			}

			else 
				finfish = true;
		}
		
		System.out.println(new StringBuffer(Integer.toString(i)).append(" ").append(test.simplexSize()).toString());
		assertTrue(test.simplexSize() < 0.01);
	}
}
