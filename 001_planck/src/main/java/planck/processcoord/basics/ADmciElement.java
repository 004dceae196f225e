package planck.processcoord.basics;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.BaseID;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;

/**
 * this class is the abstract implementation of the PipelineElement
 * which is the abstract PipeLine element used in the server version
 * of planck.
 * 
 */
public abstract class ADmciElement implements PipelineElement, Serializable
{
	/**
	 * This serialVersionUID is fixed so that stored instances can still be read back. Changing it
	 * makes existing serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1300525954546150765L;

	private int Id;
	
	/**
	 * the current unique ID of this element
	 */
	private BaseID mId = new BaseID();
	
	private int bottom;
	private int left;
	private int top;
	private int right;
	
	/**
	 * piEle is serialized with the element, so a non-null value that is not Serializable makes
	 * writing fail with NotSerializableException.
	 */
	private Object piEle;
	
	private Vector InputFlows = new Vector();
	
	/**
	 * the list with the outputFlows of this PipeElement
	 */
	private Vector OutputFlows = new Vector();
	
	/**
	 * the list with the parameters
	 */
	private Vector EleParas = new Vector();
	
	private String PEName;
	
	private boolean IsMod, isCont;
	
	/**
	 *adds another input to the inputFlowVector
	 */
	public void addInputFlow(Connection i) 
	{
		// Duplicate connections, judged by equals, are ignored. addParameter below keeps repeats.
		int index = InputFlows.indexOf(i);
		  if (index == -1)
		  {
		      InputFlows.add(i);
		  }
	}
	
	/**
	 *adds another output to the outputFlowVector
	 */
	public void addOutputFlow(Connection o) 
	{
		int index = OutputFlows.indexOf(o);
		  if (index == -1)
		  {
		      OutputFlows.add(o);
		  }
	}
	
	/**
	 *Method that adds a parameter to the element 
	 *
	 */                
	public void addParameter(Parameter p) 
	{
		EleParas.add(p);
	}
	
	/**
	 *returns the Bottom Border of the Element box 
	 */
	public int getBottomBorder() 
	{
		return this.bottom;
	}
	
	/**
	 *Sets the Bottom Border 
	 */
	public void setBottomBorder(int i) 
	{
		this.bottom=i; 
	}
	
	/**
	 *sets a flag if this pipeline element is a controlParaEle for a iteration
	 */
	public void setCont(boolean value) 
	{
		this.isCont=value;
	}                
	
	/**
	 *returns true if this pipeline element is a controllParaEle
	 */
	public boolean isCont() 
	{
		return this.isCont;
	}                
	
	/**
	 *copys the parameters to the specified PipelineElement
	 */
	public void copyParameters(PipelineElement tar) 
	{
		for (int i=0; i < EleParas.size(); i++) 
		{
			Parameter par =(Parameter) EleParas.get(i);
			// Each parameter goes through tar.getNewParameter before it is added. copyTo, by
			// contrast, passes the Connection objects themselves.
			Parameter Par = tar.getNewParameter (par);
			tar.addParameter(Par);
		}                
	}
	
	/**
	 *copys all attributes to the specified PipelineElement
	 */
	public void copyTo(PipelineElement tar) 
	{
		// The element ID, borders, module flag, name, piEle, flows and parameters are copied.
		// isCont and the BaseID from getId are not. Flows are added through tar's own add methods,
		// and the parameters are appended after any that tar already holds.
		tar.setBottomBorder(this.getBottomBorder());
		tar.setElementID(this.getElementID());
		tar.setIsModule(this.getIsModule());
		tar.setLeftBorder(this.getLeftBorder());
		tar.setPEName(this.getPEName());
		tar.setRightBorder(this.getRightBorder());
		tar.setTopBorder(this.getTopBorder());
		tar.setPiEle(this.getPiEle());  
		for (int i=0; i < InputFlows.size(); i++) 
		{
			Connection con = (Connection)InputFlows.get(i);
			tar.addInputFlow(con);
		}
		for (int i=0; i < OutputFlows.size(); i++) 
		{
			Connection con = (Connection)OutputFlows.get(i);
			tar.addOutputFlow(con);
		}                                
		for (int i=0; i < EleParas.size(); i++) 
		{
			Parameter par =(Parameter) EleParas.get(i);
			Parameter tPar = tar.getNewParameter (par);
			tar.addParameter(tPar);
		}                
	}                        

	/**
	 *returns the ElementID 
	 */
	public int getElementID() 
	{
		return Id;
	}
	
	/**
	 *sets the ElementID
	 */
	public void setElementID(int i) 
	{
		Id = i;
	}
	
	/**
	 * Returns the ID of the client pipeline element correspondent
	 * to this dmci version.
	 * @return
	 */
	public BaseID getId()
	{
		return mId;
	}

