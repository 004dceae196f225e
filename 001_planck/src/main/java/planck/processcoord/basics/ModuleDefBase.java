/*
 * Holds a module description (name, author, language, version strings and numbers, state,
 * streaming flag) with ordered lists of inputs, outputs, parameters, platforms and revision
 * strings, and implements Module over them. The copy constructor and the copy* methods turn
 * elements of another Module into this class's own types through the abstract neu* factories that
 * subclasses supply. equals compares the scalar fields, then each list pair by pair through the
 * compare* helpers, so list order matters. The *Vec getters return the live lists, so callers that
 * change them change this object.
 */
package planck.processcoord.basics;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.Platform;

/**
 * Subclasses choose the concrete element types. compareConnects, compareParameters and
 * comparePlatforms cast list entries to BasicModuleConect, BasicParameter and BasicPlatform, so
 * the lists being compared must hold those types.
 */
public abstract class ModuleDefBase implements Module {

	private static final long serialVersionUID = -8229643824818781177L;

	protected String Author;
	protected String description;
	protected String Devstate;
	protected String Documentation;
	protected String fileName;
	/**
	 * The lists are raw Vectors filled by the add* and copy* methods. Insertion order is kept, and
	 * equals and the compare* helpers match on that order.
	 */
	protected Vector inputs=new Vector();
	protected String ModuleName;
	protected Vector outputs=new Vector();
	protected Vector parameters=new Vector();
	protected String pfad;
	protected Vector platforms=new Vector();
	protected String ProgLanguage;
	protected Vector Revisions=new Vector();
	protected boolean Streaming;
	/**
	 * Numeric major and minor version, separate from the Version string. equals checks both and
	 * copyTo copies both, but the copy constructor leaves them at 0.
	 */
	protected int vers_major;
	protected int vers_minor;
	protected String  Version;

	public ModuleDefBase()
	{
		
	}

	/**
	 * Copies the scalar descriptive fields of modDef and converts its parameters, inputs and
	 * outputs into new objects through the neu* factories. Platforms, revisions, the numeric
	 * version parts, pfad and fileName are not taken over. The factories run inside this
	 * superclass constructor, before the subclass's field initializers and constructor body, so a
	 * neu* implementation must not depend on subclass instance fields.
	 */
	public ModuleDefBase(Module modDef)
	{
		this.Author = modDef.getAuthor();
		this.ModuleName = modDef.getModuleName();
		ProgLanguage = modDef.getProgLanguage();
		Version = modDef.getMoVersion();
		this.Devstate = modDef.getstate();
		this.Documentation = modDef.getDocumentation();
		this.description = modDef.getDescription();
		Streaming = modDef.IsStreaming();
		
		copyParamters(modDef.getParameters());
		copyInputs(modDef.getInputs());
		copyOutputs(modDef.getOutputs());
	}
    /**
     * Factory hooks that turn a foreign Module element into the subclass's own type. copyInputs,
     * copyOutputs, copyParamters and copyPatforms call them once per element.
     */
    public abstract BasicModuleConect neuConnect(ModConnect connect);
	public abstract BasicParameter neuParameter(Parameter param);
	public abstract BasicPlatform neuPlattform(Platform platform);

	/**
	 * Empties this module definition.
	 */
	public void reset() {
		// Strings become empty rather than null, so the compareTo calls in equals still work
		// afterwards. Streaming, Documentation, fileName and pfad keep their values.
		Version = "";
		description = "";
		Author = "";
		ModuleName = "";
		Devstate = "";
		ProgLanguage = "";
		vers_minor = 0;
		vers_major = 0;
		platforms.clear();
		parameters.clear();
		inputs.clear();
		outputs.clear();
		Revisions.clear();
	}

	public void addInput(ModConnect wert) {
		inputs.add(wert);

	}

	public void addOutput(ModConnect wert) {
		outputs.add(wert);
	}

	public void addParameter(Parameter pa) {
		parameters.add(pa);
	}

