/*
 * Drives the notice screens end to end under Robolectric, checking each screen against the data
 * the test server keeps in its "notices" area. Each test logs in through TestApp, opens
 * SchoolMessageActivity from MainActivity's notices button, and then works with rows, detail
 * screens, the composer and the receiver picker. The helpers chain: openList opens the list and
 * waits for it, openRow, openComposer and openReceivers build the next screen from the intent a
 * tapped view started, and await and waitRows idle the main looper until asynchronous loads land.
 * setUp gives each test a fresh server and tearDown must stop it. Tests also read and write
 * notices directly, to set up server-side state or to verify what a request stored.
 */
package cn.rongcloud.schooltree.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.response.SchoolMessageList;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.Call;
import cn.rongcloud.schooltree.stubserver.Handler;
import cn.rongcloud.schooltree.stubserver.InformApi;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SchoolMessageTest {
    /**
     * Created fresh before each test and stopped after it, so notices sent, read or deleted in one
     * test do not carry into the next.
     */
    private AppServer server;
    /**
     * Live view of the server's notice data: tests read it to confirm what requests stored, and
     * write to it (for example a member's Readed flag) to change what the next load returns.
     */
    private InformApi.State notices;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // Must run after startServer so it binds to this test's server; the area is looked up by
        // the name "notices" and typed as InformApi.State.
        notices = server.area("notices", InformApi.State.class);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /** Logs in, checks the unread count on MainActivity's notices button, opens the list from it. */
    private SchoolMessageActivity openList(String account, String unread) {
        // logInToMain leaves the account logged in, and the later screens rely on that login for
        // their requests.
        MainActivity main = TestApp.logInToMain(account);
        final TextView count = main.findViewById(R.id.main_notices_count);
        // For an expected count of "0" the badge is neither awaited nor read. Otherwise it must
        // become visible within 5 s, and its text must equal unread, with the account name as the
        // failure message.
        if (!unread.equals("0")) await(5000, () -> count.getVisibility() == View.VISIBLE);
        assertEquals(account, unread, unread.equals("0") ? "0" : count.getText().toString());
        main.findViewById(R.id.main_notices).performClick();
        // The app's startActivity only records the intent, so the list is built by hand from that
        // intent.
        Intent open = TestApp.nextStarted(main);
        assertEquals(SchoolMessageActivity.class.getName(), open.getComponent().getClassName());
        SchoolMessageActivity list = Robolectric.buildActivity(SchoolMessageActivity.class, open).setup().get();
        // -1 waits only until an adapter exists, not for a row count, so callers that need a count
        // follow with waitRows(list, n).
        waitRows(list, -1);
        return list;
    }

    /** Idles the main looper until done (bounded); fails on the timeout. */
    private static void await(long ms, BooleanSupplier done) {
        // idleUntil returns false if done is still false after ms milliseconds, which becomes an
        // assertion failure with the message "timed out".
        assertTrue("timed out", TestApp.idleUntil(ms, done));
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.ListViewSchoolMessage);
    }

    /** Waits until the list shows n rows (n = -1: any adapter). */
    private static void waitRows(Activity list, int n) {
        // The ListView and its adapter are read again on each poll because the adapter is set
        // asynchronously; with n = 15 the wait ends once the adapter holds exactly 15 items.
        await(5000, () -> rows(list).getAdapter() != null && (n < 0 || rows(list).getAdapter().getCount() == n));
        // The short extra idle lets any queued follow-up work run, so a count that matched only
        // briefly before changing fails the assertion below.
        TestApp.idle(50);
        if (n >= 0) assertEquals(n, rows(list).getAdapter().getCount());
    }

    private static SchoolMessageList row(Activity list, int i) {
        // Items are SchoolMessageList objects, the same serializable type the row click passes to
        // the detail screen as the MessageInfo extra.
        return (SchoolMessageList) rows(list).getAdapter().getItem(i);
    }

    private static View rowView(Activity list, int i) {
        ListView lv = rows(list);
        // A null convertView makes the adapter inflate a fresh row, so the view reflects item i no
        // matter what the ListView has laid out.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Taps row i and builds the detail screen it starts. */
    private static SchoolMessageDetailActivity openRow(Activity list, int i) {
        // The click listener sits on the row's mRootView child, so that is the view clicked rather
        // than the row itself.
        rowView(list, i).findViewById(R.id.mRootView).performClick();
        // getNextStartedActivity consumes the recorded intent, so each call sees only activities
        // started since the previous call.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SchoolMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SchoolMessageDetailActivity.class, open).setup().get();
    }

    @Test
    public void receivedNoticesArePagedAndMarkedUnread() {
        // student1 starts with 2 unread notices, so the badge must read "2".
        SchoolMessageActivity list = openList("student1", "2");
        // For a student both the received/sent switch and the add button are hidden.
        assertEquals(View.GONE, list.findViewById(R.id.TxtCurrentClassFile).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.classphtot_more_add).getVisibility());
        // The first page holds 15 notices: rows 0 and 1 are unread, so their flag is visible, and
        // row 2 is read, so its flag is INVISIBLE rather than GONE.
        waitRows(list, 15);
        assertEquals("关于春季运动会的通知", row(list, 0).getItem().getTitle());
        assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.ImgIsnotRead).getVisibility());
        assertEquals(View.VISIBLE, rowView(list, 1).findViewById(R.id.ImgIsnotRead).getVisibility());
        assertEquals(View.INVISIBLE, rowView(list, 2).findViewById(R.id.ImgIsnotRead).getVisibility());
        assertEquals("王芳", ((TextView) rowView(list, 0).findViewById(R.id.TxtAuthor)).getText().toString());
        // A recycled row opens the notice it now shows.
        View recycled = rows(list).getAdapter().getView(3, rowView(list, 0), rows(list));
        recycled.findViewById(R.id.mRootView).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("第14周安全提醒", ((SchoolMessageList) open.getSerializableExtra("MessageInfo")).getItem().getTitle());
        // Received notices open with isSendMessage false; the default of true makes a missing
        // extra fail this check.
        assertFalse(open.getBooleanExtra("isSendMessage", true));

        com.cjj.MaterialRefreshLayout refresh = list.findViewById(R.id.refreshlist);
        // Load more appends the second page, which holds 2 notices, for 17 rows in all; the last
        // row is the oldest notice.
        refresh.autoRefreshLoadMore();
        waitRows(list, 17);
        assertEquals("第1周安全提醒", row(list, 16).getItem().getTitle());
        // A further load-more finds nothing more, and after 1.5 s the count must still be 17, so
        // an empty page neither clears nor duplicates rows.
        refresh.autoRefreshLoadMore();
        TestApp.idle(1500);
        assertEquals(17, rows(list).getAdapter().getCount());
        // Pull-to-refresh reloads from page 1, which drops the list back to 15 rows.
        refresh.autoRefresh();
        waitRows(list, 15);
    }

    @Test
    public void teacherSwitchesToSentNoticesAndBack() {
        SchoolMessageActivity list = openList("teacher1", "1");
        // teacher1's received view holds a single notice.
        waitRows(list, 1);
        assertEquals("教研组会议", row(list, 0).getItem().getTitle());
        // Tapping the header opens the filter menu; its entries are public fields of the activity
        // and are clicked directly.
        list.findViewById(R.id.TxtCurrentClassFile).performClick();
        list.TxtMySelfSendMessage.performClick();
        // The sent view's first page holds 15 of the teacher's notices, and sent rows show no
        // unread flag.
        waitRows(list, 15);
        assertEquals("我发布的通知", ((TextView) list.findViewById(R.id.TxtCurrentClassFile)).getText().toString());
        assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.ImgIsnotRead).getVisibility());
        ((com.cjj.MaterialRefreshLayout) list.findViewById(R.id.refreshlist)).autoRefreshLoadMore();
        // Page 2 of the sent notices adds one more, for 16.
        waitRows(list, 16);

        list.findViewById(R.id.TxtCurrentClassFile).performClick();
        // Switching back to received notices must restart paging from page 1, showing 1 row rather
        // than the 16 sent rows loaded before.
        list.TxtAllMessage.performClick();
        waitRows(list, 1);
        list.findViewById(R.id.TxtCurrentClassFile).performClick();
        list.TxtMySelfSendMessage.performClick();
        // Switching to sent again also starts from page 1: 15 rows, with the same first notice as
        // before.
        waitRows(list, 15);
        assertEquals("关于春季运动会的通知", row(list, 0).getItem().getTitle());
    }

    @Test
    public void openingReadsAnswersReceiptAndSenderSeesStatisticsAndDeletes() {
        // Recipient: opening marks it read, files open, a receipt option is sent.
        SchoolMessageActivity list = openList("student1", "2");
        // student1 opens row 0, whose detail screen shows one image in LinearLayoutImgs.
        SchoolMessageDetailActivity detail = openRow(list, 0);
        assertEquals("关于春季运动会的通知", ((TextView) detail.findViewById(R.id.TxtMessageTitle)).getText().toString());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.LinearLayoutImgs)).getChildCount());
        // Result code 22 is set once the read request completes; after it, member 0 of the first
        // stored notice must be marked read on the server.
        await(5000, () -> shadowOf(detail).getResultCode() == 22);
        assertEquals(22, shadowOf(detail).getResultCode());
        assertTrue(notices.Informs.get(0).Members.get(0).Readed);

        ListView files = detail.findViewById(R.id.ListViewMessageFiles);
        View file = files.getAdapter().getView(0, null, files);
        assertEquals("点击查看附件1", ((TextView) file.findViewById(R.id.TxtName)).getText().toString());
        file.findViewById(R.id.LinearLayoutOnClickInfo).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), show.getComponent().getClassName());
        // The attachment opens FileDisplayActivity with a path made of the server's file base URL
        // and the stored relative path.
        assertEquals(server.fileBase() + "notices/baomingbiao.txt", show.getStringExtra("path"));

        LinearLayout options = detail.findViewById(R.id.LinearLayoutOptions);
        // The notice has two receipt options, shown as two clickable children; clicking the first
        // stores option id 1 for this member and shows the chosen option as the user's receipt.
        assertEquals(2, options.getChildCount());
        options.getChildAt(0).performClick();
        await(5000, () -> "回执成功".equals(TestApp.lastToast()));
        assertEquals("我的回执：参加", ((TextView) detail.findViewById(R.id.TxtMyReceipt)).getText().toString());
        assertEquals(1, notices.Informs.get(0).Members.get(0).ReceiptOptionId);

        // Hands result 22 back to the list as if the detail screen had closed; row 0 must then
        // become read and its flag INVISIBLE.
        shadowOf(list).receiveResult(new Intent(list, SchoolMessageDetailActivity.class), 22, null);
        await(5000, () -> row(list, 0).isReaded());
        assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.ImgIsnotRead).getVisibility());

        // Not the sender: a forged sender flag does not delete it.
        Intent forged = new Intent(list, SchoolMessageDetailActivity.class).putExtra("MessageInfo", row(list, 0)).putExtra("isSendMessage", true);
        SchoolMessageDetailActivity wrong = Robolectric.buildActivity(SchoolMessageDetailActivity.class, forged).setup().get();
        // Idling lets the detail screen's start-up requests finish before the delete button is
        // pressed.
        TestApp.idle(300);
        wrong.findViewById(R.id.AddSubimtHomeWork).performClick();
        // Deletion goes through a confirmation dialog, and only its positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(5000, () -> "只有发送人可以删除该通知".equals(TestApp.lastToast()));
        assertEquals("只有发送人可以删除该通知", TestApp.lastToast());
        assertEquals("inform1", notices.Informs.get(0).Id);

        // Sender: statistics, then delete.
        SchoolMessageActivity sent = openList("teacher1", "1");
        sent.findViewById(R.id.TxtCurrentClassFile).performClick();
        sent.TxtMySelfSendMessage.performClick();
        waitRows(sent, 15);
        SchoolMessageDetailActivity mine = openRow(sent, 0);
        TextView read = mine.findViewById(R.id.TxtReadCount);
        // Statistics load asynchronously, and the read count stays empty until they arrive.
        await(5000, () -> read.getText().length() > 0);
        // inform1 has 4 members: 3 have read it and 2 have answered the receipt, both with the
        // first option and none with the second.
        assertEquals("已读 3/4", read.getText().toString());
        assertEquals("回执 2/4  参加 2人  不参加 0人", ((TextView) mine.findViewById(R.id.TxtReceiptCount)).getText().toString());
        ListView members = mine.findViewById(R.id.ListViewMembers);
        // Member rows are plain strings holding the name and read state, with the receipt appended
        // only when one was given.
        assertEquals("张小明  已读  回执：参加", members.getAdapter().getItem(0));
        assertEquals("张伟  未读", members.getAdapter().getItem(3));

        mine.findViewById(R.id.AddSubimtHomeWork).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful delete finishes the detail screen with result 99; passing 99 back to the
        // sent list must bring the next notice to row 0.
        await(5000, mine::isFinishing);
        assertEquals(99, shadowOf(mine).getResultCode());
        shadowOf(sent).receiveResult(new Intent(sent, SchoolMessageDetailActivity.class), 99, null);
        await(5000, () -> "第15周安全提醒".equals(row(sent, 0).getItem().getTitle()));
        // On the server the deleted notice is gone, and the next stored notice is now first.
        assertEquals("教研组会议", notices.Informs.get(0).Title);

        // With inform1 gone, student1's unread count drops from 2 to 1, and the remaining notice
        // is the one shown first.
        SchoolMessageActivity again = openList("student1", "1");
        waitRows(again, 15);
        assertEquals("教研组会议", row(again, 0).getItem().getTitle());
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadShowsTheRows() {
        // Every first-page request gets an unparsable body, so the list must stay without an
        // adapter rather than crash.
        server.on("Inform/GetMyPaged", new Handler() {
            @Override
            public Object handle(Call c) {
                return AppServer.raw("broken");
            }
        });
        MainActivity main = TestApp.logInToMain("student1");
        main.findViewById(R.id.main_notices).performClick();
        SchoolMessageActivity list = Robolectric.buildActivity(SchoolMessageActivity.class, TestApp.nextStarted(main)).setup().get();
        TestApp.idle(500);
        assertNull(rows(list).getAdapter());
        // Registering the InformApi handlers again restores GetMyPaged; a load-more must then show
        // page 1's 15 rows, not an empty page 2.
        InformApi.register(server);
        ((com.cjj.MaterialRefreshLayout) list.findViewById(R.id.refreshlist)).autoRefreshLoadMore();
        waitRows(list, 15);
        assertEquals("关于春季运动会的通知", row(list, 0).getItem().getTitle());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheListReloaded() {
        SchoolMessageActivity list = openList("student1", "2");
        waitRows(list, 15);
        // dropTokens invalidates the current session, so the refresh only shows the server-side
        // read flag set below if it obtains a new token and reloads.
        server.dropTokens();
        notices.Informs.get(0).Members.get(0).Readed = true;
        ((com.cjj.MaterialRefreshLayout) list.findViewById(R.id.refreshlist)).autoRefresh();
        await(5000, () -> row(list, 0).isReaded());
    }

    /** From the list's "+": the compose screen. */
    private static AddSchoolMessageActvity openComposer(SchoolMessageActivity list) {
        // The + button is hidden for students, so only teacher accounts can reach the composer
        // this way.
        list.findViewById(R.id.classphtot_more_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AddSchoolMessageActvity.class, open).setup().get();
    }

    /** From the composer's receiver row: the receiver picker, once its groups are loaded. */
    private static SendTypeMessageActivity openReceivers(AddSchoolMessageActvity add) {
        add.findViewById(R.id.LinearLayoutReceivers).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The picker is started with the checktype extra "123", and it is built from that same
        // intent.
        assertEquals("123", pick.getStringExtra("checktype"));
        SendTypeMessageActivity receivers = Robolectric.buildActivity(SendTypeMessageActivity.class, pick).setup().get();
        ExpandableListView groups = receivers.findViewById(R.id.expandableListView);
        // Groups load asynchronously, and the adapter stays null until they arrive.
        await(5000, () -> groups.getExpandableListAdapter() != null);
        return receivers;
    }

    /** Submits the picker and hands its result (130) back to the composer. */
    private static void submitReceivers(AddSchoolMessageActvity add, SendTypeMessageActivity receivers) {
        receivers.findViewById(R.id.AddSubimtHomeWork).performClick();
        // The picker reports success with result code 130 and its selection in the result intent,
        // which is handed to the composer unchanged.
        assertEquals(130, shadowOf(receivers).getResultCode());
        shadowOf(add).receiveResult(receivers.getIntent(), 130, shadowOf(receivers).getResultIntent());
    }

    @Test
    public void teacherWritesAndSendsANotice() throws Exception {
        SchoolMessageActivity list = openList("teacher1", "1");
        AddSchoolMessageActvity add = openComposer(list);
        int before = notices.Informs.size();

        // Validation runs in order, title first and then receivers, and neither failed attempt may
        // store a notice.
        add.findViewById(R.id.AddSubimtHomeWork).performClick();
        assertEquals("请输入通知标题", TestApp.lastToast());
        TestApp.type(add, R.id.EdtMessageTitle, "家长会通知");
        add.findViewById(R.id.AddSubimtHomeWork).performClick();
        assertEquals("请选择接收人", TestApp.lastToast());
        assertEquals(before, notices.Informs.size());

        // Receivers: the parents of class 1 and one student (another ticked and unticked again).
        SendTypeMessageActivity receivers = openReceivers(add);
        ExpandableListView groups = receivers.findViewById(R.id.expandableListView);
        // The picker shows six groups: index 1 is class 1's parents group and index 2 holds
        // students who can be picked one by one.
        assertEquals(6, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("一年级1班（家长)", receivers.groupArray.get(1).getName());
        View parents = groups.getExpandableListAdapter().getGroupView(1, false, null, groups);
        ((CheckBox) parents.findViewById(R.id.groupCheckBox)).performClick();
        // Student child 1 is ticked once and child 2 is ticked twice, which unticks it, so the
        // selection is the parents group's one member plus one student: 2 people.
        clickChild(groups, 2, 1);
        clickChild(groups, 2, 2);
        clickChild(groups, 2, 2);
        submitReceivers(add, receivers);
        assertEquals("已选择2人", ((TextView) add.findViewById(R.id.TxtReceivers)).getText().toString());

        // An image and a file, picked and uploaded.
        pickFile(add, "content://test/huichang.png", png());
        pickFile(add, "content://test/yicheng.txt", "家长会议程".getBytes("UTF-8"));
        // Two picked files plus the trailing add tile make 3 grid cells.
        assertEquals(3, ((GridView) add.findViewById(R.id.GridViewMessageFiles)).getAdapter().getCount());

        TestApp.type(add, R.id.EdtMessageContent, "本周六上午九点开家长会。");
        ((CheckBox) add.findViewById(R.id.CbReceipt)).setChecked(true);
        TestApp.type(add, R.id.EdtReceiptOptions, "参加\n请假");
        add.findViewById(R.id.AddSubimtHomeWork).performClick();
        // Sending uploads both files before it finishes, so the wait is 10 s instead of 5.
        await(10000, add::isFinishing);
        assertEquals(99, shadowOf(add).getResultCode());

        // The new notice is stored at index 0, and its members keep the picker's order: the
        // group's parent first, then the single student.
        InformApi.Inform sent = notices.Informs.get(0);
        assertEquals("家长会通知", sent.Title);
        assertEquals(2, sent.Members.size());
        assertEquals("parent1", sent.Members.get(0).UserId);
        assertEquals("student2", sent.Members.get(1).UserId);
        assertEquals("huichang.png", sent.Imgs.get(0).Title);
        // Both uploads must be stored: the image under its Url, and the text file with its
        // original bytes.
        assertNotNull(server.file(sent.Imgs.get(0).Url));
        assertEquals("家长会议程", new String(server.file(sent.Files.get(0).Url), "UTF-8"));
        assertEquals("请假", sent.ReceiptOptions.get(1).Option);

        // Result 99 makes the list switch to the sent view with the new notice first.
        shadowOf(list).receiveResult(add.getIntent(), 99, null);
        await(5000, () -> "家长会通知".equals(row(list, 0).getItem().getTitle()));
        assertEquals("我发布的通知", ((TextView) list.findViewById(R.id.TxtCurrentClassFile)).getText().toString());
        assertEquals("家长会通知", row(list, 0).getItem().getTitle());

        // parent1 now has 2 unread notices, and the new one comes first and shows the unread flag.
        SchoolMessageActivity parent = openList("parent1", "2");
        waitRows(parent, 2);
        assertEquals("家长会通知", row(parent, 0).getItem().getTitle());
        assertEquals(View.VISIBLE, rowView(parent, 0).findViewById(R.id.ImgIsnotRead).getVisibility());
    }

    @Test
    public void selectAllSendsToEveryMemberOnce() {
        AddSchoolMessageActvity add = openComposer(openList("teacher1", "1"));
        TestApp.type(add, R.id.EdtMessageTitle, "全体通知");
        SendTypeMessageActivity receivers = openReceivers(add);
        // cb_all ticks every group; the stored member list below must then hold each user once, in
        // this order.
        receivers.findViewById(R.id.cb_all).performClick();
        submitReceivers(add, receivers);
        add.findViewById(R.id.AddSubimtHomeWork).performClick();
        await(10000, add::isFinishing);
        List<String> got = new ArrayList<String>();
        for (InformApi.Member m : notices.Informs.get(0).Members) got.add(m.UserId);
        assertEquals("[teacher2, parent1, student1, student2, student3]", got.toString());
    }

    @Test
    public void submittingReceiversThatDidNotLoadAsksForOne() {
        AddSchoolMessageActvity add = openComposer(openList("teacher1", "1"));
        // Dropping tokens before the picker opens makes its group request fail, so no groups load.
        server.dropTokens();
        add.findViewById(R.id.LinearLayoutReceivers).performClick();
        SendTypeMessageActivity receivers = Robolectric.buildActivity(SendTypeMessageActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        TestApp.idle(500);
        // Submitting with nothing loaded must show the pick-at-least-one toast instead of
        // returning a result.
        receivers.findViewById(R.id.AddSubimtHomeWork).performClick();
        assertEquals("请至少选择一项发送人", TestApp.lastToast());
    }

    @Test
    public void uncheckingAGroupDropsItsSinglyPickedMember() {
        AddSchoolMessageActvity add = openComposer(openList("teacher1", "1"));
        TestApp.type(add, R.id.EdtMessageTitle, "家长通知");
        SendTypeMessageActivity receivers = openReceivers(add);
        ExpandableListView groups = receivers.findViewById(R.id.expandableListView);
        // A single student is ticked, then that student's group is checked and unchecked;
        // unchecking the group must also drop the singly ticked student, leaving only parent1 from
        // group 1.
        clickChild(groups, 2, 1);
        CheckBox students = (CheckBox) groups.getExpandableListAdapter().getGroupView(2, true, null, groups).findViewById(R.id.groupCheckBox);
        students.performClick();
        students.performClick();
        ((CheckBox) groups.getExpandableListAdapter().getGroupView(1, false, null, groups).findViewById(R.id.groupCheckBox)).performClick();
        submitReceivers(add, receivers);
        add.findViewById(R.id.AddSubimtHomeWork).performClick();
        await(10000, add::isFinishing);
        assertEquals(1, notices.Informs.get(0).Members.size());
        assertEquals("parent1", notices.Informs.get(0).Members.get(0).UserId);
    }

    private static void clickChild(ExpandableListView groups, int group, int child) {
        // Expanding comes first because a collapsed group's children have no flat list position to
        // click.
        groups.expandGroup(group);
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View v = groups.getExpandableListAdapter().getChildView(group, child, false, null, groups);
        // performItemClick with the child's flat position routes the tap to the list's child click
        // listener, as a real tap would.
        groups.performItemClick(v, flat, child);
    }

    private static void pickFile(AddSchoolMessageActvity add, String uri, byte[] bytes) {
        GridView grid = add.findViewById(R.id.GridViewMessageFiles);
        // The add tile is taken to be the last cell: position 0 with no files picked, and 1 after
        // one.
        int addTile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, addTile, addTile);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The bytes are registered for the URI before the result is delivered, so the composer can
        // read them when it handles that result.
        shadowOf(add.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private static byte[] png() {
        // An 8x8 bitmap compressed as PNG gives real image bytes that the composer can read and
        // upload.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
