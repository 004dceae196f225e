package planck.processcoord.dmcix;

import planck.processcoord.AConstants;

/**
 * The kinds of pipeline elements, each with a display name and an icon. There is one instance per
 * kind, so kinds are compared with ==.
 */
public class ElementTyp extends AConstants
{
  private static final long serialVersionUID = 2204757331245839027L;

  public static final ElementTyp MODULE = new ElementTyp("Module", "module.gif");

  public static final ElementTyp SUBPIPELINE = new ElementTyp("Subpipeline", "subpipeline.gif");

  public static final ElementTyp CTRL_COMPARISON = new ElementTyp("Comparison", "comparison.gif");

  public static final ElementTyp CTRL_CONCENTRATOR = new ElementTyp("Concentrator", "concentrator.gif");

  public static final ElementTyp CTRL_LIST_LOOP = new ElementTyp("List Loop", "listloop.gif");

  public static final ElementTyp CTRL_LOOP = new ElementTyp("Loop", "loop.gif");

  public static final ElementTyp CTRL_SAMPLER = new ElementTyp("Sampler", "sampler.gif");

  /** A control's stand-in inside its subpipeline. */
  public static final ElementTyp CTRL_PROXY = new ElementTyp("Proxy", "proxy.gif");

  /** The proxy type of a proxy that passes objects. */
  public static final ElementTyp CTRL_PROXY_OBJECT = new ElementTyp("Object Proxy", "proxyobject.gif");

  private ElementTyp(String name, String icon)
  {
    super(name, icon);
  }
}
