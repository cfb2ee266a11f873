package cn.rongcloud.schooltree.ui.circlesays.circle_of_friends;

import android.os.Bundle;
import android.view.View;

import cn.rongcloud.schooltree.ui.PublicBaseActivity;

/**
 * Base of the circle screens: PublicBaseActivity (its two showAlertDialog overloads) with the head bar hidden,
 * since their layouts bring their own (btn_back, activity_selectimg_send).
 */
public class BasicActivity extends PublicBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadLayout.setVisibility(View.GONE);
    }
}
