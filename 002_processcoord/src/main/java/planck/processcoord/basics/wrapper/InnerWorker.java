/*
 * Converts each inner subpipeline of a pipeline definition into the legacy SubPipeline and
 * BasicSubPipelineDef objects already held by WrapToOld, found there by name. get sends one worker
 * over every element; modules and controls are skipped. For an inner subpipeline the legacy
 * definition is attached, schedule and port flow are copied, then InnerMultiWorker and
 * InnerDefWorker append input and output connects to it. Afterwards every connect's element group
 * and description are reset, the name and file name are cleared, and the subpipeline is named
 * after its control element and added to it.
 */
package planck.processcoord.basics.wrapper;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.Utils;
import planck.processcoord.base.ADefPort;
import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.base.worker.AElementAdaptor;
import planck.processcoord.base.worker.APortDefAdaptor;
import planck.processcoord.base.worker.ElementOfTransmit;
import planck.processcoord.base.worker.PortsOfPortDef;
import planck.processcoord.base.worker.TransmitPortDefOfRef;
import planck.processcoord.base.worker.TransmitPortOfRefAll;
import planck.processcoord.basics.ADmciElement;
import planck.processcoord.basics.BasicPipeConnect;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.dmc.DMCPipeConnect;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlPipeConnect;
import planck.processcoord.basics.xml.XmlSubPipelineDef;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IControl;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefInput;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutput;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IInputData;
import planck.processcoord.dmcix.IInputParameter;
import planck.processcoord.dmcix.IModule;
import planck.processcoord.dmcix.IOutputData;
import planck.processcoord.dmcix.IOutputParameter;
import planck.processcoord.dmcix.IPipelineDef;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.IPort;
import planck.processcoord.dmcix.ISubpipeline;
import planck.processcoord.dmcix.ISubpipelineDef;
import planck.processcoord.dmcix.dispatch.IPortDefWorker;
import planck.processcoord.dmcix.dispatch.IPortWorker;

/**
 * Überträgt innere Subpipelines in die alte Darstellung.
 */
@Deprecated
class InnerWorker extends AElementAdaptor<Object, Object> {
	/**
	 * Shared with every nested worker: mElements and mElementDefs map names to converted legacy
	 * objects, and mXML chooses XmlPipeConnect over DMCPipeConnect.
	 */
	private WrapToOld mWrap;

	private InnerWorker(WrapToOld wrap) {
		mWrap = wrap;
	}

	/**
	 * The maps in wrap must already hold a legacy object under every subpipeline name, subpipeline
	 * definition name and control name met here, because forSubpipeline casts the lookups
	 * directly.
	 */
	static void get(IPipelineDef def, WrapToOld wrap) {
		InnerWorker worker = new InnerWorker(wrap);
		def.forEachElement(worker, null);
	}

	/**
	 * Control elements are only touched from forSubpipeline, which attaches each inner subpipeline
	 * to its control.
	 */
	@Override
	protected Object doControl(IControl ctrl, Object p) {
		return null; // do nothing
	}

	@Override
	public Object forModule(IModule mod, Object p) {
		// Nothing to do
		return null;
	}

