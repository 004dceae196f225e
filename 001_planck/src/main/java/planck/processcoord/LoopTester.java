package planck.processcoord;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;

/**
 * Tests a pipeline definition for loops in its data flow and sorts its elements into layers: layer
 * 1 holds the elements fed by no other element, layer n those whose feeding elements lie in
 * layers below n. Within a layer the elements keep the order of the definition.
 */
public class LoopTester {

    private final Pipelinedefinition mDef;

    private final Vector mLayers = new Vector();

    public LoopTester(Pipelinedefinition def) {
        mDef = def;
    }

    /**
     * @throws PlanckPipeException When the data flow runs in a loop.
     */
    public void performTest() throws PlanckPipeException {
        Vector elements = new Vector();
        for (Enumeration en = mDef.getPipelineElements(); en.hasMoreElements();) {
            elements.add(en.nextElement());
        }
        HashMap layerOf = new HashMap();
        mLayers.clear();
        while (layerOf.size() < elements.size()) {
            Vector layer = new Vector();
            for (int i = 0; i < elements.size(); i++) {
                PipelineElement ele = (PipelineElement) elements.get(i);
                if (!layerOf.containsKey(ele) && isFedFrom(ele, elements, layerOf)) {
                    layer.add(ele);
                }
            }
            if (layer.isEmpty()) {
                throw new PlanckPipeException("the data flow of " + mDef.getPiName()
                        + " runs in a loop");
            }
            for (int i = 0; i < layer.size(); i++) {
                layerOf.put(layer.get(i), layer);
            }
            mLayers.add(layer);
        }
    }

    /**
     * @return Whether every element of the definition that feeds the given one lies in a layer
     *         already made.
     */
    private static boolean isFedFrom(PipelineElement ele, Vector elements, HashMap layerOf) {
        for (Enumeration en = ele.getInputs(); en.hasMoreElements();) {
            PipelineElement source = ((Connection) en.nextElement()).getSourceElement();
            if (source != null && elements.contains(source) && !layerOf.containsKey(source)) {
                return false;
            }
        }
        return true;
    }

    public int getNumberOfHircs() {
        return mLayers.size();
    }

    /**
     * @param layer 1 to getNumberOfHircs().
     */
    public Vector getLayerVect(int layer) {
        return (Vector) mLayers.get(layer - 1);
    }
}
