package planck.processcoord.sampleAlgorithms.MonteCarlo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.sampleAlgorithms.ASampleAlgorithm;
import planck.processcoord.sampleAlgorithms.HostElement;
import planck.processcoord.sampleAlgorithms.InternSamplingAlgorithms;
import planck.processcoord.sampleAlgorithms.Salsa;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * Metropolis chains and the fits of a stored Salsa grid of likelihoods, which Likelihood and
 * SinusFit read from Salsa.dat in the working directory.
 */
public class MonteCarloTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File STORED = new File(Salsa.DEFAULT_FILE);

    private static Salsa grid;

    /** -2 ln L of the likelihood in the stored grid. */
    private static double chi2(double[] p) {
        return Math.pow((p[0] - 1.2) / 0.5, 2) + Math.pow((p[1] + 0.2) / 0.5, 2);
    }

    /** Samples the likelihood over [0,2] x [-1,1] with a Salsa grid and stores the grid in file. */
    private static Salsa store(File file, int maxCount) throws Exception {
        Salsa salsa = new Salsa(2);
        salsa.setMin(0, 0);
        salsa.setMax(0, 2);
        salsa.setMin(1, -1);
        salsa.setMax(1, 1);
        salsa.init();
        salsa.params.maxCount = maxCount;
        HostElement.run(salsa, p -> Math.exp(-0.5 * chi2(p)));
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(salsa);
        out.close();
        return salsa;
    }

    @BeforeClass
    public static void storeGrid() throws Exception {
        grid = store(STORED, 40);
    }

    @AfterClass
    public static void removeGrid() {
        STORED.delete();
    }

    @Test
    public void likelihoodAndSinusFitInterpolateTheStoredGrid() {
        Likelihood likelihood = new Likelihood();
        assertEquals(2, likelihood.getDim());
        for (Object pkt : grid.ranking.points) {
            stored_stuff point = (stored_stuff) pkt;
            assertEquals(point.functionValue, likelihood.f(point.pValue), 1e-12);
        }
        // -2 ln L is quadratic, so the polynomial fit weighted by L gives it back everywhere
        SinusFit fit = new SinusFit(true);
        for (double[] p : new double[][] {{0.7, 0.3}, {1.9, -0.9}, {1.2, -0.2}})
            assertEquals(chi2(p), fit.f(p), 1e-6);
        SinusFit.main(new String[0]);
    }

    @Test
    public void metropolisChainsProposeNewPointsInTheGridsBox() {
        HostElement host = new HostElement(null, 1).para(1, 0, 2).para(0, -1, 1);
        ASampleAlgorithm metropolis = InternSamplingAlgorithms.getAlgorithmInstance("Metropolis", host, 2);
        host.edit(metropolis, "iterations", "30", "chains", "3");
        metropolis.setAlgoParameters();
        Set<String> points = new HashSet<String>();
        PrintStream err = System.err;
        // each result is also appended to a fixed file under /scratch; the failure is printed
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            assertEquals(30, HostElement.run(metropolis, p -> {
                assertTrue(p[0] >= 0 && p[0] <= 2 && p[1] >= -1 && p[1] <= 1);
                points.add(p[0] + " " + p[1]);
                return chi2(p);
            }));
        } finally {
            System.setErr(err);
        }
        assertEquals(30, points.size());
    }

    @Test
    public void metropolisSigmaSetsTheProposalWidth() {
        HostElement host = new HostElement(null, 1).para(1, 0, 2).para(0, -1, 1);
        ASampleAlgorithm metropolis = InternSamplingAlgorithms.getAlgorithmInstance("Metropolis", host, 2);
        host.edit(metropolis, "iterations", "1", "chains", "3", "sigma", "0.01");
        metropolis.setAlgoParameters();
        double[][] proposed = metropolis.nextIteration(0);
        // a sigma of 1% of the range keeps every first step within 0.1 of the grid's best point
        for (int i = 0; i < 3; i++) {
            assertEquals(grid.bigMama.pValue[0], proposed[0][i], 0.1);
            assertEquals(grid.bigMama.pValue[1], proposed[1][i], 0.1);
        }
    }

    @Test
    public void metropolisMainRunsOnTheStoredGridOfItsWorkingDirectory() throws Exception {
        File dir = tmp.newFolder();
        store(new File(dir, Salsa.DEFAULT_FILE), 1);
        Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Metropolis.class.getName()).directory(dir)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String printed = new String(main.getInputStream().readAllBytes());
        assertEquals(0, main.waitFor());
        // Likelihood prints the dimension of the grid it read
        assertEquals("2", printed.trim());
    }
}
