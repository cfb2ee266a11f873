/*
 * Downloads one file over HTTP into a folder on external storage and shows its progress in a
 * notification. Builder.build packs the URL, folder and two notification flags into an Intent and
 * starts the service. onStartCommand reads them, shows the starting notification and runs download
 * on a new thread. The worker posts each progress change, then success or error, to the main
 * thread through mHandler, where NotificationProgress redraws the one notification. The
 * downloading flag is set in onStartCommand and cleared in finish, so start requests that arrive
 * during a download do nothing.
 */
package cn.rongcloud.schooltree.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到存储目录，进度通过UpdateProgressListener显示在通知栏。
 * 由 UpdateService.Builder.create(url)...build(context) 启动。
 */
public class UpdateService extends Service {

    private static final String EXTRA_URL = "downloadUrl";
    private static final String EXTRA_STORE_DIR = "storeDir";
    private static final String EXTRA_SUCCESS_FLAG = "downloadSuccessNotificationFlag";
    private static final String EXTRA_ERROR_FLAG = "downloadErrorNotificationFlag";
    private static final String CHANNEL_ID = "update";
    /**
     * Every notification from this service uses this id, so each update replaces the previous one
     * rather than stacking.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Bound to the main looper, so listener calls made from the download thread run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a download is accepted until finish runs; it is read and written only
     * on the main thread, where onStartCommand and the posted listener calls both run.
     */
    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null, so clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a download already in progress is ignored; START_NOT_STICKY keeps the
        // system from restarting the service with a null intent after it is killed.
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        String downloadUrl = intent.getStringExtra(EXTRA_URL);
        // file fields of the server are paths under the file base
        final String url = downloadUrl.startsWith("http") ? downloadUrl : BaseAction.geServerUpURL() + downloadUrl;
        // The folder name is relative to the external storage root, so the default "update"
        // becomes a folder named update at that root.
        final File dir = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra(EXTRA_STORE_DIR));
        final UpdateProgressListener listener = new NotificationProgress(
                intent.getIntExtra(EXTRA_SUCCESS_FLAG, -1), intent.getIntExtra(EXTRA_ERROR_FLAG, -1));
        // start runs before the thread begins, so the 0% notification is up before any progress
        // update can be posted.
        listener.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dir, listener);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File dir, final UpdateProgressListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status outside 200 to 299 (404 / 100 gives 4) becomes an IOException, so the
            // catch block reports error.
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            dir.mkdirs();
            // The file name is the text after the last slash; a URL ending in '/' gives an empty
            // name and falls back to update.apk. An existing file with that name is overwritten.
            String name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(dir, name.length() == 0 ? "update.apk" : name);
            // getContentLength gives -1 when the length is unknown, and then progress stays at 0
            // until success.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Computed in long arithmetic to avoid overflow: 4,096,000 bytes done of
                    // 8,192,000 gives 409,600,000 / 8,192,000 = 50.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changed percentages are posted, so the main thread gets about one
                    // update per percent instead of one per 8 KB buffer.
                    if (progress != last) {
                        last = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.update(progress);
                            }
                        });
                    }
                }
            }
            // Success is posted only after try-with-resources has closed both streams, so the file
            // is complete when the notification says so; it queues behind every progress post.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.success();
                }
            });
        } catch (Exception e) {
            // Any failure, whether connecting, a bad status or a write error, ends in error; a
            // partly written file is left where it is.
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.error();
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 通知栏显示下载进度；-1 的标志表示使用默认（点击后清除）。
     */
    private class NotificationProgress implements UpdateProgressListener {
        /**
         * Extra Notification flag bits OR'd into the final notification; -1 selects
         * FLAG_AUTO_CANCEL instead.
         */
        private final int successFlag;
        private final int errorFlag;
        private final NotificationManager manager;

        NotificationProgress(int successFlag, int errorFlag) {
            this.successFlag = successFlag;
            this.errorFlag = errorFlag;
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Re-creating a channel with an existing id does not add a second one, so running this
            // for each download keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }

        private Notification.Builder builder(String text) {
            return new Notification.Builder(UpdateService.this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("版本更新").setContentText(text);
        }

        private void finish(String text, int flag) {
            Notification notification = builder(text).build();
            // The flag is OR'd in, so the builder's own flags stay; passing FLAG_ONGOING_EVENT,
            // for example, makes the final notice stay instead of clearing on tap.
            notification.flags |= flag == -1 ? Notification.FLAG_AUTO_CANCEL : flag;
            manager.notify(NOTIFICATION_ID, notification);
            // Clearing downloading before stopSelf lets the next start request begin a new
            // download.
            downloading = false;
            stopSelf();
        }

        @Override
        public void start() {
            // A determinate bar with a maximum of 100, matching the percentages computed in
            // download.
            manager.notify(NOTIFICATION_ID, builder("正在下载").setProgress(100, 0, false).build());
        }

        @Override
        public void update(int progress) {
            manager.notify(NOTIFICATION_ID, builder("正在下载 " + progress + "%").setProgress(100, progress, false).build());
        }

        @Override
        public void success() {
            finish("下载完成", successFlag);
        }

        @Override
        public void error() {
            finish("下载失败", errorFlag);
        }
    }

    /**
     * Collects start options; the defaults are the folder "update" and -1 for both flags.
     */
    public static class Builder {
        private final String downloadUrl;
        private String storeDir = "update";
        private int downloadSuccessNotificationFlag = -1;
        private int downloadErrorNotificationFlag = -1;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        /**
         * Starts the service at once with the options set so far and returns this builder; setters
         * called afterwards do not change the request already sent.
         */
        public Builder build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, downloadUrl);
            intent.putExtra(EXTRA_STORE_DIR, storeDir);
            intent.putExtra(EXTRA_SUCCESS_FLAG, downloadSuccessNotificationFlag);
            intent.putExtra(EXTRA_ERROR_FLAG, downloadErrorNotificationFlag);
            context.startService(intent);
            return this;
        }
    }
}
