package planck.processcoord.base;

import planck.processcoord.dmcix.ElementTyp;

/**
 * Definition of a control proxy, the stand-in of a control inside its subpipeline.
 */
public class FCtrlProxyDef extends FControlDef
{
  private static final long serialVersionUID = 1L;

  private final ElementTyp mProxyType;

  /**
   * @param proxyType CTRL_PROXY, or CTRL_PROXY_OBJECT for a proxy that passes objects
   */
  public FCtrlProxyDef(String name, ElementTyp proxyType)
  {
    super(name, ElementTyp.CTRL_PROXY);
    mProxyType = proxyType;
  }

  public ElementTyp getProxyType()
  {
    return mProxyType;
  }
}
