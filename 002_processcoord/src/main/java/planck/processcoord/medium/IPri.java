package planck.processcoord.medium;

/**
 * Identifies a source (a folder, a definition) on a medium.
 */
public interface IPri
{
  IMedium getMedium();

  String getName();
}
