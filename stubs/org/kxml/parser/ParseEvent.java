/*
 * Stand-in for kXML 1's org.kxml.parser.ParseEvent (the library is served nowhere): one parse event
 * with kXML 1's type codes, made by XmlParser from kXML 2.
 */
package org.kxml.parser;

import java.util.Map;

public class ParseEvent {

    private final int mType;

    private final String mName;

    private final String mText;

    private final Map<String, String> mAttributes;

    ParseEvent(int type, String name, String text, Map<String, String> attributes) {
        mType = type;
        mName = name;
        mText = text;
        mAttributes = attributes;
    }

    /**
     * @return 1 comment, 2 doctype, 8 end of document, 16 end tag, 32 processing instruction,
     *         64 start tag, 128 text, 256 whitespace.
     */
    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getText() {
        return mText;
    }

    /**
     * @return The value of the start tag's attribute, or deflt when it has none.
     */
    public String getValueDefault(String attrName, String deflt) {
        String value = mAttributes == null ? null : mAttributes.get(attrName);
        return value == null ? deflt : value;
    }
}
