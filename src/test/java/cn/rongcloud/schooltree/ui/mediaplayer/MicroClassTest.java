/*
 * Robolectric tests for the micro-class screens, each run against a stub server that setUp starts
 * and tearDown stops. The field micro is that server's micro-class state, which the tests read and
 * change directly to check what the screens sent. The tests cover the course filter and its
 * result, a course's list with search and creator-only delete, a cleared search before any list
 * arrived, the course picker loading more after a failed first page, playback with view counting
 * and comments, resuming a hidden video, mobile-data playback and full screen, and creating a
 * class through upload. Activities are built by hand from the intents the app queued, and results
 * are handed back with receiveResult. Helpers at the end read rows through the adapters, confirm
 * the latest dialog, and query SealAction directly for server-side listings.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.response.GetSelectWeekMicroClassInfo;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.MicroClassApi;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuListView;

/** Micro classes: the course filter, a course's list, playing with comments, creating one. */
@RunWith(RobolectricTestRunner.class)
public class MicroClassTest {
    private AppServer server;
    /**
     * Fetched once the server is running; tests read MicroClasses and Comments from it and even
     * remove comments from it to set up a case.
     */
    private MicroClassApi.State micro;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        micro = server.area("micro", MicroClassApi.State.class);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void filterReturnsTheChoiceAndMineOrAllSwitchesTheCourses() throws Exception {
        // Logged in before any screen is built, so the screens and the SealAction helpers below
        // request as teacher1.
        TestApp.logInToMain("teacher1");
        // As the study tab opens it (DiscoverFragment.LoadCheckSelectWeekSubject).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckMySelfWeekSubjectActivity.class)
                .putExtra("classid", 0).putExtra("gradeid", 0).putExtra("subjectid", 0).putExtra("versionid", 0)
                .putExtra("ismyself", false);
        // setup() runs the activity through create, start and resume; the grids are filled later,
        // once the server answers.
        CheckMySelfWeekSubjectActivity filter = Robolectric.buildActivity(CheckMySelfWeekSubjectActivity.class, open).setup().get();
        final android.widget.GridView subjects = filter.findViewById(R.id.CheckSubjectGridview);
        // Waits for at most 10 seconds; the subject grid gets an adapter only after its options
        // load.
        assertTrue(TestApp.idleUntil(10000, () -> subjects.getAdapter() != null));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.TxtMyself).getVisibility());
        // Each grid starts with a 全部 entry ahead of the options the server returns.
        assertArrayEquals(new String[]{"全部", "小学", "初中"}, names(filter, R.id.CheckClassGridview));
        assertArrayEquals(new String[]{"全部", "语文", "数学", "英语"}, names(filter, R.id.CheckSubjectGridview));
        assertArrayEquals(new String[]{"全部", "人教版", "北师大版"}, names(filter, R.id.CheckWeekVGridview));
        assertArrayEquals(new String[]{"全部", "一年级", "二年级", "七年级"}, names(filter, R.id.CheckGradeGridview));

        // Pick 数学, then "all", and submit.
        cell(subjects, 2).performClick();
        TestApp.click(filter, R.id.TxtALL);
        TestApp.click(filter, R.id.AddSubimtMedia);
        assertTrue(filter.isFinishing());
        // 12 is the result code the filter sets on submit; the course picker returns the same
        // code.
        assertEquals(12, shadowOf(filter).getResultCode());
        Intent back = shadowOf(filter).getResultIntent();
        assertEquals(2, back.getIntExtra("subjectid", -1));
        // The class grid was never touched, so classid comes back as its starting 0.
        assertEquals(0, back.getIntExtra("classid", -1));
        assertTrue(back.getBooleanExtra("ismyself", false));

        // The tab lists with the choice: all 数学 courses, or only the teacher's own.
        assertEquals("[一年级数学 认识数字:2, 七年级数学 有理数:0]", courses(back, true));
        assertEquals("[一年级数学 认识数字:2]", courses(back, false));
    }

    @Test
    public void courseListSearchesAndDeletesOnlyTheCreatorsOwn() {
        TestApp.logInToMain("teacher1");
        // openCourse returns only after the list's adapter is set.
        TeacherStudyClassMediaPlayerList list = openCourse("course1");
        ListView rows = list.findViewById(R.id.MediaplayerListView);
        // course1 holds two classes. The add button seal_more is visible here for a teacher, and
        // the student test expects it invisible.
        assertEquals("[比大小, 数一数]", shownNames(rows));
        assertEquals(View.VISIBLE, list.findViewById(R.id.seal_more).getVisibility());

        EditText search = list.findViewById(R.id.search);
        // The filter runs as the text changes: the rows are checked at once, without idling.
        search.setText("数一");
        assertEquals("[数一数]", shownNames(rows));
        search.setText("");
        assertEquals("[比大小, 数一数]", shownNames(rows));

        // teacher2's 比大小, bound after the own row: no swipe menu is offered.
        row(rows, 1);
        assertEquals(0, ((SwipeMenuListView.SwipeMenuLayout) row(rows, 0)).getMenuView().getChildCount());
        // Three classes on the server: the two listed plus one outside course1.
        assertEquals(3, micro.MicroClasses.size());

        // The own 数一数 goes, with its comments; the list reloads.
        clickMenu(rows, 1, 0);
        yes();
        assertTrue(TestApp.idleUntil(10000, () -> rows.getAdapter().getCount() == 1));
        assertEquals(list.getString(R.string.delete_media), TestApp.lastToast());
        assertEquals("[比大小]", shownNames(rows));
        // Every seeded comment belonged to 数一数, so deleting the class leaves none.
        assertTrue(micro.Comments.isEmpty());
    }

    @Test
    public void searchClearedBeforeAnyListArrivedShowsNoRows() {
        TestApp.logInToMain("teacher1");
        // The configured server address is saved so that finally can put it back for later tests.
        String api = System.getProperty("schooltree.server");
        // Port 1 on the local host refuses connections, so the course's list request fails and no
        // list ever arrives.
        System.setProperty("schooltree.server", "http://127.0.0.1:1");
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherStudyClassMediaPlayerList.class).putExtra("weekid", "course1");
            TeacherStudyClassMediaPlayerList list = Robolectric.buildActivity(TeacherStudyClassMediaPlayerList.class, open).setup().get();
            EditText search = list.findViewById(R.id.search);
            search.setText("数");
            search.setText("");
            // After typing and clearing with nothing loaded, the adapter exists but holds zero
            // rows.
            assertEquals(0, ((ListView) list.findViewById(R.id.MediaplayerListView)).getAdapter().getCount());
        } finally {
            System.setProperty("schooltree.server", api);
        }
    }

    @Test
    public void coursePickerLoadsMoreAfterAFailedFirstLoad() {
        TestApp.logInToMain("teacher1");
        // The first page answers with an error code (an unknown path), then load-more succeeds.
        String api = System.getProperty("schooltree.server");
        // Appending /none makes the first page request hit an unknown path on the stub server,
        // which answers with an error code.
        System.setProperty("schooltree.server", api + "/none");
        CheckClassSubjectActivity picker;
        try {
            picker = Robolectric.buildActivity(CheckClassSubjectActivity.class).setup().get();
            // A fixed idle lets the failing request finish while the bad address is still set.
            TestApp.idle(1500);
        } finally {
            System.setProperty("schooltree.server", api);
        }
        ((com.cjj.MaterialRefreshLayout) picker.findViewById(R.id.refresh)).autoRefreshLoadMore();
        ListView offered = picker.findViewById(R.id.menu_listView2);
        assertTrue(TestApp.idleUntil(10000, () -> offered.getAdapter() != null));
        // Three courses, the same number the picker offers when it loads normally.
        assertEquals(3, offered.getAdapter().getCount());
    }

    @Test
    public void playCountsAViewAndCommentsFollow() throws Exception {
        TestApp.logInToMain("student1");
        // Wi-Fi makes the player start as soon as the surface exists, with no mobile-data notice.
        wifi();
        // The shadow player knows only the sources registered with it. 65000 ms is shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.fileBase() + "micro/lesson1.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        TeacherStudyClassMediaPlayerList list = openCourse("course1");
        ListView rows = list.findViewById(R.id.MediaplayerListView);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.seal_more).getVisibility());
        // Row 1 is 数一数 in the list order [比大小, 数一数].
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the play screen is built from it here.
        MediaPlayActivity play = Robolectric.buildActivity(MediaPlayActivity.class, started).setup().get();
        assertEquals("数一数", text(play, R.id.TxtName));
        assertEquals("王芳", text(play, R.id.TxtViewAuthor));
        assertEquals("2025-03-02 09:30", text(play, R.id.TxtCreateTime));
        // The listing's count is 12 before playing; the view counted by playback makes it 13 on
        // the server below.
        assertEquals("12人浏览", text(play, R.id.TxtBowerCount));

        // The surface comes up (by hand under Robolectric): Wi-Fi plays at once from the file base.
        SurfaceView surface = play.findViewById(R.id.mSurfaceView);
        // No real surface is created under Robolectric, so every registered callback is told that
        // one appeared.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        assertTrue(TestApp.idleUntil(10000, () -> "01:05".equals(text(play, R.id.duration))));
        assertEquals(View.GONE, play.findViewById(R.id.pb).getVisibility());
        assertTrue(play.findViewById(R.id.play).isEnabled());
        // The first stored class is the one played here, and its count rises from 12 to 13.
        assertTrue(TestApp.idleUntil(10000, () -> micro.MicroClasses.get(0).BowerCount == 13));
        // A load that worked is not told as failed.
        TestApp.idle(200);
        assertFalse("视频加载失败".equals(TestApp.lastToast()));

        // Comments: the seeded two, a reply shown as such; only the own one can be deleted.
        ListView comments = play.findViewById(R.id.mYLoveUserTallListView);
        assertTrue(TestApp.idleUntil(10000, () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2));
        // Row 0 is a seeded reply: TxtResult is shown between the author 王芳 and the replied-to
        // 张小明, and that row has no delete button.
        View reply = row(comments, 0);
        assertEquals("王芳", text(reply, R.id.TxtUserName));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.TxtResult).getVisibility());
        assertEquals("张小明", text(reply, R.id.TxtUserName1));
        assertEquals(View.GONE, reply.findViewById(R.id.TxtNews).getVisibility());
        assertEquals(View.VISIBLE, row(comments, 1).findViewById(R.id.TxtNews).getVisibility());

        // An empty comment is not sent.
        TestApp.click(play, R.id.TxtSubmitComment);
        assertEquals("评论不能为空", TestApp.lastToast());
        assertEquals(2, micro.Comments.size());

        // A comment, then a reply to the teacher's comment.
        EditText edit = play.findViewById(R.id.EditComment);
        edit.setText("听懂了");
        TestApp.click(play, R.id.TxtSubmitComment);
        // The new comment appears at the top of the list, so row 0 is 听懂了.
        assertTrue(TestApp.idleUntil(10000, () -> comments.getAdapter().getCount() == 3));
        assertEquals("评论成功", TestApp.lastToast());
        assertEquals("", edit.getText().toString());
        assertEquals("听懂了", text(row(comments, 0), R.id.TxtTallContent));
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.TxtResult).getVisibility());

        // With 听懂了 on top, row 1 is the seeded reply by 王芳. Tapping its text makes the next
        // comment a reply to that author, which is why the fourth stored comment carries ReplyId
        // teacher1.
        row(comments, 1).findViewById(R.id.LinearLayoutTxt).performClick();
        edit.setText("谢谢老师");
        TestApp.click(play, R.id.TxtSubmitComment);
        assertTrue(TestApp.idleUntil(10000, () -> comments.getAdapter().getCount() == 4));
        View mine = row(comments, 0);
        assertEquals("谢谢老师", text(mine, R.id.TxtTallContent));
        assertEquals("王芳", text(mine, R.id.TxtUserName1));
        assertEquals("teacher1", micro.Comments.get(3).ReplyId);
        // commentCounts reads the course listing; 4 is the 2 seeded comments plus the 2 sent here.
        assertEquals("[4]", commentCounts("course1", "mc1"));

        // Delete the own reply.
        mine.findViewById(R.id.TxtNews).performClick();
        yes();
        assertTrue(TestApp.idleUntil(10000, () -> comments.getAdapter().getCount() == 3));
        assertEquals("删除评论成功", TestApp.lastToast());
        assertEquals("听懂了", text(row(comments, 0), R.id.TxtTallContent));
        assertEquals("[3]", commentCounts("course1", "mc1"));

        // Deleting the last comment leaves the list empty.
        micro.Comments.removeIf(c -> !"听懂了".equals(c.CommentContent));
        row(comments, 0).findViewById(R.id.TxtNews).performClick();
        yes();
        assertTrue(TestApp.idleUntil(10000, () -> comments.getAdapter().getCount() == 0));

        // Paused, then the screen's back button: the player is released.
        MediaPlayer player = TestApp.field(play, "mediaPlayer");
        TestApp.click(play, R.id.play);
        TestApp.click(play, R.id.media_back);
        // END is the shadow player's state once release has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aHiddenVideoResumesWhereItStoppedAndLeavingReleasesThePlayer() {
        TestApp.logInToMain("student1");
        wifi();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.fileBase() + "micro/lesson1.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ListView rows = openCourse("course1").findViewById(R.id.MediaplayerListView);
        rows.performItemClick(row(rows, 1), 1, 1);
        ActivityController<MediaPlayActivity> screen = Robolectric.buildActivity(MediaPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MediaPlayActivity play = screen.get();
        SurfaceView surface = play.findViewById(R.id.mSurfaceView);
        // The same callbacks are kept so the surface can be destroyed and created again to mimic
        // going to the background.
        java.util.Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(surface.getHolder());
        MediaPlayer player = TestApp.field(play, "mediaPlayer");
        // Waits until at least 2000 ms have played, so the resume check below can tell a resume
        // from a restart.
        assertTrue(TestApp.idleUntil(10000, () -> player.isPlaying() && player.getCurrentPosition() >= 2000));

        // To the background and back: the surface goes and comes again, and playback goes on from there.
        for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(surface.getHolder());
        for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(surface.getHolder());
        assertEquals("01:05", text(play, R.id.duration));
        // The seek bar runs from 0 to 100, not in milliseconds.
        assertEquals(100, ((SeekBar) play.findViewById(R.id.seekbar)).getMax());
        assertTrue(TestApp.idleUntil(10000, player::isPlaying));
        // Playback goes on from at least 2000 ms, not from the start.
        assertTrue(player.getCurrentPosition() >= 2000);

        // Played to the end, then hidden and shown: it starts over and the played time moves on.
        player.seekTo(64000);
        android.os.Handler progress = TestApp.field(play, "mHandler");
        Runnable update = TestApp.field(play, "update");
        // Completion is confirmed by the player stopping and the progress runnable no longer being
        // posted on mHandler.
        assertTrue(TestApp.idleUntil(10000, () -> !player.isPlaying() && !progress.hasCallbacks(update)));
        for (SurfaceHolder.Callback c : callbacks) c.surfaceDestroyed(surface.getHolder());
        for (SurfaceHolder.Callback c : callbacks) c.surfaceCreated(surface.getHolder());
        // After a restart from the beginning, one second played shows as 00:01.
        assertTrue(TestApp.idleUntil(10000, () -> "00:01".equals(text(play, R.id.has_played))));

        // Paused, then the back key: the player is released; once gone, the speed label stops ticking.
        TestApp.click(play, R.id.play);
        // The back key is sent straight to onKeyDown, not through the view tree.
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Finishing the lifecycle lets the check below see that message 1 on mHandlerplayersrt is
        // no longer pending.
        screen.pause().stop().destroy();
        assertFalse(play.mHandlerplayersrt.hasMessages(1));
    }

    @Test
    public void onMobileDataATapOnThePictureLoadsTheVideoFullScreenFitsItAndAFailedLoadIsReported() {
        TestApp.logInToMain("student1");
        // wifi() also turns on background data; the next lines then replace Wi-Fi with a connected
        // LTE mobile network.
        wifi();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        DataSource lesson = DataSource.toDataSource(server.fileBase() + "micro/lesson1.mp3");
        ShadowMediaPlayer.addMediaInfo(lesson, new ShadowMediaPlayer.MediaInfo(65000, 0));
        ListView rows = openCourse("course1").findViewById(R.id.MediaplayerListView);
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MediaPlayActivity play = Robolectric.buildActivity(MediaPlayActivity.class, open).setup().get();
        // On mobile data the notice TxtIsWifiOrPhone shows instead of playing at once.
        assertEquals(View.VISIBLE, play.findViewById(R.id.TxtIsWifiOrPhone).getVisibility());
        TestApp.click(play, R.id.ImageViewPlay);
        assertTrue(TestApp.idleUntil(10000, () -> "01:05".equals(text(play, R.id.duration))));
        assertEquals(View.GONE, play.findViewById(R.id.TxtIsWifiOrPhone).getVisibility());

        // Full screen: a 4:3 video fills the frame's new size on one side and fits inside it.
        MediaPlayer player = TestApp.field(play, "mediaPlayer");
        // The shadow's private size fields are set to 640x480, a 4:3 video.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 480);
        View frame = play.findViewById(R.id.medialayout);
        // The first tap goes to full screen and the second back; after each, the surface must fit
        // inside medialayout and match it on one side.
        for (int tap = 0; tap < 2; tap++) { // then back: the fixed 800x580 box fits the small frame
            TestApp.click(play, R.id.btn);
            TestApp.idle(100);
            ViewGroup.LayoutParams fit = play.findViewById(R.id.mSurfaceView).getLayoutParams();
            assertTrue(fit.width + "x" + fit.height + " in " + frame.getWidth() + "x" + frame.getHeight(),
                    fit.width <= frame.getWidth() && fit.height <= frame.getHeight()
                            && (fit.width == frame.getWidth() || fit.height == frame.getHeight()));
        }

        // A video that can't be loaded: the spinner goes and the user is told.
        ShadowMediaPlayer.addException(lesson, new java.io.IOException("unreachable"));
        // A fresh play screen from the same intent, so the failure is not hidden by the earlier
        // loaded player.
        MediaPlayActivity failed = Robolectric.buildActivity(MediaPlayActivity.class, open).setup().get();
        // Tapping the notice text starts loading as well.
        TestApp.click(failed, R.id.TxtIsWifiOrPhone);
        assertTrue(TestApp.idleUntil(10000, () -> "视频加载失败".equals(TestApp.lastToast())));
        assertEquals(View.GONE, failed.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void teacherCreatesAMicroClassWithUploadProgress() throws Exception {
        TestApp.logInToMain("teacher1");
        // The study tab's "+" menu opens the course picker plainly: a picked course opens the form.
        CheckClassSubjectActivity first = Robolectric.buildActivity(CheckClassSubjectActivity.class).setup().get();
        ListView offered = first.findViewById(R.id.menu_listView2);
        assertTrue(TestApp.idleUntil(10000, () -> offered.getAdapter() != null));
        // Row 1 is course2, passed to the form as typeid.
        offered.performItemClick(row(offered, 1), 1, 1);
        Intent opened = shadowOf(first).getNextStartedActivity();
        assertEquals("course2", opened.getStringExtra("typeid"));
        UpMediaMainActivity viaPicker = Robolectric.buildActivity(UpMediaMainActivity.class, opened).setup().get();
        assertEquals("一年级语文 拼音", text(viaPicker, R.id.TxtCourseName));

        TeacherStudyClassMediaPlayerList list = openCourse("course3");
        // course3 has no classes, so the empty view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mNoDataView).getVisibility());
        TestApp.click(list, R.id.seal_more);
        Intent started = shadowOf(list).getNextStartedActivity();
        // The add button passes the current course on as weekid.
        assertEquals("course3", started.getStringExtra("weekid"));
        UpMediaMainActivity form = Robolectric.buildActivity(UpMediaMainActivity.class, started).setup().get();

        // Pick another course: the picker marks the current one.
        TestApp.click(form, R.id.LayoutCheckCourse);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(CheckClassSubjectActivity.class.getName(), pick.getComponent().getClassName());
        CheckClassSubjectActivity picker = Robolectric.buildActivity(CheckClassSubjectActivity.class, pick).setup().get();
        ListView courses = picker.findViewById(R.id.menu_listView2);
        assertTrue(TestApp.idleUntil(10000, () -> courses.getAdapter() != null));
        assertEquals(3, courses.getAdapter().getCount());
        // Row 2 is course3, the form's current course, so its radio button is checked.
        assertTrue(((android.widget.RadioButton) row(courses, 2).findViewById(R.id.ImgIsSelected)).isChecked());
        courses.performItemClick(row(courses, 0), 0, 0);
        assertEquals(12, shadowOf(picker).getResultCode());
        // Robolectric does not deliver activity results, so the picker's result intent is handed
        // to the form by hand.
        shadowOf(form).receiveResult(pick, 12, shadowOf(picker).getResultIntent());
        assertEquals("一年级数学 认识数字", text(form, R.id.TxtCourseName));

        // Pick an audio file through the system picker.
        byte[] audio = server.file("micro/lesson1.mp3");
        Uri uri = Uri.parse("content://cn.rongcloud.schooltree.test/media/%E6%96%B0%E8%AF%BE.mp3");
        // Registers the bytes so the form's content resolver can open the URI; the name the form
        // shows comes from this URI.
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(audio));
        TestApp.click(form, R.id.LayoutCheckFile);
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Mimics the system picker returning RESULT_OK with the chosen URI.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // startsWith allows more text after the file name.
        assertTrue(TestApp.idleUntil(10000, () -> text(form, R.id.TxtMediaFileName).startsWith("新课.mp3")));
        TestApp.type(form, R.id.EditDescription, "十以内的加法");
        TestApp.click(form, R.id.AddSubimtHomeWork);
        // Submitting queues the upload screen. Path is a local file, FileSize equals the picked
        // byte count, and ClassId is course1, the course chosen in the picker.
        Intent upload = shadowOf(form).getNextStartedActivity();
        String path = upload.getStringExtra("Path");
        assertEquals(audio.length, upload.getLongExtra("FileSize", 0));
        assertEquals("course1", upload.getStringExtra("ClassId"));

        // Upload: the file, a cover frame, then CreateMicroClass; back to the course's list.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        UpMediaClassFileProgressListActivity progress = Robolectric.buildActivity(UpMediaClassFileProgressListActivity.class, upload).setup().get();
        // Waits up to 20 seconds for the upload to finish and open the course's list with weekid
        // course1.
        Intent done = started(TeacherStudyClassMediaPlayerList.class);
        assertEquals("course1", done.getStringExtra("weekid"));
        assertEquals(progress.getString(R.string.portrait_up_file_success), TestApp.lastToast());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.mPgBar)).getProgress());
        assertEquals("上传成功", text(progress, R.id.mTvProgress));

        // The class just created is the last one appended to the server's list.
        MicroClassApi.MicroClass made = micro.MicroClasses.get(micro.MicroClasses.size() - 1);
        // The name is the picked file's name without .mp3.
        assertEquals("新课", made.Name);
        assertEquals("十以内的加法", made.Description);
        assertEquals("teacher1", made.CreatorId);
        // The stored file matches the picked bytes exactly.
        assertArrayEquals(audio, server.file(made.ClassUrl));
        // The cover frame, saved under FileUtils.SDPATH, is uploaded under its name.
        assertTrue(TestApp.idleUntil(10000, () -> {
            // The cover is looked up by file name: the wait passes once any file saved under
            // SDPATH is on the server under upload/1/ or upload/2/.
            String[] saved = new File(FileUtils.SDPATH).list();
            for (int i = 0; saved != null && i < saved.length; i++) {
                if (server.file("upload/1/" + saved[i]) != null || server.file("upload/2/" + saved[i]) != null) return true;
            }
            return false;
        }));
        TeacherStudyClassMediaPlayerList again = Robolectric.buildActivity(TeacherStudyClassMediaPlayerList.class, done).setup().get();
        ListView rows = again.findViewById(R.id.MediaplayerListView);
        assertTrue(TestApp.idleUntil(10000, () -> rows.getAdapter() != null));
        // The new class is listed first, ahead of the two seeded ones.
        assertEquals("[新课, 比大小, 数一数]", shownNames(rows));
        // An empty intent passes 0 for every filter and false, so teacher1's courses are listed
        // without a subject filter. course1 now counts 3.
        assertEquals("[一年级数学 认识数字:3, 一年级英语 字母:0]", courses(new Intent(), false));
    }

    // ---- helpers ----

    /** Opens a course's micro classes as the study tab does (extra weekid) and waits for the list. */
    private TeacherStudyClassMediaPlayerList openCourse(String courseId) {
        // weekid carries the course id, as the study tab passes it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherStudyClassMediaPlayerList.class).putExtra("weekid", courseId);
        TeacherStudyClassMediaPlayerList list = Robolectric.buildActivity(TeacherStudyClassMediaPlayerList.class, open).setup().get();
        ListView rows = list.findViewById(R.id.MediaplayerListView);
        // Waits at most 10 seconds; fails the test if the list never gets an adapter.
        assertTrue(TestApp.idleUntil(10000, () -> rows.getAdapter() != null));
        return list;
    }

    /** Waits (bounded) for the app to start an activity of this class; the queue is the application's. */
    private static Intent started(Class<?> type) {
        // Intents of other classes are collected only for the failure message.
        List<String> others = new ArrayList<String>();
        // A one-element array lets the lambda store the match.
        Intent[] got = new Intent[1];
        TestApp.idleUntil(20000, () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity takes each intent off the application's queue, so intents
            // that don't match are used up and only recorded.
            if (i != null && type.getName().equals(i.getComponent().getClassName())) got[0] = i;
            else if (i != null) others.add(i.toString());
            return got[0] != null;
        });
        // If no matching intent came within 20 seconds, the message lists the other intents and
        // the last toast.
        assertNotNull("nothing opened; others " + others + ", toast " + TestApp.lastToast(), got[0]);
        return got[0];
    }

    private static void wifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Background data on and a connected Wi-Fi network make the player treat the connection as
        // Wi-Fi.
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void yes() {
        // Presses the positive button of whichever dialog opened last; a confirmation must be open
        // when it is called.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Courses the study tab lists (GetSelectWeekMicroClass) with the filter extras and ismyself as given, "Name:ListCount". */
    private static String courses(Intent filter, boolean all) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token stored in the config preferences, empty if none was saved.
        String token = app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", "");
        // Calls the server directly and in order: classid, subjectid, versionid, gradeid, the
        // boolean, then page 1 of 15 rows.
        GetSelectWeekMicroClassInfo got = new SealAction(app).GetSelectWeekMicroClass(token, filter.getIntExtra("classid", 0),
                filter.getIntExtra("subjectid", 0), filter.getIntExtra("versionid", 0), filter.getIntExtra("gradeid", 0), all, 1, 15);
        List<String> out = new ArrayList<String>();
        // Each course becomes Name:ListCount, in the order the server returns them.
        for (MyCoursePagedRowsInfo r : got.getData().getPagedRows()) out.add(r.getName() + ":" + r.getListCount());
        return out.toString();
    }

    private String commentCounts(String course, String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", "");
        List<Integer> out = new ArrayList<Integer>();
        // Lists the course's classes and keeps the comment count of the one whose id matches; []
        // if none matches.
        for (cn.rongcloud.schooltree.model.MediaPlayerInfo m : new SealAction(app).GetMicroClassListByCourse(token, course).getData()) {
            if (m.getId().equals(id)) out.add(m.getCommentCount());
        }
        return out.toString();
    }

    private static String[] names(Activity a, int gridId) {
        android.widget.GridView grid = a.findViewById(gridId);
        // One entry for each cell the grid's adapter reports.
        String[] out = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) out[i] = text(cell(grid, i), R.id.TxtShowName);
        return out;
    }

    private static View cell(android.widget.GridView grid, int i) {
        // Builds a new cell view with no view to reuse and returns its TxtShowName child; clicks
        // on it go through the listener the adapter set.
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.TxtShowName);
    }

    /** Taps menu button index of a row's swipe menu. */
    private static void clickMenu(ListView list, int position, int index) {
        // The cast relies on the swipe list wrapping each row in a SwipeMenuLayout.
        SwipeMenuListView.SwipeMenuLayout row = (SwipeMenuListView.SwipeMenuLayout) row(list, position);
        row.getMenuView().getChildAt(index).performClick();
    }

    private static View row(ListView list, int i) {
        // Each call builds a new row view with no view to reuse, so two calls for one position
        // give two distinct views.
        return list.getAdapter().getView(i, null, list);
    }

    private static String shownNames(ListView rows) {
        List<String> out = new ArrayList<String>();
        // Reads TxtPlayerName of each row, in adapter order.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) out.add(text(row(rows, i), R.id.TxtPlayerName));
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