	@Override
	public Object forSubpipeline(ISubpipeline sub, Object p) {

		// Subpipelines that are not inner are left as they are.
		if (sub.isInner()) {
			// Both casts need the maps to hold exactly these legacy types; the definition is found
			// by the element definition's name, not by the subpipeline's name.
			SubPipeline oldSub = (SubPipeline) mWrap.mElements.get(sub.getName());
			BasicSubPipelineDef oldSubDef = (BasicSubPipelineDef) mWrap.mElementDefs.get(sub.getElementDef().getName());

			// clear spd-data
			oldSubDef.getSubPipeline().setIdent(0L);
			oldSubDef.setDocumentation(null);
			oldSubDef.setDescription(null);

			// create subpipe
			oldSub.setSubPipeline(oldSubDef);

			// create schedule
			ScheduleWorker.get(sub, oldSub);

			// create two-way flow
			PortFlowWorker.get(sub, (ADmciElement) oldSub, mWrap);

			// create stuff for multiple IO (reference, not definition)
			InnerMultiWorker.get(sub, oldSubDef, mWrap);

			// create stuff for couplings of spd from outer-elements to inner-elements
			// (defintions within spd)
			InnerDefWorker.get(sub, oldSubDef, mWrap);

			// clear basic spd-data
			oldSubDef.setSPName(null);
			// This runs after both connect workers, so every connect, including those they just
			// added with element groups and descriptions, ends with element group 0 and an empty
			// description.
			Enumeration<BasicPipeConnect> i = oldSubDef.getInputs();
			while (i.hasMoreElements()) {
				BasicPipeConnect con = i.nextElement();
				con.setElGroup(0);
				con.setDescription("");
			}
			Enumeration<BasicPipeConnect> i1 = oldSubDef.getOutputs();
			while (i1.hasMoreElements()) {
				BasicPipeConnect con = i1.nextElement();
				con.setElGroup(0);
				con.setDescription("");
			}
			// Only the XML variant carries a file name to clear.
			if (oldSubDef instanceof XmlSubPipelineDef) {
				((XmlSubPipelineDef) oldSubDef).setFileName(null);
			}

			ControlElement oldCtrl = (ControlElement) mWrap.mElements.get(sub.getCtrlReference().getName());
			// The suffix is the control's subpipeline count, read before addSubpipeline below, so
			// with two subpipelines already attached to control C this one is named C_sub_2.
			oldSub.setPEName(oldCtrl.getPEName() + "_sub_" + oldCtrl.getSubpipelineVec().size());

			oldCtrl.addSubpipeline(oldSub);
		}

		return null; // nothing
	}

	/**
	 * Walks every element inside the subpipeline's own pipeline definition and turns each port
	 * that is neither connected nor blocked into a connect on the legacy definition. Open data
	 * ports are written directly unless their transmit element is a control proxy, in which case
	 * the proxy's port is written instead; open parameter ports are written only in the proxy
	 * case.
	 */
	private static class InnerDefWorker extends AElementAdaptor<Object, Object> implements IPortWorker<Object, Object> {

		private BasicSubPipelineDef mOldSubDef;
		private WrapToOld mWrap;

		/**
		 * @param oldSubDef 
		 */
		public InnerDefWorker(BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			mOldSubDef = oldSubDef;
			mWrap = wrap;
		}

		/**
		 * @param sub 
		 * @param oldSubDef 
		 */
		public static void get(ISubpipeline sub, BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			InnerDefWorker worker = new InnerDefWorker(oldSubDef, wrap);
			// doPipelineElement ignores the null argument and starts a port walk on each element.
			sub.getElementDef().getPipeDef().forEachElement(worker, null);
		}

		/**
		 * @param port 
		 * @return basic connection
		 */
		private BasicPipeConnect createCon(IPort port) {
			// Builds a connect for a single open port. Min is 1, max is the definition's maximum
			// port count, as in the sibling workers, and group 0 is the subpipeline's own group.
			BasicPipeConnect oldCon;
			if (mWrap.mXML) {
				oldCon = new XmlPipeConnect();
			} else {
				oldCon = new DMCPipeConnect();
			}

			// The cast requires every port definition reaching here to be an ADefPort; the
			// description is left empty when the owning element definition hides descriptions.
			ADefPort portDef = (ADefPort) port.getDefPort();

			oldCon.setMinNum(1);
			oldCon.setMaxNum(portDef.getMaxPorts());
			oldCon.setDataTypeName(portDef.getDataType());
			oldCon.setDescription((portDef.getParentElementDef().isHideDescription()) ? "" : portDef.getDescription());
			oldCon.setElement(mOldSubDef.getOldElement(port.getParentElement().getName()));
			oldCon.setGroup(0); // Gruppe zum Spd
			// The port name is built from the definition and the group index, and the connect name
			// prefixes it with the element name, so element "filter" with port name "in" gives
			// "filter_in".
			int index = port.getGroup().getIndex();
			String portName = portDef.createPortName( port.getParentElement(), index);
			oldCon.setElConName(portName);
			oldCon.setConnectName(port.getParentElement().getName() + '_' + portName);
			// Only a data port whose definition has a non-empty formula gets an element index and
			// group: "$index" unless its group is the default one, and the element group parsed
			// from the definition group's name; without a formula, or for parameter ports, both
			// indices are empty and the element group is 0.
			if ((portDef.getFormula() == null) || (portDef.getFormula().length() == 0)) {
				oldCon.setIndex("");
				oldCon.setElConIndex("");
				oldCon.setElGroup(0);
			} else {
				if ((port.isType(IPort.PortType.INPUT_PARAMETER)) || (port.isType(IPort.PortType.OUTPUT_PARAMETER))) {
					oldCon.setIndex("");
					oldCon.setElConIndex("");
					oldCon.setElGroup(0);
				} else {
					oldCon.setIndex("");
					oldCon.setElConIndex(port.getGroup().isDefault()?"":"$index");
					oldCon.setElGroup(Utils.parseInteger(portDef.getDefGroup().getName()));
				}
			}

			return oldCon;
		}

