// Stand-in for MobSDK tools: file helpers.
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {
    /** Deletes the file, or the folder with everything in it; a missing path is left alone. */
    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
