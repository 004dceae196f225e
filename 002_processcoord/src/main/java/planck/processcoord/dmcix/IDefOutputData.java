/*
 * Port definition of a data output, received by simple and transmit visitor methods.
 */
package planck.processcoord.dmcix;

public interface IDefOutputData extends IDefOutput
{
}
