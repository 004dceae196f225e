/*
 * Evaluates and maintains a hierarchical approximation kept in a Hashtable that maps index_set
 * keys to stored_stuff entries, where a point's value is the sum of residual times basis function
 * phi over the entries whose support holds it. Entries are reached in two ways: a multicounter
 * enumerates the ancestors of a point's own bin, or a recursive descent starts at the root entry
 * (every xBin equal to 1) and follows kidds whose support contains the point. updateKids sets the
 * residuals: the root gets its function value, and then each later generation gets its function
 * value minus the interpolation of its ancestors, so parents must be updated before their kids. A
 * separate path collects the entries along the descent into a TreeSet, searches them for a
 * non-degenerate simplex that contains the point, and blends the vertex function values with
 * barycentric weights.
 */
package planck.processcoord.sampleAlgorithms.salsaTools;

import JSci.maths.matrices.AbstractDoubleSquareMatrix;
import JSci.maths.matrices.DoubleSquareMatrix;
import JSci.maths.vectors.DoubleVector;
import JSci.maths.wavelet.SparseDiscreteFunction;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import planck.processcoord.sampleAlgorithms.MonteCarlo.Vergleich;

public class Interpolator
{
    public Interpolator()
    {
    }

   public static double interpolator(Hashtable table,double[] pValue,Params params)
   {

     double approx = (double) 0.0;
     int[] xBinKid = new int[params.dim];

     // reconstruct which kid I am

     for (int k=0; k<params.dim; k++) {
       // Each coordinate is mapped into the scaled x range of its dimension and then binned at the
       // finest level lMax, which reconstructs the grid cell the point lies in.
       double xValue = index_set.pValueToXValue(pValue[k],params.pMin[k],params.pMax[k],params);

       // A mapped coordinate within 0.001 of zero is raised to 0.001, so a point on or near the
       // lower border is binned as the cell just inside it.
       if ( Math.abs(xValue) < 0.001 ) xValue = 0.001;

       xBinKid[k] = index_set.xValueToXBin(xValue,params.lMax);
     }

     index_set kid = new index_set(xBinKid);
     index_set mama = new index_set(params.dim);  // Dummy initialisieren

     multicounter l = new multicounter(table,kid,params.dim);

     // The multicounter walks through the ancestor combinations of the kid cell, and the do-while
     // runs the body before the first termination test, so at least one ancestor is always summed.
     do {
       mama = kid.findMama(l.counterArray());
       stored_stuff values = (stored_stuff) table.get(mama);
       if ( values == null ) System.out.println("ERROR in interpolator: mama is not in hashtable!");

       // Each ancestor adds its hierarchical surplus (residual) weighted by its own basis function
       // evaluated at the original parameter point.
       approx += values.residual * evalFunc.phi(pValue,values,params);

       l.increment_interpolator();

     } while ( l.sum_counters() != params.dim );

     return approx;

   }

  // **********************************************

  public static void SaveLineToFile(String fileName,double[] values)
  {
    try
    {
      // Opening the stream truncates any existing file of that name; any exception is printed to
      // stderr and not rethrown.
      FileOutputStream ausgabe = new FileOutputStream(fileName);
      PrintStream aus = new PrintStream(ausgabe);
      for (int i=0;i<values.length;i++)
      {
          // Each line is the sample index followed by the value, a two-column format suitable for
          // plotting.
          aus.println(i+" "+values[i]);
      }
      aus.close();
    }catch(Exception e)
    {
      System.err.println("ERROR in SaveLineToFile: could not write "+fileName+": "+e);
    }

   }

   public static double[] createLine(int count,Hashtable table, stored_stuff bm,Params params,int ind)
   {

      double[] erg = new double[count];
      double[] start = new double[params.dim];
      double[] stop = new double[params.dim];
      double[] delta = new double[start.length];
      double[] pValue = new double[start.length];

      for (int i=0;i<params.dim;i++)
      {
        start[i] = bm.pValue[i];
        stop[i] = bm.pValue[i];
      }

      // Only coordinate ind varies along the line, from its pMin to its pMax, while every other
      // coordinate stays fixed at bm's position, so its delta is zero.
      start[ind] = params.pMin[ind];
      stop[ind] = params.pMax[ind];

      for (int i=0;i<start.length;i++)
      {
        // With count=5, pMin=0 and pMax=1 the step is 0.25, so the samples along ind are 0, 0.25,
        // 0.5, 0.75 and 1.
        delta[i] = (stop[i]-start[i])/(count-1.0);
      }
      for (int j=0;j<count;j++)
      {
        for (int i=0;i< start.length;i++)
        {
          pValue[i] = start[i]+j*delta[i];
        }
        // Each sample goes through the simplex-based interpolate, not the hierarchical sum, and is
        // also echoed to stdout.
        erg[j] = interpolate(pValue,bm,params);
        System.out.println(j+" "+erg[j]);
      }
      return erg;
   }

