/*
 * Reads a URL's whole response body as text; HomeActivity and TranslateApi call it from background
 * threads.
 */
package com.cyvafen.org.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONDownloader {
    /**
     * Returns the body at url as UTF-8 text, or null when the request fails.
     */
    public static String download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws on connection failure and on HTTP status 400 or above, which
            // lands in the catch and yields null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding once at the end keeps a UTF-8 character split across two reads intact.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
