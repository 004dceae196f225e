/*
 * Port definition of an input; data and parameter inputs extend it.
 */
package planck.processcoord.dmcix;

public interface IDefInput extends IDefPort
{
}
