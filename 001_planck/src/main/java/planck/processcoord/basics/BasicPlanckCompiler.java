/*
 * Holds the description of a compiler as strings: name, version, options, libraries and
 * description. The copy constructor takes each value through the PlanckCompiler getters.
 * BasicPlatform uses it to copy the compilers of another platform.
 */
package planck.processcoord.basics;

import planck.processcoord.basics.dmci.PlanckCompiler;

public class BasicPlanckCompiler implements PlanckCompiler {
	private static final long serialVersionUID = 1358717731933470652L;
	protected String name;
	protected String version;
	protected String options;
	protected String libraries;
	protected String description ;

	public BasicPlanckCompiler(){}
	/**
	 * A null comp throws NullPointerException on the first getter call.
	 */
	public BasicPlanckCompiler(PlanckCompiler comp){
		this.name=comp.getName();
		this.version=comp.getVersion();
		this.options=comp.getOptions();
		this.libraries=comp.getLibraries();
		this.description=comp.getDescription();
	}
	public String getDescription() {
		return this.description;
	}
	public String getLibraries() {
		return this.libraries;
	}
	public String getName() {
		return this.name;
	}
	public String getOptions() {
		return this.options;
	}
	public String getVersion() {
		return this.version;
	}
	public void setDescription(String des) {
		this.description=des;
	}
	public void setLibraries(String wert) {
		this.libraries=wert;
	}
	public void setName(String wert) {
		this.name=wert;
	}
	public void setOptions(String wert) {
		this.options=wert;
	}
	public void setVersion(String wert) {
		this.version=wert;
	}

}