   public static double interpolate(double[] val, stored_stuff bm,Params params)
   {
      double erg = 0.0;
      double[] xValue = new double[params.dim];
      for (int k=0; k<params.dim; k++) xValue[k] = index_set.pValueToXValue(val[k],params.pMin[k],params.pMax[k],params);
      // TreeSet mit Comparator bezogen auf xValue anlegen
      Comparator com = new Vergleich(xValue);

      // The set is ordered by the Vergleich comparator built on the query's x coordinates, and
      // TreeSet keeps no element the comparator ranks equal to one already present.
      TreeSet tab = new TreeSet(com);
      stored_stuff point = new stored_stuff(params.dim);
      // Fills the set with bm and every descendant whose support contains the query; the depth
      // returned by interDiff is not needed here.
      interDiff(tab,xValue, bm,params, 0, point);
      erg = searchSimplex(tab,xValue,params);

      return erg;
   }

   public static double searchSimplex(TreeSet tab, double[] xVaule,Params params)
   {
     Vector erg=null;
     int[] inds = new int[params.dim+1];
     // Indices are 1-based positions in the set's iteration order, and the search starts with the
     // first dim+1 entries.
     for (int i=0;i<inds.length;i++) inds[i] = i+1;
     boolean found =false;
     AbstractDoubleSquareMatrix inv = null;
     double[] results = new double[params.dim+1];
     // The loop ends only once a candidate both spans a non-degenerate simplex and contains the
     // point; the candidates are visited in the order nextIndexSet produces.
     while (!found)
     {
       inv = isSimplex(inds,tab);
       found = inv!=null;
       if (found)
       {
        found = pointInSimplex(xVaule,inds,inv,results,tab,params);
       }
       if (!found)
       {
        nextIndexSet(inds,inds.length);
       }
     }
     erg = getPoints(inds,tab);
     erg.add(inv);
     double res=0.0;
     if (found)
     {
      for (int i=0;i< results.length;i++)
      {
        stored_stuff pkt = (stored_stuff)erg.get(i);
        // The interpolated value is the barycentric combination of the vertices' function values,
        // with the weights left in results by pointInSimplex.
        res += results[i]*pkt.functionValue;
      }
      return res;
     }
     return res;
   }

   public static boolean pointInSimplex(double[] coords, int[] inds, AbstractDoubleSquareMatrix inv, double[] results, TreeSet tab,Params params)
   {
      boolean erg = true;
      Vector pkts = getPoints(inds,tab);
      stored_stuff origin = (stored_stuff)pkts.get(0);
      double[] line = new double[params.dim];
      for (int i=0;i<params.dim;i++)
      {
         // The query is expressed as an offset from the first chosen point, which is the origin
         // that isSimplex used for its edge matrix.
         line[i] = coords[i]-origin.xValue[i];
      }
      DoubleVector vec = new DoubleVector(line);
      // The inverse edge matrix maps the offset to the weights of vertices 2 to dim+1, stored at
      // results[1..dim].
      DoubleVector fVals = (DoubleVector)inv.multiply(vec);
      double first = 1.0;
      for (int i=0;i<params.dim && erg;i++)
      {
         double comp = fVals.getComponent(i);
         // The loop stops at the first weight outside [0,1], so later entries of results keep
         // whatever they held before.
         erg = (comp>=0.0) && (comp<=1.0);
         first -= comp;
         results[i+1] = comp;
      }
      results[0] = first;
      // The first vertex's weight is 1 minus the other weights and must be non-negative as well;
      // for dim=2, weights 0.2 and 0.3 give 0.5 (inside), while 0.7 and 0.5 give -0.2 (outside).
      erg = erg && (first>=0.0);
      return erg;
   }


   public static void printSet(TreeSet tab, double[] xValue)
   {
     Iterator it = tab.iterator();
     while (it.hasNext())
     {
       stored_stuff pkt = (stored_stuff) it.next();
       // Prints the Euclidean x-distance of each collected entry to the query, in the comparator's
       // order.
       System.out.println(dist(pkt,xValue));
     }
     // Testausgabe
   }

