/*
 * A parameter output port, which visitors receive in forOutputParameter.
 */
package planck.processcoord.dmcix;

public interface IOutputParameter extends IOutput
{
}
