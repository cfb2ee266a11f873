/*
 * Seeds the stub server with 16 more friends of teacher1, then drives the my-friends screen
 * through paging, search and opening a profile. setUp starts a fresh server before the test and
 * tearDown stops it, so the relations added here exist only for this test. The test runs in order:
 * the first page of 15 rows, a pull that loads the remaining 2, a search narrowed to one row whose
 * tap opens a profile, a search that matches nothing, and a cleared search that restores all 17.
 */
package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.ContactsApi;
import cn.rongcloud.schooltree.stubserver.User;

/** Job 5: my friends, 15 a page (pull to load the next), searchable by name; a row opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {
    /**
     * Shared by setUp, the test and tearDown; each test gets its own server.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // 16 more friends of teacher1 (17 with 李明): two pages
        for (int i = 1; i <= 16; i++) {
            User u = new User();
            u.Id = "friend" + i;
            u.Type = 2;
            u.RealName = "好友" + i;
            server.store().Users.add(u);
            ContactsApi.Relation r = new ContactsApi.Relation();
            r.Id = "rel-friend" + i;
            r.UserId = u.Id;
            r.MemberId = "teacher1";
            // MemberId teacher1 with status FRIENDS makes friendN a friend of teacher1, the user
            // whose tab the test opens.
            r.Status = ContactsApi.FRIENDS;
            r.CreateTime = AppServer.now();
            // The relation goes into the server's contacts area, where the friend list request
            // reads it.
            server.area("contacts", ContactsApi.State.class).Relations.add(r);
        }
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void pagedSearchableFriends() {
        // Opens teacher1's contacts tab, taps its publicmyfriend row and expects a
        // MyFrientListActivity to start.
        MyFrientListActivity friends = row(tab("teacher1"), R.id.publicmyfriend, MyFrientListActivity.class);
        ListView list = friends.findViewById(R.id.MyFriendListView);
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15);

        // autoRefresh starts the pull that requests the next page; 15 on the first page plus 2 on
        // the second gives 17.
        friends.<MaterialRefreshLayout>findViewById(R.id.refresh).autoRefresh();
        waitFor("page 2", () -> list.getAdapter().getCount() == 17);
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < 17; i++) names.add(text(rowView(list, i), R.id.TxtTitle));
        // A set of 17 distinct names shows that the second page appended new friends and did not
        // repeat rows from the first.
        assertEquals(17, names.size());

        TestApp.type(friends, R.id.search, "李");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李明", text(rowView(list, 0), R.id.TxtTitle));
        list.performItemClick(rowView(list, 0), 0, 0);
        // The single 李明 row opens the profile of teacher2, so 李明 is teacher2's relation to
        // teacher1.
        SelectMemberDetailActivity p = profile(friends, "teacher2");
        assertEquals(1, p.getIntent().getIntExtra("type", 0));

        TestApp.type(friends, R.id.search, "没有");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("没有搜索到联系人", TestApp.lastToast());
        // Clearing the search restores both loaded pages, all 17 rows, and not only the first 15.
        TestApp.type(friends, R.id.search, "");
        assertEquals(17, list.getAdapter().getCount());
    }
}
