package cn.rongcloud.schooltree.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckClassSubjectActivity;

/**
 * The teacher's "+" menu over the micro-class list: "上传微课" first picks the course of the new micro
 * class (CheckClassSubjectActivity), which then opens the upload form.
 */
public class AddMedaiPlayerPopWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mContext;

    public AddMedaiPlayerPopWindow(Activity context) {
        super(context);
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_add_media, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        content.findViewById(R.id.add_media_upload).setOnClickListener(this);
    }

    /** Shows the menu under the anchor, or closes it when it is already showing. */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.add_media_upload) {
            mContext.startActivity(new Intent(mContext, CheckClassSubjectActivity.class));
        }
    }
}
