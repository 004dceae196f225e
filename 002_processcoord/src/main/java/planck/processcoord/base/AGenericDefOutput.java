/*
 * Generic output definition base: an output port definition that is also marked generic, built
 * from its element definition alone.
 */
package planck.processcoord.base;

import planck.processcoord.dmcix.IDefGeneric;

/**
 * Base of the generic output definitions.
 */
public abstract class AGenericDefOutput extends ADefOutput implements IDefGeneric
{
  private static final long serialVersionUID = 1L;

  AGenericDefOutput(AElementDef elemDef)
  {
    super(elemDef);
  }
}
