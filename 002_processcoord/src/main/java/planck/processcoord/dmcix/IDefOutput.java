/*
 * Port definition of an output; data and parameter outputs extend it.
 */
package planck.processcoord.dmcix;

public interface IDefOutput extends IDefPort
{
}
