/*
 * Stream helpers: copy pipes one stream into another through buffered wrappers,
 * toByteArrayInputStream and readAsString read a stream to its end into memory, and closeQuietly
 * closes while ignoring errors. None of the methods close the streams they read or write.
 */
package com.android.gmacs.util;

import com.obroria.core.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * The buffer size used to copy streams (4 KiB).
     */
    private static final int BUFFER_SIZE = 0x1000;

    /**
     * Copies all data from the input stream to the output stream.
     *
     * @param inputStream  A stream to read input.
     * @param outputStream A stream to write to.
     * @throws IOException If any error occurrs during copy.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;

        // Reads until read returns -1 at end of stream; each pass writes only count bytes, because
        // the last read may fill the buffer only partly.
        while ((count = bufferedInputStream.read(buffer)) != -1) {
            bufferedOutputStream.write(buffer, 0, count);
        }

        // The buffered wrapper is not closed, so without this flush its pending bytes would never
        // reach outputStream.
        bufferedOutputStream.flush();
    }

    /**
     * 获取ByteArrayInputStream输入流
     */
    public static ByteArrayInputStream toByteArrayInputStream(InputStream pInputStream) {

        try {

            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int rc = 0;
            while ((rc = pInputStream.read(buffer)) != -1) {
                bops.write(buffer, 0, rc);
            }

            // The whole content sits in memory, so the result supports mark and reset, which
            // BitmapUtils needs for its two decodes.
            return new ByteArrayInputStream(bops.toByteArray());

        } catch (OutOfMemoryError e) {
            Logger.logException("StreamUtil", e);
            System.gc();
        } catch (Exception e) {
            Logger.logException("StreamUtil", e);
        }

        // Reached after logging any exception or out-of-memory error.
        return null;

    }

    /**
     * 从inputstream中获取字符串
     */
    public static final String readAsString(InputStream pInputstream) {

        // Returned as the empty string when reading or decoding fails; bytes are decoded as UTF-8
        // only after the whole stream is read, so multi-byte characters split across 512-byte
        // reads stay intact.
        String rstString = "";

        try {

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[512];
            int rc = 0;
            while ((rc = pInputstream.read(b)) != -1) {
                buffer.write(b, 0, rc);
            }

            rstString = new String(buffer.toByteArray(), "UTF-8");

        } catch (Exception e) {
            Logger.logException("StreamUtil", e);
        }

        return rstString;

    }

    /**
     * 安静的关闭stream方法
     */
    public static void closeQuietly(Closeable pIs) {

        // A null argument is ignored and close failures are swallowed.
        if (pIs != null) {

            try {

                pIs.close();

            } catch (Exception e) {

            }

        }

    }

}
