/*
 * Collects what a pipeline element needs and offers: input and output entries, free parameters
 * from the definition file, an error message and the element concerned. addMessage merges another
 * message into this one by appending its three lists, but it leaves that message's element and
 * text behind.
 */
package planck.processcoord.basics;

import java.util.Vector;

public class InOutMessage {
	private Vector Inputs = new Vector(); // The needed Datasets and Variables
											// with ChannelRequests

	private Vector Outputs = new Vector(); // the available Datasets

	private String message; // Fehlermeldung

	private ABasicPipelineElement Element; // Das PipelineElement, welches
											// InputOutput will

	private Vector Parameters = new Vector(); // die frei einzusetzenden
												// Parameter aus dem
												// Deffile (falls vorhanden)

	public InOutMessage() {
		super();
	}

	public void addInput(Integer inp) {
		Inputs.add(inp);
	}

	public void addInputs(Vector inp) {
		Inputs.addAll(inp);
	}

	public void addOutput(Integer out) {
		Outputs.add(out);
	}

	public void addOutputs(Vector out) {
		Outputs.addAll(out);
	}

	public void addParameters(Vector paras) {
		Parameters.addAll(paras);
	}

	public ABasicPipelineElement getElement() {
		return Element;
	}

	public int getInpNum() {
		return Inputs.size();
	}

	/**
	 * Returns the live Vector, so any change a caller makes alters this message.
	 */
	public Vector getInputs() {
		return Inputs;
	}

	public String getMessage() {
		return message;
	}

	public int getOutNum() {
		return Outputs.size();
	}

	public Vector getOutputs() {
		return Outputs;
	}

	public void setElement(ABasicPipelineElement ele) {
		Element = ele;
	}

	public void setMessage(String wert) {
		message = wert;
	}

	public Vector getParameters() {
		return Parameters;
	}

	/**
	 * Replaces the list instead of copying it, so from then on the caller's Vector is shared.
	 */
	public void setParameters(Vector parameters) {
		Parameters = parameters;
	}

	public int getParaNum() {
		return Parameters.size();
	}

	/**
	 * Duplicates are kept, because Vector.addAll appends without checking.
	 */
	public void addMessage(InOutMessage mess) {
		Inputs.addAll(mess.getInputs());
		Outputs.addAll(mess.getOutputs());
		Parameters.addAll(mess.getParameters());
	}

}
