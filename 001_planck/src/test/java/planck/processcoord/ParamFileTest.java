/*
 * Writes typed values to a temporary file, appends more with another delimiter, and reads all of
 * them back by key.
 */
package planck.processcoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * A parameter file written by ParamWriter is read back by ParamReader.
 */
public class ParamFileTest {

    @Test
    public void writtenValuesAreReadBackTyped() throws Exception {
        // The temporary file exists before writing; deleteOnExit removes it when the JVM ends.
        File file = File.createTempFile("params", ".txt");
        file.deleteOnExit();
        ParamWriter writer = new ParamWriter(file.getPath());
        writer.write("hubble", 0.7);
        writer.write("steps", 12);
        writer.write("flat", true);
        writer.write("name", "camb");
        writer.close();
        // appending keeps the earlier lines; a custom delimiter is read too
        writer = new ParamWriter(file.getPath(), true, "=");
        writer.write("omega", 0.25f);
        writer.close();

        ParamReader reader = new ParamReader(file.getPath());
        assertTrue(reader.fileExists());
        reader.open();
        // Each read returns a boxed value of its own type.
        assertEquals(Double.valueOf(0.7), reader.readDouble("hubble"));
        assertEquals(Integer.valueOf(12), reader.readInt("steps"));
        assertEquals(Boolean.TRUE, reader.readBoolean("flat"));
        assertEquals("camb", reader.readString("name"));
        assertEquals(Float.valueOf(0.25f), reader.readFloat("omega"));
        // An absent key gives null rather than an exception.
        assertNull(reader.readString("missing"));
        reader.close();
        // The overload with a path checks that path, not the file the reader was opened with.
        assertFalse(reader.fileExists(file.getPath() + ".none"));
    }
}
