package planck.processcoord.sampleAlgorithms.MonteCarlo;

import JSci.maths.ExtraMath;
import JSci.maths.LinearMath;
import JSci.maths.matrices.DoubleSquareMatrix;
import JSci.maths.vectors.DoubleVector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import planck.processcoord.sampleAlgorithms.Salsa;
import planck.processcoord.sampleAlgorithms.salsaTools.index_set;
import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
* Approximiert eine Funktion durch eine Linearkombination von Basisfunktionen
* (Monome, alternativ Sinus-Funktionen). Die Koeffizienten werden aus einem
* Gleichungssystem über die Grid-Punkte bestimmt.
 */
public class SinusFit implements Metropolis.Height {

    int dim;
    final int deep = 3;
    int maxIndex = -1;
    Vector modes;
    DoubleVector rhs;
    DoubleVector coefs;
    Salsa grid;
    double funcSum;
    /**
     * When false, every exponent is raised by 1, so each basis function contains every coordinate.
     */
    boolean incSeros;
    final int cg_iter = 100000;

    /**
     * Sets only dim, leaving grid and modes unset; only genAllModes and getModeCoef work.
     */
    public SinusFit(int dim) {
        this.dim = dim;
    }

    public SinusFit(boolean incSeros) {
        this.incSeros = incSeros;
        // Order matters: modes must exist before getMaxIndex, maxIndex sizes rhs and coefs, and
        // convLikeToLoglike runs before any sum over the grid points.
        grid = Salsa.readSalsa();
        grid.convLikeToLoglike();
        dim = grid.params.dim;
        genAllModes(deep);
        maxIndex = getMaxIndex();
        rhs = new DoubleVector(maxIndex);
        coefs = new DoubleVector(maxIndex);
        funcSum = grid.sumFunkValues(); //summe der Funktionswerte
        initEquationSystem();
    }

    //nötige Routinen für konjugierte Gradienten
    public DoubleVector cg_solve(DoubleSquareMatrix mat, DoubleVector b, double precision) {

        // Shadows the field dim. Conjugate gradients assumes mat is symmetric positive definite.
        // The start vector is all ones.
        int dim = b.dimension();
        
        DoubleVector u = new DoubleVector(dim);
        DoubleVector p = new DoubleVector(dim);
        DoubleVector r = new DoubleVector(dim);
        DoubleVector x = new DoubleVector(dim);

        for(int i = 0; i < dim;i++)
            x.setComponent(i,1.0);

        int cg_pass = 0;
        int total_pass = 0;
        double residue = 1.e+10;

        // Stops at precision squared (1e-16 for 1e-8) or after cg_iter passes.
        while( residue > precision*precision && cg_iter > cg_pass) {

            if (cg_pass == 0) {
                copyVector( b, r );
                apply_matrix(mat, x, u);
                r = (DoubleVector) r.add((DoubleVector)u.negate());
                copyVector( r, p );
            };

            //A*p
            apply_matrix(mat,p,u);

            // The old residual norm is needed twice: for alpha, and as the divisor of beta after r
            // changes.
            double norm_r = r.scalarProduct(r);
            double alpha = norm_r / p.scalarProduct(u);

            DoubleVector zw = new DoubleVector(dim);
            //hilfsvektor zum speichern
            copyVector(p, zw);
            zw = (DoubleVector)zw.scalarMultiply(alpha);

            x = (DoubleVector)x.add(zw);

            copyVector(u, zw);
            zw = (DoubleVector)zw.scalarMultiply(-alpha);

            r = (DoubleVector)r.add(zw);

            double beta = r.scalarProduct(r) / norm_r;
            for(int i = 0; i < dim; i++)
                p.setComponent( i,
                r.getComponent(i) + (beta*p.getComponent(i) ) );

            // alpha * |r|^2 is this pass's drop in the squared A-norm of the error, not the
            // residual itself.
            residue = alpha*norm_r;
            cg_pass++;
            total_pass++;

            System.out.println( "Iteration " + total_pass +
            " (CG-Iteration " + cg_pass + "): " +
            "Verbesserung des Residuum-Quadrats: " + residue );
        };

        return x;
    }

    //kopiert den Inhalt von source nach erg, also erg = source
    void copyVector(DoubleVector source, DoubleVector erg){
        int dim = source.dimension();
        for(int i = 0; i < dim;i++)
            erg.setComponent(i, source.getComponent(i));
    }

