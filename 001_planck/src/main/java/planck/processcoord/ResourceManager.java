package planck.processcoord;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The program's texts (resource.properties beside this class) and icons (icons/ beside it).
 */
public class ResourceManager extends ResourceBundle {

    public static final ResourceManager RESOURCE = new ResourceManager();

    private final Properties mStrings = new Properties();

    private ResourceManager() {
        try (InputStream in = ResourceManager.class.getResourceAsStream("resource.properties")) {
            mStrings.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected Object handleGetObject(String key) {
        return mStrings.getProperty(key);
    }

    public Enumeration<String> getKeys() {
        return Collections.enumeration(mStrings.stringPropertyNames());
    }

    /**
     * @return The icon of the given file, or null when there is none.
     */
    public static Icon getIcon(String file) {
        URL url = ResourceManager.class.getResource("icons/" + file);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * Registers the icon of the given file under uiKey, for UIManager.getIcon. The icon is loaded
     * when it is first asked for.
     */
    public static void makeIcon(String uiKey, String file) {
        UIManager.put(uiKey, LookAndFeel.makeIcon(ResourceManager.class, "icons/" + file));
    }
}
