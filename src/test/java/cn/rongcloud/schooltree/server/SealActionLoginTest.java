/*
 * Calls SealAction.login and GetServerUserInfoById directly, with no activity involved, against an
 * AppServer started before each test and stopped after it. A successful login returns an empty
 * code, a RongCloud token and a session token, and the session token is what the user lookup
 * takes. A failed login returns a numeric code string with a message.
 */
package cn.rongcloud.schooltree.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.server.response.PublicResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdResponse;
import cn.rongcloud.schooltree.stubserver.AppServer;

/** A login through SealAction against the stand-in server, as LoginActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class SealActionLoginTest {
    private AppServer server;
    private SealAction action;

    @Before
    public void start() {
        server = TestApp.startServer();
        action = new SealAction(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    @Test
    public void rightPasswordGivesTokensThatWork() throws Exception {
        PublicResponse ok = action.login("teacher1", "123456", "device");
        // An empty code string is how success shows here; the failures below carry "2001" or
        // "2002".
        assertEquals("", ok.getCode());
        assertEquals("teacher1", ok.getData().getUserInfo().getId());
        assertFalse(ok.getData().getRongCloudToken().isEmpty());
        // The lookup is given the session token from login, not the RongCloud token.
        UserInfoByIdResponse me = action.GetServerUserInfoById(ok.getData().getToken());
        // teacher1 comes back with type 1 and two classes in the server's data; LoginActivityTest
        // stores the same 1 as its role.
        assertEquals(1, me.getData().getType());
        assertEquals(2, me.getData().getClassList().size());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAnswerWithTheirCodes() throws Exception {
        PublicResponse wrong = action.login("teacher1", "bad", "device");
        assertEquals("2002", wrong.getCode());
        assertFalse(wrong.getMessage().isEmpty());
        // An unknown account answers "2001" even with the right password, a different code from
        // the wrong password's "2002".
        assertEquals("2001", action.login("nobody", "123456", "device").getCode());
    }
}
