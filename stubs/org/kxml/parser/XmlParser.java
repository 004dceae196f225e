/*
 * Stand-in for kXML 1's org.kxml.parser.XmlParser (the library is served nowhere), handing on to
 * kXML 2's KXmlParser. It reads the Reader one character at a time, so that after each event the
 * Reader stands just behind it and a second parser can go on reading the same Reader.
 */
package org.kxml.parser;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

    private final KXmlParser mParser = new KXmlParser();

    private boolean mEnd;

    private boolean mStarted;

    public XmlParser(Reader reader) throws IOException {
        try {
            mParser.setInput(new FilterReader(reader) {
                public int read(char[] buf, int off, int len) throws IOException {
                    return len == 0 ? 0 : super.read(buf, off, 1);
                }
            });
        } catch (XmlPullParserException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the next event. At the end of the document it keeps returning the end event; a document
     * that ends while elements are still open, or before its first element (a parser that goes on
     * reading a Reader, inside an element of another), fails with an IOException.
     */
    protected ParseEvent readImpl() throws IOException {
        if (mEnd) {
            return new ParseEvent(8, null, null, null);
        }
        try {
            int token = mParser.nextToken();
            switch (token) {
            case XmlPullParser.START_TAG:
                mStarted = true;
                Map<String, String> attributes = new HashMap<String, String>();
                for (int i = 0; i < mParser.getAttributeCount(); i++) {
                    attributes.put(mParser.getAttributeName(i), mParser.getAttributeValue(i));
                }
                return new ParseEvent(64, mParser.getName(), null, attributes);
            case XmlPullParser.END_TAG:
                return new ParseEvent(16, mParser.getName(), null, null);
            case XmlPullParser.END_DOCUMENT:
                if (mParser.getDepth() > 0 || !mStarted) {
                    throw new IOException("Unexpected end of document");
                }
                mEnd = true;
                return new ParseEvent(8, null, null, null);
            case XmlPullParser.DOCDECL:
                return new ParseEvent(2, null, mParser.getText(), null);
            case XmlPullParser.PROCESSING_INSTRUCTION:
                return new ParseEvent(32, null, mParser.getText(), null);
            case XmlPullParser.COMMENT:
                return new ParseEvent(1, null, mParser.getText(), null);
            case XmlPullParser.IGNORABLE_WHITESPACE:
                return new ParseEvent(256, null, mParser.getText(), null);
            default:
                return new ParseEvent(mParser.isWhitespace() ? 256 : 128, null,
                        mParser.getText(), null);
            }
        } catch (XmlPullParserException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
