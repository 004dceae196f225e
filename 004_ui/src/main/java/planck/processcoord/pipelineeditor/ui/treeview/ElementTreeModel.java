/*
 * Builds the palette tree of insertable elements: fixed groups for pipelines, modules and control
 * elements, filled with private modules and subpipelines found under the directories listed in the
 * "path.akt" preference. The constructor builds the fixed groups, loads the private entries and
 * registers for preference changes. A later change to that key reloads the entries into the
 * existing tree and adds only names not yet present. Callers add public groups through the
 * package-private add methods. A master view change enables or disables the Pipelines group, and
 * the selected element is kept for getNode.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import planck.processcoord.Utils;
import planck.processcoord.dmcix.ElementTyp;
import planck.processcoord.medium.IMedium;
import planck.processcoord.medium.INameFilter;
import planck.processcoord.medium.IPri;
import planck.processcoord.medium.MediaManager;
import planck.processcoord.pipelineeditor.controller.IMasterListener;
import planck.processcoord.pipelineeditor.controller.MasterEvent;
import planck.processcoord.IPreferenceChangeListener;
import planck.processcoord.PreferenceEvent;
import planck.processcoord.PreferenceManager;

/**
 * ElementTreeModel
 */
public class ElementTreeModel extends DefaultTreeModel
    implements IPreferenceChangeListener, IMasterListener {
  
  /**
   * One refresher is shared by all models and started once when the class loads; each node added
   * alphabetically is handed to it.
   */
  private static final ElementDefRefresher REFRESHER = new ElementDefRefresher();
  
  private static final long serialVersionUID = 5957300834550627783L;
  
  static {
    REFRESHER.start();
  }
  
  private MutableTreeNode mPrivatModule;
  private MutableTreeNode mPrivatSub;
  private MutableTreeNode mPublicModule;
  private MutableTreeNode mPublicSub;
  private ElementTreeNode mSubs;
  private ANode mSelectedNode;
  
  /**
   * Konstruiert das Model und erzeugt den Baum um alle Elemente nach Art zu sortieren.
   */
  public ElementTreeModel() {
    // The false flag makes a node's leaf status depend on having no children rather than on
    // allowsChildren.
    super(new DefaultMutableTreeNode("PipelineEditor"), false);
    MutableTreeNode first = (MutableTreeNode) getRoot();
    mSubs =
        createNode(
            first,
            new SimpleNode("Pipelines", "all availible Pipelines to use as Subpipeline"));
    mPrivatSub =
        createNode(
            mSubs, new SimpleNode("private", "private Pipelines to use as Subpipeline"));
    mPublicSub =
        createNode(
            mSubs, new SimpleNode("public", "public Pipelines to use as Subpipeline"));
    createNode(mSubs, new SubpipelineNode());
    
    MutableTreeNode modulRoot =
        createNode(first, new SimpleNode("Modules", "all availible Modules "));
    mPrivatModule =
        createNode(modulRoot, new SimpleNode("private", "private Modules "));
    mPublicModule =
        createNode(modulRoot, new SimpleNode("public", "public availible Modules "));
    
    MutableTreeNode ctrls =
        createNode(
            first,
            new SimpleNode(
                "Control Elements", "arrangement of all availible controleelements"));
    createNode(ctrls, new ControlNode(ElementTyp.CTRL_CONCENTRATOR));
    createNode(ctrls, new ControlNode(ElementTyp.CTRL_COMPARISON));
    createNode(ctrls, new ControlNode(ElementTyp.CTRL_LIST_LOOP));
    createNode(ctrls, new ControlNode(ElementTyp.CTRL_LOOP));
    createNode(ctrls, new ControlProxyNode(ElementTyp.CTRL_PROXY, false));
    createNode(ctrls, new ControlProxyNode(ElementTyp.CTRL_PROXY, true));
    createNode(ctrls, new ControlNode(ElementTyp.CTRL_SAMPLER));
    addPrivates();
    PreferenceManager.registerChangeListener(this);
  }
  
  /**
   * Finds a direct child by exact name; every child must be an ElementTreeNode. Returns null when
   * no child matches.
   */
  private static ElementTreeNode getChildNode(MutableTreeNode parent, String name) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      ElementTreeNode n = (ElementTreeNode) parent.getChildAt(i);
      if (Utils.equals(n.getElementObject().getName(), name)) {
        return n;
      }
    }
    return null;
  }
  
  /**
   * Fügt alle Private Module oder Subpipelines aus den Einstellungen in den Baum ein.
   */
  private void addPrivates() {
    // Private Module und Pipelines
    int count = PreferenceManager.getArrayCount(null, "path.akt");
    // Runs again on every "path.akt" change. A path whose listing is null is skipped, and its
    // group node is looked up, or created, only when a first matching source turns up.
    for (int i = 0; i < count; i++) {
      String str = PreferenceManager.getArrayString(null, "path.akt", i);
      // The preference value is treated as a path and prefixed with the "file:" scheme before
      // parsing.
      IPri path = MediaManager.parse("file:" + str);
      IMedium medium = path.getMedium();
      IPri[] sources = medium.list(path);
      if (sources != null) {
        INameFilter modFilter = medium.getModuleFilter();
        INameFilter subFilter = medium.getSubpipelineFilter();
        
        ElementTreeNode modNode = null;
        ElementTreeNode subNode = null;
        for (int j = 0; j < sources.length; j++) {
          IPri src = sources[j];
          // A source that passes the module filter is never tested against the subpipeline filter.
          if (modFilter.accept(src)) {
            // The group node is resolved once per path and reused for that path's remaining
            // sources.
            if (modNode == null) {
              modNode = getChildNode(mPrivatModule, path.getName());
            }
            if (modNode == null) {
              modNode = createNode(mPrivatModule, new SimpleNode(path.getName(), null));
            }
            // Checks the exact name here; insertNodeAlphabetic also skips names that are equal
            // when case is ignored.
            if (getChildNode(modNode, src.getName()) == null) {
              insertNodeAlphabetic(modNode, new ModuleNode(src));
            }
          } else if (subFilter.accept(src)) {
            if (subNode == null) {
              subNode = getChildNode(mPrivatSub, path.getName());
            }
            if (subNode == null) {
              subNode = createNode(mPrivatSub, new SimpleNode(path.getName(), null));
            }
            if (getChildNode(subNode, src.getName()) == null) {
              // Subpipelines im Baum alphabetisch einsortiert
              insertNodeAlphabetic(subNode, new PipelineNode(src));
            }
          }
        }
      }
    }
  }
  
  /**
   * Appends a group named after the path under the public Modules node, in call order rather than
   * sorted, and returns it for the caller to fill.
   */
  ElementTreeNode addPublicModules(String path) {
    return createNode(mPublicModule, new SimpleNode(path, null));
  }
  
  ElementTreeNode addPublicPipelines(String path) {
    return createNode(mPublicSub, new SimpleNode(path, null));
  }
  
  /**
   * Erstellt einen Knoten für das Element und hängt ihn an den Elternknoten an.
   */
  private ElementTreeNode createNode(MutableTreeNode parent, ANode elem) {
    ElementTreeNode node = new ElementTreeNode(elem);
    this.insertNodeInto(node, parent, parent.getChildCount());
    return node;
  }
  
  /**
   * Returns a new InsertHandler bound to this model on each call.
   */
  public InsertHandler getHandler() {
    return new InsertHandler(this);
  }
  
  /**
   * Returns the element last passed to setTreeObject; null until one is set.
   */
  public ANode getNode() {
    ANode node = mSelectedNode;
    return node;
  }
  
  /**
   * Fügt einen Knoten im Baum alphabetisch geordnet ein.
   */
  private void insertNodeAlphabetic(ElementTreeNode parent, ANode elem) {
    // Treats the children as sorted and stops at the first child that sorts after the new name.
    // For children Alpha and delta, inserting Beta compares as +1 and then -1, so it goes to index
    // 1. ALPHA compares as 0, and nothing is inserted or refreshed.
    int max = parent.getChildCount();
    int i;
    for (i = 0; i < max; i++) {
      ElementTreeNode akt = (ElementTreeNode) parent.getChildAt(i);
      int diff = elem.getName().compareToIgnoreCase(akt.getElementObject().getName());
      if (diff == 0) {
        return; // Es gibt schon dieses Kind
      } else if (diff < 0) {
        break;
      }
    }
    insertNodeInto(new ElementTreeNode(elem), parent, i);
    // Only newly inserted elements are registered with the refresher.
    REFRESHER.add(elem);
  }
  
  /**
   * PreferenceChangeListener for the changes in Preference
   */
  @Override
  public void preferenceChanged(PreferenceEvent evt) {
    if (evt.isKey("path.akt")) {
      addPrivates();
    }
  }
  
  /**
   * Aktiviert oder deaktiviert den Knoten und meldet die Änderung.
   */
  private void setNodeEnabled(ElementTreeNode node, boolean enabled) {
    // Comparing the child counts before and after shows whether setEnabled changed the children;
    // the change events below fire only when the count stayed the same.
    int beforeChildCount = node.getChildCount();
    node.setEnabled(enabled);
    int afterChildCount = node.getChildCount();
    if (beforeChildCount == afterChildCount) {
      // We did not insert or remove any nodes,
      // so the node itself must have changed.
      nodeChanged(node);
      nodeStructureChanged(node);
    }
  }
  
  void setTreeObject(ANode node) {
    mSelectedNode = node;
  }
  
  @Override
  public void viewChanged(MasterEvent evt) {
    // The Pipelines group is enabled only while the main view is shown.
    boolean isMain = evt.getView().isMain();
    setNodeEnabled(mSubs, isMain);
  }
}
