package planck.processcoord.sampleAlgorithms.salsaTools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the SALSA grids rest on: the binary grid coordinates, the ranking of the points,
 * the parameter file and the interpolation along a line.
 */
public class SalsaToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static stored_stuff point(double value, double measure, int... xBin) {
        stored_stuff pkt = new stored_stuff(xBin.length);
        pkt.xBin = xBin;
        pkt.functionValue = value;
        pkt.measure = measure;
        return pkt;
    }

    @Test
    public void gridCoordinatesAreBinaryDigitsOfX() {
        // level 3, index 5 is x = 5/8 = 1/2 + 1/8: bits 1 and 3
        assertEquals(5, index_set.LIToXBin(3, 5));
        assertEquals(3, index_set.xBinToL(5));
        assertEquals(5, index_set.xBinToI(5, 3));
        assertEquals(0.625, index_set.xBinToXValue(5), 0);
        assertEquals(6, index_set.xValueToXBin(0.375, 10));
        // the kids of x = 1/2 are 1/4 and 3/4; the mama of 5/8 at level 2 is 3/4
        index_set half = new index_set(new int[] {1, 5});
        assertEquals(2, half.createKid(0, 0).xBin[0]);
        assertEquals(3, half.createKid(0, 1).xBin[0]);
        assertEquals(5, half.createKid(0, 1).xBin[1]);
        assertArrayEquals(new int[] {1, 3}, half.findMama(new int[] {1, 2}).xBin);
        assertTrue(half.isKidOf(new int[] {1, 3}));
        assertFalse(half.isKidOf(new int[] {1, 2}));
        // one step of 1/8 right of 5/8 is 3/4, left 1/2; there is no step right of 3/4 at level 2
        assertEquals(3, half.findNeighbour1Dim(5, 3, 1));
        assertEquals(1, half.findNeighbour1Dim(5, 3, -1));
        assertEquals(0, half.findNeighbour1Dim(3, 2, 1));
        // equal digits find the same table entry
        Hashtable table = new Hashtable();
        table.put(half, "p");
        assertEquals("p", table.get(new index_set(new int[] {1, 5})));
    }

    @Test
    public void rankingPicksByValueAndMeasure() {
        Ranking ranking = new Ranking();
        stored_stuff first = point(-0.9, -5, 1, 1);
        ranking.points.add(first);
        ranking.points.add(point(0.5, -1, 2, 1));
        ranking.points.add(point(-0.2, -1.0005, 3, 1));
        assertSame(first, ranking.getMaxAbs());
        assertSame(first, ranking.getMinVal());
        // sorted by measure, best last; the two within 0.1 % count as best
        assertEquals(2, ranking.sortPoints());
        assertSame(first, ranking.points.get(0));
        assertEquals(0.5, ((stored_stuff) ranking.points.lastElement()).functionValue, 0);
        // a point at the same grid position is thrown out
        ranking.points.add(1, point(7, -2, 3, 1));
        Params params = new Params(2);
        params.nSampleMax = 4;
        assertEquals(1, ranking.throwOutDoubleMamas(params));
        assertEquals(3, ranking.points.size());
        // a point too deep in the grid gets the lowest measure of all
        stored_stuff deep = point(-1, 0, 1, 1);
        deep.gen = 25;
        ranking.points.add(deep);
        ranking.calculateAllMeasures(params);
        for (Object each : ranking.points) {
            assertTrue(each == deep || ((stored_stuff) each).measure > deep.measure);
        }
    }

    @Test
    public void parameterFileIsReadThroughParamReader() throws Exception {
        File file = tmp.newFile("salsa.par");
        String text = "counter=3\nnDim=2\nnSampleMax=50\nsamplingPointsFile=p.txt\nsamplingResultsFile=r.txt\n"
                + "epsilon=0.1\nlMax=8\nalpha=0.5\nbeta=1\nN=10\ncutCrit=0\nlocalMeasure=false\n"
                + "pointsOnEdge=true\ncutIntervalLevel=3\nnormalize=0\nrealEvidence=1\nsampleLog=true\n"
                + "stateFile=s.dat\npname_0=a\npRangeMin_0=0.001\npRangeMax_0=1000\n"
                + "pname_1=b\npRangeMin_1=1\npRangeMax_1=100\n";
        Files.writeString(file.toPath(), text);
        Params params = new Params();
        assertTrue(params.readParams(file.getPath()));
        assertEquals(2, params.dim);
        assertEquals(8, params.lMax);
        assertEquals(0.125, params.xMin, 0);
        assertEquals(0.875, params.xMax, 0);
        // with sampleLog the box is spanned in log10
        assertArrayEquals(new double[] {-3, 0}, params.pMin, 1e-12);
        assertArrayEquals(new double[] {3, 2}, params.pMax, 1e-12);
        // a number that is missing fails the read
        Files.writeString(file.toPath(), text.replace("pRangeMax_1=100\n", ""));
        assertFalse(new Params().readParams(file.getPath()));
    }

    @Test
    public void lineRunsFromTheLowerToTheUpperEdge() {
        // grid points at x = 1/4, 1/2, 3/4 spanning the box [xMin, xMax] = [1/4, 3/4]
        Params params = new Params(1);
        params.xMin = 0.25;
        params.xMax = 0.75;
        params.pMax[0] = 1;
        stored_stuff bigMama = point(2, 0, 1);
        bigMama.xValue[0] = 0.5;
        for (int side = 0; side < 2; side++) {
            stored_stuff kid = point(side == 0 ? 1 : 5, 0, 2 + side);
            kid.xValue[0] = 0.25 + 0.5 * side;
            bigMama.addKidd(kid);
        }
        double[] line = Interpolator.createLine(5, new Hashtable(), bigMama, params, 0);
        assertArrayEquals(new double[] {1, 1.5, 2, 3.5, 5}, line, 1e-12);
    }
}
