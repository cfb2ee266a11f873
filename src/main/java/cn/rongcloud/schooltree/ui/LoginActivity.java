/*
 * Runs the phone-and-password login screen and chains the server calls that follow a successful
 * sign-in. A click on the sign button validates input and starts the LOGIN request. Each request
 * code then passes through doInBackground for the network call and onSuccess or onFailure for the
 * result, and each successful step starts the next: LOGIN, then an IM connect, then
 * SYNC_USER_INFO, then Select_My_Class, then MainActivity. If the IM server rejects the login
 * token, a GET_TOKEN detour fetches a fresh one. Fields set by earlier steps are read by later
 * ones: the typed account and password, the endpoint address, the IM token and connectResultId.
 * Results are written to the "config" and "loaddatalist" preference files.
 */
package cn.rongcloud.schooltree.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.GetMyAllClassListResponse;
import cn.rongcloud.schooltree.server.response.GetTokenResponse;
import cn.rongcloud.schooltree.server.response.PublicResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdResponse;
import cn.rongcloud.schooltree.server.utils.AMUtils;
import cn.rongcloud.schooltree.server.utils.NLog;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.server.utils.RongGenerate;
import cn.rongcloud.schooltree.ui.chat.sp.ConfigSp;
import cn.rongcloud.schooltree.ui.jpushmessage.TagAliasOperatorHelper;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.ClearWriteEditText;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

