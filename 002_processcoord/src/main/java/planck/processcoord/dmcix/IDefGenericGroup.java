/*
 * Group definition of the generic kind, which visitors receive in forGenericDefGroup.
 */
package planck.processcoord.dmcix;

public interface IDefGenericGroup extends IDefGroup
{
}
