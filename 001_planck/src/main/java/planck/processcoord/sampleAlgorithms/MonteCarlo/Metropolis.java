package planck.processcoord.sampleAlgorithms.MonteCarlo;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

import lombok.SneakyThrows;
import planck.processcoord.basics.EditParameter;
import planck.processcoord.dataIO.fits.StorageObject;
import planck.processcoord.sampleAlgorithms.ASampleAlgorithm;

/**
 * one independent parameter space point is used as starting point for one chain
 * all chains are processed in parallel
 */

public class Metropolis extends ASampleAlgorithm{

	public interface Height{
		double f(double [] x);
		int getDim();
	}	
	public interface Report{
		void f(double [] x);
	}
	
	public interface Propose{
		double[] f(double [] x);			
		double [] mins();
		double [] maxs();		
	}	
	
	public Metropolis(){		
	}
	
	public Metropolis( Height he){
		dim= he.getDim();
	}

	/**
	 * @param dimension
	 */
	public Metropolis(int dimension){
		super(dimension);
		dim=dimension;
	}	

	private Propose pro;

	private double maxInPairs=0.5;	
	private double [][] oldWork;	
	private double [][] newWork;

	private int numOfChains;

	int [][] histo;
	double [] min;
	double []max;
	double [] del;
	int Counter;
	double Sigma;
	int Iterations;
	double [] lastLikelihood;

	int dim,count;
	SinusFit Li;
	
	@SneakyThrows
	public void metropolis(Height height, Propose propose, double []start, Report report, long iterations){
		numOfChains=1;
		oldWork= new double[numOfChains][start.length];
		newWork= new double[numOfChains][start.length];
		int i;
		for (i=0;i<numOfChains;++i){
			oldWork[i] = (double [])start.clone();
		}				
		
		lastLikelihood= new double[numOfChains];
		
		min= propose.mins();
		max=propose.maxs();
		this.initHistogram(min,max,100);
		double oldHeight;
		int j;
		for (j=0;j<numOfChains;++j){//for all chains (same starting point)				
			oldHeight = height.f(oldWork[j]);// determine height of starting point
			for (i=0; i<iterations ; ++i){//evaluate iterations for this chain
				newWork[j] = propose.f(oldWork[j]);// get an new point
				double newHeight= height.f(newWork[j]);// calculate new value (intensity+height)
				// A zero old height is replaced by the new one, so the ratio becomes 1 and the
				// step is taken instead of dividing by zero.
				if (oldHeight==0.0){// protection against 0-values below
					oldHeight=newHeight;
				}
				// Math.random() is in [0,1), so a ratio of 1 or more is always accepted; otherwise
				// the step is accepted with probability ratio.
				double ratio = newHeight/oldHeight;											
				if (Math.random()<ratio){//step is accepted with probability of the ratio (1; for higher likelihood)
					oldWork[j] = newWork[j]; // account new value as starting value
					oldHeight = newHeight;
				}					
				// Rejected steps are reported and counted again at the old point, as Metropolis
				// requires.
				report.f(oldWork[j]);
				this.addToHisto(oldWork[j]);
			}				
		}		
	}

	public void init(){
		super.init();
		min=mins;
		max=maxs;		
	}
	
	/**
	 * count is set and histo allocated before readHistos, which fills histo using count.
	 */
	public void initHistogram(double [] min,double [] max, int count){
		this.count=count;
		this.histo = new int[dim][count];
		this.readHistos();
		this.del= new double[dim];
		this.min=min;
		this.max=max;
		for (int i=0;i<this.dim;++i){			
			// Bin width, e.g. range -4..4 with 100 bins gives 0.08.
			del[i] = (max[i]-min[i])/count;			
		}
	}

	/**
	 * read histo for test, if file exists and is readable, otherwise initial histo set to zero
	 */
	public void readHistos(){
		int i,index;
		FileInputStream inp=null;
		DataInputStream data;
		try{
			for (index=0;index< this.histo.length;++index){	
				inp = new FileInputStream("/scratch/sampler/temp/mcmc/histoWmap"+index+".dat");
				data= new DataInputStream(inp);				
				i=0;	
				while (i<count){
					// Only the last token of each line is parsed, matching the "index value" lines
					// written by printHisto.
					String pos=data.readLine();
					StringTokenizer pars = new StringTokenizer(pos," ");
					String part=null;
					while (pars.hasMoreElements()){
						part=pars.nextToken();
					}
					int val=Integer.parseInt(part);
					this.histo[index][i]=val;
					++i;
				}				
				data.close();
				inp.close();
			}
		}
		catch(Exception e){
			/**initialization with 0 values is done anyway*/
			try{
				if (inp!=null) inp.close();
			}
			catch(Exception c){
			}
		}
	}

