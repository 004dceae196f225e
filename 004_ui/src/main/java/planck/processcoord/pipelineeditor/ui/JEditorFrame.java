/*
 * The editor window, with a palette tree split beside a tabbed area of boards and menus to open,
 * close, undo, test and set persistence. open reads an XML pipeline definition and wraps it in a
 * PipelineMaster and a GridRouter. It attaches both undo managers and the persistence action to
 * the router, then hands it to the controller, whose router listener, the tabs, shows it. The
 * controller also tells the palette and the persistence action which view is active. Each view it
 * creates passes mouse clicks to the palette's handler.
 */
package planck.processcoord.pipelineeditor.ui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeSelectionModel;

import planck.processcoord.BaseDefaults;
import planck.processcoord.PreferenceManager;
import planck.processcoord.ResourceManager;
import planck.processcoord.basics.xml.XmlDefinition;
import planck.processcoord.basics.xml.XmlFileFilter;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.pipelineeditor.PipelineEdit;
import planck.processcoord.pipelineeditor.controller.AViewController;
import planck.processcoord.pipelineeditor.controller.IMasterListener;
import planck.processcoord.pipelineeditor.controller.MasterEvent;
import planck.processcoord.pipelineeditor.model.PipelineMaster;
import planck.processcoord.pipelineeditor.model.grid.GridRouter;
import planck.processcoord.pipelineeditor.ui.treeview.ElementSelectionModel;
import planck.processcoord.pipelineeditor.ui.treeview.ElementTree;
import planck.processcoord.pipelineeditor.ui.treeview.ElementTreeModel;
import planck.processcoord.pipelineeditor.undoable.AUndoableManager;
import planck.processcoord.pipelineeditor.view.AEditView;
import planck.processcoord.ui.ABundleAction;
import planck.processcoord.ui.ConfigManager;
import planck.processcoord.ui.ConfigurationAction;
import planck.processcoord.ui.ErrorMessage;
import planck.processcoord.ui.WarnDMCAction;
import planck.processcoord.ui.WarningDialog;

/**
 * The window of the pipeline editor: the element palette beside one board per open pipeline.
 * A click on a board inserts the element chosen in the palette.
 */
public class JEditorFrame extends JFrame {

    private static final long serialVersionUID = -8020617064004637463L;

    /** The host of the DMC database the pipelines are stored in. */
    private static String sDatabaseHost;

    private final ElementTreeModel mPalette = new ElementTreeModel();

    private final ElementTree mTree = new ElementTree(mPalette);

    /** Undo of the changes of the definitions. */
    private final UndoableManagerEditor mUndoDef = new UndoableManagerEditor();

    /** Undo of the changes of the settings. */
    private final UndoableManagerConfig mUndoConf = new UndoableManagerConfig();

    /**
     * Each view this controller creates answers isMain with true and reports mouse clicks to the
     * palette handler.
     */
    private final AViewController mController = new AViewController() {
        protected AEditView newView(GridRouter r) {
            AEditView view = new AEditView(r) {
                private static final long serialVersionUID = 1L;

                public boolean isMain() {
                    return true;
                }
            };
            view.addMouseListener(mPalette.getHandler());
            return view;
        }
    };

    private final TabbedView mTabs = new TabbedView(mController);

    /**
     * One persistence action serves the menu item, the change listeners of every router and the
     * controller's master listeners. It is declared after mController, so mController already
     * exists when its constructor calls update.
     */
    private final PersistentAction mPersistent = new PersistentAction();

