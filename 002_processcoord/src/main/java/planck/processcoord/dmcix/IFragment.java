/*
 * One target of a connection: the input port that this fragment reaches.
 */
package planck.processcoord.dmcix;

public interface IFragment
{
  IPort getInput();
}
