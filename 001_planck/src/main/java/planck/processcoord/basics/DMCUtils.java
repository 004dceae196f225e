/*
 * Static helpers over the pipeline model: definitions, elements, connections, parameters and
 * configurations. They compute numeric identifiers of a definition and build or strip prefixed,
 * versioned object names. They find elements, parameters and connections by name, descending into
 * sub-pipelines. They resolve data paths and parameter values from a configuration and convert
 * between numeric type codes and type names. Shared static state makes call order matter:
 * sDataTypes is loaded once when the class initialises, CombFileUni sets differHFI which CombFile
 * reads, and STRING and BOOLEAN are fixed by the first adapter passed to getStringCons or
 * getBooleanCons.
 */
package planck.processcoord.basics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import planck.idis.LLIOFactory;
import planck.idis.LLIOcommon;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ConnectionGroup;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineElementSkel;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.Pipelineconfiguration;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;
import planck.processcoord.basics.xml.XmlDefinition;
import planck.processcoord.ui.ErrorMessage;

public class DMCUtils   //Hilfsfunktionen für DMCI
{ 


  /**
   * Internal type codes that invtransType returns and typName decodes: codes 1, 2, 3 and 4 map to
   * 1, 2, 4 and 8. The fields are public and not final, so reassigning one changes both mappings
   * at once.
   */
  public static int                      reell      = 1;
  public static int                      ganz       = 2;
  public static int                      wahr       = 4;
  public static int                      text       = 8;
  /**
   * Set to true by CombFileUni when the adapter info does not contain "TOODI". Once it is set,
   * CombFile returns every name unchanged. Nothing in this class sets it back to false.
   */
  public static boolean                  differHFI  = false;
  /**
   * Type names indexed by the codes 0 to 99 in getDatatype and its variants. setDataTypes replaces
   * the whole array.
   */
  public static String[]                 sDataTypes = null;
  /**
   * Caches shared by all callers. The first call of getStringCons or getBooleanCons fixes the
   * value for every later adapter.
   */
  public static String                   STRING     = null;
  public static String                   BOOLEAN    = null;

  // the data type names of dataTypes.xml, which the data type lookups need
  static
  {
    setDataTypes();
  }
  /**
   * Prefix that CombFileUni puts in front of names. It begins with "TOODI%", so isExtended treats
   * the result as already prefixed, and the methods that check isExtended do not prefix it again.
   */
  private static final String            anfFile    = "TOODI%file%%";


  /**
   * Berechnet eine globale Identifikationsnummer für eine Pipelinedefinition. 
   * Dieser Wert sollte über alle Rechner stabil sein!
   *
   *@param def Pipelinedefinition
   *@return Identifikationsnummer
   */

