/*
 * Element constructors append themselves to mElements, and connect groups links by output port
 * identity, so each output has at most one FConnection. Ports ask isConnected, which scans every
 * connection for the port as output or as an input fragment. Both visitors stop at the first
 * non-null worker result and return it, else null.
 */
package planck.processcoord.base;

import java.util.ArrayList;

import planck.processcoord.dmcix.IOutput;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.IPipelineDef;
import planck.processcoord.dmcix.dispatch.IConnectionWorker;
import planck.processcoord.dmcix.dispatch.IElementWorker;

/**
 * The elements of a pipeline, inner subpipelines included, and their connections: one per output,
 * with a fragment per input.
 */
public class FPipelineDef implements IPipelineDef
{
  final ArrayList<APipelineElement<?>> mElements = new ArrayList<APipelineElement<?>>();

  private final ArrayList<FConnection> mConnections = new ArrayList<FConnection>();

  public void connect(IPort output, IPort input)
  {
    for (FConnection con : mConnections)
    {
      if (con.getOutput() == output)
      {
        con.add(input);
        return;
      }
    }
    // output must be an IOutput; the cast runs only for the first link of an output, since later
    // links are matched by identity.
    FConnection con = new FConnection((IOutput) output);
    con.add(input);
    mConnections.add(con);
  }

  boolean isConnected(IPort port)
  {
    for (FConnection con : mConnections)
      if (con.getOutput() == port || con.hasInput(port))
        return true;
    return false;
  }

  public <R, P> R forEachConnection(IConnectionWorker<R, P> worker, P param)
  {
    for (FConnection con : mConnections)
    {
      R res = worker.forConnection(con, param);
      if (res != null)
        return res;
    }
    return null;
  }

  public <R, P> R forEachElement(IElementWorker<R, P> worker, P param)
  {
    for (int i = 0; i < mElements.size(); i++)
    {
      R res = mElements.get(i).accept(worker, param);
      if (res != null)
        return res;
    }
    return null;
  }
}
