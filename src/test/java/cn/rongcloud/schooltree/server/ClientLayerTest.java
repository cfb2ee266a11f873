/*
 * Exercises the client layer under the screens without the app's server. SyncHttpClient talks to a
 * JDK HttpServer that echoes back the Authorization header and the request body. AsyncTaskManager
 * reports OnDataListener results by request code, and JsonMananger and SharedPreferencesListSave
 * do a round trip of the cached lists. The HTTP test starts its server before any request and
 * stops it in finally, so the bound port is released even when an assertion fails.
 */
package cn.rongcloud.schooltree.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.http.SyncHttpClient;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;

@RunWith(RobolectricTestRunner.class)
public class ClientLayerTest {

    /** The token goes in "Authorization: Bearer", the body as UTF-8; a non-2xx reply still returns its body. */
    @Test
    public void postSendsTokenAndUtf8BodyAndReturnsErrorBodies() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads the whole request body before replying. When no Authorization header came,
                // auth is null and the concatenation writes "null".
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                byte[] reply = (auth + "|" + body.toString("UTF-8")).getBytes("UTF-8");
                // A missing header answers 400, so the plain post below checks that an error
                // status still hands back its body, "null|{}".
                ex.sendResponseHeaders(auth == null ? 400 : 200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            SyncHttpClient client = SyncHttpClient.getInstance(RuntimeEnvironment.getApplication());
            // The expected reply is the header value, a bar, then the body decoded as UTF-8, so
            // the Chinese name only matches if the client sent UTF-8 bytes.
            assertEquals("Bearer tk1|{\"Name\":\"张三\"}", client.doPostAuthorization(null, url, "tk1",
                    new StringEntity("{\"Name\":\"张三\"}", "utf-8"), "application/json"));
            assertEquals("null|{}", client.post(null, url, new StringEntity("{}", "utf-8"), "application/json"));
        } finally {
            server.stop(0);
        }
        try {
            // Nothing listens on loopback port 1, so the connection fails, and the test requires
            // that failure to reach the caller as HttpException.
            SyncHttpClient.getInstance(null).get("http://127.0.0.1:1/none");
            // Reached only if get returned normally; landing in the empty catch is the passing
            // path.
            throw new AssertionError("no HttpException");
        } catch (HttpException expected) {
        }
    }

    /** onSuccess even for null; a bare "401" reply is -999, any other failure -200. */
    @Test
    public void asyncStates() {
        // The three requests finish in no fixed order, so the test checks only which entries are
        // in this list. The list's text goes into the failure messages.
        final List<String> calls = new ArrayList<String>();
        OnDataListener listener = new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String url) throws HttpException {
                // The listener parses a bare "401" reply, which the manager is expected to report
                // as state -999.
                if (requestCode == 2) return JsonMananger.jsonToBean("401", MyStudentMemberInfo.class);
                // An unchecked exception rather than HttpException, which is expected to come back
                // as state -200.
                if (requestCode == 3) throw new IllegalStateException("boom");
                return null;
            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                // onSuccess must run on the main looper, so callback code can touch views.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                calls.add(requestCode + ":ok:" + data);
            }

            @Override
            public void onFailure(int requestCode, int state, Object errorMsg) {
                calls.add(requestCode + ":" + state);
            }
        };
        AsyncTaskManager manager = AsyncTaskManager.getInstance(RuntimeEnvironment.getApplication());
        manager.request(1, listener);
        manager.request(2, true, listener);
        manager.request(3, false, listener);
        // Drives the looper for up to 5000 ms, until all three callbacks have arrived.
        TestApp.idleUntil(5000, () -> calls.size() >= 3);
        assertTrue(calls.toString(), calls.contains("1:ok:null"));
        assertTrue(calls.toString(), calls.contains("2:-999"));
        assertTrue(calls.toString(), calls.contains("3:-200"));
    }

    /** Rows come back from the cache string; an empty cache throws IOException, which the screens catch. */
    @Test
    public void listCacheRoundTrip() throws Exception {
        // The row has no HeadImgUrl, and that field must still be null after the round trip.
        List<MyStudentMemberInfo> rows = JsonMananger.jsonToList("[{\"Id\":\"s1\",\"Name\":\"李四\"}]", MyStudentMemberInfo.class);
        List<List<MyStudentMemberInfo>> groups = new ArrayList<List<MyStudentMemberInfo>>();
        groups.add(rows);
        // SceneList2String and String2SceneList must undo each other. The nested-list pair is
        // checked the same way through groups.
        List<MyStudentMemberInfo> back = SharedPreferencesListSave.String2SceneList(SharedPreferencesListSave.SceneList2String(rows));
        assertEquals("李四", back.get(0).getName());
        assertNull(back.get(0).getHeadImgUrl());
        assertEquals("s1", SharedPreferencesListSave.String2SceneListList(
                SharedPreferencesListSave.SceneList2StringList(groups)).get(0).get(0).getId());
        try {
            // An empty string is what getString(key, "") returns for a cache never written, and it
            // must raise IOException rather than yield an empty list.
            SharedPreferencesListSave.String2SceneList("");
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }
}
