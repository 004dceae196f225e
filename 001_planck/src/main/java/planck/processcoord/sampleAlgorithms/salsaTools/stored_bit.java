/*
 * Holds one point's per-dimension binary grid codes and a measure; clone makes a new instance
 * sized to xBin and copies both fields into it, so the copy gets its own array.
 */
package planck.processcoord.sampleAlgorithms.salsaTools;

import java.io.Serializable;

public class stored_bit implements Serializable{
	public int[] xBin;
	public double measure;
	public stored_bit(int dim){
		super();
		xBin=new int[dim];
		measure=0;
	}
	public stored_bit(){
		super();
	}
	public Object clone() throws CloneNotSupportedException {		
		int dim = xBin.length;
		stored_bit erg = new stored_bit(dim);
		copyTo(erg);
		return erg;
	}
	public void copyTo(stored_bit tar){
		int dim = xBin.length;
		for(int i=0; i<dim; i++)
			tar.xBin[i] = xBin[i];	
		tar.measure=measure;		
	}		
}
