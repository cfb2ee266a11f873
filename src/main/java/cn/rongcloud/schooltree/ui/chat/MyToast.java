package cn.rongcloud.schooltree.ui.chat;

import android.widget.Toast;

/**
 * 不需要 Context 的 Toast，用 App 的全局 Context。
 */
public class MyToast {

    public static void show(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
