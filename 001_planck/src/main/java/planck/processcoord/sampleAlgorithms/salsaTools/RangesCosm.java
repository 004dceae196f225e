package planck.processcoord.sampleAlgorithms.salsaTools;

/*
 *-----------------------------------------------------------------------------
 * this is a container class for the allowed parameter ranges for
 * cosmological parameters
 *-----------------------------------------------------------------------------
 */
class RangesCosm 
{
	/**
	 * Fixed default bounds. As is of order 1e-9, so in log10 its box spans about -8.82 to -8.52.
	 */
	double omega_lMin  = 0.5;
	double omega_lMax  = 0.9;
	double wbMin   = 0.016;	
	double wbMax   = 0.03;
	double hMin    = 0.4;	
	double hMax    = 1.2;
	double tauMin  = 0.0;
	double tauMax  = 0.5;
	double nsMin   = 0.9;	
	double nsMax   = 1.2;
	double AsMin   = 1.5E-9;
	double AsMax   = 3.0E-9;
	
}
/* end of class
 *-----------------------------------------------------------------------------
 */
