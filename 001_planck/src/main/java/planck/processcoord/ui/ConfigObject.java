package planck.processcoord.ui;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import planck.processcoord.Utils;

/**
 * Class for handling a navigation entry for configuration pages.
 */
public class ConfigObject
{
	private static final Logger	LOGGER = Logger.getLogger(ConfigObject.class.getName());
	/**
	 * Empty type and argument lists select the public no-argument constructor.
	 */
	private static final Class[] INIT_TYPES = new Class[] { };
	private static final Object[] INIT_OBJECTS = new Object[] { };

	private String mClassName;
	private String mName;
	private AConfig mPanel;

	/**
	 * Constructor to create a new entry for the navigation tree.
	 * @param name the name of this object
	 * @param className the fully qualified classname of the panel
	 */
	public ConfigObject(String name, String className)
	{
		mName = name;
		setClassName(className);
	}

	/**
	 * @return the fully qualified classname of the panel
	 */
	public String getClassName()
	{
		return mClassName;
	}

	/**
	 * @return the name of this object
	 */
	public String getName()
	{
		return mName;
	}

	/**
	 * @return the panel for the dialog
	 */
	public AConfig getPanel()
	{
		// The panel is created once and cached. Entries without a class name give null, and a
		// failed creation leaves null so the next call tries again.
		if ((mPanel == null) && (mClassName != null))
		{
			try
			{
				final Constructor con = Class.forName(mClassName).getConstructor(INIT_TYPES);

				mPanel = (AConfig)con.newInstance(INIT_OBJECTS);
				mPanel.initControls();
				mPanel.setBlocked();
				// Registers the new panel for apply and init events from the shared dialog.
				ConfigManager.MANAGER.addApplyListener(mPanel);
			}
			catch (Exception ex)
			{
				mPanel = null;
				Utils.logThrows(LOGGER, Level.WARNING, "class.create", ex);
			}
		}

		return mPanel;
	}

	/**
	 * Set the fully qualified classname of the panel of the dialog
	 * @param className fully qualified classname of the panel
	 */
	public void setClassName(String className)
	{
		mClassName = className;
		// Changing the class drops the cached panel, so the next getPanel builds a new one.
		mPanel = null;
	}

	/*
	 * (non Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return mName;
	}
}
