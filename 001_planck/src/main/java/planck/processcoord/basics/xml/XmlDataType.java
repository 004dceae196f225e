package planck.processcoord.basics.xml;

/**
 * A data type of dataTypes.xml, with the type it is a subtype of.
 */
public class XmlDataType {

    private final String mName;

    private final XmlDataType mParent;

    /**
     * @param parent null for a top-level type.
     */
    public XmlDataType(String name, XmlDataType parent) {
        mName = name;
        mParent = parent;
    }

    public String getName() {
        return mName;
    }

    public XmlDataType getParent() {
        return mParent;
    }
}
