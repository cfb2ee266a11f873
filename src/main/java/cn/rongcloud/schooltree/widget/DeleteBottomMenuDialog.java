/*
 * A dialog pinned to the bottom edge at full width, with a cancel button and a confirm button
 * whose text comes from the constructor. onCreate inflates the layout and routes both buttons to
 * onClick. onClick forwards confirm taps to the listener and dismisses the dialog for the other
 * button.
 */
package cn.rongcloud.schooltree.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import cn.rongcloud.schooltree.R;

/**
 * A menu at the bottom of the screen with one action (label given, "删除" by default) and a cancel
 * button. The action runs the listener set with setConfirmListener; cancel closes the menu.
 */
public class DeleteBottomMenuDialog extends Dialog implements View.OnClickListener {

    private String confirmText;
    /**
     * May be null, in which case confirm taps do nothing.
     */
    private View.OnClickListener confirmListener;

    public DeleteBottomMenuDialog(Context context) {
        this(context, "删除");
    }

    public DeleteBottomMenuDialog(Context context, String confirmText) {
        super(context);
        this.confirmText = confirmText;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_bottom_menu);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Button confirm = (Button) findViewById(R.id.bottom_menu_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(this);
        findViewById(R.id.bottom_menu_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_menu_confirm) {
            if (confirmListener != null) {
                // The dialog stays open after confirm, so the listener must dismiss it if that is
                // wanted.
                confirmListener.onClick(v);
            }
        } else {
            // The cancel button is the only other view given this listener, so a cancel tap closes
            // the dialog.
            dismiss();
        }
    }
}
