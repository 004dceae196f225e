package planck.processcoord.basics;

import java.io.Serializable;
import java.util.Vector;

import planck.processcoord.basics.dmci.PlanckCompiler;
import planck.processcoord.basics.dmci.Platform;

/**platform whose compilers are referenced in the
*   implementation hierarchy rather then specification hierarchy.
*/
public class Platform1 extends BasicPlatform implements Serializable {

    /** for serialization compatibility */
    private static final long serialVersionUID = 8927236262915905674L;

    /** empty constructor*/
     public Platform1() {
     }

    /**
    *     constructor which sets the platform name
    *     @param        typ the platform name
    *
    */
     public Platform1(String typ) {
         name = typ;
     }


    /**
    *     copy constructor which propages parent relation
    *     @param        plat the corresponding property object
    *
    */
     public Platform1(Platform plat) {
         super(plat);

     }

     /** compares the compilers of this platform element by element with the given ones */
     public boolean compareCompilers(Vector comps) {
         // Sizes must match first; the loop then stops at the first pair that differs, so order
         // matters and equal lists in a different order compare unequal.
         Compiler co1,co2;
         boolean erg=true;
         erg=Compiler.size()==comps.size();
         for(int i=0;i<comps.size()&&erg;i++) {
            co1=(Compiler)Compiler.get(i);
            co2=(Compiler)comps.get(i);
            erg=co1.equals(co2);
         }
         return erg;
     }

     public boolean equals(Object obj) {
         boolean erg;
         Platform1 zwei;
         if (!(obj instanceof Platform1)) {
             return false;
         }
         erg=super.equals(obj);
         zwei=(Platform1) obj;

         // Only when the base comparison fails are the fields checked one by one, in this order;
         // the first mismatch ends the comparison.
         if (!erg) {
             erg=true;
             if (name.compareTo(zwei.getname())!=0){
                 erg=false;
             } else if (OS.compareTo(zwei.getOS())!=0){
                     erg=false;
             } else if (OSvers.compareTo(zwei.getOSvers())!=0){
                     erg=false;
             } else if (CPU.compareTo(zwei.getCPU())!=0){
                     erg=false;
             } else if (CPUclock.compareTo(zwei.getCPUclock())!=0){
                     erg=false;
             } else if (CPUnum.compareTo(zwei.getCPUnum())!=0){
                     erg=false;
             } else if (RAM.compareTo(zwei.getRamSize())!=0){
                     erg=false;
             } else if (SWAP.compareTo(zwei.getSWAP())!=0){
                     erg=false;
             } else if (maxTime.compareTo(zwei.getmaxtime())!=0){
                     erg=false;
             } else {
                   // Compilers are compared only after every scalar field has matched.
                   erg=compareCompilers(zwei.getCompilersVek());
             }
         }
         return erg;
     }


     public Vector getCompilersVek() {
         // Returns the field itself, so changes made by the caller change this platform's compiler
         // list.
         return Compiler;
     }


     public int getCompNumber() {
         return Compiler.size();
     }
    /** create a new compiler of the base class
    *   type BasicPlanckCompiler
    */
    public BasicPlanckCompiler neuPlanckCompiler(PlanckCompiler orig){
      // Builds the compiler from the implementation hierarchy but hands it back as the base type.
      BasicPlanckCompiler comp=new Compiler(orig);
      return comp;
    }

}