		/*
		 * PipeElement	
		 */
		@Override
		protected Object doPipelineElement(IPipelineElement<?> pe, Object p) {
			pe.forEachPort(this, null);
			return null;
		}

		/**
		 * InputData liegt Intern
		 */
		@Override
		public Object forInputData(IInputData dstPort, Object p) {
			if (!dstPort.isConnected() && !dstPort.isBlocked()) {
				// When the port's transmit element is a control proxy, the proxy's input is
				// written in its place; writeInputDef ignores a null result.
				if (ElementTyp.CTRL_PROXY == ElementOfTransmit.get(dstPort).getElementTyp()) {
					writeInputDef(TransmitPortOfRefAll.getProxyInput(dstPort));
				} else {
					writeInputDef(dstPort);
				}
			}
			return null; // nothing
		}

		/**
		 * InputParameter liegt Intern
		 */
		@Override
		public Object forInputParameter(IInputParameter dstPort, Object p) {
			// Unlike input data, an open input parameter yields a connect only through a control
			// proxy.
			if (!dstPort.isConnected() && !dstPort.isBlocked()) {
				if (ElementTyp.CTRL_PROXY == ElementOfTransmit.get(dstPort).getElementTyp()) {
					writeInputDef(TransmitPortOfRefAll.getProxyInput(dstPort));
				}
			}
			return null; // nothing
		}

		/**
		 * OutputData liegt Intern
		 */
		@Override
		public Object forOutputData(IOutputData srcPort, Object p) {
			if (!srcPort.isConnected() && !srcPort.isBlocked()) {
				// Mirrors forInputData for outputs, taking the proxy's output port.
				if (ElementTyp.CTRL_PROXY == ElementOfTransmit.get(srcPort).getElementTyp()) {
					writeOutputDef(TransmitPortOfRefAll.getProxyOutput(srcPort));
				} else {
					writeOutputDef(srcPort);
				}
			}
			return null; // nothing
		}

		/**
		 * OutputParameter liegt Intern
		 */
		@Override
		public Object forOutputParameter(IOutputParameter srcPort, Object p) {
			if (!srcPort.isConnected() && !srcPort.isBlocked()) {
				if (ElementTyp.CTRL_PROXY == ElementOfTransmit.get(srcPort).getElementTyp()) {
					writeOutputDef(TransmitPortOfRefAll.getProxyOutput(srcPort));
				}
			}
			return null; // nothing
		}

		/**
		 * Write Input
		 * @param port
		 */
		private void writeInputDef(IPort port) {
			// A null port adds no connect.
			if (port != null) {
				BasicPipeConnect oldSubCon = createCon(port);
				mOldSubDef.addInput(oldSubCon);
			}
		}

		/**
		 * Write Output
		 * @param port
		 */
		private void writeOutputDef(IPort port) {
			if (port != null) {
				BasicPipeConnect oldSubCon = createCon(port);
				mOldSubDef.addOutput(oldSubCon);
			}
		}
	}

