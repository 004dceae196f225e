package planck.processcoord.sampleAlgorithms.salsaTools;

/*
 *-----------------------------------------------------------------------------
 * this is a container class for some allowed parameter ranges
 *-----------------------------------------------------------------------------
 */
class RangesNormal 
{
	
	/**
	 * All bounds default to 0.0 until assigned, so each range starts with min equal to max.
	 */
	double ZMin,	ZMax;
	double h2Min,	h2Max;
	double h3Min,	h3Max;
	double tMin,	tMax;
	double thetaSMin,	thetaSMax;
	double AStarMin;
	double AStarMax;	
}
/* end of class
 *-----------------------------------------------------------------------------
 */
