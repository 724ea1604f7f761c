package com.android.gmacs.util;

import android.os.Environment;

import com.android.gmacs.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * Files of the IM module on the external storage, under gmacs/.
 */
public class FileUtils {

    private static File root() {
        // rootPath is read on every call, so a later change to it moves these files.
        return new File(StoragePaths.rootPath, "gmacs");
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The directory, made when missing; null when it cannot be made.
     */
    public static File getDirectory(String name) {
        File dir = new File(root(), name);
        // mkdirs also fails when a plain file already has this name, and null is returned then.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Makes an empty file at the path under the root, with its directories.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(root(), path);
        File parent = file.getParentFile();
        // The path is resolved under root, so the parent is never null.
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        // An existing file is kept as it is and returned with its contents; createNewFile only
        // makes a missing one.
        file.createNewFile();
        return file;
    }
}
