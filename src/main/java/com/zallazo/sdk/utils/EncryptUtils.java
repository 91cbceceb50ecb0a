/*
 * Computes MD5 hex digests. genSign signs a parameter map with the SDK's sign key, and getFileMD5
 * hashes a file's contents. Both render their digest through the shared hex helper.
 */
package com.zallazo.sdk.utils;

import com.zallazo.sdk.OnlySDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtils {
    /** MD5 (hex) of "k1=v1&k2=v2&...&" in key order followed by the sign key; null counts as "". */
    public static String genSign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap iterates in ascending key order, so equal maps always give the same text; e.g.
        // {b=2, a=1} gives "a=1&b=2&" before the key is appended.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            text.append(entry.getKey()).append('=').append(value).append('&');
        }
        text.append(OnlySDK.getInstance().getSignKey());
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // If the runtime lacks MD5 or UTF-8, the caller gets an unchecked exception, never a
            // null sign.
            return hex(md5.digest(text.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 (hex) of the file's bytes, null when the file is missing or unreadable. */
    public static String getFileMD5(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    md5.update(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the file even when a read throws; that failure then
                // reaches the catch and yields null.
                in.close();
            }
            return hex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] digest) {
        // Signum 1 keeps the number positive and %032x pads with leading zeros, so a digest whose
        // first byte is zero still gives 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
