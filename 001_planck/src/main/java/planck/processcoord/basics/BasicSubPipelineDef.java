package planck.processcoord.basics;

import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * The common part of the sub-pipeline definitions.
 */
public abstract class BasicSubPipelineDef implements SubPipelineDef {

	private static final long serialVersionUID = 1L;

	/**
	 * Finds an element of this sub-pipeline by its name, also inside control elements.
	 * @param name the element's name
	 * @return the element, or null
	 */
	public PipelineElement getOldElement(String name) {
		return DMCUtils.getPipelineElement(getSubPipeline(), name);
	}
}
