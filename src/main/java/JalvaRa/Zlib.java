/*
 * Compresses and decompresses byte arrays in the zlib format with java.util.zip, draining output
 * in 1024-byte chunks into a ByteArrayOutputStream. On any exception each method prints the stack
 * trace and returns the input array itself, so on failure the caller gets the same reference back.
 */
package JalvaRa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Zlib {
	/*
	 * 压缩
	 */
	public static byte[] GzCompress(byte[] src) {
		byte[] output = new byte[]{};
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(src);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
		try {
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = src;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end releases the native zlib memory the Deflater holds. It runs after the try, on
		// success and failure alike.
		compresser.end();
		return output;
	}

	/*
	 * 解压缩
	 */
	public static byte[] GzUnCompress(byte[] src) {
		byte[] output = new byte[]{};
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(src);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// A zero-byte inflate that still needs input or a dictionary would loop forever on
				// truncated data, so it is turned into an exception and src is returned.
				if (i == 0 && !decompresser.finished()
						&& (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new DataFormatException("incomplete compressed data");
				}
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = src;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		decompresser.end();
		return output;
	}

}
