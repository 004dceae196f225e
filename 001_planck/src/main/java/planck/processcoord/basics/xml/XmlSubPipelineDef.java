package planck.processcoord.basics.xml;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipeConnect;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.BasicSubPipelineDef;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Creates a new Object SubPipelineDef. This interface is used for definitions
 * of subpipierlines    
 */
public class XmlSubPipelineDef extends BasicSubPipelineDef implements Serializable
{
		private static final long serialVersionUID = -1675534666212074200L;
		private Pipelinedefinition Def;
		private String description;
		private String Documentation;
		private String fileName;
		private Vector inputs = new Vector();
		private Vector outputs = new Vector();
		private String sPname;
		private  boolean stream=false;
		private Vector parameters = new Vector();
			/**
		 * Adds input connection wert to the menzed of inputconnections
		 * @param wert
		 */
		public void addInput(PipeConnect  wert)
		{
				inputs.add(wert);
		}
		/**
		 * Adds output connection wert to the menzed of outputconnections
		 * @param wert
		 */
		public void addOutput(PipeConnect  wert)
		{
				outputs.add(wert);
		}
		public void addParameter(Parameter pa){
				parameters.add(pa);
		}
		/**
		 * Copies the SubPipelineDef to suDef
		 * @param suDef
		 */
		public void copyTo(SubPipelineDef suDef){
			// Name, description, documentation and streaming flag are copied; fileName is not
			// carried over.
			suDef.setSPName(sPname);
			suDef.setDescription(description);
			suDef.setDocumentation(Documentation);
			suDef.setStreaming(stream);
			// The new Pipelinedefinition comes from suDef's own factory and is set on suDef before
			// Def copies its elements into it; Def must be set here.
			Pipelinedefinition nDef = suDef.getNewPipDef();
			suDef.setSubPipeline(nDef);
			Def.copyTo( nDef);
			// parameter
			for (int i = 0;i < parameters.size(); i++){
					Parameter par = (Parameter) parameters.get(i);
					// suDef's factory builds the parameter it stores, so the target holds its own
					// implementation type.
					Parameter nPar = suDef.getNewParameter(par);
					suDef.addParameter(nPar);
					
			}
			// inputs 	
			for (int i = 0; i < inputs.size(); i++){
				PipeConnect con = (PipeConnect) inputs.get(i);
				PipeConnect nCon = suDef.getNewPipeCon();
				con.copyTo(nCon);
				suDef.addInput(nCon);
			//corresponding Element in Def
				PipelineElement nEle = (PipelineElement) Def.getNeEle((con.getElement()));
				nCon.setElement(nEle);
			}
			// ouputs
			for (int i = 0; i < outputs.size(); i++){
				PipeConnect con = (PipeConnect) outputs.get(i);
				PipeConnect nCon = suDef.getNewPipeCon();
				con.copyTo(nCon);
				suDef.addOutput(nCon);
				//corresponding Element in Def
				PipelineElement nEle = (PipelineElement) Def.getNeEle((con.getElement()));
				nCon.setElement(nEle);
			}
		}
	/**
	 * Returns the description.
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the documentation.
	 * 
	 * @return String
	 */
	public String getDocumentation() {
		return Documentation;
	}

	/**
	 * Returns the file name.
	 * @return the file name
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Gets the inputs.
	 * @return the enumeration of inputs. The elements are PipeConnect objects
	 */
	public Enumeration getInputs()
	{
			// The enumeration runs over the live list of PipeConnect objects.
			return inputs.elements();
	}
	public Parameter getNewParameter(Parameter par){
    // Used by copyTo so the copy gets an XmlParameter built from par.
    return new XmlParameter(par);		
	}
	
	/**
	 * Creates new Pipelinedefinition with the actual implementation and not the interface
	 * @return a new Pipelinedefinition
	 */
	public Pipelinedefinition getNewPipDef(){
    return new XmlPipelinedefinition();		
	}
	
	/**
	 * Creates new PipeConnection with the actual implementation and not the interface
	 * @return a new PipeConnection
	 */
	public PipeConnect getNewPipeCon(){
    return new XmlPipeConnect();		
	}
	
