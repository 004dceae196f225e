/*
 * Reads and writes the attributes of one module connect point through the storage adapter. read
 * keeps the given descriptor, fills the inherited fields from its meta values and returns false
 * only when connectionType equals "false" ignoring case. save builds an object name, opens a new
 * "proc.MoConnect" object and hands it to saveAttribs, which writes the keys that read expects.
 * The input flag passed to save is written as connectionType, so a point saved with input true
 * reads back true.
 */
package planck.processcoord.basics.dmc;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.BasicModuleConect;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.ModConnect;

/**
 * ConnectPoint eines Moduls
 */
public class DMCModuleConect extends BasicModuleConect {
   private static final long serialVersionUID = -179347408548016326L;
   protected Object descriptor;

   /** Konstruktor.
    */
   public DMCModuleConect() {
   }

   /**
    * Copyconstructor
    * 
    * @param orig
    */
   public DMCModuleConect(ModConnect orig) {
      super(orig);
   }
   
   public boolean read(LLIOcommon adapt, Object des) 
         throws Exception {
      boolean erg = true;
      // The descriptor is kept before any value is parsed, so it stays set even if a later parse
      // throws.
      descriptor = des;
      description = DMCUtils.dmcGetMetaValue(adapt, descriptor,
            "description");
      ConnectName = DMCUtils.dmcGetMetaValue(adapt, descriptor,
            "pname");
      Index = DMCUtils.dmcGetMetaValue(adapt, descriptor,
            "index");
      // A missing or non-numeric value makes parseInt throw, which leaves read with the fields
      // above already assigned.
      DataType = Integer.parseInt(DMCUtils.dmcGetMetaValue(
            adapt, descriptor, "dataType"));
      datatype = DMCUtils.dmcGetMetaValue(adapt, 
            descriptor, "DataTypeName");
      // Without a stored DataTypeName, the name is derived from the numeric DataType just read.
      if (datatype == null) {
         datatype = DMCUtils.getDatatype(DataType);
      }
      Group = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,
            descriptor, "CGroup"));
      XORGroup = Integer.parseInt(DMCUtils.dmcGetMetaValue(
            adapt, descriptor, "xorGroup"));
      XORCase = Integer.parseInt(DMCUtils.dmcGetMetaValue(
            adapt, descriptor, "xorCase"));
      MaxNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,
            descriptor, "maxNum"));
      MinNum = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,
            descriptor, "minNum"));
      String wert = DMCUtils.dmcGetMetaValue(adapt, descriptor,
            "connectionType");
      if (wert.compareToIgnoreCase("false") == 0)
         erg = false;
      return erg;
   }

   /**
    * Speichert den ConnectPoint ab.
    * 
    * @param adapt
    * @param stoObj
    * @param name
    * @param input
    * @return Deskriptor oder null bei Fehler
    */
   public Object save(LLIOcommon adapt, Object stoObj,
         String name, boolean input) {
      // For example, name "pipe1" with ConnectName "in" gives "pipe1_in", which Comb with -1 then
      // turns into the object name.
      String gesName = new StringBuffer(String.valueOf(name)).append("_").append(ConnectName).toString();
      Object des = null;
      try {
         String GesName = DMCUtils.Comb(gesName, -1);
         // The id returned by the adapter replaces the combined name and is the name the object is
         // opened under.
         GesName = adapt.dmcGetID(stoObj, true, 
                                   "proc.MoConnect", GesName);
         des = adapt.dmcOpenNewObject(stoObj, 
                                   "proc.MoConnect", GesName);

         // Updated only after the object is opened. If saveAttribs then throws, null is returned
         // while descriptor refers to the partly written object. If opening throws, null is returned and
         // descriptor keeps its old value.
         descriptor = des;
         saveAttribs(adapt, name, des, input);
      } catch (Exception e) {
         // Every exception is swallowed here, so the caller gets only null as the sign of failure.
         des = null;
      }
      return des;
   }

   /**
    * @param adapt
    * @param name
    * @param des
    * @param input
    * @throws Exception
    */
   public void saveAttribs(LLIOcommon adapt, String name,
         Object des, boolean input) throws Exception {

      adapt.dmcSetMetaValue(des, "dataType", 
               Integer.toString(DataType), 
                       DMCUtils.getStringCons(adapt));

      adapt.dmcSetMetaValue(des, "CGroup", 
               Integer.toString(Group), DMCUtils.STRING);

      adapt.dmcSetMetaValue(des, "xorGroup", 
               Integer.toString(XORGroup), DMCUtils.STRING);

      adapt.dmcSetMetaValue(des, "xorCase", 
               Integer.toString(XORCase), DMCUtils.STRING);

      adapt.dmcSetMetaValue(des, "maxNum", 
               Integer.toString(MaxNum), DMCUtils.STRING);

      adapt.dmcSetMetaValue(des, "minNum", 
               Integer.toString(MinNum), DMCUtils.STRING);

         // Each string attribute is passed with a fallback value, "no Description", "unnamed" or
         // "", alongside the field.
         DMCUtils.setMetaData(adapt, des, "description", 
                               description, "no Description");

      DMCUtils.setMetaData(adapt, des, "pname", ConnectName, 
            "unnamed");
      DMCUtils.setMetaData(adapt, des, "index", Index, "");
      DMCUtils.setMetaData(adapt, des, "DataTypeName", datatype, "");

      // read tests this value against "false" to decide its return value.
      adapt.dmcSetMetaValue(des, "connectionType", 
               Boolean.toString(input), 
                  DMCUtils.getBooleanCons(adapt));
   }
}