public class LoginActivity extends PublicBaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * Request codes shared by doInBackground, onSuccess and onFailure; together with
     * Select_My_Class they must stay distinct for the switch statements to route results
     * correctly.
     */
    private static final int LOGIN = 5;
    private static final int GET_TOKEN = 6;
    private static final int SYNC_USER_INFO = 9;
    private ClearWriteEditText mPhoneEdit;
    private ClearWriteEditText mPasswordEdit;
    /**
     * Captured from the input fields on each sign click and written to preferences only after user
     * info has synced.
     */
    private String AccountString;
    private String passwordString;
    /**
     * IM token taken from the login response; SYNC_USER_INFO later stores it under the "token"
     * key.
     */
    private String loginToken;
    private ImageView mImg_Background;
    /**
     * Id sent to the user-info and class-list requests. The LOGIN path sets it to the server token
     * from the response, while the GET_TOKEN path sets it to the uid returned by the IM connect.
     */
    private String connectResultId;
    /**
     * Editor for the "config" preferences held in sp; every write here is followed by commit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Device endpoint sent with the login request, filled in doInBackground and saved as "guid"
     * after sync.
     */
    String ipphoneaddress;
    /**
     * Request code for the class list, declared as an instance constant but used like the static
     * codes above.
     */
    private final int Select_My_Class = 24;
    /**
     * Separate "loaddatalist" preference file where serialized class lists are kept.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.去除状态栏
//去除标题栏
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().getDecorView().setSystemUiVisibility(8);

        setContentView(R.layout.activity_login);
        setTitle("登录");
        LinearLayout layouthead=this.findViewById(R.id.layout_head);
        layouthead.setVisibility(View.GONE);
        // The first-login flag is set to "yes" on every creation of this screen, before the views
        // are built.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("Isfristlogin","yes");
        editor.commit();
        initView();
        mySharedPreferences= getSharedPreferences("loaddatalist", Activity.MODE_PRIVATE);

        edit = mySharedPreferences.edit();

    }


    /**
     * Wires the input fields, buttons and toggles, starts the background animation, and restores
     * any saved credentials.
     */
    private void initView() {
        mPhoneEdit = (ClearWriteEditText) findViewById(R.id.de_login_phone);
        mPasswordEdit = (ClearWriteEditText) findViewById(R.id.de_login_password);
        Button loginBtn = (Button) findViewById(R.id.de_login_sign);
        ImageView forgotPassword = (ImageView) findViewById(R.id.de_login_forgot);
        forgotPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        mImg_Background = (ImageView) findViewById(R.id.de_img_backgroud);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_anim);
                mImg_Background.startAnimation(shake);

            }
        };
        // The background animation starts 200 ms after the views are set up, through a posted
        // Runnable rather than directly.
        handler.postDelayed(r, 200);
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every edit that leaves the text exactly 11 characters long, not only on
                // the first time that length is reached.
                if(s.length() == 11){
                    AMUtils.onInactive(mContext, mPhoneEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String accountSp = sp.getString("loginid", "");
        String passWordSp = sp.getString("loginpassword", "");
        // Prefilling happens only when both the saved account and the saved password are
        // non-empty, so a half-saved pair leaves both fields blank.
        if (!TextUtils.isEmpty(accountSp) && !TextUtils.isEmpty(passWordSp)) {
            mPhoneEdit.setText(accountSp);
            mPasswordEdit.setText(passWordSp);
        }

        // An intent extra marks this screen as opened after the session was taken over by another
        // client; otherwise no dialog appears.
        if (getIntent().getBooleanExtra("kickedByOtherClient", false)) {
            final AlertDialog dlg = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced, so the custom layout is
            // the one that stays on screen.
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.other_devices);
            TextView ok = (TextView) window.findViewById(R.id.ok);

            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }
        ToggleButton button = (ToggleButton) findViewById(R.id.togglePwd);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password in plain text, and unchecked masks it again.
                if (isChecked) {
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });
        ((ToggleButton) findViewById(R.id.toggleloginDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneEdit.setText("");
            }
        });
    }

    /**
     * Handles the sign and forgot-password taps; any other view id falls through the switch with
     * no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.de_login_sign:
                AccountString = mPhoneEdit.getText().toString().trim();
                passwordString = mPasswordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(AccountString)) {
                    NToast.shortToast(mContext, R.string.phone_number_is_null);
                    mPhoneEdit.setShakeAnimation();
                    return;
                }

                if (TextUtils.isEmpty(passwordString)) {
                    NToast.shortToast(mContext, R.string.txt_password);
                    mPasswordEdit.setShakeAnimation();
                    return;
                }

                //判断密码中是否有空格
                if (passwordString.contains(" ")) {
                    NToast.shortToast(mContext, R.string.password_cannot_contain_spaces);
                    mPasswordEdit.setShakeAnimation();
                    return;
                }

                // From here the loading dialog stays up until some later branch dismisses it.
                LoadDialog.show(mContext);
                // The "exit" flag is cleared before the request starts, so it is already committed
                // if the login fails.
                editor.putBoolean("exit", false);
                editor.commit();
                request(LOGIN, true);
                break;
            case R.id.de_login_forgot:
                startActivity(new Intent(LoginActivity.this, UpdataSelectUserNameActivity.class));
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case LOGIN:
                //如果获取到本地mac地址，endpoint：为mac地址
                if (CommonUtils.getNewMac() != null){
                    ipphoneaddress = CommonUtils.getNewMac();
                }else {
                    //本地mac地址没取到，endpoint：为IP地址
                    ipphoneaddress = CommonUtils.getLocalIpAddress();
                }
                return action.login(AccountString, passwordString,ipphoneaddress);
            case GET_TOKEN:
                return action.getToken();
            case SYNC_USER_INFO:
                return action.GetServerUserInfoById(connectResultId);
            case Select_My_Class:
                return action.GetMyAllClassList(connectResultId);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        // A null result takes no branch at all, so the loading dialog is not dismissed in that
        // case.
        if (result != null) {
            switch (requestCode) {
                case GET_TOKEN:
                    GetTokenResponse getTokenResponse = (GetTokenResponse) result;
                    // For the token call, only a numeric code of 200 with a non-empty token leads
                    // to a connect attempt; every other outcome dismisses the dialog with the same
                    // failure toast.
                    if (getTokenResponse.getCode() == 200) {
                        String  Token = getTokenResponse.getResult().getToken();
                        if (!TextUtils.isEmpty(Token)){
                            //校验token是否有效
                            RongIM.connect(Token, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    Log.e(TAG, "reToken Incorrect");
                                    LoadDialog.dismiss(mContext);
                                    NToast.shortToast(mContext, R.string.get_token_api_fail);
                                }

                                @Override
                                public void onSuccess(String uid) {
                                    // Along this path the IM uid becomes the id for the user-info
                                    // request and is also stored under "token".
                                    connectResultId = uid;
                                    NLog.e("connect", "onSuccess userid:" + uid);
                                    editor.putString("token",uid);
                                    editor.commit();
                                    request(SYNC_USER_INFO,true);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    LoadDialog.dismiss(mContext);
                                    NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                                }
                            });
                        } else {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, R.string.get_token_api_fail);
                        }

                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, R.string.get_token_api_fail);
                    }
                    break;
                case LOGIN:
                    final PublicResponse publicresponse = (PublicResponse) result;
                    // The login response signals success with an empty code string; only that
                    // value continues to the IM connect.
                    if (publicresponse.getCode().toString().equals("")){
                        loginToken = publicresponse.getData().getRongCloudToken();
                        // With an empty IM token no branch runs, so the dialog stays up and
                        // nothing else happens.
                        if (!TextUtils.isEmpty(loginToken)){
                            //校验token是否有效
                            RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    NLog.e("connect", "onTokenIncorrect");
                                    // A rejected token does not end the login; it triggers a
                                    // GET_TOKEN request, whose success path reconnects and then
                                    // continues to the user-info sync.
                                    reGetToken();
                                }

                                @Override
                                public void onSuccess(String uid) {
                                    // The user type is checked only after the IM connect succeeds,
                                    // so a type "0" account is connected before it is turned away
                                    // here.
                                    if (publicresponse.getData().getUserInfo().getType().toString().equals("0")){
                                        //类型为0的账号只能登录PC端
                                        NToast.shortToast(mContext,"该账号仅支持PC端登陆");
                                        LoadDialog.dismiss(mContext);
                                        return;
                                    }
                                    // The server token, not the IM uid, is used for the next
                                    // request, and it is also stored under "token" and "classid".
                                    connectResultId = publicresponse.getData().getToken();
                                    NLog.e("connect", "onSuccess userid:" + uid);
                                    editor.putString("token",publicresponse.getData().getToken());
                                    editor.putString("userid",publicresponse.getData().getUserInfo().getId());
                                    editor.putString("rongtoken",publicresponse.getData().getRongCloudToken());
                                    editor.putString("classid",publicresponse.getData().getToken());

                                    // This local sp shadows the field; the editor writes above
                                    // still go to the "config" file.
                                    ConfigSp sp = new ConfigSp(mContext);
                                    sp.setToken(publicresponse.getData().getRongCloudToken());
                                    sp.setId(publicresponse.getData().getUserInfo().getId());

                                    editor.commit();
                                    request(SYNC_USER_INFO,true);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    NLog.e("connect", "onError errorcode:" + e.getValue());
                                    LoadDialog.dismiss(mContext);
                                    NToast.shortToast(mContext, R.string.login_api_fail);
                                }
                            });
                        }
                    }else if (publicresponse.getCode().toString().equals("2001")){
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, publicresponse.getMessage());
                    }else if (publicresponse.getCode().toString().equals("2002")){
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, publicresponse.getMessage());
                    }else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, publicresponse.getMessage());
                    }
                    break;
                case SYNC_USER_INFO:
                    final UserInfoByIdResponse userInfo = (UserInfoByIdResponse) result;
                    // The response must be marked done and also carry an empty code string; either
                    // failure shows the same sync error.
                    if (userInfo.getIsDone()) {
                        if (userInfo.getCode().toString().equals("")){
                            // When the user has no logo, a generated default avatar built from the
                            // real name and id is put into the response data, so the cache refresh
                            // below gets a portrait.
                            if (TextUtils.isEmpty(userInfo.getData().getLogo())) {
                                userInfo.getData().setLogo(RongGenerate.generateDefaultAvatar(userInfo.getData().getRealName(),
                                        userInfo.getData().getId()));
                            }

                            String username = userInfo.getData().getRealName();
                            String userportrait = userInfo.getData().getLogo();

                            if (userInfo.getData().getLogo() == null){
                                editor.putString("loginPortrait", "");
                            }else {
                                editor.putString("loginPortrait", userportrait);
                            }
                            editor.putString("loginnickname", username);
                            editor.putString("userid", userInfo.getData().getId());
                            editor.putString("loginid", AccountString);
                            editor.putString("loginphone", userInfo.getData().getPhone());
                            editor.putInt("roletype", userInfo.getData().getType());
                            // This overwrites the "token" value written at connect time with the
                            // IM token from the login response.
                            editor.putString("token", loginToken);
                            editor.putString("loginpassword", passwordString);
                            editor.putString("guid", ipphoneaddress);
                            editor.putInt("0",0);
                            editor.commit();
                            //设置极光推送的别名
                            final String alias = userInfo.getData().getId().replaceAll("-", "");
                            // An empty alias returns here, so the class list is not saved,
                            // Select_My_Class is never requested, and the loading dialog is not
                            // dismissed.
                            if (TextUtils.isEmpty(alias)) {
                                return;
                            }
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            tagAliasBean.alias = alias;//设置别名
                            // Fields of the push alias request; the action value is passed through
                            // unchanged to the helper.
                            tagAliasBean.action = 2; // 执行动作
                            tagAliasBean.isAliasAction = true;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                            //同步用户所属哪些班级信息
                            try
                            {
                                // The user's class list is serialized to a string for preferences;
                                // an IOException is only printed and the login continues without
                                // the saved list.
                                String SceneList_base64 = SharedPreferencesListSave.SceneList2String(userInfo.getData().getClassList());
                                edit.putString("classBeanList", SceneList_base64);
                                edit.commit();
                            } catch (IOException e){
                                e.printStackTrace();
                            }
                            // Updates the IM user cache so the user's own name and portrait
                            // display at once, using the portrait after any default was filled in.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.getData().getId(),username, Uri.parse(SrtParser.GetURLString(userportrait))));
                            //获取班级列表之后再跳转到首页
                            request(Select_My_Class,true);
                        } else {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                        }
                    } else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                    }
                    break;
                case Select_My_Class:
                    GetMyAllClassListResponse schoolresponse = (GetMyAllClassListResponse) result;
                    // An empty message marks success; the full class list is stored under a
                    // separate key from the one written during user-info sync.
                    if (schoolresponse.getMessage().equals("")){
                        try
                        {
                            String SceneList_base64 = SharedPreferencesListSave.SceneList2String(schoolresponse.getData());
                            edit.putString("myallclassList", SceneList_base64);
                            edit.commit();
                        } catch (IOException e){
                            e.printStackTrace();
                        }

                        goToMain();
                    }else {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                    }
                    break;

            }
        }
    }



    /**
     * Starts the token request with the single-argument request form, unlike the other calls,
     * which pass true.
     */
    private void reGetToken() {
        request(GET_TOKEN);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // When there is no network, a single generic message is shown whatever request failed.
        if (CommonUtils.isNetworkConnected(mContext)) {
            switch (requestCode) {
                case GET_TOKEN:
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, R.string.get_token_api_fail);
                    break;
                case LOGIN:
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, R.string.login_api_fail);
                    break;
                case SYNC_USER_INFO:
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                    // A failed user-info sync still opens the main screen after the error toast,
                    // unlike the other failures, which stay here.
                    goToMain();
                    break;
                case Select_My_Class:
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, R.string.sync_userinfo_api_fail);
                    break;
            }
        }else {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, getString(R.string.network_not_available));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the login chain: dismisses the dialog, reports success, and opens the main screen.
     */
    private void goToMain() {
        LoadDialog.dismiss(mContext);
        NToast.shortToast(mContext, R.string.login_success);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
    }

}
