package planck.processcoord.dmcix;

public interface IInputParameter extends IPort
{
  /**
   * @return the name of the port whose value this parameter prefers, or null
   */
  String getPreference();
}
