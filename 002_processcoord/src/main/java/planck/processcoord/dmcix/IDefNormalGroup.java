/*
 * Group definition type shared by the dynamic, simple and transmit group visitor methods.
 */
package planck.processcoord.dmcix;

public interface IDefNormalGroup extends IDefGroup
{
}
