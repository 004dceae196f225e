/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam of the old Sun JDKs (removed from the JDK),
 * with the one member Imager calls: the JPEG quality, 0 to 1.
 */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {

	void setQuality(float quality, boolean forceBaseline);
}
