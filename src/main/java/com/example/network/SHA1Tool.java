/*
 * Computes the SHA-1 digest of a string and renders it as lowercase hexadecimal, two characters
 * per byte.
 */
package com.example.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Tool {
    public static String SHA1(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // ISO-8859-1 encodes one byte per character, so str.length() matches the byte count;
            // if encoding fails, the digest covers no input.
            messageDigest.update(str.getBytes("iso-8859-1"), 0, str.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return convertToHex(messageDigest.digest());
    }

    private static String convertToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();

        for (byte b : data){
            // The mask drops sign extension of negative bytes; the high nibble comes first, so
            // byte 0xA3 yields 'a', then '3'.
            int halfByte = (b >>> 4) & 0x0F;
            int nums = 0;
            do{
                stringBuilder.append((0 <= halfByte && halfByte <= 9) ?
                    (char)('0'+ halfByte) : (char)('a' + (halfByte - 10)));
                halfByte = b & 0x0F;
            } while (nums++ < 1);
        }
        return stringBuilder.toString();
    }

}
