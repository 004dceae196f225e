/*
 * Walks every group of a pipeline element and, for each port definition of that element's
 * definition whose definition group equals the group's and whose minimum is above zero, creates a
 * port at the group's index. scan hands one shared instance to forEachGroup, and forGroup
 * dispatches the element's port definitions back to it with the group as argument. Definitions
 * reaching doDefPort or a transmit callback share the same test; generic ones create nothing.
 * Every callback returns null.
 */
package planck.processcoord.base.worker;

import planck.processcoord.Utils;
import planck.processcoord.base.ADefPort;
import planck.processcoord.base.APipelineElement;
import planck.processcoord.base.ITransmitDefPort;
import planck.processcoord.dmcix.IDefGeneric;
import planck.processcoord.dmcix.IDefInputData;
import planck.processcoord.dmcix.IDefInputParameter;
import planck.processcoord.dmcix.IDefOutputData;
import planck.processcoord.dmcix.IDefOutputParameter;
import planck.processcoord.dmcix.IDefPort;
import planck.processcoord.dmcix.IGroup;
import planck.processcoord.dmcix.IPipelineElement;
import planck.processcoord.dmcix.dispatch.IGroupWorker;

/*
 * Läuft die Gruppen eines Elements ab und erzeugt für jede Port-Definition
 * der Gruppe mit Mindestanzahl > 0 einen Port.
 */
public class PortDefMinGroups extends APortDefAdaptor<Object, IGroup> implements IGroupWorker<Object, Object> {
	/**
	 * The worker has no fields, so one instance serves every scan without carrying state between
	 * calls.
	 */
	private static final PortDefMinGroups WORKER = new PortDefMinGroups();

	/*
	 * Constructor darf nicht gecalled werden.
	 */
	private PortDefMinGroups() {
	}

	/**
	 * createPort is called once per matching group, whatever the minimum; a minimum of 0 creates
	 * nothing. The casts require the definition to be an ADefPort and the group's parent an
	 * APipelineElement.
	 */
	private static Object doTransmitDefPort(ITransmitDefPort<?> transDef, IGroup grp) {
		if (Utils.equals(transDef.getDefGroup(), grp.getDefGroup()) == true) {
			if (transDef.getMinPorts() > 0) {
				ADefPort defPort = (ADefPort) transDef;
				APipelineElement<?> pe = (APipelineElement<?>) grp.getParentElement();
				defPort.createPort(pe, grp.getIndex());
			}
		}

		// Rückgabewert wird nicht benötigt
		return null;
	}	

	public static void scan(IPipelineElement<?> pe) {
		// Startet das Scannen aller zu pe gehörenden Gruppen
		pe.forEachGroup(WORKER, null);
	}

	/**
	 * Generic definitions never create a port.
	 */
	@Override
	protected Object doDefGeneric(IDefGeneric portDef, IGroup grp) {
		return null;
	}	

	@Override
	protected Object doDefPort(IDefPort portDef, IGroup grp) {
		if (Utils.equals(portDef.getDefGroup(), grp.getDefGroup()) == true) {
			if (portDef.getMinPorts() > 0) {
				ADefPort defPort = (ADefPort) portDef;
				APipelineElement<?> pe = (APipelineElement<?>) grp.getParentElement();
				defPort.createPort(pe, grp.getIndex());
			}
		}

		// Rückgabewert wird nicht benötigt
		return null;
	}	


	@Override
	public Object forGroup(IGroup grp, Object p) {
		IPipelineElement<?> pe = grp.getParentElement();
		// Passing grp lets each definition callback compare against this group and take its index.
		pe.getElementDef().forEachPortDef(this, grp);
		return null;
	}

	@Override
	public Object forTransmitDefInputData(IDefInputData dstPortDef, IGroup grp) {
		return doTransmitDefPort((ITransmitDefPort<?>) dstPortDef, grp);
	}

	@Override
	public Object forTransmitDefInputParameter(IDefInputParameter dstPortDef, IGroup grp) {
		return doTransmitDefPort((ITransmitDefPort<?>) dstPortDef, grp);
	}

	@Override
	public Object forTransmitDefOutputData(IDefOutputData srcPortDef, IGroup grp) {
		return doTransmitDefPort((ITransmitDefPort<?>) srcPortDef, grp);
	}

	@Override
	public Object forTransmitDefOutputParameter(IDefOutputParameter srcPortDef, IGroup grp) {
		return doTransmitDefPort((ITransmitDefPort<?>) srcPortDef, grp);
	}
}
