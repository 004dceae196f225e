/*
 * A data output port, which visitors receive in forOutputData.
 */
package planck.processcoord.dmcix;

public interface IOutputData extends IOutput
{
}
