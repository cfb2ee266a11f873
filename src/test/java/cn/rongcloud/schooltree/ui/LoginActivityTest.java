/*
 * Logs in through LoginActivity as each role and checks everything the login leaves behind. That
 * covers the next screen, the "config" preferences, whose user each stored token belongs to on the
 * server, the push alias and the class lists cached in "loaddatalist". The second test covers an
 * empty account, refused before any request, and a wrong password, refused by the server. Each
 * test starts its own AppServer, and the server resolves tokens back to users.
 */
package cn.rongcloud.schooltree.ui;

import static cn.rongcloud.schooltree.TestApp.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void eachRoleLogsInStoresItsDataAndOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] accounts = {"teacher1", "student1", "parent1"};
        // Paired with accounts by index: teacher1 is 1, student1 is 2 and parent1 is 4. The getInt
        // default 0 matches no role.
        int[] roles = {1, 2, 4};
        for (int i = 0; i < accounts.length; i++) {
            // Each pass logs in over the previous user's preferences, so every value below must
            // have been rewritten by this login.
            Intent started = TestApp.logIn(accounts[i], PASSWORD);
            assertEquals(accounts[i], MainActivity.class.getName(), started.getComponent().getClassName());

            SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
            assertEquals(roles[i], config.getInt("roletype", 0));
            assertEquals(accounts[i], config.getString("userid", ""));
            assertEquals(accounts[i], config.getString("loginid", ""));
            assertEquals(PASSWORD, config.getString("loginpassword", ""));
            // The IM token ends under "token" (LoginActivity:341), the session token under "classid": both are the user's.
            assertEquals(config.getString("rongtoken", ""), config.getString("token", ""));
            // userOfToken maps a token back to its user, so checking both keys shows neither holds
            // a token left from an earlier account in the loop.
            assertEquals(accounts[i], server.userOfToken(config.getString("token", "")).Id);
            assertEquals(accounts[i], server.userOfToken(config.getString("classid", "")).Id);
            // The push alias is set to the account id at login.
            assertEquals(accounts[i], JPushInterface.getRecordedAlias());

            SharedPreferences lists = app.getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
            // An empty string here would throw IOException, so a missing cache fails the test
            // outright and never reaches the isEmpty check.
            assertFalse(SharedPreferencesListSave.String2SceneList(lists.getString("classBeanList", "")).isEmpty());
            assertFalse(SharedPreferencesListSave.String2SceneList(lists.getString("myallclassList", "")).isEmpty());
        }
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyAccountSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.type(login, R.id.de_login_phone, "");
        TestApp.type(login, R.id.de_login_password, PASSWORD);
        TestApp.click(login, R.id.de_login_sign);
        // A short idle gives any request time to go out; lastLogin stays null only if the empty
        // account was refused before sending.
        TestApp.idle(300);
        assertEquals(login.getString(R.string.phone_number_is_null), TestApp.lastToast());
        assertNull(server.lastLogin());

        login = TestApp.submitLogin("teacher1", "wrong1");
        assertTrue(TestApp.idleUntil(10000, () -> "密码错误".equals(TestApp.lastToast())));
        // No started activity after the failure toast means the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