	/**
	 * For each element inside the subpipeline, visits its port definitions and adds one connect
	 * per data-port definition that lies outside the default group, whose transmit counterpart's
	 * name contains "{}", and that still allows more ports than already exist. Parameter and
	 * generic definitions add nothing. mSubDef is the subpipeline's definition, used to find the
	 * transmit counterpart.
	 */
	private static class InnerMultiWorker extends AElementAdaptor<Object, Object> implements IPortDefWorker<Object, IPipelineElement<?>> {
		private ISubpipelineDef mSubDef;
		private BasicSubPipelineDef mOldSubDef;
		private WrapToOld mWrap;

		/**
		 * @param sub 
		 * @param oldSubDef 
		 */
		public InnerMultiWorker(ISubpipeline sub, BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			mSubDef = sub.getElementDef();
			mOldSubDef = oldSubDef;
			mWrap = wrap;
		}

		/**
		 * @param sub 
		 * @param oldSubDef 
		 */
		public static void get(ISubpipeline sub, BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			InnerMultiWorker worker = new InnerMultiWorker(sub, oldSubDef, wrap);
			// doPipelineElement does not use the sub argument; it passes the element itself to the
			// port-definition callbacks.
			sub.getElementDef().getPipeDef().forEachElement(worker, sub);
		}

		/**
		 * @param defPort 
		 * @param min 
		 * @param pe 
		 * @return new PipeConnect
		 */
		private BasicPipeConnect createCon(IDefPort defPort, int min, IPipelineElement<?> pe) {
			BasicPipeConnect oldCon;
			if (mWrap.mXML) {
				oldCon = new XmlPipeConnect();
			} else {
				oldCon = new DMCPipeConnect();
			}

			// Limits are shifted by the ports already present: definition min 1, max 5 and 2
			// existing ports give min max(1-2,0)=0 and max 3; the floor keeps min from going
			// negative.
			oldCon.setIndex(defPort.getFormula());
			oldCon.setMinNum(Math.max(defPort.getMinPorts() - min, 0));
			oldCon.setMaxNum(defPort.getMaxPorts() - min);
			oldCon.setDataTypeName(defPort.getDataType());
			oldCon.setDescription((defPort.getParentElementDef().isHideDescription()) ? "" : defPort.getDescription());
			oldCon.setElement(mOldSubDef.getOldElement(pe.getName()));
			// Group and element group both come from parsing the definition group's name.
			oldCon.setGroup(Utils.parseInteger(defPort.getDefGroup().getName()));
			oldCon.setElGroup(Utils.parseInteger(defPort.getDefGroup().getName()));
			oldCon.setElConName(defPort.getName());
			oldCon.setElConIndex("$index");

			return oldCon;
		}

		/**
		 * @param dstPortDef 
		 * @param pe 
		 */
		private void doInputDef(IDefPort dstPortDef, IPipelineElement<?> pe) {
			// Definitions in the default group never get a multiple connect.
			if (!dstPortDef.getDefGroup().isDefault()) {
				ITransmitDefPort<?> transDef = TransmitPortDefOfRef.get(mSubDef, pe, dstPortDef);
				if (transDef.getName().contains("{}")) {
					// create multiple connect
					int min = PortsOfPortDef.get(pe, dstPortDef);
					if (min < dstPortDef.getMaxPorts()) {
						BasicPipeConnect oldCon = createCon(dstPortDef, min, pe);
						// The connect is named after the transmit counterpart, whose name contains
						// "{}".
						oldCon.setConnectName(transDef.getName());
						mOldSubDef.addInput(oldCon);
					}
				}
			}
		}

		/**
		 * @param srcPortDef 
		 * @param pe 
		 */
		private void doOutputDef(IDefPort srcPortDef, IPipelineElement<?> pe) {
			if (!srcPortDef.getDefGroup().isDefault()) {
				ITransmitDefPort<?> transDef = TransmitPortDefOfRef.get(mSubDef, pe, srcPortDef);
				if (transDef.getName().contains("{}")) {
					// create multiple connect
					int min = PortsOfPortDef.get(pe, srcPortDef);
					if (min < srcPortDef.getMaxPorts()) {
						BasicPipeConnect oldCon = createCon(srcPortDef, min, pe);
						oldCon.setConnectName(transDef.getName());
						mOldSubDef.addOutput(oldCon);
					}
				}
			}
		}