	public void addToHisto(double [] vals){		
		int i,pos;
		double delta;
		for (i=0;i<this.dim;++i){
			/**transform position of the new point to position in the histogram*/
			delta=del[i];			
			// Example: min -4, width 0.08, x = 0 gives bin 50. Values outside [min, max) are not
			// counted.
			pos=(int)Math.floor((vals[i]-min[i])/delta);			
			if (pos >= 0 && pos < count){			   
				/**The value itself is not added, but only marked at the proper position*/
				this.histo[i][pos]+=1;
			}
		}
	}

	public void printHisto(){
		int i,index;
		FileOutputStream out=null;
		PrintStream data;
		try{
			for (index=0;index< this.histo.length;++index){	
				out = new FileOutputStream("/scratch/sampler/temp/mcmc/histoWmap"+index+".dat");
				data=new PrintStream(out);
				i=0;
				while (i<count){
					data.println(i+" "+this.histo[index][i]);
					++i;
				}
				data.close();
				out.close();
			}
		}
		catch(Exception e){
			e.printStackTrace();
			try{
				if (out!=null) out.close();
			}
			catch(Exception c){
			}
		}
	}

	public static void main(String [] args){	
		double [] total = new double[3];
		total[0]=0;
		total[1]=0;
		total[2]=0;
		StorageObject sto;
		sto=new StorageObject("/scratch/sampler/planck/ProC/pipelines/test7/current/results/test.fits");
		try{
			sto.saveToFileBak();
			sto.readFromFile();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		Height h;
		class H implements Height{
			public double f(double [] x){
				return Math.exp(-x[0]*x[0]/2);
			}
			public int getDim(){
				return 1;
			}
		}
		h = new H();
		Propose p;			
		class P implements Propose{
			public final double dx = 4;
			public double[] f (double [] x){
				// Uniform step in [-0.5, 0.5) around the current value.
				return new double[]{x[0]+Math.random() - .5};
			}
			public double[] mins(){
				return new double[]{-4};
			}
			public double[] maxs(){
				return new double[]{4};
			}
		}
		p= new P();		
		double [] s=new double[]{0};
		double interval=1000;

		Likelihood Li=new Likelihood();

		try{
			GaussPropose Ga= new GaussPropose(Li.getGrid());

			Report r;
			// Keeps count, sum and sum of squares; every 1000 samples it derives the mean and a
			// variance estimate.
			class R implements Report{
				public void f(double [] x){
					total[0]+=1;
					total[1]+=x[0];
					total[2]+= x[0]*x[0];
					if (Math.floor(total[0]/1000)*1000 == total[0]){
						double average=total[1]/total[0];
						double d=total[2]/(total[0]-1) - average*average;
					}
				}
			}
			r=new R();

			Height he=h;
			Metropolis me=new Metropolis(he);

			me.pro=p;
			double [] mini= me.pro.mins();
			double [] maxi= me.pro.maxs();
			int bins=100;
			me.initHistogram(mini,maxi,bins);
			me.metropolis(Li,Ga,Li.getGrid().bigMama.pValue,r,5000000);
			me.printHisto();
		}
		catch(Exception err){			
		}
	}

	@Override
	public Vector getParameters() {		
		Vector erg= new Vector();
		erg.add(numOfIterations());
		erg.add(sigma());		
		erg.add(numberOfChains());
		return erg;
	}

	@Override
	public double[][] nextIteration(int counter) {
		if (counter<Iterations){
			Counter=counter;
			double [][] erg= new double[newWork[0].length][numOfChains];
			int i;
			for (i=0;i<numOfChains;++i){				
				newWork[i] = pro.f(oldWork[i]);				
				for (int k=0;k<erg.length;++k){
					erg[k][i] = newWork[i][k];
				}
			}		
			return erg;
		}
		else{
			// Null after Iterations calls signals the end of sampling; the histogram is written at
			// that point.
			double [][] erg =null;
			this.printHisto();
			return erg;
		}		
	}

	@Override
	@SneakyThrows
	public void setAlgoParameters() {
		Counter=0;
		EditParameter iters=element.getEdParameter(numOfIterations().getName());
		Iterations=Integer.parseInt(iters.getValue());

		EditParameter sig=element.getEdParameter(sigma().getName());						
		Sigma=Double.parseDouble(sig.getValue());

		EditParameter chains=element.getEdParameter(numberOfChains().getName());
		// numOfChains must be read before the work arrays below are sized from it.
		numOfChains = Integer.parseInt(chains.getValue());

		/**Gaussian: one parameter gets only a new value if all other parameters are in allowed 
		 * area; so for higher dimension the proposal chance for one parameter is 
		 * probability(allowed)/(2*Pi)*e^((x0-x)^2/2)^(dim-1) (worse in untie parameters). 
		 * And the rel. part of the hypercube where a proposal is accepted is getting smaller 
		 * with higher dimension - and the allowed area is smaller than the given area/hypercube
		 */
		Li = new SinusFit(true);
		pro = new GaussPropose(Li.getGrid().params.pMin, Li.getGrid().params.pMax, Sigma);
		oldWork= new double[numOfChains][Li.getGrid().bigMama.pValue.length];
		newWork= new double[numOfChains][Li.getGrid().bigMama.pValue.length];
		int i;
		for (i=0;i<numOfChains;++i){
			oldWork[i] = (double [])Li.getGrid().bigMama.pValue.clone();
		}	
		
		lastLikelihood= new double[numOfChains];
		
		min= pro.mins();
		max=pro.maxs();
		this.initHistogram(min,max,100);	
	}

	@Override
	public void setSampleResults(double[] vals) {		
		int j;
		for (j=0;j< numOfChains ;++j){
			// vals act as -2 log-likelihood: a drop of 2 in vals multiplies the height by e, so
			// the ratio depends only on differences.
			double newHeight=Math.exp((3350-vals[j])/2);//this is the loglike value
			double oldHeight = lastLikelihood[j];			// chain height value is used			
			if (oldHeight==0.0){// protection against 0-values below
				oldHeight=newHeight;
			}
			double ratio = newHeight/oldHeight;
			this.printPair(vals[j],j);
			if (Math.random()<ratio){//step is accepted with probability of the ratio (1; for higher likelihood)
				oldWork[j] = newWork[j]; // account new value as starting value
				oldHeight = newHeight;
			}
			this.addToHisto(oldWork[j]);					
			// Stores the height of the point the chain currently sits on, whether or not the step
			// was accepted.
			lastLikelihood[j]=oldHeight;
		}
	}

	public void printPair(double val, int ind){
		try{	
			// Opened in append mode, so pairs from every call accumulate in one file.
			FileOutputStream file= new FileOutputStream("/scratch/sampler/temp/mcmc2/scatter", true);
			PrintStream pri= new PrintStream(file);		
			double interpol= Li.f(newWork[ind]);			
			pri.println(val+" "+interpol);
			pri.close();
			file.close();
			// Only differences beyond the largest seen so far, starting at 0.5, are printed.
			if (Math.abs(val-interpol)>maxInPairs){
				maxInPairs=Math.abs(val-interpol);
				System.out.println("new maximum at "+ Counter + " = "+ maxInPairs);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}	

//	Dialog-elements	
	
	public EditParameter numOfIterations(){
		EditParameter erg=new EditParameter(element);
		erg.settyp(1);
		erg.setValue("1000000");
		erg.setDefault("1000000");
		erg.sethelp("number of samples to be evalueated for mcmc");
		erg.setName("iterations");
		return erg;
	}

	public EditParameter numberOfChains(){
		EditParameter erg=new EditParameter(element);
		erg.settyp(1);
		erg.setValue("4");
		erg.setDefault("4");
		erg.sethelp("number of chains, processed in paralell for the mcmc run");
		erg.setName("chains");
		return erg;
	}

	public EditParameter sigma(){
		EditParameter erg=new EditParameter(element);
		erg.settyp(1);
		erg.setValue("0.2");
		erg.setDefault("0.2");
		erg.setMaxVal("0.8");
		erg.setMinVal("0.01");
		// Default 0.2 equals the grid constructor's fifth of the range; allowed 0.01 to 0.8.
		erg.sethelp("part of the interval to be used as sigma for gauss proposal");
		erg.setName("sigma");
		return erg;
	}
}