    //wendet mat auf v an und speichert alles in d
    void apply_matrix(DoubleSquareMatrix mat, DoubleVector v, DoubleVector d){
        DoubleVector zw = (DoubleVector)mat.multiply(v);
        copyVector(zw, d);
    }

    public double sumFij(int j, int l){

        //zunächst Integral mit Grid-Approximiern
        double erg = 0.0;
        Vector points = grid.ranking.points;
        for(int i = 0; i < points.size(); i++){
            stored_stuff point = (stored_stuff)points.get(i);
            double[] x = point.xValue;
            erg += basisFunc(x, l) * basisFunc(x, j) * point.funcBackUp;
        }

        return erg;
    }

    /**
     * Uses the same funcBackUp weight as sumFij, so mat * coefs = rhs are weighted least-squares
     * normal equations.
     */
    public double sumFiL(int l){
        double erg = 0.0;
        Vector points = grid.ranking.points;
        for(int i = 0; i < points.size(); i++){
            stored_stuff point = (stored_stuff)points.get(i);
            double funcVal = point.functionValue;
            double[] x = point.xValue;
            erg += basisFunc(x, l) * funcVal * point.funcBackUp;
        }

        return erg;
    }

    //erstellt Gleichungssystem das die gesuchten Koeffizienten erfüllen;
    public void initEquationSystem(){

        DoubleSquareMatrix mat = new DoubleSquareMatrix(maxIndex);
        
        // Both sides are divided by the same sqrt(N), so the solution is unchanged.
        double norm = grid.ranking.points.size();
        norm = Math.sqrt(norm);
        
        // Row j belongs to basis index j + 1. Only i <= j is computed and then mirrored, since the
        // matrix is symmetric.
        for(int j = 0; j < maxIndex; j++){
            System.out.println("Iteration: " + j + " / " + maxIndex);

            //rechte Seite
            double rhv = sumFiL(j + 1) / norm;
            rhs.setComponent(j, rhv);

            //Matrix
            for(int i = 0; i <= j; i++){
                double val = sumFij(j + 1, i + 1) / norm;
                mat.setElement(j, i, val);
                mat.setElement(i, j, val);
            }

        }
        // Used only to print its max-norm difference from the CG result.
        DoubleVector coefs1 = (DoubleVector)LinearMath.solve(mat, rhs);

        //konjugierte Gradienten Routine
        coefs = cg_solve(mat, rhs, 1.e-8);
        
        System.out.println(coefs.subtract(coefs1).infNorm());
        mat.qrDecompose();
        // Test von cg_solve:
        // mat * coefs - rhs = 0
        DoubleVector zw2 = (DoubleVector)mat.multiply(coefs).add( (DoubleVector)rhs.negate());

        System.out.println("hallo " + zw2.infNorm());

        System.out.println("hallo: ");
    }

    public double basisFunc2(double[] x, int ind){
        double erg = 1.0;
        int[] modes = getModes(ind);
        for(int i = 0; i < modes.length; i++){
            if(modes[i] > 0)
                erg *= java.lang.Math.sin( java.lang.Math.PI * modes[i] * x[i] );
        }
        return erg;
    }

    public double basisFunc1(double[] x, int ind){
        double erg = 1.0;
        int[] modes = getModes(ind);
        for(int i = 0; i < modes.length; i++){
            if(modes[i] > 0)
                erg *= java.lang.Math.log( cosh( modes[i]*x[i] - 0.5 ) );
        }
        return erg;
    }

    public double basisFun3(double[] x, int ind){

        double erg = 1.0;
        int[] modes = getModes(ind);
        for(int i = 0; i < modes.length; i++){
            if(modes[i] > 0)
                erg *= java.lang.Math.pow(java.lang.Math.sin( java.lang.Math.PI * modes[i] * x[i] ), 2.0);
        }
        return erg;
    }

    /**
     * Product of (x_i - 0.5)^modes_i, where exponent 0 gives 1. Coefficient i pairs with basis
     * index i + 1.
     */
    public double basisFunc(double[] x, int ind){

        double erg = 1.0;
        int[] modes = getModes(ind);
        for(int i = 0; i < modes.length; i++){
            double exp = (double)modes[i];
            erg *= java.lang.Math.pow( (x[i] - 0.5) , exp);

        }
        return erg;
    }

