package planck.processcoord.basics.dmc;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;

/**
 * Diese Klasse wird dazu benutzt, um einen Parameter einer PipeLine auf DMC abzuspeichern. 
 */
public class DMCParameter extends BasicParameter {
	/**
	 * The DMC storage key for this parameter is "Param_" followed by dmcNum; all attribute keys
	 * are prefixed with Name instead.
	 */
	private static final long serialVersionUID = 2762452177913090543L;
	
	/**
	 * Der Deskriptor, unter dem die Daten abgespeichert werden
	 */
	protected Object descriptor;
	
	/**
	 * Die Nummer, die diesem Parameter beim Speichern gegeben wird.
	 */
	protected int dmcNum;
	
	/**
	 * Der Name des nächsten Parameters
	 */
	protected String NextParaName;
	/**
	 * Der Name des nächsten PipelineElements
	 */
	protected String NextParaEle;
	
	/**
	 * Der Konstruktor 
	 *
	 */
	public DMCParameter(){
	}
	
	/**
	 * Dies ist ein Konstruktor, mit dem die DMCParameter mit Hilfe einer Parameterinstanz der entsprechenden Library erzeugt werden kann
	 * @param orig Die Parameterinstanz, aus der die Werte übernommen werden
	 */
	public DMCParameter(Parameter orig){
		super(orig);
	}
	
	/**
	 * Mit dieser Methode wird der Deskriptor der Instanz zurückgegeben
	 * 
	 * @return Der Deskriptor, unter dem der Parameter abgespeichert ist bzw. werden soll
	 */
	public Object getDescriptor(){
		return descriptor;
	}
	
	/**
	 * Mit dieser Methode kann der eindeutige Name des Objektes abgefragt werden
	 * 
	 * @return Der eindeutige Name als String
	 */
	public String getDMCName(){
		// For dmcNum 7 this returns "Param_7", the same key that save writes for nummer 7.
		String erg="Param_";
		erg = erg + Integer.toString(dmcNum);
		return erg;
	}
	
