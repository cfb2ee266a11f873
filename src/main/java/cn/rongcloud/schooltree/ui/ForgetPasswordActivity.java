/*
 * Runs a password reset for the account passed in the "LoginAccount" extra. The get-code button
 * checks both password fields, then looks up the account's phone (VERIFY_CODE_Name). If a phone is
 * found, it starts a 60-second countdown and asks the server to send a code there (SEND_CODE). The
 * OK button repeats the checks, has the typed code verified against the stored session
 * (VERIFY_CODE) and, if that succeeds, submits the new password (CHANGE_PASSWORD). It then opens
 * LoginActivity with the account and new password; the fields isPhone, SessionId and falg carry
 * state between these steps.
 */
package cn.rongcloud.schooltree.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.RestPasswordResponse;
import cn.rongcloud.schooltree.server.response.SendCodeResponse;
import cn.rongcloud.schooltree.server.response.VerifyCodeResponse;
import cn.rongcloud.schooltree.server.response.VerifyUserResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.server.utils.downtime.DownTimer;
import cn.rongcloud.schooltree.server.utils.downtime.DownTimerListener;
import cn.rongcloud.schooltree.widget.ClearWriteEditText;
import cn.rongcloud.schooltree.widget.LoadDialog;

public class ForgetPasswordActivity extends PublicBaseActivity implements View.OnClickListener, DownTimerListener {

    private ClearWriteEditText mPassword1;
    private ClearWriteEditText mPassword2;
    private ClearWriteEditText mCode;
    private Button mGetCode;
    private Button mOK;
    /**
     * Filled from a successful send-code response and sent with both VERIFY_CODE and
     * CHANGE_PASSWORD, so it is null until a code has been sent.
     */
    private String SessionId;
    private boolean available;


