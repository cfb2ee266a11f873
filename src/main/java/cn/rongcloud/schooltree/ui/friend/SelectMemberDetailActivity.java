/*
 * Shows one contact's profile, fetched from the server by the "memberid" extra, and lets the user
 * start a private chat, call or text the contact's phone, and send or remove a friend link. Server
 * work is keyed by request code: doInBackground maps each code to a server call, and onSuccess or
 * onFailure handle the result under the same code. onCreate reads the intent extras and stored
 * token, then requests the profile, which initData writes into the views. Adding goes from the
 * bottom menu to AddMsgBox, then to onActivityResult, which builds addMemberInfo and requests
 * ADD_FRIEND. Deleting goes through a confirm dialog to Delete_Friends, which uses the separate
 * "friendId" extra.
 */
package cn.rongcloud.schooltree.ui.friend;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.AddMemberInfo;
import cn.rongcloud.schooltree.server.response.AgreeFriendsResponse;
import cn.rongcloud.schooltree.server.response.FriendInvitationResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataEntity;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.chat.MyToast;
import cn.rongcloud.schooltree.ui.chat.rong.activity.ConversationActivity;
import cn.rongcloud.schooltree.ui.jpushmessage.TagAliasOperatorHelper;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.widget.AddMsgBox;
import cn.rongcloud.schooltree.widget.DeleteBottomMenuDialog;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * Implements OnClickListener for the chat button and the phone views; the menu and SMS icons get
 * their own anonymous listeners in initView.
 */
public class SelectMemberDetailActivity extends PublicBaseActivity implements View.OnClickListener {
    /**
     * 用户昵称
     */
    private TextView mUserNickName;
    /**
     * 用户电话
     */
    private TextView mUserPhone;
    /**
     * 部门名称
     */
    TextView TxtDepartName;
    /**
     * 用户头像
     */
    private ImageView mUserPortrait;
    /**
     * 用户电话Img
     */
    private ImageView contact_phone_img;

    /**
     * 发起私聊
     */
    private TextView mAddFriendButton;
    /**
     * 添加或删除好友
     */
    ImageView activity_selectimg_send;
    /**
     * 用户id
     */
    private String memberid;

    /**
     * Grid of the contact's class names, filled by SearchViewAdapter once the profile arrives.
     */
    private GridView TxtStudentClassName;
    /**
     * The "config" preferences, read here for "token", "userid" and "loginnickname".
     */
    private SharedPreferences sp;
    /**
     * Read once in onCreate and passed as the first argument to every server call in
     * doInBackground.
     */
    String Token;
    /**
     * 部门布局
     */
    LinearLayout ac_ll_note_schooldepart;

    /**
     * Greeting sent with a friend invitation, set in onActivityResult just before addMemberInfo is
     * built from it.
     */
    private String addMessage;

    ImageView ImgType;
    /**
     * 添加好友请求码
     */
    private static final int ADD_FRIEND = 10086;
    /**
     * Id sent by the delete request, taken from the "friendId" extra rather than from memberid;
     * null if the extra is absent.
     */
    String DeletefriendId;
    private static final int Delete_Friends = 14;


    /**
     * 获取用户信息请求码
     */
    private static final int SYN_USER_INFO = 10087;
    LinearLayout ac_ll_note_name;

    /**
     * From the "type" extra, defaulting to 0; value 1 makes the menu offer deletion and keeps the
     * menu icon visible for status-5 profiles, any other value offers adding.
     */
    int type;
    /**
     * 标题栏
     */
    RelativeLayout titleTop;
    /**
     * 用户昵称
     */
    private String UserName;
    /**
     * Phone of the shown contact, used by both the SMS and the call actions; empty until initData
     * replaces it.
     */
    private String mPhoneString;
    /**
     * 请求获取权限码
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Built in onActivityResult before ADD_FRIEND is requested, because doInBackground sends this
     * field for that code.
     */
    AddMemberInfo addMemberInfo;

