package planck.processcoord.basics.dmc;

import java.util.Enumeration;
import java.util.Vector;

import planck.idis.LLIOcommon;
import planck.processcoord.Utils;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.Pipelinedefinition;
import planck.processcoord.basics.dmci.SubPipeline;
import planck.processcoord.basics.dmci.SubPipelineDef;

/**
 * Connection do interface the data connection of a pipeline
 * Specializing for database myconnection
 */
public class DMCConnection implements Connection
{


	private static final long serialVersionUID = 8727113899658063740L;

protected boolean breakPoint = false;

/**
   * This is a connection which shall be made persistent.
   */
  protected boolean persistent = false;

  /**
   * a unique id inside of the pipeline definition
   *
   */
  protected String coId;


/**
    * the name of the connection
    */
   protected String CoName;

   /**
    * the data reference of the connection
    */
   protected String Data;

   /**
    * Set together with Data, both when reading and in SetDatabaseEntry; getOrgData returns it.
    */
   protected String orgData;

   /**
    * the type of the data reference
    */
   protected int DataType;

   /**
    * name of the data type
    */
   protected String datatype;


   /**
    * the pipeline definition in which the connection is defined
    */
   protected DMCPipelinedefinition Defi;

   /**
    * the dmc descritor eg. dmc file
    */
   protected Object descriptor;

   /**
    * the connection which immediately precedes this one
    */
   protected Connection former = null;

   /**
    * if there is a follow connection in a conditional pipeline
    */
   protected Connection further = null;

   protected String info;

   /**
    * for values within the connection identifies the value type
    */
   protected boolean isDirect = false;


   /**
    * a pipelineElement can have a external parameter, to do that it needs its
    * own name and the name of the parameter
    */
   protected Parameter parameter;

   /**
    * the segments within the connection
    */
   protected Vector segments;

   protected String sorOutName;

   /**
    * the source element name is stored temporarily since the source PE may not be known at time
    */
   private String soName = null;
   
   /**
    * the source element which transfer the information
    */
   protected PipelineElement Source;

   /**
    * the group index which represents the source/target if source/target is virtual input
    * or shall represent the source if source is an if node with several sources
    */
   private int sorGrpInd=-1;

   /**
    * indicates that the source identifier is not the element name but
    * the combined name and version
    */
   private boolean sorNameExpanded = false;

   /**
    * for within an if node both possible sources must carry group index
    */
   protected int SourceGroup;


   protected String SourceOut;

   private String taName = null;
   /**
    * the target element which receives the information
    */
   protected PipelineElement Target;


   protected int TargetGroup;

   protected String TargetInp;

   /**
    * the group index which represents the target if the target is virtual output
    * or is virtual input to a branch within an if node
    */
   private int tarGrpInd=-1;

   protected String tarInpName;

   /**
    * name of expanded target is combination of name and version
    */
   private boolean tarNameExpanded = false;


   /**
    * flag indicates that the connection has no data
    */
   private boolean  noData = false;

   /**
    * constructor for a connection, relevant for own initialization
    */
   public DMCConnection()
   {
      super();

      // Created here so copyTo, saveSegments and removeSegment also work on a connection that was
      // never read.
      segments = new Vector();
   }

   protected boolean readPers = false;

   /**
    * Combined name/version ids of the pipeline elements found under the descriptor by readEles.
    * linkEles turns them into Source and Target once the whole definition has been read.
    */
   Vector eles = new Vector();

   /**
   * temporarily addElement used at reading process
   * since element can only be used later at read time
   */
   public void addElement(String des, DMCPipelinedefinition deff)
   {
      // Looks up a combined name/version id in the definition's id map. Ids not registered there
      // are ignored.
      DMCPipelineElement ele = (DMCPipelineElement) deff.getIdObj(des);
      if (ele != null)
      {
         String name = ele.getPEName();
         // The source name is tested first, so an element whose name equals both soName and taName
         // becomes only the Source.
         if (name != null && soName!= null && ele.getPEName().compareTo(soName) == 0)
         {
             Source = ele;
         }
         else if ( taName != null && ele.getPEName().compareTo(taName) == 0)
         {
             Target = ele;
         }
      }
   }

