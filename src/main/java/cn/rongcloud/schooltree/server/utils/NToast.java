/*
 * Toast helpers: the short and long variants forward to showToast with Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package cn.rongcloud.schooltree.server.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class NToast {

    public static void shortToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Both showToast overloads quietly skip a null context, and the String overload also skips
     * null text. Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    public static void showToast(Context context, String text, int duration) {
        if (context != null && text != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
