/*
 * Walks the directory screens reached from the contacts tab; each path checked ends in
 * SelectMemberDetailActivity with the expected memberid. Group screens use an ExpandableListView:
 * groups waits for the group count, tapChild expands a group and taps a member, and searchOpens
 * types into the screen's search field. Typing swaps the groups for a flat result list, and
 * clearing the field swaps them back. Plain list screens go through tapRow instead. One test
 * points the app at an unreachable server after a first load and expects the same directory again.
 */
package cn.rongcloud.schooltree.ui.friend;

import static cn.rongcloud.schooltree.ui.friend.ContactsFlow.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.myself.MyClassMateActivity;
import cn.rongcloud.schooltree.ui.myself.MyClassTeacherActivity;
import cn.rongcloud.schooltree.ui.myself.MyParentActivity;
import cn.rongcloud.schooltree.ui.parent.ClassTeacherActivity;
import cn.rongcloud.schooltree.ui.parent.MyBodyActivity;

/** Jobs 6 and 7: the directories by group (searchable) and the lists of each role, each opening the profile. */
@RunWith(RobolectricTestRunner.class)
public class DirectoriesTest {
    /**
     * Replaced before each test and stopped after it.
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
    public void teacherDirectories() {
        MainActivity main = tab("teacher1");
        // Each row opens a new activity started from the same MainActivity, so the three
        // directories below share one logged-in session.
        DepartmentDetailActvitiy dept = row(main, R.id.publicdepartment, DepartmentDetailActvitiy.class);
        ExpandableListAdapter a = groups(dept, 3);
        // groupNames joins the titles with '|', so this one check covers both the names and the
        // order of the three departments.
        assertEquals("教务处|语文教研组|数学教研组", groupNames(a));
        tapChild(dept.<ExpandableListView>findViewById(R.id.MainGroupExpandableListView), 1, 1);
        // Group 1, child 1 must be teacher2. The profile also receives that group's name as the
        // DepartName extra.
        assertEquals("语文教研组", profile(dept, "teacher2").getIntent().getStringExtra("DepartName"));
        // The name gives two matches here, and the first is teacher2.
        searchOpens(dept, "李明", 2, "teacher2");

        MyStudentDetailActvitiy students = row(main, R.id.publicstudent, MyStudentDetailActvitiy.class);
        a = groups(students, 2);
        assertEquals("一年级1班|一年级2班", groupNames(a));
        // The first class holds three students; child 2 of it is student3.
        assertEquals(3, a.getChildrenCount(0));
        tapChild(students.<ExpandableListView>findViewById(R.id.MainGroupExpandableListView), 0, 2);
        profile(students, "student3");
        searchOpens(students, "小红", 1, "student2");

        StudentParentDetailActvitiy parents = row(main, R.id.publicperent, StudentParentDetailActvitiy.class);
        a = groups(parents, 2);
        // The first parents group holds a single member, parent1.
        assertEquals(1, a.getChildrenCount(0));
        tapChild(parents.<ExpandableListView>findViewById(R.id.MainGroupExpandableListView), 0, 0);
        profile(parents, "parent1");
        searchOpens(parents, "张", 1, "parent1");
    }

    @Test
    public void studentLists() {
        MainActivity main = tab("student1");
        MyClassMateActivity mates = row(main, R.id.RelativeLayoutMyclassmate, MyClassMateActivity.class);
        // A student's classmates screen has one group of three; child 1 is student2.
        assertEquals(3, groups(mates, 1).getChildrenCount(0));
        tapChild(mates.<ExpandableListView>findViewById(R.id.MainGroupExpandableListView), 0, 1);
        profile(mates, "student2");
        searchOpens(mates, "陈", 1, "student3");

        MyParentActivity parents = row(main, R.id.RelativeLayoutMyParent, MyParentActivity.class);
        // tapRow's arguments are: list id, expected row count, position, shown name, member id.
        // Here the list has one row, parent1.
        tapRow(parents, R.id.MyParentListView, 1, 0, "张伟", "parent1");
        MyClassTeacherActivity teachers = row(main, R.id.RelativeLayoutMyTeacher, MyClassTeacherActivity.class);
        // The teachers list has two rows, and the second is teacher2.
        tapRow(teachers, R.id.MyFriendListView, 2, 1, "李明", "teacher2");
    }

    @Test
    public void parentLists() {
        MainActivity main = tab("parent1");
        ClassTeacherActivity teachers = row(main, R.id.RelativeLayoutClassTeacher, ClassTeacherActivity.class);
        // A parent's class-teacher list also has two rows, and the first is teacher1.
        tapRow(teachers, R.id.MyFriendListView, 2, 0, "王芳", "teacher1");
        MyBodyActivity child = row(main, R.id.RelativeLayoutMybaby, MyBodyActivity.class);
        tapRow(child, R.id.MyFriendListView, 1, 0, "张小明", "student1");
        // The child's-parents row opens the same MyParentActivity as a student's my-parent row and
        // lists the same parent.
        MyParentActivity childParents = row(main, R.id.RelativeLayoutbabysParents, MyParentActivity.class);
        tapRow(childParents, R.id.MyParentListView, 1, 0, "张伟", "parent1");
    }

    /** With the server out of reach the directory is shown from the offline copy, and a member in it opens the profile. */
    @Test
    public void cachedDirectoryOpensTheProfile() {
        MainActivity main = tab("teacher1");
        // The first visit loads the department directory while the server is reachable, which
        // gives the second visit something to show offline.
        groups(row(main, R.id.publicdepartment, DepartmentDetailActvitiy.class), 3);
        // Points the app at a local port the tests do not serve, so the next load cannot reach the
        // server.
        System.setProperty("schooltree.server", "http://127.0.0.1:1/");
        DepartmentDetailActvitiy dept = row(main, R.id.publicdepartment, DepartmentDetailActvitiy.class);
        // The same three groups and the same child position must still lead to teacher2.
        groups(dept, 3);
        tapChild(dept.<ExpandableListView>findViewById(R.id.MainGroupExpandableListView), 1, 1);
        profile(dept, "teacher2");
    }