    public JEditorFrame() {
        super(ResourceManager.RESOURCE.getString("editor.title"));
        // The element selection model is installed first, so the single-selection mode set next
        // applies to it.
        mTree.setSelectionModel(new ElementSelectionModel());
        mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // getRowCount is read again on each pass, and expanding a row adds rows, so the loop also
        // reaches rows revealed by earlier expansions.
        for (int i = 0; i < mTree.getRowCount(); i++) {
            mTree.expandRow(i);
        }
        // The listeners are registered before any router is opened, so the first open already
        // reaches the tabs, the palette and the persistence action.
        mController.addRouterListener(mTabs);
        mController.addMasterListener(mPalette);
        mController.addMasterListener(mPersistent);

        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu(ResourceManager.RESOURCE.getString("menu.file"));
        menu.add(new OpenAction());
        menu.add(new CloseAction());
        bar.add(menu);
        menu = new JMenu(ResourceManager.RESOURCE.getString("menu.edit"));
        // Each manager gets an undo item and a redo item; each item follows only its own manager's
        // state.
        menu.add(new UndoAction(mUndoDef, "action.undo", false));
        menu.add(new UndoAction(mUndoDef, "action.redo", true));
        menu.add(new UndoAction(mUndoConf, "action.undo.config", false));
        menu.add(new UndoAction(mUndoConf, "action.redo.config", true));
        bar.add(menu);
        menu = new JMenu(ResourceManager.RESOURCE.getString("menu.pipeline"));
        menu.add(new TestAction());
        // The tristate item shows the persistence action's checked, half and clear states.
        menu.add(new TristateBoxMenuItem(mPersistent));
        bar.add(menu);
        menu = new JMenu(ResourceManager.RESOURCE.getString("menu.extras"));
        menu.add(new ConfigurationAction(this));
        bar.add(menu);
        setJMenuBar(bar);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mTree), mTabs);
        split.setDividerLocation(220);
        getContentPane().add(split);
        setSize(900, 600);
        // Dispose only closes this window; main changes this to exit when the editor runs
        // standalone.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The settings pages are registered by class name, DMCConfig among them.
        ConfigManager.MANAGER.addConfiguration("Folders", PathConfig.class.getName());
        ConfigManager.MANAGER.addConfiguration("DMC", DMCConfig.class.getName());
        ConfigManager.MANAGER.addConfiguration("Scheduler", SchedulerConfig.class.getName());
        WarnDMCAction.init(this);
    }

    public static void setDatabaseHost(String host) {
        // The field is static, so every frame shares one host value.
        sDatabaseHost = host;
    }

    /**
     * Opens a pipeline definition on a new board, named after its file.
     */
    public GridRouter open(File file) throws Exception {
        XmlPipelinedefinition def = new XmlPipelinedefinition();
        XmlPipelinedefinition.readFromXml(def, file.getPath());
        // The board name is the file name with a trailing ".xml" removed, replacing the name read
        // from the file. For example, "calib.xml" becomes "calib", while "calib.XML" keeps its
        // ending because the match is case-sensitive.
        def.setPiName(file.getName().replaceFirst("\\.xml$", ""));
        GridRouter router = new GridRouter(new PipelineMaster(def));
        // Every bound of this router is offered to both managers. A bound's isDef is true for
        // element inserts and false for persistence changes.
        router.addUndoableManager(mUndoDef);
        router.addUndoableManager(mUndoConf);
        // As a change listener, the persistence action updates its check after each change of this
        // router, undo and redo included.
        router.addChangeListener(mPersistent);
        // addRouter fires routerAdded and then routerChanged, so the tabs both learn of the new
        // board and bring it to the front.
        mController.addRouter(router);
        return router;
    }

    /**
     * Opens a pipeline definition, or tells why it cannot.
     */
    private void openOrTell(File file) {
        // Any failure while reading is shown as a message naming the file, so a bad file does not
        // end main or the open action.
        try {
            open(file);
        } catch (Exception ex) {
            new ErrorMessage(file + ": " + ex.getMessage()).showMessage();
        }
    }

    /**
     * Starts the editor, on the pipeline definition file given.
     */
    public static void main(final String[] args) {
        // Preferences are set up on the calling thread, before the frame is built.
        PreferenceManager.init();
        // The frame is built and shown on the event dispatch thread. Only the first argument is
        // opened.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JEditorFrame frame = new JEditorFrame();
                frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
                frame.setVisible(true);
                if (args.length > 0) {
                    frame.openOrTell(new File(args[0]));
                }
            }
        });
    }

    private class OpenAction extends ABundleAction {
        private static final long serialVersionUID = 1L;

        OpenAction() {
            super("action.open", ResourceManager.RESOURCE);
        }

        public void actionPerformed(ActionEvent e) {
            // The chooser starts in the folder stored under FILE_OPEN_DIR.
            JFileChooser chooser =
                    new JFileChooser(PreferenceManager.getString(null, BaseDefaults.FILE_OPEN_DIR));
            // The filter limits the choice to pipeline definition files.
            chooser.setFileFilter(new XmlFileFilter(
                    ResourceManager.RESOURCE.getString("editor.filter"), XmlDefinition.TYPE_PIPELINE_DEF));
            if (chooser.showOpenDialog(JEditorFrame.this) == JFileChooser.APPROVE_OPTION) {
                openOrTell(chooser.getSelectedFile());
            }
        }
    }

    private class CloseAction extends ABundleAction {
        private static final long serialVersionUID = 1L;

        CloseAction() {
            super("action.close", ResourceManager.RESOURCE);
        }

        /**
         * Closes the active board; its changes can no longer be undone.
         */
        public void actionPerformed(ActionEvent e) {
            GridRouter r = mController.getActiveRouter();
            // With no active board the action does nothing.
            if (r != null) {
                mController.removeRouter(r);
                // The undo managers are shared by all boards, so this clears the history of boards
                // still open too.
                mUndoDef.discardAllEdits();
                mUndoConf.discardAllEdits();
                // removeRouter clears the active router, so update re-reads it and disables the
                // action when none is left.
                mPersistent.update();
            }
        }
    }

    private class TestAction extends ABundleAction {
        private static final long serialVersionUID = 1L;

        TestAction() {
            super("action.test", ResourceManager.RESOURCE);
        }

        /**
         * Shows the problems that keep the active pipeline from running.
         */
        public void actionPerformed(ActionEvent e) {
            GridRouter r = mController.getActiveRouter();
            if (r != null) {
                // The problems are joined with line breaks; when there are none, the fixed success
                // text is shown instead.
                Vector problems = PipelineEdit.testPipeline(r.getDefinition());
                WarningDialog dialog = new WarningDialog(problems.isEmpty()
                        ? ResourceManager.RESOURCE.getString("editor.test.ok")
                        : String.join("\n", problems));
                dialog.setThema(ResourceManager.RESOURCE.getString("action.test"));
                dialog.showDialog(JEditorFrame.this);
            }
        }
    }

    /**
     * Undo or redo of an undo manager, enabled while there is something to undo or redo.
     */
    private static class UndoAction extends ABundleAction implements ChangeListener {
        private static final long serialVersionUID = 1L;

        private AUndoableManager mManager;

        private boolean mRedo;

        UndoAction(AUndoableManager manager, String key, boolean redo) {
            super(key, ResourceManager.RESOURCE);
            mManager = manager;
            mRedo = redo;
            manager.addChangeListener(this);
            // Sets the initial enabled state before any change arrives; the event is not read, so
            // passing null is fine.
            stateChanged(null);
        }

        public void actionPerformed(ActionEvent e) {
            if (mRedo) {
                mManager.redo();
            } else {
                mManager.undo();
            }
        }

        public void stateChanged(ChangeEvent e) {
            // The item is enabled only while its own manager has something to undo or redo.
            setEnabled(mRedo ? mManager.canRedo() : mManager.canUndo());
        }
    }

    /**
     * Makes the connections of the active pipeline persistent, or none; half selected while only
     * some are.
     */
    private class PersistentAction extends ABundleAction implements ChangeListener, IMasterListener {
        private static final long serialVersionUID = 1L;

        PersistentAction() {
            super("action.persistent", ResourceManager.RESOURCE);
            // Sets the enabled and selected state to match the active router when the action is
            // built.
            update();
        }

        public void actionPerformed(ActionEvent e) {
            GridRouter r = mController.getActiveRouter();
            if (r != null) {
                // TRUE, meaning all connections are persistent, becomes all off; FALSE or null
                // (mixed) becomes all on. For example, with two of three persistent, getPersistent
                // gives null and all three are made persistent.
                r.setPersistent(!Boolean.TRUE.equals(r.getPersistent()));
            }
        }

        public void stateChanged(ChangeEvent e) {
            update();
        }

        public void viewChanged(MasterEvent evt) {
            update();
        }

        void update() {
            GridRouter r = mController.getActiveRouter();
            // With no active board the state counts as FALSE, so the item shows clear and
            // disabled.
            Boolean all = r == null ? Boolean.FALSE : r.getPersistent();
            setEnabled(r != null);
            // The half state first: entering or leaving it clears the check.
            putValue("SwingSelectedHalfKey", Boolean.valueOf(all == null));
            // The check is set only when every connection is persistent, so the half state always
            // shows unchecked.
            putValue(SELECTED_KEY, Boolean.valueOf(Boolean.TRUE.equals(all)));
        }
    }
}
