package planck.processcoord.basics.wrapper;

import java.util.Hashtable;

import planck.processcoord.Utils;
import planck.processcoord.base.ADefPort;
import planck.processcoord.base.worker.AElementAdaptor;
import planck.processcoord.base.worker.APortDefAdaptor;
import planck.processcoord.basics.BasicModuleConect;
import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.dmc.DMCConnection;
import planck.processcoord.basics.dmc.DMCControlElement;
import planck.processcoord.basics.dmc.DMCPipelineModule;
import planck.processcoord.basics.dmc.DMCPipelinedefinition;
import planck.processcoord.basics.dmc.DMCSubPipeline;
import planck.processcoord.basics.dmc.DMCSubPipelineDef;
import planck.processcoord.basics.dmc.ModuleDefDMC;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.ModuleDefXML;
import planck.processcoord.basics.xml.XmlConnection;
import planck.processcoord.basics.xml.XmlControlElement;
import planck.processcoord.basics.xml.XmlPipelineModule;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.basics.xml.XmlSubPipeline;
import planck.processcoord.basics.xml.XmlSubPipelineDef;
import planck.processcoord.dmcix.IConnection;
import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IFragment;
import planck.processcoord.dmcix.IModule;
import planck.processcoord.dmcix.IModuleDef;
import planck.processcoord.dmcix.IPipelineDef;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.ISubpipeline;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IConnectionWorker;
import planck.processcoord.dmcix.dispatch.IFragmentWorker;

/**
 * Converts a pipeline of the element model (dmcix) into the old representation (basics.dmci), as
 * Xml or as DMC objects. Modules get module definitions with their data connects and parameters,
 * subpipeline definitions are converted the same way, and each fragment of a connection becomes a
 * connection that is an output flow of its source and an input flow of its target. InnerWorker
 * then hands every inner subpipeline to its control.
 */
public class WrapToOld
{
	/** element name -> old element, for the pipeline being converted */
	Hashtable mElements = new Hashtable();

	/** element definition name -> old module or subpipeline definition */
	Hashtable mElementDefs;

	/** true: Xml objects, false: DMC objects */
	boolean mXML;

	/** the pipeline being converted */
	IPipelineDef mPipeDef;

	public static Pipelinedefinition get(IPipelineDef def, boolean xml)
	{
		return new WrapToOld(xml, new Hashtable()).convert(def);
	}

	private WrapToOld(boolean xml, Hashtable elementDefs)
	{
		mXML = xml;
		mElementDefs = elementDefs;
	}

	private Pipelinedefinition convert(IPipelineDef def)
	{
		mPipeDef = def;
		Pipelinedefinition oldDef = mXML ? new XmlPipelinedefinition() : new DMCPipelinedefinition();
		def.forEachElement(new ElementWorker(oldDef), null);
		def.forEachConnection(new ConnectionWorker(oldDef), null);
		InnerWorker.get(def, this);
		return oldDef;
	}

	/**
	 * The old connection from out to in. The new model keeps no data paths, so the data entry is
	 * empty, as the reader makes it for a connection without one.
	 */
	Connection createCon(IPort out, IPort in)
	{
		Connection con = mXML ? new XmlConnection() : new DMCConnection();
		con.setSourceElement((PipelineElement) mElements.get(out.getParentElement().getName()));
		con.setSorOutName(out.getName());
		con.setTargetElement((PipelineElement) mElements.get(in.getParentElement().getName()));
		con.setTarInpName(in.getName());
		con.setDatatype(out.getDefPort().getDataType());
		con.SetDatabaseEntry("");
		return con;
	}

	private Module moduleDef(IModuleDef def)
	{
		ModuleDefBase oldDef = (ModuleDefBase) mElementDefs.get(def.getName());
		if (oldDef == null) {
			oldDef = mXML ? new ModuleDefXML() : new ModuleDefDMC();
			oldDef.setModuleName(def.getName());
			def.forEachPortDef(new ModuleDefWorker(oldDef), null);
			mElementDefs.put(def.getName(), oldDef);
		}
		return oldDef;
	}

	/**
	 * The definition is registered before its pipeline is converted, with its own element names.
	 */
	private BasicSubPipelineDef subpipelineDef(ISubpipelineDef def)
	{
		BasicSubPipelineDef oldDef = (BasicSubPipelineDef) mElementDefs.get(def.getName());
		if (oldDef == null) {
			oldDef = mXML ? new XmlSubPipelineDef() : new DMCSubPipelineDef();
			oldDef.setSPName(def.getName());
			mElementDefs.put(def.getName(), oldDef);
			oldDef.setSubPipeline(new WrapToOld(mXML, mElementDefs).convert(def.getPipeDef()));
		}
		return oldDef;
	}

