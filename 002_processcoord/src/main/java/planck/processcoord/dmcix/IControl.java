/*
 * A control placed in a pipeline, typed by its control definition.
 */
package planck.processcoord.dmcix;

public interface IControl extends IPipelineElement<IControlDef>
{
}
