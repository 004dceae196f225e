/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder of the old Sun JDKs (removed from the JDK),
 * with the one member Imager calls; JPEGCodec hands the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

	BufferedImage decodeAsBufferedImage() throws IOException;
}
