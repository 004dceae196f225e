package planck.processcoord.base;

import planck.processcoord.dmcix.IDefPort;

/**
 * A port definition of a subpipeline definition that stands for the port definition of an inner
 * element.
 */
public interface ITransmitDefPort<T extends ADefPort> extends IDefPort
{
  T getInnerDefPortObj();

  APipelineElement<?> getInnerElementObj();

  /**
   * @return "$index" when the inner port is numbered by the outer index, else ""
   */
  String getInnerIndex();
}
