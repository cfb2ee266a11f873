/*
 * Drives the account settings screen: on creation it reads the saved token from the "config"
 * preferences, asks the server for the latest app version in the background, and compares that
 * with the installed versionName. The result decides whether the new-version icon shows, whether a
 * red-dot broadcast goes out and whether the update row offers a download. The push-detail switch
 * mirrors and writes the IM client's push content setting. Several rows open further screens, and
 * two of them first ask yes/no before clearing cached data or logging out. The update flag, the
 * download entity and the icon are shared between the background callback and the click handler,
 * so what a click does depends on whether the version check has finished.
 */
package cn.rongcloud.schooltree.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.UpdateService;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.VersionResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.widget.switchbutton.SwitchButton;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;

/**
 * 账户设置
 */
public class AccountSettingActivity extends PublicBaseActivity implements View.OnClickListener {

    private static final String TAG = "AccountSettingActivity";


    /**
     * Request code handed to AsyncTaskManager and passed back into the listener's callbacks for
     * the version check.
     */
    private static final int COMPARE_VERSION = 54;
    private boolean isDebug;
    private ImageView mNewVersionView;
    LinearLayout mine_update;
    String[] getVersionInfo = null;
    TextView sdk_version_text;
    /**
     * Inverted flag: false means a newer build was found and the update row opens the download
     * dialog; true means the row only shows the "latest version" toast, as after a failed check.
     */
    private boolean isHasNewVersion = true;

    /**
     * Broadcast action sent when the server reports a newer version, so listeners elsewhere can
     * show a red-dot hint.
     */
    public static final String SHOW_RED = "SHOW_RED";

