/*
 * Element definition of a module, which visitors receive in forModDef.
 */
package planck.processcoord.dmcix;

public interface IModuleDef extends IElementDef
{
}
