package planck.processcoord.sampleAlgorithms;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;

import planck.processcoord.basics.ABasicPipelineElement;

/**
 * This class provides name of and access to all implemented algorithms
 * for this pipeline element. new Algorithms have to be added to the
 * Hashtable, and the class has to be implemented that is a subclass of
 * <CODE>ASampleAlgorithm</CODE>.
 */
public class InternSamplingAlgorithms {

    // here the different algorithms are stored!
    private static Hashtable Algorithms = new Hashtable();

    /**
     * Rebuilds the table from gui names to classes. Each class is looked up only once and kept in
     * its static field, so later calls reuse it. The name "Salsa" maps to MultiSalsa.
     */
    public static void init() {
	Algorithms.clear();
	Algorithms.put("downhillsimplex",
	             (downhillSimplexClass!=null) ? downhillSimplexClass :
		     (downhillSimplexClass=
		      load("planck.processcoord.sampleAlgorithms.DownhillSimplex")));
	Algorithms.put("line_sampler",
	             (lineSamplerClass!=null) ? lineSamplerClass :
		     (lineSamplerClass=
		      load("planck.processcoord.sampleAlgorithms.LineSampler")));
	Algorithms.put("Salsa",
	             (multiSalsaClass!=null) ? multiSalsaClass :
		     (multiSalsaClass=
		      load("planck.processcoord.sampleAlgorithms.MultiSalsa")));
	Algorithms.put("regular Grid",
	             (regularGridClass!=null) ? regularGridClass :
		     (regularGridClass=
		      load("planck.processcoord.sampleAlgorithms.RegularGrid")));
	Algorithms.put("Metropolis",
	             (metropolisClass!=null) ? metropolisClass :
		     (metropolisClass=
		      load("planck.processcoord.sampleAlgorithms.MonteCarlo.Metropolis")));
    }
    
    
    static Class downhillSimplexClass;
    static Class lineSamplerClass;
    static Class multiSalsaClass; 
    static Class regularGridClass;
    static Class metropolisClass;
    
    static {
	// This block must stay below the declaration of Algorithms. Static initialisers run in text
	// order, and init() needs the table to exist.
	init();
    }
    
    /**
     * A missing class becomes a NoClassDefFoundError, which aborts class initialisation instead of
     * leaving a null entry in the table.
     */
    static Class load(String name) {
	Class c;
	try {
	    c = Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return c;
    }

    /**
     * List the names, as they are to be shown to the user in the 
     * gui.
     * 
     * @return                   a list of all available names
     */
    public static Enumeration getAlgorithmNames() {
	// Hashtable keeps no fixed key order, so the gui list order can differ from the order of the
	// put calls.
	return Algorithms.keys();
    }

    /**
     * Get the class relative to the given name.
     * 
     * @param name               a name to an algorithm
     * 
     * @return                   the class of the relative algorithm.
     */
    public static Class getSampleAlgorithm(String name) {
	// Returns null for an unknown name.
	Class erg = (Class) Algorithms.get(name);
	return erg;
    }

    /**
     * Get an instance of the class for the given name.
     * 
     * @param name               the name of the class.
     * 
     * @return                   the instance of the class.
     */
    public static ASampleAlgorithm getAlgorithmInstance(String name, ABasicPipelineElement ele) {
	// Uses the public no-argument constructor and hands it the element; init is left to the
	// caller, which must first set the number of parameters. Returns null for an unknown name or
	// a failed reflective call; such failures are only printed.
	ASampleAlgorithm erg = null;
	Class sampClass = (Class) Algorithms.get(name);
	if (null != sampClass)
	    try {
		erg = (ASampleAlgorithm) sampClass.newInstance();
		erg.setElement(ele);
	    } catch (IllegalAccessException e1) {
		e1.printStackTrace();
	    } catch (InstantiationException e2) {
		e2.printStackTrace();
	    }

	return erg;
    }

    /**
     * Get an instance of the class for the given name. It the Algorithm 
     * needs some additional information (as the MultiSalsa) this one can
     * be passed, too.
     * 
     * @param name               the name of the class.
     * 
     * @return                   the instance of the class.
     */
    public static ASampleAlgorithm getAlgorithmInstance(String name, ABasicPipelineElement ele,
	    int numParas) {
	// Requires a public constructor taking one int. Every exception is only printed, and a failed
	// construction, setElement or init gives null. setElement runs before init, the same order that
	// MultiSalsa.addNewSparseGrid uses.
	ASampleAlgorithm erg = null;
	Class sampClass = (Class) Algorithms.get(name);
	if (null != sampClass)
	    try {
		Constructor co = sampClass.getConstructor(int.class);
		erg = (ASampleAlgorithm) co.newInstance(new Integer(numParas));
		erg.setElement(ele);
		erg.init();
	    } catch (Exception e) {
		e.printStackTrace();
		erg = null;
	    }
	return erg;
    }

}
