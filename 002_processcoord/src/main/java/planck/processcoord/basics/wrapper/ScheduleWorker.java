package planck.processcoord.basics.wrapper;

import java.util.Vector;

import planck.processcoord.base.worker.AElementAdaptor;
import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.ISubpipeline;

/**
 * Creates the schedule of a subpipeline in the old representation: the flow chart of its
 * definition, one basic element per element, in the order of the new definition. Each old element
 * gets its basic element as piEle; XmlPipeWriter takes element indices and used modules from it.
 */
class ScheduleWorker extends AElementAdaptor<Object, Object>
{
	static void get(ISubpipeline sub, SubPipeline oldSub)
	{
		ScheduleWorker worker = new ScheduleWorker((BasicSubPipelineDef) oldSub.getSubPipeline());
		sub.getElementDef().getPipeDef().forEachElement(worker, null);
		Pipelinedefinition def = oldSub.getSubPipeline().getSubPipeline();
		if (def instanceof XmlPipelinedefinition) {
			((XmlPipelinedefinition) def).setPipe(worker.mFlow);
		}
	}

	private final BasicSubPipelineDef mOldSubDef;

	private final Vector mBasics = new Vector();

	private final APipelineBasic mFlow = new APipelineBasic() {
		{
			Elements = mBasics;
			EleNums = new Vector();
		}
	};

	private ScheduleWorker(BasicSubPipelineDef oldSubDef)
	{
		mOldSubDef = oldSubDef;
	}

	/**
	 * An inner subpipeline of this one has been renamed and belongs to the schedule of its control,
	 * so it is not found here and is left out.
	 */
	@Override
	protected Object doPipelineElement(IPipelineElement<?> pe, Object p)
	{
		final PipelineElement oldEle = mOldSubDef.getOldElement(pe.getName());
		if (oldEle != null) {
			ABasicPipelineElement basic = new ABasicPipelineElement() {
				{
					isModule = oldEle instanceof PipelineModule;
					pipeDef = mFlow;
				}
			};
			basic.setName(oldEle.getPEName());
			basic.setDmciEle(oldEle);
			if (oldEle instanceof PipelineModule) {
				basic.setModuledef(((PipelineModule) oldEle).getModuleDef(), false);
			}
			oldEle.setPiEle(basic);
			mBasics.add(basic);
		}
		return null;
	}
}
