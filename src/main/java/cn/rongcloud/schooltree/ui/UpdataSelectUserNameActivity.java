/*
 * Starts password recovery by checking an entered account name with the server. onClick rejects
 * empty input, shows LoadDialog and calls request(VERIFY_CODE). doInBackground then matches that
 * code and calls action.verifyUserName with the trimmed text. onSuccess reads the
 * VerifyUserResponse: a reachable phone opens ForgetPasswordActivity, and other outcomes show a
 * toast. The watcher greys out the button while the field is empty.
 */
package cn.rongcloud.schooltree.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.VerifyUserResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.widget.ClearWriteEditText;
import cn.rongcloud.schooltree.widget.LoadDialog;

public class UpdataSelectUserNameActivity extends PublicBaseActivity implements View.OnClickListener{
    private Button               mOK;


    /**
     * A request tag only; request, doInBackground and onSuccess must all switch on this same value
     * for the verify call to be routed.
     */
    private static final int VERIFY_CODE = 34;
    ClearWriteEditText edit_number;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_select_username);
        setTitle(R.string.forget_password);
        initView();
    }

    private void initView() {
        mOK = (Button) findViewById(R.id.forget_check_button);
        edit_number = (ClearWriteEditText)findViewById(R.id.edit_number);
        mOK.setOnClickListener(this);
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit. Empty text makes the button unclickable and gray, and any
                // text makes it clickable and blue.
                if (TextUtils.isEmpty(edit_number.getText().toString())) {
                    mOK.setClickable(false);
                    mOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                } else {
                    mOK.setClickable(true);
                    mOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case VERIFY_CODE:
                // The account is trimmed here but not in the LoginAccount extra. Example: " abc "
                // is verified as "abc", but the next screen receives " abc ".
                return action.verifyUserName(edit_number.getText().toString().trim());
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result or an unknown requestCode skips everything, so the dialog from onClick is
        // not dismissed here.
        if (result != null) {
            switch (requestCode) {
                case VERIFY_CODE:
                    VerifyUserResponse response = ((VerifyUserResponse) result);
                    if (response == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(UpdataSelectUserNameActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        try {
                            // An empty code with a null phone means no number is set. If getData()
                            // is null, the exception lands in the catch and shows the generic data
                            // error toast instead.
                            if (response.getCode().equals("") && response.getData().getPhone() == null){
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, "未设置手机号码");
                            }else if(response.getCode().equals("5")){
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, response.getMessage());
                            }
                            else {
                                // Only a non-empty phone moves on. This activity stays open behind
                                // ForgetPasswordActivity, so back returns here.
                                if (!response.getData().getPhone().equals("")) {
                                    LoadDialog.dismiss(mContext);
                                    Intent intent = new Intent(this, ForgetPasswordActivity.class);
                                    intent.putExtra("LoginAccount", edit_number.getText().toString());
                                    intent.putExtra("phone", response.getData().getPhone());
                                    startActivity(intent);
                                } else {
                                    LoadDialog.dismiss(mContext);
                                    NToast.shortToast(mContext, response.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, "接口获取数据错误");
                        }
                    }

                    // Runs after every branch, so the loading dialog never stays up once a
                    // VERIFY_CODE result arrives; the earlier dismiss calls repeat it.
                    LoadDialog.dismiss(mContext);

                    break;
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // State -999 shows the update_pwd_success text and returns to LoginActivity, and the base
        // onFailure still runs afterwards.
        if (state==-999){
            NToast.shortToast(mContext,R.string.update_pwd_success);
            startActivity(new Intent(UpdataSelectUserNameActivity.this, LoginActivity.class));
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_check_button:
                // Checks for empty text itself instead of relying on the clickable flag set by the
                // watcher.
                if (TextUtils.isEmpty(edit_number.getText().toString())) {
                    NToast.shortToast(mContext, getString(R.string.txt_number));
                } else {
                    // The dialog shown here is dismissed in onSuccess; the result is handled there
                    // via VERIFY_CODE.
                    LoadDialog.show(mContext);
                    request(VERIFY_CODE);
                }
                break;
        }
    }
}