	public void addPlatform(Platform P) {
		platforms.add(P);
	}

	public void addRevision(String wert) {
		Revisions.add(wert);
	}

	/**
	 * Returns the data type of the first input whose name matches inpName by
	 * DMCUtils.compareNames. Returns null when nothing matches or the list is empty.
	 */
	public String getInputDataType(String inpName) {
		
	         for(int i = 0;i<inputs.size();i++)
	         {
	    		 ModConnect inp = (ModConnect)inputs.get(i);
	    		 if (DMCUtils.compareNames(inp.getConnectName(),inpName))
	    		 {
	    			 return inp.getDatatype();
	    		 }
	    		 
	    	 }
	         return null;

	}

	/**
	 * Same first-match search as getInputDataType, over the outputs list.
	 */
	public String getOutputDataType(String outName) {
		for(int i = 0;i<outputs.size();i++)
        {
       		 ModConnect out = (ModConnect)outputs.get(i);
       		 if (DMCUtils.compareNames(out.getConnectName(),outName))
       		 {
       			 return out.getDatatype();
       		 }
       		 
       		 
       	 }
		return null;

	}
	/**
	 * Compares inputs (input true) or outputs with conns2 element by element with equals. Sizes
	 * must match and order counts, so [a, b] against [b, a] is false. Two empty lists compare
	 * equal, and the loop stops at the first mismatch.
	 */
	public boolean compareConnects(boolean input,Vector conns2)
	{
	     boolean erg = true;
	     Vector conns1;
	     if (input)
	      conns1=inputs;
	     else 
	         conns1=outputs;
		   erg = (conns1.size()==conns2.size());
		   BasicModuleConect pl1;
		   BasicModuleConect pl2;
		   for (int i=0;(i<conns2.size()) && erg;i++)
		   {
		       pl1 = (BasicModuleConect)conns1.get(i);
		       pl2 = (BasicModuleConect)conns2.get(i);
		       erg =pl1.equals(pl2);
		   }
		return erg;
	}

	/**
	 * Same pairwise, order-sensitive check as compareConnects, over parameters.
	 */
	public boolean compareParameters(Vector paras) 
	{
	     boolean erg = true;

		erg = (parameters.size()==paras.size());
		   BasicParameter pl1;
		   BasicParameter pl2;
		   for (int i=0;(i<paras.size()) && erg;i++)
		   {
		       pl1 = (BasicParameter)parameters.get(i);
		       pl2 = (BasicParameter)paras.get(i);
		       erg =pl1.equals(pl2);
		   }
		return erg;
	}

	/**
	 * Same pairwise, order-sensitive check as compareConnects, over platforms.
	 */
	public boolean comparePlatforms(Vector plats) 
	{
	     boolean erg = true;

		erg = (platforms.size()==plats.size());
		   BasicPlatform pl1;
		   BasicPlatform pl2;
		   for (int i=0;(i<plats.size()) && erg;i++)
		   {
		       pl1 = (BasicPlatform)platforms.get(i);
		       pl2 = (BasicPlatform)plats.get(i);
		       erg =pl1.equals(pl2);
		   }
		return erg;	
	}

	/**
	 * Revision strings are compared with compareTo, so the text must match exactly, including
	 * case. Sizes must be equal.
	 */
	public boolean compareRevisions(Vector revs) {
	     boolean erg = true;

		erg = (Revisions.size()==revs.size());
		   String rev1;
		   String rev2;
		   for (int i=0;(i<revs.size()) && erg;i++)
		   {
		       rev1 = (String)Revisions.get(i);
		       rev2 = (String)revs.get(i);
		       erg =(rev1.compareTo(rev2)==0);
		   }
		return erg;	}

	/**
	 * Appends converted copies and keeps existing entries, so calling it twice doubles the list.
	 * The Enumeration is used up.
	 */
	public void copyInputs(Enumeration Inputs) {
		while (Inputs.hasMoreElements())
        {
        	ModConnect inp = (ModConnect)Inputs.nextElement();
        	
        	BasicModuleConect nCon = neuConnect(inp);
        	inputs.add(nCon);
        }


	}

