package planck.processcoord.base.worker;

import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IModule;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.ISubpipeline;
import planck.processcoord.dmcix.dispatch.IElementWorker;

/**
 * Element worker whose methods all end in doPipelineElement, which does nothing; subclasses
 * override the hooks they need.
 */
public abstract class AElementAdaptor<R, P>
implements IElementWorker<R, P>
{
	protected R doPipelineElement(IPipelineElement<?> pe, P p) { return null; }

	protected R doControl(IControl ctrl, P p) { return doPipelineElement(ctrl, p); }

	@Override
	public R forControl(IControl ctrl, P p) { return doControl(ctrl, p); }

	@Override
	public R forModule(IModule mod, P p) { return doPipelineElement(mod, p); }

	@Override
	public R forSubpipeline(ISubpipeline sub, P p) { return doPipelineElement(sub, p); }
}
