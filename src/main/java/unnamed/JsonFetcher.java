/*
 * Performs a blocking HTTP GET with 10-second connect and read timeouts and parses the whole body
 * as one JSON object. A non-200 status or any exception, including malformed JSON, yields null.
 */
package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object over HTTP GET; null on any failure.
 */
public class JsonFetcher {

    public JsonFetcher() {
    }

    /**
     * Returns a JSONObject or null. It blocks on network I/O, so callers must keep it off the
     * Android main thread.
     */
    public Object fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The body is buffered completely before decoding, so a multibyte UTF-8 character
            // split across two 4096-byte reads is still decoded correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
