package planck.processcoord.basics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;

/**
 * Groups external and internal connections and passes database entries between them. Internal
 * outputs take theirs from external inputs, and internal inputs take theirs from external outputs.
 * The two maps link external connections to internal ones.
 */
public class BasicConnectionGroup implements ConnectionGroup{
	private static final long serialVersionUID = 2614255325322839982L;
	// externe Eigenschaften
	protected Vector ExternInputs;
	protected Vector ExternOutputs;

	// interne Eigenschaften
	protected Vector InternInputs = new Vector();
	protected Vector InternOutputs;

	/**
	 * Keys are external inputs; values are the internal connection each one maps to.
	 */
	protected Hashtable MapFromInput;
	/**
	 * Keys are external outputs; values are their internal connection.
	 */
	protected Hashtable MapToOutput;

	
	/**
	 * Stays 0 until setGroupId is called.
	 */
	protected int grpId;
/**********************************************************************************************
	Constructor
**********************************************************************************************/
	public BasicConnectionGroup()
	{
		ExternInputs  = new Vector();
		InternOutputs = new Vector();
		ExternOutputs = new Vector();
		    
		MapFromInput  = new Hashtable();
		MapToOutput   = new Hashtable();
	}
                                        
/**********************************************************************************************
	add-methods 
**********************************************************************************************/
	/*
	 	Fügt einen externen Eingang zur Gruppe
		Beim ersten externen Eingang wird dessen Datenbankeintrag an die internen Ausgänge weitergegeben
	*/
	public void addExternInput(Connection con){
		this.ExternInputs.add(con);
		// Only the first external input spreads its entry. Later ones are stored without touching
		// the internal outputs.
		if(this.ExternInputs.size()== 1 ){
			for(int i=0;i<this.InternOutputs.size();i++){
				Connection con1 = (Connection)this.InternOutputs.get(i);
				con1.SetDatabaseEntry( con.getDatabaseEntry());
				Connection con2 = getSubInput(con1);
				if(con2 != null)
					con2.SetDatabaseEntry( con.getDatabaseEntry());
			}
		}
	}

