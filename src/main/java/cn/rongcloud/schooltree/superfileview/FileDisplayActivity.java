/*
 * Takes a URL from the "path" extra, derives a display name from its last segment, and starts a
 * plain thread that fetches the whole body into memory. The result is posted back to the UI
 * thread, where showFile chooses between the text and a placeholder by matching the file ending
 * against TEXT_ENDINGS, and formatSize renders the byte count. fileName, ending and formatSize are
 * pure helpers. download is the only network step and signals every failure by throwing.
 */
package cn.rongcloud.schooltree.superfileview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;

/**
 * Shows one attachment, given by its full URL: downloads it on a background thread, then shows its
 * name and, for a text file, its text; for any other file its size and type. A failed download
 * shows the toast "访问失败".
 */
public class FileDisplayActivity extends Activity {

    /**
     * Endings are compared after lowercasing and must match exactly, so "NOTES.TXT" counts as text
     * while "page.xhtml" does not.
     */
    private static final String[] TEXT_ENDINGS = {"txt", "csv", "xml", "json", "log", "html", "htm"};

    private TextView mTxtName;
    private TextView mTxtInfo;
    private TextView mTxtContent;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("path", url);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        mTxtName = (TextView) findViewById(R.id.file_display_name);
        mTxtInfo = (TextView) findViewById(R.id.file_display_info);
        mTxtContent = (TextView) findViewById(R.id.file_display_content);
        findViewById(R.id.file_display_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves url null, for which fileName returns an empty name.
        final String url = getIntent().getStringExtra("path");
        final String name = fileName(url);
        mTxtName.setText(name);
        mTxtInfo.setText("正在加载…");
        // Network I/O is not allowed on the main thread, so the fetch runs on a new thread. Both
        // outcomes are posted back with runOnUiThread, because only the UI thread may touch the
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] data = download(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFile(name, data);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A failure clears the loading text and leaves the file name shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTxtInfo.setText("");
                            Toast.makeText(FileDisplayActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static String fileName(String url) {
        if (url == null) {
            return "";
        }
        // Everything after the last slash is the name; a URL without a slash is used whole.
        String name = url.substring(url.lastIndexOf('/') + 1);
        try {
            // URLDecoder turns %20 and + into spaces, so "a%20b+c.txt" shows as "a b c.txt". A
            // malformed escape such as "%zz" throws IllegalArgumentException, and the raw segment
            // is shown instead.
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }

    private static String ending(String name) {
        // Returns the lowercased text after the last dot: "Report.PDF" gives "pdf", while "README"
        // and "file." both give an empty string.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static byte[] download(String url) throws IOException {
        // The file name (a Chinese document name) goes out percent-encoded, as the app's players encode theirs.
        HttpURLConnection conn = (HttpURLConnection) new URL(SrtParser.GetURLStringFace(url)).openConnection();
        try {
            // Timeouts of 15 s to connect and 30 s for each read turn a stalled server into an
            // IOException, and so into the error toast.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including other 2xx codes such as 204, is reported as a
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is buffered in memory before anything is shown, so the size displayed
            // is the number of bytes actually received.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // disconnect runs on success and on failure alike.
            conn.disconnect();
        }
    }

    private void showFile(String name, byte[] data) {
        String ending = ending(name);
        boolean text = false;
        // text ends up true exactly when the ending equals one entry of TEXT_ENDINGS.
        for (String e : TEXT_ENDINGS) {
            if (e.equals(ending)) {
                text = true;
            }
        }
        // For a 1536-byte "a.log" the line shows size 1.50KB and type log; a name without an
        // ending shows the type as 未知.
        mTxtInfo.setText("大小：" + formatSize(data.length) + "    类型：" + (ending.length() > 0 ? ending : "未知"));
        if (text) {
            try {
                // Text is always decoded as UTF-8, so files in other encodings show garbled
                // characters. Every Java platform supports UTF-8, so the catch is not reached.
                mTxtContent.setText(new String(data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                mTxtContent.setText("");
            }
        } else {
            mTxtContent.setText("此类文件不能在此显示，请在PC端查看");
        }
    }

    private static String formatSize(long size) {
        // Units step by 1024: 1023 gives "1023B", 1536 gives "1.50KB" and 1048576 gives "1.00MB",
        // while 1048575 rounds up to "1024.00KB". Locale.ROOT keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", size / (1024.0 * 1024));
    }
}
