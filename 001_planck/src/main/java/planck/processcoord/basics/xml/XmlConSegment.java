/*
 * Makes the base class's connection segment serializable under a fixed serialVersionUID and adds
 * no other state or behaviour.
 */
package planck.processcoord.basics.xml;

import java.io.Serializable;

import planck.processcoord.basics.BasicConSegment;

/**
 * XML-Representation of a connection segment.
 */
public class XmlConSegment extends BasicConSegment implements Serializable
{
	private static final long serialVersionUID = 4080524137743462100L;

}
