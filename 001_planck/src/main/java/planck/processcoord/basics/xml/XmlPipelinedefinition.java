/*
 * Holds a pipeline definition as an ordered vector of elements (modules, sub-pipelines, control
 * elements), a vector of connections, and the name, description, documentation and flag values.
 * copyTo rebuilds the whole graph in another definition, recording each original-to-copy pair in a
 * lookup table so copied connections can be pointed at the copied elements and chained connections
 * relinked. readFromXml fills a definition through the parser and then reorders its elements by
 * the hierarchy layers a loop test reports. writeToXml writes the XML header itself and passes
 * this definition, together with the pipe given to setPipe, to the writer.
 */
package planck.processcoord.basics.xml;

import java.io.IOException;
import java.util.Vector;

import planck.processcoord.BaseID;
import planck.processcoord.LoopTester;
import planck.processcoord.PlanckPipeException;
import planck.processcoord.basics.APipelineBasic;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.ControlElement;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.dmci.SubPipeline;

public class XmlPipelinedefinition implements planck.processcoord.basics.dmci.Pipelinedefinition, java.io.Serializable {
  private static final long serialVersionUID = -7214088358653278395L;
  /**
   * Ordered element list; after readFromXml with a passing loop test, the order follows the
   * hierarchy layers from first to last.
   */
  private java.util.Vector Elements = new java.util.Vector();
  /**
   * Holds only the first connection of each chain; the later links are reached through
   * getFurtherConnection, and copyTo adds only the copied first link to the target.
   */
  protected java.util.Vector Connections = new java.util.Vector();
  /**
   * Maps original elements and connections to their copies; filled by copyTo and addNeEle and read
   * by getNeEle.
   */
  private java.util.Hashtable eles = new java.util.Hashtable();

  private String Description = "";
  private String Documentation = "";
  private String PiName = "";

  private boolean checked;
  private boolean noOptionalConnections;

  private planck.processcoord.basics.APipelineBasic pipe;

  public int indexOfConnection(planck.processcoord.basics.dmci.Connection co)
  {
    Connection con = (Connection) co;
    return Connections.indexOf(con);
  }
  public void addConnection(planck.processcoord.basics.dmci.Connection co)
  {
    Connections.add((Connection) co);
  }

  public void addControlElement(planck.processcoord.basics.dmci.ControlElement cE)
  {
    Elements.add((ControlElement) cE);
  }

  /**
   * copyTo calls this on the target, so the target's getNeEle can also resolve an original to its
   * copy.
   */
  public void addNeEle(Object Obj1,Object Obj2)
  {
    eles.put(Obj1,Obj2);
  }

  public void addPipelineElement(planck.processcoord.basics.xml.XmlPipelineElement ele)
  {
    Elements.add((XmlPipelineElement) ele);
  }
  public void addPipelineModule(planck.processcoord.basics.dmci.PipelineModule pm)
  {
    Elements.add((PipelineModule) pm);
  }
  public void addSubPipeline(planck.processcoord.basics.dmci.SubPipeline sp)
  {
    Elements.add((SubPipeline) sp);
  }

  public java.util.Enumeration getConnections()
  {
    return Connections.elements();
  }

