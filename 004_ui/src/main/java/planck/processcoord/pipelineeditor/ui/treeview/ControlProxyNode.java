package planck.processcoord.pipelineeditor.ui.treeview;

import planck.processcoord.dmcix.ElementTyp;

/**
 * The palette entry of a control's proxy, which passes values or, with object, objects.
 */
public class ControlProxyNode extends ControlNode {
  
  public ControlProxyNode(ElementTyp typ, boolean object) {
    super(object ? ElementTyp.CTRL_PROXY_OBJECT : typ);
  }
}
