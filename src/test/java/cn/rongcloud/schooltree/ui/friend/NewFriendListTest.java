package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.ContactsApi;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuListView;

/** Job 2: requests and relations with their state; agree, refuse, delete; the list follows. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendListTest {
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
    public void agreeRefuseAndDelete() {
        NewFriendListActivity screen = row(tab("teacher1"), R.id.re_newfriends, NewFriendListActivity.class);
        ListView list = screen.findViewById(R.id.shiplistview);
        waitFor("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("李明 已添加|刘小红 ?|陈小刚 ?|张伟 等待验证", states(list));

        // agree to 刘小红's request: the row turns into a friend, and both sides see it
        rowView(list, 1).findViewById(R.id.ImgAgree).performClick();
        waitFor("agreed", () -> states(list).contains("刘小红 已添加"));
        assertEquals(ContactsApi.FRIENDS, relation("student2").Status);

        // refuse 陈小刚
        rowView(list, 2).findViewById(R.id.UnImgAgree).performClick();
        waitFor("refused", () -> states(list).contains("陈小刚 已拒绝"));

        // swipe menu on 李明 → delete → confirm: the relation is gone from the list and the server
        View swiped = rowView(list, 0);
        ((SwipeMenuListView.SwipeMenuLayout) swiped).getMenuView().getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 3);
        assertEquals("刘小红 已添加|陈小刚 已拒绝|张伟 等待验证", states(list));
        assertEquals(null, relation("teacher2"));

        // the list screen's own head: back finishes it
        TestApp.click(screen, R.id.btn_back_New);
        assertEquals(true, screen.isFinishing());
    }

    /** "name state" of each row; "?" where the agree and refuse buttons show. */
    private static String states(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = rowView(list, i);
            boolean buttons = row.findViewById(R.id.ImgAgree).getVisibility() == View.VISIBLE;
            if (i > 0) b.append('|');
            b.append(text(row, R.id.ship_name)).append(' ').append(buttons ? "?" : text(row, R.id.ship_state));
        }
        return b.toString();
    }

    private ContactsApi.Relation relation(String other) {
        for (ContactsApi.Relation r : server.area("contacts", ContactsApi.State.class).Relations) {
            if ((r.UserId.equals(other) && r.MemberId.equals("teacher1")) || (r.UserId.equals("teacher1") && r.MemberId.equals(other))) return r;
        }
        return null;
    }
}