   public static double dist(stored_stuff pkt, double[] org)
   {
     double dist = 0.0;
     double help;
     // The loop length comes from pkt.xValue, so org must have at least that many coordinates.
     for (int j=0; j<pkt.xValue.length; j++) {
               help = (pkt.xValue[j]-org[j])*(pkt.xValue[j]-org[j]);
                              dist += help;
                     }
                  dist = Math.sqrt(dist);
      return dist;
   }

   public static double sumInvs(Vector tab)
   {
     double erg = 0.0;
     for (int i=0;i<tab.size();i++)
     {
       double[] val = (double[]) tab.get(i);
       // Sums reciprocals of the first field, such as the distance in the pairs interDiff1 builds;
       // a zero distance makes the double sum infinite.
       erg += 1.0/val[0];
     }

     return erg;
   }

   public static int interDiff(SortedSet tab,double[] xValue,stored_stuff pkt,Params params,int deep,stored_stuff point)
   {
     int erg = deep;
     // Every entry visited on the way down is added, the starting one included, so the set holds
     // the whole chain of supports that contain xValue.
     tab.add(pkt);
     for (int i=0;i<pkt.kidds.size();i++)
     {
            stored_stuff kid = (stored_stuff) pkt.kidds.get(i);
            // Only kids whose support contains the query are followed, so the descent stays on the
            // branches relevant to that point.
            if (kid.supportContains(xValue))  // Test ob das Kind den Punkt enthält
            {
              int zw = interDiff(tab,xValue,kid,params,deep+1,point);
              if (erg<zw)
              {
                erg = zw;
                // Every time a kid's subtree reaches deeper than anything seen so far at this
                // level, the current entry is copied into point; outer calls copy after their
                // inner calls return, so their copies overwrite earlier ones.
                pkt.copyTo(point);
              }
            }
     }
     return erg;
   }

   public static AbstractDoubleSquareMatrix isSimplex(int[] inds,TreeSet all)
   {
      Vector points = getPoints(inds,all);
      AbstractDoubleSquareMatrix erg = isSimplex(points);
      return erg;
   }

   public static Vector getPoints(int[] inds,TreeSet all)
   {

      Vector points = new Vector();
      // inds holds dim+1 strictly increasing positions, and the points come back in the set's
      // iteration order.
      int dim = inds.length-1;
      int ind = 1;
      int curInd = 0;
      Iterator it=all.iterator();
      boolean ready = false;
      while (it.hasNext() && !ready)
      {
         stored_stuff val = (stored_stuff) it.next();
         // For inds {1,3,4} the first, third and fourth elements are taken; if the set is shorter
         // than the largest position, fewer than dim+1 points are returned.
         if (ind==inds[curInd])
         {
            points.add(val);
            curInd++;
            if (curInd==dim+1) // es werden dim+1 Punkte zur Bestimmung eines Simplex benötigt
            ready = true;
         }
         ind++;
      }
      return points;
   }

   public static void nextIndexSet(int[] inds,int top)
   {
     // The positions advance in colexicographic order: for three positions the sequence is
     // {1,2,3}, {1,2,4}, {1,3,4}, {2,3,4}, {1,2,5} and so on.
     if (incTop(inds,top))
     {
       // When the first top entries are consecutive, the entry at top-1 is raised by one and the
       // entries below it drop back to 1..top-1; otherwise the step recurses with one entry fewer.
       inds[top-1] = inds[top-1]+1;
       resetIndexSet(inds,top-1);
     }else
     {
       nextIndexSet(inds,top-1);
     }
   }

   public static boolean incTop(int []inds, int top)
   {
      boolean erg = true;
      int ind = inds[0];
      // Returns true when inds[0..top-1] run in steps of exactly one; for top=1 the loop does not
      // run, so the answer is true.
      for (int i=1;i< top && erg;i++)
      {
        if (inds[i]==ind+1)
        {
          ind = inds[i];
        }else
        {
          erg = false;
        }
      }

      return erg;
   }

   public static void resetIndexSet(int[] inds,int top)
   {
      for (int i=0;i<top;i++)
      {
         // The first top positions are reset to 1, 2, ..., top, which is the smallest ascending
         // start.
         inds[i] = i+1;
      }
   }

