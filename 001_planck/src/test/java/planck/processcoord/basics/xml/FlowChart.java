/*
 * Builds the flow-chart model that XmlPipelinedefinition.writeToXml needs from a definition's
 * elements. It creates one Element per pipeline element, numbered in enumeration order. Each
 * Element links itself back to its element through setPiEle. A sub-pipeline gets a nested
 * FlowChart of its inner definition.
 */
package planck.processcoord.basics.xml;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;

/**
 * The flow chart of a definition, one element per pipeline element, as the writer needs it.
 */
class FlowChart extends APipelineBasic {

    FlowChart(Pipelinedefinition def) {
        Elements = new Vector();
        EleNums = new Vector();
        for (Enumeration en = def.getPipelineElements(); en.hasMoreElements();) {
            // The number is added before the element, so it equals that element's index in
            // Elements.
            EleNums.add(Integer.valueOf(Elements.size()));
            Elements.add(new Element((PipelineElement) en.nextElement()));
        }
    }

    private static class Element extends ABasicPipelineElement {

        Element(PipelineElement ele) {
            dmciEle = ele;
            // The back-link from the pipeline element to this chart element.
            ele.setPiEle(this);
            Name = ele.getPEName();
            isModule = ele instanceof PipelineModule;
            if (isModule) {
                // The cast means every module must be an XmlPipelineModule.
                moddef = ((XmlPipelineModule) ele).getModuleDef();
            } else if (ele instanceof SubPipeline) {
                subPipeDef = ((SubPipeline) ele).getSubPipeline();
                // Recurses into the inner definition, however deeply sub-pipelines nest.
                pipeDef = new FlowChart(subPipeDef.getSubPipeline());
            }
        }

        /**
         * True only for elements built from a SubPipeline.
         */
        public boolean isSubpipeline() {
            return subPipeDef != null;
        }
    }
}
