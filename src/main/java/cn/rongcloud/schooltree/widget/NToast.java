package cn.rongcloud.schooltree.widget;

import android.content.Context;

/**
 * The same toasts as server.utils.NToast, under the name the screens also call.
 */
public class NToast {

    public static void shortToast(Context context, String text) {
        cn.rongcloud.schooltree.server.utils.NToast.shortToast(context, text);
    }

    public static void longToast(Context context, String text) {
        cn.rongcloud.schooltree.server.utils.NToast.longToast(context, text);
    }
}
