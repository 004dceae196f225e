/*
 * Describes an execution platform as strings: name, operating system and version, CPU type, count
 * and clock, RAM and swap size, node count and maximum execution time, plus a list of compilers.
 * Several fields have two names: getCPU/getCPUType, getname/getModel, getOS/getOperatingSystem and
 * getSWAP/getSwapSize read the same field, and their setters write it.
 */
package planck.processcoord.basics;

import java.util.Enumeration;
import java.util.Vector;

import planck.processcoord.basics.dmci.PlanckCompiler;
import planck.processcoord.basics.dmci.Platform;

public class BasicPlatform implements Platform {
	private static final long serialVersionUID = -1507456572684762272L;
	// <!-- Eigenschaften , die die Plattform kennzeichnen
	protected String name;
	protected String OS;
	protected String OSvers;
	protected String CPU;
	protected String CPUnum;
	protected String CPUclock;
	protected String RAM;
	protected String SWAP;
	protected String NodeNum;
	//Maximum execution time
	protected String maxTime;
	//-->
	protected Vector Compiler=new Vector();
	
	/**
	 * Only CPUnum gets a value here, "1"; every other string field stays null.
	 */
	public BasicPlatform()
	{
		CPUnum = "1";
	}
	
	/**
	 * Copies everything except NodeNum, which stays null. CPUnum is taken from plat, so the
	 * default "1" does not apply here.
	 */
	public BasicPlatform(Platform plat){
		name=plat.getname();
		OS=plat.getOperatingSystem();
		OSvers=plat.getOSvers();
		CPU=plat.getCPUType();
		CPUclock=plat.getCPUclock();
		CPUnum=plat.getCPUnum();
		RAM=plat.getRamSize();
		SWAP=plat.getSwapSize();
		maxTime=plat.getmaxtime();
		copyCompilers(plat.getCompilers());
	}

	public void addCompiler(PlanckCompiler comp){
		this.Compiler.add(comp);
	}
    
	/**
	 * Wraps each source compiler in a new BasicPlanckCompiler and appends it. Later setter calls
	 * on the copies leave the originals unchanged, and existing entries are kept.
	 */
	public void copyCompilers(Enumeration compilers) {
		PlanckCompiler orig;
		PlanckCompiler com;

		while ( compilers.hasMoreElements() ) {
			orig = (PlanckCompiler)compilers.nextElement();
			com = new BasicPlanckCompiler(orig);
			this.Compiler.add(com);
		}
	}
	
	public Enumeration getCompilers(){
		return this.Compiler.elements();
	}
	
	public String getCPU() {
		return this.CPU;
	}
	public String getCPUclock() {
		return this.CPUclock;
	}
	public String getCPUnum() {
		return this.CPUnum;
	}
	
	public String getCPUType() {
		return this.CPU;
	}
	public String getmaxtime() {
		return this.maxTime;
	}
	public String getModel() {
		return this.name;
	}
	public String getname() {
		return this.name;
	}
	public String getNodeNum() {
		return this.NodeNum;
	}
	public String getOperatingSystem() {
		return this.OS;
	}
	
	public String getOS() {
		return this.OS;
	}
	public String getOSvers() {
		return this.OSvers;
	}
	public String getRamSize() {
		return this.RAM;
	}
	
	/**
	 * Calls toString on the field, so it throws NullPointerException while CPUclock is null;
	 * otherwise it returns the stored string.
	 */
	public String getStrCPUclock(){
		return this.CPUclock.toString();
	}
	
	/**
	 * Throws NullPointerException if CPUnum was set to null, for example by the copy constructor
	 * from a platform without a CPU count.
	 */
	public String getStrCPUnum(){
		return this.CPUnum.toString();
	}
	
	public String getSWAP() {
		return this.SWAP;
	}
	public String getSwapSize() {
		return this.SWAP;
	}
	
	public void setCPU(String wert) {
		this.CPU=wert;
	}
	public void setCPUclock(String clock) {
		this.CPUclock=clock;
	}
	public void setCPUnum(String wert) {
		this.CPUnum=wert;
	}
	public void setCPUType(String t) {
		this.CPU=t;
	}
	public void setmaxtime(String t) {
		this.maxTime=t;
	}
	public void setModel(String M) {
		this.name=M;
	}
	public void setname(String nam) {
		this.name=nam;
	}
	public void setNodeNum(String nodeNum) {
		this.NodeNum=nodeNum;
	}
	public void setOperatingSystem(String s) {
		this.OS=s;
	}
	public void setOS(String wert) {
		this.OS=wert;
	}
	public void setOSvers(String wert) {
		this.OSvers=wert;
	}
	public void setRamSize(String ram) {
		this.RAM=ram;
	}

	public void setSWAP(String wert) {
		this.SWAP=wert;
	}
	public void setSwapSize(String swap) {
		this.SWAP=swap;
	}

}
