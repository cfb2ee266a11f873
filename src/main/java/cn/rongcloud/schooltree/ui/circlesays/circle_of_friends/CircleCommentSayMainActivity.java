/*
 * Comment screen for one post in the friends circle: it only shows the circle_comment_say layout
 * under the title 评论, on top of the base activity.
 */
package cn.rongcloud.schooltree.ui.circlesays.circle_of_friends;

import android.os.Bundle;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;

/**
 * 评论朋友圈的一条动态（int extra anchorId）。服务端没有评论接口，这里只有输入框。
 */
public class CircleCommentSayMainActivity extends PublicBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_comment_say);
        setTitle("评论");
    }
}
