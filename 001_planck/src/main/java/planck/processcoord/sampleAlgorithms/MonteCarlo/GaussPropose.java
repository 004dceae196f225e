package planck.processcoord.sampleAlgorithms.MonteCarlo;

import planck.processcoord.sampleAlgorithms.Salsa;

/**
 * Metropolis proposal drawn from a Gaussian centred on the current point, with diagonal covariance
 * and truncated to the parameter box.
 */
public class GaussPropose implements Metropolis.Propose{
	
	double sigma[];	
	double covMatrix[][];
	MultiGaussian mGauss;
	
	public double [] f(double [] x){
		boolean success = false;
		// Redraws until every coordinate lies inside [lbounds, hbounds], so proposals never leave
		// the box.
		while                     (!success){
			success = mGauss.throwDice(x);
		}
		double [] erg = new double[x.length];
		for (int i=0;i<x.length;++i){
			erg[i] = mGauss.getRandomValue(i);
		}
		return erg;
	}
	
	/**
	 * Returns a fresh array each call, so callers may change it without touching the sampler's
	 * bounds.
	 */
	public double [] mins(){
		double [] erg = new double [mGauss.SIZE];
		for (int i=0;i<erg.length;++i){
			erg[i] = mGauss.lbounds[i];
		}
		return erg;
	}
	
	public double [] maxs(){
		double [] erg = new double [mGauss.SIZE];
		for (int i=0;i<erg.length;++i){
			erg[i] = mGauss.hbounds[i];
		}
		return erg;
	}
	
	/**
	 * generate Gaussian random function with sigma dependent of boundaries
	 * @param grid
	 * @throws Exception
	 */
	public GaussPropose(Salsa grid) throws Exception{
		covMatrix= new double[grid.params.dim][grid.params.dim];

		sigma = new double[grid.params.dim];
		for (int j=0;j<grid.params.dim;++j){
			// Sigma is a fifth of the allowed range, e.g. pMin 0 and pMax 10 give sigma 2 and
			// variance 4.
			sigma[j] = (grid.params.pMax[j]-grid.params.pMin[j])/5;
		}

		// Off-diagonal terms are zero, so the eigenvectors are the coordinate axes.
		for (int k=0; k<grid.params.dim; k++){
			for (int j=0; j<grid.params.dim; j++){
				if (j==k){
					covMatrix[j][j]=sigma[j]*sigma[j];
				}
				else {
					covMatrix[j][k]=0;
				}
			}
		}

		mGauss = new MultiGaussian(grid.params.dim);  
		mGauss.generateEigenvectors(covMatrix,1.);
		// Bounds must be set before f is called; throwDice tests against them.
		for (int i=0;i<grid.params.dim;++i){
			mGauss.lbounds[i] = grid.params.pMin[i];
			mGauss.hbounds[i] = grid.params.pMax[i];
		}
	}
	
	/**
	 * Gaussian random function as part of the allowed interval
	 * @param pMin minimum parameter values
	 * @param pMax maximum parameter values
	 * @param sigmaFak as fraction of the maximum allowed difference as sigma for the Gauss distribution
	 * @throws Exception
	 */
	public GaussPropose(double [] pMin, double [] pMax, double sigmaFak) throws Exception{
		sigma = new double[pMax.length];
		for (int j=0;j<sigma.length;++j){
			// A sigmaFak of 0.2 gives the same sigma as the grid constructor.
			sigma[j] = (pMax[j]-pMin[j])*sigmaFak;
		}
		
		covMatrix= new double[sigma.length][sigma.length];
		for (int k=0; k<sigma.length; k++){
			for (int j=0; j<sigma.length; j++){
				if (j==k){
					covMatrix[j][j]=sigma[j]*sigma[j];
				}
				else {
					covMatrix[j][k]=0;
				}
			}
		}
		
		mGauss = new MultiGaussian(sigma.length);
		mGauss.generateEigenvectors(covMatrix,1);
		for (int i=0;i<sigma.length;++i){
			mGauss.lbounds[i] = pMin[i];
			mGauss.hbounds[i] = pMax[i];
		}
	}
}
