/*
 * Finds the device's public IPv4 address by fetching a page from a public IP echo service and
 * pulling the first dotted-quad address out of its body. The URL passes through
 * BackendHost.rewrite before the connection opens. I/O failures, non-200 responses and pages with
 * no address all yield an empty string.
 */
package com.renvozo.countrylocation.util;

import com.talralor.genme.net.BackendHost;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {

    public static String getNetIp() {
        String result = "";
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        final String hostUrl = "http://www.cmyip.com";
        try {
            URL url = new URL(BackendHost.rewrite(hostUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode performs the request; anything other than 200 skips parsing and
            // leaves the result empty.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder builder = new StringBuilder();
                try {
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with newlines, so digits on separate lines cannot
                        // fuse into one match.
                        builder.append(line + "\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing the reader also closes is; the outer finally closes is again and
                        // disconnects.
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String content = builder.toString();
                // Each octet alternative accepts 250-255, 200-249, 100-199 or 0-99 with no leading
                // zero, and four octets joined by dots form an address. The pattern is unanchored,
                // so find() returns the first such run in page order.
                Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    result = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