	/**
	 * Sets the ID of the client pipeline element correspondent
	 * to this dmci version.
	 * @param id
	 */
	public void setId(BaseID id)
	{
		mId = id;
	}

	/**
	 *returns a Vector with all InputFlows 
	 */
	public Vector getInputFlows() 
	{
		// This returns the live vector, so changes made by a caller alter this element's inputs.
		return InputFlows;
	}
	
	/**
	 *returns a Enumeration with all InputFlows 
	 */
	public Enumeration getInputs() 
	{
		return InputFlows.elements();
	}
	
	/**
	 *true if Pipelineelement is a module, otherwise subpipelineelement (false)
	 */
	public boolean getIsModule() 
	{
		return this.IsMod;
	}
	
	/**
	 *sets the flag that this pipelineElement is a module(true) or sub pipeline(false)
	 */
	public void setIsModule(boolean b) 
	{
		this.IsMod=b;
	}
	
	/**
	 *returns the left border of the PipleineElement box 
	 */
	public int getLeftBorder()
	{
		return this.left;
	}
	
	/**
	 *sets the left border of the PipleineElement box 
	 */
	public void setLeftBorder(int i) 
	{
		this.left=i;
	}        
	
	/**
	 *returns a vector with the outFlows
	 */
	public Vector getOutputFlows() 
	{
		return OutputFlows;
	}                

	/**
	 * sets a Vector with all outputFlows
	 */
	public void setOutputFlows(Vector outputFlows) 
	{
		// The given vector is stored as is. Later calls to addOutputFlow and removeOutput change
		// the caller's vector too.
		OutputFlows = outputFlows;
	}                
	
	/**
	 *returns an Enumeration with all OutputFlows 
	 */
	public Enumeration getOutputs() 
	{
		return OutputFlows.elements();
	}                
	
	/**
	 *returns an Enumeration with all parameters
	 */
	public Enumeration getParameters() 
	{
		return EleParas.elements();
	}             
	
	/**
	 *returns an Vector with all parameters
	 */
	public Vector getParameterVector() 
	{
		return EleParas;
	}             
	
	/**
	 *returns the name of the pipelineElement
	 */
	public String getPEName() 
	{
		return PEName;
	}

	/**
	 *sets the name of the PipelineElement
	 */
	public void setPEName(String s)
	{
		PEName = s;
	}

	public Object getPiEle()
	{
		return piEle;
	}

	public void setPiEle(Object ele)
	{
		piEle = ele;
	}

	/**
	 *deletes the first occurence of the given InputFlow  
	 */
	public int removeInput(Connection c) 
	{
		// When the connection is absent, indexOf gives -1. The remove(-1) exception is swallowed,
		// and the caller gets -1.
		int erg = InputFlows.indexOf(c);
		try {
			InputFlows.remove(erg);
		} catch (Exception e) {}
		return erg;
	}                
	
	/**
	 *deletes an InputFlow indexed by the intbody
	 */
	public Connection removeInput(int i) 
	{
		// An index out of range throws ArrayIndexOutOfBoundsException; this overload does not
		// catch it.
		Connection erg = (Connection)InputFlows.remove(i);
		return erg;
	}
	
	/**
	 *deletes the first occurence of the given OutputFlow  
	 */
	public int removeOutput(Connection o) 
	{
		int erg = OutputFlows.indexOf(o);
		try 
		{
			OutputFlows.remove(erg);
		} catch (Exception e) {}
		return erg;
	}                
	
	/**
	 *deletes an OutputFlow indexed by the intbody
	 */
	public Connection removeOutput(int i) 
	{
		Connection erg = (Connection)OutputFlows.remove(i);
		return erg;
	}
	
	/**
	 *deletes a parameter indexed by the int body
	 */
	public Parameter removeParameter(int i) 
	{
		Parameter erg = (Parameter)EleParas.remove(i);
		return erg;
	}                
	
	/**
	 *deletes a parameter where p is the first occurencs of this para 
	 */
	public int removeParameter(Parameter p) 
	{
		// Unlike removeInput and removeOutput, an absent parameter is not caught here, and
		// remove(-1) throws ArrayIndexOutOfBoundsException.
		int erg = EleParas.indexOf(p);
		EleParas.remove(erg);
		return erg;
	}

	/**
	 *Return the right border of the Element box 
	 */
	public int getRightBorder() 
	{
		return this.right;
	}                
	
	/**
	 *sets the right Border of the Element
	 */
	public void setRightBorder(int i)
	{
		this.right=i;
	}

	/**
	 *returns the top border of the element box
	 */
	public int getTopBorder() 
	{
		return this.top;
	}                
	
	/**
	 *sets  the top border of an element
	 */
	public void setTopBorder(int i)
	{
		this.top=i;
	}

}