	/**
	 * Stores the input with no propagation to internal connections.
	 */
	public void addExternInputIternless(Connection con){
		this.ExternInputs.add(con);
	}
	
	
	public void addExternInputToZero(Connection con, int icon){
 		this.ExternInputs.add(con);
		// Only the internal output at position icon is updated. An icon at or past the end just
		// stores the input.
		if( this.InternOutputs.size() > icon ){
			Connection con1 = (Connection)this.InternOutputs.get(icon);
			con1.SetDatabaseEntry( con.getDatabaseEntry());
			Connection conT=con;
			// Copies con1's parameter onto con and every connection chained behind it. The chain
			// must end in null.
			while(conT !=null){
				conT.setParameter(con1.getParameter());
				conT= conT.getFurtherConnection();
			}
			Connection con2 = getSubInput(con1);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());
		}
	}

	/*
		Fügt einen externen Ausgang zur Gruppe
	*/
	public void addExternOutput(Connection con){
		
		
		this.ExternOutputs.add(con);
		if(this.ExternOutputs.size()==1){  //wenn bereits ein Eintrag vorh -> ENDE
			for(int i=0;i < this.InternInputs.size(); i++){
				Connection con1 = (Connection)this.InternInputs.get(i);
				// A null output is still stored, and the internal inputs keep their entries.
				if(con !=null)
					con1.SetDatabaseEntry( con.getDatabaseEntry());
				Connection con2 = getSubOutput(con1);
				if(con !=null && con2 != null)
					con2.SetDatabaseEntry(con.getDatabaseEntry());
			}
		}
	}
	
	
	public void addExternOutputIternless(Connection con){
		this.ExternOutputs.add(con);

		// The new output takes its entry from the first external input, not from the internal
		// inputs.
		if(this.ExternInputs.size()>0 ){
			Connection con1 = (Connection)this.ExternInputs.get(0);				
			con.SetDatabaseEntry(con1.getDatabaseEntry());
		}
	}
	public void addExternOutputToZero(Connection con, int icon){
	 		this.ExternOutputs.add(con);
		if(this.InternInputs.size()> icon ){
			Connection con1 = (Connection)this.InternInputs.get(icon);
			con1.SetDatabaseEntry(con.getDatabaseEntry());
			Connection con2 = getSubOutput(con1);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());

		}
	}
	
	
	
	/*
		Fügt einen internen Eingang zur Gruppe
	*/
	public void addInternInput(Connection con){
		this.InternInputs.add(con);
		// The new internal input takes the entry of the first external output, then hands it on to
		// its sub-output.
		if(this.ExternOutputs.size()>0 ){
			Connection con1 = (Connection)this.ExternOutputs.get(0);				
			con.SetDatabaseEntry(con1.getDatabaseEntry());
			Connection con2 = getSubOutput(con);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());
		}		
	}
	public void addInternInputToZero(Connection con, int icon){
		
		this.InternInputs.add(con);
				
		if(this.ExternOutputs.size()> icon ){
			Connection con1 = (Connection)this.ExternOutputs.get(icon);
			con.SetDatabaseEntry(con1.getDatabaseEntry());
			Connection con2 = getSubOutput(con);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());
		}

	}

	/*
		Fügt einen internen Ausgang zur Gruppe
	*/
	public void addInternOutput(Connection con){
		this.InternOutputs.add(con);	

		if(this.ExternInputs.size()>0 ){
			Connection con1 = (Connection)this.ExternInputs.get(0);	
			con.SetDatabaseEntry(con1.getDatabaseEntry());
			Connection con2 = getSubInput(con);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());
		}
	}
	public void addInternOutputToZero(Connection con,int icon){
		this.InternOutputs.add(con);	
		if( this.ExternInputs.size()> icon){ 
			Connection con1 = (Connection)this.ExternInputs.get(icon);				
			con.SetDatabaseEntry(con1.getDatabaseEntry());
			Connection con1T=con1;
			// This runs opposite to addExternInputToZero: con's parameter is copied onto the
			// external input at icon and its whole further chain.
			while(con1T!=null){
				con1T.setParameter(con.getParameter());
				con1T=con1T.getFurtherConnection();
			}
			Connection con2 = getSubInput(con);
			if(con2 != null)
				con2.SetDatabaseEntry(con.getDatabaseEntry());
		}
	}
	
	
	/*
		Fügt eine Verbindung ein, so daß zugeordnet werden kann:
			-> wenn von außen nach innen abgebildet werden soll
	*/
	public void addMapFromInput(Connection extern, Connection intern){
		// A null external key is ignored. intern must not be null, since Hashtable rejects null
		// values.
		if(extern != null)
			this.MapFromInput.put(extern, intern);
	}
	/*
		Fügt eine Verbindung ein, so daß zugeordnet werden kann:
			-> wenn von innen nach außen abgebildet werden soll
	*/
	public void addMapToOutput(Connection extern,Connection intern) {
		if(extern != null)
			this.MapToOutput.put(extern, intern);
	}
