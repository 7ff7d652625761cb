/*
 * Computes a file's MD5 digest by streaming it through a DigestInputStream, then formats the 16
 * digest bytes with toHex as a 32-character lower-case hex string.
 */
package com.zalrazo.battery.utils;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {

    /**
     * Calculate file MD5 value
     *
     * @param fileName file path
     * @return file’s MD5 value
     */
    public static String computeMd5(String fileName) throws IOException {
        MessageDigest digest;
        DigestInputStream dis = null;
        FileInputStream fis = null;
        String hexDigest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(fileName);
            dis = new DigestInputStream(fis, digest);
            byte[] buffer = new byte[0x40000]; // digest buffer 256KB
            // The body is empty because DigestInputStream updates the digest on each read; the
            // loop ends when read returns -1 at end of file.
            while (dis.read(buffer) > 0) {
            }
            digest = dis.getMessageDigest();
            byte[] md5bytes = digest.digest();
            Log.d("LocalFileMd5", toHex(md5bytes));
            hexDigest = toHex(md5bytes);
        } catch (final NoSuchAlgorithmException e) {
        } finally {
            try {
                if (dis != null)
                    dis.close();
            } catch (final Exception e) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (final Exception e) {
            }
        }
        // This is null only when MD5 is unavailable; a missing or unreadable file raises
        // IOException to the caller instead.
        return hexDigest;
    }


    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 输入的字节数组
     * @return 16进制小写字符串
     */
    public static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Masking after the unsigned shift drops the sign-extension bits: byte 0xAB widens to
            // 0xFFFFFFAB, >>>4 gives 0x0FFFFFFA, and & 0x0f leaves 0xA, so this byte prints as
            // "ab".
            ret.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }

        return ret.toString();
    }

}
