/*
 * Wires the home header's notices button and keeps its unread badge in step with the server. The
 * constructor finds both views, so it must run after the activity has set its content view. Each
 * refresh() queues a background request through AsyncTaskManager. onSuccess updates the badge only
 * on a good response. Failures leave the badge as it was.
 */
package cn.rongcloud.schooltree.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.MessageCountInformCountUnReadResponse;

/**
 * 首页头部的通知按钮（main_notices，角标 main_notices_count）：点击打开 SchoolMessageActivity；refresh() 取未读通知数（Inform/CountUnRead），
 * 大于 0 时显示在角标上。
 */
public class NoticesButton implements OnDataListener {
    /**
     * Request code that AsyncTaskManager passes back to doInBackground and onSuccess.
     */
    private static final int Count_UnRead = 70;
    private Activity mActivity;
    private TextView mCount;

    public NoticesButton(final Activity activity) {
        mActivity = activity;
        mCount = (TextView) activity.findViewById(R.id.main_notices_count);
        activity.findViewById(R.id.main_notices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SchoolMessageActivity.class));
            }
        });
    }

    public void refresh() {
        // The application context is used for the manager, not the activity.
        AsyncTaskManager.getInstance(mActivity.getApplicationContext()).request(Count_UnRead, this);
    }

    @Override
    public Object doInBackground(int requestCode, String url) throws HttpException {
        // The token is re-read on every refresh, so a changed login is picked up.
        String token = mActivity.getSharedPreferences("config", Activity.MODE_PRIVATE).getString("token", "");
        return new SealAction(mActivity).GetMessageCountInformCountUnRead(token);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        MessageCountInformCountUnReadResponse response = (MessageCountInformCountUnReadResponse) data;
        // Ignores null responses, non-empty error codes and missing counts, leaving the last shown
        // value.
        if (response != null && response.getCode().equals("") && response.getData() != null) {
            mCount.setText(response.getData());
            // The count string is shown as is; exactly "0" hides the badge.
            mCount.setVisibility("0".equals(response.getData()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
    }
}