  public void copyTo(planck.processcoord.basics.dmci.Pipelinedefinition tar)
  {
    // Entries from any earlier copy are dropped first, so lookups only return copies made in this
    // call.
    eles.clear();
    tar.setPiName(PiName);
    tar.setDocumentation(Documentation);
    tar.setDescription(Description);
    tar.setchecked(this.checked);
    tar.setNoOptionalConnections(noOptionalConnections);
    // Elements are copied before connections so that every connection endpoint already has a copy
    // in eles when the connections are rewired.
    for(int i=0;i<Elements.size();i++)
    {
      PipelineElement ele = (PipelineElement) Elements.get(i);
      PipelineElement tEle = tar.getNewPiEle(ele);
      eles.put(ele,tEle);
      tar.addNeEle(ele,tEle);
      ele.copyTo(tEle);
      // The copy is added to the target through the add method matching its kind; a copy of any
      // other kind is not added.
      if(tEle instanceof PipelineModule)
      {
        PipelineModule tMod = (PipelineModule) tEle;
        tar.addPipelineModule(tMod);
      }else if(tEle instanceof SubPipeline)
      {
        SubPipeline tSub = (SubPipeline) tEle;
        tar.addSubPipeline(tSub);
      }else if(tEle instanceof ControlElement)
      {
        ControlElement tCrt = (ControlElement) tEle;
        tar.addControlElement(tCrt);
      }
    }
    for(int i=0;i<Connections.size();i++)
    {
      // Each listed connection heads a chain; the inner loop walks it through getFurtherConnection
      // and copies every link.
      Connection conAlt = null;
      Connection con = (Connection) Connections.get(i);
      // Only the head copy is added to the target's connection list; each later copy is linked to
      // the previous copy instead.
      boolean org = true;
      while(con != null)
      {
        Connection tCon = tar.getNewCon();
        con.copyTo(tCon);
        eles.put(con,tCon);
        tar.addNeEle(con,tCon);
        Object alt = con.getSourceElement();
        Object neu;
        // An endpoint with no entry in eles, or no endpoint at all, leaves the copied connection
        // with a null source.
        if(alt != null)
        {
          neu = eles.get(alt);
        }else
        {
          neu = null;
        }

        tCon.setSourceElement((PipelineElement) neu);
        // The new element still holds the old connection from ele.copyTo; swap in the copy.
        if(neu != null && ((PipelineElement) neu).removeOutput(con) != -1)
          ((PipelineElement) neu).addOutputFlow(tCon);
        // The target side is handled the same way as the source side, using the input lists.
        alt = con.getTargetElement();
        if(alt != null)
        {
          neu = eles.get(alt);
        }else
        {
          neu = null;
        }

        tCon.setTargetElement((PipelineElement) neu);
        if(neu != null && ((PipelineElement) neu).removeInput(con) != -1)
          ((PipelineElement) neu).addInputFlow(tCon);
        // For a chain A to B to C, A' is added to the target, then B' gets former A' and A' gets
        // further B', then C' is linked to B' in the same way.
        if(org)
        {
          tar.addConnection(tCon);
          org = false;
        }else
        {
          tCon.setFormerConnection(conAlt);
          conAlt.setFurtherConnection(tCon);
        }
        conAlt = tCon;
        con = con.getFurtherConnection();
      }
    }
  }

  public String getDescription()
  {
    return Description;
  }
  public void setDescription(String text)
  {
    Description = text;
  }

  public String getDocumentation()
  {
    return Documentation;
  }
  public void setDocumentation(String Url)
  {
    Documentation = Url;
  }

  public boolean getchecked()
  {
    return this.checked;
  }

  private BaseID mId=new BaseID();
  public BaseID getId(){
    return mId;
  }
  
  private long ident;
  public long getIdent()
  {
    return ident;
  }
  
  public void setIdent(long ident)
  {
    this.ident = ident;
  }
  
  public Object getNeEle(Object alt)
  {
    Object neu = null;
    if(alt != null)
    {
       neu = eles.get(alt);
    }
    return neu;
  }
  public planck.processcoord.basics.dmci.Connection getNewCon()
  {
    return  (planck.processcoord.basics.dmci.Connection) new XmlConnection();
  }
  /**
   * Picks the XML class by the kind of old; for any other kind the result is null.
   */
  public planck.processcoord.basics.dmci.PipelineElement getNewPiEle(planck.processcoord.basics.dmci.PipelineElement old)
  {
    Object erg = null;
    if(old instanceof planck.processcoord.basics.dmci.PipelineModule)
    {
      erg =  (planck.processcoord.basics.dmci.PipelineElement) new planck.processcoord.basics.xml.XmlPipelineModule();
    }else if(old instanceof planck.processcoord.basics.dmci.SubPipeline)
    {
      erg = (planck.processcoord.basics.dmci.PipelineElement) new planck.processcoord.basics.xml.XmlSubPipeline();
    }else if(old instanceof planck.processcoord.basics.dmci.ControlElement)
    {
      erg = (planck.processcoord.basics.dmci.PipelineElement) new planck.processcoord.basics.xml.XmlControlElement();
    }

    return (planck.processcoord.basics.dmci.PipelineElement) erg;
  }