	/**
	 * Gets the from the enumeration of output connections
	 * @return the enumeration of the output connections
	 */
	public Enumeration getOutputs()
	{
			return outputs.elements();
	}
	
	/**
	 *  Returns the SubPipeline parameter
	 * @return
	 */
	public Enumeration getParameters(){
			return parameters.elements();
	}
	/**
	 * Gets the name of the subpipeline
	 * @return returns the name of SubPipeline
	 */
	public String getSPName()
	{
			return sPname;
	}
	
		  /**
	     * Gets the vector if the SubPipeline-definition of the element is for streaming
	     * @return TRUE if SubPipeline-definition is for streaming otherwise FALSE
	     */
	    public boolean getStreaming() {
		return stream;
	    }
	  /**
	   * Gets the pipelinedefinition
	   * @return returns the definition of type Pipelinedefinition
	   */
	  public Pipelinedefinition getSubPipeline()
	  {
	  		return Def;
	  }
	  	/**
	   * Removes an inputconnection taken from the menze
	   * @param inp
	   * @return the position of the removed input in the menze
	   */
	  public int removeInput(PipeConnect inp)
	  {
	  		// The position is taken before removal, so it is where the input stood in the list.
	  		int erg = inputs.indexOf(inp);
	  		inputs.remove(erg);
	  		return erg;
	  }
	  /**
	   * Removes the pipeconnection from the local-pipeconnect-menz
	   * @param nu
	   * @return
	   */
	  public PipeConnect removeInput(int nu)
	  {
	  		// An index outside the list makes Vector.remove throw ArrayIndexOutOfBoundsException.
	  		PipeConnect erg = (PipeConnect) inputs.remove(nu);
	  		return erg; 
	  }
	  
		/**
	   * Removes an outputconnection out from the menze of output-connections.
	   * @param out
	   * @return the position of the removed output in the menze
	   */
	  public int removeOutput(PipeConnect out)
	  {
	  		int erg = outputs.indexOf(out);
	  		outputs.remove(erg);
	  		return erg;
	  }
	  /**
	   * Removes the output connection nu from the local menz.
	   * @param nu
	   * @return
	   */
	  public PipeConnect removeOutput(int nu)
	  {
	  		PipeConnect erg = (PipeConnect) outputs.remove(nu);
	  		return erg;
	  }
	  /**
	   * Removes the paramter pa from the Vector of parameters. Returns the index in the Vector, if an parameter
	   * was removed, otherwise  -1
	   * @param pa the parameter to remove
	   * @return the index in the Vector
	   */
	  public int removeParameter(Parameter pa){
				int erg =  parameters.indexOf(pa);
				// Only a parameter actually found is removed; otherwise -1 is returned and the
				// list is unchanged.
				if (erg != -1) parameters.remove(erg);
				return erg;
	  }
	  /**
	   * Removes the parameter in an index i from the Vector of parameters. Returns the parameter.
	   * @param i
	   * @return
	   */
	  public Parameter removeParameter(int i){
			// An index outside the list makes Vector.remove throw ArrayIndexOutOfBoundsException.
			Parameter erg = (Parameter) parameters.remove(i);
			return erg;
	  }
	  /**
	   * Sets the description.
	   * @param wert 
	   */
	public void setDescription(String wert)
	{
			description = wert;
	}
	/**
	 * Sets the documentation (e.g. a URL)
	 * @param url 
	 */
	  public void setDocumentation(String url)
	  {
	  		Documentation = url;
	  }
	
	/**
	 * Sets the name of the file containing the definition of this Pipeline in a file. This field makes 
	 * sense at subpipeline definitions only.
	 * @param fileName the name of the file, including path
	 */
	 public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	   * Sets the name of the subpipeline
	   * @param s
	   */
	  public void setSPName(String  s)
	  {
	  		sPname = s;
	  }

	    public void setStreaming(boolean stream) {
            this.stream = stream;
        }    
		/**
		 * Sets the pipelinedefinition. This field is only necessary for SubPipelineDefinitions!
		 * @param sp
		 */
		public void setSubPipeline(Pipelinedefinition sp)
		{
			Def = sp;
		}
}
