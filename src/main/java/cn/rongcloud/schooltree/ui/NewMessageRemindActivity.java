/*
 * Shows one switch for whether push notifications include message details, kept in step with the
 * IM client's setting. The activity first reads the current value from RongIMClient, then sets the
 * switch to it. Only after that read succeeds is a listener attached, and that listener writes
 * each later toggle back to the client.
 */
package cn.rongcloud.schooltree.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.widget.switchbutton.SwitchButton;

import io.rong.common.RLog;
import io.rong.imlib.RongIMClient;

/**
 * 新消息提醒：通知是否显示消息详情（RongIMClient 的 get/setPushContentShowStatus）。
 */
public class NewMessageRemindActivity extends PublicBaseActivity {

    private static final String TAG = "NewMessageRemindActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_remind);
        setTitle(R.string.mine_new_message);
        final SwitchButton mSwitchDetail = (SwitchButton) findViewById(R.id.switch_push_detail);
        // The read is asynchronous, so the switch shows its layout default until onSuccess runs.
        // If the read never succeeds, the switch stays unbound.
        RongIMClient.getInstance().getPushContentShowStatus(new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mSwitchDetail.setChecked(aBoolean);
                // Set after the current state is shown, so showing it sends nothing.
                mSwitchDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Each toggle sends the new value at once. A failed write is only logged:
                        // the switch keeps the toggled position even though the client still holds
                        // the old value.
                        RongIMClient.getInstance().setPushContentShowStatus(b, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                RLog.d(TAG, "set Push content success");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                RLog.d(TAG, "set Push content failed errorCode = " + errorCode);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On this path no change listener is ever attached, so moving the switch changes
                // nothing on the client.
                RLog.d(TAG, "get Push content failed errorCode = " + errorCode);
            }
        });
    }
}
