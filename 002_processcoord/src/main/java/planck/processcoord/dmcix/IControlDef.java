/*
 * Element definition of a control, adding nothing to the general definition.
 */
package planck.processcoord.dmcix;

public interface IControlDef extends IElementDef
{
}
