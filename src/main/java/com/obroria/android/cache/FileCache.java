package com.obroria.android.cache;

import com.obroria.core.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Text files kept in the app's files directory under one folder per key (the key "" is the
 * shared folder): the region list for the filter and other fetched data.
 */
public class FileCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    public FileCache(String key) {
        dir = new File(AppContext.context.getFilesDir(), "cache/" + key);
    }

    /** The file's text, or null when it was never written. */
    public String readFile(String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file's length when it is opened, so a file over 2
                // GB does not fit the int cast.
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                // Stops when the buffer is full or read reports end of file. A file that shrank
                // while being read yields only the bytes that arrived.
                for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                    off += n;
                }
                // Decodes only the off bytes actually read, not the whole buffer.
                return new String(bytes, 0, off, UTF8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read error also returns null, so callers cannot tell it from a file that was never
            // written.
            e.printStackTrace();
            return null;
        }
    }

    public void writeFile(String name, String text) {
        // Creates cache/<key> on first write. Its result is not checked, so a failure only shows
        // up when the stream opens.
        dir.mkdirs();
        try {
            // FileOutputStream truncates, so the new text replaces the old file entirely.
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                out.write(text.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Write errors are swallowed, so the caller is never told the file was not saved.
            e.printStackTrace();
        }
    }
}
