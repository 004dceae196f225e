package planck.processcoord.sampleAlgorithms.salsaTools;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each entry of xBin holds one coordinate as the binary digits of x in [0,1). Bit b, counting from
 * 1, stands for 2^-b, and the highest set bit is the level. Example: xBin 5 has bits 1 and 3, so x
 * = 1/2 + 1/8 = 5/8 at level 3, index 5.
 */
public class index_set implements Serializable{
	
	private static final long serialVersionUID = -6584883943430808704L;
	
	int[] xBin;
	int dim;
	

	
	/**
	 * The array is cloned, so later changes to v do not reach this set, and kids built from it
	 * leave the parent as it is.
	 */
	public index_set(int[] v){
		super();
		try {
			xBin = v.clone();
			dim = v.length;
		} catch (Throwable e) {			
			throw e;
		}
	}	
		
	/**
	 * All entries start at zero. findNeighbour returns such an all-zero set on failure, which
	 * isZero detects.
	 */
	public index_set(int dim_) {
		super();
		xBin = new int[dim_];
		dim = dim_;
	}

	public index_set(index_set val){
		this(val.xBin);
	}	
	
	/**
	 * Returns the ancestor whose level in dimension k is l[k]. Bits below level l[k] are kept and
	 * bit l[k] is set as the new level marker. Each l[k] must lie in 1..this point's level; the
	 * checks only print and carry on.
	 */
	index_set findMama(int[] l){
		final int dim = l.length;		
		boolean MamaIsKid = true;
		//find the mama by copying kid and cancelling out the part of the binary expansion that corresponds to mama
		for(int j = 0; j < dim; j++){
			if(l[j] <= 0)
				System.err.println("ERROR in findMama: zero or negative value of l" );				
			if(index_set.xBinToL(xBin[j]) < l[j])
				System.err.println("ERROR in findMama: don't look for mamas on more refined grids than the grid corresponding to kid!");
			if(index_set.xBinToL(xBin[j]) == l[j]) { }
			else
				MamaIsKid = false;			
		}		
		//form the mama index set
		index_set mama= new index_set(xBin);		
		for(int k = 0; k < dim; k++){
			// Example: xBin 5 (x=5/8) with l=2 gives mask 1, 5&1 = 1, then 1|2 = 3, which is x =
			// 3/4. With l=1 the result is 1, which is x = 1/2.
			int forComparison=1;
			forComparison = forComparison << (l[k]-1);
			forComparison--;
			mama.xBin[k] = mama.xBin[k] & forComparison;
			forComparison++;
			mama.xBin[k] = mama.xBin[k] | forComparison;				
		}
		
		return mama;
	}
		
	/**
	 * True if this point descends from xBinMama or equals it. Every level must be at least the
	 * mama's, and the ancestor rebuilt at the mama's levels must match bit for bit.
	 */
	boolean isKidOf(int[] xBinMama){
		final int dim = xBin.length;			
		int[] lMama = new int[dim];
		//let's check if gen-of tests out.
		for(int j = 0; j < dim; j++){		
			lMama[j] = xBinToL(xBinMama[j]);
			if(xBinToL(xBin[j]) < lMama[j])
				return false;
		}
		//now we are reasonably sure that we might be related genealogically. Let's check this for real. find the real mama!
		index_set realMama = findMama( lMama );
		//check to see if mamas agree. if so, we're related. else not.
		for(int j = 0; j < dim; j++){		
			if(realMama.xBin[j] != xBinMama[j])
				return false;
		}				
		return true;		
	}
	
	/**
	 * Copy of this set in which only dimension dir is replaced, by its left child (kidNo 0) or
	 * right child (kidNo 1).
	 */
	index_set createKid( int dir, int kidNo ){
		index_set kid = new index_set(xBin);
		kid.xBin[dir] = createKid1Dim(xBin[dir],kidNo);
		return kid;
	}
	
	//returns an empty vector; use createKid above instead
	public Vector getAllKids(){
		Vector erg = new Vector();
		for(int i = 0; i < dim; i++){
		}
		return erg;
	}
	
