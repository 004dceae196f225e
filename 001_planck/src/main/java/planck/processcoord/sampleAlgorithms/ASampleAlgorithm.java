package planck.processcoord.sampleAlgorithms;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.ABasicPipelineElement;
import planck.processcoord.basics.dmci.Parameter;

/**
 * Base for sampling algorithms that propose points for a pipeline element and receive the computed
 * results. mins, maxs and starts hold one entry per parameter and must be sized to numParas before
 * init or any setter is used.
 */
public abstract class ASampleAlgorithm {
	/**min values parameters can take (single value if non-multiparameter)
	 */
	protected double[] mins;
	/**max values parameters can take (single value if non-multiparameter)
	 */
	protected double[] maxs;
	/**start value of parameters
	 */
	protected double[] starts;
	/**number of parameters to be sampled by this algorithm instance
	 */
	int numParas;
	/**maximum amount of parallel sub pipes that may be handled parallel
	 */
	int maxParallel;
	/**the {@link ABasicPipelineElement} that wants to be sampled
	 */	
	protected ABasicPipelineElement element;
	
	/**construct a new ASampleAlgorithm that tries to adjust num parameters
	 */	
	public ASampleAlgorithm(int num) {
		// The arrays are sized here. The no-argument constructor leaves them null, so they must be
		// allocated before init or the setters are called.
		this.numParas = num;
		
		//create the value arrays
		this.maxs = new double[num];
		this.mins = new double[num];
		this.starts = new double[num];
	}

	/**constructor without parameter to be called by reflection.<br>
	 * <b>Important:</b> whenever an ASampleAlgorithm is not aware of the number of its parameters in the constructor one has to set the number of parameters afterwards (e.g. {@link DownhillSimplex#setNumParas})
	 */	
	public ASampleAlgorithm() {
	}


	/**init the algorithm, that means to collect the initial and limiting data from {@link ASampleAlgorithm#element ASampleAlgorithm.element}
	 */
	public void init() {
		if (element != null){
			maxParallel = element.getParallelSubPipes();
			
			//collect outparas and get start mins and maxes of all outparas
			Vector outParas = element.getOutParas();
			
			// Out parameters are copied by position, so element i fills slot i. More out
			// parameters than numParas throws ArrayIndexOutOfBoundsException. Fewer leaves the
			// remaining slots at their current values.
			if (outParas != null) {
				for (int i=0; i<outParas.size(); i++) {
					Parameter par = (Parameter) outParas.get(i);
					// Each value is parsed from text. A non-numeric string throws
					// NumberFormatException and stops init partway, with the earlier slots already
					// overwritten.
					starts[i] = Double.parseDouble(par.getValue());
					mins[i] = Double.parseDouble(par.getMinVal());
					maxs[i] = Double.parseDouble(par.getMaxVal());
				}
			}
		}
	}
	
	/**check if the name of an algorithm points to an algorithm located in this jvm
	 * @param name name of the algorithm
	 * @return true if the named algorithm is located in this jvm
	 */
	public static boolean algorithmIsIntern (String name) {
		boolean erg = false;
		
		//a null name is never intern
		if (name != null) {
			//get enumeration of available algorithms
			Enumeration names = InternSamplingAlgorithms.getAlgorithmNames();
			
			//find name in those names
			String AlgName;
			// The scan stops at the first match, and names are compared case-sensitively.
			while (names.hasMoreElements() && !erg) {
				AlgName = (String) names.nextElement();
				erg = name.equals(AlgName);
			}
		}
		
		return erg;
	}
	
	/**set the min value of a parameter for the algorithm
	 * @param index index of the parameter
	 * @param val min value of the parameter (double)
	 */
	public void setMin(int index, double val){
		mins[index] = val;
	}
	
	/**set the max value of a parameter for the algorithm
	 * @param index index of the parameter
	 * @param val max value of the parameter (double)
	 */
	public void setMax(int index, double val){
		maxs[index] = val;
	}
	
	/**set the start value of a parameter for the algorithm
	 * @param index index of the parameter
	 * @param val start value of the parameter (double)
	 */
	public void setStart(int index, double val){
		starts[index] = val;
	}
	
	
	/**get the parameters the algorithm needs to be set to operate in some defined way
	 * @return parameters of the algorithm as Vector of generic Parameter
	 */
	public abstract Vector getParameters();
	
	/**set the parameters the algorithm returned in getParameters to influence the sampling proceeding
	 */
	public abstract void setAlgoParameters();
	
	/**start the next iteration of the algorithm
	 * @param counter iteration counter the algorithm may take into consideration
	 * @return a double array holding unformated values of the sample the algorithm wants to be computed. The unformated double values are to be formated by applying the double format of the corresponding {@link Parameter} ({@link Parameter#getDform}) on them.<br>
	 *	 null is allowed and handled as "done, stop sampling". For example if all desired mini/max is found or if something unusual happened and sampling hasto be stopped.
	 */
	public abstract double[][] nextIteration (int counter);
	
	/**collect the return value(s) of the samplepipe
	 * @param vals array of doubles output of sample pipe, indexed by non-indexed out-variable
	 */
	public abstract void setSampleResults(double[] vals);
	
	
	/**get the {@link ABasicPipelineElement} that wants to be sampled
	 */	
	public ABasicPipelineElement getElement() {
		return element;
	}
	/**set the {@link ABasicPipelineElement} that wants to be sampled
	 * @param element the {@link ABasicPipelineElement} that wants to be sampled
	 */	
	public void setElement(ABasicPipelineElement element) {
		this.element = element;
	}
	
	/**get the number of parameters the algorithm sets
	 * @return numParas
	 */	
	public int getNumParas() {
		return numParas;
	}
	
}
