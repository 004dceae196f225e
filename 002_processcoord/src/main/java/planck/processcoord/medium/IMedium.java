package planck.processcoord.medium;

/**
 * A place where module and subpipeline definitions are kept.
 */
public interface IMedium
{
  /**
   * @return the sources in dir, or null when dir cannot be listed
   */
  IPri[] list(IPri dir);

  INameFilter getModuleFilter();

  INameFilter getSubpipelineFilter();
}
