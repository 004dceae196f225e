package planck.processcoord;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Equality and hash code depend on the name alone.
 */
public abstract class AConstants implements Serializable
{
	/**
	 * The standard serial version UID.
	 */
	private static final long serialVersionUID = 8076091562345177514L;

	/** Object's name. */
    private String mName;

    /** Icon key. */
    private String mIconName;

    /**
     * Create once per instance.
     *
     * @param name The object's name.
     * @param icon The generic icon.
     */
    protected AConstants(String name, String icon)
    {
        mName = name;
        // The icon key is "planck.icon." plus the name, e.g. "Module" gives "planck.icon.Module".
        mIconName = new StringBuffer("planck.icon.").
           append(mName).toString();
        // Registered at construction under the same key that getIcon later reads.
        ResourceManager.makeIcon(mIconName, icon);
    }

    /**
     * Compares this object with the given one.
     *
     * @param obj The object to compare.
     *
     * @return <TT>true</TT> when obj is of the same type as this.
     */
    @Override
	public boolean equals(Object obj)
    {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        // Compares names only, so instances of different subclasses that share a name are equal.
        try              { return !Utils.different(mName, ((AConstants) obj).mName); }
        catch (ClassCastException ex) { return false; }
    }

    /**
     * Get icon.
     *
     * @return The icon. Headless systems return <TT>null</TT>.
     */
    public Icon getIcon() {
        // Checked first so that no UIManager lookup is made on a headless system.
        return (GraphicsEnvironment.isHeadless()) ? null :
           UIManager.getIcon(mIconName);
    }

    /**
     * Get name for display use.
     *
     * @return The descriptive name.
     */
    public String getName() { return mName; }

    @Override
	public int hashCode()
    {
         // Matches equals by using only the name. The name must be non-null here.
         return mName.hashCode();
    }
 
    /**
     * Readable version of this.
     *
     * @return The descriptive name of this.
     */
    @Override
	public String toString() { return mName; }
}
