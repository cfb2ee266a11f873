/*
 * Popup menu shown under an anchor view with two entries; each one closes the popup and then
 * starts an activity from the hosting Activity.
 */
package cn.rongcloud.schooltree.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.AddSearchFriendActivity;
import cn.rongcloud.schooltree.ui.friend.NewFriendListActivity;

/**
 * The contacts tab's "more" menu: "添加好友" opens the user search, "新的朋友" the friend requests.
 */
public class MoreCantactsPopWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mContext;

    /**
     * Takes an Activity rather than a plain Context because it starts activities directly from it.
     */
    public MoreCantactsPopWindow(Activity context) {
        super(context);
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_more_contacts, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and outside-touchable, with a background set, lets a tap outside or the
        // back key close the popup; the transparent ColorDrawable supplies that background without
        // drawing anything.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        content.findViewById(R.id.more_add_friend).setOnClickListener(this);
        content.findViewById(R.id.more_new_friend).setOnClickListener(this);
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
        // Dismissed before launching, so the popup is not left showing over the host when the user
        // comes back.
        dismiss();
        if (v.getId() == R.id.more_add_friend) {
            mContext.startActivity(new Intent(mContext, AddSearchFriendActivity.class));
        } else if (v.getId() == R.id.more_new_friend) {
            mContext.startActivity(new Intent(mContext, NewFriendListActivity.class));
        }
    }
}
