/*
 * Sorts stored_stuff points by the Euclidean distance of their xValue to one fixed reference
 * point, nearest first; the reference is set once in the constructor and used by every compare.
 */
package planck.processcoord.sampleAlgorithms.MonteCarlo;

import java.util.Comparator;

import planck.processcoord.sampleAlgorithms.salsaTools.stored_stuff;

/**
 * Vergleichoperator der 2 points gegen einen referenzpoint vergleicht
 */
public class Vergleich implements Comparator {
    /**
     * Needs at least as many entries as each compared point's xValue, since distToOrg indexes it
     * by the point's length.
     */
    double[] org; //point relativ zum vergleich
    public Vergleich(double[] pkt){
        org = pkt;
    }

    public int compare(Object o1, Object o2){
        int erg;
        stored_stuff p1 = (stored_stuff)o1;
        stored_stuff p2 = (stored_stuff)o2;

        double d1 = distToOrg(p1);
        double d2 = distToOrg(p2);
        // Equal distances also give 1, so compare never returns 0.
        if(d1 - d2 < 0)
            erg = -1;
        else
            erg = 1;
        return erg;
    }

    private double distToOrg(stored_stuff pkt){
        double dist = 0.0;
        for(int j = 0; j < pkt.xValue.length; j++){
            dist += (pkt.xValue[j] - org[j])*(pkt.xValue[j] - org[j]);
        }
        dist = java.lang.Math.sqrt(dist);
        return dist;
    }
}
