/*
 * Exercises SelectMemberDetailActivity from three entry points: my friends, the students directory
 * and the department directory. For a friend it checks the shown fields and the chat, call and SMS
 * intents. It then deletes through the bottom menu and a confirm dialog, and checks that the
 * friends list empties on resume. For non-friends it sends requests through the same menu and the
 * shared message box, checking the server's status and stored greeting. On the user's own profile
 * the chat button and menu are hidden and nothing is started.
 */
package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.ContactsApi;
import cn.rongcloud.schooltree.ui.chat.rong.activity.ConversationActivity;
import cn.rongcloud.schooltree.widget.DeleteBottomMenuDialog;

/** Job 4: a member's profile: name, phone, classes; chat, call, text message; delete a friend, add one. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {
    /**
     * Replaced before each test, so the deletion in one test does not reach the others.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void friendProfileChatCallTextAndDelete() {
        MyFrientListActivity friends = row(tab("teacher1"), R.id.publicmyfriend, MyFrientListActivity.class);
        ListView list = friends.findViewById(R.id.MyFriendListView);
        // teacher1 starts with exactly one friend, and the count wait holds the click until that
        // row is loaded.
        waitFor("friends", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Here the whole row is clicked through performItemClick; the directory screens use a
        // select layout instead.
        list.performItemClick(rowView(list, 0), 0, 0);
        SelectMemberDetailActivity p = profile(friends, "teacher2");
        // The profile loads asynchronously, and the phone text is the sign that the member's
        // details arrived.
        waitFor("profile", () -> text(p, R.id.contact_phone).equals("13800000002"));
        assertEquals("姓名: 李明", text(p, R.id.mUserNickName));
        // The classes come from a GridView adapter whose items compare equal to plain strings;
        // teacher2 has two.
        GridView classes = p.findViewById(R.id.TxtStudentClassName);
        assertEquals("一年级1班", classes.getAdapter().getItem(0));
        assertEquals(2, classes.getAdapter().getCount());
        // For a friend, ac_bt_add_friend is shown, and its click below must start
        // ConversationActivity.
        assertEquals(View.VISIBLE, p.findViewById(R.id.ac_bt_add_friend).getVisibility());

        TestApp.click(p, R.id.ac_bt_add_friend);
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());

        // CALL_PHONE is granted before the tap, and the call intent must carry the tel: URI of the
        // shown phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestApp.click(p, R.id.contact_phone_img);
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        // The text-message button must give an ACTION_SENDTO intent with an smsto: URI of the same
        // number.
        TestApp.click(p, R.id.ImgSendMessage);
        Intent sms = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());

        // the menu of a friend's profile deletes: menu, confirm, the relation is gone and the screen closes
        TestApp.click(p, R.id.activity_selectimg_send);
        // activity_selectimg_send opened a DeleteBottomMenuDialog. Its confirm entry raises an
        // AlertDialog, and that dialog's positive button deletes the friend.
        DeleteBottomMenuDialog menu = (DeleteBottomMenuDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.bottom_menu_confirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is complete once the profile finishes. The server's status for the pair must
        // then be 0.
        waitFor("deleted", p::isFinishing);
        assertEquals(0, ContactsApi.status(server, server.store().user("teacher1"), server.store().user("teacher2")));

        // back on my friends, the last friend is gone from the list too
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(friends);
        waitFor("no friends", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.mNoDataView).getVisibility());
    }

    @Test
    public void addAFriendFromAProfile() {
        MyStudentDetailActvitiy students = row(tab("teacher1"), R.id.publicstudent, MyStudentDetailActvitiy.class);
        ExpandableListView groups = students.findViewById(R.id.MainGroupExpandableListView);
        // The students directory must show its two classes before a member can be tapped.
        waitFor("classes", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
        tapChild(groups, 0, 0);
        SelectMemberDetailActivity p = profile(students, "student1");
        // The profile is ready when the menu button becomes visible. For a non-friend, its confirm
        // entry sends a request.
        waitFor("profile", () -> p.findViewById(R.id.activity_selectimg_send).getVisibility() == View.VISIBLE);

        sendRequest(p, "我是王老师");
        // After the request the status for the pair is 1, against the 0 left by a deletion.
        assertEquals(1, ContactsApi.status(server, server.store().user("teacher1"), server.store().user("student1")));

        // a greeting left empty sends the default one (to student3, whose own request is dropped first)
        server.area("contacts", ContactsApi.State.class).Relations.removeIf(r -> r.UserId.equals("student3"));
        tapChild(groups, 0, 2);
        SelectMemberDetailActivity q = profile(students, "student3");
        waitFor("profile", () -> q.findViewById(R.id.activity_selectimg_send).getVisibility() == View.VISIBLE);
        sendRequest(q, "");
        // An empty greeting is stored as a fixed prefix plus the sender's RealName.
        assertEquals("我是" + server.store().user("teacher1").RealName, relation(server, "teacher1", "student3").PostScript);
    }

    /** The profile's menu → add → the message box with this greeting → OK; waits until the request is sent. */
    private static void sendRequest(SelectMemberDetailActivity p, String greeting) {
        TestApp.click(p, R.id.activity_selectimg_send);
        DeleteBottomMenuDialog menu = (DeleteBottomMenuDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.bottom_menu_confirm).performClick();
        sendMessage(p, greeting);
        waitFor("sent", p::isFinishing);
        assertEquals("好友请求已发送", TestApp.lastToast());
    }

    /** The own profile hides chat and the add/delete menu. */
    @Test
    public void ownProfileHidesChatAndMenu() {
        DepartmentDetailActvitiy dept = row(tab("teacher1"), R.id.publicdepartment, DepartmentDetailActvitiy.class);
        ExpandableListView groups = dept.findViewById(R.id.MainGroupExpandableListView);
        waitFor("departments", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);
        tapChild(groups, 0, 0);
        // Child 0 of the first department is teacher1, the logged-in user, so this is the user's
        // own profile.
        SelectMemberDetailActivity p = profile(dept, "teacher1");
        waitFor("profile", () -> text(p, R.id.contact_phone).equals("13800000001"));
        assertEquals(View.GONE, p.findViewById(R.id.ac_bt_add_friend).getVisibility());
        // The menu button is INVISIBLE rather than GONE, so it is hidden but still takes its
        // layout space.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.activity_selectimg_send).getVisibility());
        assertEquals("教务处", text(p, R.id.TxtDepartName));
        assertTrue(p.findViewById(R.id.ac_ll_note_schooldepart).getVisibility() == View.VISIBLE);
        // The queue of started activities is empty, so opening one's own profile started nothing.
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
