/*
 * Drives the mine tab of MainActivity and the screens it opens, each test starting from a real
 * login. openMine sets the main and tab fields that tap and the view checks read, so it runs first
 * in every test. open builds whatever screen the previous step started, after checking its class.
 * Each test gets a fresh AppServer, so tests may edit users and register handlers, and each check
 * after a network call waits with idleUntil.
 */
package cn.rongcloud.schooltree.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.UpdateService;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.Call;
import cn.rongcloud.schooltree.stubserver.Handler;
import cn.rongcloud.schooltree.stubserver.User;
import cn.rongcloud.schooltree.ui.classfile.TeacherClassFileListActivity;
import cn.rongcloud.schooltree.ui.fragment.MineFragment;
import cn.rongcloud.schooltree.ui.myself.MyAllClassActivity;
import cn.rongcloud.schooltree.ui.photo.TeacherClassPhotoListActivity;
import cn.rongcloud.schooltree.ui.widget.switchbutton.SwitchButton;
import com.cjj.MaterialRefreshLayout;
import io.rong.imlib.RongIMClient;

/** The mine tab and the account, each job from LoginActivity through the tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private AppServer server;
    /**
     * Each openMine call overwrites main and tab, so after a second login in one test, taps go to
     * the new screen.
     */
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /** Logs in, opens the mine tab and waits until it shows the user's name. */
    private void openMine(String account) {
        main = TestApp.logInToMain(account);
        TestApp.click(main, R.id.main_tab_mine);
        // Finds the tab by type among the fragments rather than by index; if several match, the
        // last one's view is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) tab = f.getView();
        }
        assertNotNull(tab);
        // The expected name comes from the server's store, so the wait ends only once the tab
        // shows this account's data.
        String name = server.store().user(account).RealName;
        assertTrue(TestApp.idleUntil(10000, () -> name.equals(text(tab, R.id.mine_name))));
    }

    /** Taps a view of the tab and opens the screen it starts. */
    private <T extends Activity> T tap(int id, Class<T> type) {
        tab.findViewById(id).performClick();
        return open(main, type);
    }

    /**
     * Asserting the target class before building the screen makes a wrong navigation fail here
     * rather than inside setup.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = TestApp.nextStarted(from);
        assertNotNull(i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Returns the resource id the role badge's drawable was created from, so the badge can be
     * compared with R.mipmap ids.
     */
    private static int badge(View tab) {
        return shadowOf(((ImageView) tab.findViewById(R.id.ImgType)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Presses the positive button of the newest dialog, then idles so its handler and any toast
     * run.
     */
    private static void confirmDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
    }

    @Test
    public void tabShowsNameRoleAndClassLabelAndRefreshes() {
        openMine("parent1");
        assertEquals("孩子班级", text(tab, R.id.TxtMyClass));
        assertEquals(R.mipmap.send_parent, badge(tab));

        // A second login in the same test; the label and badge must switch from the parent's to
        // the teacher's.
        openMine("teacher1");
        assertEquals("我的班级", text(tab, R.id.TxtMyClass));
        assertEquals(R.mipmap.send_teacher, badge(tab));
        // Changes only the server's copy; the tab shows it only after the pull-to-refresh fetches
        // again.
        server.store().user("teacher1").RealName = "王老师";
        ((MaterialRefreshLayout) tab.findViewById(R.id.refresh)).autoRefresh();
        assertTrue(TestApp.idleUntil(10000, () -> "王老师".equals(text(tab, R.id.mine_name))));
    }

    @Test
    public void afterTheScreenIsRecreatedChangeInfoReloadsTheTabOnce() {
        // Uses a controller so the screen can be recreated the way a configuration change would.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, TestApp.logIn("teacher1", TestApp.PASSWORD)).setup();
        TestApp.idle(500);
        screen.recreate();
        TestApp.idle(500);
        // The handler counts only calls made after it is registered, which is after recreation.
        // Exactly one reload then means the destroyed MainActivity no longer answers the
        // broadcast.
        final AtomicInteger asked = new AtomicInteger();
        final String token = config().getString("token", "");
        // Replaces the server's reply for this call with a fixed teacher1 record and counts each
        // request.
        server.on("Account/GetUserNameOrImg", new Handler() {
            @Override
            public Object handle(Call c) {
                // Only this login's tab counts (screens of earlier tests live on in this process).
                if (token.equals(c.token())) asked.incrementAndGet();
                return AppServer.map("Id", "teacher1", "RealName", "王老师", "Type", 1);
            }
        });
        // The same broadcast name that the account screen's edits lead to, per the CHANGEINFO
        // check at the end of the next test.
        BroadcastManager.getInstance(screen.get()).sendBroadcast("CHANGEINFO");
        TestApp.idle(1000);
        assertEquals(1, asked.get());
    }

    @Test
    public void myAccountChangesPortraitNameAndPhone() {
        openMine("teacher2");
        MyAccountActivity account = tap(R.id.start_user_profile, MyAccountActivity.class);
        // The account screen fills in its fields from the server; edits start only once the stored
        // name is shown.
        assertTrue(TestApp.idleUntil(10000, () -> "李明".equals(text(account, R.id.my_account_name))));
        User me = server.store().user("teacher2");

        // Portrait: picked from the gallery, uploaded to the file base, then Account/ModifyUserInfo.
        account.findViewById(R.id.my_account_portrait_row).performClick();
        // The portrait row starts a gallery pick for a result; the captured intent is used below
        // to answer it.
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Arbitrary bytes; the server must end up holding exactly these.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes the bytes readable through the activity's ContentResolver under the picked URI.
        shadowOf(account.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Done once the user has a HeadImgUrl and the "loginPortrait" preference equals the
        // server's file base joined with that relative path.
        assertTrue(TestApp.idleUntil(10000, () -> me.HeadImgUrl != null && (server.fileBase() + me.HeadImgUrl).equals(config().getString("loginPortrait", ""))));
        assertArrayEquals(png, server.file(me.HeadImgUrl));
        // The portrait upload leaves the name unchanged.
        assertEquals("李明", me.RealName);

        ((TextView) account.findViewById(R.id.my_account_name)).setText("李明明");
        // The name change is saved to "loginnickname" only after the server accepts it.
        account.findViewById(R.id.my_account_save_name).performClick();
        assertTrue(TestApp.idleUntil(10000, () -> "李明明".equals(config().getString("loginnickname", ""))));
        assertEquals("李明明", me.RealName);
        // Changing the name keeps the uploaded portrait file.
        assertNotNull(server.file(me.HeadImgUrl));

        // Phone: another account's number is refused; a wrong code is refused; the right one binds.
        TestApp.type(account, R.id.my_account_new_phone, "13800000001");
        TestApp.click(account, R.id.my_account_get_code);
        // This test expects 13800000001 to belong to another account in the server's data, so the
        // code request is refused with a message.
        assertTrue(TestApp.idleUntil(10000, () -> "该手机号已被其他账号绑定".equals(TestApp.lastToast())));
        TestApp.type(account, R.id.my_account_new_phone, "13900000002");
        TestApp.click(account, R.id.my_account_get_code);
        assertTrue(TestApp.idleUntil(10000, () -> account.getString(R.string.messge_send).equals(TestApp.lastToast())));
        // A code other than the one sent is refused with a message, and the phone stays unbound.
        TestApp.type(account, R.id.my_account_code, "x");
        TestApp.click(account, R.id.my_account_bind);
        assertTrue(TestApp.idleUntil(10000, () -> "验证码错误".equals(TestApp.lastToast())));
        TestApp.type(account, R.id.my_account_code, AppServer.lastCode("13900000002"));
        TestApp.click(account, R.id.my_account_bind);
        // Binding shows in the screen's field, in the server's user record and in the "loginphone"
        // preference.
        assertTrue(TestApp.idleUntil(10000, () -> "13900000002".equals(text(account, R.id.my_account_phone))));
        assertEquals("13900000002", me.Phone);
        assertEquals("13900000002", config().getString("loginphone", ""));

        // CHANGEINFO: the tab shows the new name.
        assertTrue(TestApp.idleUntil(10000, () -> "李明明".equals(text(tab, R.id.mine_name))));
    }

    @Test
    public void myClassesListHeadTeacherAndStudentCount() {
        openMine("teacher1");
        MyAllClassActivity classes = tap(R.id.my_class, MyAllClassActivity.class);
        ListView list = classes.findViewById(R.id.MyClasssGirdView);
        // The adapter appears only after the data arrives, so null means the screen is still
        // loading.
        assertTrue(TestApp.idleUntil(10000, () -> list.getAdapter() != null));
        ListAdapter a = list.getAdapter();
        // teacher1 has two classes. The count label is the student number plus a suffix, so three
        // students read "3人".
        assertEquals(2, a.getCount());
        View row = a.getView(0, null, list);
        assertEquals("小学一年级1班", text(row, R.id.TxtMyClassName));
        assertEquals("王芳", text(row, R.id.TxtTeachername));
        assertEquals("3人", text(row, R.id.TxtSum));
        assertEquals("李明", text(a.getView(1, null, list), R.id.TxtTeachername));
        // The no-data view stays hidden when rows exist.
        assertEquals(View.GONE, classes.findViewById(R.id.mNoDataView).getVisibility());
    }

    @Test
    public void classAlbumsAndFilesOpenFromTheTab() {
        openMine("teacher1");
        TeacherClassPhotoListActivity albums = tap(R.id.my_wallet2, TeacherClassPhotoListActivity.class);
        GridView grid = albums.findViewById(R.id.photoGirdView);
        // Waits for more than one cell because the album checked sits at position 1.
        assertTrue(TestApp.idleUntil(10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        // The extra idle lets the grid lay out its cells, since getChildAt returns only laid-out
        // views.
        TestApp.idle(50);
        assertEquals("元旦晚会", text(grid.getChildAt(1), R.id.TxtName));

        TeacherClassFileListActivity files = tap(R.id.my_wallet1, TeacherClassFileListActivity.class);
        ListView list = files.findViewById(R.id.filesGirdView);
        // teacher1's class has seven files in the server's data, and the first row is read through
        // getView, which needs no layout.
        assertTrue(TestApp.idleUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 7));
        assertEquals("合影.png", text(list.getAdapter().getView(0, null, list), R.id.TxtFileName));
    }

    /** Opens the settings from the tab and waits for the version check. */
    private AccountSettingActivity openSettings(String account) {
        openMine(account);
        AccountSettingActivity settings = tap(R.id.mine_setting, AccountSettingActivity.class);
        // The settings screen has loaded once the version text reads 1.0.0.
        assertTrue(TestApp.idleUntil(10000, () -> "1.0.0".equals(text(settings, R.id.sdk_version_text))));
        return settings;
    }

    @Test
    public void settingsMarkANewerVersionAndUpdateDownloadsIt() throws Exception {
        AccountSettingActivity settings = openSettings("student1");
        // The server offers a newer version, 1.0.1 going by the apk path below, so the settings
        // icon and the main screen's red dot both show.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_icon).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine_red_dot).getVisibility());

        TestApp.click(settings, R.id.mine_update);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // Taps the confirm item of the update dialog, which shows the downloading toast and starts
        // UpdateService.
        dlg.getWindow().findViewById(R.id.friendship_content2).performClick();
        assertEquals(settings.getString(R.string.downloading_apk), TestApp.lastToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The started service does not run by itself here, so it is built from the captured intent
        // and started by hand.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "update/flag/schooltree-1.0.1.apk");
        byte[] want = server.file("update/schooltree-1.0.1.apk");
        // Waits until the file reaches the full size, then compares it byte by byte with the
        // server's copy.
        assertTrue(TestApp.idleUntil(10000, () -> apk.length() == want.length));
        assertArrayEquals(want, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedVersionCheckLeavesNoUpdate() {
        openMine("teacher1");
        // With the server stopped before settings open, the version check cannot succeed.
        TestApp.stopServer(server);
        AccountSettingActivity settings = tap(R.id.mine_setting, AccountSettingActivity.class);
        TestApp.idle(500);
        TestApp.click(settings, R.id.mine_update);
        // A failed check answers the update tap with a toast and no dialog, and the new-version
        // icon stays hidden.
        assertEquals("已经是最新版本", TestApp.lastToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_icon).getVisibility());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenOnlyTheNewLogsIn() {
        AccountSettingActivity settings = openSettings("teacher1");
        TestApp.click(settings, R.id.ac_set_change_pswd);
        UpdatePasswordActivity pw = open(settings, UpdatePasswordActivity.class);
        TestApp.type(pw, R.id.old_password, "000000");
        TestApp.type(pw, R.id.new_password, "654321");
        TestApp.type(pw, R.id.confirm_password, "654320");
        TestApp.click(pw, R.id.update_pwd_confirm);
        // A confirmation that differs from the new password is refused on the device before
        // anything is sent.
        assertEquals(pw.getString(R.string.passwords_do_not_match), TestApp.lastToast());
        TestApp.type(pw, R.id.confirm_password, "654321");
        TestApp.click(pw, R.id.update_pwd_confirm);
        // The wrong old password is refused by the server, and its stored password stays as it
        // was.
        assertTrue(TestApp.idleUntil(10000, () -> "原密码错误".equals(TestApp.lastToast())));
        assertEquals(TestApp.PASSWORD, server.store().user("teacher1").Password);

        TestApp.type(pw, R.id.old_password, TestApp.PASSWORD);
        TestApp.click(pw, R.id.update_pwd_confirm);
        // A successful change sends the user back to LoginActivity and finishes the password
        // screen.
        Intent login = TestApp.nextStarted(pw);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(pw.isFinishing());

        TestApp.submitLogin("teacher1", TestApp.PASSWORD);
        // Only the new password logs in afterwards.
        assertTrue(TestApp.idleUntil(10000, () -> "密码错误".equals(TestApp.lastToast())));
        assertEquals(MainActivity.class.getName(), TestApp.logIn("teacher1", "654321").getComponent().getClassName());
    }

    @Test
    public void notificationSwitchKeepsThePushDetailSetting() {
        AccountSettingActivity settings = openSettings("parent1");
        // A one-element array lets the anonymous callback hand back a value. The assertions assume
        // the callback has run by the time getPushContentShowStatus returns.
        boolean[] now = new boolean[1];
        RongIMClient.ResultCallback<Boolean> read = new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                now[0] = b;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };
        RongIMClient.getInstance().getPushContentShowStatus(read);
        boolean before = now[0];
        TestApp.click(settings, R.id.ac_set_new_message);
        NewMessageRemindActivity remind = open(settings, NewMessageRemindActivity.class);
        SwitchButton sw = remind.findViewById(R.id.switch_push_detail);
        // The switch starts at the setting held by RongIMClient.
        assertEquals(before, sw.isChecked());
        // Toggling writes through at once, and reopening the screen shows the stored value.
        sw.performClick();
        RongIMClient.getInstance().getPushContentShowStatus(read);
        assertEquals(!before, now[0]);
        TestApp.click(settings, R.id.ac_set_new_message);
        SwitchButton again = open(settings, NewMessageRemindActivity.class).findViewById(R.id.switch_push_detail);
        assertEquals(!before, again.isChecked());
        // Switches back so the push setting returns to its starting value for later tests in this
        // process.
        again.performClick();
    }

    @Test
    public void clearCacheThenLogOutToOneLoginScreen() {
        AccountSettingActivity settings = openSettings("student1");
        SharedPreferences lists = settings.getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        // Login filled the list caches, so clearing has something to remove.
        assertFalse(lists.getAll().isEmpty());
        // Creates the image folder under the package's directory in external storage, so the test
        // can check that clearing deletes the whole package folder, not just the image folder.
        File cache = new File(Environment.getExternalStorageDirectory(), settings.getPackageName() + "/image");
        cache.mkdirs();
        assertTrue(cache.isDirectory());
        TestApp.click(settings, R.id.ac_set_clean);
        confirmDialog();
        assertEquals("清除成功", TestApp.lastToast());
        assertTrue(lists.getAll().isEmpty());
        // The parent folder is gone, not only the image folder.
        assertFalse(cache.getParentFile().exists());

        TestApp.click(settings, R.id.ac_set_exit);
        confirmDialog();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK drops the back stack, and only one login screen may be started.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(settings.isFinishing());
        // Logging out empties the stored token.
        assertEquals("", config().getString("token", ""));
    }

    @Test
    public void aboutShowsTheServersDataAndOpensTheWebsite() {
        AccountSettingActivity settings = openSettings("teacher1");
        TestApp.click(settings, R.id.mine_about);
        AboutRongCloudActivity about = open(settings, AboutRongCloudActivity.class);
        // Each field shows the server's about data.
        assertEquals("V1.0.0", text(about, R.id.sealtalk_version));
        assertEquals("Copyright © 2024 校园树", text(about, R.id.TxtCopyright));
        assertEquals("service@schooltree.example", text(about, R.id.txtemail));
        assertEquals("010-12345678", text(about, R.id.txtcompanytel));
        TestApp.click(about, R.id.rl_rongcloud_web);
        Intent web = TestApp.nextStarted(about);
        assertEquals(TreeWebActivity.class.getName(), web.getComponent().getClassName());
        // The website extra is the server's file base followed by "about/index.html".
        assertEquals(server.fileBase() + "about/index.html", web.getStringExtra("website"));
    }

    @Test
    public void feedbackCountsCharactersAndSendingCloses() {
        AccountSettingActivity settings = openSettings("student2");
        TestApp.click(settings, R.id.mine_service);
        SubmitErrorOrQuestionActivity feedback = open(settings, SubmitErrorOrQuestionActivity.class);
        TestApp.click(feedback, R.id.AddSubimtHomeWork);
        // An empty submission is refused with a prompt, and the screen stays open.
        assertEquals("请输入反馈意见", TestApp.lastToast());
        TestApp.type(feedback, R.id.EditSendContent, "作业页面打开有点慢请看看");
        // The limit is 500 characters, and the 12 typed leave 488.
        assertEquals("剩余：488/500", text(feedback, R.id.textView_show));
        TestApp.click(feedback, R.id.AddSubimtHomeWork);
        assertEquals("谢谢您的宝贵的反馈意见", TestApp.lastToast());
        // A successful send shows the thank-you toast and closes the screen.
        assertTrue(feedback.isFinishing());
    }
}