     // Überprüft, ob ein Simplex vorliegt -> inverse Matrix, sonst null
   public static AbstractDoubleSquareMatrix isSimplex(Vector points)
   {
      int dim = points.size()-1;
      boolean erg = false;
      stored_stuff origin = (stored_stuff) points.get(0);
      double[][] coef = new double[dim][dim];

      for (int i=1;i<=dim;i++)
      {
         stored_stuff pkt = (stored_stuff) points.get(i);
         for (int j=0;j<dim;j++)
         {
            // Row i-1 of the matrix is the edge vector from the first point to point i, in x
            // coordinates.
            coef[i-1][j] = pkt.xValue[j]-origin.xValue[j];
         }
      }
	    DoubleSquareMatrix mat = new DoubleSquareMatrix(coef);
      double val = mat.infNorm();
      double det = Math.abs(matrixDet(mat,dim));
      // The degeneracy threshold scales with the matrix infinity norm raised to dim; for edges
      // (0.01,0) and (0,0.01) the norm is 0.01 and det 1e-4 is compared with 1e-9, so small but
      // well-shaped simplices still pass.
      erg = det > 0.00001*Math.pow(val,dim);

      if (erg)
      {
         AbstractDoubleSquareMatrix mai = mat.inverse();
         return mai;
      }

      return null;
   }

   public static double matrixDet( AbstractDoubleSquareMatrix mat,int dim)
   {
      // The determinant is taken as the product of the diagonal of the second QR factor; the
      // orthogonal factor contributes only a sign, which the caller removes with Math.abs.
      AbstractDoubleSquareMatrix[] qr = mat.qrDecompose();
      double erg = 1.0;
      for (int i=0;i<dim;i++)
      {
         erg *= qr[1].getElement(i,i);
      }

      return erg;
   }

   public static int interDiff1(Vector tab,double[] xValue,stored_stuff pkt,Params params,int deep)
   {
     // Records a pair of distance to xValue and function value for every visited entry, in
     // depth-first order, and returns the maximum depth reached.
     System.out.println(deep);
     int erg = deep;
     double[] pa = new double[2];
     pa[0] = pkt.distanceTo(xValue);
     pa[1] = pkt.functionValue;
     tab.add(pa);
     for (int i=0;i<pkt.kidds.size();i++)
     {
            stored_stuff kid = (stored_stuff) pkt.kidds.get(i);
            if (kid.supportContains(xValue))  // Test ob das Kind den Punkt enthält
            {
              int zw = interDiff1(tab,xValue,kid,params,deep+1);
              if (erg<zw)
              {
                erg = zw;
              }
            }
     }
     return erg;
   }

   public static double interpolate(Hashtable table, double[] pValue, Params params)
   {
     double[] xValue = new double[params.dim];
     for (int k=0; k<params.dim; k++) xValue[k] = index_set.pValueToXValue(pValue[k],params.pMin[k],params.pMax[k],params);

     index_set big_mama = new index_set(params.dim);
     // The root entry is keyed by an index_set whose bins are all 1; the descent has to start
     // there.
     for (int i=0; i<params.dim; i++) big_mama.xBin[i] = 1;

     stored_stuff bigMama = (stored_stuff) table.get(big_mama);
     // The root's flag is reset through setInterpFlag(false) before a new descent flags the
     // entries it visits.
     bigMama.setInterpFlag(false);

     return interpolate(table,bigMama,pValue,xValue,params);
   }

   public static double interpolate(Hashtable table,stored_stuff mama, double[] pValue, double[] xValue, Params params)
   {
     double approx = (double) 0.0;

     // Each visited entry contributes its residual times its basis function at pValue, while
     // support membership is tested in x coordinates.
     approx += (mama.residual) * evalFunc.phi(pValue,mama,params);
     mama.usedForIterp = true;

     for (int i=0; i<mama.kidds.size(); i++) {
       stored_stuff kid = (stored_stuff) mama.kidds.get(i);

         if ( kid.supportContains(xValue) ) {
           // Reaching a kid that is already flagged prints a message, but the kid is still summed.
           if (kid.usedForIterp) System.out.println("ES PASSIERT ALSO DOCH !!!!!!!!!!!!!");
           approx += interpolate(table,kid,pValue,xValue,params);
         }

     }
     return approx;

   }

