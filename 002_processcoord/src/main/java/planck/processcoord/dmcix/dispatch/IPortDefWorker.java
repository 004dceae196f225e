package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;

/**
 * Visitor of port definitions. Simple definitions belong to modules and controls, transmit
 * definitions to subpipeline definitions, where they stand for a port of an inner element.
 */
public interface IPortDefWorker<R, P>
{
  R forGenericDefInput(IDefGeneric dstPortDef, P param);

  R forGenericDefOutput(IDefGeneric srcPortDef, P param);

  R forSimpleDefInputData(IDefInputData dstPortDef, P param);

  R forSimpleDefInputParameter(IDefInputParameter dstPortDef, P param);

  R forSimpleDefOutputData(IDefOutputData srcPortDef, P param);

  R forSimpleDefOutputParameter(IDefOutputParameter srcPortDef, P param);

  R forTransmitDefInputData(IDefInputData dstPortDef, P param);

  R forTransmitDefInputParameter(IDefInputParameter dstPortDef, P param);

  R forTransmitDefOutputData(IDefOutputData srcPortDef, P param);

  R forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, P param);
}
