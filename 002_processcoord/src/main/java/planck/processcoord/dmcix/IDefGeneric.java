/*
 * Port definition of the generic kind, passed to forGenericDefInput or forGenericDefOutput.
 */
package planck.processcoord.dmcix;

public interface IDefGeneric extends IDefPort
{
}
