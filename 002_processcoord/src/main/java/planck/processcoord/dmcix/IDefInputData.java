/*
 * Port definition of a data input, received by both simple and transmit visitor methods.
 */
package planck.processcoord.dmcix;

public interface IDefInputData extends IDefInput
{
}
