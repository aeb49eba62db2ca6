/*
 * Stand-in for the outside util library wtbee (not shipped with the project), written from its
 * caller com.data.structure.test.
 */
package wtbee;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperate {

	private final String dir;

	public FileOperate(String dir) {
		this.dir = dir;
	}

	/** Writes the bytes to the named file in this folder, making the folder first. */
	public void writeFile(String name, byte[] bytes) throws IOException {
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot make folder " + dir);
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(bytes);
		}
	}
}
