package planck.processcoord.sampleAlgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.sampleAlgorithms.salsaTools.GraphDemo;
import planck.processcoord.sampleAlgorithms.salsaTools.Params;
import planck.processcoord.sampleAlgorithms.salsaTools.evalFunc;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * SALSA: grids of adaptive sparse-grid samples, re-centred on the best point found so far.
 */
public class SalsaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Params TEST_FUNCTION = new Params(2);
    static {
        TEST_FUNCTION.funcParas = new double[] {0.3, 0.65};
    }

    @Test
    public void multiSalsaFindsTheMinimumAndMainReadsTheSavedGridsBack() throws Exception {
        HostElement host = new HostElement(null, 1).para(0.5, 0, 1).para(0.5, 0, 1);
        MultiSalsa salsa = (MultiSalsa) InternSamplingAlgorithms.getAlgorithmInstance("Salsa", host, 2);
        host.edit(salsa, "maxCount", "15");
        salsa.setAlgoParameters();
        // the run prints every evaluation; once the boxes have shrunk to rounding size the
        // interpolation checks of the last grids print errors as well
        PrintStream out = System.out;
        PrintStream err = System.err;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(System.out);
        try {
            HostElement.run(salsa, p -> evalFunc.f(p, TEST_FUNCTION));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        stored_stuff min = salsa.getMinVal();
        assertEquals(0.3, min.pValue[0], 0.005);
        assertEquals(0.65, min.pValue[1], 0.005);
        assertEquals(-1.0, min.functionValue, 0.001);
        // the first grid asked for the centre of the box, then for 4 kids at a time up to 15 points
        Salsa first = (Salsa) salsa.grids.get(0);
        assertEquals(17, first.ranking.points.size());
        assertEquals(0.5, first.bigMama.pValue[1], 0);
        // at the end the points are plotted
        int plots = 0;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof GraphDemo && frame.isShowing()) {
                plots++;
                frame.dispose();
            }
        }
        assertEquals(1, plots);

        // the state is saved as saveSalsa does, and read back
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new ObjectOutputStream(saved).writeObject(salsa);
        MultiSalsa back = (MultiSalsa) new ObjectInputStream(
                new ByteArrayInputStream(saved.toByteArray())).readObject();
        assertEquals(102, back.grids.size());
        assertEquals(min.toString(), back.getMinVal().toString());

        File dir = tmp.newFolder();
        for (int i = 1; i <= 100; i++) {
            ObjectOutputStream file = new ObjectOutputStream(new FileOutputStream(new File(dir, "Salsa" + i + ".dat")));
            file.writeObject(back.grids.get(i - 1));
            file.close();
        }
        Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), MultiSalsa.class.getName()).directory(dir)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String printed = new String(main.getInputStream().readAllBytes());
        assertEquals(0, main.waitFor());
        assertTrue(printed.startsWith("1 " + first.ranking.getMaxAbs() + "\n"));
        assertTrue(printed.endsWith("100 " + ((Salsa) salsa.grids.get(99)).ranking.getMaxAbs() + "\n"));
    }
}
