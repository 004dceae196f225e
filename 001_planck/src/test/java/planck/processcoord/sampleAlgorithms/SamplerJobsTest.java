/*
 * Tests the built-in samplers the way a sampler element drives them: each test creates an
 * algorithm by name for a HostElement, calls edit and then setAlgoParameters, and drives it with
 * HostElement.run against a closed-form function. The HostElement supplies the parameter ranges,
 * the edited algorithm parameters, the sub-pipe count and the result directory. Results are
 * checked in result.txt in a temporary folder, where each line holds a point's coordinates and
 * then its value. The last test checks the name registry.
 */
package planck.processcoord.sampleAlgorithms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The samplers as a sampler element drives them: created by name, configured from the element,
 * asked for points until done, writing their results into the element's result directory.
 */
public class SamplerJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads result.txt from the directory given to HostElement as its result path, one entry per
     * line, with fields separated by spaces.
     */
    private List<String> results(File dir) throws Exception {
        return Files.readAllLines(new File(dir, "result.txt").toPath());
    }

    @Test
    public void downhillSimplexMinimisesAWavyFunction() throws Exception {
        File dir = tmp.newFolder();
        // Two parameters in [0,1], both starting at 0.3.
        HostElement host = new HostElement(dir.getPath(), 1).para(0.3, 0, 1).para(0.3, 0, 1);
        ASampleAlgorithm alg = InternSamplingAlgorithms.getAlgorithmInstance("downhillsimplex", host, 2);
        // With no name/value pairs, edit keeps every default; edit always comes before
        // setAlgoParameters in these tests.
        host.edit(alg);
        alg.setAlgoParameters();
        // a rejected contraction shrinks the simplex; with the trial point kept after the shrink
        // the run stopped early near (0.66, 0.18) with 0.0016
        HostElement.run(alg, p -> (p[0] - 0.7) * (p[0] - 0.7) + (p[1] - 0.3) * (p[1] - 0.3)
                + 0.05 * Math.sin(20 * p[0]) * Math.sin(20 * p[1]));
        // The first result line holds the best point, so (0.706, 0.241) is a minimum of the wave
        // below the quadratic's centre (0.7, 0.3): 0.006² + 0.059² ≈ 0.0035, plus
        // 0.05·sin(14.12)·sin(4.82) ≈ 0.05·1·(−0.994) ≈ −0.0497, giving about −0.046 < −0.04.
        String[] best = results(dir).get(0).split(" ");
        assertEquals(0.706, Double.parseDouble(best[0]), 0.02);
        assertEquals(0.241, Double.parseDouble(best[1]), 0.02);
        assertTrue(Double.parseDouble(best[2]) < -0.04);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            DownhillSimplex.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("done", printed.toString().trim());
    }

    @Test
    public void lineSamplerWalksThePolylineInPercentOfTheRanges() throws Exception {
        File dir = tmp.newFolder();
        // x spans [0,10] and y spans [-1,1].
        HostElement host = new HostElement(dir.getPath(), 2).para(0, 0, 10).para(0, -1, 1);
        ASampleAlgorithm alg = InternSamplingAlgorithms.getAlgorithmInstance("line_sampler", host, 2);
        // Points are in percent of each range: [0 0] is (0, −1) and [100, 50] is (10, 0); both the
        // space and the comma form are accepted. n_side 4 gives 5 points, with steps of 2.5 in x
        // and 0.25 in y, e.g. 2.5 + (−0.75) = 1.75.
        host.edit(alg, "n_side", "4", "point_1", "[0 0]", "point_2", "[100, 50]");
        alg.setAlgoParameters();
        assertEquals(5, HostElement.run(alg, p -> p[0] + p[1]));
        assertEquals(java.util.Arrays.asList("0.0 -1.0 -1.0", "2.5 -0.75 1.75", "5.0 -0.5 4.5",
                "7.5 -0.25 7.25", "10.0 0.0 10.0"), results(dir));
    }

    @Test
    public void regularGridSamplesEveryVertexOnce() throws Exception {
        File dir = tmp.newFolder();
        // nside 3 puts vertices at 0, 0.5, 1 and 10, 15, 20, which gives 9 points.
        HostElement host = new HostElement(dir.getPath(), 4).para(0, 0, 1).para(0, 10, 20);
        ASampleAlgorithm alg = InternSamplingAlgorithms.getAlgorithmInstance("regular Grid", host, 2);
        host.edit(alg, "nside", "3");
        alg.setAlgoParameters();
        assertEquals(9, HostElement.run(alg, p -> p[0] * p[1]));
        List<String> lines = results(dir);
        // Nine distinct lines show that no vertex was written twice.
        assertEquals(9, new HashSet<String>(lines).size());
        assertEquals("1.0 15.0 15.0", lines.get(5));
        assertEquals("1.0 20.0 20.0", lines.get(8));
    }

    @Test
    public void everyAlgorithmIsListedAndCreatedByItsName() {
        String[] names = {"Metropolis", "Salsa", "downhillsimplex", "line_sampler", "regular Grid"};
        List<String> listed = Collections.list(InternSamplingAlgorithms.getAlgorithmNames());
        Collections.sort(listed);
        // Natural String order puts capitals first, so the sorted list matches names as written.
        assertEquals(java.util.Arrays.asList(names), listed);
        HostElement host = new HostElement(null, 1).para(1, 0, 2).para(5, 4, 6);
        for (String name : names) {
            assertTrue(ASampleAlgorithm.algorithmIsIntern(name));
            ASampleAlgorithm alg = InternSamplingAlgorithms.getAlgorithmInstance(name, host, 2);
            assertSame(InternSamplingAlgorithms.getSampleAlgorithm(name), alg.getClass());
            assertSame(host, alg.getElement());
            assertSame(host, InternSamplingAlgorithms.getAlgorithmInstance(name, host).getElement());
            // mins and maxs come from the para ranges, not from the start values 1 and 5.
            assertArrayEquals(new double[] {0, 4}, alg.mins, 0);
            assertArrayEquals(new double[] {2, 6}, alg.maxs, 0);
        }
        assertSame(MultiSalsa.class, InternSamplingAlgorithms.getSampleAlgorithm("Salsa"));
        // Lookup is case-sensitive, and null is not an intern name.
        assertFalse(ASampleAlgorithm.algorithmIsIntern("salsa"));
        assertFalse(ASampleAlgorithm.algorithmIsIntern(null));
        // An unknown name gives null instead of an instance.
        assertNull(InternSamplingAlgorithms.getAlgorithmInstance("simplex", host, 2));
    }
}
