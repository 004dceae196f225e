package planck.processcoord.sampleAlgorithms.salsaTools;

import java.util.Hashtable;

/** methods helping to run through index sets
 * 
 * structure:
 * 
 * update kids
 * 
 * 1.	1 2 3 ...		N
 * 2.	2.			N
 * 3.	N
 *  M
 * in this case we need to make sure we catch the maximum mama,
 * i.e. mama = entire index_set, and we will honor the fact
 * that when we are at the position that exceeds the index
 * boundaries, we need to raise all the others...
 * 
 * interpolator
 * 
 * 1.	1 1 1 ...
 * 2.	2 1 1			
 * 3.	3
 *	M =	kids
 * here we have a strictly monotically decreasing mama size
 * and no need to raise the elements!
 * 
 * remoteMama
 * 
 * 1.   1 2 3 ...
 * 2.   1 2 3
 * 3.   1 1
 * 
 * so whenever a counter is at its index boundary, it needs to be reset!!!
 * 
 */

public class multicounter {

	/**
	 * Odometer over levels, with position 0 turning fastest. A position carries when it exceeds
	 * kid's level there or when the ancestor at those levels is not in table. A carry past the
	 * last position leaves every entry at 1.
	 */
	void inc_private_interpolator(int position){
		if(position>=dim) return;		
		//try to increment position
		counter[position]++;
		boolean do_again = false;		
		//check IB
		if(counter[position]>kid.xBinToL(kid.xBin[position]))
			do_again = true;				
		if(do_again==false){
			mama = kid.findMama(counter);
			if(table.get(mama) == null) {
				do_again = true;
			}
		}		
		if(do_again){
			counter[position] = 1;
			inc_private_interpolator(position+1);
		}
		
	}

	/**
	 * Same carry rule, bounded by level only; mama is not updated here.
	 */
	void inc_private_remotestMama(int position){
			if(position>=dim) return;		
			//try to increment position
			counter[position]++;
			boolean do_again = false;		
			//check IB
			if(counter[position]>kid.xBinToL(kid.xBin[position])) do_again = true;				
			
			if(do_again){
				counter[position] = 1;
				inc_private_remotestMama(position+1);
			}
	}

	
	void inc_private_updateKids(int position){
		if(position>=dim) return;		
		//try to increment position
		counter[position]++;		
		boolean do_again = false;
		//check IB
		if(counter[position]>kid.xBinToL(kid.xBin[position])) do_again = true;				
		
		if(do_again == false){
			mama = kid.findMama(counter);
			if(table.get(mama) == null){					
				do_again = true;				
			}
			// Also carries when the ancestor is kid itself, so kid is never returned as its own
			// mama.
			boolean MamaIsKid = true;
			for(int j=0;j<dim;j++){
				if(mama.xBin[j] != kid.xBin[j])  MamaIsKid = false;
			}
			if(MamaIsKid)
				do_again = true; //go to next entry of counter if mama happens to be kid!
		}				
		if(do_again){
			counter[position] = 1;
			inc_private_updateKids(position+1);
		}
	}

	//variables not in interface
	Hashtable table;
	int[] counter;
	int dim;
	index_set kid, mama;
	
	
	public multicounter(Hashtable table, index_set kid_, int dim_){
		this.table=table;		
		// Copied, so later changes to kid_ do not affect the counter.
		kid=new index_set(kid_);
		mama=new index_set(kid_);
		dim=dim_;
		counter=new int[dim];
		for(int i=0;i<dim;i++)
			counter[i]=1;
	}

	/**
	 * kid stays all zeros here, so its levels are 0 and every increment resets the whole counter
	 * until kid is replaced.
	 */
	public multicounter(Hashtable table_, int dim_){
		table=table_;
		counter=new int[dim_];
		for(int i=0;i<dim_;i++)
			counter[i]=1;
		dim=dim_;
		kid=new index_set(dim_);
		mama= new index_set(dim_);
	}
	
	//interface
	public void increment_interpolator(){inc_private_interpolator(0);};
	public void increment_remotestMama(){inc_private_remotestMama(0);};
	void increment_updateKids(){inc_private_updateKids(0);};
	int counter_value(int m){return counter[m];}
	/**
	 * Returns the live array, which changes with later increments.
	 */
	int[] counterArray(){return counter;}
	index_set returnMama(){return mama;}
	public int sum_counters(){
		int sum = 0;
		for(int k=0; k<dim; k++)
			sum += counter[k];		
		return sum;
	}
}