    /**
     * Waits until the screen's expandable list has an adapter with exactly count groups, then
     * returns that adapter for child counts and group views.
     */
    private static ExpandableListAdapter groups(Activity a, int count) {
        ExpandableListView list = a.findViewById(R.id.MainGroupExpandableListView);
        waitFor("groups", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
        return list.getExpandableListAdapter();
    }

    private static String groupNames(ExpandableListAdapter a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getGroupCount(); i++) {
            // Each group view is built with no convertView and no parent, only to read its title
            // text.
            View g = a.getGroupView(i, false, null, null);
            b.append(i > 0 ? "|" : "").append(text(g, R.id.tv_group_pname));
        }
        return b.toString();
    }

    /** Types a name into the screen's search box: the matches replace the groups, a match opens the profile. */
    private static void searchOpens(Activity a, String key, int count, String memberId) {
        TestApp.type(a, R.id.search, key);
        ListView found = a.findViewById(R.id.SelectListView);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(count, found.getAdapter().getCount());
        rowView(found, 0).findViewById(R.id.LinearLayoutSelect).performClick();
        profile(a, memberId);
        TestApp.type(a, R.id.search, "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.MainGroupExpandableListView).getVisibility());
    }

    /**
     * Waits for the flat list to hold count rows and checks the name in TxtTitle at position. It
     * then taps the row's detail layout, and profile checks the memberid extra.
     */
    private static void tapRow(Activity a, int listId, int count, int position, String name, String memberId) {
        ListView list = a.findViewById(listId);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        View row = rowView(list, position);
        assertEquals(name, text(row, R.id.TxtTitle));
        row.findViewById(R.id.LaySelectFrientDetail).performClick();
        profile(a, memberId);
    }
}
