/*
 * Stand-in for kXML 1's org.kxml.io.XmlWriter (the library is served nowhere), handing on to
 * kXML 2's KXmlSerializer. endTag closes the innermost open element. Attributes without a value
 * are left out.
 */
package org.kxml.io;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import org.kxml.PrefixMap;
import org.kxml2.io.KXmlSerializer;

public class XmlWriter {

    private final Writer mWriter;

    private final KXmlSerializer mSerializer = new KXmlSerializer();

    private final Deque<String> mNames = new ArrayDeque<String>();

    public XmlWriter(Writer writer) {
        mWriter = writer;
        mSerializer.setOutput(writer);
        mSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
    }

    public void startTag(String name) throws IOException {
        mSerializer.startTag(null, name);
        mNames.push(name);
    }

    protected void startTag(PrefixMap prefixMap, String name) throws IOException {
        startTag(name);
    }

    public void attribute(String name, String value) throws IOException {
        if (value != null) {
            mSerializer.attribute(null, name, value);
        }
    }

    public void endTag() throws IOException {
        mSerializer.endTag(null, mNames.pop());
    }

    /**
     * Writes the text as it is, e.g. the XML declaration.
     */
    public void writeRaw(String s) throws IOException {
        mSerializer.flush();
        mWriter.write(s);
    }

    public void close() throws IOException {
        mSerializer.flush();
        mWriter.close();
    }
}
