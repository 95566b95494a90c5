/*
 * Turns a string into the lowercase hexadecimal MD5 of its UTF-8 bytes. toMD5 encodes the string,
 * digests it, and then renders each byte as two hex digits. An encoding or algorithm failure
 * yields null instead of an exception.
 */
package com.zallarix.pushservice.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        int len = bytes.length;
        for(int i=0 ;i<len;i++){
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get an explicit "0" to
            // keep every byte two characters wide; 0x0A becomes "0a".
            if ((bytes[i]&0xff)<0x10){
                sb.append("0");
            }
            sb.append(Integer.toHexString(0xFF & bytes[i]));
        }
        return sb.toString();
    }

    public static String toMD5(String content) {
        byte[] bytes = null;
        try {
            bytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] md5 = null;
        if(bytes != null){

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                md5 = messageDigest.digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }

        String md5Str = null;
        if(md5 != null)
            md5Str = bytesToHexString(md5);

        return md5Str;
    }

}
