/*
 * Walks the forgotten-password flow from the login screen. The forgot link opens
 * UpdataSelectUserNameActivity, which checks the account with the server and then starts
 * ForgetPasswordActivity. That screen requests an SMS code, resets the password with it and
 * returns to LoginActivity. Each test gets a fresh AppServer, so a changed password does not carry
 * into other tests, and every step that waits on the server watches for a toast.
 */
package cn.rongcloud.schooltree.ui;

import static cn.rongcloud.schooltree.TestApp.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Builds the account-check screen from the intent the login screen fired, so it gets whatever
     * extras LoginActivity put in it.
     */
    private UpdataSelectUserNameActivity openForgot() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.click(login, R.id.de_login_forgot);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(UpdataSelectUserNameActivity.class, intent).setup().get();
    }

    @Test
    public void resetBySmsCodeThenOnlyTheNewPasswordLogsIn() {
        UpdataSelectUserNameActivity check = openForgot();
        TestApp.type(check, R.id.edit_number, "student1");
        TestApp.click(check, R.id.forget_check_button);
        Intent next = TestApp.nextStarted(check);
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        TestApp.type(forget, R.id.Edit_find_passwrod, "654321");
        TestApp.type(forget, R.id.Edit_find_passwrod2, "654321");
        TestApp.click(forget, R.id.forget_getcode);
        String sent = forget.getString(R.string.messge_send);
        // The sent-message toast is the only sign that the SMS request finished.
        assertTrue(TestApp.idleUntil(10000, () -> sent.equals(TestApp.lastToast())));
        // The server keeps the last code it issued for each phone number. 13800000011 is the
        // number this test expects for student1, and a null code would mean no SMS request was
        // made for that phone.
        String code = AppServer.lastCode("13800000011");
        assertNotNull(code);

        TestApp.type(forget, R.id.forget_code, code);
        TestApp.click(forget, R.id.forget_button);
        Intent back = TestApp.nextStarted(forget);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(forget.getString(R.string.update_success), TestApp.lastToast());

        // The old password must now fail with the server's message while the new one reaches
        // MainActivity, which shows the reset reached the server's store.
        TestApp.submitLogin("student1", PASSWORD);
        assertTrue(TestApp.idleUntil(10000, () -> "密码错误".equals(TestApp.lastToast())));
        assertEquals(MainActivity.class.getName(), TestApp.logIn("student1", "654321").getComponent().getClassName());
    }

    @Test
    public void unknownAccountShowsServerMessage() {
        UpdataSelectUserNameActivity check = openForgot();
        TestApp.type(check, R.id.edit_number, "nobody");
        TestApp.click(check, R.id.forget_check_button);
        assertTrue(TestApp.idleUntil(10000, () -> "该账号不存在".equals(TestApp.lastToast())));
        // No started screen means the flow stopped at the account check.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
