/*
 * Shows a two-button AlertDialog titled with the given text, through one lazily created shared
 * instance that keeps no state of its own.
 */
package cn.rongcloud.schooltree.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：“确定”执行 callBack.executeEvent()，“取消”只关闭。
 */
public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;

    public static DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    public void showDialog(Context context, String titleInfo, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(titleInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only executeEvent is called here; the other callback methods never run
                        // from this dialog.
                        callBack.executeEvent();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Implementers must supply all three methods, even though showDialog uses only the first.
     */
    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }
}
