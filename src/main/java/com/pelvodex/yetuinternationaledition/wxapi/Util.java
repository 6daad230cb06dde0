package com.pelvodex.yetuinternationaledition.wxapi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helper for the WeChat Pay unified order request.
 */
public class Util {

    private static final String TAG = "WXPay.Util";
    private static final int TIMEOUT = 15000;

    private Util() {
    }

    /**
     * POSTs entity (here the order XML) to url and returns the response body. A failed request
     * or a status other than 200 gives an empty array, which the caller turns into an empty reply.
     */
    public static byte[] httpPost(String url, String entity) {
        if (url == null || url.length() == 0 || entity == null) {
            Log.e(TAG, "httpPost, url or entity is empty");
            return new byte[0];
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // Each char of entity is one byte (ISO-8859-1): the caller passes its UTF-8 XML
            // bytes read as ISO-8859-1, so this gives the UTF-8 bytes back.
            byte[] data = entity.getBytes("ISO-8859-1");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpPost fail, status code = " + code);
                return new byte[0];
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "httpPost exception, e = " + e.getMessage());
            return new byte[0];
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
