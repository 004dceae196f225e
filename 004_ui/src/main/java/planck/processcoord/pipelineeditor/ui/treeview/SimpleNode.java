/*
 * Palette group with a fixed name and tooltip set at construction. It creates no element, so
 * choosing it inserts nothing on a board.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

/**
 * A group of the palette.
 */
public class SimpleNode extends ANode {
  
  private String mDescription;
  
  private String mName;
  
  public SimpleNode(String name, String description) {
    this.mName = name;
    this.mDescription = description;
  }
  
  @Override
  public String getDescription() {
    return mDescription;
  }
  
  @Override
  public String getName() {
    return mName;
  }
}