    private String Code;
    /**
     * Phone number taken from the user lookup; it is the destination of SEND_CODE.
     */
    String isPhone;
    /**
     * Read from the launching intent; used for the user lookup and the reset call, and handed back
     * to LoginActivity on success.
     */
    String LoginAccount;
    /**
     * Set to true only after a successful send and never set back to false in this class, so once
     * a code is sent, later OK presses go straight to verification.
     */
    boolean falg = false;
    /**
     * These four distinct request codes select the server call in doInBackground and the branch in
     * onSuccess and onFailure.
     */
    private static final int SEND_CODE = 32;
    private static final int CHANGE_PASSWORD = 33;
    private static final int VERIFY_CODE = 34;
    private static final int VERIFY_CODE_Name = 35;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setTitle(R.string.forget_password);
        initView();
        // getStringExtra gives null when the extra is missing, in which case the field stays null.
        LoginAccount = getIntent().getStringExtra("LoginAccount");
    }

    private void initView() {
        mPassword1 = (ClearWriteEditText) findViewById(R.id.Edit_find_passwrod);
        mPassword2 = (ClearWriteEditText) findViewById(R.id.Edit_find_passwrod2);
        mCode = (ClearWriteEditText) findViewById(R.id.forget_code);
        // Each toggle only empties its own password field; it does not change whether the text is
        // shown or hidden.
        ToggleButton tBtnDelete = (ToggleButton) findViewById(R.id.toggleDelete);
        tBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassword1.setText("");
            }
        });
        ToggleButton tBtnnewDelete = (ToggleButton) findViewById(R.id.togglenewDelete);
        tBtnnewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassword2.setText("");
            }
        });
        mGetCode = (Button) findViewById(R.id.forget_getcode);
        mOK = (Button) findViewById(R.id.forget_button);
        // Both buttons share onClick, which tells them apart by view id.
        mOK.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SEND_CODE:
                // isPhone is assigned only in the VERIFY_CODE_Name success branch, and SEND_CODE
                // is requested only from there, so the phone is always set before this call.
                return action.sendCode("2", isPhone);
            case CHANGE_PASSWORD:
                // Both password fields are sent as they read when this call runs, together with
                // the session id from the send step and the Code field.
                return action.restPassword(LoginAccount, isPhone, mPassword1.getText().toString(), mPassword2.getText().toString()
                        , SessionId, Code);
            case VERIFY_CODE:
                // The code is read from the input field and checked against the session created
                // when the code was sent.
                return action.verifyCode(SessionId, mCode.getText().toString());
            case VERIFY_CODE_Name:
                return action.verifyUserName(LoginAccount);
        }
        // Any other request code is passed to the base class.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result skips every branch, so nothing is dismissed or shown for it.
        if (result != null) {
            switch (requestCode) {
                case SEND_CODE:
                    SendCodeResponse sendCodeResponse = (SendCodeResponse) result;
                    if (sendCodeResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                        return;
                    }
                    // In these responses an empty code string marks success; any other code falls
                    // to the else branch, which shows the server's message.
                    if (sendCodeResponse.getCode().equals("")) {
                        // The session id must be stored before falg is set, because the next OK
                        // press uses it in VERIFY_CODE.
                        SessionId = sendCodeResponse.getData().getSessionId();
                        falg = true;
                        NToast.shortToast(mContext, R.string.messge_send);
                        LoadDialog.dismiss(mContext);
                    } else {
                        NToast.shortToast(mContext, sendCodeResponse.getMessage());
                        LoadDialog.dismiss(mContext);
                    }
                    break;

                case CHANGE_PASSWORD:

                    RestPasswordResponse restPasswordResponse = (RestPasswordResponse) result;
                    if (restPasswordResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                    } else if (restPasswordResponse.getCode().equals("")) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, getString(R.string.update_success));
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        intent1.putExtra("LoginAccount", LoginAccount);
                        intent1.putExtra("password", mPassword1.getText().toString());
                        startActivity(intent1);
                        finish();
                    } else {
                        NToast.shortToast(mContext, restPasswordResponse.getMessage());
                        LoadDialog.dismiss(mContext);
                    }
                    // The dialog is dismissed once more after whichever branch ran, including the
                    // branch that has already called finish.
                    LoadDialog.dismiss(mContext);
                    break;

                case VERIFY_CODE:
                    VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) result;
                    if (verifyCodeResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                        return;
                    }
                    if (verifyCodeResponse.getCode().equals("")) {
                        // A verified code chains straight into the reset request without
                        // dismissing the dialog, so the dialog shown by OK stays up across both
                        // calls.
                        request(CHANGE_PASSWORD);
                    } else {
                        NToast.shortToast(mContext, verifyCodeResponse.getMessage());
                        LoadDialog.dismiss(mContext);
                    }
                    break;

                case VERIFY_CODE_Name:
                    VerifyUserResponse verifyUserResponse = (VerifyUserResponse) result;
                    if (verifyUserResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                        return;
                    }
                    // Any exception here, such as getData() returning null, shows an error. The flag
                    // stays unchanged, no timer starts and no code is sent.
                    try {
                        // An empty code and a non-null phone are both needed to go on. The
                        // phone found here becomes the target for SEND_CODE, so this response must
                        // arrive before any code can be sent.
                        if (verifyUserResponse.getCode().equals("") && verifyUserResponse.getData().getPhone() != null) {
                            isPhone = verifyUserResponse.getData().getPhone();
                            // The flag is set only once the send-code result succeeds. A later OK
                            // press then goes straight to VERIFY_CODE.
                            DownTimer timer = new DownTimer();
                            timer.setListener(this);
                            // 60 * 1000 = 60000 ms. The countdown starts before the send result
                            // arrives, so the button stays locked even if the send then fails.
                            timer.startDown(60 * 1000);
                            request(SEND_CODE);
                        } else {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, "未设置手机号码");
                        }
                    } catch (Exception e) {
                        // malformed response is reported to the user
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, R.string.strloginerror);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // For state -999, the success toast is shown and LoginActivity is opened, and the method
        // still goes on to dismiss the dialog.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();

        }
        LoadDialog.dismiss(mContext);
        // A failed lookup (VERIFY_CODE_Name) only dismisses the dialog; a failed send also shows a
        // toast.
        if (requestCode == SEND_CODE) {
            NToast.shortToast(mContext, "获取验证码请求失败");
        }
        // The -999 case is excluded here so it does not show a failure toast after the success
        // toast above.
        if (state != -999 && (requestCode == VERIFY_CODE || requestCode == CHANGE_PASSWORD)) {
            NToast.shortToast(mContext, "重置密码请求失败");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forget_button:
                if (TextUtils.isEmpty(mPassword1.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.password_is_null), Toast.LENGTH_LONG);
                    mPassword1.setShakeAnimation();
                    return;
                } else if (mPassword1.length() < 6 || mPassword1.length() > 20) {
                    NToast.showToast(mContext, R.string.passwords_invalid, Toast.LENGTH_LONG);
                    return;
                }

                if (TextUtils.isEmpty(mPassword2.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.confirm_password), Toast.LENGTH_LONG);
                    mPassword2.setShakeAnimation();
                    return;
                } else if (!mPassword2.getText().toString().equals(mPassword1.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG);
                    return;
                }

                // OK is refused until a code has been sent through the get-code flow.
                if (falg) {
                    // The dialog shown here is dismissed by the result branches of VERIFY_CODE or
                    // CHANGE_PASSWORD, or by onFailure.
                    LoadDialog.show(mContext);
                    request(VERIFY_CODE);
                } else {
                    NToast.showToast(mContext, "请发送验证码到手机", Toast.LENGTH_LONG);
                }

                break;

            // The same password checks run before a code is requested, so a code is only sent once
            // a valid, matching password has been entered.
            case R.id.forget_getcode:

                if (TextUtils.isEmpty(mPassword1.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.password_is_null), Toast.LENGTH_LONG);
                    mPassword1.setShakeAnimation();
                    return;
                } else if (mPassword1.length() < 6 || mPassword1.length() > 20) {
                    NToast.showToast(mContext, R.string.passwords_invalid, Toast.LENGTH_LONG);
                    return;
                }

                if (TextUtils.isEmpty(mPassword2.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.confirm_password), Toast.LENGTH_LONG);
                    mPassword2.setShakeAnimation();
                    return;
                } else if (!mPassword2.getText().toString().equals(mPassword1.getText().toString())) {
                    NToast.showToast(mContext, getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG);
                    return;
                }


                // This starts the chain: the lookup result starts the timer and then requests
                // SEND_CODE.
                request(VERIFY_CODE_Name);
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division truncates, so 59999 ms remaining shows as 59.
        mGetCode.setText("剩余:" + String.valueOf(millisUntilFinished / 1000) + "秒");
        // The button is made unclickable on every tick, so no second code can be requested while
        // the countdown runs.
        mGetCode.setClickable(false);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the button's label, clickability and blue background are
        // restored, so a new code can be requested.
        mGetCode.setText(R.string.get_code);
        mGetCode.setClickable(true);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
    }
}
