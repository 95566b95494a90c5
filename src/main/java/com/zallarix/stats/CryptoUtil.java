/*
 * Byte helpers for the stats code: lowercase hex conversion in both directions, AES-CBC encryption
 * with a fixed IV, MD5 hashing and a randomized batch-size pick.
 */
package com.zallarix.stats;

import sdk.common.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	
	/**
	 * About one call in a thousand takes the first branch and returns (hex byte at info positions
	 * 9–10 | 0x80) * 1000, which is always between 128000 and 255000. The other branch draws from
	 * [0, totalSize) and moves any draw inside that band to 127000, so the two branches never
	 * overlap. Example: "3f" gives 63|128=191, so the result is 191000.
	 */
	public static int pickSampleRate(int totalSize, String info) {
		int maxSendItemsPerBatch = 0;

		if(new Random().nextFloat() < 0.001) {
			
			int tmp = 0;
			if(info == null){
				Logger.d("null signature..");
			}

			try {
				// A null or short info string, or non-hex digits, throws here; the exception is
				// swallowed and tmp stays 0, which the OR below turns into 128000.
				tmp = Integer.parseInt(info.substring(9, 11), 16);
			} catch(Exception ex) {
			}

			tmp |= 0x80;

			maxSendItemsPerBatch = tmp * 1000;

		} else {
			
			// nextInt needs a positive bound, so a totalSize of zero or less throws
			// IllegalArgumentException.
			maxSendItemsPerBatch = new Random().nextInt(totalSize);
			// 避开128000到255000之间的值
			if(maxSendItemsPerBatch <= 255 * 1000 && maxSendItemsPerBatch >= 128 * 1000) {
				maxSendItemsPerBatch = 127 * 1000;
			}
		}

		return maxSendItemsPerBatch;
	}

	public static String toHexString(byte[] buf) {
		if (buf == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			result.append(String.format("%02X", buf[i]));
		}
		return result.toString().toLowerCase(Locale.US);
	}

	public static byte[] fromHexString(String hexString) {
		if (hexString == null) {
			return null;
		}
		int len = hexString.length();
		// Odd-length input returns null, and non-hex characters throw NumberFormatException from
		// valueOf.
		if (len % 2 != 0) {
			return null;
		}
		byte[] result = new byte[len / 2];

		for (int i = 0; i < len; i += 2) {
			Integer v = Integer.valueOf(hexString.substring(i, i + 2), 16);
			result[i / 2] = v.byteValue();
		}
		return result;
	}
	
	private static final byte[] aesIv = {10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91};

	public static byte[] aesEncrypt(byte[] body, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
	    Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	    encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(aesIv));
	    return encryptCipher.doFinal(body);
	}
	
	
	/**
	 * 对字节数组进行进行md5 hash
	 * @param plainText 需要被hash的字节数组
	 * @return 返回经过hash后的字节数组
	 */
	public static byte[] md5(byte[] plainText) {
	    byte[] secretBytes = null;
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.reset();
	        md.update(plainText);
	        secretBytes = md.digest();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return secretBytes;
	}
}
