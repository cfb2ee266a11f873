/*
 * Checks the contacts tab of MainActivity for each seeded role: which entry rows and the more
 * button show, which activity each visible row starts, what the search box finds, and where the
 * more menu's two entries lead. Row checks never leave MainActivity; they only inspect the intent
 * each click queued. The search test goes on into the search screen and a profile through the
 * ContactsFlow helpers.
 */
package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.AddSearchFriendActivity;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.myself.MyClassMateActivity;
import cn.rongcloud.schooltree.ui.myself.MyClassTeacherActivity;
import cn.rongcloud.schooltree.ui.myself.MyParentActivity;
import cn.rongcloud.schooltree.ui.parent.ClassTeacherActivity;
import cn.rongcloud.schooltree.ui.parent.MyBodyActivity;

/** Jobs 1, 8, 9: the rows of each role, the search box, the "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    /**
     * ROWS and SCREENS are parallel arrays: the row at index i must start SCREENS[i]. Each mask
     * string passed to checkRows has one character per index. Two rows, RelativeLayoutMyParent and
     * RelativeLayoutbabysParents, both map to MyParentActivity.
     */
    private static final int[] ROWS = {R.id.re_newfriends, R.id.publicmyfriend, R.id.publicdepartment, R.id.publicperent,
            R.id.publicstudent, R.id.RelativeLayoutClassTeacher, R.id.RelativeLayoutMybaby, R.id.RelativeLayoutMyParent,
            R.id.RelativeLayoutMyTeacher, R.id.RelativeLayoutMyclassmate, R.id.RelativeLayoutbabysParents};
    private static final Class<?>[] SCREENS = {NewFriendListActivity.class, MyFrientListActivity.class,
            DepartmentDetailActvitiy.class, StudentParentDetailActvitiy.class, MyStudentDetailActvitiy.class,
            ClassTeacherActivity.class, MyBodyActivity.class, MyParentActivity.class, MyClassTeacherActivity.class,
            MyClassMateActivity.class, MyParentActivity.class};

    private AppServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /** Each role sees its rows (and the more button), and each row opens its screen. */
    @Test
    public void rowsByRole() {
        // teacher1's mask has '1' at indexes 0–4: new friends, my friends, department, parents and
        // students. The six role rows from index 5 on stay hidden.
        checkRows("teacher1", "11111000000", true);
        // student1's mask has '1' at indexes 0, 1, 7, 8 and 9: new friends, my friends, my parent,
        // my teacher and classmates.
        checkRows("student1", "11000001110", true);
        // parent1's mask has '1' at indexes 5, 6 and 10: class teacher, my baby and the child's
        // parents. false means the more button is GONE.
        checkRows("parent1", "00000110001", false);
    }

    /**
     * Compares each row's visibility with its mask character. Hidden rows are not clicked. A
     * visible row is checked only by the intent its click queued, without building the activity,
     * so the tab stays in place for the next row.
     */
    private void checkRows(String account, String shown, boolean more) {
        MainActivity main = tab(account);
        View tab = tabView(main);
        // The account is the assertion message, so a failure names the role.
        assertEquals(account, more ? View.VISIBLE : View.GONE, tab.findViewById(R.id.moreImage).getVisibility());
        for (int i = 0; i < ROWS.length; i++) {
            View row = tab.findViewById(ROWS[i]);
            boolean visible = shown.charAt(i) == '1';
            assertEquals(account + " row " + i, visible ? View.VISIBLE : View.GONE, row.getVisibility());
            if (!visible) continue;
            row.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each row sees
            // only the intent its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(account + " row " + i, SCREENS[i].getName(), next.getComponent().getClassName());
        }
    }

    /** The search box opens the user search; a name finds people, a row opens the profile; nobody found shows the empty view. */
    @Test
    public void searchBoxFindsContactsByName() {
        MainActivity main = tab("teacher1");
        tabView(main).findViewById(R.id.search).performClick();
        // The tab's search box starts the same AddSearchFriendActivity that the friend search
        // uses.
        AddSearchFriendActivity search = open(main, AddSearchFriendActivity.class);

        // A name with no matches must bring up the empty view; the wait polls its visibility.
        TestApp.type(search, R.id.search_edit, "没有这个人");
        TestApp.click(search, R.id.TxtSubmitSelect);
        waitFor("empty view", () -> search.findViewById(R.id.mNoDataView).getVisibility() == View.VISIBLE);

        TestApp.type(search, R.id.search_edit, "张");
        TestApp.click(search, R.id.TxtSubmitSelect);
        ListView list = search.findViewById(R.id.SelectListView);
        // The second search must undo the empty state: two rows, and the empty view GONE again.
        waitFor("results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, search.findViewById(R.id.mNoDataView).getVisibility());
        View row = rowView(list, 0);
        assertEquals("张小明", text(row, R.id.ship_name));
        // The tap goes to the row's LinearLayoutSelect, not the row itself. profile then checks
        // that the memberid extra is student1.
        row.findViewById(R.id.LinearLayoutSelect).performClick();
        profile(search, "student1");
    }

    /** The more menu leads to finding a friend and to new friends. */
    @Test
    public void moreMenuEntries() {
        MainActivity main = tab("student1");
        tabView(main).findViewById(R.id.moreImage).performClick();
        // The more button shows a PopupWindow, which the application shadow reports as the latest
        // one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.more_add_friend).performClick();
        assertEquals(AddSearchFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tapping more again and re-reading the latest popup keeps the second check from depending
        // on the first popup's state.
        tabView(main).findViewById(R.id.moreImage).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.more_new_friend).performClick();
        assertEquals(NewFriendListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
