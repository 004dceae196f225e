/*
 * Drives an editor window on the event dispatch thread through SwingDriver. setUp resets the
 * preferences, points path.akt at the examples folder and builds a JEditorFrame. Each test then
 * opens example pipelines, works the palette, menus and dialogs, and checks board pixels,
 * definitions and stored preferences. Menu items are found by their text across the menu bar.
 * Items that open a modal dialog are started with later, so the test thread can find and close the
 * dialog before it waits for the click to end.
 */
package planck.processcoord.pipelineeditor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static planck.processcoord.ui.SwingDriver.click;
import static planck.processcoord.ui.SwingDriver.find;
import static planck.processcoord.ui.SwingDriver.later;
import static planck.processcoord.ui.SwingDriver.onEdt;
import static planck.processcoord.ui.SwingDriver.result;
import static planck.processcoord.ui.SwingDriver.window;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import planck.processcoord.BaseDefaults;
import planck.processcoord.PreferenceManager;
import planck.processcoord.basics.DMCUtils;
import planck.processcoord.basics.dmci.Connection;
import planck.processcoord.basics.dmci.PipelineModule;
import planck.processcoord.basics.xml.XmlPipelinedefinition;
import planck.processcoord.pipelineeditor.model.grid.GridRouter;
import planck.processcoord.pipelineeditor.ui.treeview.ElementTree;
import planck.processcoord.pipelineeditor.view.AEditView;
import planck.processcoord.ui.AConfig;

/**
 * The editor window on the example pipeline of examples/: its boards, palette, undo, pipeline
 * test and configuration pages.
 */
public class JEditorFrameTest {

    /**
     * Resolved against the working directory, so the tests need to run from the folder that holds
     * examples.
     */
    static final File EXAMPLES = new File("examples").getAbsoluteFile();

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private JEditorFrame mFrame;

