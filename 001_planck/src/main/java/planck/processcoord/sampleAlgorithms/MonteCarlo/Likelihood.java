/*
 * Serves as the target height for Metropolis sampling by interpolating a grid loaded through
 * Salsa.readSalsa when the object is built; the constructor converts that grid's values to
 * log-likelihoods, so f interpolates log values.
 */
package planck.processcoord.sampleAlgorithms.MonteCarlo;

import java.util.Vector;

import planck.processcoord.sampleAlgorithms.Salsa;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**like -> loglike (x0)
creates grid for loglikelihoods and interpolation.**/
public class Likelihood implements Metropolis.Height{
	Salsa grid=Salsa.readSalsa();
	public double f(double [] x){
		return grid.interpolate(x);
	}
	public int getDim(){
		return grid.params.dim;
	}
	public Likelihood(){
		findMins();
		grid.convLikeToLoglike();
		System.out.println(grid.params.dim);
	}
	public double [] findMins(){
		double [] erg= new double[grid.params.pMin.length];
		Vector pkts= grid.ranking.points;
		for (int i=0; i < pkts.size(); ++i){
			stored_stuff pkt= (stored_stuff) pkts.get(i);
			for (int j=0; j < grid.params.pMin.length; ++j){
				// The first point seeds every per-parameter minimum, so an empty ranking leaves
				// all entries zero.
				if  ((i==0)||(pkt.pValue[j] < erg[j])){
					erg[j]=pkt.pValue[j];
				}
			}
		}
		return erg;
	}
	public Salsa getGrid(){
		return this.grid;
	}
}