    void renormalize_likelihood_priv(index_set mama,Params params,Hashtable table)
    {
        Hashtable tab =table;
        System.out.println("this is renormalize_likelihood_priv..");
        for (int d=0; d<params.dim; d++) {
            for (int kidNo=0; kidNo<=1; kidNo++) {
                // Visits both kids of mama in each dimension; a kid that is missing from the table
                // ends that branch.
                index_set kiddy = mama.createKid(d,kidNo);
                System.out.println("updating kid no "+kidNo+" , which is ");
                for (int j=0; j<params.dim; j++) System.out.print(kiddy.xBin[j]+"  ");
                System.out.println();
                stored_stuff kidValues = (stored_stuff) tab.get(kiddy);
                if ( kidValues != null ) {
                    System.out.println("kid is in hash-table");

                    index_set.fillValuesButLICut_fromLI(kidValues,params);
                    // The function value is rebuilt from the log-likelihood shifted by
                    // params.normalize; with loglike minus normalize equal to 2 it becomes
                    // exp(-1), about 0.368.
                    kidValues.functionValue = Math.exp(-0.5 * (kidValues.loglike - params.normalize) );
                    kidValues.updated = true;
                    // The residual excludes the point itself, so it is the new function value
                    // minus the sum from its ancestors.
                    kidValues.residual =  calculateResidual(tab,kidValues,params,true);
                    System.out.println("new residual is "+kidValues.residual);
                    // Values above 1e-15 are checked with isEqual at tolerance 0.001, while
                    // smaller ones must match the interpolation within an absolute 5e-15.
                    if (Math.abs(kidValues.functionValue) > 1e-15) {
                        if ( ! evalFunc.isEqual(kidValues.functionValue,interpolator_gridPoints(tab,kidValues,params,false),0.001) ) {
                            System.err.println("ERROR in updateKids: after updating the function value of the point in the hash-table is not equal to the interpolation any more!");
                            System.err.print("kiddy is ");
                            for (int j=0; j<params.dim; j++) System.err.print(kiddy.xBin[j]+"  ");
                            System.err.println();
                            System.err.println("functionValue is "+kidValues.functionValue);
                            System.err.println("interpolation is "+interpolator_gridPoints(tab,kidValues,params,false));
                        }
                    }	else  {
                        if ( (Math.abs(kidValues.functionValue) <= 1.e-15) && (Math.abs(kidValues.functionValue - interpolator_gridPoints(tab,kidValues,params,false)) > 5.e-15) ) {
                            System.err.println("ERROR in updateKids: after updating the function value of the point in the hash-table is not equal to the interpolation any more!");
                            System.err.println("functionValue is "+kidValues.functionValue);
                            System.err.println("interpolation is "+interpolator_gridPoints(tab,kidValues,params,false));
                        }
                    }
                    System.out.println("continue updating kids");
                    // Recursion goes depth-first, so the kid's own kids are recomputed right after
                    // it.
                    renormalize_likelihood_priv(kiddy,params,tab);
                }
            }
        }
    }

    public static int findMama1Dim(int kid, int lMax)
    {
	    int mama = kid;
	    int bit = lMax;
	    boolean stop = false;

	    do {
	        if ( bit <= 1 ) System.err.println("ERROR in findMama1Dim: don't look for mamas of bigMama!");

	        // Scans bit positions from lMax downward until it finds a set one; the loop can exit
	        // only through the return.
	        stop = index_set.bitIsSet(mama,bit);

	        if (stop) {
	            // The bit at power2To(bit-1) is cleared and the bit at power2To(bit-2) is set,
	            // which gives the one-dimensional parent bin.
	            mama = mama & ~index_set.power2To(bit-1);
	            mama = mama | index_set.power2To(bit-2);
	            return mama;
	        } else
	            bit--;

	    } while (true);

    }

    public static boolean allMamasUpdated(Hashtable table, int[] xBinKid, Params params)
    {
       index_set mama = new index_set(xBinKid);

      for (int j=0; j<params.dim; j++) {
        // Bins equal to 1 have no parent in that dimension and are skipped.
        if ( mama.xBin[j] > 1 ) {
          // Only one coordinate at a time is replaced by its parent bin, so the entries checked
          // are the direct parents along each axis.
          mama.xBin[j] = findMama1Dim(xBinKid[j],params.lMax);
          stored_stuff test = (stored_stuff) table.get(mama);
          // A parent absent from the table does not block the kid; only a present parent whose
          // updated flag is false does.
          if ( test != null ) {
     	     if (!test.updated) return false;
          }
          // The coordinate is restored before the next dimension, so each check changes exactly
          // one axis.
          mama.xBin[j] = xBinKid[j];
        }
      }

      return true;

    }

	public static double calculateResidual(Hashtable table, stored_stuff values, Params params,boolean dontCountPointItself)
	{
    boolean sitOnBigMama = true;

    for (int j=0; j<params.dim; j++) {
      double xValue = index_set.pValueToXValue(values.pValue[j],params.pMin[j],params.pMax[j],params);
      // The point counts as the root only when every mapped coordinate equals 0.5 within 1e-6.
      if ( ! evalFunc.isEqual(xValue,0.5,1.e-06) ) sitOnBigMama = false;
    }

    if ( sitOnBigMama ) {
      System.out.println("sit on bigMama!");
      return values.functionValue;
      // in BigMama ist residual immer gleich dem function value
    }

	  // For example, a function value of 2.0 with an ancestor sum of 1.5 gives a residual of 0.5.
	  return values.functionValue - interpolate_gridPoints(table,values,params,dontCountPointItself);

	}

