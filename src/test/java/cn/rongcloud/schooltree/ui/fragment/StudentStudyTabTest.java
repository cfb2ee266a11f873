/*
 * Drives the student's and the parent's study tab under Robolectric, against a stub AppServer that
 * is started before each test and stopped after it. Each test logs in through StudyTab.open, finds
 * the tab fragment, and waits for the homework list to load. It then taps rows and starts whatever
 * Activity each tap launched, asserting on texts, visibilities and the status held by the adapter
 * items. Screens started for a result are run by hand, and their result is fed back to
 * MainActivity through its shadow. After a screen changes server data, the tests pause and resume
 * MainActivity, then poll until the list shows the change.
 */
package cn.rongcloud.schooltree.ui.fragment;

import static cn.rongcloud.schooltree.ui.fragment.StudyTab.count;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.row;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.rows;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.start;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.tap;
import static cn.rongcloud.schooltree.ui.fragment.StudyTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkAttachmentList;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkPagedRows;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.adapter.StudentImgAttachmentListFileViewAdapter;
import cn.rongcloud.schooltree.ui.student.IsReturnBackStudentHomeWorkActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkCheckStatusActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkDetailActivity;
import cn.rongcloud.schooltree.ui.student.SubmitStudentHomeWorkActivity;
import cn.rongcloud.schooltree.ui.studyfragment.TabMakeStudentWorkFragment;
import cn.rongcloud.schooltree.ui.teacher.TeacherOrderWorkDetailActivity;

/** The student's and the parent's study tab: list, marks, filter, star, submit, answer and comment, resubmit. */
@RunWith(RobolectricTestRunner.class)
public class StudentStudyTabTest {
    /**
     * Started in setUp and stopped in tearDown, so each test runs against a server started for it.
     */
    private AppServer server;
    /**
     * Set by open, together with tab; both stay null until a test calls open, so homework and
     * openRow must not run before it.
     */
    private ActivityController<MainActivity> main;
    private Fragment tab;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Logs the account in and picks out the tab fragment of the given class. Calling it again, as
     * the loop in recycledRowsOpenTheirOwnHomeworkAndCourse does, replaces main and tab with the
     * new login's screens.
     */
    private void open(String account, Class<? extends Fragment> type) {
        main = StudyTab.open(account);
        tab = StudyTab.fragment(main.get(), type);
    }

    /**
     * Looks the ListView up again from the current fragment view on every call, then waits for
     * exactly n rows. This is why calls after pause().resume() see the reloaded list.
     */
    private ListView homework(int n) {
        return rows(tab.getView(), R.id.StudentJobListView, n);
    }

    /**
     * Builds row i fresh, with no recycled view, taps its click area and returns the Intent the
     * tap started. Because the rows come from homework(15), i must stay below 15.
     */
    private Intent openRow(int i) {
        return tap(main.get(), row(homework(15), i), R.id.LinearLayoutOnClickInfo);
    }

    private static <T extends Activity> T loaded(Class<T> type, Intent intent) {
        T a = start(type, intent);
        // A non-empty TxtContent is taken as the sign that the screen's data has arrived from the
        // server. The poll gives up after 10000 ms.
        TestApp.idleUntil(10000, () -> !text(a.getWindow().getDecorView(), R.id.TxtContent).isEmpty());
        return a;
    }

    private static StudentHomeWorkPagedRows item(ListView list, int i) {
        // Reads the adapter's data object instead of the row view, so the tests can check
        // getStatus directly. The cast holds only for the student and parent homework adapters.
        return (StudentHomeWorkPagedRows) list.getAdapter().getItem(i);
    }

