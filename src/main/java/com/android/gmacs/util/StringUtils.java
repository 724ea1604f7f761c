package com.android.gmacs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * Converts a string with Unicode characters ("\ u9481") to a normal display
     * Native characters(Native character is the character in the current processor's native encoding format)
     * <P>
     * If there is a Unicode character string has been to convert string, the remaining portions directly appended to the converted Unicode string
     */
    public static String unescapeUnicode(String string) {
        StringBuilder buffer = new StringBuilder();
        int next = 0;
        for (int start = string.indexOf("\\u"); start != -1; start = string.indexOf("\\u", next)) {
            buffer.append(string.substring(next, start));
            buffer.append(parseUnicodeChar(string.substring(start, start + 6)));
            next = start + 6;
        }
        buffer.append(string.substring(next));
        return buffer.toString();
    }

    /**
     * "\ u6625" from the format of the form will be returned '\ u6625' Native characters
     * <P>
     * If string.length () != 6, an IllegalArgumentException is thrown
     */
    private static char parseUnicodeChar(String string) {
        char result;
        if (string.length() != 6)
            throw new IllegalArgumentException("Ascii string of a native character must be 6 character.");
        if (!"\\u".equals(string.substring(0, 2)))
            throw new IllegalArgumentException("Ascii string of a native character must start with \"\\u\".");

        int i2 = Integer.parseInt(string.substring(2, 4), 16);
        int i3 = Integer.parseInt(string.substring(4, 6), 16);
        result = (char) ((i2 << 8) + i3);
        return result;
    }

    public static String md5(String str) {
        // Falls back to the input when MD5 is unavailable
        String md5Str = str;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the digest of non-ASCII text depends on the
            // device encoding.
            byte[] md5 = messageDigest.digest(str.getBytes());
            md5Str = toHex(md5);
        } catch (NoSuchAlgorithmException e) {
        }
        return md5Str;
    }

    private static String toHex(byte[] buffer) {
        StringBuilder str_buf = new StringBuilder("");
        String strHex = null;

        if (null != buffer && buffer.length > 0) {
            for (int i = 0; i < buffer.length; ++i) {
                strHex = Integer.toHexString(buffer[i] & 0xFF);
                // Pads single-digit bytes so that every byte yields two characters, e.g. 0x0a
                // gives "0a".
                if (strHex.length() < 2)
                    str_buf.append(0);

                str_buf.append(strHex);
            }
            strHex = str_buf.toString();
        }
        // Returns null for an empty or null array.
        return strHex;
    }

    /**
     * 将字符串中的null转化为空串
     */
    public static String nullToEmpty(String str) {

        return str == null ? "" : str;

    }

}