    public static void updateKids(Hashtable table,Params params)
    {
      // mamas kommen vor ihren kids !!!

     index_set bigMama = new index_set(params.dim);

     for (int j=0; j<params.dim; j++) bigMama.xBin[j] = 1;

     stored_stuff bm = (stored_stuff) table.get(bigMama);
     // The root has no ancestors, so its residual is its full function value, and it must be
     // flagged before its kids read it.
     bm.residual = bm.functionValue;
     bm.updated = true;

System.out.println("this is updateKids");
     updateAllKids(table,bm,params);

   }

  static void updateAllKids(Hashtable table,stored_stuff mama,Params params)
  {
    Vector arg = new Vector();
    int ges = 1;
    arg.add(mama);
    int generation = 0;
    while (arg.size()!=0)
    {
      System.out.println("generation: "+generation +"  Count: " + arg.size());
      generation++;
      ges += arg.size();
     // Each pass returns the kids newly updated in that generation, and the loop stops when a
     // generation adds none.
     arg = updateKidsProt(table,arg,params);
    }
    // Prints the table size minus the running count ges.
    System.out.println(table.size()-ges);
  }

    public static int[] DistFromMin(Ranking ranking,stored_stuff min,int count)
    {
        double maxdist =0.0;
        int[] erg = new int[count];
        double[] minCor = min.xValue;
        for (int i=0;i<ranking.points.size();i++)
        {
            stored_stuff pkt = (stored_stuff) ranking.points.get(i);
            double[] cor = pkt.xValue;
            double dist = 0.0;
            for (int j=0;j<cor.length;j++)
               dist += (cor[j]-minCor[j])*(cor[j]-minCor[j]);
            dist = Math.sqrt(dist);
            if (maxdist< dist)
                 maxdist = dist;
        }
        // The bin width is the largest distance divided by count; with count=4 and a largest
        // distance of 2 it is 0.5, so a distance of 0.7 rounds to bin 1.
        double delta = maxdist/count;

        for (int i=0;i<ranking.points.size();i++)
        {
            stored_stuff pkt = (stored_stuff) ranking.points.get(i);
            double[] cor = pkt.xValue;
            double dist = 0.0;
            for (int j=0;j<cor.length;j++)
               dist += (cor[j]-minCor[j])*(cor[j]-minCor[j]);
            dist = Math.sqrt(dist);
            int index = (int)Math.round(dist/delta);
            // Points that round to count, such as the farthest one, are not counted; if every
            // point sits on min, delta is 0, dist/delta is NaN and Math.round puts them all in bin
            // 0.
            if (index<count)
                erg[index]++;
        }
       return erg;
    }

   static Vector updateKidsProt(Hashtable table,Vector mamas,Params params)
   {
     Vector erg = new Vector();
boolean debug = true;
		for (int k=0;k<mamas.size();k++)
    {
      stored_stuff mama = (stored_stuff) mamas.get(k);
      Vector kidds = mama.getKidds();
      int num = kidds.size();
      for (int i=0; i<num; i++) {
        stored_stuff kid = (stored_stuff) kidds.get(i);
        // The updated flag ensures that a kid shared by several mamas gets its residual computed
        // and joins the next generation only once.
        if (!(kid.updated))
        {
            // The residual is computed without the kid's own term, from ancestors that earlier
            // generations have already updated.
            kid.residual = calculateResidual(table,kid,params,true);
            erg.add(kid);
            kid.updated = true;
        }
        if (Math.abs(kid.functionValue) > 1e-100) {
          // After the update, interpolation that includes the kid's own term must reproduce its
          // function value within 0.001; this is checked for every kid above 1e-100, new or old.
          if ( ! evalFunc.isEqual(kid.functionValue,interpolate_gridPoints(table,kid,params,false),0.001) && debug) {
            System.err.println("ERROR in updateKids: after updating the function value of the point in the hash-table is not equal to the interpolation any more!");
             System.err.print("kiddy is ");
             for (int j=0; j<params.dim; j++) System.err.print(kid.xBin[j]+"  ");
             System.err.println();
             System.err.println("functionValue is "+kid.functionValue);
             System.err.println("interpolation is "+interpolate_gridPoints(table,kid,params,false));
          }
        }
      }
    }
    return erg;
   }