    @Test
    public void myHomeworkWithMarksAndFilter() {
        open("student1", StudentDiscoverFragment.class);
        ListView list = homework(15);
        View hw1 = row(list, 0);
        assertEquals("语文：背诵《静夜思》", text(hw1, R.id.TxtName));
        assertEquals("王芳", text(hw1, R.id.TxtCreateName));
        // Row 0 holds status 2: ImgShow is VISIBLE and the star is GONE.
        assertEquals(2, item(list, 0).getStatus());
        assertEquals(View.VISIBLE, hw1.findViewById(R.id.ImgShow).getVisibility());
        assertEquals(View.GONE, hw1.findViewById(R.id.txtShowHomeWorkStar).getVisibility());
        View hw4 = row(list, 3);
        // Row 3 holds status 5: ImgShow becomes INVISIBLE, which still keeps its space, while the
        // star and the very-good mark are shown.
        assertEquals(5, item(list, 3).getStatus());
        assertEquals(View.INVISIBLE, hw4.findViewById(R.id.ImgShow).getVisibility());
        assertEquals(View.VISIBLE, hw4.findViewById(R.id.txtShowHomeWorkStar).getVisibility());
        assertEquals(View.VISIBLE, hw4.findViewById(R.id.txtShowHomeWorkisVeryGood).getVisibility());

        tab.getView().findViewById(R.id.TxtSelectClassWeekList).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main.get()).getNextStartedActivityForResult();
        // pickFilter taps grid option 4, confirms, and checks that the filter screen set result
        // code 1100. That code and the returned intent are then handed back to MainActivity
        // unchanged.
        Intent result = StudyTab.pickFilter(start(StudentHomeWorkCheckStatusActivity.class, req.intent), 4);
        shadowOf(main.get()).receiveResult(req.intent, 1100, result);
        // Resuming MainActivity comes before the wait, so the list can reload with the filter; one
        // row is expected afterwards.
        main.pause().resume();
        ListView returned = rows(tab.getView(), R.id.StudentJobListView, 1);
        assertEquals("英语：抄写单词", text(row(returned, 0), R.id.TxtName));

