/*
 * Generic input definition base: an input port definition that is also marked generic, built from
 * its element definition alone.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IDefGeneric;

/**
 * Base of the generic input definitions.
 */
public abstract class AGenericDefInput extends ADefInput implements IDefGeneric
{
  private static final long serialVersionUID = 1L;

  AGenericDefInput(AElementDef elemDef)
  {
    super(elemDef);
  }
}
