/*
 * Builds a last-in-first-out pool of new grid points from a parent point. addKids clones the
 * parent per dimension, and detKidVals moves that dimension one step finer to give a left and a
 * right child. A child is kept only if its x lies in [xMin, xMax] and it is not yet in the table;
 * it is then linked to a parent from getMama and pushed with store. giveKid pops the children and
 * evaluateAll fills in their function values.
 */
package planck.processcoord.sampleAlgorithms.salsaTools;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class storeKids implements Serializable{
		
	Vector kids=new Vector();
	/**
	 * Tracks kids.size(): store raises it, giveKid lowers it, and evaluateAll loops up to it.
	 */
	int counter=0;	
	
	void store(stored_stuff values){
		kids.add(values);
		counter++;
	}

	public stored_stuff getKid(int index){
		stored_stuff erg = (stored_stuff)kids.get(index);
		return erg;
	}
	
	public void evaluateAll(Params params){
		for(int i=0;i<counter;i++){
			stored_stuff val = (stored_stuff)kids.get(i);
			double[] test=val.xValue;
			val.functionValue=evalFunc.f(test, params);
		}
	}
	
	public stored_stuff giveKid(){
		stored_stuff kid;
		counter--;		
		kid=(stored_stuff)kids.lastElement();
		kids.remove(kids.size()-1);
		return kid;
	}
	
	public int numberOfKids(){return kids.size();}

	public void addKids(stored_stuff oldValues, Hashtable table, Params params) throws CloneNotSupportedException{
		stored_stuff values;			
		int maxLevel =15;
		int gen = oldValues.gen;
		for(int j = 0; j < params.dim; j++)
		{
			values = (stored_stuff)oldValues.clone();					
			detKidVals(values, oldValues, j, gen, false, params);	
			values.gen=0;
			if(values.xValue[j] >= params.xMin && values.xValue[j] <= params.xMax){
				index_set check1=new index_set(values.xBin);
				if(table.get(check1)==null){
					// When gen-1 is zero or less, getMama returns oldValues itself as the parent;
					// -1 selects the left index offset.
					stored_stuff valMum=index_set.getMama(table,oldValues,values,j,gen-1,-1);
					connectMamaAndKid(valMum, values);
					store(values);
				}
			}
			// Cloning the left child here works because detKidVals rewrites every per-dimension
			// field at j.
			values = (stored_stuff)values.clone();			
			detKidVals(values, oldValues, j, gen, true, params);	
			values.gen=0;			
			if(values.xValue[j] >= params.xMin && values.xValue[j] <= params.xMax){				
				index_set check2=new index_set(values.xBin);
				if(table.get(check2)==null){
					stored_stuff valMum=index_set.getMama(table,oldValues,values,j,gen-1,1);
					connectMamaAndKid(valMum, values);
					store(values);
				}				
			}
			values=oldValues;
		}
	}
	/**
	 * tells the Mama that one of her children is a newborn.
	 * @param Gran
	 * @param kid
	 */
	void connectMamaAndKid(stored_stuff Gran,stored_stuff kid){
		Vector kidds=Gran.getKidds();
		int index = kidds.indexOf(kid);
		if(index == -1){
			kid.addMama(Gran);
			Gran.addKidd(kid);
		}
	}

	void detKidVals(stored_stuff values, stored_stuff oldValues, int ind, int gen, boolean pos, Params params){	
		// Example: l=2, i=1, gen=1 gives l=3 and i=1 (left) or 3 (right), so x=1/8 or 3/8.
		values.l[ind]=oldValues.l[ind]+gen;
		int zw=oldValues.i[ind]*index_set.power2To(gen);
		if(pos)	values.i[ind]=zw+1;
		else values.i[ind]=zw-1;
		values.lCut[ind] = values.l[ind]; //obsolete but easy..
		values.iCut[ind] = values.i[ind]; //obsolete but easy..		

/*****  L+I  -->    VALUES *****/
		values.xValue[ind]=index_set.LIToXValue(values.l[ind], values.i[ind]);
		values.pValue[ind]=index_set.LIToPValue(values.l[ind],values.i[ind], params.pMin[ind], params.pMax[ind], params);
		values.xBin[ind] = index_set.LIToXBin(values.l[ind], values.i[ind]);
			
	}
}
