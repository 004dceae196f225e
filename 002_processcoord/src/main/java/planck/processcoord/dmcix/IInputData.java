/*
 * A data input port of an element, which visitors receive in forInputData.
 */
package planck.processcoord.dmcix;

public interface IInputData extends IPort
{
}
