package com.obroria.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串编解码相关工具类
 * 
 */
public class TextCodec {
	public static String unescapeUnicode(String ascii) {
		StringBuilder sb = new StringBuilder();
		final String UNICODE_SIGN = "\\u";
		int i = 0;
		int j = ascii.indexOf(UNICODE_SIGN);

		while (j != -1) {
			sb.append(ascii.substring(i, j));
			// Six characters must follow each match. A shorter tail makes substring throw, and
			// non-hex digits make parseInt throw.
			sb.append(parseUnicodeChar(ascii.substring(j, j + 6)));
			i = j + 6;
			j = ascii.indexOf(UNICODE_SIGN, i);
		}
		sb.append(ascii.substring(i));
		return sb.toString();
	}

	private static char parseUnicodeChar(String unicode) {
		if (unicode.length() != 6) {
			throw new IllegalArgumentException("Ascii string of a native character must be 6 character.");

		}
		if (!"\\u".equals(unicode.substring(0, 2))) {
			throw new IllegalArgumentException("Ascii string of a native character must start with \"\\u\".");
		}
		int high = Integer.parseInt(unicode.substring(2, 4), 16);
		int low = Integer.parseInt(unicode.substring(4, 6), 16);
		return (char) ((high << 8) + low);

	}

	/**
	 * MD5
	 * 
	 * @return 32
	 */
	public static String md5(String text) {
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			byte[] digest = mdInst.digest(text.getBytes());
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			// If the platform has no MD5 provider, the input text is returned unchanged.
			return text;
		}
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder("");
		if (data == null || data.length <= 0) {
			return null;
		}
		for (int i = 0; i < data.length; i++) {
			// Masking after the shift removes sign extension. Byte 0xA5 gives the high nibble 0xA
			// ('a') and then the low nibble 5 ('5'), so each byte yields two characters and the
			// 16-byte digest yields 32.
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					sb.append((char) ('0' + halfbyte));
				else
					sb.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}

		return sb.toString();
	}

}