	/**
	 * Steps one grid width of level lMaxCurrent[k] in each dimension with dir[k] != 0 (+1 right,
	 * -1 left). Returns the all-zero set if any step would leave the interval.
	 */
	index_set findNeighbour( int[] dir, int[] lMaxCurrent ){
		final int dim = xBin.length;
		index_set neighbour= new index_set(xBin);	
		index_set errorSet = new index_set(dim);
		for(int k = 0; k < dim; k++){
			if(dir[k] != 0){
				neighbour.xBin[k] = findNeighbour1Dim(xBin[k], lMaxCurrent[k], dir[k]);
				if(neighbour.xBin[k] == 0) {
					System.out.println("ERROR in findNeighbour: findNeighbour1Dim has returned zero!");
					return errorSet;
				}
			}
		}
		return neighbour;
	}
	
	
	boolean isZero(){		
		boolean isZero = true;
		for(int k = 0; k < dim; k++){
			if(xBin[k] != 0)
				isZero = false;
		}		
		return isZero;
	}
	
	//kidNo = 0 for left, =1 for right
	int createKid1Dim(int mama, int kidNo){
		int kid = mama; //copy
		int lMama = xBinToL(mama);
		int lKid = lMama + 1;
		
		 // first let's get rid of the 1 representing the level of the mama
	
		if( kidNo == 0 ){
			kid = kid & ~( power2To( lMama - 1 ) );
			kid = kid | ( power2To( lKid - 1) ); //kid pos: 0, set 1 representing level of the kid			
		}
		else if( kidNo == 1 ){
			kid = kid | ( power2To( lKid - 1) );//kid pos: 1, set 1 representing level of the kid
		}
			
		return kid;
	}
	
	/**
	 * Adds (direction 1) or subtracts (direction -1) 2^-lMaxCurrent to x. A carry or borrow moves
	 * from bit lMaxCurrent toward the 1/2 digit. Returns 0 when the result would reach 1 or 0.
	 */
	int findNeighbour1Dim(int xBin, int lMaxCurrent, int direction){
		System.out.println("this is findNeighbour1Dim");		
        int neighbour, bit, lMaxCur;
        neighbour = xBin;
        lMaxCur = lMaxCurrent;
        
 		//check whether the l of the point we're sitting at is larger than lMaxCurrent. if so, report an error
        if( xBinToL(xBin) > lMaxCur ){
        	System.err.println("ERROR in findNeighbour1Dim: l of the point we're sitting at is larger than lMaxCurrent!");
        }
				
		if( direction == 1 ){
			bit = lMaxCurrent;
			// if we're at the very left or right, return 0 and deal with this case differently in calling function
			if(!bitIsSet(xBin,bit)) {
				// Digit lMaxCurrent was clear, so setting it adds exactly one step with no carry.
				neighbour = neighbour | power2To( (bit) - 1);
				return neighbour;
			}
			while( true )
			{	
				// The carry ran past the 1/2 digit, so x plus one step would be 1. Example: xBin 3
				// (x=3/4) with lMaxCurrent 2 clears bits 2 and 1 and ends here.
				if( bit == 0 ){
					System.err.println("ERROR in findNeighbour1Dim: don't look for right neighbours of point at the very right!");
					return 0;					
				}
				if( bitIsSet(xBin,bit) ){
					neighbour = neighbour & ( ~(power2To(bit-1)) );
				}
				else if( !(bitIsSet(xBin,bit)) ){
					neighbour = neighbour | ( power2To(bit-1) );
					break;
				}
				bit--;
			}
		}
		
		else if( direction == -1 ){
			bit = lMaxCurrent;
			// if we're at the very left or right, return 0 and deal with this case differently in calling function
			
			if(bitIsSet(xBin,bit)){
				neighbour = neighbour & ( ~(power2To(bit-1)) );				
				// x was exactly one step wide, so stepping left reaches 0.
				if(neighbour == 0){
					System.err.println("ERROR in findNeighbour1Dim: don't look for left neighbours of point at the very left!");
					return 0;					
				}
				else return neighbour;
			}
			// Borrow: clear digits are set until a set digit is found, which is then cleared.
			while( true )
			{
				if( !(bitIsSet(xBin,bit)) ){
					neighbour = neighbour | ( power2To(bit-1) );
				}
				else if( bitIsSet(xBin,bit) ){
					neighbour = neighbour & ( ~(power2To(bit-1)) );
					break;
				}
				bit--;
			}		
		}

		else
		{
			System.err.println("ERROR in findNeighbour1Dim: shouldn't have reached the end of the function! Return 0 now!");
			return 0;
		}		
		return neighbour;
	  };
	
	
	/**
	 * Level is the position, from 1, of the highest set bit. Zero has no level and gives 0 after a
	 * message; a negative value gives 32.
	 */
	public static int xBinToL(int xBin)
	  {
		// if the highest occupied binary number is x0..0 set x0..0=True, then l=x.
		for( int bit=32; bit > 0; bit-- )
		{
			if(bitIsSet(xBin,bit)) return bit;
		}
		System.err.println("ERROR in xBinToL -- argument is zero!");
		return (0);
	  }
	