  static void updateKidsPriv(Hashtable table,index_set mama,Params params)
  {
    Hashtable tab =table;
    stored_stuff mamaValues = (stored_stuff) tab.get(mama);

    if ( mamaValues == null ) {
      System.out.println("mama is not in hash-table - stop here!");
      return;
    }

    for (int d=0; d<params.dim; d++) {
      for (int kidNo=0; kidNo<=1; kidNo++) {
        index_set kiddy = mama.createKid(d,kidNo);
        stored_stuff kidd = (stored_stuff) tab.get(kiddy);
        if ( kidd != null ) {
          if (!kidd.updated) {
            // A kid is processed only after all of its direct per-axis parents are updated;
            // otherwise it is left for a later path through another parent.
            if ( allMamasUpdated(tab,kiddy.xBin,params) ) {
              // The flag is set before the residual is computed, so a second path reaching this
              // kid skips it.
              kidd.updated = true;

                stored_stuff kidValues = kidd;
                index_set.fillValuesButLICut_fromLI(kidValues,params);
                kidd.residual = calculateResidual(tab,kidValues,params,true);

                for (int j=0; j<params.dim; j++)
                   kidd.pValue[j] = index_set.xBinToPValue(kiddy.xBin[j],params.pMin[j],params.pMax[j],params);

              if (Math.abs(kidd.functionValue) > 1e-100) {
                if ( ! evalFunc.isEqual(kidd.functionValue,interpolator_gridPoints(tab,kidd,params,false),0.001) ) {
                  System.err.println("ERROR in updateKids: after updating the function value of the point in the hash-table is not equal to the interpolation any more!");
                  System.err.print("kiddy is ");
                  for (int j=0; j<params.dim; j++) System.err.print(kiddy.xBin[j]+"  ");
                  System.err.println();
                  System.err.println("functionValue is "+kidd.functionValue);
                  System.err.println("interpolation is "+interpolator_gridPoints(tab,kidd,params,false));
                }
              }	else  {
             if ( (Math.abs(kidd.functionValue) <= 1.e-100) && (Math.abs(kidd.functionValue - interpolator_gridPoints(tab,kidd,params,false)) > 5.e-100) ) {
                  System.err.println("ERROR in updateKids: after updating the function value of the point in the hash-table is not equal to the interpolation any more!");
                  System.err.println("functionValue is "+kidd.functionValue);
                  System.err.println("interpolation is "+interpolator(tab,kidd,params,false));
                  }
              }
              // Descends depth-first from the kid just updated, so its subtree is processed only
              // after the kid itself.
              updateKidsPriv(tab,kiddy,params);
            }
          }
        }
      }
    }

  }

  	public static double interpolator_CR_CHEM(Hashtable table, double[] pValue,Params params,boolean exploded) {
  		double approx = (double) 0.0;
        int[] xBinKid = new int[params.dim];
        exploded = true;
        Vector allMamas = new Vector();
        int maxSum=0;

        // reconstruct which kid I am

        for (int k=0; k<params.dim; k++) {
            double xValue = index_set.pValueToXValue(pValue[k],params.pMin[k],params.pMax[k],params);

            if ( Math.abs(xValue) < 0.001 ) xValue = 0.001;

            xBinKid[k] = index_set.xValueToXBin(xValue,params.lMax);
        }

        index_set kid = new index_set(xBinKid);
        index_set mama = new index_set(params.dim);  // Dummy initialisieren

        multicounter l = new multicounter(table,kid,params.dim);

        do {
            mama = kid.findMama(l.counterArray());
            stored_stuff val = (stored_stuff) table.get(mama);
            if ( val == null ) System.err.println("ERROR in interpolator: mama is not in hashtable!");

            approx += val.residual * evalFunc.phi(pValue,val,params);
            // Every ancestor visited is kept, and maxSum records the largest counter sum seen
            // before each increment.
            allMamas.add(val);
            if (l.sum_counters()>maxSum) maxSum = l.sum_counters();
            l.increment_interpolator();
        } while ( l.sum_counters() != params.dim );

        for(int d=0;d<allMamas.size();d++) {
            int l1_norm=0;
            stored_stuff zw = null;
            for(int p=0;p<params.dim;p++) {
                 zw = (stored_stuff) allMamas.get(d);
                 // Adds up the entries of the level vector l over every dimension of the current
                 // ancestor.
                 l1_norm+=zw.l[p];

            }
            // The flag ends false if an ancestor whose level sum equals maxSum has an index other
            // than 2.
            if (( l1_norm == maxSum ) && (zw.index != 2)) exploded=false;

        }

        return approx;

  	}

