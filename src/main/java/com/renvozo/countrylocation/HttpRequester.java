/*
 * Performs one blocking HTTP exchange and returns the response body as a string. request opens a
 * connection through getConn to the URL after BackendHost.rewrite, applies the timeout to both
 * connect and read, adds any extra headers and writes the parameters as a form body. It then reads
 * the reply line by line. It returns the body text for status 200, null for any other status, and
 * the literal "error" when any exception occurs.
 */
package com.renvozo.countrylocation;

import com.talralor.genme.net.BackendHost;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HttpRequester {

    /**
     * Joins the entries as key=value pairs separated by '&', in HashMap iteration order, using
     * each value's toString. For {a=1, b=x} it writes a=1&b=x or b=x&a=1. Null params writes
     * nothing. An IOException is wrapped in a RuntimeException, which request turns into "error".
     */
    private static void addFormField(HashMap<String, Object> params, DataOutputStream wr) {
        StringBuilder strParams = new StringBuilder();
        if (params != null) {
            boolean first = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    strParams.append('&');
                }
                strParams.append(entry.getKey());
                strParams.append('=');
                strParams.append(entry.getValue());
            }

            try {
                wr.writeBytes(strParams.toString());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A null header map or connection is ignored. Each entry becomes a request property, so a key
     * here replaces Connection or Content-Type if it repeats one set in getConn.
     */
    private void addHeader(HttpURLConnection conn, HashMap<String, String> header) {
        if (header != null && conn != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * timeout is in milliseconds for both connecting and reading. A value of 0 means no limit for
     * HttpURLConnection.
     */
    private static HttpURLConnection getConn(String urlStr, String requestMethod, int timeout) throws IOException {
        URL url = new URL(BackendHost.rewrite(urlStr));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(requestMethod);
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }

    /**
     * 网络请求
     */
    public String request(String urlStr, HashMap<String, Object> params, HashMap<String, String> header, int timeout) {
        String result = null;
        DataOutputStream wr = null;
        BufferedReader rd = null;
        String line;
        HttpURLConnection conn = null;
        try {
            // Null params selects GET; any other value selects POST.
            conn = getConn(urlStr, params == null ? "GET" : "POST", timeout);
            addHeader(conn, header);
            conn.connect();
            wr = new DataOutputStream(conn.getOutputStream());
            addFormField(params, wr);
            wr.flush();
            int code = conn.getResponseCode();
            if (code == 200) {
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.defaultCharset()));
                StringBuilder rs = new StringBuilder();
                // The lines are joined without separators, so a multi-line body loses its line
                // breaks.
                while ((line = rd.readLine()) != null) {
                    rs.append(line);
                }
                result = rs.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the streams are closed and the
            // connection is dropped.
            return "error";
        } finally {
            try {
                if (wr != null) {
                    wr.close();
                }

                if (rd != null) {
                    rd.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