   /**
    * adds a segment to the connection
    *
    * @param se Segment to add
    */
   public void addSegment(ConSegment se)
   {
      segments.add(se);
   }

   /**
    * adds a segment to the connection at a given index position
    *
    * @param se Segment to add
    * @param index position of segment
    */
   public void addSegment(ConSegment se, int index)
   {
	   segments.add(index,se);
   }

   /**
    * method to do deep copy of a connection
    *
    * @param tar is the connection to copy to
    */
   public void copyTo(Connection tar)
   {
      // SetDatabaseEntry also sets orgData on tar and passes the value down tar's further chain.
      tar.SetDatabaseEntry(Data);
      tar.setSourceOutput(SourceOut);
      tar.setTargetInput(TargetInp);
      tar.setSorOutName(sorOutName);
      tar.setTarInpName(tarInpName);
      tar.setDataType(DataType);
      tar.setDatatype(datatype);
      tar.setSourceGroup(SourceGroup);
      tar.setTargetGroup(TargetGroup);
      tar.setCoName(CoName);
      tar.setSorOutName(sorOutName);
      tar.setTarInpName(tarInpName);
      tar.setInfo(info);
      // The parameter is duplicated rather than shared. A null parameter stays null.
      tar.setParameter(tar.getNewParameter(parameter));
      // dataFixed is copied but fixData is not. Former, further, Source, Target, descriptor and
      // noData are not copied either.
      tar.setDataUserFixed(dataFixed);
      tar.setDirectValue(isDirect);
      tar.setBreakPoint(breakPoint);
      tar.setPersistent(persistent);
      tar.setReadPers(readPers);
      // Each segment is copied into a fresh segment from tar.getNewSegment and appended after any
      // segments tar already has.
      for (int i=0; i < segments.size(); i++)
      {
         ConSegment Seg = (ConSegment)segments.get(i);
         ConSegment seg = tar.getNewSegment();
         Seg.copyTo(seg);
         tar.addSegment(seg);
      }
   }

   /**
    * function to get the value of the nodata flag
    */
 public boolean hasNoData()
   {
	  return noData;
	}

  /**
   * method to set the value of the nodata flag
   *
   */
 public void setHasNoData(boolean value)
  {
	  noData = value;
	}

   /**
    * Get original data of connection
    */
   public String getOrgData()
   {
      return orgData;
   }



   /**
    * function to get the value of the data fixed flag in the data dialog
    */
 public boolean dataIsFixed()
   {
	  // Reports fixData, stored under the isFixed key. It is a separate flag from dataFixed, which
	  // dataIsUserFixed reports.
	  return fixData;
	}

   /**
    * Function to check if data is fixed
    */
   protected boolean dataFixed;

   public boolean dataIsUserFixed()
   {
      return dataFixed;
   }

   /**
    * Function to get the name of the connection
    * @return the connection name
    */
   public String getCoName()
   {
      return CoName;
   }


   /**
    * Function to get the data of the connection
    * @return the data string of the connection
    */
   public String getDatabaseEntry()
   {
      return Data;
   }

   /**
    * to get the data type of the connection
    * @return datatype
    */
   public int getDataType()
   {
      return DataType;
   }


   /**
    * to get the data type name of the connection
    * @return data type name
    */
   public String getDatatype()
   {
      return datatype;
   }

   /**
    * returns the description object of the dmc entity
    */
   public Object getDescriptor()
   {
      return descriptor;
   }

   /**
    * function to get the value of the direct value flag in the data dialog
    */
   public boolean getDirectValue()
   {
      return isDirect;
   }


