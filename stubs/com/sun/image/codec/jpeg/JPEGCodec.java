/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec of the old Sun JDKs (removed from the JDK).
 * Only the two factories Imager calls; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGCodec {

	public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
		return new JPEGImageDecoder() {
			public BufferedImage decodeAsBufferedImage() throws IOException {
				BufferedImage erg = ImageIO.read(in);
				if (erg == null)
					throw new IOException("not a readable image");
				return erg;
			}
		};
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new Encoder(out);
	}

	static class Param implements JPEGEncodeParam {
		float quality = 0.75f;

		public void setQuality(float quality, boolean forceBaseline) {
			this.quality = quality;
		}
	}

	static class Encoder implements JPEGImageEncoder {
		OutputStream out;
		JPEGEncodeParam param = new Param();

		Encoder(OutputStream out) {
			this.out = out;
		}

		public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
			return new Param();
		}

		public void setJPEGEncodeParam(JPEGEncodeParam param) {
			this.param = param;
		}

		/**
		 * Writes the image with the quality of the set parameter; the stream stays open.
		 */
		public void encode(BufferedImage image) throws IOException {
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
			ImageOutputStream ios = ImageIO.createImageOutputStream(out);
			try {
				writer.setOutput(ios);
				ImageWriteParam p = writer.getDefaultWriteParam();
				p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				p.setCompressionQuality(((Param) param).quality);
				writer.write(null, new IIOImage(image, null, null), p);
				ios.flush();
			} finally {
				writer.dispose();
			}
		}
	}
}
