/*
 * Drives the teacher's study tab under Robolectric, against a stub AppServer started for each
 * test; setUp logs in as teacher1 and keeps MainActivity and its DiscoverFragment. The tests page,
 * filter and switch the class of the homework list, and open a homework's detail screen with its
 * three student lists. They review answers through TeacherCheckStudentWorkActivity and the MsgBox
 * comment screen, delete a homework and check that a student no longer sees it, and try the "+"
 * menu. Screens started for a result are run by hand, and their result code and intent are
 * replayed to the caller. When the review screen finishes it starts a new detail screen, which
 * back picks up.
 */
package cn.rongcloud.schooltree.ui.fragment;

import static cn.rongcloud.schooltree.ui.fragment.StudyTab.count;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.row;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.rows;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.start;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.tap;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.response.HomeWorkPagedRows;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.server.response.ReviewedStudentList;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.superfileview.FileDisplayActivity;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckClassSubjectActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckMySelfWeekSubjectActivity;
import cn.rongcloud.schooltree.ui.studyfragment.TabIsOkMakeStudentWorkListFragment;
import cn.rongcloud.schooltree.ui.studyfragment.TabMakeStudentWork2Fragment;
import cn.rongcloud.schooltree.ui.studyfragment.TabMakeStudentWorkFragment;
import cn.rongcloud.schooltree.ui.teacher.TeacherCheckStudentWorkActivity;
import cn.rongcloud.schooltree.ui.teacher.TeacherHomeWorkCheckStatusActivity;
import cn.rongcloud.schooltree.ui.teacher.TeacherOrderWorkDetailActivity;
import cn.rongcloud.schooltree.widget.MsgBox;

