package planck.processcoord.dmcix;

public interface ISubpipeline extends IPipelineElement<ISubpipelineDef>
{
  /**
   * @return true when a control owns this subpipeline
   */
  boolean isInner();
}
