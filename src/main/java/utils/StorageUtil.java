/*
 * Chooses the app's data folder and creates it. A static block builds two paths, each ending in a
 * separator: one under external storage and one under the data directory. getAppDataFolder returns
 * the external path while external media is mounted and the internal path otherwise, creating the
 * folder first.
 */
package utils;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	private static String externalAppDir;
	private static String internalAppDir;

	static {
		externalAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Wanderly" + File.separator;
		internalAppDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + "com.wanderly" + File.separator;
	}
    public StorageUtil() {
    }

    public static boolean isExtMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() || dir.exists()) {
            // mkdirs also creates any missing parent folders; its result is not checked.
            dir.mkdirs();
        }
    }

    public static String getAppDataFolder() {
        String folder = isExtMediaMounted() ? externalAppDir : internalAppDir;
        ensureDirectory(folder);
        return folder;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }
}
