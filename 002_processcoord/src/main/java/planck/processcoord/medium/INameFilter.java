/*
 * Decides whether a source on a medium is of this filter's kind.
 */
package planck.processcoord.medium;

public interface INameFilter
{
  boolean accept(IPri src);
}
