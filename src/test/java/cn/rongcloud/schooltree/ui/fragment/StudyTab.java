package cn.rongcloud.schooltree.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.TeacherStudyClassMediaPlayerList;
import cn.rongcloud.schooltree.ui.teacher.TeacherOrderWorkDetailActivity;

/** Test steps of the study tab: log in, open the tab, read and tap list rows, open what a tap starts. */
final class StudyTab {
    private StudyTab() {
    }

    /** Logs in through LoginActivity, opens MainActivity and its study tab. */
    static ActivityController<MainActivity> open(String account) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent started = TestApp.logIn(account, TestApp.PASSWORD);
        assertNotNull("login of " + account + ": " + TestApp.lastToast(), started);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        TestApp.click(main.get(), R.id.main_tab_study);
        TestApp.idle(100);
        return main;
    }

    /** The fragment of the given class hosted by the activity. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Waits (10 s) until the list shows n rows. */
    static ListView rows(View root, int listId, int n) {
        ListView list = (ListView) root.findViewById(listId);
        TestApp.idleUntil(10000, () -> count(list) == n);
        assertEquals(n, count(list));
        return list;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Waits until row i of the list shows the text in the view (the list reloads after a return). */
    static void waitRowText(ListView list, int i, int id, String want) {
        TestApp.idleUntil(10000, () -> count(list) > i && want.equals(text(row(list, i), id)));
        assertEquals(want, text(row(list, i), id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view in the row and returns what that started from the activity. */
    static Intent tap(Activity from, View row, int id) {
        return tap(from, row.findViewById(id));
    }

    /** Taps the view and returns what that started from the activity. */
    static Intent tap(Activity from, View v) {
        v.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : TestApp.nextStarted(from);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Selects the course tab of the study tab (Robolectric's TabHost has no indicator views) and waits for n courses. */
    static ListView courses(Fragment tab, int n) {
        ((android.widget.TabHost) tab.getView().findViewById(R.id.myTabMenusMenu)).setCurrentTab(1);
        return rows(tab.getView(), R.id.MediaplayerListView, n);
    }

    /** Taps a course and checks the screen of its micro classes opens for it. */
    static void openCourse(Activity from, ListView courses, int i, String courseId) {
        Intent open = tap(from, row(courses, i), R.id.LinearLayoutOnClickInfo);
        assertEquals(courseId, open.getStringExtra("weekid"));
        TeacherStudyClassMediaPlayerList list = start(TeacherStudyClassMediaPlayerList.class, open);
        TestApp.idleUntil(10000, () -> count((ListView) list.findViewById(R.id.MediaplayerListView)) > 0);
        assertTrue(count((ListView) list.findViewById(R.id.MediaplayerListView)) > 0);
    }

    /** Opens the teacher's homework detail and waits for its two student tabs. */
    static TeacherOrderWorkDetailActivity detail(Intent intent) {
        TeacherOrderWorkDetailActivity detail = start(TeacherOrderWorkDetailActivity.class, intent);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        TestApp.idleUntil(10000, () -> pager.getAdapter() != null);
        TestApp.idle(100);
        return detail;
    }

    /** Waits until the view shows the text. */
    static void waitText(View root, int id, String want) {
        TestApp.idleUntil(10000, () -> want.equals(text(root, id)));
        assertEquals(want, text(root, id));
    }

    static void waitToast(String want) {
        TestApp.idleUntil(10000, () -> want.equals(TestApp.lastToast()));
        assertEquals(want, TestApp.lastToast());
    }

    /** Taps the positive button of the yes/no dialog on screen (the dialog hands the click on through the looper). */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(50);
    }

    /** A status filter screen: taps the option at position and its header button; returns the result. */
    static Intent pickFilter(Activity filter, int position) {
        android.widget.GridView grid = (android.widget.GridView) filter.findViewById(R.id.noScrollgridview);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.TxtShowName).performClick();
        TestApp.click(filter, R.id.AddSubimtHomeWork);
        assertEquals(1100, shadowOf(filter).getResultCode());
        return shadowOf(filter).getResultIntent();
    }
}
