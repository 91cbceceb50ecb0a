/*
 * Performs a blocking HTTP GET with query parameters and returns the reply body as UTF-8 text. It
 * logs and answers null on any non-200 status or exception.
 */
package com.zallazo.sdk.utils;

import com.zallazo.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class OnlyHttpUtils {
    /** GET url?params (URL-encoded, null as ""); the body of a 200 reply, else null. */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // The first pair starts with "?" and later pairs with "&"; e.g. {a=1, b=x y}
                // becomes "?a=1&b=x+y". Pair order follows the map passed in, and an empty map
                // adds nothing to the URL.
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url + query).openConnection();
            // Ten-second limits for connecting and for reading keep a dead host from blocking the
            // caller indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("OnlySDK", "http get " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("OnlySDK", "http get " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // This runs on every path, including the early null return and the catch, so the
                // connection is always released.
                conn.disconnect();
            }
        }
    }
}
