/*
 * Changes the user's password. Three fields are checked locally in a fixed order, and the first
 * failing check shows a toast. If all pass, the values are kept in fields so that doInBackground
 * can send them with the stored token. A response with an empty code counts as success: the new
 * password is saved as the login password, IM is logged out, and the login screen is opened in a
 * fresh task.
 */
package cn.rongcloud.schooltree.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.ChangePasswordResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imkit.RongIM;

/**
 * 修改密码：原密码、新密码、确认新密码（Account/UpdatePassword）。成功后回到登录页，用新密码重新登录。
 */
public class UpdatePasswordActivity extends PublicBaseActivity {

    /**
     * Request code passed to the async manager and checked in both doInBackground and onSuccess.
     */
    private static final int CHANGE_PASSWORD = 20;

    private EditText mOld;
    private EditText mNew;
    private EditText mConfirm;
    /**
     * Filled on each tap and read later on the background side, so the values sent are those
     * captured at the moment of the tap.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle(R.string.mine_change_password);
        mOld = (EditText) findViewById(R.id.old_password);
        mNew = (EditText) findViewById(R.id.new_password);
        mConfirm = (EditText) findViewById(R.id.confirm_password);
        findViewById(R.id.update_pwd_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = mOld.getText().toString();
                newPassword = mNew.getText().toString();
                confirmPassword = mConfirm.getText().toString();
                // Because the checks run in order, only the first problem is reported. For
                // example, "ab c" fails the space check before its length of 4 is ever looked at.
                if (TextUtils.isEmpty(oldPassword)) {
                    NToast.shortToast(mContext, "原密码不能为空");
                } else if (TextUtils.isEmpty(newPassword)) {
                    NToast.shortToast(mContext, R.string.password_is_null);
                } else if (newPassword.contains(" ")) {
                    NToast.shortToast(mContext, R.string.password_cannot_contain_spaces);
                } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                    NToast.shortToast(mContext, R.string.passwords_invalid);
                } else if (!newPassword.equals(confirmPassword)) {
                    NToast.shortToast(mContext, R.string.passwords_do_not_match);
                } else {
                    LoadDialog.show(mContext);
                    request(CHANGE_PASSWORD);
                }
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == CHANGE_PASSWORD) {
            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
            // The token is read from the same "config" file and defaults to an empty string if it
            // is missing. The confirmation is sent too, although it already equals newPassword.
            return action.changePassword(sp.getString("token", ""), oldPassword, newPassword, confirmPassword);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is closed before the request code is checked, so it closes on any success
        // callback.
        LoadDialog.dismiss(mContext);
        if (requestCode != CHANGE_PASSWORD) {
            return;
        }
        ChangePasswordResponse response = (ChangePasswordResponse) result;
        // A null result shows the generic error text rather than a server message.
        if (response == null) {
            NToast.shortToast(mContext, R.string.strloginerror);
        } else if (!response.getCode().equals("")) {
            NToast.shortToast(mContext, response.getMessage());
        } else {
            // The login form is prefilled from loginpassword, so it now holds the new password.
            getSharedPreferences("config", MODE_PRIVATE).edit().putString("loginpassword", newPassword).commit();
            // The IM session is closed so that the next login starts it with fresh credentials.
            RongIM.getInstance().logout();
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity of the old session, so Back
            // from the login screen cannot return to this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
