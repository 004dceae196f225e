/*
 * Builds a tree of Knoten nodes from an arithmetic term with + - * / ^, numeric constants, named
 * parameters, arrays indexed with [ ], and the functions registered in init_funk. parse first
 * replaces each bracketed group with a numbered reference "<n>". It parses the group recursively
 * and stores its tree in ablage. It then tokenizes the flat remainder and builds the tree with an
 * operand stack and an operator stack, where finishOpra and finalizeTerm apply operator
 * priorities. Parameters live in params, and trees use those same node objects, so a value set
 * later is seen by trees built earlier.
 */
package planck.processcoord.basics;

import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parser {
	/**
	 * Trees of bracketed groups, referenced in the term as "<n>" with n one-based, so tree n sits
	 * at index n-1. The list is never cleared, so numbers keep growing across top-level and
	 * recursive parse calls. This is what lets a reference made in one call be resolved in
	 * another.
	 */
	private Vector ablage;
	/**
	 * Maps function names to operator codes 8 to 17; the constructor fills it once.
	 */
	private Hashtable funk;
	/**
	 * Maps each parameter name to its node: code 6 with no children for a scalar, code 18 for an
	 * array.
	 */
	private Hashtable params=new Hashtable();

	public Parser() {
		ablage=new Vector();
		funk=new Hashtable();
		init_funk();
	}

	/**
	 * Creates an array entry with code 18 only if the name is not yet known. An existing entry,
	 * scalar or array, is left untouched.
	 */
	public void addArray(String name)
	{
		Knoten knot=(Knoten)params.get(name);
		if (knot==null)
		{
			knot= new Knoten("");
			knot.setopera(18);
			knot.setZahl(1);
			params.put(name,knot);
		}
	}

	/**
	 * Does nothing for an unknown name; otherwise the element is stored through Knoten.setArryVal.
	 */
	public void addArryVal(String name,int index,double value)
	{
		Knoten kn=(Knoten)params.get(name);
		if (kn!=null)
		    kn.setArryVal(index,value);
	}

	/**
	 * Replaces any entry under name. Trees parsed earlier keep the node they already hold.
	 */
	public void addPara(String name,Knoten value)
	{
		params.put(name,value);
	}

	/**
	 * The first call creates a scalar node. Later calls update that same node's value, so trees
	 * built in between use the new value.
	 */
	public void addPara(String name,double value)
	{
		Knoten knot=(Knoten)params.get(name);
		if (knot==null)
		{			
		 knot= new Knoten("");
		 knot.setopera(6);
		 knot.setZahl(0);
		 params.put(name,knot);
		}
		knot.setvalue(value);       
	}

	/**
	 * Finds the closing bracket matching the opening one at pos;
	 * returns -1 if the character at pos is no opening bracket.
	 */
	public int corespParent(String ausdruck,int pos)
	{
		// A result of 0 marks a missing close. For "(a" both searches run past the end, depth
		// falls to 0 without a valid position, and erg stays 0; parse reads that as an unmatched
		// bracket.
		int erg=0;
		int depth=1;
		int posa=pos+1;
        String zeichen=ausdruck.substring(pos,pos+1);
		String klammer = "";
		if ((zeichen.compareTo("(")!=0)& (zeichen.compareTo("[")!=0)& (zeichen.compareTo("{")!=0))
	    {
			erg=-1;
		} else
		{
			if (zeichen.compareTo("(")==0)
			{
			  klammer=")";
			}else
			  if (zeichen.compareTo("[")==0)
			  {
				klammer="]";
			  }else
				if (zeichen.compareTo("{")==0)
				{
				  klammer="}";
				}

			// Each step jumps to the nearer of the next opener and the next closer of the same
			// kind. For "(a(b))" from pos 0: the opener at 2 gives depth 2, the closer at 4 gives
			// depth 1, and the closer at 5 gives depth 0, so 5 is returned. Other bracket kinds in
			// between are ignored.
			while (posa<=ausdruck.length() && depth>0)
			{
				int pos1=ausdruck.indexOf(zeichen,posa);
				int pos2=ausdruck.indexOf(klammer,posa);
				// A missing bracket counts as lying past the end, so the other one wins. When both
				// are missing, the else branch lowers depth and moves posa past the end, which
				// ends the loop.
				if (pos1==-1)
					pos1=ausdruck.length()+1;
				if (pos2==-1)
					pos2=ausdruck.length()+1;
					if (pos1<pos2)
					{
						depth=depth+1;
						posa=pos1+1;
					}else
					{
						depth=depth-1;
						if (depth==0 && pos2<ausdruck.length())
							erg=pos2;
						posa=pos2+1;
					}
			}
		}
		return erg;
	}

	/**
	 * Folds the remaining operators from the top of opps down, each taking the two topmost
	 * operands. finishOpra keeps the codes on opps rising from bottom to top, so higher codes are
	 * built first. For "a+b*c" the stacks end as [a, b, c] and [1, 3], giving b*c and then
	 * a+(b*c). With no operators left, the single operand is returned as is.
	 */
	public Knoten finalizeTerm(Stack term,Stack opps)
	{
		Integer opp=null;
		Knoten term1=null;
		Knoten term2=null;
		Knoten erg=null;

		while (term.size()>1 && opps.size()>0)
		{
			Knoten knot=new Knoten("");
			opp=(Integer)opps.pop();
			knot.setopera(opp.intValue());
			term2=(Knoten)term.pop();
			term1=(Knoten)term.pop();
			knot.setwert1(term1);
			knot.setwert2(term2);
			// Two children give Zahl 2; constants here use 0, and functions and arrays use 1.
			knot.setZahl(2);
			term.push(knot);
		}
			erg=(Knoten)term.pop();
		return erg;
	}

	/**
	 * Before pushing neu, reduces every operator on top of opps whose code is greater than or
	 * equal to neu's, so equal codes group to the left. In "a-b+c", when + (1) arrives after -
	 * (2), a-b is reduced first, giving (a-b)+c; "2^3^2" becomes (2^3)^2. Using 0 once opps is
	 * empty ends the loop, since every operator code is at least 1. Callers make sure opps is not
	 * empty on entry, because peek would throw.
	 */
	public void finishOpra(Stack term, Stack opps,Integer neu)
	{
		Integer vorop=(Integer)opps.peek();
		while (vorop.intValue()>=neu.intValue())
		{
			Knoten neuOp=new Knoten("");
			neuOp.setopera(vorop.intValue());
			neuOp.setZahl(2);
			Knoten kwe2=(Knoten)term.pop();
			Knoten kwe1=(Knoten)term.pop();
			neuOp.setwert1(kwe1);
			neuOp.setwert2(kwe2);
			opps.pop();
			if (opps.size()>0)
			  vorop=(Integer)opps.peek();
			else
			  vorop=new Integer(0);
			term.push(neuOp);

		}
		opps.push(neu);
	}

	/**
	 * Reads the integer in front of the final character, so "12>" gives 12. If that part is not an
	 * integer, including the empty part of a one-character string, NumberFormatException is
	 * thrown.
	 */
	public int get_composed(String ausdruck)
	{
		int erg=0;

		int lang=ausdruck.length();
		String num=ausdruck.substring(0,lang-1);
		Integer zwi=new Integer(num);
		erg=zwi.intValue();

		return erg;
	}

	public Knoten getParaNode(String ausdruck)
	{
		Knoten erg=(Knoten)params.get(ausdruck);
		return erg;
	}

	public int getParaNum()
	{
		return params.size();
	}

	/**
	 * Rebuilds the text of the single operand that follows a leading minus from the tokenizer. A
	 * function call becomes, for example, "sin<3>", a group reference becomes "<3>", and anything
	 * else is the token itself. For a function name not followed by "<", the next token is
	 * consumed and null is returned.
	 */
	public String getSignArgu(String ele,StringTokenizer ausdr)
	{
  	    String erg=null;

  	    Integer wert;
		wert=(Integer)funk.get(ele);
		if (wert!=null)
		{
			String zws=ausdr.nextToken();
			if (zws.compareTo("<")==0)
			{
				erg=ele+zws+ausdr.nextToken()+ausdr.nextToken();
			}
		}else
			if (ele.compareTo("<")==0)
			{
			  erg=ele+ausdr.nextToken()+ausdr.nextToken();
			}else
				erg=ele;

  	    return erg;
	}

	/**
	 * Codes 8 to 17 lie above the binary operator codes 1 to 5 and the scalar code 6, and below
	 * the array code 18, so parse can tell them apart.
	 */
	public void init_funk()
	{
		Integer schl;
		schl=new Integer(8);
		funk.put("sin",schl);
		schl=new Integer(9);
		funk.put("cos",schl);
		schl=new Integer(10);
		funk.put("tan",schl);
		schl=new Integer(11);
		funk.put("asin",schl);
		schl=new Integer(12);
		funk.put("acos",schl);
		schl=new Integer(13);
		funk.put("atan",schl);
		schl=new Integer(14);
		funk.put("exp",schl);
		schl=new Integer(15);
		funk.put("ln",schl);
		schl=new Integer(16);
		funk.put("log",schl);
		schl=new Integer(17);
		funk.put("sqrt",schl);

	}

	/**
	 * Any text Double accepts, such as "2.5" or "1e3", becomes a leaf with its text as label.
	 * NumberFormatException yields null, which parse reports as an unknown symbol.
	 */
	public Knoten NewConstantNode(String ausdruck)
	{

		Knoten erg=null;
		try{
           Double zwd=new Double(ausdruck);
           erg=new Knoten(ausdruck);
           erg.setvalue(zwd.doubleValue());
           erg.setZahl(0);
		}catch(NumberFormatException e)
		{

		}

		return erg;
	}

	/**
	 * Returns a node with the function's code and Zahl 1; parse attaches its argument afterwards.
	 * Null means the name is not a function.
	 */
	public Knoten NewFunctionNode(String ausdruck)
	{

		Knoten erg=null;
		int zwi;
		Integer wert;
		wert=(Integer)funk.get(ausdruck);
		if (wert!=null)
		{
			erg= new Knoten(ausdruck);
			zwi=wert.intValue();
			erg.setopera(zwi);
			erg.setZahl(1);
		}
		return erg;
	}

	/**
	 * Parses a term into a node tree. Bracketed sub-terms are parsed first,
	 * stored in ablage and replaced in the term by "<n>" references.
	 */
	public Knoten parse(String ausdruck)
	{
		// stap holds operand trees and oper holds the Integer codes of pending binary operators.
		// opera is 1 right after an operator and 0 after an operand, which is how two operators in
		// a row are detected.
		Stack stap=new Stack();
		Stack oper= new Stack();
		boolean ergok=true;
		Knoten knot=null;
		Integer akt=null;
		int opera=0;
		Knoten erg=null;
        int left=0;
        int right=0;
		// Round brackets are handled first, one leftmost outer group per pass, each replaced by
		// its reference; with ablage empty, "sin(x)+2" becomes "sin<1>+2". The loop ends when no
		// "(" is left or a group fails.
		while (left!=-1 && ergok)
		{
			left=ausdruck.indexOf("(",0);
            if (left!=-1)
            {
            	right=corespParent(ausdruck,left);
            	if (right>0)
            	{
                   String test =ausdruck.substring(left+1,right);
                   // The recursive call handles nested brackets and adds their trees to ablage
                   // first, so the number this group gets counts them too. For "((a))" the inner
                   // group becomes <1> and the outer group <2>.
                   Knoten parent = parse(test);
                   if (parent ==null)
                	   ergok=false;
                   ablage.add(parent);
                   String num = Integer.toString(ablage.size());
                   ausdruck = ausdruck.substring(0,left)+"<"+num+">"+ausdruck.substring(right+1);
            	}else
            	{
            		ergok=false;
            		System.out.print("in the term ");
            		System.out.print(ausdruck);
            		System.out.println(" a closing parenthesis is missing");
            	}
            }

		}
		left=0;
		right=0;
		// Square brackets get the same treatment after round ones, so "a[i+1]" becomes "a<n>", the
		// form the array branch below expects.
		while (left!=-1 && ergok)
		{
			left=ausdruck.indexOf("[",0);
            if (left!=-1)
            {
            	right=corespParent(ausdruck,left);
            	if (right>0)
            	{
                   String test =ausdruck.substring(left+1,right);
                   Knoten parent = parse(test);
                   if (parent ==null)
                	   ergok=false;
                   ablage.add(parent);
                   String num = Integer.toString(ablage.size());
                   ausdruck = ausdruck.substring(0,left)+"<"+num+">"+ausdruck.substring(right+1);
            	}else
            	{
            		ergok=false;
            		System.out.print("in the term ");
            		System.out.print(ausdruck);
            		System.out.println(" a closing parenthesis is missing");
            	}
            }

		}



		// Delimiters are returned as tokens, so "sin<1>+2" yields sin, <, 1, >, +, 2. Blanks are
		// not delimiters, so a token such as " x" does not match parameter "x"; removeSpace strips
		// blanks.
		StringTokenizer anal=new StringTokenizer(ausdruck,"+-*/^<>",true);
		while (anal.hasMoreElements() && ergok)
		{
			String ele=anal.nextToken();
			// Parameter names are looked up before function names, so a parameter called "sin"
			// hides the function. Parameter nodes are pushed as shared objects, not copies; an
			// array gets a node of its own over the shared elements, so "a[1]+a[2]" keeps both
			// indices.
			knot=getParaNode(ele);
			if (knot!=null)
			{
				if (knot.getopera()==18)
					knot=knot.newArrayRef();
				stap.push(knot);
				opera=0;
				if (knot.getopera()==18)
				{
					// An array name must be followed directly by a bracket reference. The
					// referenced tree becomes the index child, and the closing ">" token is
					// consumed.
					ele=anal.nextToken();
					if (ele.compareTo("<")==0)
					{
						String num=anal.nextToken();
						Integer Nu;
						Nu=Integer.valueOf(num);
						int nu;
						nu = Nu.intValue();
						Knoten knot1=(Knoten)ablage.get(nu-1);
						knot.setwert1(knot1);
						num = anal.nextToken();						
					}else
					{
						System.out.println("ERROR: The argument of an array must be enclosed in brackets");
						ergok=false;
					}
				}
			}else
			{
				knot=NewFunctionNode(ele);
				if (knot!=null)
				{

					ele=anal.nextToken();
					if (ele.compareTo("<")==0)
					{
						String num=anal.nextToken();
						Integer Nu;
						Nu=Integer.valueOf(num);
						int nu;
						nu = Nu.intValue();
						Knoten knot1=(Knoten)ablage.get(nu-1);
						knot.setwert1(knot1);
						num = anal.nextToken();
					}else
					{
						System.out.println("ERROR: The argument of a function must be enclosed in parenthesis");
						ergok=false;
					}
					stap.push(knot);
					opera=0;
				}else
					if (ele.compareTo("+")==0)
					{
						// Each binary operator follows the same pattern with codes 1 to 5 for + -
						// * / ^. When there is a left operand and a pending operator, finishOpra
						// reduces first; with a single operand, the code is just pushed.
						if (opera==0)
						{
						   opera=1;
						   akt=new Integer(1);
						   if (stap.size()>=2 && oper.size()>=1 )
						   {
							  finishOpra(stap,oper,akt);
						   }else
							  if (stap.size()==1)
								oper.push(akt);
						} else
						{
							ergok=false;
						    System.out.println("Error: In function two operation were entered after each other");
						}
					}else
						if (ele.compareTo("-")==0)
						{
							if (opera==0)
							{
						       opera=1;
							   akt=new Integer(2);
							   if (stap.size()>=2 && oper.size()>=1 )
							   {
							  	   finishOpra(stap,oper,akt);
							   }else
								  if (stap.size()==1)
									oper.push(akt);
								  else if (stap.size()==0)
								  {
									  ele=anal.nextToken();
									  String argu;
									  Knoten pk=getParaNode(ele);
									  // An array operand is rebuilt from its name and the three
									  // tokens of its reference, for example "a<2>".
									  if (pk!=null && pk.getopera()==18)
										  argu=ele+anal.nextToken()+anal.nextToken()+anal.nextToken();
									  else
										  argu=getSignArgu(ele,anal);
									  Knoten no= new Knoten("");
									  no.setZahl(1);
									  no.setopera(5);
									  knot=parse(argu);
									  no.setwert1(knot);
									  stap.push(no);
									  opera = 0;
								  }
							}else
							{
								ergok=false;
								System.out.println("Error: In function two operation were entered after each other");
							}
						}else
							if (ele.compareTo("*")==0)
							{
								if (opera==0)
								{
								   opera=1;
							   	   akt=new Integer(3);
							       if (stap.size()>=2  && oper.size()>=1 )
							       {
									  finishOpra(stap,oper,akt);
							       }else
								  	 if (stap.size()==1)
										oper.push(akt);
								}else
								{
									ergok=false;
									System.out.println("Error: In function two operation were entered after each other");
								}
							}else
								if (ele.compareTo("/")==0)
								{
									if (opera==0)
									{
								       opera=1;
							   		   akt=new Integer(4);
							           if (stap.size()>=2  && oper.size()>=1 )
							           {
									  	  finishOpra(stap,oper,akt);
							           }else
									     if (stap.size()==1)
										   oper.push(akt);
										 else
										 {
									        ergok=false;
									        System.out.println("Error: In function two operation were entered after each other");
										 }
									}else
									{
										ergok=false;
										System.out.println("Error: In function two operation were entered after each other");
									}
								}else
								   if (ele.compareTo("^")==0)
								   {
										if (opera==0)
										{
							   	            opera=1;
		       					      	    akt=new Integer(5);
							                if (stap.size()>=2  && oper.size()>=1 )
							                {
									           finishOpra(stap,oper,akt);
							                }else
								               if (stap.size()==1)
								               {
												  oper.push(akt);
								               }
										}else
										{
											ergok=false;
											System.out.println("Error: In function two operation were entered after each other");
										}
								   }else
									   if (ele.compareTo("<")==0)
									   {
										   // A bracket reference used as a plain operand: the
										   // stored tree itself is pushed, not a copy, and the
										   // closing ">" is consumed.
										   String num=anal.nextToken();
										   Integer Nu;
										   Nu=Integer.valueOf(num);
										   int nu;
										   nu = Nu.intValue();
										   knot=(Knoten)ablage.get(nu-1);
										   stap.push(knot);
										   opera = 0;
										   num = anal.nextToken();
									   }

									   else
									   {
		                                    // Any remaining token must be a number; otherwise
		                                    // parsing stops with an error.
		                                    knot=NewConstantNode(ele);
								            if (knot!=null)
								            {
										       stap.push(knot);
										       opera=0;
								   	        }else
								   	        {
								   		      System.out.print("ERROR: Unknown Symbol ");
								   		      System.out.println(ele);
								   		      ergok=false;
								   	        }
							   	       }



			}
		}
		// Any error yields null, but trees already added to ablage stay there.
		if (ergok)
		   erg=finalizeTerm(stap,oper);
		else
		   erg=null;
		return erg;
	}

	public String removeSpace(String ausdruck)
	{
		String erg=new String("");

		// Joins the parts between spaces, so "a + b" gives "a+b". Only the space character is
		// removed, not tabs or newlines.
		StringTokenizer test=new StringTokenizer(ausdruck," ",false);
		while (test.hasMoreTokens()){
		  erg=erg+test.nextToken();
		
		}
		return erg;
	}

	/**
	 * Turns the entry into a scalar with code 6, clearing both children, and adds it when it is
	 * new. An array entry loses its index subtree this way.
	 */
	public void setParaVal(String name,double value)
	{
		// The node object is kept, so trees that already hold it see the new value and kind.
		Knoten par=(Knoten)params.get(name);
		if (par==null)
			params.put(name,par=new Knoten(""));
		par.setvalue(value);
		par.setopera(6);
		par.setZahl(0);
		par.setwert1(null);
		par.setwert2(null);
	}

}