    private SharedPreferences sp;
    private String url;
    /**
     * Read from the "config" preferences in onCreate and sent with the version request; an empty
     * string if no token was saved.
     */
    String Token;//登录凭证
    /**
     * Server version data, null until the version check succeeds; it is handed to the about screen
     * and supplies the download URL.
     */
    VersionResponse.AndroidEntity entityversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set);
        // The token must be read before compareVersion runs, because the background request sends
        // it.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        ImageView view = (ImageView) findViewById(R.id.activity_selectimg_send);
        view.setVisibility(View.GONE);
        mine_update = (LinearLayout) findViewById(R.id.mine_update);
        mine_update.setOnClickListener(this);
        sdk_version_text = (TextView) findViewById(R.id.sdk_version_text);
        setTitle(R.string.account_setting);
        // initViews must run before compareVersion, since the version callbacks set the visibility
        // of mNewVersionView, which initViews looks up.
        initViews();
        compareVersion();
    }

    private void compareVersion() {
        AsyncTaskManager.getInstance(AccountSettingActivity.this).request(COMPARE_VERSION, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Runs off the main thread; the returned VersionResponse reaches onSuccess as the
                // untyped result.
                return new SealAction(AccountSettingActivity.this).getAppTreeVersion(Token);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    VersionResponse response = (VersionResponse) result;
                    // The dot segments are compared one by one as integers, a missing segment
                    // counting as 0, e.g. "1.3" is newer than "1.2.9". A segment with non-digits
                    // makes parseInt throw NumberFormatException.
                    String[] getAppVersion = response.getData().getVersionCode().split("\\.");
                    // Index 1 of getVersionInfo is the installed versionName, so server and local
                    // names are split on dots in the same way.
                    String[] getDowloadVersion = getVersionInfo()[1].split("\\.");
                    entityversion = response.getData();
                    // A positive result means the server's version is higher, e.g. server "1.3"
                    // against local "1.2.9": 1 equals 1, then 3 is greater than 2, giving 1.
                    int versionOrder = compareVersionSegments(getAppVersion, getDowloadVersion);
                    if (versionOrder > 0) {
                        mNewVersionView.setVisibility(View.VISIBLE);
                        url = response.getData().getDownloadUrl();
                        // Clearing the inverted flag switches the update row's click from the
                        // "latest version" toast to the download dialog.
                        isHasNewVersion = false;
                        // 发送红点提示广播
                        BroadcastManager.getInstance(AccountSettingActivity.this).sendBroadcast(SHOW_RED);
                    } else if (versionOrder == 0) {
                        isHasNewVersion = true;
                        mNewVersionView.setVisibility(View.GONE);
                    } else {
                        isHasNewVersion = true;
                        mNewVersionView.setVisibility(View.GONE);
                    }
                    // Whatever the comparison gives, the label shows the installed versionName,
                    // not the server's.
                    sdk_version_text.setText("" + getVersionInfo()[1]);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // On failure the screen falls back to the installed version and the update row
                // reports that no update exists.
                sdk_version_text.setText("" + getVersionInfo()[1]);
                mNewVersionView.setVisibility(View.GONE);
                isHasNewVersion = true;
                // A state of -999 ends this screen, shows a toast and opens the login screen.
                if (state == -999) {
                    NToast.shortToast(mContext, R.string.update_pwd_success);
                    startActivity(new Intent(AccountSettingActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Returns the installed versionCode at index 0 and versionName at index 1; if the package
     * lookup throws, both entries stay null.
     */
    private String[] getVersionInfo() {
        String[] verSionInfo = new String[2];
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            verSionInfo[0] = String.valueOf(packageInfo.versionCode);
            verSionInfo[1] = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verSionInfo;
    }

    /**
     * Walks both arrays up to the longer length, treating absent segments as 0, so "2.0" and "2"
     * compare equal; it returns -1, 0 or 1 at the first differing segment.
     */
    private static int compareVersionSegments(String[] a, String[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private void initViews() {
        mNewVersionView = (ImageView) findViewById(R.id.new_version_icon);

        RelativeLayout changePswd = (RelativeLayout) findViewById(R.id.ac_set_change_pswd);
        RelativeLayout privacy = (RelativeLayout) findViewById(R.id.ac_set_privacy);
        RelativeLayout newMessage = (RelativeLayout) findViewById(R.id.ac_set_new_message);
        RelativeLayout clean = (RelativeLayout) findViewById(R.id.ac_set_clean);
        RelativeLayout exit = (RelativeLayout) findViewById(R.id.ac_set_exit);
        LinearLayout layoutPushSetting = (LinearLayout) findViewById(R.id.layout_push_setting);
        LinearLayout mine_about = (LinearLayout) findViewById(R.id.mine_about);
        LinearLayout mine_service = (LinearLayout) findViewById(R.id.mine_service);




        // The push-detail settings block is visible only when isDebug is true.
        if(isDebug){
            layoutPushSetting.setVisibility(View.VISIBLE);
        }else{
            layoutPushSetting.setVisibility(View.GONE);
        }

        final SwitchButton mSwitchDetail = (SwitchButton) findViewById(R.id.switch_push_detail);
        /** 获取当前详内容通知设置 */
        RongIMClient.getInstance().getPushContentShowStatus(new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mSwitchDetail.setChecked(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

        mSwitchDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle writes the new state to the IM client right away; success or failure
                // is only logged, and the switch is not reverted on error.
                if (b) {
                    RongIMClient.getInstance().setPushContentShowStatus(true, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            RLog.d(TAG, "set Push content success");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            RLog.d(TAG, "set Push content failed errorCode = " + errorCode);

                        }
                    });
                } else {
                    RongIMClient.getInstance().setPushContentShowStatus(false, new RongIMClient.OperationCallback() {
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
            }
        });

        changePswd.setOnClickListener(this);
        privacy.setOnClickListener(this);
        newMessage.setOnClickListener(this);
        clean.setOnClickListener(this);
        // The privacy row gets this listener too, but onClick has no case for it, so tapping it
        // does nothing.
        exit.setOnClickListener(this);
        mine_about.setOnClickListener(this);
        mine_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_set_change_pswd:
                startActivity(new Intent(AccountSettingActivity.this, UpdatePasswordActivity.class));
                break;
            case R.id.ac_set_new_message:
                startActivity(new Intent(AccountSettingActivity.this, NewMessageRemindActivity.class));
                break;
            case R.id.mine_about:
                // entityversion is still null here if the version check has not succeeded yet.
                Intent intent = new Intent(AccountSettingActivity.this, AboutRongCloudActivity.class);
                intent.putExtra("entityversion", entityversion);
                startActivity(intent);
                break;
            case R.id.mine_service:
                startActivity(new Intent(AccountSettingActivity.this, SubmitErrorOrQuestionActivity.class));
                break;
            case R.id.mine_update:
                // The download dialog is offered only after a successful check found a newer
                // server version.
                if (!isHasNewVersion) {
                    final AlertDialog dlg = new AlertDialog.Builder(this).create();
                    // show comes before setContentView so the dialog has already built its own
                    // layout; replacing the window content afterwards keeps dialog_download from
                    // being overwritten.
                    dlg.show();
                    Window window = dlg.getWindow();
                    // 设置窗口的内容页面,dialog_download.xml文件中定义view内容
                    window.setContentView(R.layout.dialog_download);
                    TextView Update = (TextView) window.findViewById(R.id.friendship_content2);
                    Update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NToast.shortToast(mContext, getString(R.string.downloading_apk));
                            // Starts the download from the server-provided URL through
                            // UpdateService, storing under "update/flag", then closes the dialog.
                            UpdateService.Builder.create(entityversion.getDownloadUrl()).setStoreDir("update/flag")
                                    .setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(mContext);
                            dlg.cancel();
                        }
                    });

                } else {
                    NToast.shortToast(mContext, "已经是最新版本");
                    // Returns straight from onClick; the break below is reached only after the
                    // dialog has been set up.
                    return;
                }
                break;
            case R.id.ac_set_clean:
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否清除缓存?",
                        new DialogWithYesOrNoUtils.DialogCallBack() {
                            @Override
                            public void executeEvent() {
                                // Clearing wipes every key in "loaddatalist" and then recursively
                                // deletes the package-named folder at the root of external
                                // storage.
                                SharedPreferences perferences = getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = perferences.edit();
                                editor.clear();
                                editor.commit();
                                File file = new File(Environment.getExternalStorageDirectory().getPath(), getPackageName());
                                deleteFile(file);
                                NToast.shortToast(mContext, "清除成功");
                            }

                            @Override
                            public void executeEditEvent(String editText) {

                            }

                            @Override
                            public void updatePassword(String oldPassword, String newPassword) {

                            }
                        });
                break;
            case R.id.ac_set_exit:
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否退出登录?",
                        new DialogWithYesOrNoUtils.DialogCallBack() {
                            @Override
                            public void executeEvent() {
                                // quit(false) marks the session as a voluntary exit; finishing
                                // this activity removes it from the stack after the login screen
                                // has been started.
                                quit(false);
                                finish();
                            }

                            @Override
                            public void executeEditEvent(String editText) {

                            }

                            @Override
                            public void updatePassword(String oldPassword, String newPassword) {

                            }
                        });
                break;
        }
    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete fails
     * on a non-empty directory. A path that is neither file nor directory, such as a missing one,
     * is left alone.
     */
    public void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the directory cannot be read, which is handled here like
            // an empty directory.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    private void quit(boolean isKicked) {
        Log.d("AccountSettingActivity", "quit isKicked " + isKicked);

        sp = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // SharedPreferences applies clear before any puts at commit, regardless of call order, so
        // "exit" stays true while every other "config" key, the token included, is removed.
        if (!isKicked) {
            editor.putBoolean("exit", true);
        }
        editor.clear();
        editor.commit();

        // Drops the same cached data that the clear-cache row removes.
        SharedPreferences preferences = getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorloaddate = preferences.edit();
        editorloaddate.clear();
        editorloaddate.commit();

        // Logs the IM client out before the login screen is opened.
        RongIM.getInstance().logout();

        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so the login screen becomes
        // the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (isKicked) {
            // The extra is set only when quit is called with isKicked true; the exit path here
            // always passes false.
            intent.putExtra("kickedByOtherClient", true);
        }
        mContext.startActivity(intent);
    }

}
