/*
 * Blocking HTTP client on HttpURLConnection: get, post and doPostAuthorization all go through
 * execute on the caller's thread. The Context parameters are ignored, and getInstance lazily
 * creates one shared instance under the class lock. Replies are read whole into a UTF-8 string.
 * Only connection and I/O failures become HttpException with code -1; HTTP error statuses come
 * back as body text.
 */
package cn.rongcloud.schooltree.server.http;

import android.content.Context;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的HTTP请求，在调用者的线程中执行。返回服务器的回复内容（非2xx的回复也返回内容），
 * 网络或读写失败时抛出HttpException。
 */
public class SyncHttpClient {

    /**
     * In milliseconds, used for both connecting and reading, so a stalled server fails after 15
     * seconds in either phase.
     */
    private static final int TIMEOUT = 15000;
    private static SyncHttpClient sInstance;

    public static synchronized SyncHttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SyncHttpClient();
        }
        return sInstance;
    }

    public String get(String url) throws HttpException {
        return execute("GET", url, null, null, null);
    }

    public String get(Context context, String url) throws HttpException {
        return get(url);
    }

    public String post(Context context, String url, HttpEntity entity, String contentType) throws HttpException {
        return execute("POST", url, null, entity, contentType);
    }

    public String doPostAuthorization(Context context, String url, String token, HttpEntity entity, String contentType) throws HttpException {
        return execute("POST", url, token, entity, contentType);
    }

    private String execute(String method, String url, String token, HttpEntity entity, String contentType) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) {
                // Only doPostAuthorization passes a token; the other methods pass null and send no
                // Authorization header.
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                // A null contentType defaults to application/json, and the charset is always
                // appended, so "text/plain" goes out as "text/plain; charset=UTF-8".
                conn.setRequestProperty("Content-Type", (contentType == null ? "application/json" : contentType) + "; charset=UTF-8");
                // The body stream is opened even without an entity, so a null entity sends an
                // empty POST body.
                OutputStream out = conn.getOutputStream();
                if (entity != null) {
                    entity.writeTo(out);
                }
                out.close();
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so their body text is
            // still returned; getErrorStream can give null, and then an empty string is returned.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(-1, method + " " + url + " failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
