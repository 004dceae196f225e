package planck.processcoord.basics.xml;

import java.io.File;
import java.io.Serializable;

import planck.processcoord.basics.BasicModuleConect;
import planck.processcoord.basics.BasicParameter;
import planck.processcoord.basics.BasicPlatform;
import planck.processcoord.basics.ModuleDefBase;
import planck.processcoord.basics.Platform1;
import planck.processcoord.basics.dmci.ModConnect;
import planck.processcoord.basics.dmci.Module;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.Platform;

/**
 * Module definition read from XML. The factory methods below make the base class build
 * XML-specific connections, parameters and platforms.
 */
public class ModuleDefXML extends ModuleDefBase  implements Serializable
{

private static final long serialVersionUID = -4477967320209646218L;



/**
 * Current platform, replaced on every newPlaform call. It is null until the first call.
 */
public Platform1 pl;	// akt_aktuelle Plattform

	/* konstruktor */

	public ModuleDefXML() {
		super();
	}
	public ModuleDefXML(Module def) {
		super(def);
	}
	
	/**
	 * coupling - fügt in unserer firmeninternen parmeterliste einen neuen parameter (XML) ein
	 */
	public void addPara(XmlParameter para) {
		 parameters.addElement(para);
	     }

	/* zurueckgeben einer bestimmten plattform */
	public Platform1 getPlatform(int num) {
		Platform1 result;
		if (num <= platforms.size()) {
			result = (Platform1)platforms.get(num - 1);
		} else {
			result = null;
		}
		return result;
	} // getPlatform

	/**
	 * ermittelt Anzahl der samtlichen plattformen
	 */
	public int getPlatforNum() {
		return platforms.size();
	} //getPlatformNum

	/**
	 * ermittle einen letzten parmeter der unserer firmeninternen parmeterliste hinzugeliefert wurde
	 */
	public XmlParameter lastPara() {
		 XmlParameter result;
		  result = (XmlParameter) parameters.lastElement();
		 return result;
	    }
		
	/**
	 * implementation of the virtual function in base class
	 */
	@Override
	public BasicModuleConect neuConnect(ModConnect orig) {
		return new XmlModuleConect(orig);
	};
	
	/**
	 * implementation of the virtual function in base class
	 */
	@Override
	public BasicParameter neuParameter(Parameter orig) {
		return new XmlParameter(orig);
	};
	
	/**
	 * implementation of the virtual function in base class
	 */
	@Override
	public BasicPlatform neuPlattform(Platform plat) {
		return new Platform1(plat);
	};
	
	/**
	 * The new platform is appended and becomes the current one that later ram, swap and compiler
	 * data go into.
	 */
	public void newPlaform(String typ) {
		 pl = new Platform1(typ);
		 this.platforms.add(pl);
	}
	
	/**
	 * implementation of the virtual function in base class
	 */
	@Override
	 public void reset() {
			Version = "";
			description = "";
			Author = "";
			ModuleName = "";
			Devstate = "";
			ProgLanguage = "";
			vers_minor = 0;
			vers_major = 0;
			
			platforms.clear();
			parameters.clear();
			inputs.clear();
			outputs.clear();
			Revisions.clear();
	 		 	
	 }
	 
	/* namenswert transfer */
	 public void setname(String wert) {
		 ModuleName = wert;
	 }

	/**
	 * coupling - kannt pfaddaten vom file (modulename.xml)-bezeichnung einholen
	 */
	public void setPfad(String pfad) {
		File file = new File(pfad);
		this.pfad = file.getParent();	
		fileName = file.getName();
	}
	 
}
