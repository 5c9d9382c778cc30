/*
 * Computes MD5 digests of strings and files and renders them as 32-character lowercase hex. Every
 * public method shares the one static MessageDigest created at class load. Each is synchronized on
 * the class, so calls never interleave on it, and the string variants reset it before use. md5Hash
 * and md5HexChars turn text into bytes with the platform default charset, while md5Hex and
 * md5HexUtf8 use UTF-8.
 */
package com.soltetia.cartoon.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String md5Hash(String name) {
        digest.reset();
        digest.update(name.getBytes());
        StringBuffer hexString = new StringBuffer();
        byte[] si = digest.digest();


        // Maps the signed byte into 0..255 and pads values below 16 with a leading zero. Byte -1
        // becomes 255 and prints ff, and 10 prints 0a.
        for (int i = 0; i < si.length; i++) {
            int b = si[i];
            if (b < 0)
                b += 256;

            if (b < 16)
                hexString.append("0");

            hexString.append(Integer.toHexString(b));
        }

        return hexString.toString();
    }

    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final synchronized String md5HexChars(String input) {
        byte[] d = input.getBytes();
        digest.reset();
        digest.update(d);
        byte[] result = digest.digest();
        int len = result.length;
        char[] chars = new char[len << 1];
        int j = 0;

        for(int i = 0; i < len; ++i) {
            byte k = result[i];
            // The mask after the shift drops the sign bits. Byte -16 shifts to -1, masks to 15 and
            // gives f, and the low nibble gives 0, so the output is f0.
            chars[j++] = HEX_DIGITS[k >> 4 & 15];
            chars[j++] = HEX_DIGITS[k & 15];
        }

        return new String(chars);
    }

    public static final synchronized String md5Hex(String input) {
        digest.reset();
        try {
            digest.update(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
        }
        byte[] result = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            // Same padding rule as md5Hash: a one-digit value such as 7 is written as 07.
            if (Integer.toHexString(0xFF & result[i]).length() == 1)
                hexString.append("0").append(Integer.toHexString(0xFF & result[i]));
            else
                hexString.append(Integer.toHexString(0xFF & result[i]));
        }
        return hexString.toString();
    }

    public static synchronized String md5HexUtf8(String value) {
        String hashedData = "";
        digest.reset();
        try {
            digest.update(value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Returns the empty string instead of a hash if UTF-8 is unavailable.
            return hashedData;
        }
        // Process the input value
        byte[] hashValue = digest.digest();
        hashedData = toHex(hashValue);
        return hashedData;
    }

    /**
     * Feeds the file into the shared digest in 1024-byte chunks. An IOException from opening or
     * reading propagates to the caller.
     */
    public static synchronized String md5File(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        while ((numRead = inputStream.read(buffer)) > 0) {
            digest.update(buffer, 0, numRead);
        }
        inputStream.close();
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);
    }

    private static String toHexRange(byte[] bytes, int off, int len) {
        StringBuffer result = new StringBuffer(len * 2);

        for (int i = off; i < off + len; i++) {
            appendHexByte(bytes[i], result);
        }
        return result.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking with 0xF0 before the shift keeps the int non-negative, so the high nibble always
        // indexes 0..15.
        char h1 = HEX_DIGITS[(b & 0xF0) >> 4];
        char h2 = HEX_DIGITS[b & 0x0F];
        buf.append(h1);
        buf.append(h2);
    }
}
