package planck.processcoord.basics.dmc;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.DMCUtils;

/** Enthaelt eine Verbindung bzw. einen Schluesseleintrag aus einer Hashtable einer 
 * IntPipeline.
 */
public class DMCHashEntry {

    DMCConnection val;
    String keyName;      // Schluesselname
    boolean inpDef;      // Eingabe-Flag, gespeichert als "isInput"
    


    /** Konstruktor
     * @param key
     * @param val
     * @param inp
     */
    public DMCHashEntry(String key, DMCConnection val, boolean inp) {
        this.val = val;
        this.keyName = key;
        this.inpDef = inp;
    }
    
    /** Speichert bis auf die Logik Ebene alle Attribute des 
     * HashEntry in Descr. 
     * @param adapt
     * @param stoObj
     * @param name
     * @return Deskriptor mit allen wichtigen Attributen
     * @throws Exception
     */
    public Object save(LLIOcommon adapt, 
                       Object stoObj, String name)
                             throws Exception {

       String GesName = DMCUtils.Comb(name, -1);
       Object descr = 
           adapt.dmcOpenNewObject(stoObj, "proc.PHashEntry", GesName);

       // readMetaObjects-style readers locate the entry by keyName. The input flag is stored as
       // the text "true" or "false" under "isInput".
       adapt. dmcSetMetaValue(descr, "keyName", this.keyName, 
                              DMCUtils.getStringCons(adapt));
       adapt. dmcSetMetaValue(descr, "isInput", 
               Boolean.toString(this.inpDef), DMCUtils.STRING);

            // Speichere Konnektoren fuer Verbindung ab
       DMCConnection con = this.val;
       // Walks the chain from val through getFurtherConnection and attaches each descriptor in
       // chain order. A null val yields an entry with no connection children.
       while (con != null) {
          adapt. dmcAddMetaDataObject(descr, con.getDescriptor());
          con = (DMCConnection) con.getFurtherConnection();
       }
       return descr;      
    }
}
