package planck.processcoord.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import planck.processcoord.SplitString;
import planck.processcoord.Utils;

/**
 * Model for configuration files.
 */
public class ConfigTreeModel extends DefaultTreeModel
{
	private static final long	       serialVersionUID = -8252310459975136930L;
	private static final   Logger LOGGER	          = Logger.getLogger(ConfigTreeModel.class.getName());

	/**
	 * Constructor for a config model.
	 */
	public ConfigTreeModel()
	{
		// The root holds a plain String, not a ConfigObject, and is hidden in the tree.
		super(new DefaultMutableTreeNode("Configuration"));
	}

	/**
	 * Create a node for a configuration.
	 * @param key the name of the configuration
	 * @param className the fully qualified classname of the config page
	 */
	public void createNode(String key, String className)
	{
		// Key parts are dot separated, e.g. "a.b.c" reuses or creates "a" and "b" as entries
		// without a page class and adds "c" as the page entry.
		final SplitString names = new SplitString(key, ".");
		DefaultMutableTreeNode parent = addParents(names);
		DefaultMutableTreeNode node = getChild(parent, names.getLast());

		if (node == null)
		{
			final ConfigObject user = new ConfigObject(names.getLast(), className);
			final DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(user, true);

			insertNodeInto(newNode, parent, parent.getChildCount());
		}
		else
		{
			try
			{
				final ConfigObject user = (ConfigObject)node.getUserObject();

				// An existing entry gets a class only if it has none, such as an earlier
				// placeholder parent; registering the same key again keeps the first class.
				if (user.getClassName() == null)
				{
					user.setClassName(className);
				}
			}
			catch (ClassCastException ex)
			{
				Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
			}
		}
	}

	/**
	 * Find a sub-node of a configuration node.
	 * @param parent the node which sub-nodes should be searched
	 * @param subName the name of the configuration of the sub-node
	 * @return the found node or null
	 */
	public DefaultMutableTreeNode getChild(DefaultMutableTreeNode parent, String subName)
	{
		// A null name finds nothing. Children that are not ConfigObject nodes are logged and
		// skipped.
		if (subName != null)
		{
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				try
				{
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i);
					final ConfigObject user = (ConfigObject)node.getUserObject();

					if (subName.equals(user.getName()))
					{
						return node;
					}
				}
				catch (ClassCastException ex)
				{
					Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
				}
			}
		}

		return null;
	}

	/**
	 * Return the first user object in the model.
	 * @return the first user object in the model.
	 */
	public ConfigObject getFirst()
	{
		try
		{
			final DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();

			if (root.getChildCount() > 0)
			{
				// Uses DefaultTreeModel's index lookup, not the name lookup above.
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode)getChild(root, 0);

				return (ConfigObject)node.getUserObject();
			}
		}
		catch (ClassCastException ex)
		{
			Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
		}

		return null;
	}

	/**
	 * Detect a sub-node from a configuration entry.
	 * @param key the name of the configuration entry
	 * @return the found node or null
	 */
	public DefaultMutableTreeNode getSubNode(String key)
	{
		int i;
		final SplitString         names    = new SplitString(key, ".");
		DefaultMutableTreeNode node     = null;

		try
		{
			node = (DefaultMutableTreeNode)getRoot();
			// Stops at the first missing part and returns null; a key with no parts returns the
			// root.
			for (i = 0; ((node != null) && (i < names.size())); i++)
			{
				node = getChild(node, names.get(i));
			}
		}
		catch (ClassCastException ex)
		{
			Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
		}

		return node;
	}

	/**
	 * Remove a node from the configuration tree.
	 * @param key the name of the configuration
	 */
	public void removeNode(String key)
	{
		final DefaultMutableTreeNode node = getSubNode(key);

		if (node != null)
		{
			// Descendants are detached directly, and then one model event removes the node itself.
			removeChilds(node);
			removeNodeFrom(node);
		}
	}

	private DefaultMutableTreeNode addParents(SplitString names)
	{
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)getRoot();

		for (int i = 0; i < (names.size() - 1); i++)
		{
			try
			{
				DefaultMutableTreeNode child = getChild(parent, names.get(i));

				if (child == null)
				{
					final ConfigObject user = new ConfigObject(names.get(i), null);

					child = new DefaultMutableTreeNode(user, true);
					insertNodeInto(child, parent, parent.getChildCount());
				}
				parent = child;
			}
			catch (ClassCastException ex)
			{
				Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
			}
		}

		return parent;
	}

	private void removeChilds(DefaultMutableTreeNode node)
	{
		// Counts down so the remaining indices stay valid while children are removed.
		for (int i = node.getChildCount() - 1; i >= 0; i--)
		{
			try
			{
				removeChilds((DefaultMutableTreeNode)node.getChildAt(i));
				node.remove(i);
			}
			catch (ClassCastException ex)
			{
				Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
			}
		}
	}

	private void removeNodeFrom(DefaultMutableTreeNode node)
	{
		try
		{
			final DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();

			removeNodeFromParent(node);
			// Prunes ancestors left empty, up to but not including the root; e.g. removing "a.b"
			// also removes "a" when "a" has no other entries.
			if ((parent != root) && (parent.getChildCount() == 0))
			{
				removeNodeFrom(parent);
			}
		}
		catch (ClassCastException ex)
		{
			Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
		}
	}
}