	public void copyOutputs(Enumeration Outputs) {
		while (Outputs.hasMoreElements())
        {
        	ModConnect out = (ModConnect)Outputs.nextElement();
        	BasicModuleConect nCon = neuConnect(out);
        	outputs.add(nCon);
        }


	}

	public void copyParamters(Enumeration Paramters) {
		while (Paramters.hasMoreElements())
        {
        	Parameter par = (Parameter)Paramters.nextElement();
        	BasicParameter nPar = neuParameter(par);
        	parameters.add(nPar);
        }


	}

	/**
	 * Converts platforms through neuPlattform. The copy constructor does not call this, so
	 * platforms are carried over only when a caller does.
	 */
	public void copyPatforms(Enumeration plats) {
		while (plats.hasMoreElements())
        {
        	Platform plat = (Platform)plats.nextElement();
			BasicPlatform nPlat = neuPlattform(plat);
           	platforms.add(nPlat);

        }

		
	}

	/**
	 * Copies only the scalar fields, including vers_major, vers_minor and pfad, into tar; the
	 * lists and fileName of tar stay as they are. tar must be a ModuleDefBase, or the cast throws
	 * ClassCastException.
	 */
	public void copyTo(Module tar) {
		ModuleDefBase Tar = (ModuleDefBase)tar;
		Tar.Author = this.Author;
		Tar.ModuleName = this.ModuleName;
		Tar.ProgLanguage = this.ProgLanguage;
		Tar.Version = this.Version;
		Tar.Devstate = this.Devstate;
		Tar.Documentation = this.Documentation;
		Tar.description = this.description;
		Tar.Streaming = this.Streaming;

		Tar.vers_minor = this.vers_minor;
		Tar.vers_major = this.vers_major;
		Tar.pfad = this.pfad;
	}
	/**
	 * Identical objects are equal at once. Otherwise the fields are checked in order and the first
	 * difference decides. Author and ModuleName use compareTo. Version and Devstate match by
	 * reference or by compareTo, so two nulls match. Then come Streaming, minor, major and the
	 * five lists through the compare* helpers. description, Documentation, ProgLanguage, fileName
	 * and pfad play no part.
	 */
	public boolean equals(Object obj) {
		boolean erg = super.equals(obj);
		if (!erg){
		    erg = true;
            ModuleDefBase zwei = (ModuleDefBase)obj;
            if (this.Author.compareTo(zwei.getAuthor())!=0)
            	erg = false;
            else if(this.ModuleName.compareTo(zwei.getModuleName())!=0)
            	erg = false;
            else if(this.Version != zwei.getMoVersion() && this.Version.compareTo(zwei.getMoVersion())!=0)
            	erg = false;
            else if(this.Devstate != zwei.getstate() && this.Devstate.compareTo(zwei.getstate())!=0)
            	erg = false;
            else if(this.Streaming != zwei.IsStreaming())
            	erg = false;
            else if(this.vers_minor != zwei.getMinor())
            	erg = false;
            else if(this.vers_major != zwei.getMajor())
            	erg = false;
            else if(!comparePlatforms(zwei.getPlatformVec()))
            	erg = false;
            else if(!compareParameters(zwei.getParamsVec()))
            	erg = false;
            else if(!compareConnects(true,zwei.getInputsVec()))
            	erg = false;
            else if(!compareConnects(false,zwei.getOutputsVec()))
            	erg = false;
            else if(!compareRevisions(zwei.getRevisionsVec()))
            	erg = false;
            
		}
		return erg;
	}

	public String getAuthor() {
		return Author;
	}

	public String getDescription() {
		return description;
	}

	public String getDocumentation() {
		return Documentation;
	}

	public String getFileName() {
		return fileName;
	}

	public Enumeration getInputs() {
		return inputs.elements();
	}

