/*
 * Output port definition base that passes its element definition, and optionally a given ID,
 * straight to the port definition constructor.
 */
package planck.processcoord.base;

import planck.processcoord.BaseID;
import planck.processcoord.dmcix.IDefOutput;

/**
 * Base of the output port definitions.
 */
public abstract class ADefOutput extends ADefPort implements IDefOutput
{
  private static final long serialVersionUID = 1L;

  ADefOutput(AElementDef elemDef)
  {
    super(elemDef);
  }

  ADefOutput(BaseID id, AElementDef elemDef)
  {
    super(id, elemDef);
  }
}
