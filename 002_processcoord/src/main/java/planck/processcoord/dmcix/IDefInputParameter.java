/*
 * Port definition of a parameter input, received by simple and transmit visitor methods.
 */
package planck.processcoord.dmcix;

public interface IDefInputParameter extends IDefInput
{
}