  public boolean getNoOptionalConnections()
  {
    return noOptionalConnections;
  }
  public void setNoOptionalConnections(boolean b)
  {
    noOptionalConnections = b;
  }

  public String getPiName()
  {
    return PiName;
  }
  public void setPiName(String na)
  {
    PiName = na;
  }

  public void setPipe(planck.processcoord.basics.APipelineBasic flow)
  {
    pipe = flow;
  }

  public java.util.Enumeration getPipelineElements()
  {
    return Elements.elements();
  }

  /**
   * The elements are sorted only after the whole file has been parsed, because the loop test needs
   * the complete set of connections.
   */
  public static void readFromXml(XmlPipelinedefinition def,String pfad)
    throws IOException, PlanckPipeException {
    java.io.FileReader read = new java.io.FileReader(pfad);
    XmlPipeParser PiPars = new XmlPipeParser(read,pfad);
    PiPars.setPipeDef(def);
    PiPars.readPipe();
    LoopTester test = new LoopTester(def);
    try
    {
      test.performTest();
      def.sortwithHierachies(test);
    }catch(PlanckPipeException e)
    {
      // loop test failed: keep the elements in their parsed order
    }
  }

  public planck.processcoord.basics.dmci.Connection removeConnection(int i)
  {
    return  (planck.processcoord.basics.dmci.Connection) Connections.remove(i);
  }
  /**
   * co must be in the list: if it is absent, indexOf returns -1 and Vector.remove(-1) throws
   * ArrayIndexOutOfBoundsException.
   */
  public int removeConnection(planck.processcoord.basics.dmci.Connection co)
  {
    int erg = Connections.indexOf(co);
    Connections.remove(erg);
    return erg;
  }
  public planck.processcoord.basics.dmci.PipelineElement removePipelineElement(int i)
  {
    return (planck.processcoord.basics.dmci.PipelineElement) Elements.remove(i);
  }
  /**
   * PE must be in the list, as for removeConnection; the returned index is where it stood.
   */
  public int removePipelineElement(planck.processcoord.basics.dmci.PipelineElement PE)
  {
    int erg = Elements.indexOf(PE);
    Elements.remove(erg);
    return erg;
   }

  public void setchecked(boolean ch)
  {
    checked = ch;
  }

  /**
   * Rebuilds the element list layer by layer from layer 1 to the last, keeping the order within
   * each layer; only elements the test places in a layer remain.
   */
  private void sortwithHierachies(LoopTester test)
  {
    
    Elements.clear();
    int numLay = test.getNumberOfHircs();
    for(int i=1;i<=numLay;i++)
    {
      Vector layer = test.getLayerVect(i);
      for(int j=0;j<layer.size();j++)
      {
        Object eintr = layer.get(j);
        Elements.add(eintr);
      }
    }
  }

  /**
   * Returns the live vectors themselves, so changes made by the caller change this definition.
   */
  public Vector getVecConnections(){
    return Connections;
  }

  public Vector getVecElements(){
    return Elements;
  }

  /**
   * The XML declaration and doctype are written raw before savePipeline writes the body; the file
   * writer is closed even if saving fails, and an IOException is only reported on standard output.
   */
  public void writeToXml(java.io.File path,boolean saveGraphics,String editVers)
  {
    try{
      java.io.FileWriter FiWri = new  java.io.FileWriter(path);
      try{
      XmlPipeWriter  XMLWriter = new  XmlPipeWriter(FiWri,path);
      XMLWriter.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      XMLWriter.writeRaw("<!DOCTYPE PipelieneDefinition SYSTEM \"file:pipedef.dtd\" >");
      Object EPipe = pipe;
      XMLWriter.savePipeline(this,(APipelineBasic) EPipe, saveGraphics,editVers);
      XMLWriter.close();
      }finally{
        FiWri.close();
      }
    }catch(java.io.IOException ee)
    {
      System.out.print("WARNING, the pipelineeditor is not able to save the pipelinedefinition to path ");
      System.out.println(path);
    }
  }
  public void setId(BaseID id){
    this.mId = id;
  }
}
