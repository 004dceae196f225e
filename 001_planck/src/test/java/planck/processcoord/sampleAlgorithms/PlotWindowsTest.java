package planck.processcoord.sampleAlgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JSci.awt.Graph2DModel;
import JSci.swing.JScatterGraph;
import planck.processcoord.sampleAlgorithms.gadgetTools.Imager;
import planck.processcoord.sampleAlgorithms.salsaTools.GraphDemo;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * The two windows of the samplers (they need a display; Xvfb gives one): an ASCII field shown and
 * saved as a grey-scale JPEG, and the scatter plot of sampled points.
 */
public class PlotWindowsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imagerShowsAnAsciiFieldAndSavesItAsGreyJpeg() throws Exception {
        File field = tmp.newFile("field.txt");
        File jpeg = new File(tmp.getRoot(), "field.jpg");
        // 32 x 16 values, rising from 0 to 31 along each row
        PrintWriter out = new PrintWriter(field);
        out.println(32);
        out.println(16);
        for (int k = 0; k < 32 * 16; k++)
            out.println(k % 32);
        out.close();
        Imager imager = new Imager();
        imager.createGraphic(field.getPath(), jpeg.getPath());
        assertTrue(imager.isShowing());
        imager.dispose();

        BufferedImage image = ImageIO.read(jpeg);
        assertEquals(32, image.getWidth());
        assertEquals(16, image.getHeight());
        // the grey level follows the value: 0 is black, 31 white, 15.5 half-way
        int last = -1;
        for (int x = 0; x < 32; x += 4) {
            int grey = image.getRaster().getSample(x, 8, 0);
            assertTrue(grey > last);
            last = grey;
        }
        assertEquals(0, image.getRaster().getSample(0, 8, 0), 12);
        assertEquals(255, image.getRaster().getSample(31, 8, 0), 12);
    }

    @Test
    public void graphDemoPlotsTheParametersOfThePoints() {
        Vector points = new Vector();
        for (int k = 0; k < 3; k++) {
            stored_stuff pkt = new stored_stuff(3);
            pkt.pValue = new double[] {k, 10 + k, 20 + k};
            points.add(pkt);
        }
        GraphDemo demo = new GraphDemo();
        demo.setDatas(points, (stored_stuff) points.get(1), 2, 0);
        assertTrue(demo.isShowing());
        Graph2DModel model = ((JScatterGraph) demo.getContentPane().getComponent(0)).getModel();
        model.firstSeries();
        assertEquals(3, model.seriesLength());
        assertEquals(22f, model.getXCoord(2), 0);
        assertEquals(2f, model.getYCoord(2), 0);
        // the minimum is a series of its own
        assertTrue(model.nextSeries());
        assertEquals(21f, model.getXCoord(0), 0);
        assertEquals(1f, model.getYCoord(0), 0);
        demo.dispose();
    }
}
