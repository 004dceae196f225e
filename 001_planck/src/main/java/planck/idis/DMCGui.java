package planck.idis;

/**
 * GUI hook created by <code>GUIFactory</code>.
 */
public interface DMCGui {

  /**
   * Implementations need a public no-argument constructor for GUIFactory.
   */
  public String dmcGui(String key, String value) ;

}