	/**
	 * Index of the first dimension whose levels differ, or -1 when all match. l2 must be at least
	 * as long as l1.
	 */
	public static int getDifferIndex(int[] l1, int[] l2){
		int erg=-1;
		for(int i=0; i<l1.length; i++){
			if(l1[i]!=l2[i]){
				erg = i;
				break;
			}
		}
		return erg;
	}
	
	/**
	 * Looks up the point equal to gran except in dimension index, where it moves gen levels down
	 * to index gran.i*2^gen + add. Example: gran l=1, i=1, gen=1, add=-1 gives l=2, i=1, x=1/4.
	 * With gen <= 0 gran itself is returned. The entry must exist; on a miss res is null and
	 * res.xBin throws NullPointerException.
	 */
	public static stored_stuff getMama(Hashtable table, stored_stuff gran, stored_stuff kid, int index, int gen, int add){
		stored_stuff res=gran;
		if(gen>0){			
			index_set erg=new index_set(gran.xBin);			
			int l=gran.l[index]+gen;
			int i=gran.i[index]*index_set.power2To(gen)+add;
			int xBin=index_set.LIToXBin(l,i);
			erg.xBin[index]=xBin;
			index_set tKidd=new index_set(kid.xBin);

			tKidd.isKidOf( erg.xBin );
			res = (stored_stuff)table.get(erg);
			index_set test = new index_set(res.xBin);
			if(!erg.equals(test)){
				System.out.println("HHIIEERR IISSTT NNOOCCHH WWAASS FFAAUULL !!!!!!!!!");					
			}
		}
		return res;
	}
	
	/**
	 * i = x*2^l: set bit b adds 2^(l-b), bits above l are ignored, and l = 0 gives 0. Example:
	 * xBin 5 with l 3 gives 4 + 1 = 5.
	 */
	public static int xBinToI(int xBin, int l)
	  {	  
		int i = 0; // l = 0 --> i=0.
		for(int bit=1; bit <= l; bit++)
		{
			if(bitIsSet(xBin,bit)) i += power2To( (l-bit) );				
		}
		return i;
	  }
	  	  
	  public static double xBinToXValue(int xBin)
	  {
		int l = index_set.xBinToL(xBin);
		int i = index_set.xBinToI(xBin,l);
		double xValue = index_set.LIToXValue(l,i);
		return xValue;  
	  }
	  
	  public static double xBinToPValue(int xBin, double pMin, double pMax, Params params)
	  {
		double xValue = index_set.xBinToXValue(xBin);
		double pValue = index_set.xValueToPValue(xValue,pMin,pMax, params);
		return pValue;  
	  }
	  
	  /**
	   * Linear map of [pMin,pMax] onto [params.xMin,params.xMax]. pMax == pMin divides by zero and
	   * yields an infinite or NaN double, not an exception.
	   */
	  public static double pValueToXValue(double pValue, double pMin, double pMax, Params params)
	  {
		double xMin = params.xMin;
		double xMax = params.xMax;				  
		double xValue = xMin + ( (pValue-pMin)*(xMax-xMin) )/(pMax-pMin);		  
		return xValue;
	  }
	  
	  //this version uses the actual pMin,pMax lists in Params.
	  
	  public static double pValueToXValue(double pValue, int index, Params params)
	  {
		double xMin = params.xMin;
		double xMax = params.xMax;				  
		double xValue = xMin + ( (pValue-params.pMin[index])*(xMax-xMin) )/((params.pMax[index])-(params.pMin[index]));		  
		return xValue;
	  }
	
	  /**
	   * Entry i is scaled with params.pMin[i] and params.pMax[i], so pValues may be no longer than
	   * those arrays.
	   */
	  public static double[] pValuesToXValues(double[] pValues, Params params)
	  {
		  double[] erg = new double[pValues.length];		  
		   
		for(int i=0; i<pValues.length; i++){
			erg[i] = pValueToXValue(pValues[i],i,params);			
		}
		return erg;
	  }
	  
