/*
 * Event carrying the view that became active; AViewController.setActive sends it to master
 * listeners, with the controller as source.
 */
package planck.processcoord.pipelineeditor.controller;

import java.util.EventObject;

import planck.processcoord.pipelineeditor.view.AEditView;

/**
 * Tells which board became active.
 */
public class MasterEvent extends EventObject {
  
  private static final long serialVersionUID = -1549001627431616372L;
  
  private AEditView mView;
  
  public MasterEvent(Object source, AEditView view) {
    super(source);
    this.mView = view;
  }
  
  public AEditView getView() {
    return mView;
  }
}
