/*
 * Keeps at most one loading dialog in a static field: show creates and displays it, and dismiss
 * closes it and drops the reference.
 */
package cn.rongcloud.schooltree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.rongcloud.schooltree.R;

/**
 * 加载中对话框：同一时间只显示一个，show 打开，dismiss 关闭。
 */
public class LoadDialog extends Dialog {

    private static LoadDialog loadDialog;

    private LoadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context) {
        // Nothing is shown over an Activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        loadDialog = new LoadDialog(context);
        loadDialog.show();
    }

    public static void dismiss(Context context) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next show builds a fresh dialog for its
        // own context.
        loadDialog = null;
    }
}
