package planck.processcoord.sampleAlgorithms.salsaTools;

/** This is a class containing the evaluation function for Salsa as static 
 * methods.
 *
 */
public class evalFunc
{
	/*
	 * test function: -exp(-20 * r^2) where r^2 = sum of (x[k] - funcParas[k])^2
	 */
	public static double f(double[] x, Params params)
	{
		double functionValue = 0.0;

		String outPut = "F U N K T I O N S A U S W E R T U N G :  f(";

		double arg1 = 0.0;
		double arg2 = 0.0;

		// calculate value at position given by array x
		for (int k=0; k<x.length; k++)
		{

			if (k==0) arg1 = x[k];
			if (k==1) arg2 = x[k];
			outPut = outPut + x[k];

			if(k < x.length-1)
			{
				outPut = outPut+",";
			}

			functionValue += Math.pow((x[k] - params.funcParas[k]), 2.0);
		}

		// Minimum of -1 where x equals funcParas, approaching 0 farther away. Example: a squared
		// distance of 0.05 gives -exp(-1), about -0.368. funcParas needs at least x.length
		// entries.
		functionValue = -Math.exp( -20.0 * functionValue );

		outPut = outPut + ") = " + functionValue;

		System.out.println(outPut);

		return functionValue;
	}


	/*
	 *this will initialize all the function parameters random within some
	 * given ranges...
	 */
	public static void initFuncParas(Params params)
	{
		// Replaces the array, so the earlier funcParas array is not updated. dim must already be
		// set.
		params.funcParas = new double[params.dim];

		// initialize the center point with random values
		System.out.println("Funktionsparameter: ");
		for (int i=0; i<params.dim; i++)
		{
			// Math.random lies in [0,1), so each centre lies in [0.4,0.6).
			double zuf = (Math.random() - 0.5)*0.2 + 0.5;
			params.funcParas[i] = zuf;

			System.out.print(zuf + " ");
		}
		System.out.println();

	}


	public static boolean isEqual(double x1, double x2, double epsilon)
	{
		// check whether two values are equal within a given precision...
		if (Math.abs(x1 - x2) <= Math.abs(epsilon*x1))
		{ return true;}

		return false;
	}


	// linear complete form
	public static double phi1DLinear(double xValue, int l, int i, Params params)
	{
		double h = Math.pow(2.0, -l);

		// Hat centred at i*h, nonzero on the open interval ((i-1)h, (i+1)h). Example: l=2, i=1,
		// x=0.375 give 0.5.
		if ( h*(i-1) < xValue && xValue<h*i + h )
		{ return ( 1.0 - Math.abs((xValue - i*h)/h) ); }
		else
		{ return 0.0; }
	}

	public static double phiOneDimLinear(double pValue, int l, int i, int lCut, int iCut,
										 double pMin, double pMax, Params params)
	{  // the center of the cut basis-fcn is taken instead of the normal one...

		double h = Math.pow(2.0,-l);

		// Distance from the centre to the cut point. Example: l=1, i=1, lCut=2, iCut=1 give 0.25.
		// Wrong inputs are only printed, never thrown.
		double hCut = Math.abs(  i*h- iCut*Math.pow(2.0,-lCut)  );

		// Test: if this is affected by cutting, set hCut to h.
	 	// otherwise laenglichte Mamas are not generated...
		if (index_set.LIToXBin(lCut,iCut) == index_set.LIToXBin(l,i))
		{ hCut = h;  }

		if (lCut == l && iCut == i-1)
		{
	    	if (!(isEqual(hCut, h, 0.000001)))
	    	{ System.err.println("Error in phiOneDim: don't cut non-cutted base functions!!!"); }
	  	}


		if (hCut > h)
		{  System.err.println("Error in phiOneDim: hCut is bigger than h!");  }

		double xValue = index_set.pValueToXValue(pValue, pMin, pMax, params);

		if (xValue<-1)
		{  System.out.println(" phiOneDim: there is bullshit happening!");	}

		// A symmetric hat narrowed to half-width hCut. Example: centre 0.5, hCut 0.25, x 0.625
		// give 0.5.
		if ( h*i-hCut<xValue && xValue<h*i + hCut )
		{ return ( 1.0 - Math.abs((xValue - i*h)/hCut) ); }
		else
		{ return 0.0; }
	}

	public static double phiOneDimQuadr(double pValue, int l, int i, double pMin,
					double pMax, Params params )
	{
		// Level 1 is constant. Higher levels use the parabola 1 - ((x - ih)/h)^2. Example: l=2,
		// i=1, x=0.375 give 0.75.
		if (l == 1)
		{ return 1.0; }

		double h = Math.pow(2.0,-l);

		double xValue = index_set.pValueToXValue(pValue, pMin, pMax, params);

		if (xValue<-1)
		{ System.out.println(" phiOneDim: there is bullshit happening!"); }

		if ( h*i-h<xValue && xValue<h*i + h )
		{
			// because now we are beyond level 1, we have also 0th order basis fcn.
			return ( 1.0 - Math.pow( (xValue - i*h)/h , 2.0) );
		}
		else
		{ return 0.0; }
	}

