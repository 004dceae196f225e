/*
 * Provides the one shared configuration dialog: a tree of configuration entries on the left, and
 * on the right the title and panel of the entry last opened. Entries are added and removed by
 * dotted keys through the ConfigTreeModel held by the tree. Clicking a node calls viewConfig,
 * which swaps the single component of mConfGroup for that entry's panel. Panels built by
 * ConfigObject.getPanel register here as IApplyListener: they get initControls when createMain
 * builds the content and actionApply when OK is pressed. The dialog also follows look-and-feel
 * preference changes by refreshing its component tree.
 */
package planck.processcoord.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import planck.processcoord.IPreferenceChangeListener;
import planck.processcoord.PreferenceEvent;
import planck.processcoord.PreferenceManager;
import planck.processcoord.ResourceManager;
import planck.processcoord.Utils;

/**
 * Dialog to manage the configuration pages.
 */
public class ConfigManager extends ADialog implements IPreferenceChangeListener
{
	private static final long serialVersionUID = 7964379153394400691L;
	final static Logger LOGGER = Logger.getLogger(ConfigManager.class.getName());

	private static final String THEMA = "config.thema";

	/**
	 * Built when the class loads; the constructor registers it with PreferenceManager, so this
	 * single instance is the preference listener for the dialog.
	 */
	public static final ConfigManager MANAGER = new ConfigManager();

	/**
	 * One event object with this dialog as source is reused for every apply and init notification.
	 */
	private EventObject mApproveEvent = new EventObject(this);
	/**
	 * Always holds exactly one component at index 0, either vertical glue or the current panel;
	 * viewConfig depends on this by removing index 0 before adding.
	 */
	private Box mConfGroup = Box.createHorizontalBox();
	/**
	 * Cached look-and-feel name; preferenceChanged compares against it so the UI is refreshed only
	 * when the value really changes.
	 */
	private String mLaF = PreferenceManager.getString(null, "system.lookandfeel");
	private EventListenerList mListener = new EventListenerList();
	private JLabel mTitle = new JLabel(ResourceManager.RESOURCE.getString(THEMA));
	/**
	 * The model is always a ConfigTreeModel, which getConfigurationModel relies on when it casts.
	 */
	JTree mTree = new JTree(new ConfigTreeModel());

