package planck.processcoord.sampleAlgorithms.MonteCarlo;

import JSci.maths.LinearMath;
import JSci.maths.matrices.DoubleSquareMatrix;
import JSci.maths.statistics.NormalDistribution;
import JSci.maths.vectors.DoubleVector;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Draws correlated Gaussian vectors from a covariance matrix via its eigen decomposition, with
 * optional rejection against box bounds.
 */
public class MultiGaussian {

  double Scale;
  Vector normal = new Vector();
  boolean Lock;
  int SIZE;
  double[][] MasterMatrix;
  double[] eigenvalues;
  double[] generatedValues;
  double[] lbounds;
  double[] hbounds;
  double[] center;

  void generateAndTransform() {

    // Step 1 : generate the normal distributed values and store into an array
    double y[] = new double[SIZE];
    for (int i = 0; i < SIZE; i++) {
      NormalDistribution gauss = (NormalDistribution) normal.get(i);
      // Inverse CDF applied to a uniform number gives one normal sample per axis.
      y[i] = gauss.inverse(Math.random());
    }

    // Step 2: Multiply the normally distributed array elements by Matrix L elements (Cholesky or Eigenvector)
    // L was found by JSci
    for (int i = 0; i < SIZE; i++) {
      generatedValues[i] = 0.;
      for (int j = 0; j < SIZE; j++) {
        generatedValues[i] += MasterMatrix[i][j] * y[j];
      }
    }
  }
  /**Constructor. Size is the desired dimensionality of the Gaussian*/

  public MultiGaussian(int Size) {

    // Size 0 only prints a warning; all arrays then have length zero.
    if (Size == 0) {
      System.out.println("Error in MultiGaussian - Size is ==0");
    }
    SIZE = Size;
    MasterMatrix = new double[SIZE][SIZE];
    eigenvalues = new double[SIZE];
    generatedValues = new double[SIZE];
    lbounds = new double[SIZE];
    hbounds = new double[SIZE];
    center = new double[SIZE];
  }
  /**setBounds() is used to set the boundaries in which parameters can be generated.
  Length of lowBound and highBound are checked for the correct size.*/

  public void setBounds(double[] lowBound, double[] highBound) {
    // A mismatch only prints a warning; a shorter array then fails on indexing in the copy loop.
    if (lowBound.length != SIZE || highBound.length != SIZE) {
      System.out.println("Error in MultiGaussian::setBounds:  highBound, lowBound are not of correct size");
    }
    for (int i = 0; i < SIZE; i++) {
      lbounds[i] = lowBound[i];
      hbounds[i] = highBound[i];
    }
  }
  /**generateEigenvectors() computes the eigenvectors and eigenvalues of the
  covariance matrix passed to it.  It must be called once before starting
  to generate the variates.*/

  public void generateEigenvectors(double[][] covarianceMatrix, double scale) throws Exception {
    // After lock() this throws, so a locked instance keeps its matrices unchanged.
    if (Lock) {
      throw new Exception("MultiGaussian::generateEigenvectors() MultiGaussian is locked!");
    }
    Scale = scale;
    DoubleSquareMatrix matr = new DoubleSquareMatrix(covarianceMatrix);
    DoubleVector[] eigen = new DoubleVector[SIZE];
    for (int i = 0; i < SIZE; i++) {
      eigen[i] = new DoubleVector(SIZE);
    }
    // JSci fills eigen with the eigenvectors and returns the eigenvalues in the same order.
    eigenvalues = LinearMath.eigenSolveSymmetric(matr, eigen);
    for (int i = 0; i < SIZE; i++) {
      DoubleVector vekt = eigen[i];
      for (int j = 0; j < SIZE; j++) {
        MasterMatrix[j][i] = vekt.getComponent(j);
      }
    }
    normal.clear();
    for (int i = 0; i < SIZE; i++) {
      // Scale multiplies each eigenvalue before the per-axis distributions are built, e.g. scale 1
      // leaves them unchanged.
      eigenvalues[i] *= scale;
      NormalDistribution gauss = new NormalDistribution(0, eigenvalues[i]);
      // Each call rebuilds the list, so generateAndTransform reads the latest call's distributions.
      normal.add(gauss);
    }
  }
  /**Generates SIZE-Dimensional Random variates according to the covariance
  matrix given by the user. Returns true if the random variates are within
  bounds, false otherwise*/

  public boolean throwDice(double[] mean) {
    // Step 0 : initialize center
    for (int i = 0; i < SIZE; i++) {
      // Center is stored before generation so getRandomValue can return the shifted value.
      center[i] = mean[i];
    }
    // Step 1 : Generate the gaussian distributed variates one by one.
    // Actual work to transform the flat random numbers into gaussian distributed ones is done here
    generateAndTransform();
    // Step 2: Test the values to see if they are within the boundaries specified.
    for (int i = 0; i < SIZE; i++) {
      boolean exceed_low = generatedValues[i] + center[i] < lbounds[i];
      boolean exceed_high = generatedValues[i] + center[i] > hbounds[i];
      // One coordinate out of bounds rejects the whole vector; the bounds themselves are allowed.
      if ((exceed_low) || (exceed_high)) {
        return false;
      }
    }
    return true;
  }
  /**Returns the generated value of entry i shifted by the center*/

  public double getRandomValue(int i) {
    // Only meaningful after throwDice; it returns the last generated vector.
    return generatedValues[i] + center[i];
  }
  /**Prints an empty line*/

  public void printInfo(PrintStream ps) {
    ps.println();
  }
  /**Using this command means that this cannot be used to
  generate values, only to return dimensionality, eigenvalues etc */
  public void lock() {
    Lock = true;
  }
  /**Just to make the matrix availible to others*/

  public double[][] copyMasterMatrix() {
    // Returns the internal array itself, so writes through it change later samples.
    return MasterMatrix;
  }
}