	/**
	 * Gibt die DMC-Nummer des Parameters zurück.
	 * 
	 * @return Die Zahl als Integer
	 */
	public int getDmcNum(){
		return dmcNum;
	}
	
	
	/**
	 * Mit dieser Methode kann ein Parameter von DMC gelesen werden.
	 * @param des Der Deskriptor, unter dem der Parameter abgespeichert ist
	 * @param adapt Das LLAdapter Objekt, mit dem auf die Storageklassen zugegriffen werden kann
	 * @throws Exception Eine Exception
	 */
	public void read(Object des, LLIOcommon adapt) throws Exception{
    	String wert;
	    // Every key is prefixed with the current Name and must match what saveAttris wrote, so
	    // Name has to be set before read is called.
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, Name + "_defined");
	    // Any stored value other than "false", in any letter case, reads as true, including an
	    // empty string.
	    if(wert.compareToIgnoreCase("false")==0){
	    	defined=false;
	    }else{
	        defined=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, Name + "_isInput");
	    if(wert.compareToIgnoreCase("false")==0){
	    	isInput=false;
	    }else{
	        isInput=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, Name + "_symbol");
	    if(wert.compareToIgnoreCase("false")==0){
	    	symbol=false;
	    }else{
	        symbol=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, Name + "_connected");
	    if(wert.compareToIgnoreCase("false")==0){
	    	connected=false;
	    }else{
	        connected=true;
	    }
	    // These parse in order, so a missing or non-numeric value stops the block there. Fields
	    // parsed before it keep their new values and the rest keep their old ones.
	    try{
	        XORGroup = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name + "_XORGroup"));
	        XORCase = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name + "_XORCase"));
	        group = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name + "_group"));
	        MinNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name +"_MinNum"));
	        MaxNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name + "_MaxNum"));
	        typ = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, Name + "_typ"));
	    }catch(NumberFormatException e){}
	    Description = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_Description");
	    symName=DMCUtils.dmcGetMetaValue(adapt, des, Name + "_symName");
	    // Name is replaced here, so every key from the next line on uses the value just read as
	    // its prefix. saveAttris stores Name under Name + "_Name", so the prefix is unchanged for
	    // data it wrote.
	    Name=DMCUtils.dmcGetMetaValue(adapt, des,  Name + "_Name");
	    value = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_value");
	    Index = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_Index");
	    defaul = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_defaul");
	    helptext = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_helptext");
	    MinVal = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_MinVal");
	    MaxVal = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_MaxVal");
	    // saveAttris fills these two keys only when a linked parameter is set.
	    NextParaName = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_NextParaName");
	    NextParaEle = DMCUtils.dmcGetMetaValue(adapt, des, Name + "_NextParaEle");
	}
	
	
	/**
	 * Mit dieser Methode kann ein Parameter im HFI-DMC gelesen werden.
	 * @param des Der Deskriptor, unter dem der Parameter abgespeichert ist
	 * @param adapt Das LLAdapter Objekt, mit dem auf die Storageklassen zugegriffen werden kann
	 * @throws Exception Eine Exception
	 */
	public void readFromHFI(Object des, LLIOcommon adapt) throws Exception{
    	String wert;
	    // The HFI layout uses fixed, unprefixed keys, one object per parameter. They match the
	    // keys written by saveAttris2HFI.
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, "defined");
	    if(wert.compareToIgnoreCase("false")==0){
	    	defined=false;
	    }else{
	        defined=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, "isInput");
	    if(wert.compareToIgnoreCase("false")==0){
	    	isInput=false;
	    }else{
	        isInput=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, "symbol");
	    if(wert.compareToIgnoreCase("false")==0){
	    	symbol=false;
	    }else{
	        symbol=true;
	    }
	    wert=DMCUtils.dmcGetMetaValue(adapt, des, "connected");
	    if(wert.compareToIgnoreCase("false")==0){
	    	connected=false;
	    }else{
	        connected=true;
	    }
	    try{
	        XORGroup = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "xorGroup"));
	        XORCase = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "xorCase"));
	        group = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "cGroup"));
	        MinNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "minNum"));
	        MaxNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "maxNum"));
	        typ = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, des, "type"));
	    }catch(NumberFormatException e){}
	    Description = DMCUtils.dmcGetMetaValue(adapt, des, "description");
	    symName=DMCUtils.dmcGetMetaValue(adapt, des, "symName");
	    // In the HFI layout the name is stored under "pname", not "_Name".
	    Name=DMCUtils.dmcGetMetaValue(adapt, des,  "pname");
	    value = DMCUtils.dmcGetMetaValue(adapt, des, "value");
	    Index = DMCUtils.dmcGetMetaValue(adapt, des, "index");
	    defaul = DMCUtils.dmcGetMetaValue(adapt, des, "defaultValue");
	    helptext = DMCUtils.dmcGetMetaValue(adapt, des, "helptext");
	    MinVal = DMCUtils.dmcGetMetaValue(adapt, des, "MinVal");
	    // The HFI layout carries no next-parameter keys, so NextParaName and NextParaEle are not
	    // changed here.
	    MaxVal = DMCUtils.dmcGetMetaValue(adapt, des, "MaxVal");
	}
	
	
	/**
	 * Mit dieser Methode kann das Parameter-Objekt mit Hilfe des LowLevelDMCAdapters auf DMC gespeichert werden
	 * @param adapt Der LowLevelDMCAdapter-Wrapper, mit dem der Zugriff auf DMC erfolgen kann
	 * @param nummer Die Nummer, die den Parameter vom anderen unterscheidet. Vorteil: Der Name muß nicht vom Nutzer bestimmt werden
	 * @param des Der Deskriptor, unter dem das Pipeline-Objekt gespeichert werden soll
	 * @return Der Deskriptor
	 */
	public Object save(LLIOcommon adapt, int nummer, Object des){
		// For nummer 3 the key is "Param_3", and its value is the parameter's Name.
		String gesName = "Param_";
		gesName = gesName + Integer.toString(nummer);
		try{
			// The descriptor is set first because saveAttris writes through the field rather than
			// the argument.
			descriptor = des;
			adapt.dmcSetMetaValue(des, gesName, Name, DMCUtils.getStringCons(adapt));
	        saveAttris(adapt);
            // dmcNum is updated only if every write succeeded. Any exception is passed on as an
            // unchecked exception, so the caller learns that the parameter was not saved.
            dmcNum = nummer;
		}catch(Exception e){throw new RuntimeException(e);}
		return des;
	}
	
	/**
	 * Mit dieser Methode werden die Attribute ausgespeichert
	 * @param adapt Der LowLevelDMCAdapter-Wrapper
	 * @throws Exception Eine Exception
	 */
	public void saveAttris(LLIOcommon adapt) throws Exception{
        // All keys here use the current Name as prefix, so Name must not change between save and
        // read.
        adapt.dmcSetMetaValue(descriptor, Name + "_defined", Boolean.toString(defined), DMCUtils.getStringCons(adapt));
        adapt.dmcSetMetaValue(descriptor, Name + "_isInput", Boolean.toString(isInput), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_symbol", Boolean.toString(symbol), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_connected", Boolean.toString(connected), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_XORGroup", Integer.toString(XORGroup), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_XORCase", Integer.toString(XORCase), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_group", Integer.toString(group), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_MinNum", Integer.toString(MinNum), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_MaxNum", Integer.toString(MaxNum), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, Name + "_typ", Integer.toString(typ), DMCUtils.STRING);
        if (Description != null){
    	    // Stored descriptions are capped at 254 characters; a 300-character text keeps its
    	    // first 254.
    	    String wert = Description.substring(0,java.lang.Math.min(Description.length(),254));
        	adapt.dmcSetMetaValue(descriptor, Name + "_Description", wert, DMCUtils.STRING);
        }
        // Null fields write no key at all, so a later read gets whatever the store returns for an
        // absent key.
        if (symName != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_symName", symName, DMCUtils.STRING);
        }
        if (Name != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_Name", Name, DMCUtils.STRING);
        }
        if (value != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_value", value, DMCUtils.STRING);
        }
        if (Index != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_Index", Index, DMCUtils.STRING);
        }
        if (defaul != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_defaul", defaul, DMCUtils.STRING);
        }
        if (helptext != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_helptext", helptext, DMCUtils.STRING);
        }
        if (MinVal != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_MinVal", MinVal, DMCUtils.STRING);
        }
        if (MaxVal != null){
        	adapt.dmcSetMetaValue(descriptor, Name + "_MaxVal", MaxVal, DMCUtils.STRING);
        }
        // The next-parameter keys come from the linked parameter object, not from the NextParaName
        // and NextParaEle fields.
        if (parameter !=null){
        	String PaName = parameter.getName();
        	if (PaName !=null){
        		adapt.dmcSetMetaValue(descriptor, Name + "_NextParaName", PaName, DMCUtils.STRING);
        	}
        	PipelineElement ele = parameter.getPipelineElement();
        	if (ele != null && ele.getPEName() != null){
        		adapt.dmcSetMetaValue(descriptor, Name + "_NextParaEle", ele.getPEName(), DMCUtils.STRING);
        	}
        }
	}
	
	/**
	 * Mit dieser Methode werden die Attribute im HFI-Container gespeichert.
	 * @param adapt Der LowLevelDMCAdapter-Wrapper
	 * @param descriptor Der Deskriptor, unter dem die Attribute gespeichert werden
	 * @throws Exception Eine Exception
	 */
	public void saveAttris2HFI(LLIOcommon adapt, Object descriptor) throws Exception{
        // The descriptor argument shadows the field, so HFI writes never touch the object's own
        // descriptor.
        adapt.dmcSetMetaValue(descriptor, "defined", Boolean.toString(defined), DMCUtils.getStringCons(adapt));
        adapt.dmcSetMetaValue(descriptor, "isInput", Boolean.toString(isInput), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "symbol", Boolean.toString(symbol), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "connected", Boolean.toString(connected), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "xorGroup", Integer.toString(XORGroup), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "xorCase", Integer.toString(XORCase), DMCUtils.STRING);
        adapt.dmcSetMetaValue(descriptor, "cGroup", Integer.toString(group), DMCUtils.STRING);
        // Only minNum and maxNum are stored with type "int64"; all other values are strings.
        adapt.dmcSetMetaValue(descriptor, "minNum", Integer.toString(MinNum), "int64");
        adapt.dmcSetMetaValue(descriptor, "maxNum", Integer.toString(MaxNum), "int64");
        adapt.dmcSetMetaValue(descriptor, "type", Integer.toString(typ), DMCUtils.STRING);
        if (Description != null){
    	    // The HFI limit is 125 characters, lower than the 254 used by saveAttris.
    	    String wert = Description.substring(0,java.lang.Math.min(Description.length(),125));
        	adapt.dmcSetMetaValue(descriptor, "description", wert, DMCUtils.STRING);
        }
        if (symName != null){
        	adapt.dmcSetMetaValue(descriptor, "symName", symName, DMCUtils.STRING);
        }
        if (Name != null){
        	adapt.dmcSetMetaValue(descriptor, "pname", Name, DMCUtils.STRING);
        }
        if (value != null){
        	adapt.dmcSetMetaValue(descriptor, "value", value, DMCUtils.STRING);
        }
        if (Index != null){
        	adapt.dmcSetMetaValue(descriptor, "index", Index, DMCUtils.STRING);
        }
        if (defaul != null){
        	adapt.dmcSetMetaValue(descriptor, "defaultValue", defaul, DMCUtils.STRING);
        }
        if (helptext != null){
        	adapt.dmcSetMetaValue(descriptor, "helptext", helptext, DMCUtils.STRING);
        }
        if (MinVal != null){
        	adapt.dmcSetMetaValue(descriptor, "MinVal", MinVal, DMCUtils.STRING);
        }
        if (MaxVal != null){
        	adapt.dmcSetMetaValue(descriptor, "MaxVal", MaxVal, DMCUtils.STRING);
        }
	}
	
	/**
	 * Mit dieser Methode kann ein Objekt auf den richtigen Speicherplatz abgespeichert werden.
	 * Je nachdem, ob der DMC ein HFI_DMC ist oder nicht, wird hier entschieden, wo das Objekt gespeichert wird.
	 * @param adapt Der LowLevelDMCAdapter-Wrapper
	 * @param nummer Die Nummer des Parameters
	 * @param des Der Deskriptor
	 * @param modName Der Name des Moduls
	 * @param stoObj Der Speicherort
	 * @return Der Deskriptor
	 */
	public Object saveToDmc(LLIOcommon adapt, int nummer, Object des, String modName, Object stoObj){
		String dmcImpl = adapt.dmcGetDMCInfo();
		// The layout is chosen by whether the DMC info string contains "HFI_DMC".
		int index = dmcImpl.indexOf("HFI_DMC");
		if (index == -1){
			des = save(adapt, nummer, des);
		}
		else {
			// On this path the returned descriptor is null, because saveToHFI always returns null,
			// and dmcNum is not set.
			des = saveToHFI(adapt, nummer, des, modName, stoObj);
		}
		return des;
	}
	
	/**
	 * Diese Methode speichert den Parameter in den HFI-Container.
	 * Dazu wird ein neues Objekt mit den entsprechenden Metadaten gefüllt und dem Deskriptor hinzugefügt.
	 * @param adapt Der LowLevelDMCAdapter-Wrapper
	 * @param nummer Die Nummer des Parameters
	 * @param des Der Deskriptor, dem das Objekt hinzugefügt wird
	 * @param modName Der Name des Moduls
	 * @param stoObj Der Speicherort
	 * @return Immer null
	 */
	public Object saveToHFI(LLIOcommon adapt, int nummer, Object des, String modName, Object stoObj){
		Object erg = null;
		try { 
			// The object name is the module name, "_" and Name, passed through dmcGetID before the
			// object is opened.
			String GesName = modName + "_" + Name;
			GesName = adapt.dmcGetID(stoObj, true, "proc.Parameter", GesName);
	        Object descr = adapt.dmcOpenNewObject(stoObj, "proc.Parameter", GesName);
	        this.saveAttris2HFI(adapt, descr);
	        // The new parameter object is attached as a metadata object to des.
	        adapt.dmcAddMetaDataObject(des, descr);
		} catch (Exception ee){
			// Errors are printed and passed on as an unchecked exception.
			System.out.println(ee.getMessage());
			throw new RuntimeException(ee);
		}
		return erg;
	}
	
	/**
	 * Mit Hilfe dieser Methode kann ein Deskriptor (Locator) zugeordnet werden. Damit
	 * kann dann auf das dmc-Objekt, wenn es abgespeichert wurde, auf das richtige Objekt 
	 * geschlossen werden.
	 * 
	 * @param descriptor Der Deskriptor, der dem DMC-Objekt zugeordnet werden soll
	 */
	public void setDescriptor(Object descriptor){
		this.descriptor = descriptor;
	}
	
	/**
	 * Mit dieser Methode kann innerhalb des Objektes eine Nummer gespeichert werden
	 * @param dmcNum Die DMC-Nummer
	 */
	public void setDmcNum(int dmcNum){
		this.dmcNum = dmcNum;
	}
	
	/**
	 * Diese Methode gibt den Namen des nächsten Parameters zurück
	 * @return Der Name des nächsten Parameters
	 */
	public String getNextParaName(){
		return this.NextParaName;
	}
	
	/**
	 * Diese Methode gibt den Namen des nächsten PipelineElements zurück
	 * @return Der Name des nächsten PipelineElements
	 */
	public String getNextParaEle(){
		return this.NextParaEle;
	}
}
