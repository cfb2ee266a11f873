package cn.rongcloud.schooltree;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.MainActivity;

/** Shared test helper: the stand-in server, a bounded main-looper idle, logging in through LoginActivity. */
public final class TestApp {
    /** Password of every seeded user (stubs/server/.../seed.json). */
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** Starts the stand-in server (127.0.0.1, free port, seed data) and points the app at it. Stop it in @After. */
    public static AppServer startServer() {
        AppServer server = AppServer.start();
        server.useForApp();
        return server;
    }

    /**
     * Stops the stand-in server once the app's background requests (AsyncTaskManager's pool) have answered and
     * their callbacks have run, so that none answers in the next test's set-up. Use it in @After.
     */
    public static void stopServer(AppServer server) {
        try {
            java.lang.reflect.Field pool = AsyncTaskManager.class.getDeclaredField("EXECUTOR");
            pool.setAccessible(true);
            final ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
            final int[] quiet = {0};
            idleUntil(5000, () -> (quiet[0] = executor.getTaskCount() == executor.getCompletedTaskCount() ? quiet[0] + 1 : 0) > 3);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for about ms of real time (background threads get to answer). */
    public static void idle(long ms) {
        idleUntil(ms, () -> false);
    }

    /** Runs the main looper in 10 ms steps until done is true or timeoutMs of real time passed; returns done. */
    public static boolean idleUntil(long timeoutMs, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits (bounded, 10 s) for the next started activity (Robolectric keeps one queue for all contexts); null if none. */
    public static Intent nextStarted(Activity from) {
        Intent[] got = new Intent[1];
        idleUntil(10000, () -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    /** The value of a screen's private field (what the screen holds but doesn't show, such as its player). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object screen, String name) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity a, int editId, String text) {
        ((EditText) a.findViewById(editId)).setText(text);
    }

    public static void click(Activity a, int viewId) {
        View v = a.findViewById(viewId);
        v.performClick();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens LoginActivity, types account and password and taps Login; returns the screen without waiting. */
    public static LoginActivity submitLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.de_login_phone, account);
        type(login, R.id.de_login_password, password);
        click(login, R.id.de_login_sign);
        return login;
    }

    /** submitLogin, then what it started within 10 s (null if nothing). */
    public static Intent logIn(String account, String password) {
        return nextStarted(submitLogin(account, password));
    }

    /** Logs a seeded user in through LoginActivity and opens the MainActivity it starts. */
    public static MainActivity logInToMain(String account) {
        Intent started = logIn(account, PASSWORD);
        if (started == null) throw new AssertionError("login of " + account + " opened nothing; toast: " + lastToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle(200);
        return main;
    }
}
