/*
 * Stand-in for kXML 1's org.kxml.PrefixMap (the library is served nowhere): the project only names
 * the type.
 */
package org.kxml;

public class PrefixMap {
}
