package planck.processcoord.dataIO.fits;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A FITS file: the cards of its primary header (80 characters each, in blocks of 2880 bytes, up
 * to the END card) and the bytes that follow the header.
 */
public class StorageObject {

	String fileName;

	Vector header = new Vector();

	byte[] data;

	public StorageObject(String fitsFileName) {
		fileName = fitsFileName;
	}

	/**
	 * Copies the file to the same name with ".bak" appended.
	 */
	public void saveToFileBak() throws IOException {
		InputStream in = new FileInputStream(fileName);
		try {
			OutputStream out = new FileOutputStream(fileName + ".bak");
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the header cards and the data behind the header.
	 */
	public void readFromFile() throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(fileName));
		try {
			header.clear();
			byte[] block = new byte[2880];
			boolean end = false;
			while (!end) {
				in.readFully(block);
				for (int k = 0; k < 36 && !end; k++) {
					String card = new String(block, k * 80, 80, "US-ASCII");
					end = card.trim().equals("END");
					if (!end)
						header.add(card);
				}
			}
			ByteArrayOutputStream rest = new ByteArrayOutputStream();
			copy(in, rest);
			data = rest.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[2880];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
