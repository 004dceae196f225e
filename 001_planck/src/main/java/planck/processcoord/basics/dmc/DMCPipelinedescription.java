/*
 * Pairs one pipeline configuration with one pipeline definition behind plain getters and setters.
 */
package planck.processcoord.basics.dmc;

import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.Pipelinedescription;

public class DMCPipelinedescription implements Pipelinedescription{
	
	private static final long serialVersionUID = -6209094809791197893L;
	Pipelineconfiguration conf;
	Pipelinedefinition def;
	
	public Pipelineconfiguration getPipelineconfiguration(){
	    return conf;
	}

	/**
	 * Returns only what setPipelinedefinition stored, and null before that.
	 */
	public Pipelinedefinition getPipelinedefiniton(){
		return def;
	}
	
	public void setPipelineconfiguration(Pipelineconfiguration pc){
		conf = pc;
	}
	
	public void setPipelinedefinition(Pipelinedefinition pd){
		def = pd;
	}

}
