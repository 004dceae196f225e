/*
 * Declares an empty class with no fields or methods.
 */
package planck.processcoord.basics.xml;

public class XmlPipeReader
{
}
