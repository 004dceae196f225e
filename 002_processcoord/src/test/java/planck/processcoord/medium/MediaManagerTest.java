/*
 * Writes small XML files in a temporary folder, each with a different DTD system id. It then sorts
 * the listed files with the file medium's two filters.
 */
package planck.processcoord.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The "file:" medium lists a folder's module and subpipeline definitions by document type.
 */
public class MediaManagerTest {

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private void write(String name, String dtd) throws IOException {
		try (FileWriter out = new FileWriter(new File(mDir.getRoot(), name))) {
			// Each file holds only a DOCTYPE whose system id names the given DTD, so the filters
			// can judge by document type alone.
			out.write("<?xml version=\"1.0\"?>\n<!DOCTYPE x SYSTEM \"file:" + dtd + "\">\n<x/>\n");
		}
	}

	@Test
	public void fileMediumListsDefinitionsByType() throws IOException {
		write("filter.xml", "pipemod.dtd");
		write("calc.xml", "subpipedef.dtd");
		// A pipeline definition matches neither filter.
		write("main.xml", "pipedef.dtd");
		// The module filter rejects this file despite its pipemod DOCTYPE, so more than the
		// document type decides.
		write("notes.txt", "pipemod.dtd");
		IPri path = MediaManager.parse("file:" + mDir.getRoot());
		IMedium medium = path.getMedium();
		List<String> mods = new ArrayList<String>();
		List<String> subs = new ArrayList<String>();
		for (IPri src : medium.list(path)) {
			if (medium.getModuleFilter().accept(src)) mods.add(src.getName());
			if (medium.getSubpipelineFilter().accept(src)) subs.add(src.getName());
		}
		assertEquals(Collections.singletonList("filter.xml"), mods);
		assertEquals(Collections.singletonList("calc.xml"), subs);
		// listFiles gives null for a folder that does not exist, and list passes that null on.
		assertNull(medium.list(MediaManager.parse("file:" + new File(mDir.getRoot(), "none"))));
	}
}
