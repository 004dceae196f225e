package planck.processcoord.basics.wrapper;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import planck.processcoord.base.FControl;
import planck.processcoord.base.FControlDef;
import planck.processcoord.base.FCtrlProxyDef;
import planck.processcoord.base.FDefInputData;
import planck.processcoord.base.FDefInputParameter;
import planck.processcoord.base.FDefOutputData;
import planck.processcoord.base.FDefOutputParameter;
import planck.processcoord.base.FModule;
import planck.processcoord.base.FModuleDef;
import planck.processcoord.base.FPipelineDef;
import planck.processcoord.base.FSubpipeline;
import planck.processcoord.base.FSubpipelineDef;
import planck.processcoord.base.worker.AElementAdaptor;
import planck.processcoord.base.worker.ElementDefNewName;
import planck.processcoord.base.worker.ElementDefOldName;
import planck.processcoord.base.worker.InnerPortName;
import planck.processcoord.base.worker.PortDefMinGroups;
import planck.processcoord.base.worker.PortOfName;
import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.xml.XmlPipeWriter;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.dmcix.IPipelineElement;

/**
 * Example: builds a pipeline in the element model, names some of its ports the new and the old
 * way, converts it into the pipeline model and prints its inner subpipeline as XML.
 */
public class WrapExample
{
	/**
	 * The pipeline: a loop "loop" (data input "input_{}", data output "inner_output_{}" feeding
	 * "filter_in(1)" of "calc1") owning the inner subpipeline "calc1" of definition "calc". "calc"
	 * holds the module "filter" (data inputs "in{}" in group 1, 1 to 3, and the optional "mask";
	 * data output "out"; parameters "gain" and "offset") and the loop's proxy "count" (parameters
	 * "value" out and "limit" in), with "value" feeding "gain"; it publishes "in{}" as the transmit
	 * port "filter_in({})".
	 */
	public static FPipelineDef build()
	{
		FModuleDef filterDef = new FModuleDef("Filter");
		FDefInputData in = new FDefInputData(filterDef, "in{}", filterDef.createGroupDef(1), "image");
		in.setFormula("$index");
		in.setPortLimits(1, 3);
		FDefInputData mask = new FDefInputData(filterDef, "mask", filterDef.createGroupDef(0), "image");
		mask.setPortLimits(0, 1);
		new FDefOutputData(filterDef, "out", filterDef.createGroupDef(0), "image").setPortLimits(1, 1);
		new FDefInputParameter(filterDef, "gain", filterDef.createGroupDef(0), "double").setPortLimits(1, 1);
		new FDefInputParameter(filterDef, "offset", filterDef.createGroupDef(0), "double").setPortLimits(1, 1);
		FCtrlProxyDef proxyDef = new FCtrlProxyDef("Counter", ElementTyp.CTRL_PROXY);
		new FDefOutputParameter(proxyDef, "value", proxyDef.createGroupDef(0), "double").setPortLimits(1, 1);
		new FDefInputParameter(proxyDef, "limit", proxyDef.createGroupDef(0), "double").setPortLimits(1, 1);

		FSubpipelineDef calc = new FSubpipelineDef("calc");
		FModule filter = new FModule(calc.getPipeDefObj(), "filter", filterDef);
		FControl count = new FControl(calc.getPipeDefObj(), "count", proxyDef);
		PortDefMinGroups.scan(filter);
		PortDefMinGroups.scan(count);
		mask.createPort(filter, 1);
		calc.getPipeDefObj().connect(PortOfName.getOutputParameter(count, "value"), PortOfName.getInputParameter(filter, "gain"));
		in.createTransmitDefPortIdx(calc, filter);

		FControlDef loopDef = new FControlDef("Loop", ElementTyp.CTRL_LOOP);
		FDefInputData input = new FDefInputData(loopDef, "input_{}", loopDef.createGroupDef(0), "image");
		input.setFormula("$index");
		input.setPortLimits(1, 1);
		FDefOutputData inner = new FDefOutputData(loopDef, "inner_output_{}", loopDef.createGroupDef(0), "image");
		inner.setFormula("$index");
		inner.setPortLimits(1, 1);
		FPipelineDef main = new FPipelineDef();
		FControl loop = new FControl(main, "loop", loopDef);
		FSubpipeline calc1 = new FSubpipeline(main, "calc1", calc, loop);
		PortDefMinGroups.scan(loop);
		PortDefMinGroups.scan(calc1);
		main.connect(PortOfName.getOutputData(loop, "inner_output_1"), PortOfName.getInputData(calc1, "filter_in(1)"));
		return main;
	}

	/**
	 * The element of that name, or null.
	 */
	public static IPipelineElement<?> element(FPipelineDef def, String name)
	{
		return def.forEachElement(new AElementAdaptor<IPipelineElement<?>, String>() {
			@Override
			protected IPipelineElement<?> doPipelineElement(IPipelineElement<?> pe, String n) { return pe.getName().equals(n) ? pe : null; }
		}, name);
	}

	public static void main(String[] args) throws IOException
	{
		FPipelineDef main = build();
		IPipelineElement<?> loop = element(main, "loop");
		IPipelineElement<?> calc1 = element(main, "calc1");
		System.out.println("loop input_1 is stored as " + ElementDefOldName.get(PortOfName.getInputData(loop, "input_1"))
			+ ", input_top_0 reads as " + ElementDefNewName.getInput(loop, "input_top_0"));
		System.out.println("calc filter_in(0) is stored as " + ElementDefOldName.get(calc1.getElementDef(), "filter_in(0)")
			+ ", calc1 filter_in(1) is filter's " + InnerPortName.get(PortOfName.getInputData(calc1, "filter_in(1)")));

		Pipelinedefinition old = WrapToOld.get(main, true);
		ControlElement oldLoop = (ControlElement) DMCUtils.getPipelineElement(old, "loop");
		BasicSubPipelineDef oldCalc = (BasicSubPipelineDef) ((SubPipeline) oldLoop.getSubpipelineVec().get(0)).getSubPipeline();
		// the writer takes the element indices from the subpipeline's flow chart
		ABasicPipelineElement basic = (ABasicPipelineElement) oldCalc.getOldElement("filter").getPiEle();
		StringWriter xml = new StringWriter();
		XmlPipeWriter writer = new XmlPipeWriter(xml, new File("calc.xml"));
		writer.saveSubDef(basic.getFlowChart(), oldCalc, false, "1.0");
		writer.close();
		System.out.println(xml);
	}
}