	/**
	 * Returns the live list, not a copy. equals passes these lists to the compare* helpers.
	 */
	public Vector getInputsVec() {
		return inputs;
	}

	public int getMajor() {
		return vers_major;
	}

	public int getMinor() {
		return vers_minor;
	}

	public String getModuleName() {
		return ModuleName;
	}

	public String getMoVersion() {
		return Version;
	}

	public Enumeration getOutputs() {
		return outputs.elements();
	}

	public Vector getOutputsVec() {
		return outputs;
	}

	public Enumeration getParameters() {
		return parameters.elements();
	}

	public Vector getParamsVec() {
		return parameters;
	}

	public String getPfad() {
		return pfad;
	}

	public Enumeration getPlatforms() {
		return platforms.elements();
	}

	public Vector getPlatformVec() {
		return platforms;
	}

	public String getProgLanguage() {
		return ProgLanguage;
	}

	public Enumeration getRevisions() {
		return Revisions.elements();
	}

	public Vector getRevisionsVec() {
		return Revisions;
	}

	public String getstate() {
		return Devstate;
	}

	public String getStrMajor() {

		String erg=String.valueOf(this.vers_major);
		return erg;
	}

	public String getStrMinor() {

		String erg=String.valueOf(this.vers_minor);
		return erg;

	}

	public boolean IsStreaming() {
		return Streaming;
	}

	/**
	 * Removes inp, found by equals, and returns the index it had. inp must be present: otherwise
	 * indexOf gives -1 and Vector.remove(-1) throws ArrayIndexOutOfBoundsException.
	 */
	public int removeInput(ModConnect inp) {
	    int erg = inputs.indexOf(inp);
		inputs.remove(erg);
		return erg;

	}

	/**
	 * Removes by position and returns the removed element; later elements shift down by one.
	 */
	public ModConnect removeInput(int nu) {
	    ModConnect erg = (ModConnect)inputs.remove(nu);
		return erg;
	}

	/**
	 * Same contract as removeInput(ModConnect), over outputs.
	 */
	public int removeOutput(ModConnect out) {
	    int erg = this.outputs.indexOf(out);
		this.outputs.remove(erg);
		return erg;
	}

	public ModConnect removeOutput(int nu) {
	    ModConnect erg = (ModConnect)outputs.remove(nu);
		return erg;
	}

	/**
	 * Same contract as removeInput(ModConnect), over parameters.
	 */
	public int removeParameter(Parameter pa) {
	    int erg = this.parameters.indexOf(pa);
		this.parameters.remove(erg);
		return erg;
	}

	public Parameter removeParameter(int nu) {
	    Parameter erg = (Parameter)this.parameters.remove(nu);
		return erg;
	}

	/**
	 * Removes only the first parameter whose getName equals name exactly and stops once found.
	 * Returns null when no name matches.
	 */
	public Parameter removeParameter(String name) {
	    Parameter erg = null;
	    for (int i = 0; erg == null && i < this.parameters.size(); i++)
	        if (((Parameter)this.parameters.get(i)).getName().equals(name))
	            erg = (Parameter)this.parameters.remove(i);
		return erg;
	}
	/**
	 * Same contract as removeInput(ModConnect), over platforms.
	 */
	public int removePlatform(Platform P) {
	    int erg = this.platforms.indexOf(P);
		this.platforms.remove(erg);
		return erg;
	}

	public void setAuthor(String wert) {
		Author = wert;

	}

	public void setDescription(String wert) {
		description = wert;

	}

	public void setDocumentation(String url) {
		Documentation = url;

	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMajor(int wert) {
		vers_major = wert;
	}

	public void setMinor(int wert) {
		vers_minor = wert;

	}

	public void setModuleName(String wert) {
		ModuleName = wert;

	}

	public void setMoVersion(String s) {
		Version = s;
	}

	public void setProgLanguage(String wert) {
		ProgLanguage = wert;

	}

	public void setstate(String wert) {
		Devstate = wert;

	}

	public void setStreaming(boolean wert) {
		Streaming = wert;

	}

}