    @Before
    public void setUp() throws Exception {
        // Cleared both here and in tearDown, so path.akt and the other values do not carry from
        // one test into the next.
        PreferenceManager.clear();
        PreferenceManager.initHandler(new BaseDefaults(), false);
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
        // The frame is built on the event thread, and only after path.akt is set, so the palette
        // starts out listing the examples folder.
        mFrame = onEdt(() -> new JEditorFrame());
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            mFrame.dispose();
            return null;
        });
        PreferenceManager.clear();
    }

    private GridRouter open(File file) throws Exception {
        return onEdt(() -> mFrame.open(file));
    }

    private JMenuItem item(String text) {
        // Searches the top-level items of every menu; a text that is not found fails the test
        // instead of returning null.
        for (int i = 0; i < mFrame.getJMenuBar().getMenuCount(); i++) {
            for (int j = 0; j < mFrame.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = mFrame.getJMenuBar().getMenu(i).getItem(j);
                if (text.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private void choose(String text) throws Exception {
        onEdt(() -> {
            // doClick runs the item's action before returning, so this suits only items that open
            // no modal dialog; testPipeline and the configuration test use later instead.
            item(text).doClick();
            return null;
        });
    }

    /** @return the path of the palette entry named by names, under the hidden root */
    private static TreePath path(TreeModel m, String... names) {
        // Matches children by toString, which is the entry name. With two equal names the last one
        // wins, and a name that is missing fails with that name as the message.
        TreePath p = new TreePath(m.getRoot());
        for (String name : names) {
            Object child = null;
            for (int i = 0; i < m.getChildCount(p.getLastPathComponent()); i++) {
                if (name.equals(m.getChild(p.getLastPathComponent(), i).toString())) {
                    child = m.getChild(p.getLastPathComponent(), i);
                }
            }
            assertNotNull(name, child);
            p = p.pathByAddingChild(child);
        }
        return p;
    }

    /**
     * Gives a node's children as one string in model order, such as [a, b], so a whole level can
     * be compared at once.
     */
    private static String children(TreeModel m, Object node) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < m.getChildCount(node); i++) {
            names.add(m.getChild(node, i).toString());
        }
        return names.toString();
    }

    @Test
    public void opensTheExampleOnABoardThatDrawsItsElementsAndConnections() throws Exception {
        open(new File(EXAMPLES, "sim.pdef.xml"));
        TabbedView tabs = find(mFrame.getContentPane(), TabbedView.class);
        assertEquals(1, tabs.getTabCount());
        assertEquals("sim.pdef", tabs.getTitleAt(0));
        final AEditView view = find(tabs, AEditView.class);
        // Sizes the board to 600 by 100 and paints it into an image on the event thread, so pixels
        // can be checked without showing the window.
        BufferedImage img = onEdt(() -> {
            BufferedImage i = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
            view.setSize(600, 100);
            view.paint(i.getGraphics());
            return i;
        });
        int white = Color.white.getRGB();
        int black = Color.black.getRGB();
        // camb_0, mapmaker_0 and sub_0 at their coordinates
        assertNotEquals(white, img.getRGB(10, 10));
        assertNotEquals(white, img.getRGB(210, 10));
        assertNotEquals(white, img.getRGB(410, 10));
        // One point off every element and line must stay white, so the board does not simply fill
        // its whole area.
        assertEquals(white, img.getRGB(105, 65));
        // c0 and c1 along their segments, c2 (a pipeline output) routed right of sub_0
        assertEquals(black, img.getRGB(140, 20));
        assertEquals(black, img.getRGB(340, 20));
        assertEquals(black, img.getRGB(490, 20));
        // c1 and c2 are persistent, c0 is not
        assertTrue(((TristateBoxMenuItem) item("Persistent connections")).isHalfSelected());

        choose("Close");
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void paletteListsDefinitionsAndControlsAndFiltersPipelines() throws Exception {
        final JTree tree = find(mFrame.getContentPane(), ElementTree.class);
        TreeModel m = tree.getModel();
        // Definition files of the examples folder sit under Modules, private and the folder's
        // name.
        assertEquals("[camb.xml, mapmaker.xml, parabola.xml, smooth.xml]",
                children(m, path(m, "Modules", "private", "examples").getLastPathComponent()));
        assertEquals("[Concentrator, Comparison, List Loop, Loop, Proxy, Object Proxy, Sampler]",
                children(m, path(m, "Control Elements").getLastPathComponent()));
        // a new value of path.akt lists its folders again, each once
        PreferenceManager.setArray(null, "path.akt", new String[] {EXAMPLES.getPath()});
        assertEquals("[examples]", children(m, path(m, "Modules", "private").getLastPathComponent()));

        onEdt(() -> {
            tree.setSelectionPath(path(m, "Pipelines", "new Subpipeline"));
            return null;
        });
        // The selection model refuses the new subpipeline entry and leaves the selection empty,
        // but it takes a module entry.
        assertNull(tree.getSelectionPath());
        onEdt(() -> {
            tree.setSelectionPath(path(m, "Modules", "private", "examples", "camb.xml"));
            return null;
        });
        assertEquals("camb.xml", tree.getSelectionPath().getLastPathComponent().toString());
    }

    @Test
    public void insertsAModuleFromThePaletteWithUndoAndRedo() throws Exception {
        GridRouter router = open(new File(EXAMPLES, "sim.pdef.xml"));
        XmlPipelinedefinition def = router.getDefinition();
        final JTree tree = find(mFrame.getContentPane(), ElementTree.class);
        final AEditView view = find(mFrame.getContentPane(), AEditView.class);
        onEdt(() -> {
            Rectangle row = tree.getPathBounds(
                    path(tree.getModel(), "Modules", "private", "examples", "camb.xml"));
            // The press on the palette row lets SelectHandler, which runs after the tree's own
            // handler, make camb.xml the entry to insert. The click at 305, 207 on the board then
            // inserts that entry through InsertHandler.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 305, 207, 1,
                    false, MouseEvent.BUTTON1));
            return null;
        });
        // The test expects the element to be placed at 300, 200 with an 80 by 40 box, and to be
        // named camb_1 because the example already holds camb_0.
        assertEquals(new Rectangle(300, 200, 80, 40),
                router.getBounds(DMCUtils.getPipelineElement(def, "camb_1")));
        assertEquals("camb", ((PipelineModule) DMCUtils.getPipelineElement(def, "camb_1"))
                .getModuleDef().getModuleName());

        // Undo and Redo work on the definition's edits, while Undo setting below works on the
        // configuration's. Undoing the persistence setting therefore leaves the inserted module in
        // place.
        choose("Undo");
        assertNull(DMCUtils.getPipelineElement(def, "camb_1"));
        choose("Redo");
        assertNotNull(DMCUtils.getPipelineElement(def, "camb_1"));

        // the connections' persistence is a setting, undone on its own
        choose("Persistent connections");
        // c0, the one connection that was not persistent, becomes persistent when the item is
        // chosen from its half-selected state.
        Connection c0 = (Connection) def.getConnections().nextElement();
        assertTrue(c0.isPersistent());
        choose("Undo setting");
        assertFalse(c0.isPersistent());
        assertNotNull(DMCUtils.getPipelineElement(def, "camb_1"));
    }

    @Test
    public void testPipelineListsTheProblemsOfTheActivePipeline() throws Exception {
        open(new File(EXAMPLES, "sim.pdef.xml"));
        assertEquals("No problems found: the pipeline can run.", testPipeline());

        // A pipeline with a single mapmaker module and no connections, so Test pipeline has to
        // report the module's open input cl.
        File broken = mTmp.newFile("broken.pdef.xml");
        try (FileWriter w = new FileWriter(broken)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE PipelieneDefinition SYSTEM \"file:pipedef.dtd\" >\n"
                    + "<PipelieneDefinition editorVersion=\"2.0\" ident=\"1\">\n"
                    + " <moduledefinitions><module Path=\"mapmaker.xml\"/></moduledefinitions>\n"
                    + " <PipelineConnections/>\n <PipelineElements>\n"
                    + "  <PipelineElement IsMod=\"true\" name=\"mapmaker_0\" type=\"0\">\n"
                    + "   <coordinates left=\"0\" right=\"80\" top=\"0\" bottom=\"40\"/>\n"
                    + "  </PipelineElement>\n </PipelineElements>\n</PipelieneDefinition>\n");
        }
        open(broken);
        assertEquals("input cl of module mapmaker_0 is not connected", testPipeline());
    }

    /** Chooses Test pipeline, and closes the dialog it shows. */
    private String testPipeline() throws Exception {
        // doClick on this item returns only after its modal dialog closes, so the click is started
        // through later, which returns a FutureTask at once. After OK, result(done) waits for the
        // click to finish.
        FutureTask<Object> done = later(() -> {
            item("Test pipeline").doClick();
            return null;
        });
        JDialog dialog = window(JDialog.class);
        String text = find(dialog, JTextArea.class).getText();
        click(dialog, "OK");
        result(done);
        return text;
    }

    @Test
    public void configurationManagerShowsThePagesAndOkAppliesThem() throws Exception {
        FutureTask<Object> done = later(() -> {
            item("Configuration\u2026").doClick();
            return null;
        });
        JDialog dialog = window(JDialog.class);
        JTree pages = find(dialog, JTree.class);
        // Three pages; the text area found is the folder list, and it shows the single folder set
        // in setUp.
        assertEquals("[Folders, DMC, Scheduler]", children(pages.getModel(), pages.getModel().getRoot()));
        final JTextArea folders = find(find(dialog, AConfig.class), JTextArea.class);
        assertEquals(EXAMPLES.getPath(), folders.getText());
        onEdt(() -> {
            // actionApply drops the blank line and the trailing newline, leaving two folders.
            folders.setText(EXAMPLES.getPath() + "\n\n/data/modules\n");
            return null;
        });
        // OK applies the pages and closes the dialog, which ends the menu click that result waits
        // for.
        click(dialog, "OK");
        result(done);
        assertArrayEquals(new String[] {EXAMPLES.getPath(), "/data/modules"},
                PreferenceManager.getArray(null, "path.akt"));
        // and it goes to ProC.pref
        assertTrue(PreferenceManager.isSave("path.akt"));
    }
}
