/*
 * Input port definition base that passes its element definition, and optionally a given ID,
 * straight to the port definition constructor.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.dmcix.IDefInput;

/**
 * Base of the input port definitions.
 */
public abstract class ADefInput extends ADefPort implements IDefInput
{
  private static final long serialVersionUID = 1L;

  ADefInput(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefInput(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }
}