   /**
    * Method to find the parameter of the target element which belongs to the connection
    * @return the parameter or null
    */
   public Parameter getEleParameter()
   {
      // Target must be set before this is called. The method first searches the target's own
      // parameters for ParName. Only when none matches and the target is a control element are its
      // sub pipeline definitions searched, and the first hit wins.
      Parameter erg = null;
      ControlElement tarCrt;
      SubPipeline sub;
      SubPipelineDef suDef;
      Pipelinedefinition def;
      boolean found = false;



      Enumeration Paras = Target.getParameters();
      while (Paras.hasMoreElements() && !found)
      {
         Parameter zw = (Parameter)Paras.nextElement();
         String paName = zw.getName();
         if (ParName != null && paName != null && paName.compareTo(ParName) == 0)
         {
            erg = zw;
            found = true;
         }
      }

      if (erg == null && Target instanceof ControlElement)
      {
         tarCrt = (ControlElement)Target;
         Enumeration subs = tarCrt.getSubpipelines();
         while (subs.hasMoreElements() && !found)
         {
            sub = (SubPipeline)subs.nextElement();
            suDef = sub.getSubPipeline();
            def = suDef.getSubPipeline();
            // Inside sub pipelines the parameter is found by tarInpName, not by ParName.
            Parameter test = DMCUtils.findParameterForNameinDef(def,tarInpName);
            if (test != null)
            {
               erg = test;
               found = true;
            }
         }
      }


      return erg;
   }

   /**
   * only for read process
   */
   public Vector getEles()
   {
     return eles;
   }

   /**
   * gets the connection which immediate precedes this one
   */
   public Connection getFormerConnection()
   {
     return former;
   }

   /**
    * gets the connection which immediate follows this one
    *
    * @return the connection
    */
   public Connection getFurtherConnection()
   {
     return further;
   }

   /**
    * Method to get the connection info
    * @return the info
    */
   public String getInfo()
   {
     return info;
   }

   /**
    * method to get a new parameter
    */
  public Parameter getNewParameter()
   {
      return new DMCParameter();
   }


  /**
   * method to get a copy of the given parameter, null if none is given
   */
 public Parameter getNewParameter(Parameter par)
  {
	  if (par != null)
	  {
      return new DMCParameter(par);
	  }
	  else
	  {
		  return null;
	  }
  }


   /**
   * method to get a new segment
   */
  public ConSegment getNewSegment()
   {
      return new DMCConSegment();
   }

   /**
    * Method to get the connection parameter
    * @return the parameter
    */
   public Parameter getParameter()
   {
     return parameter;
   }

   /**
    * Function gets the segments
    *
    * @return list of all selected segment
    */
   public Enumeration getSegments()
   {
      return segments.elements();
   }

    /**
    * returns the stored source name, internal use only
    * 
    * @return internal source name
    */
   public String getSoName()
   {
      return soName;
   }

   /**
    * returns the index of the virtual group input or the if group number which represents the source
    * 
    * @return the group index
    */
   public int getSorGrpInd()
   {
      return sorGrpInd;
   }

   /**
    * Method to get the output name of the connection
    * @return the source output
    */
   public String getSorOutName()
   {
      return sorOutName;
   }

   /**
    * Function to get the source element of the connection
    * @return the source pipeline element
    */
   public PipelineElement getSourceElement()
   {
      return Source;
   }

/**
   * Function to get the source Group number  of the connection
   * @return the source Group
   */
   public int getSourceGroup()
   {
      return SourceGroup;
   }

   /**
    * Function to get the source Output of the connection
    * @return the source output
    */
   public String getSourceOutput()
   {
      return SourceOut;
   }

   /**
   * returns stored target name
   */
   public String getTaName()
   {
     return taName;
   }

   /**
    * Function to get the target element of the connection
    * @return the target pipeline element
    */
   public PipelineElement getTargetElement()
   {
      return Target;
   }

   /**
    * Function to get the target Group number  of the connection
    * @return the target Group
    */
   public int getTargetGroup()
   {
      return TargetGroup;
   }


   /**
    * Function to get the target Input or the name fo the virtual
    * output of the connection
    *
    * @return the target input / input name
    */
   public String getTargetInput()
   {
      return TargetInp;
   }

   /**
    * returns the index of the virtual group output which represents the target
    * or, if the target is in an if node, the index of the branch which contains the
    * target
    *
    * @return the group index
    */
   public int getTarGrpInd()
   {
       return tarGrpInd;
   }

   /**
    * gets the input name /parameter name to transfer the connection to/from
    *
    * @return the input name
    */
   public String getTarInpName()
   {
       return tarInpName;
   }