/**********************************************************************************************
	get-Methods 
**********************************************************************************************/
	/*
		liefert eine Aufzählung der externen Eingänge 
	*/
	public Enumeration getExternInputs(){	return this.ExternInputs.elements();}

	/*
		liefert eine Aufzählung der externen Ausgänge 
	*/
	public Enumeration getExternOutputs(){	return this.ExternOutputs.elements();}

	/*
		liefert die Gruppen-ID der Connection-Gruppe 
	*/
	public int getGroupId(){return this.grpId;}

	// wenn extern abgebildet wird
	/*
		liefert Verbindung die dieser externen Verbindung zugeordnet ist 
	*/
	public Connection getInternForInput(Connection extern){
		Connection erg=null;
		// Hashtable.get throws on a null key, so this guard is needed. A null or unmapped
		// connection gives null.
		if(extern != null)
			erg=(Connection)this.MapFromInput.get(extern);
		return erg;
	}
	// wenn intern abgebildet wird
	/*
		liefert Verbindung die dieser externen Verbindung zugeordnet ist 
	*/
	public Connection getInternForOutput(Connection extern){
		Connection erg=null;
		if(extern != null)
			erg=(Connection)this.MapToOutput.get(extern);
		return erg;
	}
	
	/*
		liefert eine Aufzählung der internen Eingänge, die zur Gruppe gehören 
	*/
	public Enumeration getInternInputs(){return this.InternInputs.elements();}

	/*
		liefert eine Aufzählung der internen Ausgänge , die zur Gruppe gehören 
	*/
	public Enumeration getInternOutputs(){return this.InternOutputs.elements();}
 

	/**
	 * In this class both lookups always return null, and the add methods then pass the entry on to
	 * no sub-pipeline definition.
	 */
	public Connection getSubInput(Connection con){return null;}
	public Connection getSubOutput(Connection con){return null;}
	
	
/**********************************************************************************************
	remove-Methods 
**********************************************************************************************/
	public int removeExternInput(Connection con){
		// Returns the former index, or -1 if con was not listed. The maps keep any entry for con.
		int index= this.ExternInputs.indexOf(con);
		if(index!=-1)
				this.ExternInputs.remove(index);
 		return index;
	}
	public Connection removeExternInput(int ind){
		Connection erg= null;
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
		erg= (Connection)this.ExternInputs.remove(ind);
		return erg;
	}
	/*
		entfernt eine Connection aus der Gruppe heraus 
	*/
	public int removeExternOutput(Connection con){
		int index= this.ExternOutputs.indexOf(con);
		if(index!=-1)
				this.ExternOutputs.remove(index);
 		return index;
	}
	/*
		entfernt eine Connection aus der Gruppe heraus 
	*/
	public Connection removeExternOutput(int ind){
		Connection erg=null;
		erg= (Connection)this.ExternOutputs.remove(ind);
		return erg;
	}

	public int removeInternInput(Connection con){
		int index= this.InternInputs.indexOf(con);
		if(index!=-1)
				this.InternInputs .remove(index);	 		
		return index;
	}
	public Connection removeInternInput(int ind){
		Connection erg= null;
		erg= (Connection)this.InternInputs.remove(ind);
	 		
		return erg;
	}

	public int removeInternOutput(Connection con){
		int index= this.InternOutputs.indexOf(con);
		if(index!=-1)
				this.InternOutputs.remove(index);
 		return index;
	}
	public Connection removeInternOutput(int ind){
		Connection erg=null;
		erg= (Connection)this.InternOutputs.remove(ind);
 		return erg;
	}


/**********************************************************************************************
	replace Methods 
**********************************************************************************************/
	/*
		ersetzt der i-te externe Eingang ersetzt und die Abbildung anpassen 
	*/
	public void replaceExternInput(int i, Connection con){
		Connection Int=null;
		// i must be a valid index. The slot is replaced first, and a mapping is moved to the new
		// connection only if the old one had one. Database entries are not passed on.
		Connection alt=(Connection)this.ExternInputs.get(i);
		this.ExternInputs.set(i,con);
		Int=getInternForInput(alt);
		if(Int!=null){
			this.MapFromInput.remove(alt);
			this.MapFromInput.put(con,Int);
		}
	}

	/*
		ersetzt der i-te externe Ausgang ersetzt und die Abbildung anpassen 
	*/
	public void replaceExternOutput(int i, Connection con){
		Connection Int=null;
		Connection alt=(Connection)this.ExternOutputs.get(i);
		this.ExternOutputs.set(i,con);
		Int=getInternForOutput(alt);
		if(Int!=null){
			this.MapToOutput.remove(alt);
			this.MapToOutput.put(con,Int);
		}
	}

	/*
		setzt die Gruppen-ID 
	*/
	public void setGroupId(int i){this.grpId=i;}

}
