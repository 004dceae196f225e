/*
 * Callback set for placed ports, one method for each of the four IPort.PortType values. Each
 * port's accept picks the method.
 */
package planck.processcoord.dmcix.dispatch;

import planck.processcoord.dmcix.IInputData;
import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.IOutputData;
import planck.processcoord.dmcix.IOutputParameter;

/**
 * Visitor of ports, one method per kind.
 */
public interface IPortWorker<R, P>
{
  /**
   * Inputs are named dstPort and outputs srcPort, following the direction of a connection.
   */
  R forInputData(IInputData dstPort, P param);

  R forInputParameter(IInputParameter dstPort, P param);

  R forOutputData(IOutputData srcPort, P param);

  R forOutputParameter(IOutputParameter srcPort, P param);
}
