package planck.processcoord.pipelineeditor.ui;

/**
 * The window of the pipeline editor.
 */
public class JEditorFrame {

    /** The host of the DMC database the pipelines are stored in. */
    private static String sDatabaseHost;

    public static void setDatabaseHost(String host) {
        sDatabaseHost = host;
    }
}
