/*
 * One connection of a pipeline definition: a single output and a list of fragments, each naming
 * one input that the output feeds. The pipeline adds inputs through add and asks hasInput when it
 * checks whether a port is connected.
 */
package planck.processcoord.base;

import java.util.ArrayList;

import planck.processcoord.dmcix.IConnection;
import planck.processcoord.dmcix.IFragment;
import planck.processcoord.dmcix.IOutput;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.dispatch.IFragmentWorker;

public class FConnection implements IConnection
{
  private final IOutput mOutput;

  private final ArrayList<IFragment> mFragments = new ArrayList<IFragment>();

  FConnection(IOutput output)
  {
    mOutput = output;
  }

  /**
   * Adding the same input twice gives two fragments, since nothing here checks for duplicates.
   */
  void add(final IPort input)
  {
    mFragments.add(new IFragment() {
      public IPort getInput()
      {
        return input;
      }
    });
  }

  boolean hasInput(IPort port)
  {
    for (IFragment frag : mFragments)
      if (frag.getInput() == port)
        return true;
    return false;
  }

  public <R, P> R forEachFragment(IFragmentWorker<R, P> worker, P param)
  {
    for (IFragment frag : mFragments)
    {
      R res = worker.forFragment(frag, param);
      if (res != null)
        return res;
    }
    return null;
  }

  public IOutput getOutput()
  {
    return mOutput;
  }
}
