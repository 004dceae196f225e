package planck.processcoord.sampleAlgorithms;

import java.util.Hashtable;
import java.util.Vector;
import java.util.function.ToDoubleFunction;

import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.EditParameter;

/**
 * A sampler element for the tests (the real one comes with the coordinator): it answers the out
 * parameters, the edited algorithm parameters, the parallel sub-pipes and the result directory.
 */
public class HostElement extends ABasicPipelineElement {

    Vector outParas = new Vector();
    Hashtable edParas = new Hashtable();
    String resBasePath;
    int parallel;

    public HostElement(String resBasePath, int parallel) {
        this.resBasePath = resBasePath;
        this.parallel = parallel;
    }

    public HostElement para(double start, double min, double max) {
        BasicParameter par = new BasicParameter();
        par.setValue(String.valueOf(start));
        par.setMinVal(String.valueOf(min));
        par.setMaxVal(String.valueOf(max));
        outParas.add(par);
        return this;
    }

    /** Keeps the algorithm's parameters with their defaults, then sets the given name/value pairs. */
    public void edit(ASampleAlgorithm alg, String... nameValues) {
        for (Object par : alg.getParameters())
            edParas.put(((EditParameter) par).getName(), par);
        for (int k = 0; k < nameValues.length; k += 2)
            ((EditParameter) edParas.get(nameValues[k])).setValue(nameValues[k + 1]);
    }

    public EditParameter getEdParameter(String name) {
        return (EditParameter) edParas.get(name);
    }

    public Vector getOutParas() {
        return outParas;
    }

    public int getParallelSubPipes() {
        return parallel;
    }

    public String getResBasePath() {
        return resBasePath;
    }

    /** Drives alg as a sampler element does, until null or no point; returns the number of points. */
    public static int run(ASampleAlgorithm alg, ToDoubleFunction<double[]> f) {
        int counter = 0;
        double[][] pts;
        while ((pts = alg.nextIteration(counter)) != null && pts[0].length > 0) {
            double[] vals = new double[pts[0].length];
            for (int k = 0; k < vals.length; k++) {
                double[] p = new double[pts.length];
                for (int j = 0; j < p.length; j++)
                    p[j] = pts[j][k];
                vals[k] = f.applyAsDouble(p);
            }
            alg.setSampleResults(vals);
            counter += vals.length;
        }
        return counter;
    }
}
