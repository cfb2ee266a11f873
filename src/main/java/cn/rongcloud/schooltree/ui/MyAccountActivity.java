/*
 * Loads the signed-in user's details on create, then runs three chains of requests whose steps are
 * keyed by request codes and handled in both doInBackground and onSuccess. A portrait goes pick,
 * copy to cache, UP_FACE, then SET_INFO; a name goes straight to SET_INFO; a phone goes
 * IS_BINDING, then SEND_CODE, then, after the user types the code, BIND_PHONE. Fields carry data
 * between the steps, so one step's success handler sets what the next step's doInBackground reads.
 * Every request call is preceded by LoadDialog.show, and onSuccess dismisses the dialog first
 * thing.
 */
package cn.rongcloud.schooltree.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.broadcast.BroadcastManager;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.SendCodeResponse;
import cn.rongcloud.schooltree.server.response.SetPortraitResponse;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataEntity;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataResponse;
import cn.rongcloud.schooltree.server.response.VerifyCodePhoneResponse;
import cn.rongcloud.schooltree.server.response.VerifyCodeResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.widget.ShapedImageView;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的账号：头像（从相册选取，上传到文件服务器后 Account/ModifyUserInfo）、姓名、绑定手机号（短信验证码）。
 * 改动后写回登录数据（config 的 loginPortrait / loginnickname / loginphone），发出 CHANGEINFO 广播。
 */
public class MyAccountActivity extends PublicBaseActivity implements View.OnClickListener {

    /**
     * PICK_IMAGE is only the gallery pick code checked in onActivityResult. The codes 10 to 15 are
     * passed to request and switched on in both doInBackground and onSuccess, so a new step needs
     * a case in each.
     */
    private static final int PICK_IMAGE = 1;
    private static final int GET_INFO = 10;
    private static final int UP_FACE = 11;
    private static final int SET_INFO = 12;
    private static final int IS_BINDING = 13;
    private static final int SEND_CODE = 14;
    private static final int BIND_PHONE = 15;