		/*
		 * PipeElement	
		 */
		@Override
		protected Object doPipelineElement(IPipelineElement<?> pe, Object p) {
			// Passing pe lets each definition callback know which element it belongs to.
			pe.getElementDef().forEachPortDef(this, pe);
			return null;
		}

		/*
		 * GenericDefInput
		 */
		@Override
		public Object forGenericDefInput(IDefGeneric dstPortDef, IPipelineElement<?> pe) {
			return null; // nothing
		}

		/*
		 * GenericDefOutput
		 */
		@Override
		public Object forGenericDefOutput(IDefGeneric srcPortDef, IPipelineElement<?> pe) {
			return null; // nothing
		}

		/**
		 * simple: InputData definition
		 *
		 * @param dstPortDef destination (input) port definition, following
		 *	<code>ISimpleDefInput</code>
		 * @return result object
		 */
		@Override
		public Object forSimpleDefInputData(IDefInputData dstPortDef, IPipelineElement<?> pe) {
			doInputDef(dstPortDef, pe);
			return null; // nothing
		}

		/**
		 * simple: InputParameter definition
		 *
		 * @param dstPortDef destination (input) port definition, following
		 *	<code>ISimpleDefInput</code>
		 * @return result object
		 */
		@Override
		public Object forSimpleDefInputParameter(IDefInputParameter dstPortDef, IPipelineElement<?> pe) {
			// Parameter definitions, simple or transmit, never produce a multiple connect.
			return null; // nothing
		}

		/**
		 * simple: OutputData definition
		 *
		 * @param srcPortDef source (output) port definition, following
		 *	<code>ISimpleDefOutput</code>
		 * @return result object
		 */
		@Override
		public Object forSimpleDefOutputData(IDefOutputData srcPortDef, IPipelineElement<?> pe) {
			doOutputDef(srcPortDef, pe);
			return null; // nothing
		}

		/**
		 * simple: OutputParameter definition
		 *
		 * @param srcPortDef source (output) port definition, following
		 *	<code>ISimpleDefOutput</code>
		 * @return result object
		 */
		@Override
		public Object forSimpleDefOutputParameter(IDefOutputParameter srcPortDef, IPipelineElement<?> pe) {
			return null; // nothing
		}

		/**
		 * transmit: InputData definition
		 *
		 * @param dstPortDef destination (input) port definition
		 * @return result object
		 */
		@Override
		public Object forTransmitDefInputData(IDefInputData dstPortDef, IPipelineElement<?> pe) {
			doInputDef(dstPortDef, pe);
			return null; // nothing
		}

		/**
		 * transmit: InputParameter definition
		 *
		 * @param dstPortDef destination (input) port definition
		 * @return result object
		 */
		@Override
		public Object forTransmitDefInputParameter(IDefInputParameter dstPortDef, IPipelineElement<?> pe) {
			return null; // nothing
		}

		/**
		 * transmit: OutputData definition
		 *
		 * @param srcPortDef source (output) port definition
		 * @return result object
		 */
		@Override
		public Object forTransmitDefOutputData(IDefOutputData srcPortDef, IPipelineElement<?> pe) {
			doOutputDef(srcPortDef, pe);
			return null; // nothing
		}

