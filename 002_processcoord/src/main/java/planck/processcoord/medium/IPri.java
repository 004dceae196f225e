package planck.processcoord.medium;

/**
 * Identifies a source (a folder, a definition) on a medium.
 */
public interface IPri
{
  IMedium getMedium();

  String getName();

  /**
   * @return the path the source is opened with on its medium
   */
  String getPath();
}
