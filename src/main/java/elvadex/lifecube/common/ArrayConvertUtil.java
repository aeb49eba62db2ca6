/*
 * Converts little-endian 16-bit samples: each sample is low byte first, then high byte. The two
 * array methods are inverses for arrays of even length.
 */
package elvadex.lifecube.common;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Conversions between byte arrays, 16-bit PCM samples (little-endian, as AudioTrack plays them)
 * and streams.
 */
public class ArrayConvertUtil {

	public static short[] byteArray2ShortArray(byte[] data) {
		// An odd trailing byte is dropped: 5 bytes give 2 samples.
		short[] samples = new short[data.length / 2];
		for (int i = 0; i < samples.length; i++) {
			// The low byte is masked so its sign bit does not spread; the high byte keeps its
			// sign, which becomes the sample's sign.
			samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
		}
		return samples;
	}

	public static byte[] shortArray2ByteArray(short[] samples) {
		byte[] data = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			data[2 * i] = (byte) samples[i];
			// The arithmetic shift keeps the sign, and the cast keeps only the low 8 bits of each
			// part.
			data[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		return data;
	}

	public static InputStream byteArray2InputStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}
}
