/*
 * Thin wrapper over Log.e; String.valueOf turns a null message or throwable into the text "null".
 */
package cn.rongcloud.schooltree.server.utils;

import android.util.Log;

/**
 * 日志
 */
public class NLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