   public boolean isBreakPoint()
 {
	  return breakPoint;
}

   /**
   * returs the fact if the source naem ist the complete descriptor
   * name so name + version or just the name
   */
   public boolean isSorNameExpanded()
  {
    return sorNameExpanded;
  }

   /**
   * return the fact if the target name is a complete descriptor
   * name so the combination of name plus version or just the name
   */
  public boolean isTarNameExpanded()
 {
    return tarNameExpanded;
  }

   /**
   * after read is complete it is possible to make the connection between the different
   * elements and their connections
   */
   public void linkEles(DMCPipelinedefinition deff)
   {
     DMCConnection con;


      // Must run after the whole definition has been read, because the ids in eles are looked up
      // in deff's id map.
      for (int i=0; i < eles.size(); i++)
      {
         String EleId = (String) eles.get(i);
         this.addElement(EleId,deff);
      }

      // The parameter is only resolved when a Param_1 name was read. Otherwise any parameter
      // already set is kept.
      if (ParName != null)
      {
           parameter = this.getEleParameter();
      }

      // Recurses down the further chain, so every successor read by readEles is linked against the
      // same definition.
      if (further != null)
      {
        con = (DMCConnection) further;
        con.linkEles(deff);
      }
   }

     /**
      * Method to read all DMC defined attributes from DMC
      *
      * @param adapt is the database adaper to read from
      */
     public void readAttributes(LLIOcommon adapt) throws Exception
     {
        String zw;
        boolean persSet;

        //read attributes
        Data = DMCUtils.dmcGetMetaValue(adapt, descriptor, "data");
        orgData = Data;

        SourceOut = DMCUtils.dmcGetMetaValue(adapt, descriptor, "sourceOutput");

        TargetInp = DMCUtils.dmcGetMetaValue(adapt, descriptor, "targetInput");

        CoName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "pname");