/** The teacher's study tab: homework list, filter, class picker, detail, review, excellent, delete, "+". */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudyTabTest {
    /**
     * Started in setUp and stopped in tearDown; every test here then logs in against that server.
     */
    private AppServer server;
    private ActivityController<MainActivity> main;
    /**
     * The teacher's homework tab. It lives for the whole test, and homework reads its current view
     * on every call.
     */
    private DiscoverFragment tab;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // The login sits in setUp because every test here acts as teacher1.
        main = StudyTab.open("teacher1");
        tab = StudyTab.fragment(main.get(), DiscoverFragment.class);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    private ListView homework(int n) {
        // Waits for exactly n rows. After a reload or a filter, callers pass the count they expect
        // the list to reach.
        return rows(tab.getView(), R.id.StudentJobListView, n);
    }

    private void pickClass(int position) {
        // Tapping the class header fills the static DiscoverFragment.fileclassmenu popup, so this
        // reads the popup of the most recently tapped fragment.
        tab.getView().findViewById(R.id.RelativeLayoutClassFile).performClick();
        ListView classes = (ListView) DiscoverFragment.fileclassmenu.getContentView().findViewById(R.id.menu_listView2);
        // No row view is passed; the item click is raised with the same value as both position and
        // id.
        classes.performItemClick(null, position, position);
    }

    /** Opens the homework of row i of the list (15 rows on screen). */
    private TeacherOrderWorkDetailActivity openDetail(int i) {
        // The row comes from a 15-row list, so only the first page can be opened and i must stay
        // below 15.
        return StudyTab.detail(tap(main.get(), row(homework(15), i), R.id.LinearLayoutOnClickInfo));
    }

    private static ListView unreviewed(TeacherOrderWorkDetailActivity d, int n) {
        // The unreviewed answers sit directly in the first student tab,
        // TabMakeStudentWorkFragment.
        return rows(StudyTab.fragment(d, TabMakeStudentWorkFragment.class).getView(), R.id.UnReviewedListView, n);
    }

    private static ListView reviewed(TeacherOrderWorkDetailActivity d, int n) {
        TabMakeStudentWorkFragment one = StudyTab.fragment(d, TabMakeStudentWorkFragment.class);
        // The reviewed list lives in a child fragment nested in the first student tab. This relies
        // on that child being at index 0 of its child fragment manager.
        TabIsOkMakeStudentWorkListFragment ok = (TabIsOkMakeStudentWorkListFragment) one.getChildFragmentManager().getFragments().get(0);
        return rows(ok.getView(), R.id.MarkWorkListView, n);
    }

    private static ListView unsubmitted(TeacherOrderWorkDetailActivity d, int n) {
        // The not-submitted list is in TabMakeStudentWork2Fragment, which backs the second pager
        // page.
        return rows(StudyTab.fragment(d, TabMakeStudentWork2Fragment.class).getView(), R.id.MarkWorkListView, n);
    }

    /** In the review screen: taps a button that opens MsgBox, types the text, OK; returns the new detail screen. */
    private static TeacherOrderWorkDetailActivity comment(TeacherCheckStudentWorkActivity check, int button, boolean confirm, String text, String toast) {
        check.findViewById(button).performClick();
        // Returning an answer asks a yes/no question first, so confirm is true only for that
        // button; accepting opens MsgBox straight away.
        if (confirm) StudyTab.confirm();
        ShadowActivity.IntentForResult box = shadowOf(check).getNextStartedActivityForResult();
        MsgBox msg = start(MsgBox.class, box.intent);
        TestApp.type(msg, R.id.msg_box_edit, text);
        TestApp.click(msg, R.id.msg_box_ok);
        // The review screen gets exactly the result code and intent that MsgBox set, as if MsgBox
        // had really returned to it.
        shadowOf(check).receiveResult(box.intent, shadowOf(msg).getResultCode(), shadowOf(msg).getResultIntent());
        StudyTab.waitToast(toast);
        // Finishing the review screen is what starts the new detail screen, which back then opens.
        assertTrue(check.isFinishing());
        return back(check);
    }

    /** The detail screen the review screen opens when it is done. */
    private static TeacherOrderWorkDetailActivity back(Activity check) {
        // TestApp.nextStarted reads the detail intent that the finishing screen started, and
        // StudyTab.detail waits until its pager has an adapter.
        return StudyTab.detail(TestApp.nextStarted(check));
    }

    @Test
    public void homeworkListPagesSwitchesClassAndFilters() {
        ListView list = homework(15);
        View first = row(list, 0);
        assertEquals("语文：背诵《静夜思》", text(first, R.id.TxtName));
        assertEquals("2025-03-20 08:00", text(first, R.id.txtSTime));
        // Row 0 shows 2 of 3 students submitted and 1 of 3 in TxtCount; the reviewing test below
        // sees TxtCount rise to 2/3.
        assertEquals("2/3", text(first, R.id.TxtSubimtHomeWork));
        assertEquals("1/3", text(first, R.id.TxtCount));

        ((MaterialRefreshLayout) tab.getView().findViewById(R.id.refresh)).autoRefreshLoadMore();
        TestApp.idleUntil(10000, () -> count(list) == 17);
        assertEquals(17, count(list));
        assertEquals("第1课 课后练习", text(row(list, 16), R.id.TxtName));

        pickClass(1);
        // Class position 1 has a single homework. Picking position 0 afterwards brings back the
        // 15-row page.
        assertEquals("二班：阅读练习", text(row(homework(1), 0), R.id.TxtName));
        pickClass(0);
        homework(15);

        tab.getView().findViewById(R.id.TxtSelectClassWeekList).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main.get()).getNextStartedActivityForResult();
        // Filter option 1 leaves 3 homeworks, the third of which is checked by name.
        Intent result = StudyTab.pickFilter(start(TeacherHomeWorkCheckStatusActivity.class, req.intent), 1);
        shadowOf(main.get()).receiveResult(req.intent, 1100, result);
        main.pause().resume();
        ListView gradable = homework(3);
        assertEquals("美术：画一幅春天", text(row(gradable, 2), R.id.TxtName));

        // Back from the filter screen returns no data: the filter stays as it was.
        tab.getView().findViewById(R.id.TxtSelectClassWeekList).performClick();
        req = shadowOf(main.get()).getNextStartedActivityForResult();
        // The filter screen is started with the current filter in the "status" extra; here that is
        // 1, the option picked before.
        assertEquals(1, req.intent.getIntExtra("status", -1));
        // A cancelled result with null data must leave the list at 3 rows.
        shadowOf(main.get()).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        main.pause().resume();
        homework(3);
    }

    @Test
    public void courseTabListsFiltersAndOpensACourse() {
        // The teacher's own courses: 2 rows before the filter.
        ListView mine = StudyTab.courses(tab, 2);
        assertEquals("一年级数学 认识数字", text(row(mine, 0), R.id.TxtPlayerName));
        tab.getView().findViewById(R.id.TxtSelectClassWeekList).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main.get()).getNextStartedActivityForResult();
        CheckMySelfWeekSubjectActivity filter = start(CheckMySelfWeekSubjectActivity.class, req.intent);
        // TxtALL widens the filter, and AddSubimtMedia confirms it. The filter screen's own result
        // is replayed, and the list grows from 2 to 4 courses.
        TestApp.click(filter, R.id.TxtALL);
        TestApp.click(filter, R.id.AddSubimtMedia);
        shadowOf(main.get()).receiveResult(req.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The tab is already on the course page, so the wait goes straight to the course list.
        ListView all = rows(tab.getView(), R.id.MediaplayerListView, 4);
        StudyTab.openCourse(main.get(), all, 0, "course1");
    }

    @Test
    public void recycledRowsOpenTheirOwnHomeworkAndCourse() {
        ListView list = homework(15);
        // Row 0's view is recycled for position 1. The "homeworkinfo" extra must carry item 1's
        // id.
        Intent open = tap(main.get(), list.getAdapter().getView(1, row(list, 0), list), R.id.LinearLayoutOnClickInfo);
        assertEquals(((HomeWorkPagedRows) list.getAdapter().getItem(1)).getId(),
                ((HomeWorkPagedRows) open.getSerializableExtra("homeworkinfo")).getId());
        ListView courses = StudyTab.courses(tab, 2);
        // The same reuse check for courses, through the "weekid" extra.
        open = tap(main.get(), courses.getAdapter().getView(1, row(courses, 0), courses), R.id.LinearLayoutOnClickInfo);
        assertEquals(((MyCoursePagedRowsInfo) courses.getAdapter().getItem(1)).getId(), open.getStringExtra("weekid"));
    }

    @Test
    public void detailShowsAttachmentsAndStudentTabs() {
        TeacherOrderWorkDetailActivity detail = openDetail(0);
        assertEquals("语文：背诵《静夜思》", text(detail.getWindow().getDecorView(), R.id.TxtTitle));
        assertEquals("背诵并默写《静夜思》，家长签字。", text(detail.getWindow().getDecorView(), R.id.TxtContent).trim());
        // The first homework has one picture in the detail grid.
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.CheckHomeWorkGridview)).getAdapter().getCount());
        ListView files = (ListView) detail.findViewById(R.id.noScrollgridviewfile);
        // Tapping its single file row opens FileDisplayActivity, with a path ending in
        // homework/yaoqiu.txt.
        Intent file = tap(detail, row(files, 0), R.id.LinearLayoutOnClickInfo);
        assertEquals(FileDisplayActivity.class.getName(), file.getComponent().getClassName());
        assertTrue(file.getStringExtra("path").endsWith("homework/yaoqiu.txt"));

        assertEquals("刘小红", text(row(unreviewed(detail, 1), 0), R.id.TxtTitle));
        assertEquals("陈小刚", text(row(reviewed(detail, 1), 0), R.id.TxtTitle));
        // The tab view's first child holds the tab labels. Label 1 reads as the not-submitted tab,
        // and clicking it moves the pager to page 1.
        ViewGroup strip = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("未提交", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        View student1 = row(unsubmitted(detail, 1), 0);
        assertEquals("张小明", text(student1, R.id.TxtTitle));
        // Tapping the student's face opens the member screen with "memberid" set to student1.
        Intent profile = tap(detail, student1, R.id.ImgUserFace);
        assertEquals(SelectMemberDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("student1", profile.getStringExtra("memberid"));

        // Every student of hw2 has submitted: the submitted tab still gets its height.
        detail = openDetail(1);
        // The 2 unreviewed and 1 reviewed answers make up all 3 students, so the not-submitted
        // list is empty.
        assertEquals(3, count(unreviewed(detail, 2)) + count(reviewed(detail, 1)));
        unsubmitted(detail, 0);
        // Even with that list empty, the pager keeps a positive height.
        assertTrue(((ViewPager) detail.findViewById(R.id.pager)).getLayoutParams().height > 0);
    }

    @Test
    public void reviewAcceptReturnAndExcellent() {
        TeacherOrderWorkDetailActivity detail = openDetail(0);
        // The whole row is tapped, not a child view, and the detail screen finishes as the review
        // screen opens.
        Intent open = tap(detail, row(unreviewed(detail, 1), 0));
        assertTrue(detail.isFinishing());
        TeacherCheckStudentWorkActivity check = start(TeacherCheckStudentWorkActivity.class, open);
        assertEquals("刘小红", text(check.getWindow().getDecorView(), R.id.TxtUserName));
        // The student's attachment list loads after the screen starts, so the test waits for its
        // one row.
        TestApp.idleUntil(10000, () -> count((ListView) check.findViewById(R.id.noScrollgridviewfile)) == 1);
        assertEquals(1, count((ListView) check.findViewById(R.id.noScrollgridviewfile)));

        // Accepting needs no yes/no step. The answer then moves from unreviewed (1 to 0) to
        // reviewed (1 to 2) and shows up first, with its comment and status 5.
        detail = comment(check, R.id.ImgTheOkNotWork, false, "默写全对", "批阅成功");
        unreviewed(detail, 0);
        ListView done = reviewed(detail, 2);
        ReviewedStudentList liu = (ReviewedStudentList) done.getAdapter().getItem(0);
        assertEquals("刘小红", liu.getName());
        assertEquals("默写全对", liu.getComment());
        assertEquals(5, liu.getStatus());
        main.pause().resume();
        // After one more review, row 0's TxtCount reads 2/3 instead of 1/3.
        StudyTab.waitRowText(homework(15), 0, R.id.TxtCount, "2/3");

        // Excellent: set, then cleared by the same button.
        for (boolean want : new boolean[]{true, false}) {
            // On a reviewed row, LinearLayoutOkWork opens the review screen again.
            Intent mark = tap(detail, row(reviewed(detail, 2), 0), R.id.LinearLayoutOkWork);
            TeacherCheckStudentWorkActivity good = start(TeacherCheckStudentWorkActivity.class, mark);
            good.findViewById(R.id.ImgTheWorkIsVeryGood).performClick();
            StudyTab.confirm();
            // The excellent toggle has no MsgBox step; after the confirm dialog the screen
            // finishes by itself.
            TestApp.idleUntil(10000, good::isFinishing);
            detail = back(good);
            assertEquals(want, ((ReviewedStudentList) reviewed(detail, 2).getAdapter().getItem(0)).isExcellent());
        }

        // Return: hw2's answer of 张小明 goes back to the not-submitted tab as returned.
        detail = openDetail(1);
        TeacherCheckStudentWorkActivity back = start(TeacherCheckStudentWorkActivity.class,
                tap(detail, row(unreviewed(detail, 2), 0)));
        detail = comment(back, R.id.ImgTheIsNotWork, true, "请写出计算过程", "打回成功");
        // The returned answer leaves the unreviewed list (2 to 1) and shows in the not-submitted
        // list with status 4.
        unreviewed(detail, 1);
        assertEquals(4, ((cn.rongcloud.schooltree.server.response.UnSubmitedStudentList) unsubmitted(detail, 1).getAdapter().getItem(0)).getStatus());
    }

    @Test
    public void deleteRemovesHomeworkForTeacherAndStudents() {
        TeacherOrderWorkDetailActivity detail = openDetail(0);
        detail.findViewById(R.id.ImageDeleteHomeWork).performClick();
        // Delete asks twice: first the bottom menu's confirm item, then the yes/no dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_confirm).performClick();
        StudyTab.confirm();
        StudyTab.waitToast("作业删除成功");
        // After deleting, the detail screen starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
        main.pause().resume();
        // After the resume, the next homework has moved to row 0 of the teacher's list.
        StudyTab.waitRowText(homework(15), 0, R.id.TxtName, "数学：口算练习");

        // A separate student login checks the change on the server side: the student's list no
        // longer starts with the deleted homework.
        ActivityController<MainActivity> student = StudyTab.open("student1");
        StudentDiscoverFragment list = StudyTab.fragment(student.get(), StudentDiscoverFragment.class);
        assertEquals("数学：口算练习", text(row(rows(list.getView(), R.id.StudentJobListView, 15), 0), R.id.TxtName));
    }

    @Test
    public void addButtonLeadsToCreatingAMicroClass() {
        tab.getView().findViewById(R.id.seal_more_add_mediaplayer).performClick();
        // The "+" button shows a popup window, read from the application's shadow. Its upload item
        // must start CheckClassSubjectActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_media_upload).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CheckClassSubjectActivity.class.getName(), next.getComponent().getClassName());
    }
}
