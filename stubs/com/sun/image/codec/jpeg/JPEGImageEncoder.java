/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder of the old Sun JDKs (removed from the JDK),
 * with the members Imager calls; JPEGCodec hands the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

	void setJPEGEncodeParam(JPEGEncodeParam param);

	void encode(BufferedImage image) throws IOException;
}
