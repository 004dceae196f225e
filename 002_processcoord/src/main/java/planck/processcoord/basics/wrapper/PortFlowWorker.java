package planck.processcoord.basics.wrapper;

import planck.processcoord.basics.ADmciElement;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.dmcix.IConnection;
import planck.processcoord.dmcix.IFragment;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.ISubpipeline;
import planck.processcoord.dmcix.dispatch.IConnectionWorker;
import planck.processcoord.dmcix.dispatch.IFragmentWorker;

/**
 * Creates the two-way flow of an inner subpipeline: each connection at one of its ports (with its
 * control, in the pipeline being converted) becomes an old connection that is an output flow of
 * its source and an input flow of its target.
 */
class PortFlowWorker implements IConnectionWorker<Object, Object>, IFragmentWorker<Object, IConnection>
{
	static void get(ISubpipeline sub, ADmciElement oldSub, WrapToOld wrap)
	{
		wrap.mPipeDef.forEachConnection(new PortFlowWorker(sub, oldSub, wrap), null);
	}

	private final ISubpipeline mSub;

	private final ADmciElement mOldSub;

	private final WrapToOld mWrap;

	private PortFlowWorker(ISubpipeline sub, ADmciElement oldSub, WrapToOld wrap)
	{
		mSub = sub;
		mOldSub = oldSub;
		mWrap = wrap;
	}

	@Override
	public Object forConnection(IConnection con, Object p)
	{
		return con.forEachFragment(this, con);
	}

	@Override
	public Object forFragment(IFragment frag, IConnection con)
	{
		IPort out = con.getOutput();
		IPort in = frag.getInput();
		if (in.getParentElement() == mSub) {
			Connection oldCon = mWrap.createCon(out, in);
			oldCon.getSourceElement().addOutputFlow(oldCon);
			mOldSub.addInputFlow(oldCon);
		} else if (out.getParentElement() == mSub) {
			Connection oldCon = mWrap.createCon(out, in);
			mOldSub.addOutputFlow(oldCon);
			oldCon.getTargetElement().addInputFlow(oldCon);
		}
		return null;
	}
}
