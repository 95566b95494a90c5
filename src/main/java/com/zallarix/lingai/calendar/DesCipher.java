/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and carries the ciphertext as Base64
 * text. encrypt and decrypt use one fixed key and IV and swallow every failure, returning an empty
 * string. The WithKey variants take a caller's key and IV and throw instead. Decryption reverses
 * encryption only when both sides use the same key and IV.
 */
package com.zallarix.lingai.calendar;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private static final String Algorithm = "DES/CBC/PKCS5Padding";

    public static String encrypt(String data) {
        String base64 = "";
        try {
            // Any exception leaves base64 at its initial empty string, so callers cannot tell a
            // failure from an empty result.
            base64 = encryptWithKey(data, "KEY_XXXX", "IV__XXXX");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    public static String encryptWithKey(String encryptString, String encryptKey,
                                        String vector) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        SecretKey secretKey;
        DESKeySpec dks = null;
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer than 8.
        dks = new DESKeySpec(encryptKey.getBytes("UTF-8"));

        SecretKeyFactory skf;
        skf = SecretKeyFactory.getInstance("DES");

        secretKey = skf.generateSecret(dks);
        cipher = Cipher.getInstance(Algorithm);
        // DES has an 8-byte block, so the IV must encode to exactly 8 bytes or init throws
        // InvalidAlgorithmParameterException.
        IvParameterSpec iv = new IvParameterSpec(vector.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));

        // Base64 is applied after encryption, so the result is text that can be stored or sent as
        // a plain string.
        return base64Encode(encryptedData);
    }

    /**
     * BASE64编码
     */
    public static String base64Encode(byte[] input) {
        // Flag 0 is Base64.DEFAULT, which pads the output and breaks lines every 76 characters.
        return Base64.encodeToString(input, 0);
    }


    public static String decrypt(String base64String) {
        String data = "";
        try {
            // Same fixed key and IV as encrypt, so this reverses encrypt's output. Bad input or a
            // failed decryption yields an empty string.
            data = decryptWithKey(base64String, "KEY_XXXX", "IV__XXXX");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String decryptWithKey(String base64String,
                                        String decryptKey, String vector)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] input = base64Decode(base64String);

        Cipher cipher;
        SecretKey secretKey;
        DESKeySpec dks = null;
        dks = new DESKeySpec(decryptKey.getBytes("UTF-8"));
        SecretKeyFactory skf;
        skf = SecretKeyFactory.getInstance("DES");

        secretKey = skf.generateSecret(dks);
        cipher = Cipher.getInstance(Algorithm);
        IvParameterSpec iv = new IvParameterSpec(vector.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] decryptedData = cipher.doFinal(input);

        // Decodes with the platform default charset, which is UTF-8 on Android and matches the
        // encoding used by encryptWithKey.
        return new String(decryptedData);
    }

    /**
     * BASE64解码
     */
    public static byte[] base64Decode(String str) {
        return Base64.decode(str, 0);
    }

}
