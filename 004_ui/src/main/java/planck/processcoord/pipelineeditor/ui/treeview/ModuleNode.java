/*
 * Palette entry for one module definition file named by an IPri source. refresh parses the file at
 * the source's path into a ModuleDefXML once and keeps it. createElement builds a module element
 * from that definition, with a new parameter for each definition parameter. refresh and
 * getDescription share mDef under the object's lock, so the tooltip stays null until a read
 * succeeds. An IOException is logged and leaves mDef null, so the next refresh tries again.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import planck.processcoord.Utils;
import planck.processcoord.basics.dmci.Parameter;
import planck.processcoord.basics.dmci.PipelineElement;
import planck.processcoord.basics.xml.ModuleDefXML;
import planck.processcoord.basics.xml.XmlModuleDefParser;
import planck.processcoord.basics.xml.XmlPipelineModule;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.medium.IPri;

/**
 * The palette entry of a module definition; its definition is read in the background.
 */
public class ModuleNode extends ANode {
  
  private static final Logger LOGGER = Logger.getLogger(ModuleNode.class.getName());
  
  private ModuleDefXML mDef;
  
  private IPri mSrc;
  
  public ModuleNode(IPri src) {
    this.mSrc = src;
  }
  
  @Override
  public synchronized String getDescription() {
    return mDef == null ? null : mDef.getDescription();
  }
  
  @Override
  public Icon getIcon() {
    return ElementTyp.MODULE.getIcon();
  }
  
  @Override
  public String getName() {
    return mSrc.getName();
  }
  
  /**
   * @return a module element of the definition, with its parameters, or null when the definition
   *         cannot be read
   */
  @Override
  PipelineElement createElement() {
    // Reads the definition here too, so an insert works before the background refresh has run;
    // once mDef is set, this returns at once.
    refresh();
    ModuleDefXML def;
    // Takes the definition under the lock and builds the element outside it, so the parameter
    // copying does not hold up getDescription.
    synchronized (this) {
      def = mDef;
    }
    if (def == null) {
      return null;
    }
    XmlPipelineModule mod = new XmlPipelineModule();
    mod.setModuleDef(def);
    mod.setPEName(def.getModuleName());
    for (Enumeration en = def.getParameters(); en.hasMoreElements();) {
      mod.addParameter(mod.getNewParameter((Parameter) en.nextElement()));
    }
    return mod;
  }
  
  @Override
  synchronized void refresh() {
    if (mDef == null) {
      try (FileReader in = new FileReader(mSrc.getPath())) {
        ModuleDefXML def = new ModuleDefXML();
        XmlModuleDefParser parser = new XmlModuleDefParser(in);
        parser.setmodu(def);
        parser.teste();
        def.setPfad(mSrc.getPath());
        mDef = def;
      } catch (IOException ex) {
        Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
      }
    }
  }
}