    /**
     * Basis indices start at 1. Index 1 gives all zeros, or all ones without incSeros. Indices
     * 2..getMaxIndex() go through getVecIndex, and any larger index returns null.
     */
    public int[] getModes(int ind){

        double erg = 0.0;
        int[] mod = (int[])null;

        //zunächst Integral über konstante Funktion
        if(ind == 1){
            mod = new int[dim];
            //einfache Hütchen Funktionen für no-zero option
            if(!incSeros){
                for(int i = 0; i < dim; i++)
                    mod[i] = 1;

                return mod;
            }
        }
        else{

            int[] inds = getVecIndex(ind);

            if(inds[0] >= 0){
                int[][] mods = (int[][])modes.get(inds[0]);

                // Table inds[0] has sum inds[0] + 1 and dim + inds[0] positions, matching
                // genAllModes.
                int[] temp = new int[ (mods[inds[1]]).length ];
                for(int i = 0; i < mods[inds[1]].length; i++)
                    temp[i] = (mods[inds[1]])[i];

                //temp enthält also den modus des index-unterraumes

                mod = getModeCoef(temp, dim + inds[0]);
                return mod;
            }
        }

        return mod;

    }

    public void saveMatrix(DoubleSquareMatrix mat){

        try{
            FileOutputStream out=new FileOutputStream("/scratch/someuser/temp/mcmc2/Matrix.dat");
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(mat);
            objOut.close();
            out.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the file is missing or unreadable; errors are only printed.
     */
    public DoubleSquareMatrix readMatrix(){

        DoubleSquareMatrix erg = null;
        FileInputStream inp = null;
        ObjectInputStream input = null;

        try{

            inp = new FileInputStream("/scratch/someuser/temp/mcmc2/Matrix.dat");
            input = new ObjectInputStream(inp);

            erg = (DoubleSquareMatrix) input.readObject();
        }
        catch( FileNotFoundException e ){
            e.printStackTrace();
        }
        catch( IOException ee ){
            ee.printStackTrace();
        }
        catch( ClassNotFoundException eee ){
            eee.printStackTrace();
        }
        finally{
            try{
                if(input != null)
                    input.close();
                else if(inp != null)
                    inp.close();
            }
            catch( IOException e ){
                e.printStackTrace();
            }
        }

        return erg;

    }

    //Liefert für einen Index, der in keinem der Unterräume liegt -1 in jeder
    //Komponente, ansonsten stehen Vector-Komponente zu der der Index gehört
    //und Index in diesem Vector.
    public int[] getVecIndex(int index){

        int[] erg = new int[2];

        if( index <= getMaxIndex() ){
            // Index 2 is row 0 of the first table. For dim 2 (table sizes 2, 3, 4), index 10 gives
            // ind 8, minus 2 and 3 leaves 3, so the result is (2, 3).
            int ind = index - 2;
            //Vektor-Komponente, zu der der Index gehört
            int vecInd = 0;
            boolean found = false;

            for(int i = 0; i < modes.size(); i++){

                int[][] mods = (int[][])modes.get(i);

                // Once the table is found, ind and vecInd stop changing, so later passes rewrite
                // the same pair and no break is needed.
                if( (ind) < mods.length ){
                    found = true;
                    erg[0] = vecInd;
                    erg[1] = ind;
                }
                else{
                    ind -= mods.length;
                    vecInd++;
                }
            }

            return erg;
        }

        erg[0] = -1;
        erg[1] = -1;
        return erg;
    }

    /**
     * One constant term plus all table sizes. Dim 2 with deep 3 gives 1 + 2 + 3 + 4 = 10 monomials
     * of degree at most 3. Once set, the value is cached.
     */
    public int getMaxIndex(){
        if(maxIndex == -1){

            int erg = 1;

            for(int i = 0; i < modes.size(); i++){
                int[][] mods = (int[][])modes.get(i);
                erg += mods.length;
            }
            return erg;
        }

        return maxIndex;
    }

    /**
     * Maps P-values to X-values, the coordinates of the points' xValue used in the fit.
     */
    public double f(double[] x){

        double erg = 0.0;
        //Koordinaten in P-Wert Form auf Funktion in Einheits-würfel, also in X-Wert-Form
        double[] X = index_set.pValuesToXValues(x, grid.params);

        for(int i = 0; i < coefs.dimension(); i++){
            erg += coefs.getComponent(i) * basisFunc( X, i + 1);
        }

        return erg;
    }

    //Methode liefert alle Möglichen Zahlensätze mit der Summe sum mit insgisant
    //all zahlen
    public int[][] genIndex(int sum, int all){

        int num = ExtraMath.binomial(all, sum);

        int fakts = all + 1 - sum;

        //Ergebnis-Array
        int[][] erg = new int[num][sum];
        recGenIndex(erg, 0, sum, all);

        return erg;
    }

    //wird von genIndex verwendet -> rekursive bestimmung der Modi
    public int recGenIndex(int[][] res, int pos, int sum, int all){

        // Fills rows starting at pos and returns the next free row. For each largest element k,
        // the size sum - 1 subsets of 1..k-1 are written first and then k goes in the last column,
        // so each row ascends.
        int erg = pos;

        for(int k = sum; k <= all; k++){


            if(sum > 1){
                int erg0 = erg;
                erg = recGenIndex(res, erg, sum - 1, k - 1 );

                //jetzt die Zahlen k verteilen
                for(int i = erg0; i < erg; i++){
                    (res[i])[sum - 1] = k;
                }
            }
            //falls sum == 1 ist, wird kein weiterer rekursiver Schritt
            //ausgeführt, es wird also der Nächste Index-slot vermerkt
            else if(sum == 1){
                erg++;
                (res[pos + k - sum])[0] = k;
            }
        }

        return erg;

    }

    //generiert alle Modi die bis zur Summe sum auftreten, jeder Eintrag in modes
    //("modes" besteht aus mehreren Moden-Feldern) geht bis zur Summe i und hat i + dim - 1
    //insgesamt
    public void genAllModes(int sum){

        modes = new Vector();

        //es werden alle mögichen Summenwerte genommen
        for(int i = 1; i <= sum; i++){
            // Table i holds the size-i subsets of 1..i+dim-1, binomial(i + dim - 1, i) rows, one
            // per exponent vector of total degree i.
            int all = i + dim - 1;
            modes.add(genIndex(i, all));
        }
    }

    //ein Basismodus der Summe sum zählt die Laufvariablen der einzelnen
    //Dimensionen zusammen, d.h. für eine Funktion a_{1}*a_{2}-me bekommt man
    //den Bassismodus (1, 1). Dieser muss in die lesbare Form (1, 1, 0, 0, 0, ...)
    //gebracht werden. Dafür dient diese Funnktion. Dabei ist <pos> die Position
    //in einem Vektor (es wird im Main jeweils nur einer untersucht) und <gesPos>
    //die Anzahl der zur Auswahl stehenden Modi (1 ... <gesPos>). Nehme man die
    //a_{1} bis a_{20} so ist <gesPos> 20.
    public int[] getModeCoef(int[] pos, int gesPos){

        // Stars and bars: a chosen position adds 1 to the current exponent, an unchosen one moves
        // on to the next dimension. For example, dim 3, gesPos 4, pos {1, 3} gives T F T F and so
        // (1, 1, 0). gesPos must be pos.length + dim - 1, as in genAllModes.
        int[] res = new int[dim];
        boolean[] ges = new boolean[gesPos];

        for(int i = 0; i < pos.length; i++)
            ges[ pos[i] - 1 ] = true;

        //Koeffizient in Ergebnis
        int currentInd = 0;

        for(int i = 0; i < gesPos; i++){
            if(ges[i])
                res[currentInd]++;
            else
                currentInd++;
        }

        //Da null-Komponenten bedeuten, dass diese Komponente gar nicht
        //berücksichtigt wird, muss jeder Wert um 1 erhöht werden!

        if(!incSeros){
            for(int i = 0; i < res.length; i++)
                res[i]++;

            return res;
        }

        return res;
    }

    public static void main(String[] args){

        SinusFit siFi = new SinusFit(6);
        int sum = 3;
        siFi.genAllModes(sum);

        for(int i = 0; i < sum; i++){

            int[][] mods = (int[][])(siFi.modes).get(i);
            // i + dim equals all in genAllModes for sum i + 1.
            int all = i + siFi.dim;

            for(int j = 0; j < mods.length; j++){
                siFi.getModeCoef( mods[j], all );
            }
        }
    }

    public int getDim() {
        return dim;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    public Salsa getGrid(){
        return grid;
    }

    /**
     * Overflows to infinity for |x| above about 709.
     */
    public double cosh(double x){
        return 0.5 * (java.lang.Math.exp(x) + java.lang.Math.exp(-x));
    }

}