        sorOutName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "sorOutName");
        tarInpName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "tarInpName");

        info = DMCUtils.dmcGetMetaValue(adapt, descriptor, "info");

        // Integer.parseInt throws NumberFormatException if any of these three values is missing or
        // not a decimal number, and that aborts the whole read.
        DataType = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, descriptor, "dataType"));
        SourceGroup = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, descriptor, "sourceGroup"));
        TargetGroup = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, descriptor , "targetGroup"));

        // For dataFixed, isFixed, isDirect, breakPoint and persistent, any value other than
        // "false", in any case, counts as true.
        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor , "dataFixed");
        if (zw.compareToIgnoreCase("false") == 0)
           dataFixed = false;
        else
           dataFixed = true;

        // isFixed is optional. When it is absent, fixData keeps its current value instead of being
        // reset.
        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor, "isFixed");
        if (zw != null)
        {
         if (zw.compareToIgnoreCase("false") == 0)
            fixData = false;
         else
			fixData = true;
        }
        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor , "isDirect");
        if (zw.compareToIgnoreCase("false") == 0)
           isDirect = false;
        else
           isDirect = true;

        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor, "breakPoint");
        if (zw.compareToIgnoreCase("false") == 0)
           breakPoint = false;
        else
           breakPoint = true;
        
        // readPers records whether a persistent value was stored at all. readConnection uses it to
        // decide whether default persistence is applied.
        persSet = adapt.dmcMetaKeyIsPresent(descriptor,"persistent");
        if (persSet)
        {
           zw = DMCUtils.dmcGetMetaValue(adapt, descriptor, "persistent");
           if (zw.compareToIgnoreCase("false") == 0)
              persistent = false;
           else
              persistent = true;
           readPers = true;
        }
        else
        {
           readPers = false;
        }

        soName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "SorEleName");

        taName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "TarEleName");


        // Only one parameter, stored as Param_1, is read. linkEles later resolves its name to a
        // Parameter.
        ParName = DMCUtils.dmcGetMetaValue(adapt, descriptor, "Param_1");
        if (ParName!= null)
        {
          DMCUtils.dmcGetMetaValue(adapt, descriptor, ParName + "_value");
        }

        // Without a stored DataTypeName, the name is derived from the numeric DataType.
        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor, "DataTypeName");

        if (zw != null)
        {
          datatype = zw;
        }

        else
        {
          datatype = DMCUtils.getDatatype(DataType);
        }

        // Unlike the other flags, noData is true only for an explicit "true". An absent value or
        // any other value gives false.
        zw = DMCUtils.dmcGetMetaValue(adapt, descriptor, "noData");

        if (zw!= null)
        {
        	if (zw.compareToIgnoreCase("true") == 0)
            {
               noData = true;
            }
            else
            {
               noData = false;
            }
        }
        else
        {
        	noData = false;
        }


     }

     private String ParName = null;

   /**
    * Method to read the connection and its elements elements from DMC
    *
    * @param adapt is the database adaper to read from
     * @param defi
    */
   public void readConnection(LLIOcommon adapt,DMCPipelinedefinition defi) throws Exception
   {

       // Attributes come first because they set soName, taName and ParName, which linkEles relies
       // on later.
       this.readAttributes(adapt);

       this.readSegments(adapt);

       this.readEles(adapt, defi);

        // Applied only after the further chain has been read, and only when no persistent value
        // was stored, so a stored value is never replaced here.
        if (!readPers)
        {
           Utils.setDefaultPersistence(this);
        }
        
     }

   public void readEles(LLIOcommon adapt, DMCPipelinedefinition defi) throws Exception
   {

      DMCConnection nCon;

      // Each child object is either a pipeline element or a connection. Children of any other kind
      // are skipped.
      int num = adapt.dmcNumberOfMetaDataObjects(descriptor);
      for (int i=0; i < num; i++)
      {
        Object des = adapt.dmcGetMetaDataObject(descriptor,i);
        String coName = null;
         String Name = null;

         if (adapt.dmcInstanceObjectOf(des,"proc.PipelineElement"))
         {
            Name = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
         }
         else if (adapt.dmcInstanceObjectOf(des,"proc.Connection"))
         {
             coName = DMCUtils.dmcGetMetaValue(adapt, des, "pname");
         }


         // A child connection becomes the successor of this one, points back through former, and
         // is read recursively. With several child connections, further ends up as the last one
         // read.
         if (coName != null)
         {
           nCon = new DMCConnection();
           nCon.setCoName(coName);
           // The descriptor is registered in this connection's Defi, while the id goes into the
           // definition passed in.
           nCon.setDescriptor(des,Defi);
           nCon.setConId(adapt,des,defi);
           further = nCon;
           nCon.setFormerConnection(this);
           nCon.readConnection(adapt,defi);
         }
         else if (Name != null)
         {
            String EleNam = DMCUtils.dmcGetMetaValue(adapt, des, "name");
            String version = DMCUtils.dmcGetMetaValue(adapt, des, "version");
            // The element is kept only as its combined name/version id, since the element object
            // may not be known yet. linkEles resolves it later.
            String EleId = DMCUtils.Comb(EleNam, version);

          eles.add(EleId);
         }

      }
   }

   public void readSegments(LLIOcommon adapt) throws Exception
     {
        boolean segEx = true;
        int i = 0;

        // Segments are read by index 0, 1, 2 ... until read returns false. Any segments stored
        // after the first missing index are not read.
        while (segEx)
        {
           DMCConSegment seg = new DMCConSegment();
           segEx = seg.read(adapt,descriptor, i);
           if (segEx)
           {
              segments.add(seg);
           }
           i++;
        }
     }

   /**
    * Function to remove the given segment
    * @param se is the segment to be removed
    *
    * @return position/index of removed segment
    */
   public int removeSegment(ConSegment se)
   {
	  // se must be in the list. Otherwise indexOf gives -1 and Vector.remove throws
	  // ArrayIndexOutOfBoundsException. Only the first occurrence is removed.
	  int erg = segments.indexOf(se);;
      segments.remove(erg);
      return erg;
   }

   /**
    * Flag stored under the isFixed key. It is set by setDataFixed and reported by dataIsFixed.
    */
   private boolean fixData;
   /**
    *
    * Method to save a connection with all elements under a given basic descriptor
    *
    * @param adapt is the database adaper to the database
     * @param stoObj
     * @param PiName
     * @param j
     * @param isAlSaved indicates that the connection was already saved
     * @param noFurther
    */
   public int save(LLIOcommon adapt, Object stoObj, String PiName, int j, boolean isAlSaved, boolean noFurther) throws Exception
   {
	  DMCParameter Par;
      DMCConnection con;
      Object descr;
      String name,gesName,nu;
      // Returns the counter after the last connection handled: j + 1 for this one, or whatever the
      // rest of the further chain returns. With isAlSaved set, nothing of this connection is
      // written, but its successor is still visited unless noFurther is set.
      int erg = j;

		if (!isAlSaved)
		{
	        // Null string fields are skipped rather than written.
	        if (Data != null)
	        {
              adapt.dmcSetMetaValue(descriptor,"data", Data,DMCUtils.getStringCons(adapt));
           }
           if (SourceOut != null)
           {
	           adapt.dmcSetMetaValue(descriptor,"sourceOutput", SourceOut,DMCUtils.STRING);
           }
           if (TargetInp != null)
           {
	           adapt.dmcSetMetaValue(descriptor,"targetInput", TargetInp,DMCUtils.STRING);
           }
           // An unnamed connection is named after its counter, e.g. j = 3 gives "3", and the name
           // stays in CoName.
           if (CoName == null)
           {
        	  CoName = Integer.toString(j);
           }

           adapt.dmcSetMetaValue(descriptor,"pname", CoName,DMCUtils.STRING);
           if (sorOutName != null)
           {
	        adapt.dmcSetMetaValue(descriptor,"sorOutName", sorOutName,DMCUtils.STRING);
           }
           if (tarInpName != null)
           {
	        adapt.dmcSetMetaValue(descriptor,"tarInpName", tarInpName,DMCUtils.STRING);
           }
           if (info != null)
           {
	        adapt.dmcSetMetaValue(descriptor,"info", info,DMCUtils.STRING);
           }
           if (datatype != null)
           {
	           adapt.dmcSetMetaValue(descriptor,"DataTypeName", datatype,DMCUtils.STRING);
           }

	        // Numbers are stored as decimal strings so readAttributes can parse them back with
	        // Integer.parseInt.
	        adapt.dmcSetMetaValue(descriptor,"dataType", Integer.toString(DataType),DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"sourceGroup", Integer.toString(SourceGroup), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"targetGroup", Integer.toString(TargetGroup), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"dataFixed", Boolean.toString(dataFixed), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"isDirect", Boolean.toString(isDirect), DMCUtils.getBooleanCons(adapt));
	        adapt.dmcSetMetaValue(descriptor,"isFixed", Boolean.toString(fixData), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"breakPoint", Boolean.toString(breakPoint), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"persistent", Boolean.toString(persistent), DMCUtils.STRING);
	        adapt.dmcSetMetaValue(descriptor,"noData", Boolean.toString(noData), DMCUtils.STRING);

	        // TarEleName and SorEleName are the names addElement matches. The element descriptors
	        // are attached as child objects, so readEles finds them again and rebuilds eles.
	        if (Target != null)
	        {
	           adapt.dmcSetMetaValue(descriptor,"TarEleName", Target.getPEName(),DMCUtils.STRING);
               if (Target instanceof DMCPipelineElement)
               {
	               DMCPipelineElement dTarget = (DMCPipelineElement) Target;
                       if (dTarget.getDescriptor(adapt, stoObj) != null)
                       {
                         String na = DMCUtils.dmcGetMetaValue(adapt,descriptor,"name");
                         System.out.println(na);
                         adapt.dmcAddMetaDataObject(descriptor, dTarget.getDescriptor(adapt,stoObj));
                       }
               }
	        }
	        if (Source != null)
	        {
	           adapt.dmcSetMetaValue(descriptor,"SorEleName", Source.getPEName(),DMCUtils.STRING);
               if (Source instanceof DMCPipelineElement)
               {
	               DMCPipelineElement dSource = (DMCPipelineElement) Source;
	               if (dSource.getDescriptor(adapt, stoObj) != null)
	               {
                         adapt.dmcAddMetaDataObject(descriptor, dSource.getDescriptor(adapt,stoObj));
                       }
               }
	        }
	        if (parameter != null)
	        {
               Par = (DMCParameter) parameter;

	           // The parameter is saved under index 1, matching the Param_1 key read back. Target
	           // must be set whenever a parameter is.
	           Par.saveToDmc(adapt,1, descriptor,Target.getPEName(),stoObj);
	        }

	        this.saveSegments(adapt);
       }

            erg = j + 1;
    		// A successor without a descriptor gets a new proc.Connection object named PiName +
    		// "_co_" + (j + 1) with version -1. For example, PiName "p" and j = 2 give "p_co_3".
    		// It is attached under this descriptor so readEles finds it as a child connection.
    		if (!noFurther && further != null)
    		{
    			   con = (DMCConnection) further;
            		descr = con.getDescriptor();
            		if (descr == null)
            		{
            			nu = Integer.toString(j + 1);
            			name = PiName + "_co_" + nu;
            			gesName = DMCUtils.Comb(name, -1);
            			descr = adapt.dmcOpenNewObject(stoObj,"proc.Connection", gesName);
                    adapt.dmcAddMetaDataObject(this.descriptor,descr);
                    con.setDescriptor(descr, this.Defi);
            			erg = con.save(adapt,stoObj,PiName,j+1,false, noFurther);
            		}
            		else
            		{
          			// A successor that already has a descriptor is visited with isAlSaved set, so
          			// its attributes are not rewritten, and it keeps the same counter j.
          			erg = con.save(adapt, stoObj, PiName, j, true, noFurther);
            		}
	        }

        return erg;
       }

     /**
    * Method to save all segments of a connection under given object
    *
    * @param adapt is the database adaper to write to
    */
   public void saveSegments(LLIOcommon adapt)  throws Exception
      {
         DMCConSegment seg;

         // Index i is the one readSegments reads back, so segments are written under contiguous
         // indices starting at 0.
         for (int i=0; i < segments.size(); i++)
         {
           seg = (DMCConSegment)segments.get(i);
           seg.save(adapt,descriptor,i);
         }
      }

   public void setBreakPoint(boolean breakPoint)
   {
	this.breakPoint = breakPoint;
    }


   /**
   * method to set the connections name
   */
  public void setCoName(String s)
  {
     CoName = s;
  }

  /**
   * Method builds the connection id from the descriptor and registers it
   * at the given pipeline definition
   */
  public void setConId(LLIOcommon adapt, Object des, DMCPipelinedefinition defi)
  {
      // This local CoName hides the field, so the connection's own name is not changed here.
      String CoName = DMCUtils.dmcGetMetaValue(adapt, des, "name");
      String version = DMCUtils.dmcGetMetaValue(adapt, des, "version");
      // The id is the combined name and version, the same form readEles builds for elements, and
      // it is registered in defi under that id.
      coId = DMCUtils.Comb(CoName, version);
      if (defi != null)
      {
    	   defi.addObjId(coId,this);
      }
    }

  /**
    * Method sets the database access string / url and propagates to further connections
    * @param path database specific location
    */
   public void SetDatabaseEntry(String path)
   {
      Data = path;
      orgData = path;
      // Propagates through the whole further chain, so every successor gets the same Data and
      // orgData.
      if (further != null)
         further.SetDatabaseEntry(path);
   }

   /**
    * function to set the value of the data fixed flag in the data dialog
    */
 public void setDataFixed(boolean wert)
   {
	  fixData = wert;
	}

  /**
    * to set the data type of the connection
    * @param t definition number of datatype
    */
   public void setDataType(int t)
   {
      DataType = t;
   }

   /**
    * sets the name of the connection datatype
    * @param name of datatype
    */
   public void setDatatype(String name)
   {
      datatype = name;
      // Propagates like SetDatabaseEntry. The numeric DataType set by setDataType is not
      // propagated.
      if (further != null)
      {
         further.setDatatype(name);
      }
   }

   /**
    * Method to flag if the data is done by user and not by the process system
    *
    * @param fixed to be set
    */
   public void setDataUserFixed(boolean fixed)
   {
       dataFixed = fixed;
   }

     /**
    * sets the containing pipeline
    *
    * @param defi to be set
    */
  public void setDefi(DMCPipelinedefinition defi)
  {
    Defi = defi;
  }

   /**
    * sets the description object of the dmc connection
    */
   public void setDescriptor(Object descriptor, DMCPipelinedefinition defi)
   {
      this.descriptor = descriptor;
      Defi = defi;
      // Maps the descriptor to this connection in the definition when one is given.
      if (Defi != null)
         Defi.addObjekt(descriptor,this);
   }

   /**
    * Function to set the value of the direct value flag in the data dialog
    *
    * @param wert if this is a direct connection
    */
   public void setDirectValue(boolean wert)
   {
	  isDirect = wert;
	}

  /**
   * method to set the immediat predessor of the connection
   */
 public void setFormerConnection(Connection con)
  {
    former = con;
  }

   /**
    * method to set the immediate successor of the connection
    */
   public void setFurtherConnection(Connection con)
   {
     further = con;
   }

   /**
    * Method to set the connection info String
    */
  public void setInfo(String s)
  {
     info = s;
  }

   /**
    * Method to set the connection parameter
    * @param pa the parameter to be set
    */
   public void setParameter(Parameter pa)
   {
     parameter = pa;
   }


   /**
   * sets the index if the source is the virtual group input
   */
  public void setSorGrpInd(int sorGrpInd) {
    this.sorGrpInd = sorGrpInd;
  }

   /**
   * sets whether the source name is expanded by its version
   */
  public void setSorNameExpanded(boolean sorNameExpanded)
  {
    this.sorNameExpanded = sorNameExpanded;
  }

   /**
    * Method to set the name of the Output of this  connection
    * @param s the name of the Output to be set
    */
   public void setSorOutName(String s)
  {
     sorOutName = s;
  }

  /**
    * Method to set the Source element of this  connection
    * @param PE the source element of this connection to be set
    */
   public void setSourceElement(PipelineElement PE)
   {
      Source = PE;
   }

   /**
    * method to set the SourceGroup number
    * @param sg Source Group number
    */
   public void setSourceGroup(int sg)
   {
      SourceGroup = sg;
   }

   /**
    * Method to set the Source Output of this  connection
    * @param SO Source output to be set
    */
   public void setSourceOutput(String SO)
   {
      SourceOut = SO;
   }

   /**
    * Method to set the target element of this connection
    * @param PE is to be set
    */
   public void setTargetElement(PipelineElement PE)
   {
      Target = PE;
   }

   /**
    * Method to set the TargetGroup number
    * @param tg TargetGroup number to be set
    */
   public void setTargetGroup(int tg)
   {
      TargetGroup = tg;
   }

   /**
    * method to set the Target input of this connection
    *
    * @param TI to be set
    */
   public void setTargetInput(String TI)
   {
      TargetInp = TI;
   }

   /**
   * sets the index if the target is the virtual group input or the index of the
   * it is in a branch of an if node
   */
  public void setTarGrpInd(int tarGrpInd)
  {
    this.tarGrpInd = tarGrpInd;
  }

   /**
    * sets the name of the to/from parameter of the target element
    *
    * @param s name to be set
    */
   public void setTarInpName(String s)
   {
	   tarInpName = s;
   }

   /**
   * sets the name of the target to the expanded in its version
   */
  public void setTarNameExpanded(boolean tarNameExpanded)
  {
    this.tarNameExpanded = tarNameExpanded;
  }


  /**
   * method to set the value of the persistence flag
   * 
   * @param persistent
   */
  public void setPersistent(boolean persistent)
  {
 	 this.persistent = persistent;
  }


  /**
   * @return the persistent
   */
  public boolean isPersistent()
  {
	return persistent;
  }


  /**
   * @return the readPers
   */
  public boolean isReadPers()
  {
	return readPers;
  }


  /**
   * @param readPers the readPers to set
   */
  public void setReadPers(boolean readPers)
  {
	this.readPers = readPers;
  }
}