	  public static double xValueToPValue(double xValue, double pMin, double pMax, Params params)
	  {
		double xMin = params.xMin;
		double xMax = params.xMax;
		// The range check only prints; the value is mapped anyway.
		if(xValue < 0 || xValue > 1)
			System.out.println("xValue does not lie in the interval [0,1]!");		
		double pValue = pMin + ( (xValue-xMin)*(pMax-pMin) )/(xMax-xMin);
		return pValue;
	  }
	  
	  public static double xValueToPValue(double xValue, int index, Params params)
	  {
		  double xMin = params.xMin;
		  double xMax = params.xMax;
		  double pMin = params.pMin[index];
		  double pMax = params.pMax[index];
		  if(xValue < 0 || xValue > 1)
			  System.out.println("xValue does not lie in the interval [0,1]!");
		  double pValue = pMin + ( (xValue-xMin)*(pMax-pMin) )/(xMax-xMin);
		  return pValue;
	  }
	  
	  /**
	   * Example: l=3, i=5 gives 0.625.
	   */
	  public static double LIToXValue(int l, int i)
	  {
		double h = Math.pow(2.0,(-l)); //this is not the basis b of the hat function, but the absolute gridsize
		//h is (2^-l); l=0; i=0,1,2,...,2^l - 1;x[i]=i*h
		double xValue = i*h;
	
	    return xValue;
	  }
	  
	  public static double LIToPValue(int l, int i, double pMin, double pMax, Params params)
	  {
		double xValue = index_set.LIToXValue(l,i);
		double pValue = index_set.xValueToPValue(xValue,pMin,pMax, params);
	    return pValue;
	  }
	  
	  /**
	   * The digit of i with weight 2^(l-j-1) goes to bit j, so the order is reversed relative to
	   * i. Example: l=3, i=5 gives xBin 5. An even i leaves the level bit clear: l=3, i=6 gives
	   * xBin 3, which has level 2.
	   */
	  public static int LIToXBin(int l, int i)
	  {
		// The scheme goes from left to right. If l=2, we have in binary expansion: x0 ((((0?01):::0??1):0??1)???1.  Watch out!
		int xBin = 0;
		int iTemp = i;
		for(int j = 0; j < l; j++)
		{
	      if( iTemp >= power2To( l-j-1 ) )
		  {
            xBin = xBin | (power2To(j) );
			iTemp = iTemp - (power2To(l-j-1));
		  }
		}        
		return xBin;
	  }

	  /**
	   * Fills xBin, x and p of every dimension from l and i, then stamps values.index with
	   * params.counter.
	   */
	  public static void fillValues_fromLI(stored_stuff values, Params params)
	  {
	    for(int j = 0; j < params.dim; j++)
		{
		  values.xBin[j] = index_set.LIToXBin( values.l[j], values.i[j] );
		  values.lCut[j] = values.l[j]; //obsolete but easy..
		  values.iCut[j] = values.i[j]; //obsolete but easy..

/*****  L+I  -->    VALUES *****/
          values.xValue[j] = index_set.LIToXValue( values.l[j], values.i[j] );
		  values.pValue[j] = index_set.LIToPValue( values.l[j], values.i[j], params.pMin[j], params.pMax[j], params );		  
		}	   
	    values.index = params.counter;	    
  	  }	  
	  
	  //leaves lCut, iCut untouched, since they may not be given
	  public static void fillValuesButLICut_fromLI(stored_stuff values, Params params)
	  {
	    for(int j = 0; j < params.dim; j++)
		{
		  values.xBin[j] = index_set.LIToXBin( values.l[j], values.i[j] );

/*****  L+I  -->    VALUES *****/
          values.xValue[j] = index_set.LIToXValue( values.l[j], values.i[j] );
		  values.pValue[j] = index_set.LIToPValue( values.l[j], values.i[j], params.pMin[j], params.pMax[j], params );		  
		}	   
	    values.index = params.counter;	    
  	  }	  
	  

	  /**
	   * l and i are derived from xBin first, so every xBin entry must be nonzero.
	   */
	  public static void fillValues_fromXBin(stored_stuff values, Params params)
	  //new xBins....
	  {
	    for(int j = 0; j < params.dim; j++)
		{
		  values.l[j]= index_set.xBinToL(values.xBin[j]);
		  values.i[j] = index_set.xBinToI(values.xBin[j], values.l[j]);
		  values.lCut[j] = values.l[j]; //obsolete but easy..
		  values.iCut[j] = values.i[j]; //obsolete but easy..

/*****  L+I  -->    VALUES *****/
          values.xValue[j] = index_set.xBinToXValue(values.xBin[j]);
		  values.pValue[j] = index_set.xBinToPValue(values.xBin[j], params.pMin[j], params.pMax[j], params);		  
		}	   
  	    values.index = params.counter;  
  	  }
	  