  public static long calcDefinitionIdent(Pipelinedefinition def) 
  {
    // Each counted item adds hashCode times weightfak, then weightfak is multiplied by 31, so the
    // result depends on enumeration order. Overflow wraps silently. For parameters "a" then "b":
    // 97*1 + 98*31 = 3135. Swapping them gives 98 + 97*31 = 3105.
    long erg = 0;
    long weightfak = 1;
    int basefak = 31;
    for (Enumeration eles = def.getPipelineElements(); eles.hasMoreElements(); )
    {
       PipelineElement ele = (PipelineElement) eles.nextElement();
       for (Enumeration Paras = ele.getParameters(); Paras.hasMoreElements(); )
       {
         Parameter para = (Parameter) Paras.nextElement();
         // A SubPipeline contributes all of its parameters, including defined ones.
         if (! para.getDefined() || ele instanceof SubPipeline)  //keine entfernten Parameter
         {
           String name = para.getName(); 
           erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
       for (Enumeration inps = ele.getInputs(); inps.hasMoreElements(); )
       {
         Connection con = (Connection) inps.nextElement();
         // Only connections with no source element count. A connection into a SubPipeline counts
         // only when the definition itself lists it.
         if ((! (con.getTargetElement() instanceof SubPipeline) || def.indexOfConnection(con) != -1) && con.getSourceElement() == null)  //nur Pipelineinputs
         {
           String name = con.getTarInpName();
           // The connection name and its data type are added with the same weight, and only then
           // does the weight advance.
           erg += name.hashCode() * weightfak;
           name = con.getDatatype();
           if (name != null)
            erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
       for (Enumeration outs = ele.getOutputs(); outs.hasMoreElements(); )
       {
         Connection con = (Connection) outs.nextElement();
         if ((! (con.getSourceElement() instanceof SubPipeline) || def.indexOfConnection(con) != -1) && con.getTargetElement() == null)  //nur Pipelineoutputs
         {
           String name = con.getSorOutName();
           erg += name.hashCode() * weightfak;
           name = con.getDatatype();
           if (name != null)
             erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
    }
    return erg;
  }


  /**
   * Berechnet eine globale Identifikationsnummer für eine Pipelinedefinition. 
   * Dieser Wert sollte über alle Rechner stable sein!
   *
   *@param def Pipelinedefinition
   *@return Identifikationsnummer
   */

  public static long calcNewDefinitionIdent(Pipelinedefinition def) 
  {
    // basefak is 1, so weightfak stays 1 and the result is a plain sum of hash codes that ignores
    // order. "a" and "b" give 97 + 98 = 195 in either order. Unlike calcDefinitionIdent,
    // SubPipeline elements and connections get no special treatment here.
    long erg = 0;
    long weightfak = 1;
    int basefak = 1;
    for (Enumeration eles = def.getPipelineElements(); eles.hasMoreElements(); )
    {
       PipelineElement ele = (PipelineElement) eles.nextElement();
       for (Enumeration Paras = ele.getParameters(); Paras.hasMoreElements(); )
       {
         Parameter para = (Parameter) Paras.nextElement();
         if (! para.getDefined())  //keine entfernten Parameter
         {
           String name = para.getName(); 
           erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
       for (Enumeration inps = ele.getInputs(); inps.hasMoreElements(); )
       {
         Connection con = (Connection) inps.nextElement();
         if (con.getSourceElement() == null)  //nur Pipelineinputs
         {
           String name = con.getTarInpName();
           erg += name.hashCode() * weightfak;
           name = con.getDatatype();
           if (name != null)
             erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
       for (Enumeration outs = ele.getOutputs(); outs.hasMoreElements(); )
       {
         Connection con = (Connection) outs.nextElement();
         if (con.getTargetElement() == null)  //nur Pipelineoutputs
         {
           String name = con.getSorOutName();
           erg += name.hashCode() * weightfak;
           name = con.getDatatype();
           if (name != null)
             erg += name.hashCode() * weightfak;
           weightfak *= basefak;
         }
       }
    }
    return erg;
  }


  /**
   * Vergleicht zwei Namen einschließlich aller Platzhalter für Zahlen {+#}. 
   *
   *@param name1 Erster Name zum Vergleich
   *@param name2 zweiter Name zum Vergleich
   *@return true, wenn die Namen "ähnlich" sind 
   */

  public static boolean compareNames(String name1, String name2) 
  {
     boolean erg = true;
     // Without "{", the names are compared case-insensitively over their full length.
     int ind1 = name1.indexOf("{");
     if (ind1 == -1)   //keine Platzhalter
       erg = ! ( name1.compareToIgnoreCase(name2) != 0);
     else
     {
       String teil1 = name1.substring(0,ind1);
       // The text before "{" only has to occur somewhere in name2, and this check is
       // case-sensitive. The number itself is always read starting at the index of "{" in name1.
       if (name2.indexOf(teil1) == -1)  //kein Sub-String passt schon vorn nicht
         erg = false;
       else
       {
         // The rest of name1 after "{" and the one character that follows it must appear in name2
         // at or after that index. If nothing follows, the number runs to the end of name2.
         String teil2 = name1.substring(ind1 + 2); //Bei "{+}" wird so "}" gleich ab gespalten
         int ind2;
         if (teil2.compareToIgnoreCase("") != 0)
          ind2 = name2.indexOf(teil2,ind1);  
         else
           ind2 = name2.length();   //geht runter bis ind2 = ind1
         if (ind2 == -1) //kein Sub-String passt schon hinten nicht 
           erg = false;
         else
         {
           // The text between the placeholder position and that rest must parse as an int; an
           // empty text fails. Example: "k{#" against "k7" reads "7" and matches, while against
           // "kx" it reads "x" and does not.
           String mitte = name2.substring(ind1,ind2);   //Name hinter Klammer hat trotzdem ggf. selben Index mitte zu kurz
           try
           {
             int nr = Integer.parseInt(mitte);
           }
           catch (NumberFormatException ee)
           {
              erg = false;   
           } 
         }
       }
     }
     return erg;
  }



  public static String Comb(String name, int Version)
  {
    String erg = name;

    if (!isExtended(name))
    {
      // A non-prefixed name loses everything from its first ':' onward (only when ':' is not at
      // position 0), and the new version is appended. "flux:3" with 5 gives LLIOFactory.anfDB +
      // "flux:5%". Prefixed names keep their old version.
      int index = name.indexOf(":");
      if (index > 0)
      {
        name = name.substring(0,index);
      }

      erg = LLIOFactory.anfDB + name +
             ":" + Integer.toString(Version) + "%" ;
    }

  return erg;
  }


  public static String CombExchVersion(String name, int Version)
  {
    String erg = name;

    if (!isExtended(name))
    {
      int index = name.indexOf(":");
      if (index > 0)
      {
        name = name.substring(0,index);
      }

      erg = LLIOFactory.anfDB + name +
             ":" + Integer.toString(Version) + "%" ;
    }

    else
    {
      // Unlike Comb, a prefixed name also gets its version replaced. "TOODI%flux:3%" with 7 gives
      // "TOODI%flux:7%".
      int index = name.indexOf(":");
      if (index > 0)
      {
        name = name.substring(0,index);
      }

      erg = name +
             ":" + Integer.toString(Version) + "%" ;
    }

  return erg;
  }


  public static String Comb(String name, String version)
  {
    String erg = name;
    // No version is stripped here, so "a:1" with version "2" gives LLIOFactory.anfDB + "a:1:2%".
    if (!isExtended(name))
      erg = LLIOFactory.anfDB + name +
             ":" + version + "%" ;
  return erg;
  }


  public static String Comb(String name)
  {
    String erg = name;
    if (!isExtended(name))
      erg = LLIOFactory.anfDB + name + "%" ;
  return erg;
  }


  public static String CombFile(String name, int Version)
  {
    String erg = name;
    // Once CombFileUni has set differHFI, names pass through unchanged.
    if (!differHFI && !isExtended(name))
      erg = LLIOFactory.anfDB + name +
             ":" + Integer.toString(Version) + "%" ;
  return erg;
  }

  public static String CombFileUni(String name, int Version, LLIOcommon adapt)
  {
    String erg = name;
    String test = adapt.dmcGetDMCInfo();
    String test1 = test.toUpperCase();
    int index = test1.indexOf("TOODI");

    // The adapter info is matched case-insensitively. A match prefixes the name with anfFile
    // rather than LLIOFactory.anfDB; no match leaves the name as it is and sets differHFI for
    // later CombFile calls.
    if(index != -1)
    {
      if (!isExtended(name))
        erg = anfFile + name +
               ":" + Integer.toString(Version) + "%" ;
    }
    else
      differHFI = true;

  return erg;
  }


  public static String combineHFI(String DB_name, String objectName)
  {
    String erg = null;
    try
    {
      // The DB name is added only when objectName does not already start with it. Any exception,
      // such as a null argument, is swallowed and the method returns null.
      if(objectName.indexOf(DB_name) == 0)
        erg = objectName;
      else
        erg = DB_name + "%" +  objectName;
    }
    catch(Exception e){}

  return erg;
  }

 
  public static String CombUni(String name, String version, LLIOcommon adapt)
  {
    String erg = name;
    String test = adapt.dmcGetDMCInfo();
    String test1 = test.toUpperCase();
    int index = test1.indexOf("TOODI");

    // Only adapters whose info contains "TOODI" get the prefix; for any other adapter the name is
    // returned unchanged.
    if(index != -1)
    {
      if (!isExtended(name))
        erg = LLIOFactory.anfDB + name +
               ":" + version + "%" ;
    }

  return erg;
  }


  public static String dmcGetMetaValue(LLIOcommon adapt, Object handle, String key)
  {
    String erg = null; 
    // A missing key yields null instead of asking the adapter for a value.
    if (adapt.dmcMetaKeyIsPresent(handle, key))
      erg = adapt.dmcGetMetaValue(handle, key);
    return erg;
  }

  public static String dmcGetDataType(LLIOcommon adapt, Object iniObj, String ObjName) throws Exception
  {
   // The steps run in a fixed order: open the stores, begin a transaction, open the object, read
   // "objType", then close the object, commit and close the stores in reverse order.
   Object stoObj = adapt.dmcOpenStores(iniObj);
   adapt.dmcBeginTransaction(stoObj);

   Object des = adapt.dmcOpenPersistentObject(stoObj,"common.GenericCore",ObjName);

   String erg = dmcGetMetaValue(adapt,des,"objType");

   adapt.dmcCloseObject(des);
   adapt.dmcCommitTransaction(stoObj);
   adapt.dmcCloseStores(stoObj);

   return erg;
  }

  public static String dmcGetObjectName(LLIOcommon adapt, Object handle)
  {
    String name = dmcGetMetaValue(adapt,handle,"name");
    String version = dmcGetMetaValue(adapt,handle,"version");
    // Both metadata values may be null when absent, and CombUni only prefixes the name for
    // adapters whose info contains "TOODI".
    String erg = CombUni(name,version,adapt);
    return erg;
  }


  public static String removeVersionNumber(String name)
  {
    String erg = null;
    if (name != null)
    {
      // The version is cut at the last ':', so "a:b:3" gives "a:b". A ':' at position 0 leaves the
      // name whole, and null stays null.
      int pos = name.lastIndexOf((int) ':');
      if (pos > 0)
        erg = name.substring(0,pos);
      else
        erg = name;
    }
    return erg;
  }


  public static void expandTabel(Hashtable table)
  {
   // The keys are copied first, so entries added below do not join the walk and each original key
   // is handled once.
   Enumeration keys = table.keys();
   Vector schlussel = new Vector();
   while (keys.hasMoreElements())
   {
    Connection key = (Connection) keys.nextElement();
    schlussel.add(key);
   }
   for (int i = 0; i < schlussel.size(); i++)
   {
    Connection key = (Connection) schlussel.get(i);
    Object val = table.get(key);
    // Every connection in the key's chain, from the first one onward, gets the key's value. When
    // two keys share a chain, whichever Hashtable enumerates later wins for the whole chain.
    Connection first = getFirst(key);
    for (Connection next = first; next != null; next = next.getFurtherConnection())
    {
      table.put(next,val);
    }
   }
  }


  public static Connection getFirst(Connection con)
  {
    Connection erg = con;
    // Follows getFormerConnection back to the start of the chain.
    while (erg.getFormerConnection() != null)
      erg = erg.getFormerConnection();
    return erg;
  }


  public static Parameter findParameterForNameinDef(Pipelinedefinition def, String name)
  {
   Parameter erg = null;
   PipelineElement ele = null;
   String restName = null;
   int index = 0;
   // The name is split at each '_' in turn, from the left. The first prefix that names an element
   // wins, and the rest becomes the parameter name. For "flt_a_gain", "flt" is tried first; only
   // if no element has that name is "flt_a" tried with "gain". A name without '_' gives null.
   while (ele == null && index != -1)
   {
     // The search starts at index + 1, so an underscore at position 0 is never a split point.
     index = name.indexOf("_",index + 1);
     if (index != -1)
     {
       String eleName = name.substring(0,index);
       ele = getPipelineElement(def,eleName);
       restName = name.substring(index + 1);
     }
   }
   // Once an element has been found, a failed parameter lookup is not retried with a longer
   // prefix.
   if (ele != null && restName != null)
     erg = getParameter(ele,restName);
   return erg;
  }

  public static Parameter findParameterForNameinDef1(Pipelinedefinition def, String name)
  {
   // Splits the name the same way, but uses getPipelineElement1 and getParameter1, whose
   // sub-pipeline branch leads back here through getParameter2.
   Parameter erg = null;
   PipelineElement ele = null;
   String restName = null;
   int index = 0;
   while (ele == null && index != -1)
   {
     index = name.indexOf("_",index + 1);
     if (index != -1)
     {
       String eleName = name.substring(0,index);
       ele = getPipelineElement1(def,eleName);
       restName = name.substring(index + 1);
     }
   }

   if (ele != null && restName != null)
     erg = getParameter1(ele,restName);
   return erg;
  }


  public static String getAbsPath(String relePath, String absPath, String coName, String dataName)   //dataName null erlaubt
  {
    String relPath = relePath;
    String erg = relPath;
    String erste = "";
    if (relePath.length() >= 8)
     erste = relPath.substring(0,8);
    int Index = relePath.indexOf(File.separator);
    int index1 = -1;
    // Second case: a name with no separator that starts with dataName becomes dataName + "_" +
    // coName. "flux3" with dataName "flux" and coName "c1" gives "flux_c1". Any other name is
    // returned unchanged.
    if (dataName != null)
      index1 = relePath.indexOf(dataName);
    // The form produced by getRelPath: the first "../../.." is dropped, and only further ".."
    // steps climb, starting from the directory that holds absPath.
    if (relPath.indexOf(":") == -1 &&
        (erste.compareTo("../../..") == 0) && 
        relPath.charAt(0) != File.separatorChar)
    {
      relPath = relPath.substring(8);
      StringTokenizer analRel = new StringTokenizer(relPath,File.separator);
      File PipeFile = new File(absPath);
      File absFile = PipeFile.getParentFile();
      String next = "";
      boolean upReched = false;
      while (analRel.hasMoreElements() && ! upReched)
      {
       next = analRel.nextToken();
       // Climbing stops at the file-system root instead of failing.
       if (next.compareTo("..") == 0)
       {
         File zw = absFile.getParentFile();
         if (zw != null)
          absFile = zw;
       }
       else
       {
        // The first token that is not ".." ends the climb and becomes the first appended
        // component.
        upReched = true;
        next = File.separator + next;
       }
      } 

      // With "/" as separator, "../../../../data/x.fits" and absPath "/home/p/pipe.xml" climb from
      // /home/p to /home and give "/home/data/x.fits".
      erg = absFile.getAbsolutePath() + next;
      while (analRel.hasMoreElements())
      {
        next = analRel.nextToken();
        erg = erg + File.separator + next;
      }
      return erg;
    }
    else if (Index == -1 && index1 == 0)
     erg = dataName + "_" + coName;
    return erg;
  }


  public static String getBooleanCons(LLIOcommon adapt)
  {

    if (BOOLEAN == null)
    {
      String test = adapt.dmcGetDMCInfo();
      String test1 = test.toUpperCase();
      int index = test1.indexOf("TOODI");
      // Both branches assign the same value, so the result is "boolean" whatever the adapter
      // reports.
      if(index != -1)
        BOOLEAN = "boolean";
      else
        BOOLEAN = "boolean";
    }

  return BOOLEAN;
  }


  public static String getCompleteName(PipelineElement ele, Pipelineconfiguration conf)
  {
   String erg = null;
   // Returns the element's own name, or null when either argument is null.
   if (ele != null && conf != null)
   {
     erg = ele.getPEName();
     Pipelinedefinition def = conf.getPipelineDefinition();
   }
   return erg;
  }


  public static String getDatatype(int i)
  {
    String erg = "";
    // Codes 0 to 99 index sDataTypes. Codes from 100 up go through invtransType(i - 100) and
    // typName: 101 to 104 give "real", "int", "boolean" and "string", and any other code gives "".
    // Example: 102 leads to invtransType(2), which is ganz, which is "int". Negative codes give
    // "".
    if (i < 100 && i > -1)
      erg = sDataTypes[i];
    else if (i > -1)
      erg = typName(invtransType(i-100));
    return erg;
  }


  public static String getDatatypeNull(int i)
  {
    String erg = null;
    // Same mapping as getDatatype, except that negative codes give null.
    if (i < 100 && i > -1)
      erg = sDataTypes[i];
    else if (i > -1)
      erg = typName(invtransType(i-100));
    return erg;
  }

  public static String getDatatype1(int i)
  {
    // Same mapping as getDatatype, but a negative code also opens a modal error message before ""
    // is returned.
    String erg = "";
    if (i < 100 && i > -1)
      erg = sDataTypes[i];
    else if (i > -1)
      erg = typName(invtransType(i-100));
    else
    {
       ErrorMessage msg = new ErrorMessage("Datatype error, testXML parsed unknown dataType");
       msg.setModal(true);
       msg.setVisible(true);
    }
    return erg;
  }


  public static int getDatatypesLength()
  {
   return sDataTypes.length;
  }


  public static int getElDataType(String typ)
  {
    int erg = 0;
    if (typ != null)
    {
     boolean found = false;
     // The reverse of getDatatype, limited to 101 to 104. "real" gives 101; null or an unknown
     // name gives 0.
     for (int i = 101; i <= 104 && ! found; i++)
     {
       String test = getDatatype(i);
       if (typ.equals(test))
       {
         found = true;
         erg = i;
       }
     }
    }
    return erg;
  }


  public static Vector getDirs(File pfad)
  {
    Vector erg = new Vector();
    File test = pfad;
    // Names are inserted at the front, so the list runs from the root down. For "/a/b" it is ["",
    // "a", "b"], because the root's name is empty.
    while (test != null)
    {
      String name = test.getName();
      test = test.getParentFile();
      erg.add(0,name);
    }
    return erg;
  }


  public static Connection getExternInput(ConnectionGroup grp, Connection intern)
  {
    Connection erg = null;
    if (intern != null)
    {
      boolean found = false;
      // Returns the first external input whose internal counterpart is the same object as intern.
      // A null intern gives null.
      for (Enumeration inps = grp.getExternInputs(); ! found && inps.hasMoreElements(); )
      {
        Connection inp = (Connection) inps.nextElement();
        if (grp.getInternForInput(inp) == intern)
        {
          erg = inp;
          found = true;
        }
      }
    }
    return erg;
  }


  public static Connection getExternOutput(ConnectionGroup grp, Connection intern)
  {
    Connection erg = null;
    if (intern != null)
    {
      boolean found = false;
      for (Enumeration outs = grp.getExternOutputs(); ! found && outs.hasMoreElements(); )
      {
        Connection out = (Connection) outs.nextElement();
        if (grp.getInternForOutput(out) == intern)
        {
          erg = out;
          found = true;
        }
      }
    }
    return erg;
  }


  public static int getInputNum(PipelineElement ele, Connection con)
  {
    // The position is found by identity among the element's inputs; -1 means con is not one of
    // them.
    int erg = -1;
    int ind = 0;
    for (Enumeration inps = ele.getInputs(); inps.hasMoreElements() && erg == -1; )
    {
      Connection test = (Connection) inps.nextElement();
      if (test == con)
        erg = ind;
      ++ind;
    }
    return erg;
  }


  public static Connection getInputOfEle(PipelineElement ele, String name)
  {
    Connection erg = null;
    boolean found = false;
    // Returns the first input whose target input name equals name; inputs with a null name never
    // match.
    for (Enumeration inps = ele.getInputs(); inps.hasMoreElements() && ! found; )
    {
      Connection inp = (Connection) inps.nextElement();
      String inpName = inp.getTarInpName();
      if (inpName != null && inpName.equals(name))
      {
        found = true;
        erg = inp;
      }
    }
    return erg;
  }


  public static Connection getInternInp(Connection con)
  {
    Connection erg = null;
    PipelineElement sor = con.getSourceElement();
    if (sor instanceof ControlElement)
    {
      ControlElement crt = (ControlElement) sor;
      // The group index is read with getTargetGroup. The group counts as found only if the control
      // element has at least grpInd + 1 groups; a negative index finds nothing and gives null.
      int grpInd = con.getTargetGroup();
      Enumeration grps = crt.getGroups();
      boolean found = false;
      ConnectionGroup grp = null;
      for (int i = 0; i <= grpInd; i++)
      {
        if (grps.hasMoreElements())
        {
          grp = (ConnectionGroup) grps.nextElement();
          found = (i == grpInd);
        }
      }
      if (found)
        erg = grp.getInternForOutput(con);
    }
    return erg;
  }


  public static Connection getInternOut(Connection con)
  {
    Connection erg = null;
    PipelineElement tar = con.getTargetElement();
    if (tar instanceof ControlElement)
    {
      ControlElement crt = (ControlElement) tar;
      // Same walk as getInternInp, but for a control element at the target end, mapped through
      // getInternForInput.
      int grpInd = con.getTargetGroup();
      Enumeration grps = crt.getGroups();
      boolean found = false;
      ConnectionGroup grp = null;
      for (int i = 0; i <= grpInd; i++)
      {
        if (grps.hasMoreElements())
        {
          grp = (ConnectionGroup) grps.nextElement();
          found = (i == grpInd);
        }
      }
      if (found)
        erg = grp.getInternForInput(con);
    }
    return erg;
  }


  public static int getOutputNum(PipelineElement ele, Connection con)
  {
    int erg = -1;
    int ind = 0;
    for (Enumeration outs = ele.getOutputs(); outs.hasMoreElements() && erg == -1; )
    {
      Connection test = (Connection) outs.nextElement();
      if (test == con)
        erg = ind;
      ++ind;
    }
    return erg;
  }


  public static Connection getOutputOfEle(PipelineElement ele, String name)
  {
    Connection erg = null;
    boolean found = false;
    for (Enumeration outs = ele.getOutputs(); outs.hasMoreElements() && ! found; )
    {
      Connection out = (Connection) outs.nextElement();
      String inpName = out.getSorOutName();
      if (inpName != null && inpName.equals(name))
      {
        found = true;
        erg = out;
      }
    }
    return erg;
  }


  public static Parameter getParameter(PipelineElementSkel ele, String name)
  {
   Parameter erg = null;
   if (name != null && ele != null)
   {
     // sub has the static type SubPipeline, so this call picks the SubPipeline overload and does
     // not recurse here. Other elements are matched by exact, case-sensitive parameter name.
     if (ele instanceof SubPipeline)
     {
       SubPipeline sub = (SubPipeline) ele;
       erg = getParameter(sub,name);
     }
     else
     {
       Enumeration paras = ele.getParameters();
       boolean found = false;
       while (paras.hasMoreElements() && ! found)
       {
         Parameter tPar = (Parameter) paras.nextElement();
         String test = tPar.getName();
         if (test.compareTo(name) == 0)
         {
           erg = tPar;
           found = true;
         }
       }
     }
   }
   return erg;
  }


  public static Parameter getParameter(SubPipeline ele, String name)
  {
    Parameter erg = null;
    // Inside a sub-pipeline, the name is read as "element_parameter" in the nested definition,
    // which can recurse through further sub-pipelines.
    Pipelinedefinition def = ele.getSubPipeline().getSubPipeline();
    erg = findParameterForNameinDef(def,name);
    return erg;
  }


  public static Parameter getParameter1(PipelineElementSkel ele, String name)
  {
   Parameter erg = null;
   if (name != null && ele != null)
   {
     if (ele instanceof SubPipeline)
     {
       SubPipeline sub = (SubPipeline) ele;
       // The SubPipeline branch goes through getParameter2, which keeps the lookup on the "1"
       // family of methods.
       erg = getParameter2(sub,name);
     }
     else
     {
       Enumeration paras = ele.getParameters();
       boolean found = false;
       while (paras.hasMoreElements() && ! found)
       {
         Parameter tPar = (Parameter) paras.nextElement();
         String test = tPar.getName();
         if (test.compareTo(name) == 0)
         {
           erg = tPar;
           found = true;
         }
       }
     }
   }
   return erg;
  }


  public static Parameter getParameter2(SubPipeline ele, String name)
  {
    Parameter erg = null;
    Pipelinedefinition def = ele.getSubPipeline().getSubPipeline();
    erg = findParameterForNameinDef1(def,name);
    return erg;
  }


  public static String getParaTyp(int typ)
  {
    // Maps 101 to 104 to the type names; any other code gives "".
    int zw = invtransType(typ-100);
    return typName(zw);
  }


  public static int getParaTypInt(String name)
  {
    int erg = 0;
    if (name != null)
    {
      // The reverse of getParaTyp, using literal names. null or an unknown name gives 0.
      if (name.equals("real"))
        erg = 101;
      else if (name.equals("int"))
        erg = 102;
      else if (name.equals("boolean"))
        erg = 103;
      else if (name.equals("string"))
        erg = 104;
    }
    return erg;
  }


  public static PipelineElement getPipelineElement(Pipelinedefinition def, String name)
  {
    PipelineElement erg = null;
    Enumeration eles = def.getPipelineElements();
    boolean found = false;
    while (! found && eles.hasMoreElements())
    {
      PipelineElement ele = (PipelineElement) eles.nextElement();
      // Elements are searched depth-first. A control element that does not match itself is
      // searched through its sub-pipelines' definitions. A plain SubPipeline element is not
      // entered.
      if (ele.getPEName().equals(name))
      {
        erg = ele;
        found = true;
      }
      else if (ele instanceof ControlElement)
      {
        ControlElement crtEle = (ControlElement) ele;
        erg = getPipelineElement(crtEle,name);
        if (erg != null)
         found = true;
      }
    }
    return erg;
  }


  public static PipelineElement getPipelineElement(ControlElement crt, String name)
  {
    PipelineElement erg = null;
    Enumeration subs = crt.getSubpipelines();
    boolean found = false;
    while (subs.hasMoreElements() && !found)
    {
      SubPipeline sub = (SubPipeline) subs.nextElement();
      // Returns the first match found across the sub-pipelines, in enumeration order.
      Pipelinedefinition def = sub.getSubPipeline().getSubPipeline();
      erg = getPipelineElement(def, name);
      if (erg != null)
        return erg;
    }
    return null;
  }


  public static PipelineElement getPipelineElement1(Pipelinedefinition def, String name)
  {
    Enumeration eles = def.getPipelineElements();
    while (eles.hasMoreElements()) 
    {
      PipelineElement ele = (PipelineElement) eles.nextElement();
      // Same search order and result as getPipelineElement(def, name), written with early returns.
      if (ele.getPEName().equals(name))
        return ele;
      else if (ele instanceof ControlElement) 
      {
        PipelineElement erg = getPipelineElement1((ControlElement) ele, name);
        if (erg != null)
          return erg;
      }
    }
    return null;
  }


  public static PipelineElement getPipelineElement1(ControlElement crt, String name)
  {
    PipelineElement erg = null;
    Enumeration subs = crt.getSubpipelines();
    boolean found = false;
    // Stops at the first sub-pipeline whose definition holds a match; without a match, null is
    // returned.
    while (subs.hasMoreElements() && !found)
    {
      SubPipeline sub = (SubPipeline) subs.nextElement();
      Pipelinedefinition def = sub.getSubPipeline().getSubPipeline();
      erg = getPipelineElement1(def, name);
      if (erg != null)
        found = true;
    }
    return erg;
  }


  public static PipelineElement getPipelineModule(Pipelinedefinition def, String name)
  {
    PipelineElement erg = null;
    Enumeration eles = def.getPipelineElements();
    boolean found = false;
    while (! found && eles.hasMoreElements())
    {
      PipelineElement ele = (PipelineElement) eles.nextElement();
      // Unlike getPipelineElement, this also enters SubPipeline elements whose name starts the
      // searched name.
      if (ele.getPEName().compareTo(name) == 0)
      {
        erg = ele;
        found = true;
      }
      else if (ele instanceof ControlElement)
      {
        ControlElement crtEle = (ControlElement) ele;
        erg = getPipelineElement1(crtEle,name);
        if (erg != null)
         found = true;
      }
      else if (ele instanceof SubPipeline)
      {
        SubPipeline subPipe = (SubPipeline) ele;
        int ind = name.indexOf(subPipe.getPEName());
        if (ind == 0)
        {
          ind = subPipe.getPEName().length();
          Pipelinedefinition defi = subPipe.getSubPipeline().getSubPipeline();
          if (defi != null)
          {
            // The sub-pipeline's name and one separator character are cut off. "sp1_filter" under
            // a sub-pipeline "sp1" is searched as "filter" in its definition.
            String neuName = name.substring(ind+1);
            erg = getPipelineModule(defi,neuName);
            if (erg != null)
             found = true;
          }
        }
      }
    }
    return erg;
  }


  public static String getRelPath(File Dat, File Verz)
  {
    Vector pfad1 = getDirs(Dat);
    Vector pfad2 = getDirs(Verz);
    String erg = "";
    boolean found = false;
    int comNum = 0;
    // Counts the leading path components that both paths share. For two absolute Unix paths, the
    // empty root name is always shared.
    int maxcom = Math.min(pfad1.size(),pfad2.size());
    for (int i = 0; i < maxcom && ! found; i++)
    {
      String name1 = (String) pfad1.get(i);
      String name2 = (String) pfad2.get(i);
      if (name1.compareTo(name2) == 0)
        ++comNum;
      else
        found = true;       
    }
    // With shared components, one ".." is written for each remaining component of Verz, three more
    // are put in front, and Dat's remaining components follow. Dat "/h/d/x.fits" with Verz "/h/p"
    // gives "../../../../d/x.fits". getAbsPath turns that back into "/h/d/x.fits" for a file
    // inside /h/p. Without shared components, the absolute path of Dat is returned.
    if (comNum > 0)
    {
      for (int i = comNum; i < pfad2.size(); i++)
      {
        erg += ".." + File.separator;
      }
      erg = ".." + File.separator + 
            ".." + File.separator + 
            ".." + File.separator + erg;
      for (int i = comNum; i < pfad1.size(); i++)
      {
         String name = (String) pfad1.get(i);
         erg += name;
         if (i < pfad1.size() - 1)
           erg += File.separator;
      }
    }
    else
       erg = Dat.getAbsolutePath();
    
    
    return erg;
  }


  public static String getStringCons(LLIOcommon adapt)
  {

    if (STRING == null)
    {
      String test = adapt.dmcGetDMCInfo();
      // A null info leaves index at 0, so it is treated like an info containing "TOODI" and gives
      // "string". Other adapters give "String".
      int index = 0;
      if (test != null)
      {	
        String test1 = test.toUpperCase();
        index = test1.indexOf("TOODI");
      }	
      if(index != -1)
        STRING = "string";
      else
        STRING = "String";
    }

  return STRING;
  }



  public static boolean hasIdent(String name)
  {
    boolean erg = false;
    // Tokens are split at '_' and '#'. The result is true if any token parses as a long of at
    // least 10000000000000. "run_12345678901234" gives true, while "run_42" and null give false.
    StringTokenizer strTok = new StringTokenizer(name == null ? "" : name, "_#");
    while (strTok.hasMoreElements() && ! erg)
    {
      String test = strTok.nextToken();
      try
      {
        long ident = Long.parseLong(test);
        erg = ident >= 10000000000000l;
      }
      catch (NumberFormatException e) {}  //Brauche nichts zu tun
    }
    return erg;
  } 


  public static int invtransType(int typ)
  {
    int erg = 0;
    // Any code outside 1 to 4 gives 0, which typName turns into "".
    if (typ == 1)
     erg = reell;
    else if (typ == 2)
     erg = ganz;
    else if (typ == 3)
     erg = wahr;
    else if (typ == 4)
     erg = text;
    return erg;
  }


  //Prueft, ob der Name bereits mit dem Praefix "TOODI%" beginnt

  public static boolean isExtended(String name)
  {
    // A case-sensitive check that the name begins with the prefix.
    boolean erg = name.indexOf("TOODI%") == 0;
    return erg;
  }


  public static void setDataTypes() 
  { 
    List names = XmlDefinition.readDataNames();
    // Replaces the shared array, which changes the meaning of codes 0 to 99 for all callers.
    sDataTypes = (String[]) names.toArray(new String[names.size()]);
  }


  public static void setMetaData(LLIOcommon adapt, Object descriptor, String key, String val, 
                                 String defa)  throws Exception 
  {
    String wert = val;
    // null and "" both fall back to defa. The value is always written with the string type name
    // that getStringCons gives.
    if (wert == null || wert.equals(""))
     wert = defa;
    adapt.dmcSetMetaValue(descriptor,key,wert,getStringCons(adapt));
  }


  public static String typName(int typ)
  {
    String erg = "";
    // Compares against the current values of the type-code fields; an unknown code gives "".
    if (typ == reell)
     erg = "real";
    else if (typ == ganz)
     erg = "int";
    else if (typ == wahr)
     erg = "boolean";
    else if (typ == text)
     erg = "string";
    return erg;
  }

  // die Parameter aller Elemente einer Subpipeline, ggf. mit deren Elementnamen als Zusatz

  public static Enumeration getParametersWithAddName(SubPipeline sub, boolean change) {
		// Every parameter of every element in the sub-pipeline's definition is collected, whether
		// change is true or false.
		Vector erg=new Vector();
		Pipelinedefinition def = sub.getSubPipeline().getSubPipeline();
		Enumeration eles = def.getPipelineElements();
		while (eles.hasMoreElements()){
				PipelineElement ele = (PipelineElement) eles.nextElement();
				Enumeration paras = ele.getParameters();
				while (paras.hasMoreElements()){
						try {
						Parameter par = (Parameter) paras.nextElement();
						erg.add(par);
						// Hinzufügen des Elementnamens
						String addName = par.getAddName(sub);
						// The element name goes in front of any existing add-name: element "flt"
						// with add-name "g" gives "flt_g", and with "" gives "flt". With change
						// false, both links are reset instead.
						if (!addName.equals("")) addName="_"+addName;
						addName = ele.getPEName()+addName;
						if (change) {									
							par.setAddName(addName, sub);
							par.setAddEle(sub);
						} else {
							par.resetAddName();
							par.resetAddEle();
						}							
						} catch (ClassCastException e){
							
						}
				}
		}
		return erg.elements();
  }

  public static Vector vectorOfEnum(Enumeration enu)
  {
    Vector erg = new Vector();
    // Drains the enumeration, so it cannot be read again afterwards.
    while (enu.hasMoreElements())
      erg.add(enu.nextElement());
    return erg;
  }


  public static boolean inputIsNew(PipelineElement ele, Connection con)
  {
    boolean erg = true;
    Enumeration ins = ele.getInputs();
    while (ins.hasMoreElements() && erg)
    {
      Connection test = (Connection) ins.nextElement();
      String testN = test.getTarInpName();
      String conN = con.getTarInpName();
      // A name clash means the input is not new. Connections with null names never clash.
      if (testN != null && conN != null)
      {
        if (testN.compareTo(conN) == 0)
         erg = false;
      }
    }
    return erg;
  }


  public static boolean outputIsNew(PipelineElement ele, Connection con)
  {
    boolean erg = true;
    Enumeration outs = ele.getOutputs();
    while (outs.hasMoreElements() && erg)
    {
      Connection test = (Connection) outs.nextElement();
      // The same test as inputIsNew, applied to output names.
      String testN = test.getSorOutName();
      String conN = con.getSorOutName();
      if (testN != null && conN != null)
      {
        if (testN.compareTo(conN) == 0)
         erg = false;
      }
    }
    return erg;
  }


  public static synchronized Parameter addParameter(Parameter par1, Parameter par2)
  {
    if (par1 == null)
      par1 = par2;
    else
    {
      Parameter temp = par1;
      // Parameters form a chain through getParameter. par2 is appended at the end unless the walk
      // already meets it, so appending twice adds it only once. The head is returned, which is
      // par2 when par1 is null.
      while (temp.getParameter() != null && temp != par2)
       temp = temp.getParameter();
      if (temp != par2)
       temp.setParameter(par2);
    }
    return par1;
  }

  //Alle Outputparameter (alt) aller Gruppen im ControlElement

  public static Vector getInternOutputs(ControlElement cEle)
  {
    Vector erg = new Vector();
    for (Enumeration grps = cEle.getGroups(); grps.hasMoreElements(); )
    {
      ConnectionGroup grp = (ConnectionGroup) grps.nextElement();
      for (Enumeration intOuts = grp.getInternOutputs(); intOuts.hasMoreElements(); )
      {
        Connection intOut = (Connection) intOuts.nextElement();
        // The parameters of the internal outputs of all groups are collected.
        if (intOut.getParameter() != null)
        {
          erg.add(intOut.getParameter());
          try
          {
            // When an internal output leads into a SubPipeline, that sub-pipeline's input
            // definition with the same name is marked as a direct value. Other targets fail the
            // cast and are skipped.
            SubPipeline sub = (SubPipeline) intOut.getTargetElement();
            Connection inp = sub.getInputDef(intOut.getTarInpName());
            if (inp != null)
              inp.setDirectValue(true);
          }
          catch (ClassCastException e) {}  //Nur Gruppen in SubPipelines werden also behandelt

        }
      }
    }
    return erg;
  }


  public static void LoadCrtParasFromConfig(Pipelineconfiguration conf, APipelineBasic pipe)
  {
   if (conf != null)
   {
    Hashtable Paras = conf.getParameters();
    for (Enumeration paras = Paras.keys(); paras.hasMoreElements(); )
    {
       Parameter KPar = (Parameter) paras.nextElement();
       Parameter VPar = (Parameter) Paras.get(KPar);
       PipelineElement Ele = VPar.getPipelineElement();
       // For each configuration pair whose value parameter belongs to a control element, the key
       // parameter's value is copied into it.
       if (Ele instanceof ControlElement)
       {
         VPar.setValue(KPar.getValue());
       }
    }
   }
   return;
  }


//Hilfsfuntion zur Unterscheidung, ob Scheduling oder default Parameter genommen werden

  public static Integer getSchedPara(Pipelineconfiguration conf, PipelineModule PiMod, int i)
  {
    Vector schedParas = conf.getSchdParas(PiMod);
    Integer erg;
    try
    {
     // Index 0 is the CPU count, 1 the CPU time, 2 the memory size and 3 the node count. The
     // configured entry is used when present. A null vector, a missing index or a non-Integer
     // entry falls back to the module's own value, and any other index falls back to 1. A null
     // entry is returned as null, because the cast does not throw.
     erg = (Integer) schedParas.get(i);
    }
    catch(Exception ee)
    { 
      switch(i)
      {
       case 0:  erg = new Integer(PiMod.getCPUnum());
                break;
       case 1:  erg = new Integer(PiMod.getCPUtime());
                break;
       case 2:  erg = new Integer(PiMod.getMemSize());
                break;
       case 3:  erg = new Integer(PiMod.getNodeNum());
                break;
       default: erg = new Integer(1);
                break;
      }
     }
    return erg;
  }


  public static void LoadSchedParasForModule(Pipelineconfiguration conf, ABasicPipelineElement ele)
  {
   PipelineElement PiEle = ele.getDmciEle();
   if (conf != null && PiEle instanceof PipelineModule)
   {
    PipelineModule PiMod = (PipelineModule) PiEle;
    Integer cpuNum = getSchedPara(conf, PiMod, 0);
    Integer cpuTime = getSchedPara(conf, PiMod, 1);
    Integer memSize = getSchedPara(conf, PiMod, 2);
    Integer nodNum = getSchedPara(conf, PiMod, 3);
    ele.setCPUnum(cpuNum);
    ele.setCPUtime(cpuTime);
    ele.setMemSize(memSize);
    ele.setNodeNum(nodNum);
   }
   else if ((conf != null && ele.isSubpipeline()))
   {
    PipelineElement dmcEle = ele.getDmciEle();
    // The sub-pipeline's own scheduling values are merged in before its elements are visited, so
    // nested modules can find them in conf. Entries already in conf keep priority.
    updateConfiguration(conf,dmcEle);
    APipelineBasic def = ele.getFlowChart();
    if (def != null)
    {
     Vector eles = def.getElements();
     for (int i = 0; i < eles.size(); i++)
     {
       ABasicPipelineElement pEle = (ABasicPipelineElement) eles.get(i);
       LoadSchedParasForModule(conf,pEle);
     }
    }
   }
  }


  public static void updateConfiguration(Pipelineconfiguration config, PipelineElement DmcEle)
  {
    if (DmcEle instanceof SubPipeline)
    {
     SubPipeline subPipe = (SubPipeline) DmcEle;
     Pipelineconfiguration dmcConf = subPipe.getPipelineConfiguration();
     Pipelinedefinition def = subPipe.getSubPipeline().getSubPipeline();
     if (def != null)
     {
      for (Enumeration mods = dmcConf.getAllSchedParaKeys(); mods.hasMoreElements(); )
      {
        PipelineElement ele = (PipelineElement) mods.nextElement();
        if (ele instanceof PipelineModule)
        {
          PipelineModule module = (PipelineModule) ele;
          Vector schedParas = config.getSchdParas(module);
          // A module gets values copied from the sub-pipeline's configuration only when config has
          // none for it.
          if (schedParas == null)
          {
            schedParas = dmcConf.getSchdParas(module);
            if (schedParas != null)
              config.addSchedParas(module, schedParas);
          }
        }
      }
     }
    }
  }


  public static boolean dataOfConHasAbsolutePath(ABasicConnect con)
  {
    String data = con.getDataBase();
    boolean erg = false;
    if (data != null)
    {
      File test = new File(data);
      if (test != null)
      {
        // Returns true only when the stored text already equals its absolute form.
        String testPath = test.getAbsolutePath();
        if (testPath != null)
          erg = testPath.equals(data);
      }
    }
  return erg;
  }


//Umrechnen von Derived Parametern in direkte Werte

  public static String changeDataBase(ABasicConnect con, Object keyEle, Pipelineconfiguration conf, boolean input)
  {
   // Inputs and outputs are looked up in separate tables of the configuration; without a
   // configuration, an empty table means nothing is found.
   Hashtable confCons;
   if (conf != null)
   {
    if (input)
     confCons = conf.getInputs();
    else
     confCons = conf.getOutputs();
   }
   else
    confCons = new Hashtable();
   Connection Con = con.getdmciConn();
   String newPath = (String) confCons.get(Con);
   if (newPath != null && ! newPath.equals(""))  //Wert aus der Configuration
   {
     con.setDataBase(newPath);
     // A configured value that differs from the connection's stored entry marks the data as fixed
     // by the user, and it is then stored in the connection.
     if (!newPath.equals(Con.getDatabaseEntry()))  //muss gesetzt werden
      Con.setDataUserFixed(true);
     // For an input, a type code above 100 marks the value as a direct value.
     if (Con.getDataType() > 100 && input)  //jetzt Zahl
      Con.setDirectValue(true);
     Con.SetDatabaseEntry(newPath);
   }
   else
   {
   // A value configured as "" means the connection keeps its own stored entry.
   if (newPath != null)
    newPath = Con.getDatabaseEntry();
   else
   {
   // Without a configured value, the connection's own parameter value for keyEle comes first.
   Parameter par = Con.getParameter();
   if (par != null)
     newPath = par.getParaVal(keyEle);  //eigener Parameter wichtiger als von darüber
   if (newPath == null)
   {
    Connection zw = Con;
    while (zw.getFormerConnection() != null)
    {
      zw = zw.getFormerConnection();
    }
    // Next comes the stored entry of the first connection in the chain, which the target element
    // may adjust.
    newPath = zw.getDatabaseEntry();
    if (con.getTarget() != null)
      newPath = con.getTarget().InternControleParaInp(Con,con,newPath);
   }
   // The connection parameter's plain value is the last fallback.
   if (newPath == null && Con.getParameter() != null)
    newPath = Con.getParameter().getValue();
   // For an input with a numeric type from a source element, the number read from the temp file
   // that setDatabaseForPara recorded replaces any earlier value. A file whose first data line is
   // "2.5" gives "2.5".
   if (Con != null && Con.getDataType() >= 100 && Con.getSourceElement() != null && input)
   {
    double transWert = parseFile(con.getTempPath());
    newPath = Double.toString(transWert);
   }
  }
 }
  // Between two elements the value may be "first:second". An input takes the second token when
  // there is one, and an output always takes the first: "a:b" gives "b" for an input and "a" for
  // an output, and "a" alone gives "a" for both. No value at all stays null.
  if (Con.getSourceElement() != null && Con.getTargetElement() != null && newPath != null && !isExtended(newPath))
  {
   String path = null;
   String pathOut = null;
   StringTokenizer ana = new StringTokenizer(newPath,":");
   int count = 1;
   while (ana.hasMoreElements())
   {
     if (count == 1)
      path=ana.nextToken();
     else if (count == 2)
      pathOut = ana.nextToken();
     else
      ana.nextToken();
     count++;
   }
   if (input && pathOut != null)
     path = pathOut;
   newPath = path;
  }
 return newPath;
 }


  //Für numerische Typen wird der Pfad als Temp-Pfad gemerkt

  public static void setDatabaseForPara(ABasicConnect con, String path)
  {
    Connection Con = con.getdmciConn();
    // Only connections into a module that carry a numeric type (code 100 or above) record their
    // path, which changeDataBase later reads back through parseFile.
    if (Con.getTargetElement() != null && Con.getTargetElement().getIsModule())
    {
     if (Con != null && Con.getDataType() >= 100)
       con.setTempPath(path);
    }
  }


//Eingabewert aus Datei lesen

  public static double parseFile(String path)
  {
   double erg = 0;
   String eingabe = null;
   BufferedReader bure = null;
   try
   {
    FileReader fire = new FileReader(path);
    bure = new BufferedReader(fire);
    // Blank lines and lines starting with "#" are skipped. The first other line is parsed as a
    // double, so "# c", "", "2.5" gives 2.5.
    do
    {
      eingabe = bure.readLine();
    }
    // At end of file readLine gives null, the trim throws, and the catch below leaves eingabe
    // null. A file with no data line or an unreadable file therefore gives 0.
    while (eingabe.trim().length() == 0 ||
                 eingabe.startsWith("#"));
   }
   catch (IOException e1) {}
   catch (NullPointerException e2) {}
   finally
   {
     try
     {
       if (bure != null)
         bure.close();
     }
     catch (IOException e) {}
   }
  // A data line that is not a number throws NumberFormatException to the caller.
  if (eingabe != null)
    erg = Double.valueOf(eingabe).doubleValue();
  return erg;
  }


  //Welche Parameter aus der Definition müssen noch über Configuration gesetzt werden
  //Nicht die definierten oder verbundenen Parameter

  public static Vector checkPipelineConfiguration(Pipelineconfiguration conf, boolean change)
  {
    Vector erg = new Vector();
    Pipelinedefinition def = conf.getPipelineDefinition();
    Enumeration eles = def.getPipelineElements();
    // The inverted table maps each configured definition parameter back to the configuration's
    // parameter holding its value.
    Hashtable confPars = DMCUtils.invertParaTab(conf);
    for (; eles.hasMoreElements(); )
    {
       PipelineElement ele = (PipelineElement) eles.nextElement();
       for (Enumeration Paras = ele.getParametersWithAddName(change); Paras.hasMoreElements(); )
       {
         Parameter para = (Parameter) Paras.nextElement();
         //Keine versteckten Parameter
         if (! para.getDefined())
         {
          if (! para.getConnected())
          {
           // Parameters that are not defined, not connected and have no configured value still
           // have to be set.
           Object confPar = confPars.get(para);
           if (confPar == null)
            erg.add(para);
           else
           {
            try
            {
             Parameter coPara = (Parameter) confPar;
             // A configured value outside the allowed range also has to be set again.
             if (!paraIsInRange(coPara))  //Wert ausserhalb des Bereichs -> muss noch gesetzt werden
              erg.add(para);
            }
            catch(ClassCastException e) {}
           }
          }
         }
       }
   }
   return erg;
  }


  //Prueft, ob der Wert im erlaubten Bereich liegt

  public static boolean paraIsInRange(Parameter para)
  {
   boolean erg = true;
   PipelineElement ele = para.getPipelineElement();
   Enumeration defParas = null;
   // The defining parameters come from the module or from the sub-pipeline definition. Other
   // elements have none, and their values count as in range.
   if (ele != null && ele.getIsModule())
   {
    PipelineModule mod = (PipelineModule) ele;
    defParas = mod.getParameters();
   }
   if (ele != null && ele instanceof SubPipeline)
   {
    SubPipeline sub = (SubPipeline) ele;
    SubPipelineDef def = sub.getSubPipeline();
    defParas = def.getParameters();
   }
   if (defParas != null)
   {
   Parameter defPara = getDefParameter(para,defParas);
   // Any failure leaves the result true: no matching definition, bounds or value that are not
   // numbers, or missing text. So false means a proven violation; min "0", max "10" and value "12"
   // give false.
   try
   {
    double min = Double.parseDouble(defPara.getMinVal());
    double max = Double.parseDouble(defPara.getMaxVal());
    double val = Double.parseDouble(para.getValue());
    erg = (min <= val && max >= val);
   }
   catch(Exception e) {}
   }
  return erg;
  }


  public static Parameter getDefParameter(Parameter par, Enumeration paras)
  {
   Parameter erg = null;
   // Returns the first defining parameter whose name pattern matches under compareNames, such as
   // "gain{#" for "gain3". The enumeration is consumed up to that point.
   while (paras.hasMoreElements() && erg == null)
   {
     Parameter para = (Parameter) paras.nextElement();
     if (compareNames(para.getName(),par.getName()))
      erg = para;
   }
   return erg;
  }


//Hilfsfunktion um Parametertabelle zu invertieren, also aus Value das Paraobjekt zu bestimmen

  public static Hashtable invertParaTab(Pipelineconfiguration conf)
  {
   Hashtable erg = new Hashtable();
   Hashtable orig = conf.getParameters();
   Enumeration keys = orig.keys();
   while (keys.hasMoreElements())
   {
     Object key = keys.nextElement();
     Object val = orig.get(key);
     // Keys and values are swapped. If two keys share a value, the later put overwrites the
     // earlier entry.
     erg.put(val,key);
   }
   return erg;
  }



//Dateiname suchen ausgehend von den bekannten Pfaden

  public static String lookupPath(String rawDefRef)
  {
    // No document-type check is made.
    return lookupPath(rawDefRef,null);
  }


  public static String lookupPath(String rawDefRef, String dtdType)
  {
    String name = rawDefRef;
    String path = null;
    File vers = new File(name);
    // An absolute, existing name is used directly if its document type matches, or if no type is
    // required. Otherwise path stays null and the search continues.
    if (vers.getAbsolutePath().equals(name) && vers.exists())
    {
     String docType = XmlDefinition.getDocType(vers);
     if (dtdType != null)
     {
      if (dtdType.equals(docType))
       path = name;
     }
     else
      path = name;
    }
    // Each directory in the preference array "path.akt" is tried in order; the first existing file
    // of the required type ends the search.
    int zahl = PreferenceManager.getArrayCount(null, "path.akt");
    boolean fertig = path != null;
    for (int i=0; i<zahl && ! fertig; i++)
    {
      String pathName = PreferenceManager.getArrayString(null, "path.akt",i);
      path = pathName + File.separator + 
             name;
      File prob = new File(path);
      if (prob.exists())
      {
       if (dtdType != null)
       {
         String docType = XmlDefinition.getDocType(prob);
         fertig = dtdType.equals(docType);
       }
       else
         fertig = true;
      }
    }
    // When nothing matches, the result is "" rather than null or the last path tried.
    if (! fertig)
      path = "";
    return path;
  }


}
