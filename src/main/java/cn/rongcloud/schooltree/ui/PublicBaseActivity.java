/*
 * Base activity for the app's screens. onCreate inflates a shell holding a header and a content
 * frame. The setContentView overrides then fill only that frame, so subclasses call setContentView
 * after super.onCreate, as usual. Each instance builds a fresh SealAction and takes the shared
 * AsyncTaskManager. request(...) passes the activity itself as the listener, so a subclass
 * overrides doInBackground and onSuccess to handle its own request codes. The failure path here
 * dismisses the loading dialog and shows a toast. The helpers at the end read login values from
 * the "config" preferences file, which UpdatePasswordActivity also reads and writes.
 */
package cn.rongcloud.schooltree.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NToast;

/**
 * 所有界面的基类：头部标题栏（layout_head：返回 btn_left、标题、右侧文字 AddSubimtHomeWork、右侧图片
 * activity_selectimg_send）加内容区。setContentView(int) 把子界面填进内容区；内容区在子视图顺序上排在
 * 头部之前，子界面里同名的 id 先被 findViewById 找到。
 * 异步请求：request(...) 交给 AsyncTaskManager，结果回到本类实现的 OnDataListener。
 */
public class PublicBaseActivity extends FragmentActivity implements OnDataListener {

    protected Context mContext;
    protected SealAction action;
    protected AsyncTaskManager mAsyncTaskManager;
    protected LinearLayout mHeadLayout;
    private FrameLayout mContentLayout;
    private TextView mHeadTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super.* calls here reach the real window, because this class's own setContentView
        // writes into mContentLayout, which is still null at this point.
        super.onCreate(savedInstanceState);
        mContext = this;
        action = new SealAction(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(getApplicationContext());
        super.setContentView(R.layout.activity_public_base);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mContentLayout = (FrameLayout) super.findViewById(R.id.layout_container);
        mHeadTitle = (TextView) super.findViewById(R.id.text_head_title);
        // Sets the header from the activity's current title, normally its manifest label. A later
        // setTitle in a subclass replaces it through onTitleChanged.
        mHeadTitle.setText(getTitle());
        ImageView back = (ImageView) super.findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back image closes the screen without passing any result.
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second setContentView replaces the earlier content instead of
        // stacking on top of it.
        mContentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentLayout);
        // Calls the standard content-changed hook by hand, because the window itself never sees
        // this inflation into the frame.
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        // A bare view fills the frame in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
        onContentChanged();
    }

    /** setTitle(String) 与 setTitle(int) 都经过这里，标题写进头部。 */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mHeadTitle is null until onCreate has found the header, so a title change before then
        // reaches only the base class.
        if (mHeadTitle != null) {
            mHeadTitle.setText(title);
        }
    }

    public void request(int requestCode) {
        // The listener is this activity, so the manager's callbacks land in the overrides below or
        // in a subclass's versions of them.
        mAsyncTaskManager.request(requestCode, this);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        mAsyncTaskManager.request(requestCode, isCheckNetwork, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Default for subclasses that do no background work: returns null for every request code.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    /** -400 无网络，-200 请求出错，-999 登录失效（子类自己回登录页）。 */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Dismissing here means a subclass that showed LoadDialog before request() does not leave
        // it open after a failure. Only state -400 gets the "no network" text; every other state,
        // -999 included, gets the generic retry text.
        LoadDialog.dismiss(mContext);
        if (state == -400) {
            NToast.shortToast(mContext, "当前网络不可用");
        } else {
            NToast.shortToast(mContext, "网络问题请稍后重试");
        }
    }

    public void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    public void showAlertDialog(boolean cancelable, String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    /** 登录时保存的账号、密码和设备标识（config 的 loginid / loginpassword / guid）。 */
    public String getAccountiD() {
        // Each getter returns an empty string when the key has never been saved.
        return getConfig().getString("loginid", "");
    }

    public String getPassWord() {
        return getConfig().getString("loginpassword", "");
    }

    public String getUuid() {
        return getConfig().getString("guid", "");
    }

    private SharedPreferences getConfig() {
        return getSharedPreferences("config", MODE_PRIVATE);
    }
}
