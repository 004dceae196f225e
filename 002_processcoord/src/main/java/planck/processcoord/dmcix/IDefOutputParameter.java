/*
 * Port definition of a parameter output, received by simple and transmit visitor methods.
 */
package planck.processcoord.dmcix;

public interface IDefOutputParameter extends IDefOutput
{
}