	public static void coutValues(stored_stuff values, Params params){
		System.out.print("values.l is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.l[k] + "  ");
		}
		System.out.println();
		System.out.print("values.i is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.i[k] + "  ");
		}
		System.out.println();
		System.out.print("values.lCut is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.lCut[k] + "  ");
		}	
		System.out.println();
		System.out.print("values.iCut is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.iCut[k] + "  ");
		}	
		System.out.println();
		System.out.print("values.h is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.h[k] + "  ");
		}
		System.out.println();
		System.out.print("values.xValue is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.xValue[k] + "  ");
		}
		System.out.println();
		System.out.print("values.pValue is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.pValue[k] + "  ");
		}		
		System.out.println();
		System.out.print("values.xBin is: ");
		for(int k=0; k< params.dim; k++ ){
			System.out.print(values.xBin[k] + "  ");
		}	  
		System.out.println();
		System.out.println("values.functionValue is: " + values.functionValue);
		System.out.println("values.residual is: " + values.residual);
		System.out.println("values.measure is: " + values.measure);		
	}
	
	/**
	 * Prints bit 32 first, so the rightmost printed digit is the 1/2 digit of x.
	 */
	public static void coutBits(int xBin, int lMax){	
		for(int bit=32; bit > 0; bit-- ){
			if(bitIsSet(xBin,bit)){
				System.out.print(1);
			}
			else if( !(bitIsSet(xBin,bit)) )
				System.out.print(0);
		}
		System.out.println();
	 }
    
	 /**
	  * bit counts from 1 and must lie in 1..32; bit 32 tests the sign bit.
	  */
	 public static boolean bitIsSet(int x, int bit){
		boolean erg = true;
	    if( (x & (power2To(bit-1))) == 0 )
	    	// because argument bit has the value 1 for level 1
	    	// and we want the vector to start with level index 0.		
			erg = false;
		return erg;
	}
	
  /**
   * Java keeps only the low five bits of the shift count: exponent 31 gives Integer.MIN_VALUE, 32
   * gives 1.
   */
  public static int power2To(int exponent)
  {
	int result = (1 << exponent);  
	return result;
  }
     

	
	/**
	 * obj must be an index_set whose xBin is at least as long as this one. Only this.xBin.length
	 * entries are compared.
	 */
	public boolean equals(Object obj){
		index_set other = (index_set)obj;								
		for(int i=0; i<xBin.length; i++){
			if(xBin[i]!=other.xBin[i])
				return false;
		}
		return true;
	}
	
	/**
	 * Depends only on xBin contents, consistent with equals. Dimension i is rotated by 8*i bits,
	 * so dimensions four apart share a rotation.
	 */
	public int hashCode(){
		int result=0;		
		for(int i=0; i<xBin.length; i++){
			result = result ^ rotate(xBin[i],(8*i));			
		}
		return result;
	}
	
	public int rotate(int arg, int nbits)
	{
	    nbits %= 32;  // nur Rotation um max. 32/64 Stellen möglich.
	    // With nbits 0 the shift by 32 is masked to 0, so arg comes back unchanged.
	    return ((arg << nbits) | (arg >> (32-nbits)));
	}
	
	/**
	 * Greedy binary expansion: digit 2^-i goes to bit i-1, stopping once the remainder is under
	 * 1e-9. If digits beyond lMax+1 would still be needed, digit lMax+1 is forced on and the rest
	 * dropped. Example: 0.375 gives xBin 6.
	 */
	public static int xValueToXBin(double xValue, int lMax){		
		int binaryX = 0;
		double precision = 0.000000001;
		int i = 1;
		while( Math.abs(xValue) > precision ){		
			double middle = 1/Math.pow(2.0,i);		
			if( xValue >= middle) {
				binaryX = binaryX | power2To(i-1);
				xValue -= middle;
			}
			if( i >= (lMax+1) && Math.abs(xValue) > precision ){
				if(!bitIsSet(binaryX,lMax+1)) binaryX = binaryX | power2To(lMax);				
				break;
			}
			i++;
		}	
		return binaryX;
	}
	
}
