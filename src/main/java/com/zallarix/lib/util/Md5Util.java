/*
 * Hashes the text's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex
 * digits, two per byte.
 */
package com.zallarix.lib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null for null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Masking with 0xf drops the sign bits of the shifted byte, so byte -1 gives "ff";
				// leading zeros are kept, so 0x05 gives "05".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide both MD5 and UTF-8, so these checked exceptions are
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