        // Switches to the course tab, which shows 4 courses, and checks that course index 1 opens
        // with weekid "course2".
        StudyTab.openCourse(main.get(), StudyTab.courses(tab, 4), 1, "course2");
    }

    @Test
    public void recycledRowsOpenTheirOwnHomeworkAndCourse() {
        for (String account : new String[]{"student1", "parent1"}) {
            open(account, "student1".equals(account) ? StudentDiscoverFragment.class : ParentDiscoverFragment.class);
            ListView list = homework(15);
            // Passing row 0 as the convertView for position 1 makes the adapter reuse that view.
            // The started intent must still carry item 1's homework, not item 0's, so a click
            // handler bound to the old position would fail here.
            Intent open = tap(main.get(), list.getAdapter().getView(1, row(list, 0), list), R.id.LinearLayoutOnClickInfo);
            assertEquals(item(list, 1).getId(), ((StudentHomeWorkPagedRows) open.getSerializableExtra("HomeWork")).getId());
            ListView courses = StudyTab.courses(tab, 4);
            // The same reuse check for the course list, comparing the "weekid" extra with item 1's
            // id.
            open = tap(main.get(), courses.getAdapter().getView(1, row(courses, 0), courses), R.id.LinearLayoutOnClickInfo);
            assertEquals(((MyCoursePagedRowsInfo) courses.getAdapter().getItem(1)).getId(), open.getStringExtra("weekid"));
        }
    }

    @Test
    public void doHomeworkStarAndSubmitWithAFile() throws Exception {
        open("student1", StudentDiscoverFragment.class);
        StudentHomeWorkActivity work = loaded(StudentHomeWorkActivity.class, openRow(0));
        assertEquals("语文：背诵《静夜思》", text(work.getWindow().getDecorView(), R.id.TxtTitle));
        // The same button toggles the star: the first tap stars the homework and the second clears
        // it, each confirmed by its own toast.
        work.findViewById(R.id.activity_selectimg_send).performClick();
        StudyTab.waitToast("标星成功");
        TestApp.idle(500);
        work.findViewById(R.id.activity_selectimg_send).performClick();
        StudyTab.waitToast("取消标星成功");

        SubmitStudentHomeWorkActivity submit = start(SubmitStudentHomeWorkActivity.class, tap(work, work.findViewById(R.id.layoutSubmitHomeWork)));
        // Submitting with empty content only shows a toast and leaves the screen open.
        TestApp.click(submit, R.id.AddSubimtHomeWork);
        assertEquals("请输入作业内容", TestApp.lastToast());
        assertFalse(submit.isFinishing());

        TestApp.type(submit, R.id.EditAnswerContent, "已背诵，默写见图片。");
        GridView grid = (GridView) submit.findViewById(R.id.noScrollgridview);
        // Grid position 0 starts the gallery pick. The test checks that it is an ACTION_PICK
        // started for a result, then answers it with RESULT_OK and the file URI of the temp PNG.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // After the pick the grid adapter holds 2 items.
        assertEquals(2, grid.getAdapter().getCount());
        TestApp.click(submit, R.id.AddSubimtHomeWork);
        StudyTab.waitToast("提交成功");
        assertTrue(submit.isFinishing());

        main.pause().resume();
        // After a successful submit, row 0's status becomes 3 and its ImgShow mark turns
        // INVISIBLE.
        TestApp.idleUntil(10000, () -> item(homework(15), 0).getStatus() == 3);
        assertEquals(3, item(homework(15), 0).getStatus());
        assertEquals(View.INVISIBLE, row(homework(15), 0).findViewById(R.id.ImgShow).getVisibility());

        // The teacher sees the answer waiting for review, with its file.
        ActivityController<MainActivity> teacher = StudyTab.open("teacher1");
        // A second MainActivity for the teacher is built while the student's one is still alive.
        // StudyTab.open clears the application's pending started activities first, so taps read
        // only the teacher's intents.
        DiscoverFragment list = StudyTab.fragment(teacher.get(), DiscoverFragment.class);
        Intent open = tap(teacher.get(), row(rows(list.getView(), R.id.StudentJobListView, 15), 0), R.id.LinearLayoutOnClickInfo);
        TeacherOrderWorkDetailActivity detail = StudyTab.detail(open);
        // The teacher's first homework now has 2 unreviewed answers, with student1's answer first.
        ListView waiting = rows(StudyTab.fragment(detail, TabMakeStudentWorkFragment.class).getView(), R.id.UnReviewedListView, 2);
        assertEquals("张小明", text(row(waiting, 0), R.id.TxtTitle));
    }

    @Test
    public void returnedHomeworkShowsCommentAndResubmits() {
        open("student1", StudentDiscoverFragment.class);
        // Row 2 is a returned homework, and its tap opens StudentHomeWorkDetailActivity rather
        // than StudentHomeWorkActivity.
        StudentHomeWorkDetailActivity detail = loaded(StudentHomeWorkDetailActivity.class, openRow(2));
        assertEquals("英语：抄写单词", text(detail.getWindow().getDecorView(), R.id.TxtTitle));
        IsReturnBackStudentHomeWorkActivity answer = start(IsReturnBackStudentHomeWorkActivity.class,
                tap(detail, detail.findViewById(R.id.layoutSubmitHomeWork)));
        StudyTab.waitText(answer.getWindow().getDecorView(), R.id.TxtTeacherContent, "字迹不清楚，请重写");
        assertEquals("apple apple apple", text(answer.getWindow().getDecorView(), R.id.TxtContent));
        // The answer screen shows the teacher's comment and the earlier answer, and keeps the
        // resubmit button VISIBLE.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.AddSubimtHomeWork).getVisibility());

        SubmitStudentHomeWorkActivity submit = start(SubmitStudentHomeWorkActivity.class,
                tap(answer, answer.findViewById(R.id.AddSubimtHomeWork)));
        EditText text = (EditText) submit.findViewById(R.id.EditAnswerContent);
        // The submit screen opens pre-filled with the earlier answer, so the test edits that text
        // instead of typing from empty.
        assertEquals("apple apple apple", text.getText().toString());
        text.setText("apple apple apple, book book book");
        TestApp.click(submit, R.id.AddSubimtHomeWork);
        StudyTab.waitToast("提交成功");
        main.pause().resume();
        // Resubmitting sets row 2's status back to 3.
        TestApp.idleUntil(10000, () -> item(homework(15), 2).getStatus() == 3);
        assertEquals(3, item(homework(15), 2).getStatus());

        // A reviewed homework: the comment, no resubmit.
        detail = loaded(StudentHomeWorkDetailActivity.class, openRow(3));
        answer = start(IsReturnBackStudentHomeWorkActivity.class, tap(detail, detail.findViewById(R.id.layoutSubmitHomeWork)));
        StudyTab.waitText(answer.getWindow().getDecorView(), R.id.TxtTeacherContent, "观察仔细，很好！");
        assertEquals(View.GONE, answer.findViewById(R.id.AddSubimtHomeWork).getVisibility());
    }

    @Test
    public void parentSeesTheChildsHomeworkReadOnly() {
        open("parent1", ParentDiscoverFragment.class);
        assertEquals("语文：背诵《静夜思》", text(row(homework(15), 0), R.id.TxtName));
        StudentHomeWorkActivity work = loaded(StudentHomeWorkActivity.class, openRow(0));
        // For a parent, the submit layout is GONE and the star button is INVISIBLE, so the
        // homework is read-only.
        assertEquals(View.GONE, work.findViewById(R.id.layoutSubmitHomeWork).getVisibility());
        assertEquals(View.INVISIBLE, work.findViewById(R.id.activity_selectimg_send).getVisibility());
        main.pause().resume();
        TestApp.idle(500);
        // After the parent views it, row 0 still shows ImgShow. A fixed idle stands in for polling
        // here, because no change is expected.
        assertEquals(View.VISIBLE, row(homework(15), 0).findViewById(R.id.ImgShow).getVisibility());

        StudentHomeWorkDetailActivity detail = loaded(StudentHomeWorkDetailActivity.class, openRow(3));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.activity_selectimg_send).getVisibility());
        IsReturnBackStudentHomeWorkActivity answer = start(IsReturnBackStudentHomeWorkActivity.class,
                tap(detail, detail.findViewById(R.id.layoutSubmitHomeWork)));
        StudyTab.waitText(answer.getWindow().getDecorView(), R.id.TxtTeacherContent, "观察仔细，很好！");
        assertEquals(View.GONE, answer.findViewById(R.id.AddSubimtHomeWork).getVisibility());

        // The parent reaches the child's courses too: course index 0 opens with weekid "course1".
        StudyTab.openCourse(main.get(), StudyTab.courses(tab, 4), 0, "course1");
    }

    @Test
    public void aReusedAttachmentRowOpensItsOwnAttachment() {
        List<StudentHomeWorkAttachmentList> files = new ArrayList<StudentHomeWorkAttachmentList>();
        for (String url : new String[] {"Upload/HomeWork/a.pdf", "Upload/HomeWork/b.pdf"}) {
            StudentHomeWorkAttachmentList f = new StudentHomeWorkAttachmentList();
            f.setUrl(url);
            files.add(f);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is built directly on the application context, so the activity it starts is
        // recorded on the application's shadow, not on an Activity's.
        StudentImgAttachmentListFileViewAdapter adapter = new StudentImgAttachmentListFileViewAdapter(app, files);
        // Row 0's view is recycled for position 1. The click must open the second attachment,
        // whose path ends in "/b.pdf".
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        row.findViewById(R.id.LinearLayoutOnClickInfo).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("path").endsWith("/b.pdf"));
    }

    /** A picture "from the gallery": the seeded PNG copied to a file. */
    private static File picture() throws Exception {
        // A ".png" suffix is given so the file looks like an image to the submit screen.
        // deleteOnExit removes it when the JVM ends.
        File f = File.createTempFile("picked", ".png");
        f.deleteOnExit();
        // The resource path is relative, so it resolves against AppServer's package. The
        // try-with-resources closes both streams even if the copy fails.
        try (InputStream in = AppServer.class.getResourceAsStream("files/homework/jingyesi.png");
             FileOutputStream out = new FileOutputStream(f)) {
            in.transferTo(out);
        }
        return f;
    }
}
