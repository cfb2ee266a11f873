/*
 * Hosts the IM kit's ConversationFragment under the shared header. The title is picked from the
 * launching intent's "title" extra, then its "targetId" extra, then a fixed string.
 */
package cn.rongcloud.schooltree.ui.chat.rong.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import io.rong.imkit.fragment.ConversationFragment;

/**
 * 会话界面：放 IM 的 ConversationFragment。RongIM.startPrivateChat 带 extras targetId / title 打开它，
 * 显示与该用户的会话；不带 extras 时显示会话列表。
 */
public class ConversationActivity extends PublicBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        String targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        // Empty and missing extras are treated the same. For example, title="" with targetId="42"
        // gives the header "42".
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (!TextUtils.isEmpty(targetId)) {
            setTitle(targetId);
        } else {
            setTitle(R.string.start_tab_chat);
        }
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would leave two copies stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_container, new ConversationFragment())
                    .commit();
        }
    }
}
