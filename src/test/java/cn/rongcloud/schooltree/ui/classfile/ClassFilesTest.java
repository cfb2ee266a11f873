/*
 * Robolectric tests drive the class files screens through a server that is started before each
 * test and stopped after it. They cover the list's rows, paging and refresh, the student and
 * parent views, class switching and search, opening every file kind, the three upload screens, and
 * deletion by role. Each test logs in, builds the list activity and waits with idleUntil until the
 * adapter holds the expected count. It then clicks views and builds the next activity from the
 * intent the shadow recorded. To change what the list shows, a test adds rows to the server's
 * files state and then triggers a refresh or load-more so the screen fetches again.
 */
package cn.rongcloud.schooltree.ui.classfile;

import static cn.rongcloud.schooltree.TestApp.idle;
import static cn.rongcloud.schooltree.TestApp.idleUntil;
import static cn.rongcloud.schooltree.TestApp.lastToast;
import static cn.rongcloud.schooltree.TestApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.FilesApi;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.TreeWebActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.MiniMusicViewActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.OnLineMediaPlayerActivity;
import cn.rongcloud.schooltree.utils.CommonUtils;

/** The class files list, switching class, search, opening each kind of file, the three uploads, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassFilesTest {
    /**
     * Tests read this server's file bytes and file base URL, and add rows to its files state and
     * class records while a test runs.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        // failedRefreshKeepsTheScreenWithTheCachedPage has already stopped the server, so
        // stopServer runs twice in that test.
        TestApp.stopServer(server);
    }

    // ---- helpers ----

    /** Logs in through LoginActivity, then opens the files list the way the Mine tab's entry does (no extras). */
    private TeacherClassFileListActivity openFiles(String account, int rows) {
        // Drops activity starts recorded on the application before login, so later checks see only
        // what the screens start afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The message names the account, so a failed login is reported before any list wait times
        // out.
        assertNotNull("login of " + account, TestApp.logIn(account, TestApp.PASSWORD));
        // setup() runs the activity through create, start and resume, and loaded() then waits for
        // the first page.
        return loaded(Robolectric.buildActivity(TeacherClassFileListActivity.class).setup().get(), rows);
    }

    private TeacherClassFileListActivity openFiles(String account) {
        // Seven is the number of files the default class starts with; row indexes 0 to 6 in the
        // tests below rely on it.
        return openFiles(account, 7);
    }

    private static <T extends Activity> T loaded(T a, int rows) {
        // The assert repeats the check after the wait, so a timeout fails with the actual count
        // shown instead of passing silently.
        idleUntil(10000, () -> rows(a) == rows);
        assertEquals(rows, rows(a));
        return a;
    }

    private static ListView list(Activity a) {
        // The list is found under the id filesGirdView; the cast fails if that id is not a
        // ListView on the given screen.
        return (ListView) a.findViewById(R.id.filesGirdView);
    }

    private static int rows(Activity a) {
        // Gives -1 while there is no adapter, so a wait for 0 rows is not met before the first
        // load sets an adapter.
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
    }

    /** The row as the list draws it (ListView.getView also sets the row click on this screen). */
    private static View row(Activity a, int pos) {
        ListView lv = list(a);
        // Passing no convert view builds a new row each call, so the returned view reflects the
        // adapter's current data.
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<String>();
        // rows(a) is read again on every pass, and each name builds a new row view.
        for (int i = 0; i < rows(a); i++) out.add(text(row(a, i), R.id.TxtFileName));
        return out;
    }

    private static Intent tap(Activity a, int pos) {
        // The row is built first so its click setup is in place before the item click is sent; the
        // position is also passed as the id.
        row(a, pos);
        list(a).performItemClick(null, pos, pos);
        // Gives null when the tap starts nothing, which the missing-file case checks.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void clickMenu(TeacherClassFileListActivity a, int id) {
        // The more button must open the popup first, because the menu items are looked up in
        // fileomenu's content view.
        a.classfile_more_add.performClick();
        a.fileomenu.getContentView().findViewById(id).performClick();
    }

    /** What the screen started for a result; the started list is cleared (it holds these too). */
    private static Intent forResult(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        // Starts made for a result also sit in the plain started list, so clearing it keeps a
        // later getNextStartedActivity from returning this intent again.
        shadowOf(a).clearNextStartedActivities();
        return i;
    }

    private static void confirmLatestDialog() {
        // Clicks the positive button of the newest dialog; the tests use it to confirm deletes and
        // removals.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean hasText(View v, String s) {
        // Searches depth-first through the view tree, and a TextView matches only when its whole
        // text equals s.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    private static byte[] png() throws IOException {
        // Reads the sample PNG from the classpath, next to AppServer's package, so uploads send
        // the same bytes the server already serves.
        InputStream in = AppServer.class.getResourceAsStream("files/classfile/合影.png");
        byte[] b = new byte[in.available()];
        // available() sizes the buffer, and checking the read count fails the test rather than
        // passing on a partly filled array.
        assertEquals(b.length, in.read(b));
        in.close();
        return b;
    }

    private static File write(File f, byte[] bytes) throws IOException {
        // Creates the missing folders, for example under external storage, where the camera result
        // file is read.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    /** Runs the progress screen to its end and opens the list it starts; returns that list. */
    private TeacherClassFileListActivity upload(Intent progress, int rowsAfter) {
        assertEquals(UpClassFileProgressListActivity.class.getName(), progress.getComponent().getClassName());
        UpClassFileProgressListActivity p = Robolectric.buildActivity(UpClassFileProgressListActivity.class, progress).setup().get();
        // null means the progress screen never opened the list, so the failure message carries the
        // last toast to show why.
        Intent back = nextStarted(p);
        assertNotNull("upload ended with: " + lastToast(), back);
        assertEquals(TeacherClassFileListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("上传成功", lastToast());
        // The new list is built from the progress screen's own intent; with the seven starting
        // files, one upload gives 8 rows.
        return loaded(Robolectric.buildActivity(TeacherClassFileListActivity.class, back).setup().get(), rowsAfter);
    }

    // ---- jobs ----

    @Test
    public void listShowsRowsPagesAndRefreshes() {
        // The first row is the newest file and the last (index 6) is a plain file, which the icon
        // checks below depend on.
        TeacherClassFileListActivity a = openFiles("teacher1");
        View first = row(a, 0);
        assertEquals("合影.png", text(first, R.id.TxtFileName));
        assertEquals("2025-03-07 16:10", text(first, R.id.TxtTime));
        // The expected size is formatted with the app's own helper from the bytes the server
        // holds, so no size is written into the test.
        assertEquals(CommonUtils.FormetFileSize(server.file("classfile/合影.png").length), text(first, R.id.txtFileSize));
        assertEquals("张小明", text(first, R.id.txtTeacherName));
        // Each row's icon follows its file kind: row 0 the photo icon, row 5 the video icon, row 6
        // the generic file icon.
        assertEquals(R.mipmap.photo, shadowOf(first.findViewById(R.id.ImgFileImage).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.video, shadowOf(row(a, 5).findViewById(R.id.ImgFileImage).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.file, shadowOf(row(a, 6).findViewById(R.id.ImgFileImage).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, a.findViewById(R.id.mNoDataView).getVisibility());

        // 19 files: a pull to refresh shows the first 15, a pull at the end loads the other 4.
        FilesApi.State st = server.area("files", FilesApi.State.class);
        // 7 + 12 = 19 files with pages of 15: refresh gives 15 and load-more adds 4. New rows come
        // first, so the first starting file moves to index 12 and the last to 18.
        for (int i = 1; i <= 12; i++) st.add(server.store(), "class1", "teacher1", "classfile/课程表.txt", 127);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) a.findViewById(R.id.refresh);
        refresh.autoRefresh();
        loaded(a, 15);
        refresh.autoRefreshLoadMore();
        loaded(a, 19);
        assertEquals("合影.png", names(a).get(12));
        assertEquals("课程表.txt", names(a).get(18));
    }

    @Test
    public void failedRefreshKeepsTheScreenWithTheCachedPage() {
        TeacherClassFileListActivity a = openFiles("teacher1");
        TestApp.stopServer(server);
        ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        // The wait ends either on the network toast or on the screen finishing, so a screen that
        // closes itself is caught by the next assert.
        idleUntil(5000, () -> a.isFinishing() || "网络问题请稍后重试".equals(lastToast()));
        assertTrue(!a.isFinishing());
        // The refresh failed, so the seven rows from the first load must still be in the adapter.
        assertEquals(7, rows(a));
    }

    @Test
    public void studentAndParentSeeTheirClassFiles() {
        TeacherClassFileListActivity s = openFiles("student1");
        // Students get a fixed class label in place of the teacher's class picker.
        assertEquals(View.GONE, s.findViewById(R.id.TxtCurrentClassFile).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.TxtStudentCurrentClassFile).getVisibility());
        TeacherClassFileListActivity p = openFiles("parent1");
        // Both accounts belong to the same class, so the same names come back in the same order.
        assertEquals(names(s), names(p));
    }

    @Test
    public void teacherSwitchesClassAndSearches() {
        TeacherClassFileListActivity a = openFiles("teacher1");
        a.findViewById(R.id.TxtCurrentClassFile).performClick();
        ListView classes = (ListView) a.fileclassmenu.getContentView().findViewById(R.id.menu_listView2);
        // teacher1 teaches two classes, and the second one has no files.
        assertEquals(2, classes.getAdapter().getCount());
        classes.performItemClick(null, 1, 1);
        // The wait is on the empty view, not on the count, because the adapter may still hold the
        // old seven rows until the reload ends.
        idleUntil(10000, () -> a.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a));

        a.findViewById(R.id.TxtCurrentClassFile).performClick();
        ((ListView) a.fileclassmenu.getContentView().findViewById(R.id.menu_listView2)).performItemClick(null, 0, 0);
        loaded(a, 7);
        EditText search = (EditText) a.findViewById(R.id.Editsearch);
        search.setText("第一课");
        // No idling happens after setText, so the filter has to run synchronously on the text
        // change.
        assertEquals(1, rows(a));
        assertEquals("第一课.mp4", names(a).get(0));
        // An empty query shows every loaded row again.
        search.setText("");
        assertEquals(7, rows(a));
    }

    @Test
    public void opensEachKindOfFile() {
        TeacherClassFileListActivity a = openFiles("teacher1");
        // Expected URLs join this base with the Uri.encode'd name, so non-ASCII names and spaces
        // are percent-encoded.
        String base = server.fileBase() + "classfile/";

        Intent png = tap(a, 0);
        // A PNG is handed straight to an outside viewer through ACTION_VIEW with an image type.
        assertEquals(Intent.ACTION_VIEW, png.getAction());
        assertEquals("image/*", png.getType());
        assertEquals(base + Uri.encode("合影.png"), png.getDataString());

        Intent tif = tap(a, 1);
        // A TIF first opens the file manager screen, and its download row then starts ACTION_VIEW
        // with the file's URL.
        FilesListManagerActivity files = Robolectric.buildActivity(FilesListManagerActivity.class, tif).setup().get();
        files.findViewById(R.id.rl_down_log).performClick();
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + Uri.encode("扫描件.tif"), view.getDataString());

        Intent html = tap(a, 2);
        // HTML is loaded into the in-app web view, and the shadow records the last URL given to
        // it.
        TreeWebActivity web = Robolectric.buildActivity(TreeWebActivity.class, html).setup().get();
        assertEquals(base + Uri.encode("班级主页.html"), shadowOf((android.webkit.WebView) web.findViewById(R.id.rongweb_webview)).getLastLoadedUrl());

        Intent gif = tap(a, 3);
        OpenGifFileShowActivity g = Robolectric.buildActivity(OpenGifFileShowActivity.class, gif).setup().get();
        assertEquals(base + Uri.encode("小动画.gif"), shadowOf((android.webkit.WebView) g.findViewById(R.id.rongweb_webview)).getLastLoadedUrl());

        Intent mp3 = tap(a, 4);
        assertEquals(MiniMusicViewActivity.class.getName(), mp3.getComponent().getClassName());
        // ShadowMediaPlayer plays only data sources registered here; this one lasts 3000 ms with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getStringExtra("website")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MiniMusicViewActivity music = Robolectric.buildActivity(MiniMusicViewActivity.class, mp3).setup().get();
        View mmv = music.findViewById(R.id.mmv_music);
        assertTrue(idleUntil(5000, () -> hasText(mmv, "正在播放")));
        assertTrue(hasText(mmv, "课文朗读.mp3"));

        Intent mp4 = tap(a, 5);
        // An active, connected Wi-Fi network, so the player loads as soon as the surface exists,
        // without the mobile data notice used further down.
        ConnectivityManager cm = (ConnectivityManager) a.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setBackgroundDataSetting(true);
        // 65000 ms is shown as 01:05 (65 s = 1 min 5 s) once the player is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getStringExtra("ClassUrl")), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ActivityController<OnLineMediaPlayerActivity> videoScreen = Robolectric.buildActivity(OnLineMediaPlayerActivity.class, mp4).setup();
        OnLineMediaPlayerActivity video = videoScreen.get();
        assertEquals("第一课.mp4", text(video.getWindow().getDecorView(), R.id.tvMediaTitle));
        SurfaceView sv = (SurfaceView) video.findViewById(R.id.mSurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(sv)).getFakeSurfaceHolder();
        // Robolectric makes no real surface, so calling surfaceCreated on every registered
        // callback stands for the surface appearing, which starts the load.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        assertTrue(idleUntil(5000, () -> "01:05".equals(text(video.getWindow().getDecorView(), R.id.duration))));
        assertTrue(video.findViewById(R.id.play).isEnabled());
        // A load that worked is not told as failed.
        idle(200);
        assertFalse("视频加载失败".equals(lastToast()));
        // Locked and unlocked while playing: playback goes on from there; the bar and the total time stay.
        MediaPlayer player = TestApp.field(video, "mediaPlayer");
        // Waits for 2 s of playback so the destroy and create that follow, a lock and unlock,
        // happen mid-play.
        assertTrue(idleUntil(10000, () -> player.getCurrentPosition() >= 2000));
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        assertEquals("01:05", text(video.getWindow().getDecorView(), R.id.duration));
        // The seek bar works in percent, so its maximum stays 100 whatever the duration.
        assertEquals(100, ((SeekBar) video.findViewById(R.id.seekbar)).getMax());
        assertTrue(idleUntil(5000, player::isPlaying));
        assertTrue(player.getCurrentPosition() >= 2000);
        // Played to the end, then hidden and shown: it starts over and the played time moves on.
        player.seekTo(64000);
        Handler progress = TestApp.field(video, "mHandler");
        Runnable update = TestApp.field(video, "update");
        assertTrue(idleUntil(10000, () -> !player.isPlaying() && !progress.hasCallbacks(update)));
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        // A played time of 00:01 rather than a time near 01:05 shows that playback began again
        // from the start and the ticker runs again.
        assertTrue(idleUntil(10000, () -> "00:01".equals(text(video.getWindow().getDecorView(), R.id.has_played))));
        // Paused, then back: the player is released; once the screen is gone the speed label stops ticking.
        video.findViewById(R.id.play).performClick();
        video.findViewById(R.id.media_back).performClick();
        // END is the state the shadow gives a player once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        videoScreen.pause().stop().destroy();
        // After the lifecycle is driven to destroy, no message with what 1 may still wait on the
        // speed label's handler.
        assertFalse(TestApp.<Handler>field(video, "mHandlerplayersrt").hasMessages(1));
        // On mobile data a tap on the picture accepts the notice and loads the video; a failed load is told.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        OnLineMediaPlayerActivity onMobile = Robolectric.buildActivity(OnLineMediaPlayerActivity.class, mp4).setup().get();
        onMobile.findViewById(R.id.ImageViewPlay).performClick();
        assertTrue(idleUntil(5000, () -> "01:05".equals(text(onMobile.getWindow().getDecorView(), R.id.duration))));
        // Registering an IOException makes the shadow fail the prepare for this source in players
        // created afterwards.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp4.getStringExtra("ClassUrl")), new IOException("unreachable"));
        OnLineMediaPlayerActivity unreachable = Robolectric.buildActivity(OnLineMediaPlayerActivity.class, mp4).setup().get();
        unreachable.findViewById(R.id.ImageViewPlay).performClick();
        assertTrue(idleUntil(5000, () -> "视频加载失败".equals(lastToast())));
        // The loading spinner must be hidden after the failure, not left spinning.
        assertEquals(View.GONE, unreachable.findViewById(R.id.pb).getVisibility());

        Intent txt = tap(a, 6);
        FileDisplayActivity doc = Robolectric.buildActivity(FileDisplayActivity.class, txt).setup().get();
        // The text file's path extra is the raw name joined to the base, not the Uri.encode'd form
        // the other kinds use.
        assertEquals(base + "课程表.txt", txt.getStringExtra("path"));
        // The screen has to show the file's whole text, decoded as UTF-8 from the server's bytes.
        assertTrue(idleUntil(5000, () -> hasText(doc.getWindow().getDecorView(), new String(server.file("classfile/课程表.txt"), StandardCharsets.UTF_8))));

        // A video with a space in its name: the player gets %20, which the file base serves.
        server.putFile("classfile/科学 实验.mp4", server.file("classfile/第一课.mp4"));
        server.area("files", FilesApi.State.class).add(server.store(), "class1", "teacher1", "classfile/科学 实验.mp4", 1024);
        ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        loaded(a, 8);
        assertEquals(base + Uri.encode("科学 实验.mp4"), tap(a, 0).getStringExtra("ClassUrl"));

        // A file the list names but the server doesn't have: the probe fails, nothing opens.
        server.area("files", FilesApi.State.class).add(server.store(), "class1", "teacher1", "classfile/丢失的视频.mp4", 1024);
        ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        loaded(a, 9);
        assertEquals(null, tap(a, 0));
        assertEquals("访问失败 地址不存在", lastToast());
    }

    @Test
    public void uploadsOneImage() throws IOException {
        TeacherClassFileListActivity a = openFiles("teacher1");
        // The photo menu item starts the single-image upload screen with teacher1's current class
        // in ClassPId.
        clickMenu(a, R.id.re_add_photo);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("class1", pick.getStringExtra("ClassPId"));
        UpFilesListMainActivity up = Robolectric.buildActivity(UpFilesListMainActivity.class, pick).setup().get();
        up.findViewById(R.id.item_grida_image).performClick();
        // Item 1 of the source dialog is the gallery, which starts ACTION_PICK; item 0 is the
        // camera in the other tests.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = forResult(up);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The shadow content resolver serves the PNG bytes for this content URI when the screen
        // reads the picked image.
        shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        shadowOf(up).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        up.findViewById(R.id.BtnUpFile).performClick();

        TeacherClassFileListActivity after = upload(shadowOf(up).getNextStartedActivity(), 8);
        View first = row(after, 0);
        // The stored name ends in .jpg even though the picked bytes are a PNG.
        assertTrue(text(first, R.id.TxtFileName).endsWith(".jpg"));
        assertEquals("王芳", text(first, R.id.txtTeacherName));
    }

    /** Real decoding (the legacy shadow makes a bitmap of any file). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDeletedImageIsNotSentAnUnreadablePhotoAddsNothingAndATinyOneIsAdded() throws IOException {
        TeacherClassFileListActivity a = openFiles("teacher1");
        clickMenu(a, R.id.re_add_photo);
        // Same gallery pick as uploadsOneImage, but with real bitmap decoding turned on.
        UpFilesListMainActivity up = Robolectric.buildActivity(UpFilesListMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View image = up.findViewById(R.id.item_grida_image);
        image.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = forResult(up);
        Uri uri = Uri.parse("content://media/external/images/media/43");
        shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        shadowOf(up).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        // The long press is consumed, so the tap's photo-source dialog does not open as well.
        assertTrue(image.performLongClick());
        confirmLatestDialog();
        idle(100);
        up.findViewById(R.id.BtnUpFile).performClick();
        assertEquals(null, shadowOf(up).getNextStartedActivity());
        // With the image removed, the upload starts nothing and a toast asks the user to pick an
        // image.
        assertEquals("请选择要上传的图片", lastToast());

        // The camera's file can't be decoded: no crash, nothing picked, on both upload screens.
        shadowOf(up.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera result is read from image.jpg in external storage, so text bytes there make
        // decoding fail; the result comes back with no data.
        write(new File(Environment.getExternalStorageDirectory(), "image.jpg"), "not a picture".getBytes("UTF-8"));
        image.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(up).receiveResult(forResult(up), Activity.RESULT_OK, null);
        up.findViewById(R.id.BtnUpFile).performClick();
        assertEquals(null, shadowOf(up).getNextStartedActivity());
        // The grid starts with one cell (the add cell, as in uploadsFromTheImageGrid), and it
        // still holds one after the failed decode.
        UpImageAndFileListMainActivity grid = Robolectric.buildActivity(UpImageAndFileListMainActivity.class, new Intent().putExtra("ClassPId", "class1")).setup().get();
        ((GridView) grid.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(grid).receiveResult(forResult(grid), Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) grid.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        // A photo one pixel wide is scaled to one pixel, not to none, and added.
        ByteArrayOutputStream dot = new ByteArrayOutputStream();
        // A 1 by 4 pixel PNG written where the camera result is read; the grid goes from one cell
        // to two.
        Bitmap.createBitmap(1, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, dot);
        write(new File(Environment.getExternalStorageDirectory(), "image.jpg"), dot.toByteArray());
        ((GridView) grid.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(grid).receiveResult(forResult(grid), Activity.RESULT_OK, null);
        assertEquals(2, ((GridView) grid.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
    }

    @Test
    public void loadingMoreWhileSearchingKeepsEveryRow() {
        TeacherClassFileListActivity a = openFiles("teacher1");
        FilesApi.State st = server.area("files", FilesApi.State.class);
        // 7 + 12 = 19 files. After refresh only the first 15 are loaded, and the video matching
        // the query sits on the second page at index 17.
        for (int i = 1; i <= 12; i++) st.add(server.store(), "class1", "teacher1", "classfile/课程表.txt", 127);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) a.findViewById(R.id.refresh);
        refresh.autoRefresh();
        loaded(a, 15);
        EditText search = (EditText) a.findViewById(R.id.Editsearch);
        search.setText("第一课");
        // No loaded row matches, so the filtered list is empty.
        assertEquals(0, rows(a));
        refresh.autoRefreshLoadMore();
        // Load-more while filtered adds the second page, and the filter then shows its one match.
        loaded(a, 1);
        assertEquals("第一课.mp4", names(a).get(0));
        search.setText("");
        // Clearing the query shows all 19 rows, so rows loaded during the search were kept.
        assertEquals(19, rows(a));
    }

    @Test
    public void uploadsFromTheImageGrid() throws IOException {
        TeacherClassFileListActivity a = openFiles("teacher1");
        // This menu item opens the grid upload screen, whose single starting cell opens the source
        // dialog.
        clickMenu(a, R.id.re_add_photo1);
        UpImageAndFileListMainActivity up = Robolectric.buildActivity(UpImageAndFileListMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        shadowOf(up.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = (GridView) up.findViewById(R.id.noScrollgridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = forResult(up);
        // The PNG is written where the camera result is read, before the result is delivered with
        // no data.
        write(new File(Environment.getExternalStorageDirectory(), "image.jpg"), png());
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        // The taken photo adds a cell beside the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        up.findViewById(R.id.Add_phtoto).performClick();

        TeacherClassFileListActivity after = upload(shadowOf(up).getNextStartedActivity(), 8);
        assertTrue(text(row(after, 0), R.id.TxtFileName).endsWith(".jpg"));
    }

    @Test
    public void uploadsAnyFile() throws IOException {
        TeacherClassFileListActivity a = openFiles("teacher1");
        clickMenu(a, R.id.re_add_media);
        UpMediaFileListMainActivity up = Robolectric.buildActivity(UpMediaFileListMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Choosing a file starts ACTION_GET_CONTENT for a result.
        up.findViewById(R.id.BtnSelectFile).performClick();
        Intent chooser = forResult(up);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        byte[] notes = "第二单元 复习要点".getBytes("UTF-8");
        // The file name has a space in it and is stored in the screen's cache folder, returned to
        // the screen as a file URI.
        File f = write(new File(up.getCacheDir(), "第二单元 复习要点.txt"), notes);
        shadowOf(up).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The picked file goes straight to the progress screen, with no further tap needed.
        Intent progress = shadowOf(up).getNextStartedActivity();
        assertEquals("class1", progress.getStringExtra("ClassId"));
        // FileSize is the decimal byte count: the text is 25 UTF-8 bytes (four CJK characters at 3
        // bytes each, twice, plus one space), so the extra is "25".
        assertEquals("" + notes.length, progress.getStringExtra("FileSize"));

        TeacherClassFileListActivity after = upload(progress, 8);
        assertEquals("第二单元 复习要点.txt", text(row(after, 0), R.id.TxtFileName));
        assertEquals(CommonUtils.FormetFileSize(notes.length), text(row(after, 0), R.id.txtFileSize));
        // Tapping the new row opens the document screen, which shows the uploaded text.
        FileDisplayActivity doc = Robolectric.buildActivity(FileDisplayActivity.class, tap(after, 0)).setup().get();
        assertTrue(idleUntil(5000, () -> hasText(doc.getWindow().getDecorView(), "第二单元 复习要点")));
    }

    @Test
    public void deletesOnlyWhatTheUserMay() {
        TeacherClassFileListActivity a = openFiles("teacher1");
        clickMenu(a, R.id.re_delete_class_photo);
        Intent manage = forResult(a);
        // The default of true makes this check prove the screen set isSelf to false for the head
        // teacher.
        assertEquals(false, manage.getBooleanExtra("isSelf", true));
        // The head teacher's delete screen lists all seven files of the class.
        DeleteClassFileActivity d = loaded(Robolectric.buildActivity(DeleteClassFileActivity.class, manage).setup().get(), 7);

        // The head teacher removes a student's file.
        assertEquals("扫描件.tif", text(row(d, 1), R.id.TxtFileName));
        row(d, 1).findViewById(R.id.ImgDelete).performClick();
        confirmLatestDialog();
        // Confirming reloads the delete list, which drops to 6.
        loaded(d, 6);
        assertEquals("文件删除成功", lastToast());
        assertTrue(!names(d).contains("扫描件.tif"));

        // No longer the head teacher: the server refuses another student's file and the row stays.
        server.store().clazz("class1").MasterTeacherId = "teacher2";
        row(d, 0).findViewById(R.id.ImgDelete).performClick();
        confirmLatestDialog();
        idleUntil(5000, () -> "只能删除自己上传的文件".equals(lastToast()));
        assertEquals("只能删除自己上传的文件", lastToast());
        // Still 6 rows: the refused delete leaves the list as it was.
        assertEquals(6, rows(d));

        // Back on the list, it reloads without the deleted file.
        shadowOf(a).receiveResult(manage, Activity.RESULT_CANCELED, null);
        loaded(a, 6);

        // A teacher who is not the head teacher manages only the files he uploaded.
        server.store().clazz("class1").MasterTeacherId = "teacher1";
        TeacherClassFileListActivity t2 = openFiles("teacher2", 6);
        clickMenu(t2, R.id.re_delete_class_photo);
        Intent own = forResult(t2);
        assertEquals(true, own.getBooleanExtra("isSelf", false));
        // With isSelf true, only teacher2's own two files are listed.
        DeleteClassFileActivity d2 = loaded(Robolectric.buildActivity(DeleteClassFileActivity.class, own).setup().get(), 2);
        assertTrue(names(d2).contains("小动画.gif") && names(d2).contains("课文朗读.mp3"));

        // With two pages (17 files), a delete shows the first page again.
        for (int i = 0; i < 15; i++) server.area("files", FilesApi.State.class).add(server.store(), "class1", "teacher2", "classfile/课程表.txt", 127);
        DeleteClassFileActivity d3 = loaded(Robolectric.buildActivity(DeleteClassFileActivity.class, own).setup().get(), 15);
        ListAdapter shown = list(d3).getAdapter();
        row(d3, 0).findViewById(R.id.ImgDelete).performClick();
        confirmLatestDialog();
        // The wait is on a new adapter because the count stays 15 before and after: 16 files are
        // left after the delete, and the first page holds 15.
        idleUntil(10000, () -> list(d3).getAdapter() != shown);
        assertEquals("文件删除成功", lastToast());
        assertEquals(15, rows(d3));
    }
}
