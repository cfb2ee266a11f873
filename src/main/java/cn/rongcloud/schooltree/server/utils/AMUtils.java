/*
 * Soft keyboard helper that hides the input method for the window of a given view.
 */
package cn.rongcloud.schooltree.server.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具
 */
public class AMUtils {

    /**
     * 隐藏view的软键盘
     */
    public static void onInactive(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view makes the call a no-op. Flag 0 hides the keyboard even
        // when it was opened explicitly.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