	public static double phiOneDimLinear(int xBin, int l, int i, int lCut, int iCut)
	{  // the center of the cut basis-fcn is taken instead of the normal one...

		double h =    Math.pow(2.0,-l);

		double hCut= Math.abs(  i*h - iCut*Math.pow(2.0,-lCut));

		boolean notCut = false;

		// Test: if this is affected by cutting, set hCut to h.
		// otherwise laenglichte Mamas are not generated...
		if (index_set.LIToXBin(lCut,iCut) == index_set.LIToXBin(l,i))
		{
			notCut = true;
			hCut= h;
		}

		if (lCut == l && iCut == i)
		{
			if (!notCut)
			{ System.err.println("Error in phiOneDim: don't cut non-cutted base functions!!!"); }
		}

		if (hCut > h)
		{  System.err.println("Error in phiOneDim: hCut is bigger than h!");  }

		double xValue = index_set.xBinToXValue(xBin);

		int iCutCenter = index_set.power2To(lCut-l)*i;
		// Mirror of the cut index about the centre. Example: centre 4 and iCut 3 give 5.
		int iCutOtherSide = iCutCenter + (iCutCenter-iCut);

		// xBinCut is the bin of the cut xValue
		int xBinCut   = index_set.LIToXBin(lCut, iCut);
		int xBinCutOtherSide = index_set.LIToXBin(lCut, iCutOtherSide);

		// if the function is cut, the cut dot and the dot on the other side
		// of the center give zero.
		if (!notCut && ( (xBinCut == xBin) || (xBinCutOtherSide == xBin) )  )
		{ return 0.0; }


		if ( h*i-hCut<xValue && xValue<h*i + hCut )
		{ return ( 1.0 - Math.abs((xValue - i*h)/hCut) ); }
		else
		{ return 0.0; }
	}

	public static double phiOneDimQuadr(int xBin, int l, int i)
	{
		if (l == 1)
		{ return 1.0;}

		double xValue = index_set.xBinToXValue(xBin);
		double h = Math.pow(2.0, -l);

		if (xValue<-1)
    	{ System.out.println(" phiOneDim: there is bullshit happening!"); }

		if ( h*i-h<xValue && xValue<h*i + h )
		{return (  1.0 - Math.pow( (xValue - i*h)/h , 2.0)  );}
		else
		{return 0.0;}
	}


	double calculateAlpha(int t, Params params)
	{
		double T0=600.0;
		// Logistic step centred at t=600 with width 10: t=600 gives 0.5 and t=623 gives about
		// 0.091. For large t, exp overflows to Infinity and the result is 0.0.
		double erg =  1.0 / ( Math.exp( (t-T0)/10.0 ) + 1.0 );
		return erg;
	}


	/**
	 * uses the function phiOneDimLinear to return the value of the
	 * one-dimensional basis fcn.
	 */
	public static  double phiOneDim(double pValue, int l, int i, int lCut, int iCut,
					double pMin, double pMax, Params params)
	{ return phiOneDimLinear(pValue, l, i, lCut, iCut, pMin, pMax, params); }

	public static double phiOneDim(int xBin, int l, int i, int lCut, int iCut)
	{ return phiOneDimLinear(xBin, l, i, lCut, iCut);  }


	/**
	 * this evaluates the basis function at position p in parameter space...
	 */
	public static  double phi(double[] p, stored_stuff values, Params params)
	{
		// go through properties of stored_stuff
		double basis_fcn = 1.0;
		// Product over dimensions, so one zero factor makes the whole value zero. values needs at
		// least dim entries per array.
		for (int j=0; j<params.dim; j++)
		{
			basis_fcn *= phiOneDim
				(p[j], values.l[j], values.i[j],
				 values.lCut[j], values.iCut[j],
				 params.pMin[j], params.pMax[j], params);
		}

		return basis_fcn;
	}

	/**
	 * this evaluates the basis function at index set point in parameter space...
	 */
	public static  double phi(index_set point, stored_stuff values, Params params)
	{
		// go through properties of stored_stuff
		double basis_fcn = 1.0;
		// Evaluates on grid bins, so pMin and pMax play no part. params supplies only dim.
		for (int j=0; j<params.dim; j++)
		{
			basis_fcn *= phiOneDim
				(point.xBin[j], values.l[j], values.i[j],
				 values.lCut[j], values.iCut[j]);
		}
		return basis_fcn;
	}


	/**
	 * this evaluates the basis function at given stored_stuff point in parameter space...
	 */
	public static  double phi(stored_stuff point, stored_stuff values, Params params)
	{
		// go through properties of stored_stuff
		double basis_fcn = 1.0;
		for (int j=0; j<params.dim; j++)
		{
			basis_fcn *= phiOneDim
				(point.xBin[j], values.l[j], values.i[j],
				 values.lCut[j], values.iCut[j]);
		}
		return basis_fcn;
	}


}
