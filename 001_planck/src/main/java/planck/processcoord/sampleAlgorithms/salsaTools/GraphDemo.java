package planck.processcoord.sampleAlgorithms.salsaTools;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

import JSci.awt.DefaultGraph2DModel;
import JSci.swing.JScatterGraph;

/**
 * A window with a scatter plot of the sampled points over two parameters. The points are drawn
 * in the first series, the minimum in red as a second series.
 */
public class GraphDemo extends JFrame {

	JScatterGraph graph;

	public GraphDemo() {
		super("Salsa points");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * @param points the stored_stuff points to plot
	 * @param min    the minimum, marked in red
	 * @param xDim   the parameter on the x axis
	 * @param yDim   the parameter on the y axis
	 */
	public void setDatas(Vector points, stored_stuff min, int xDim, int yDim) {
		float[] x = new float[points.size()];
		float[] y = new float[points.size()];
		for (int k = 0; k < points.size(); k++) {
			stored_stuff pkt = (stored_stuff) points.get(k);
			x[k] = (float) pkt.pValue[xDim];
			y[k] = (float) pkt.pValue[yDim];
		}
		DefaultGraph2DModel model = new DefaultGraph2DModel();
		model.addSeries(x, y);
		model.addSeries(new float[] {(float) min.pValue[xDim]}, new float[] {(float) min.pValue[yDim]});
		graph = new JScatterGraph(model);
		graph.setColor(1, Color.red);
		getContentPane().removeAll();
		getContentPane().add(graph);
		setSize(500, 500);
		setVisible(true);
	}
}
