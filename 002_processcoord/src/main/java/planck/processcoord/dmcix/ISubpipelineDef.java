/*
 * Element definition of a subpipeline, giving the pipeline content it wraps.
 */
package planck.processcoord.dmcix;

public interface ISubpipelineDef extends IElementDef
{
  IPipelineDef getPipeDef();
}
