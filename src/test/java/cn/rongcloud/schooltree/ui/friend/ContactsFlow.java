package cn.rongcloud.schooltree.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.stubserver.ContactsApi;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.fragment.ContactsFragment;
import cn.rongcloud.schooltree.widget.AddMsgBox;

/** Contacts tests: log in, open the contacts tab, follow the screens a user taps. */
final class ContactsFlow {
    private ContactsFlow() {
    }

    /** Logs the seeded user in and selects the contacts tab of MainActivity. */
    static MainActivity tab(String account) {
        MainActivity main = TestApp.logInToMain(account);
        main.findViewById(R.id.main_tab_contacts).performClick();
        TestApp.idle(100);
        return main;
    }

    static View tabView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) return f.getView();
        }
        throw new AssertionError("no contacts tab");
    }

    /** Taps a row of the contacts tab and opens the screen it starts. */
    static <T extends Activity> T row(MainActivity main, int rowId, Class<T> expected) {
        tabView(main).findViewById(rowId).performClick();
        return open(main, expected);
    }

    /** Builds the activity that `from` started last (bounded wait) and checks its class. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = TestApp.nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, next).setup().get();
        TestApp.idle(100);
        return a;
    }

    static void waitFor(String what, BooleanSupplier done) {
        if (!TestApp.idleUntil(10000, done)) throw new AssertionError("timed out: " + what + "; toast: " + TestApp.lastToast());
    }

    /** The row view of a list at a position (bound by the list's adapter). */
    static View rowView(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        return a.getView(position, null, list);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Expands a group of an expandable list and taps one of its members. */
    static void tapChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, 0);
    }

    /** The message box the add button opened: type the greeting, OK, and hand its result back. */
    static void sendMessage(Activity from, String text) {
        Intent box = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(AddMsgBox.class.getName(), box.getComponent().getClassName());
        AddMsgBox msg = Robolectric.buildActivity(AddMsgBox.class, box).setup().get();
        TestApp.type(msg, R.id.msg_box_edit, text);
        TestApp.click(msg, R.id.msg_box_ok);
        shadowOf(from).receiveResult(box, shadowOf(msg).getResultCode(), shadowOf(msg).getResultIntent());
    }

    /** The stand-in server's relation that user `from` asked of user `to`, or null. */
    static ContactsApi.Relation relation(AppServer server, String from, String to) {
        for (ContactsApi.Relation r : server.area("contacts", ContactsApi.State.class).Relations) {
            if (r.UserId.equals(from) && r.MemberId.equals(to)) return r;
        }
        return null;
    }

    /** The memberid extra of the profile that `from` opened. */
    static SelectMemberDetailActivity profile(Activity from, String memberId) {
        SelectMemberDetailActivity p = open(from, SelectMemberDetailActivity.class);
        assertEquals(memberId, p.getIntent().getStringExtra("memberid"));
        return p;
    }
}
