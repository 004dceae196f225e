/*
 * Serializable compiler description whose equals widens the inherited test: if the superclass
 * reports unequal and the other object is a Compiler, the two count as equal when name, version,
 * options and libraries all compare equal.
 */
package planck.processcoord.basics;

import java.io.Serializable;

import planck.processcoord.basics.dmci.PlanckCompiler;

public class Compiler extends BasicPlanckCompiler implements Serializable {

	private static final long serialVersionUID = 4057283483213837414L;

	public Compiler() {
		super();
	}

	public Compiler(PlanckCompiler comp) {
		super(comp);

	}

	public boolean equals(Object obj) {
		boolean erg = super.equals(obj);
		if (!erg && obj instanceof Compiler) {
			erg = true;
			Compiler zwei = (Compiler) obj;

			// The checks stop at the first field whose compareTo result is non-zero.
			if (name.compareTo(zwei.getName()) != 0)
				erg = false;
			else if (version.compareTo(zwei.version) != 0)
				erg = false;
			else if (options.compareTo(zwei.getOptions()) != 0)
				erg = false;
			else if (libraries.compareTo(zwei.getLibraries()) != 0)
				erg = false;
		}
		return erg;
	}

}
