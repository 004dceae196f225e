package planck.processcoord.dmcix;

import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * A port of a pipeline element, made from a port definition in one group of the element.
 */
public interface IPort
{
  enum PortType { INPUT_DATA, INPUT_PARAMETER, OUTPUT_DATA, OUTPUT_PARAMETER }

  String getName();

  IDefPort getDefPort();

  IPipelineElement<?> getParentElement();

  IGroup getGroup();

  boolean isType(PortType type);

  boolean isConnected();

  boolean isBlocked();

  <R, P> R accept(IPortWorker<R, P> worker, P param);
}
