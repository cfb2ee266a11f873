/*
 * Checks MainActivity after a login. The chat tab is the ViewPager's first page and holds
 * MyConversationListFragment, and tapping a row in that list opens ConversationActivity titled
 * with the contact's name. A SHOW_RED broadcast reveals the red dot on the mine tab. The chat test
 * starts a private chat through RongIM before logging in, so the list has a conversation to show.
 */
package cn.rongcloud.schooltree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.chat.rong.activity.ConversationActivity;
import cn.rongcloud.schooltree.ui.fragment.MyConversationListFragment;
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void chatTabListsConversationsAndOpensOne() {
        // Creates the conversation before logInToMain, so the list the main screen builds already
        // contains it.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "student1", "张小明");
        // Takes the chat screen that startPrivateChat started off the application's queue.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // that chat's screen, not looked at here
        MainActivity main = TestApp.logInToMain("teacher1");

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_chat).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_mine).getVisibility());
        Fragment chat = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(chat instanceof MyConversationListFragment);

        // The ListView is the first child of the fragment's root view, and its adapter items are
        // the display names.
        ListView list = (ListView) ((ViewGroup) chat.getView()).getChildAt(0);
        assertEquals("张小明", list.getAdapter().getItem(0));
        // Position 0 is the only conversation in the list.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("张小明", ((TextView) conversation.findViewById(R.id.text_head_title)).getText().toString());
    }

    @Test
    public void showRedBroadcastMarksTheMineTab() {
        MainActivity main = TestApp.logInToMain("parent1");
        View dot = main.findViewById(R.id.main_mine_red_dot);
        // The dot starts hidden after a parent login.
        assertEquals(View.GONE, dot.getVisibility());
        BroadcastManager.getInstance(main).sendBroadcast(MainActivity.SHOW_RED);
        // The broadcast is delivered through the looper, so the idle must come before the
        // visibility check.
        TestApp.idle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
