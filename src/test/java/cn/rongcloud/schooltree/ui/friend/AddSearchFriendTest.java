/*
 * Drives the friend-search screen end to end against an AppServer that is replaced before each
 * test. A user opens the new-friends list and taps its right button to reach the search screen,
 * then searches and acts on the result rows. Requests go through the message box that sendMessage
 * drives. Each outcome is checked twice: in the row's status text, and in the server's contacts
 * area through relation. Every wait goes through waitFor, so a stuck step fails with the last
 * toast instead of hanging.
 */
package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.ContactsApi;
import cn.rongcloud.schooltree.ui.AddSearchFriendActivity;

/** Job 3: find users by name or phone, send a request with a message; the other user agrees; agree from the results. */
@RunWith(RobolectricTestRunner.class)
public class AddSearchFriendTest {
    /**
     * Set in setUp and stopped in tearDown. Tests read its contacts area directly and also seed
     * it.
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
    public void requestThenTheOtherAgrees() {
        // student3 is the sender, so the server relation checked below is keyed student3 →
        // teacher2.
        AddSearchFriendActivity search = openSearch("student3");
        // The phone number must give exactly one row. search waits for that count, so a wrong
        // result times out instead of failing at the row index.
        ListView list = search(search, "13800000002", 1);
        View row = rowView(list, 0);
        assertEquals("李明", text(row, R.id.ship_name));
        // The add button must be visible for the click below to start the message box.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ImgAddFriendImg).getVisibility());

        // The click starts the message box for result 0. sendMessage then builds it, types the
        // greeting and hands its result back to the search screen.
        row.findViewById(R.id.ImgAddFriendImg).performClick();
        sendMessage(search, "李老师好，我是陈小刚");
        waitFor("request sent", () -> "好友请求已发送".equals(TestApp.lastToast()));
        // The row is rebuilt through the adapter on each poll, so the check sees the status after
        // the list refreshes and not the stale view held in row.
        waitFor("status", () -> "等待验证".equals(text(rowView(list, 0), R.id.ship_state)));
        // The greeting typed in the box must reach the server unchanged as the relation's
        // PostScript.
        assertEquals("李老师好，我是陈小刚", relation(server, "student3", "teacher2").PostScript);

        // teacher2 sees the request in new friends and agrees
        NewFriendListActivity other = row(tab("teacher2"), R.id.re_newfriends, NewFriendListActivity.class);
        // teacher2 logs in on the same server. The list is filled asynchronously, so its adapter
        // may still be null when the wait starts.
        ListView rows = other.findViewById(R.id.shiplistview);
        // Two rows are expected here, and student3's pending request is the second, at position 1.
        waitFor("request shown", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View asked = rowView(rows, 1);
        assertEquals("陈小刚", text(asked, R.id.ship_name));
        asked.findViewById(R.id.ImgAgree).performClick();
        waitFor("agreed", () -> "已添加".equals(text(rowView(rows, 1), R.id.ship_state)));
        // Agreeing changes the stored relation, still keyed with the requester as UserId, to
        // FRIENDS.
        assertEquals(ContactsApi.FRIENDS, relation(server, "student3", "teacher2").Status);
    }

    /** Agree and refuse from the search results; a request to someone who has meanwhile become a friend is refused with the server's message. */
    @Test
    public void agreeRefuseFromResultsAndAlreadyFriends() {
        // The three rows come in a fixed order: row 0 offers add, and rows 1 and 2 offer agree and
        // refuse.
        AddSearchFriendActivity search = openSearch("teacher1");
        ListView list = search(search, "小", 3);
        assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.ImgAddFriendImg).getVisibility());
        rowView(list, 1).findViewById(R.id.ImgAgree).performClick();
        waitFor("agreed", () -> "已添加".equals(text(rowView(list, 1), R.id.ship_state)));
        rowView(list, 2).findViewById(R.id.UnImgAgree).performClick();
        waitFor("refused", () -> rowView(list, 2).findViewById(R.id.ImgAgree).getVisibility() == View.GONE);
        assertEquals(ContactsApi.REFUSED, relation(server, "student3", "teacher1").Status);

        // 张小明 (student1) shows the add button; they become friends before the request is sent
        ContactsApi.Relation r = new ContactsApi.Relation();
        // A FRIENDS relation is seeded straight into the server after the results were drawn. Row
        // 0 still shows add, but the server already sees the two users as friends.
        r.Id = "rel-test";
        r.UserId = "student1";
        r.MemberId = "teacher1";
        r.Status = ContactsApi.FRIENDS;
        // CreateTime comes from the server's own clock, AppServer.now().
        r.CreateTime = AppServer.now();
        server.area("contacts", ContactsApi.State.class).Relations.add(r);
        rowView(list, 0).findViewById(R.id.ImgAddFriendImg).performClick();
        // An empty greeting is enough here. The wait checks only the server's refusal toast.
        sendMessage(search, "");
        waitFor("refused by the server", () -> "对方已经是您的好友".equals(TestApp.lastToast()));
    }

    /** A search answered 401 refreshes the token and runs again with the new one. */
    @Test
    public void searchAfterExpiredTokenRefreshesAndShowsResults() {
        // The first search runs with a valid token and leaves the screen and its list in place.
        AddSearchFriendActivity search = openSearch("teacher1");
        search(search, "13800000002", 1);
        // After dropTokens the second search must still reach three rows. The test passes only if
        // the app recovers from the rejected token.
        server.dropTokens();
        search(search, "小", 3);
    }

    /**
     * Reaches the search screen the way a user does: contacts tab, new-friends row, then that
     * list's right button. open checks the started class before building the activity.
     */
    private AddSearchFriendActivity openSearch(String account) {
        NewFriendListActivity requests = row(tab(account), R.id.re_newfriends, NewFriendListActivity.class);
        TestApp.click(requests, R.id.rightButton);
        return open(requests, AddSearchFriendActivity.class);
    }

    /**
     * Types the key, submits, then waits a bounded time for the adapter to hold exactly count
     * rows. Callers keep the returned ListView and re-read rows from it after later refreshes.
     */
    private static ListView search(AddSearchFriendActivity search, String key, int count) {
        TestApp.type(search, R.id.search_edit, key);
        TestApp.click(search, R.id.TxtSubmitSelect);
        ListView list = search.findViewById(R.id.SelectListView);
        waitFor("results for " + key, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }
}