    private SharedPreferences sp;
    private String Token;
    private ShapedImageView mPortrait;
    private EditText mName;
    private TextView mPhone;
    private EditText mNewPhone;
    private EditText mCode;
    /** The values on the server; a change sends the other one unchanged. */
    private String headImgUrl;
    private String realName;
    /** What the next SET_INFO sends. */
    private String newHeadImgUrl;
    private String newName;
    /**
     * Path of the cached copy of the last picked image; onActivityResult writes it and UP_FACE
     * reads it.
     */
    private String facePath;
    /**
     * Captured when a code is requested and reused by SEND_CODE, by BIND_PHONE and for the saved
     * loginphone.
     */
    private String phone;
    /**
     * Stays null until SEND_CODE succeeds and is cleared after a bind; the bind button checks it.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setTitle(R.string.mine_my_account);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Defaults to an empty string when no token is stored. Every request except UP_FACE and
        // SEND_CODE passes it.
        Token = sp.getString("token", "");
        mPortrait = (ShapedImageView) findViewById(R.id.my_account_portrait);
        mName = (EditText) findViewById(R.id.my_account_name);
        mPhone = (TextView) findViewById(R.id.my_account_phone);
        mNewPhone = (EditText) findViewById(R.id.my_account_new_phone);
        mCode = (EditText) findViewById(R.id.my_account_code);
        findViewById(R.id.my_account_portrait_row).setOnClickListener(this);
        findViewById(R.id.my_account_save_name).setOnClickListener(this);
        findViewById(R.id.my_account_get_code).setOnClickListener(this);
        findViewById(R.id.my_account_bind).setOnClickListener(this);
        LoadDialog.show(mContext);
        // GET_INFO fills headImgUrl and realName, which the later SET_INFO steps send back.
        request(GET_INFO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_portrait_row:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.my_account_save_name:
                // The name is trimmed, so " abc " is sent as "abc" and a blank entry is refused.
                String name = mName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    NToast.shortToast(mContext, "姓名不能为空");
                    return;
                }
                // headImgUrl is null when the server returned no portrait, and in that case null
                // is what goes out here.
                newHeadImgUrl = headImgUrl;
                newName = name;
                LoadDialog.show(mContext);
                request(SET_INFO);
                break;
            case R.id.my_account_get_code:
                // The trimmed number is kept in phone for the rest of the chain.
                phone = mNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    NToast.shortToast(mContext, "手机号码不能为空");
                    return;
                }
                LoadDialog.show(mContext);
                request(IS_BINDING);
                break;
            case R.id.my_account_bind:
                // Binding needs a session from SEND_CODE and the same number in the field as when
                // the code was requested, so editing the number afterwards forces a new code.
                // sessionId is tested first; it is only set after phone has been assigned, so
                // phone is never read while still null.
                if (sessionId == null || !phone.equals(mNewPhone.getText().toString().trim())) {
                    NToast.shortToast(mContext, "请先获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
                    NToast.shortToast(mContext, "验证码不能为空");
                    return;
                }
                LoadDialog.show(mContext);
                request(BIND_PHONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an image URI, does nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The upload reads a file, so the picked image is copied into the cache first.
        InputStream in = null;
        OutputStream out = null;
        try {
            // The timestamp gives each pick its own file name; the .jpg suffix is fixed whatever
            // the picked format.
            File file = new File(getCacheDir(), "portrait_" + System.currentTimeMillis() + ".jpg");
            in = getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Both streams are closed before facePath is set, so UP_FACE reads only a copy that
            // finished without error.
            out.close();
            in.close();
            facePath = file.getPath();
        } catch (Exception e) {
            // On any failure both streams are closed quietly, facePath keeps its previous value
            // and no upload starts.
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
            NToast.shortToast(mContext, "图片读取失败");
            return;
        }
        LoadDialog.show(mContext);
        request(UP_FACE);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Each case calls the action with fields set before request was called; BIND_PHONE also
        // reads the code field here. An unknown code returns null.
        switch (requestCode) {
            case GET_INFO:
                return action.getUserInfoById(Token, sp.getString("userid", ""));
            case UP_FACE:
                return action.setUserFace(facePath);
            case SET_INFO:
                // setPortrait hands its 2nd argument to SetPortraitRequest's HeadImgUrl and its 3rd to Name.
                return action.setPortrait(Token, newHeadImgUrl, newName);
            case IS_BINDING:
                return action.GetAccountIsBindingPhone(Token, phone);
            case SEND_CODE:
                return action.sendCode("2", phone);
            case BIND_PHONE:
                // AccountBindingPhone's request takes (Phone, SessionId, Code).
                return action.AccountBindingPhone(Token, phone, sessionId, mCode.getText().toString().trim());
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is closed before any branch runs, so each chained step shows it again before
        // its next request.
        LoadDialog.dismiss(mContext);
        switch (requestCode) {
            case GET_INFO:
                UserInfoByIdDataResponse info = (UserInfoByIdDataResponse) result;
                // In every case success means a non-null result whose getCode() equals "". A
                // GET_INFO failure shows strloginerror; the other cases show the response's
                // Message, or fixed text when the result is null.
                if (info != null && info.getCode().equals("")) {
                    showInfo(info.getData());
                } else {
                    NToast.shortToast(mContext, R.string.strloginerror);
                }
                break;
            case UP_FACE:
                SetUserFaceNameResponse face = (SetUserFaceNameResponse) result;
                if (face == null || !face.getCode().equals("")) {
                    NToast.shortToast(mContext, face == null ? "头像上传失败" : face.getMessage());
                    return;
                }
                // The upload's Url becomes the new portrait. The name sent with it is the last
                // saved realName, so text typed into the name field but not saved is not sent.
                newHeadImgUrl = face.getData().getUrl();
                newName = realName;
                LoadDialog.show(mContext);
                request(SET_INFO);
                break;
            case SET_INFO:
                SetPortraitResponse set = (SetPortraitResponse) result;
                if (set == null || !set.getCode().equals("")) {
                    NToast.shortToast(mContext, set == null ? "修改失败" : set.getMessage());
                    return;
                }
                // Only a successful SET_INFO copies the pending pair into headImgUrl and realName;
                // a failure leaves both as they were.
                headImgUrl = newHeadImgUrl;
                realName = newName;
                SharedPreferences.Editor editor = sp.edit();
                // The stored portrait is the upload base URL followed by the relative path, or an
                // empty string when there is none; the same full URL goes to RongIM below.
                editor.putString("loginPortrait", headImgUrl == null ? "" : BaseAction.geServerUpURL() + headImgUrl);
                editor.putString("loginnickname", realName);
                // commit writes synchronously, so anything that reads config after the CHANGEINFO
                // broadcast sees the new values.
                editor.commit();
                showPortrait();
                // Updates RongIM's cached user info for this user id with the new name and
                // portrait.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(sp.getString("userid", ""), realName,
                        Uri.parse(headImgUrl == null ? "" : BaseAction.geServerUpURL() + headImgUrl)));
                BroadcastManager.getInstance(mContext).sendBroadcast("CHANGEINFO");
                NToast.shortToast(mContext, R.string.update_success);
                break;
            case IS_BINDING:
                VerifyCodePhoneResponse free = (VerifyCodePhoneResponse) result;
                if (free == null || !free.getCode().equals("")) {
                    NToast.shortToast(mContext, free == null ? "请求失败" : free.getMessage());
                    return;
                }
                // A successful check goes straight on to SEND_CODE, with the dialog shown again
                // for that request.
                LoadDialog.show(mContext);
                request(SEND_CODE);
                break;
            case SEND_CODE:
                SendCodeResponse code = (SendCodeResponse) result;
                if (code == null || !code.getCode().equals("")) {
                    NToast.shortToast(mContext, code == null ? "请求失败" : code.getMessage());
                    return;
                }
                // The returned session id is held for BIND_PHONE, which sends it together with the
                // phone and the typed code.
                sessionId = code.getData().getSessionId();
                NToast.shortToast(mContext, R.string.messge_send);
                break;
            case BIND_PHONE:
                VerifyCodeResponse bound = (VerifyCodeResponse) result;
                if (bound == null || !bound.getCode().equals("")) {
                    NToast.shortToast(mContext, bound == null ? "绑定失败" : bound.getMessage());
                    return;
                }
                // loginphone is written synchronously, before CHANGEINFO goes out.
                sp.edit().putString("loginphone", phone).commit();
                mPhone.setText(phone);
                mNewPhone.setText("");
                mCode.setText("");
                // Clearing the session means another bind needs a fresh code.
                sessionId = null;
                BroadcastManager.getInstance(mContext).sendBroadcast("CHANGEINFO");
                NToast.shortToast(mContext, "绑定成功");
                break;
        }
    }

    private void showInfo(UserInfoByIdDataEntity data) {
        // A null or empty URL is turned into null, the one value that showPortrait treats as no
        // portrait and SET_INFO stores as an empty string.
        headImgUrl = TextUtils.isEmpty(data.getHeadImgUrl()) ? null : data.getHeadImgUrl();
        realName = data.getRealName();
        mName.setText(realName);
        mPhone.setText(data.getPhone() == null ? "" : data.getPhone());
        showPortrait();
    }

    private void showPortrait() {
        // Without a URL the bundled mine_avatar drawable is shown; otherwise the image is loaded
        // from the upload base URL followed by the relative path.
        if (headImgUrl == null) {
            mPortrait.setImageResource(R.drawable.mine_avatar);
        } else {
            ImageLoader.getInstance().displayImage(BaseAction.geServerUpURL() + headImgUrl, mPortrait);
        }
    }
}
