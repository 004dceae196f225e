/*
 * A module placed in a pipeline, typed by its module definition.
 */
package planck.processcoord.dmcix;

public interface IModule extends IPipelineElement<IModuleDef>
{
}