		/**
		 * transmit: OutputParameter definition
		 *
		 * @param srcPortDef source (output) port definition
		 * @return result object
		 */
		@Override
		public Object forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, IPipelineElement<?> pe) {
			return null; // nothing
		}
	}

	/**
	 * Collects the unblocked, connected input data, output data and output parameter ports of one
	 * element. After the port walk ends, it dispatches each collected port's definition back to
	 * this worker with the port, so input definitions become input connects and output definitions
	 * output connects. A connect's outer side comes from the definition and port, its inner side
	 * from the transmit definition's inner port and element.
	 */
	@SuppressWarnings("unused")
	private static class SubConnectWorker extends APortDefAdaptor<Object, IPort> implements IPortWorker<Object, Object> {
		private BasicSubPipelineDef mOldSubDef;
		private WrapToOld mWrap;

		/**
		 * Filled by the port callbacks during the walk and read once afterwards by get.
		 */
		private Vector<IPort> mDefs = new Vector<>();

		/**
		 * @param oldSubDef 
		 */
		private SubConnectWorker(BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			mOldSubDef = oldSubDef;
			mWrap = wrap;
		}

		/**
		 * @param pe 
		 * @param oldSubDef 
		 */
		static void get(IPipelineElement<?> pe, BasicSubPipelineDef oldSubDef, WrapToOld wrap) {
			SubConnectWorker worker = new SubConnectWorker(oldSubDef, wrap);
			pe.forEachPort(worker, null);
			// Second pass: each port's definition is dispatched back to this worker, carrying the
			// port as argument.
			for (IPort port : worker.mDefs) {
				port.getDefPort().accept(worker, port);
			}
		}

		/**
		 * @param defPort 
		 * @return new PipeConnect
		 */
		private BasicPipeConnect createCon(IDefPort defPort, IPort port) {
			BasicPipeConnect oldCon;
			if (mWrap.mXML) {
				oldCon = new XmlPipeConnect();
			} else {
				oldCon = new DMCPipeConnect();
			}

			oldCon.setDataTypeName(defPort.getDataType());
			oldCon.setDescription(defPort.getDescription());
			oldCon.setGroup(Utils.parseInteger(defPort.getDefGroup().getName()));
			oldCon.setIndex(defPort.getFormula());
			oldCon.setMaxNum(defPort.getMaxPorts());
			oldCon.setMinNum(defPort.getMinPorts());
			// The connect is named after the outer port; the fields below describe the inner side.
			oldCon.setConnectName(port.getName());
			// The cast requires every collected port's definition to be a transmit definition.
			ITransmitDefPort<?> trans = (ITransmitDefPort<?>) defPort;
			oldCon.setElConIndex(trans.getInnerIndex());
			oldCon.setElConName(trans.getInnerDefPortObj().getName());
			oldCon.setElGroup(Utils.parseInteger(trans.getInnerDefPortObj().getDefGroup().getName()));
			oldCon.setElement(mOldSubDef.getOldElement(trans.getInnerElementObj().getName()));

			return oldCon;
		}

		/*
		 * GenericDefInput
		 */
		@Override
		protected Object doDefGeneric(IDefGeneric portDef, IPort p) {
			return null; // nothing
		}

		/**
		 * Ctrl-Input
		 */
		@Override
		protected Object doDefInput(IDefInput dstPortDef, IPort p) {
			BasicPipeConnect oldSubCon = createCon(dstPortDef, p);
			mOldSubDef.addInput(oldSubCon);
			return null; // nothing
		}

		/**
		 * Ctrl-Output 
		 *
		 * @param srcPortDef source (output) port definition, following
		 *	<code>ISimpleDefOutput</code>
		 * @return result object
		 */
		@Override
		protected Object doDefOutput(IDefOutput srcPortDef, IPort p) {
			BasicPipeConnect oldSubCon = createCon(srcPortDef, p);
			mOldSubDef.addOutput(oldSubCon);
			return null; // nothing
		}

		// input of IPort

		/**
		 * InputData comming from outside
		 */
		@Override
		public Object forInputData(IInputData dstPort, Object p) {
			if (!dstPort.isBlocked() && dstPort.isConnected()) {
				mDefs.add(dstPort);
			}
			return null;
		}

		/**
		 * InputParameter comming from outside  
		 */
		@Override
		public Object forInputParameter(IInputParameter dstPort, Object p) {
			// Input parameters are never added to mDefs, so they yield no connect.
			if (!dstPort.isBlocked()) {
				// Inputs kann man so nicht machen
			}
			return null;
		}

		/**
		 * OutputData comming from outside
		 */
		@Override
		public Object forOutputData(IOutputData srcPort, Object p) {
			if (!srcPort.isBlocked() && srcPort.isConnected()) {
				mDefs.add(srcPort);
			}
			return null;
		}

		/**
		 * OutputParameter comming from outside
		 */
		@Override
		public Object forOutputParameter(IOutputParameter srcPort, Object p) {
			if (!srcPort.isBlocked() && srcPort.isConnected()) {
				mDefs.add(srcPort);
			}
			return null;
		}
	}
}