    private ImageView ImgSendMessage;
    String DepartName;
    /**
     * Bottom menu, rebuilt on every tap of the menu icon so its label follows the current type.
     */
    DeleteBottomMenuDialog addMenuDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_user_detail);
        // Starts as an empty string so the phone actions never receive null before the profile
        // arrives.
        mPhoneString = "";
        DepartName = "";
        initView();
        // memberid is read before the profile request below, since doInBackground sends it for
        // SYN_USER_INFO.
        memberid = getIntent().getStringExtra("memberid");
        sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        Token = sp.getString("token", "");
        request(SYN_USER_INFO, true);
        type = getIntent().getIntExtra("type", 0);
        DeletefriendId = getIntent().getStringExtra("friendId");//删除联系人id
        // This overwrites the empty default from above and is null when the extra is missing,
        // hence the null check that follows.
        DepartName = getIntent().getStringExtra("DepartName");//部门名称

        // The department row is shown only for a non-empty name; null or "" hides it with GONE so
        // it takes no space.
        if (DepartName != null && !DepartName.equals("")) {
            ac_ll_note_schooldepart.setVisibility(View.VISIBLE);
            TxtDepartName.setText(DepartName);
        } else {
            ac_ll_note_schooldepart.setVisibility(View.GONE);

        }
    }

    private void initView() {

        setTitle(R.string.user_details);
        mUserNickName = (TextView) findViewById(R.id.mUserNickName);
        titleTop = (RelativeLayout) findViewById(R.id.title);
        mUserPhone = (TextView) findViewById(R.id.contact_phone);
        mUserPortrait = (ImageView) findViewById(R.id.ac_iv_user_portrait);
        TxtStudentClassName = (GridView) findViewById(R.id.TxtStudentClassName);
        contact_phone_img = (ImageView) findViewById(R.id.contact_phone_img);
        mAddFriendButton = (TextView) findViewById(R.id.ac_bt_add_friend);
        ac_ll_note_name = (LinearLayout) findViewById(R.id.ac_ll_note_name);
        mAddFriendButton.setOnClickListener(this);
        mUserPhone.setOnClickListener(this);
        contact_phone_img.setOnClickListener(this);
        activity_selectimg_send = (ImageView) findViewById(R.id.activity_selectimg_send);
        TxtDepartName = (TextView) findViewById(R.id.TxtDepartName);
        //添加或删除好友
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDeleteDialog();
            }

        });
        ImgSendMessage = (ImageView) findViewById(R.id.ImgSendMessage);
        //给用户发短信

        ImgSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendMessage3(mPhoneString, "");
            }
        });
        ac_ll_note_schooldepart = (LinearLayout) findViewById(R.id.ac_ll_note_schooldepart);
        ImgType = (ImageView) findViewById(R.id.ImgType);


    }

    /**
     * 发短信
     *
     * @param phone   电话号码
     * @param message 信息
     */
    private void sendMessage3(String phone, String message) {
        // Numbers that fail the global phone number check are ignored with no feedback, so an
        // empty phone opens nothing.
        boolean isPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(phone);
        if (isPhoneNumber) {     //判断是否是手机号
            // An smsto: URI prefills the recipient, and the "sms_body" extra prefills the message
            // text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", message);

            startActivity(intent);
        }
    }

    /**
     * 添加或删除好友按钮事件
     */
    @TargetApi(23)
    private void showDeleteDialog() {
        // Any menu still on screen is closed before the field is replaced, so two menus are never
        // left open.
        if (addMenuDialog != null && addMenuDialog.isShowing()) {
            addMenuDialog.dismiss();
        }
        if (type == 1) {
            addMenuDialog = new DeleteBottomMenuDialog(this, "删除好友");
        } else {
            addMenuDialog = new DeleteBottomMenuDialog(this, "添加好友");
        }
        addMenuDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first, so the confirm dialog or AddMsgBox appears without it
                // behind.
                if (addMenuDialog != null && addMenuDialog.isShowing()) {
                    addMenuDialog.dismiss();
                }
                if (type == 1) {
                    // Only executeEvent acts; the two edit callbacks are left empty because this
                    // dialog asks just yes or no.
                    DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否删除好友？", new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void executeEvent() {
                            request(Delete_Friends, true);
                        }

                        @Override
                        public void executeEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPassword, String newPassword) {

                        }
                    });
                } else {
                    // Adding does not call the server here; it first collects a greeting from
                    // AddMsgBox.
                    showNoOkDialog();

                }
            }
        });

        addMenuDialog.show();


    }

    private void showNoOkDialog() {

        // The "requestcode" extra is 11 and onActivityResult checks for resultCode 11; the
        // requestCode passed here is 0 and is never checked.
        Intent addMessageIntent = new Intent(this, AddMsgBox.class);
        addMessageIntent.putExtra("requestcode", 11);
        startActivityForResult(addMessageIntent, 0);
    }

    /**
     * Does nothing for a null result; otherwise it fills the name, phone, class grid, portrait,
     * phone icons, button visibility and role icon from the entity.
     */
    private void initData(UserInfoByIdDataEntity result) {
        if (result != null) {
            mPhoneString = result.getPhone();
            mUserNickName.setText(getString(R.string.ac_contact_nick_name) + " " + result.getRealName());
            UserName = result.getRealName();
            mUserPhone.setText(result.getPhone());
            // A new adapter is set on every load; a null class list gives a grid with no cells.
            SearchViewAdapter _mSearchViewAdapter = new SearchViewAdapter(this, result.getClassNameList());
            TxtStudentClassName.setAdapter(_mSearchViewAdapter);
            // A null or empty portrait URL shows the default p1 image; otherwise the URL passes
            // through SrtParser.GetURLString before loading.
            if (result.getHeadImgUrl() != null && !result.getHeadImgUrl().equals("")) {

                ImageLoader.getInstance().displayImage(SrtParser.GetURLString(result.getHeadImgUrl()), mUserPortrait);
            } else {
                mUserPortrait.setImageResource(R.mipmap.p1);
            }
            // Both the call and SMS icons follow the phone: shown when non-empty, removed with
            // GONE otherwise.
            if (mPhoneString != null && !mPhoneString.equals("")) {
                contact_phone_img.setVisibility(View.VISIBLE);
                ImgSendMessage.setVisibility(View.VISIBLE);
            } else {
                contact_phone_img.setVisibility(View.GONE);
                ImgSendMessage.setVisibility(View.GONE);
            }
            // Viewing one's own profile hides the chat button and makes the menu icon INVISIBLE,
            // which keeps its layout space. Any friend status other than 5 shows both. For status
            // 5 the chat button shows, and the menu icon shows only when type is 1.
            if (result.getId().equals(sp.getString("userid", ""))) {
                mAddFriendButton.setVisibility(View.GONE);
                activity_selectimg_send.setVisibility(View.INVISIBLE);
            } else if (result.getFriendStatus() != 5) {
                activity_selectimg_send.setVisibility(View.VISIBLE);
                mAddFriendButton.setVisibility(View.VISIBLE);
            } else {
                if (type == 1) {
                    activity_selectimg_send.setVisibility(View.VISIBLE);
                } else {
                    activity_selectimg_send.setVisibility(View.INVISIBLE);
                }
                mAddFriendButton.setVisibility(View.VISIBLE);
            }
            // Role values other than 4, 2 and 1 leave ImgType with whatever image the layout gives
            // it.
            if (result.getType() == 4) { //家校 家长
                ImgType.setImageResource(R.mipmap.send_parent);
            } else if (result.getType() == 2) { //家校 学生

                ImgType.setImageResource(R.mipmap.send_student);
            } else if (result.getType() == 1) { //家校 老师

                ImgType.setImageResource(R.mipmap.send_teacher);
            }


        }
    }

    /**
     * Takes a View so the layout can bind it as an onClick handler; it just closes the page.
     */
    public void finishPage(View view) {

        finish();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ac_bt_add_friend:
                if (RongIM.getInstance() != null) {
                    // UserName is null until initData has run, so a tap before the profile arrives
                    // starts the chat without a title name.
                    RongIM.getInstance().startPrivateChat(this, memberid, UserName);
                }
                break;
            case R.id.contact_phone_img://拨打电话

                // Three paths: if the permission is granted it calls at once. If it was denied
                // before and a rationale applies, a toast shows and the app's system settings page
                // opens. Otherwise the system permission prompt appears, and
                // onRequestPermissionsResult handles the answer.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);

                    }
                } else {
                    CallPhone();

                }

                break;


        }
    }

    /**
     * 呼叫电话
     */
    private void CallPhone() {
        // ACTION_CALL dials at once without a confirm screen, which is why CALL_PHONE is checked
        // before any path reaches here.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mPhoneString);
        intent.setData(data);

        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // grantResults can be empty when the prompt is interrupted, so the length check comes
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CallPhone();

            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * 启动融云会话
     *
     * @param token token
     */
    private void connect(String token) {
        // Asks for at most 1 latest message and reads the first message's send time and content
        // into locals; errors are ignored.
        RongIM.getInstance().getLatestMessages(null, "", 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Message message = messages.get(0);
                long sentTime = message.getSentTime();
                MessageContent content = message.getContent();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        // Three outcomes: a bad token shows a toast. A failure shows "连接失败". Success opens
        // ConversationActivity and closes this page.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                MyToast.show("token错误");
            }

            @Override
            public void onSuccess(String userid) {
                startActivity(new Intent(SelectMemberDetailActivity.this, ConversationActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(SelectMemberDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Codes not listed here fall through to the base class implementation.
        switch (requestCode) {


            case SYN_USER_INFO:
                return action.getUserInfoById(Token, memberid);
            case ADD_FRIEND:
                return action.sendFriendInvitation(Token, addMemberInfo);
            case Delete_Friends:
                return action.DeleteFriends(Token, DeletefriendId);


        }
        return super.doInBackground(requestCode, id);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {

        // A null result is dropped with no toast and no change to the loading dialog.
        if (result != null) {

            switch (requestCode) {

                case SYN_USER_INFO:
                    UserInfoByIdDataResponse userInfoByIdDataResponse = (UserInfoByIdDataResponse) result;
                    if (userInfoByIdDataResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        return;
                    }
                    // Server code "401" shows a login error, an empty code means success and fills
                    // the page, and any other code shows the server's message.
                    if (userInfoByIdDataResponse.getCode().equals("401")) {

                        NToast.shortToast(mContext, R.string.strloginerror1);

                    } else if (userInfoByIdDataResponse.getCode().equals("")) {
                        initData(userInfoByIdDataResponse.getData());

                    } else {
                        NToast.shortToast(mContext, userInfoByIdDataResponse.getMessage());
                        LoadDialog.dismiss(mContext);
                    }
                    break;
                case ADD_FRIEND:
                    FriendInvitationResponse friendInvitationResponse = (FriendInvitationResponse) result;

                    // A null response or code "401" sends the user to LoginActivity and closes
                    // this page.
                    if (friendInvitationResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                        return;
                    }
                    if (friendInvitationResponse.getCode().equals("401")) {

                        NToast.shortToast(mContext, R.string.strloginerror1);
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else if (friendInvitationResponse.getCode().equals("")) {
                        LoadDialog.dismiss(mContext);
                        // The alias is memberid with every hyphen removed, e.g. "ab-12-cd" becomes
                        // "ab12cd". An empty result returns before the success toast, so the page
                        // stays open.
                        String alias = memberid;
                        alias = alias.replaceAll("-", "");

                        if (TextUtils.isEmpty(alias)) {
                            return;
                        }
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.alias = alias;
                        tagAliasBean.action = 2;
                        tagAliasBean.isAliasAction = true;
                        // The alias bean goes to the push helper with its shared sequence value
                        // before the success toast and finish.
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                        NToast.shortToast(mContext, getString(R.string.request_success));
                        finish();

                    } else {


                        NToast.shortToast(mContext, friendInvitationResponse.getMessage());
                        LoadDialog.dismiss(mContext);
                    }
                    break;
                case Delete_Friends:
                    AgreeFriendsResponse deleteFriends = (AgreeFriendsResponse) result;
                    // Success needs both an empty message and an empty code. A non-empty message
                    // or null response shows the generic error without closing the loading dialog;
                    // an empty message with a non-empty code shows the delete failure text.
                    if (deleteFriends != null && deleteFriends.getMessage().equals("")) {
                        if (deleteFriends.getCode().equals("")) {
                            NToast.shortToast(mContext, R.string.delete_friend);
                            LoadDialog.dismiss(mContext);
                            finish();
                        } else {
                            NToast.shortToast(mContext, R.string.delete_friend1);
                            LoadDialog.dismiss(mContext);
                        }
                    } else {
                        NToast.shortToast(mContext, R.string.strloginerror);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // State -999 shows a toast and sends the user to LoginActivity, and this method still goes
        // on to the code below.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }


        // Only ADD_FRIEND failures go to the base class handler; the loading dialog is closed for
        // every failure.
        if (requestCode == ADD_FRIEND) {
            super.onFailure(requestCode, state, result);
        }
        LoadDialog.dismiss(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode 11 from AddMsgBox is handled; a cancelled box or null data changes
        // nothing.
        if (resultCode == 11) {
            if (data != null) {

                // Empty text sends the default "我是" + nickname greeting instead.
                if (TextUtils.isEmpty(data.getStringExtra("SendFriendTxt").toString())) {
                    String nickname = getSharedPreferences("config", Activity.MODE_PRIVATE).getString("loginnickname", "");
                    StringBuilder addMessageBuilder = new StringBuilder();
                    addMessageBuilder.append("我是" + nickname);
                    addMessage = addMessageBuilder.toString();
                } else {
                    addMessage = data.getStringExtra("SendFriendTxt").toString();
                }
                // The loading dialog opens before the invitation is requested; the onSuccess and
                // onFailure paths close it.
                LoadDialog.show(mContext);
                addMemberInfo = new AddMemberInfo(memberid, addMessage);
                request(ADD_FRIEND, true);

            }
        }

    }


    /**
     * _index records the position from when the holder was created and is not updated when the row
     * is reused.
     */
    public class ViewHolder {
        int _index;
        TextView TxtmClassName;

        public ViewHolder(int index) {
            _index = index;
        }
    }

    /**
     * 联系人班级列表
     */
    private class SearchViewAdapter extends BaseAdapter {

        private Context context;
        public List<String> _Infos;

        public SearchViewAdapter(Context context, List<String> lstSele) {
            this.context = context;
            _Infos = lstSele;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells instead of failing.
            if (_Infos == null) {
                return 0;
            } else
                return this._Infos.size();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null) return null;
            return this._Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View _View = convertView;
            ViewHolder holder;
            // A row is inflated only when there is no convertView; a reused view gives back its
            // holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder(i);
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                _View = inflater.inflate(R.layout.activity_member_class_item, null);
                holder.TxtmClassName = (TextView) _View.findViewById(R.id.TxtmClassName);
                _View.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while setting the text, such as a null list entry, is ignored, and the
            // cell keeps its previous text.
            try {
                holder.TxtmClassName.setText(this._Infos.get(i).toString());
            } catch (Exception e) {

            }

            return _View;
        }


    }
}
