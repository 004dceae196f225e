/*
 * Opens each message dialog on the event thread through SwingDriver.later, so its modal wait does
 * not block the test thread. The test then waits for the window, presses a button and reads the
 * code returned: 0 for OK and 3 for No.
 */
package planck.processcoord.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static planck.processcoord.ui.SwingDriver.click;
import static planck.processcoord.ui.SwingDriver.find;
import static planck.processcoord.ui.SwingDriver.later;
import static planck.processcoord.ui.SwingDriver.result;
import static planck.processcoord.ui.SwingDriver.window;

import java.awt.Frame;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The message dialogs wait for a button and tell which one was pressed.
 */
public class DialogsTest {

    @Test
    public void dialogsReturnTheButtonPressed() throws Exception {
        // A one-element array lets the lambda store the dialog while the variable stays
        // effectively final.
        final ErrorMessage[] error = new ErrorMessage[1];
        FutureTask<Object> shown = later(() -> {
            error[0] = new ErrorMessage("file camb.xml not found");
            error[0].showMessage();
            return null;
        });
        // window polls until the dialog is showing, so the click cannot come before it opens.
        click(window(ErrorMessage.class), "OK");
        // Waits at most 10 seconds for showMessage to return and rethrows anything it threw.
        result(shown);
        assertFalse(error[0].isVisible());

        final InputDialog input = new InputDialog();
        input.setLabel("Name:");
        FutureTask<Integer> pressed = later(() -> input.showDialog((Frame) null));
        click(window(JDialog.class), "OK");
        assertEquals(0, (int) result(pressed));
        // Nothing was typed, so the text stays empty.
        assertEquals("", input.getText());

        pressed = later(() -> new WarningDialog("disk full").showDialog((Frame) null));
        JDialog warning = window(JDialog.class);
        // The warning text is shown in a JTextArea.
        assertEquals("disk full", find(warning, JTextArea.class).getText());
        click(warning, "OK");
        assertEquals(0, (int) result(pressed));

        pressed = later(() -> new YesNODialog("Remove camb_0?").showDialog((Frame) null));
        click(window(JDialog.class), "No");
        assertEquals(3, (int) result(pressed));
    }
}