	/**
	 * Private instantiation.
	 */
	private ConfigManager()
	{
		setLocale(Locale.getDefault());
		setThema(ResourceManager.RESOURCE.getString(THEMA));
		final Font font = mTitle.getFont();

		if (font != null)
		{
			// Title is bold at 1.4 times the current size, e.g. 12 pt becomes 16.8 pt.
			mTitle.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.4f));
		}
		mTitle.setAlignmentX(0);

		mTree.setRootVisible(false);
		mTree.setShowsRootHandles(true);
		mTree.setCellRenderer(new DefaultTreeCellRenderer()
			{
				private static final long serialVersionUID = 4711701799551062305L;

				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value,
				                                              boolean sel, boolean expanded,
				                                              boolean leaf, int row,
				                                              boolean hasFocus)
				{
					if (tree != null)
					{
						// Unselected cells take the tree's own background; the icon is cleared
						// after the super call because the default renderer sets one there.
						setBackgroundNonSelectionColor(tree.getBackground());
					}
					super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
					setIcon(null);

					return this;
				}
			});
		mTree.putClientProperty("JTree.lineStyle", "None");
		mTree.setAlignmentX(0);
		mTree.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent event)
				{
					// Events already consumed by another listener are ignored.
					if (event.isConsumed())
					{
						return;
					}
					// The path is null when the click lands outside every row.
					final TreePath path = mTree.getPathForLocation(event.getX(), event.getY());

					if (path == null)
					{
						return;
					}
					mTree.scrollPathToVisible(path);
					mTree.setSelectionPath(path);

					final Object node = path.getLastPathComponent();

					if (node == null)
					{
						return;
					}
					// A node that is not a DefaultMutableTreeNode, or whose user object is not a
					// ConfigObject, is logged and the shown panel stays as it was.
					try
					{
						final DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)node;

						viewConfig((ConfigObject)dmtn.getUserObject());
					}
					catch (ClassCastException ex)
					{
						Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
					}
				}
			});
		mConfGroup.setAlignmentX(0);
		// Initial placeholder so that the first viewConfig has a component at index 0 to remove.
		mConfGroup.add(Box.createVerticalGlue(), 0);
		addAction(new ADialog.DefaultAction("default.btn.ok", 0)
			{
				private static final long serialVersionUID = 2873426395313846967L;

				@Override
				public void actionPerformed(ActionEvent event)
				{
					// Apply listeners are notified before the default action's own handling runs.
					fireApprove();
					super.actionPerformed(event);
				}
			});
		addAction("default.btn.cancel", 1);
		PreferenceManager.registerChangeListener(this);
	}

	/**
	 * Add a configuration entry.
	 * @param key Configuration entry key
	 * @param cls Fully qualified classname of the panel to handle this config entry.
	 */
	public void addConfiguration(String key, String cls)
	{
		getConfigurationModel().createNode(key, cls);
	}

	/*
	 * (non-Javadoc)
	 * @see planck.processcoord.IPreferenceChangeListener#preferenceChanged(planck.processcoord.PreferenceEvent)
	 */
	public void preferenceChanged(PreferenceEvent event)
	{
		if (event.isKey("system.lookandfeel"))
		{
			final String laf = PreferenceManager.getString(null, "system.lookandfeel");

			if (!mLaF.equals(laf))
			{
				mLaF = laf;
				SwingUtilities.updateComponentTreeUI(this);
			}
		}
	}

	/**
	 * Remove a configuration entry.
	 * @param key Configuration entry key
	 */
	public void removeConfiguration(String key)
	{
		getConfigurationModel().removeNode(key);

		// Selects the parent key after removal: "a.b.c" selects "a.b"; "a" has no dot (pos -1) and
		// selects nothing by key. If pruning removed the parent too, the lookup finds no node and
		// the selection is left unchanged.
		final int pos = key.lastIndexOf('.');

		if (pos > 0)
		{
			viewConfiguration(key.substring(0, pos));
		}
		else
		{
			viewConfiguration(null);
		}
	}

	/**
	 * Open and scroll the configuration tree to the configuration entry by key.
	 * @param key Configuration entry key
	 */
	public void viewConfiguration(String key)
	{
		final ConfigTreeModel model = getConfigurationModel();
		DefaultMutableTreeNode node = model.getSubNode(key);

		// The root is hidden, so a lookup that ends at the root selects the first top-level entry
		// instead.
		if ((node != null) && (node == model.getRoot()))
		{
			if (node.getChildCount() > 0)
			{
				try
				{
					node = (DefaultMutableTreeNode)node.getChildAt(0);
				}
				catch (ClassCastException ex)
				{
					Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
				}
			}
		}

		if (node != null)
		{
			// Only the tree selection changes; the right-hand panel is replaced solely through
			// viewConfig.
			final TreePath path = new TreePath(node.getPath());

			mTree.scrollPathToVisible(path);
			mTree.setSelectionPath(path);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see planck.processcoord.ui.ADialog#createMain()
	 */
	@Override
	protected Component createMain()
	{
		addEscapeAction();

		final JScrollPane scroll = new JScrollPane(mTree);

		scroll.setAlignmentY(0);
		scroll.setBorder(BorderFactory.createEtchedBorder());
		scroll.setMinimumSize(new Dimension(140, 300));
		scroll.setPreferredSize(new Dimension(140, 500));

		final Box result = Box.createHorizontalBox();

		result.add(scroll);
		result.add(Box.createHorizontalStrut(10));
		result.add(createGroup());

		// The first top-level entry is both shown and selected; with an empty tree only the
		// selection lookup runs.
		final ConfigObject user = getConfigurationModel().getFirst();

		if (user != null)
		{
			viewConfig(user);
			viewConfiguration(user.getName());
		}
		else
		{
			viewConfiguration(null);
		}
		ABaseBox.addEmptyBorder(result, 10, 10, 10, 10);
		moveDialog();
		// Called after the layout is built, so panels reload their control values each time the
		// main content is created.
		fireInit();

		return result;
	}

	protected void fireApprove()
	{
		try
		{
			final Object[] listeners = mListener.getListenerList();

			// EventListenerList stores flat pairs of class and listener; stepping back by two
			// visits listeners newest first, e.g. length 4 gives i = 2, then 0.
			for (int i = listeners.length - 2; i >= 0; i -= 2)
			{
				if (listeners[i] == IApplyListener.class)
				{
					((IApplyListener)listeners[i + 1]).actionApply(mApproveEvent);
				}
			}
		}
		catch (ClassCastException ex)
		{
			Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
		}
	}

	protected void fireInit()
	{
		try
		{
			final Object[] listeners = mListener.getListenerList();

			for (int i = listeners.length - 2; i >= 0; i -= 2)
			{
				if (listeners[i] == IApplyListener.class)
				{
					((IApplyListener)listeners[i + 1]).initControls(mApproveEvent);
				}
			}
		}
		catch (ClassCastException ex)
		{
			Utils.log(LOGGER, Level.WARNING, "Common.error", ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see planck.processcoord.ui.ADialog#moveDialog()
	 */
	@Override
	protected void moveDialog()
	{
		// Root pane is given a preferred size of 600 by 550 before the superclass positions the
		// dialog.
		mWindow.getRootPane().setPreferredSize(new Dimension(600, 550));
		super.moveDialog();
		mWindow.repaint();
	}

	void addApplyListener(IApplyListener l)
	{
		// EventListenerList keeps duplicates, so a listener added twice receives each event twice.
		mListener.add(IApplyListener.class, l);
	}

	void removeApplyListener(IApplyListener l)
	{
		mListener.remove(IApplyListener.class, l);
	}

	private Component createGroup()
	{
		final Box result = Box.createVerticalBox();

		result.setAlignmentY(0);
		result.add(mTitle);
		result.add(new JSinkLine());
		result.add(Box.createVerticalStrut(10));
		result.add(mConfGroup);

		return result;
	}

	private ConfigTreeModel getConfigurationModel()
	{
		return (ConfigTreeModel)mTree.getModel();
	}

	final void viewConfig(ConfigObject confObj)
	{
		if (mConfGroup.getComponentCount() > 0)
		{
			// The removed panel stays cached in its ConfigObject and stays registered as an apply
			// listener.
			mConfGroup.remove(0);
		}
		mTitle.setText(confObj.getName());

		final AConfig config = confObj.getPanel();

		if (config != null)
		{
			mConfGroup.add(config, 0);
		}
		else
		{
			// Glue is shown when no panel exists, as for branch entries created without a class
			// name or when creating the panel failed.
			mConfGroup.add(Box.createVerticalGlue(), 0);
		}
	}
}
