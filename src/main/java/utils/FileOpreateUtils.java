package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOpreateUtils {

	private static FileInputStream inputStream; 
	private static FileOutputStream outputStream;

	
	
	/**
	 * Returns silently when the source is missing, not a regular file, or unreadable. With rewrite
	 * false an existing target is kept and nothing is copied.
	 */
	public static void copyfile(File fromFile, File toFile,
			Boolean rewrite) {

		if (!fromFile.exists()) {
			return;
		}
		if (!fromFile.isFile()) {
			return;
		}
		if (!fromFile.canRead()) {
			return;
		}
		// getParentFile() is null for a bare file name; there is no directory to create then.
		if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			toFile.delete();
		} else if (toFile.exists()) {
			return;
		}
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {

			inputStream = new FileInputStream(fromFile);
			outputStream = new FileOutputStream(toFile);
			byte[] bt = new byte[1024];
			int c;
			while ((c = inputStream.read(bt)) > 0) {
				outputStream.write(bt, 0, c);
			}
		} catch (FileNotFoundException e) {
			YetuLog.e(e);
		} catch (IOException e) {
			YetuLog.e(e);
		} finally {
			// A stream is null if opening it failed; each stream is closed on its own.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	 
}