   public static double interpolator(Hashtable table, stored_stuff values, Params params, boolean dontCountPointItself)
   {

     double approx = (double) 0.0;

     // Refreshes the derived fields of values before its xBin is used as the starting cell.
     index_set.fillValuesButLICut_fromLI(values,params);

     index_set kid = new index_set(values.xBin);
     index_set mama = new index_set(params.dim);  // Dummy initialisieren

     multicounter l = new multicounter(table,kid,params.dim);

     do {
       mama = kid.findMama(l.counterArray());

       stored_stuff val = (stored_stuff) table.get(mama);
       if ( val == null ) {
         System.err.println("ERROR in interpolator: mama is not in hashtable!");
         // If an ancestor key is missing from the table, the method stops and returns 0.0.
         return 0.0;
       }

       approx += val.residual * evalFunc.phi(values.pValue,val,params);
       // The flag picks the counter step: increment_updateKids for the residual case that leaves
       // out the point itself, increment_interpolator otherwise.
       if ( !dontCountPointItself )
         l.increment_interpolator();
       else if ( dontCountPointItself ) {
         l.increment_updateKids();
       }

     } while ( l.sum_counters() != params.dim );

     return approx;

   }

  public static double interpolator_gridPoints(Hashtable table, stored_stuff values, Params params, boolean dontCountPointItself)
   {

       double approx = (double) 0.0;

       index_set.fillValuesButLICut_fromLI(values,params);

       index_set kid = new index_set(values.xBin);
       index_set mama = new index_set(params.dim);  // Dummy initialisieren

       multicounter l = new multicounter(table,kid,params.dim);

       do {
           mama = kid.findMama(l.counterArray());
           stored_stuff val = (stored_stuff) table.get(mama);
           if ( val == null ) System.err.println("ERROR in interpolator: mama is not in hashtable!");
           // Here phi is evaluated on the kid's index_set rather than on a parameter vector, so
           // the basis is taken exactly at the grid node.
           approx += val.residual * evalFunc.phi(kid,val,params);

           if ( !dontCountPointItself )
               l.increment_interpolator();
           else if ( dontCountPointItself ) {
               l.increment_updateKids();
           }

       } while ( l.sum_counters() != params.dim );
       interpolate_gridPoints(table, values, params,dontCountPointItself);
       return approx;

   }


    public static double interpolate_gridPoints(Hashtable table, stored_stuff values, Params params, boolean dontCountPointItself)
    {
        index_set big_mama = new index_set(params.dim);
        for (int i=0; i<params.dim; i++) big_mama.xBin[i] = 1;

        stored_stuff bigMama = (stored_stuff) table.get(big_mama);
        bigMama.setInterpFlag(false);

        return interpolate_gridPoints(table, bigMama, values, params,dontCountPointItself);

    }



    public static double interpolate_gridPoints(Hashtable table,stored_stuff mama, stored_stuff values, Params params, boolean dontCountPointItself)
    {
        double approx = (double) 0.0;

        // The sum restricted to the grid node values is computed by the same root-down recursion
        // as interpolate, with phi evaluated at values.
        approx += (mama.residual) * evalFunc.phi(values,mama,params);
        mama.usedForIterp = true;

        for (int i=0; i<mama.kidds.size(); i++) {
            stored_stuff kid = (stored_stuff) mama.kidds.get(i);
            // A kid is followed when it is values itself and the point's own term counts, or when
            // its level() is below values.level() and its support holds the point; with
            // dontCountPointItself true, only entries of lower level contribute.
            if ( (!dontCountPointItself && (kid==values)) || ((kid.level() < values.level()) && kid.supportContains(values.xValue)) ) {
                if (kid.usedForIterp) System.out.println("ES PASSIERT ALSO DOCH !!!!!!!!!!!!!");
                approx += interpolate_gridPoints(table,kid,values,params,dontCountPointItself);
            }
        }
        return approx;

    }


    public static void interpolateCell(stored_stuff point)
    {
      // Nine fixed samples rising to 2, falling to -2 and returning to 0 form the test signal for
      // JSci's SparseDiscreteFunction, whose dimension is printed.
      double[] vals = {0.0, 1.0, 2.0, 1.0, 0.0, -1.0, -2.0, -1.0, 0.0};
      SparseDiscreteFunction fu = new SparseDiscreteFunction(vals);
      System.out.println(fu.dimension());



    }
}