	private Object put(IPipelineElement<?> pe, PipelineElement oldEle)
	{
		oldEle.setPEName(pe.getName());
		mElements.put(pe.getName(), oldEle);
		return null;
	}

	private class ElementWorker extends AElementAdaptor<Object, Object>
	{
		private Pipelinedefinition mOldDef;

		ElementWorker(Pipelinedefinition oldDef)
		{
			mOldDef = oldDef;
		}

		@Override
		protected Object doControl(IControl ctrl, Object p)
		{
			ControlElement oldCtrl = mXML ? new XmlControlElement() : new DMCControlElement();
			mOldDef.addControlElement(oldCtrl);
			return put(ctrl, oldCtrl);
		}

		@Override
		public Object forModule(IModule mod, Object p)
		{
			PipelineModule oldMod = mXML ? new XmlPipelineModule() : new DMCPipelineModule();
			oldMod.setModuleDef(moduleDef(mod.getElementDef()));
			mOldDef.addPipelineModule(oldMod);
			return put(mod, oldMod);
		}

		/**
		 * An inner subpipeline is no element of the pipeline; InnerWorker gives it to its control.
		 */
		@Override
		public Object forSubpipeline(ISubpipeline sub, Object p)
		{
			SubPipeline oldSub = mXML ? new XmlSubPipeline() : new DMCSubPipeline();
			BasicSubPipelineDef oldSubDef = subpipelineDef(sub.getElementDef());
			if (!sub.isInner()) {
				oldSub.setSubPipeline(oldSubDef);
				mOldDef.addSubPipeline(oldSub);
			}
			return put(sub, oldSub);
		}
	}

	/**
	 * Connections of an inner subpipeline are left to PortFlowWorker.
	 */
	private class ConnectionWorker implements IConnectionWorker<Object, Object>, IFragmentWorker<Object, IConnection>
	{
		private Pipelinedefinition mOldDef;

		ConnectionWorker(Pipelinedefinition oldDef)
		{
			mOldDef = oldDef;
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
			if (out.getParentElement().getCtrlReference() == null && in.getParentElement().getCtrlReference() == null) {
				Connection oldCon = createCon(out, in);
				oldCon.getSourceElement().addOutputFlow(oldCon);
				oldCon.getTargetElement().addInputFlow(oldCon);
				mOldDef.addConnection(oldCon);
			}
			return null;
		}
	}

	/**
	 * Data ports become connects, parameter ports parameters; generics have no counterpart.
	 */
	private static class ModuleDefWorker extends APortDefAdaptor<Object, Object>
	{
		private ModuleDefBase mOldDef;

		ModuleDefWorker(ModuleDefBase oldDef)
		{
			mOldDef = oldDef;
		}

		private static BasicModuleConect connect(IDefPort def)
		{
			BasicModuleConect con = new BasicModuleConect();
			con.setConnectName(def.getName());
			con.setDatatype(def.getDataType());
			con.setDescription(def.getDescription());
			con.setGroup(Utils.parseInteger(def.getDefGroup().getName()));
			con.setIndex(def.getFormula());
			con.setMinNum(def.getMinPorts());
			con.setMaxNum(def.getMaxPorts());
			con.setXORGroup(((ADefPort) def).getXORGroup());
			con.setXORCase(((ADefPort) def).getXORCase());
			return con;
		}

		private Object parameter(IDefPort def, boolean input)
		{
			BasicParameter par = new BasicParameter();
			par.setName(def.getName());
			par.setDescription(def.getDescription());
			par.setGroup(Utils.parseInteger(def.getDefGroup().getName()));
			par.setIndex(def.getFormula());
			par.setMinNum(def.getMinPorts());
			par.setMaxNum(def.getMaxPorts());
			par.setXORGroup(((ADefPort) def).getXORGroup());
			par.setXORCase(((ADefPort) def).getXORCase());
			par.setIsInput(input);
			mOldDef.addParameter(mOldDef.neuParameter(par));
			return null;
		}

		@Override
		public Object forSimpleDefInputData(IDefInputData dstPortDef, Object p)
		{
			mOldDef.addInput(mOldDef.neuConnect(connect(dstPortDef)));
			return null;
		}

		@Override
		public Object forSimpleDefOutputData(IDefOutputData srcPortDef, Object p)
		{
			mOldDef.addOutput(mOldDef.neuConnect(connect(srcPortDef)));
			return null;
		}

		@Override
		public Object forSimpleDefInputParameter(IDefInputParameter dstPortDef, Object p)
		{
			return parameter(dstPortDef, true);
		}

		@Override
		public Object forSimpleDefOutputParameter(IDefOutputParameter srcPortDef, Object p)
		{
			return parameter(srcPortDef, false);
		}
	}
}
