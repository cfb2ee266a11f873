/*
 * An Android screen that searches members by the typed text, lists them with their friend status,
 * and lets the user send, accept or decline friend requests. The search button, onResume and row
 * clicks call request(code); doInBackground maps that code to a server call that carries the
 * current Token, and onSuccess dispatches the reply on the same code. A reply code of "401"
 * records the pending request code, refreshes the token, reconnects to RongIM and then repeats the
 * pending request with the new token. Row listeners and onActivityResult store MemberId, friendId
 * and addMemberInfo before the request that reads them is issued.
 */
package cn.rongcloud.schooltree.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.AddMemberInfo;
import cn.rongcloud.schooltree.server.response.AgreeFriendsResponse;
import cn.rongcloud.schooltree.server.response.FriendInvitationResponse;
import cn.rongcloud.schooltree.server.response.MemberDtoInfo;
import cn.rongcloud.schooltree.server.response.PublicResponse;
import cn.rongcloud.schooltree.server.response.SelectLikeUserInfoResponse;
import cn.rongcloud.schooltree.server.utils.CommonUtils;
import cn.rongcloud.schooltree.server.utils.NLog;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.friend.SelectMemberDetailActivity;
import cn.rongcloud.schooltree.ui.jpushmessage.TagAliasOperatorHelper;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.widget.AddMsgBox;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.List;

public class AddSearchFriendActivity extends PublicBaseActivity {
    private EditText mEtSearch;
    private NoScrollListView SelectResultUserNameListView;
    /**
     * Request codes passed to request() and matched in both doInBackground and onSuccess; each
     * must stay distinct, or one reply would be handled as another.
     */
    private static final int ADD_FRIEND = 10086;
    private static final int AGREE_FRIENDS = 12;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static final int RefreshToken = 18;
    /**
     * Holds the request code to repeat after a token refresh. It is static, so all instances of
     * this screen share it. In the code shown, every 401 branch sets it before RefreshToken is
     * requested, so the starting value of 100 is never read there.
     */
    private static int responseServercode = 100;
    private static final int SEARCH_Like_User_Info = 10;
    public static final int UN_AGREE_FRIENDS = 13;
    private String loginToken;
    TextView mNoDataView;
    String Token;
    /**
     * Id of the member whose add button was tapped. onActivityResult reads it to build the
     * invitation, and a successful ADD_FRIEND reply reads it to build the push alias.
     */
    String MemberId;
    /**
     * Built in onActivityResult just before ADD_FRIEND is requested; doInBackground sends it as
     * the invitation body.
     */
    AddMemberInfo addMemberInfo;
    /**
     * Set by the accept and decline row buttons; doInBackground sends it for AGREE_FRIENDS and
     * UN_AGREE_FRIENDS.
     */
    String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_search);
        setTitle(R.string.search_add_friend);
        // The "config" preferences supply the token read below, and the refresh path writes
        // userid, token and loginpassword back to them.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        mEtSearch = (EditText) findViewById(R.id.search_edit);
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        SelectResultUserNameListView = (NoScrollListView) findViewById(R.id.SelectListView);
        ImageView btn = (ImageView) findViewById(R.id.TxtSubmitSelect);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty text clears the list rather than searching. The catch below also
                    // clears it, so a failure while starting the search leaves no stale results.
                    if (!mEtSearch.getText().toString().equals("")) {
                        LoadDialog.show(mContext);
                        // The loading dialog shown here is dismissed in onSuccess or onFailure for
                        // this request code.
                        request(SEARCH_Like_User_Info, true);
                    } else {
                        SelectResultUserNameListView.setAdapter(null);
                    }
                } catch (Exception ex) {
                    SelectResultUserNameListView.setAdapter(null);
                }
            }
        });
        // The token is read when the screen is created and replaced after a token refresh;
        // doInBackground sends this field with every request.
        Token = sp.getString("token", "");
    }

    /**
     * Runs the server call chosen by requestCode and returns its response, which reaches onSuccess
     * under the same code. The search reads the edit text when it runs and trims it, so "  ab " is
     * sent as "ab". Codes not handled here go to the base class.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SEARCH_Like_User_Info:
                return action.getSelectLikeUserInfo(Token, mEtSearch.getText().toString().trim());
            case RefreshToken:
                // The refresh call sends the current Token together with the account, password and
                // uuid returned by the base-class getters.
                return action.GetRefreshToken(Token, getAccountiD(), getPassWord(), getUuid());
            case ADD_FRIEND:
                return action.sendFriendInvitation(Token, addMemberInfo);
            case AGREE_FRIENDS:
                return action.agreeFriends(Token, friendId);
            case UN_AGREE_FRIENDS:
                return action.unargeeFriends(Token, friendId);
        }
        return super.doInBackground(requestCode, id);
    }

    /**
     * Each case casts result to that request's response type. Code "401" starts a token refresh,
     * an empty code means success, and any other code shows the server's message. The base
     * onSuccess runs after every request code, including a null result.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null) {
            switch (requestCode) {
                case SEARCH_Like_User_Info:
                    SelectLikeUserInfoResponse selectLikeUserInfoResponse = (SelectLikeUserInfoResponse) result;
                    // A null response toasts the login error and sends the user back to
                    // LoginActivity, closing this screen.
                    if (selectLikeUserInfoResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(AddSearchFriendActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // Stores this request's code so the refresh path can repeat the search
                        // once the new token is saved.
                        if (selectLikeUserInfoResponse.getCode().equals("401")) {
                            LoadDialog.show(mContext);
                            responseServercode = SEARCH_Like_User_Info;
                            request(RefreshToken, true);
                        } else {
                            if (selectLikeUserInfoResponse.getCode().equals("")) {
                                LoadDialog.dismiss(mContext);
                                // A non-empty result replaces the adapter and hides the no-data
                                // text. An empty result only shows that text, and the list keeps
                                // whatever adapter it had.
                                if (selectLikeUserInfoResponse.getData().size() > 0) {
                                    SearchViewAdapter adapter = new SearchViewAdapter(this, selectLikeUserInfoResponse.getData());
                                    SelectResultUserNameListView.setAdapter(adapter);
                                    mNoDataView.setVisibility(View.GONE);
                                } else {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, selectLikeUserInfoResponse.getMessage());
                            }
                        }
                    }
                    LoadDialog.dismiss(mContext);
                    break;
                case RefreshToken:
                    final PublicResponse publicresponse = (PublicResponse) result;
                    // Only an empty code continues to the connect step. Codes 2001 and 2002 show
                    // the server message, and any other code only closes the loading dialog.
                    if (publicresponse.getCode().equals("")) {
                        // The refresh reply carries a separate RongCloud token used to reconnect
                        // the IM client. Only after that connection succeeds is the new API token
                        // stored.
                        loginToken = publicresponse.getData().getRongCloudToken();
                        if (!TextUtils.isEmpty(loginToken)) {
                            // Only onSuccess continues the retry. onTokenIncorrect only logs, and
                            // onError dismisses the dialog and shows the error value.
                            RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    NLog.e("connect", "onTokenIncorrect");
                                }
                                @Override
                                public void onSuccess(String s) {
                                    // Persisting the new values lets a later onCreate read the
                                    // refreshed token from "config".
                                    editor.putString("userid", publicresponse.getData().getUserInfo().getId());
                                    editor.putString("token",publicresponse.getData().getToken());
                                    editor.putString("loginpassword", getPassWord());
                                    editor.commit();
                                    // Updating the field is what makes the repeated request use
                                    // the new token, because doInBackground reads Token each time
                                    // it runs.
                                    Token = publicresponse.getData().getToken();
                                    // Repeats the request that received 401. For example, a search
                                    // that got 401 set responseServercode to 10, so
                                    // SEARCH_Like_User_Info runs again here.
                                    request(responseServercode, true);
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    LoadDialog.dismiss(mContext);
                                    NToast.shortToast(mContext, e.getValue());
                                    NLog.e("connect", "onError errorcode:" + e.getValue());
                                }
                            });
                        } else {
                            LoadDialog.dismiss(mContext);
                        }
                    } else if (publicresponse.getCode().equals("2001")) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, publicresponse.getMessage());
                    } else if (publicresponse.getCode().equals("2002")) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, publicresponse.getMessage());
                    } else {
                        LoadDialog.dismiss(mContext);
                    }
                    break;
                case ADD_FRIEND:
                    // Same null and 401 handling as the search case, with ADD_FRIEND stored as the
                    // request to repeat.
                    FriendInvitationResponse sendFriendInvitationResponse = (FriendInvitationResponse) result;
                    if (sendFriendInvitationResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(AddSearchFriendActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        if (sendFriendInvitationResponse.getCode().equals("401")) {
                            LoadDialog.show(mContext);
                            responseServercode = ADD_FRIEND;
                            request(RefreshToken, true);
                        } else {
                            if (sendFriendInvitationResponse.getCode().equals("")) {
                                // The alias is the invited member's id with its hyphens removed,
                                // so "ab-12-cd" becomes "ab12cd". An empty alias returns before the
                                // toast and the list refresh.
                                final String alias = MemberId.replaceAll("-", "");
                                if (TextUtils.isEmpty(alias)) {
                                    return;
                                }
                                // The alias bean is handed to TagAliasOperatorHelper with action
                                // 2, isAliasAction true and the helper's shared sequence value.
                                // Its effect is decided inside the helper.
                                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                tagAliasBean.alias = alias;
                                tagAliasBean.action = 2;
                                tagAliasBean.isAliasAction = true;

                                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, getString(R.string.request_success));
                                // Re-running the search refreshes each row's status after the
                                // invitation, using the single-argument form of request.
                                request(SEARCH_Like_User_Info);
                            } else {
                                NToast.shortToast(mContext, sendFriendInvitationResponse.getMessage());
                                LoadDialog.dismiss(mContext);
                            }
                        }
                    }
                    break;
                case AGREE_FRIENDS:
                    // Accepting follows the same null, 401 and error handling. On success it shows
                    // agreed_friend, closes the dialog and re-runs the search so the row's buttons
                    // are replaced by the new status.
                    AgreeFriendsResponse agreeFriendsResponse = (AgreeFriendsResponse) result;
                    if (agreeFriendsResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(AddSearchFriendActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        if (agreeFriendsResponse.getCode().equals("401")) {
                            LoadDialog.show(mContext);
                            responseServercode = AGREE_FRIENDS;
                            request(RefreshToken, true);
                        } else {
                            if (agreeFriendsResponse.getCode().equals("")) {
                                NToast.shortToast(mContext, R.string.agreed_friend);
                                LoadDialog.dismiss(mContext);
                                request(SEARCH_Like_User_Info);
                            } else {
                                NToast.shortToast(mContext, agreeFriendsResponse.getMessage());
                                LoadDialog.dismiss(mContext);
                            }
                        }
                    }
                    LoadDialog.dismiss(mContext);
                    break;
                case UN_AGREE_FRIENDS:
                    // The decline reply is parsed as the same response type as accept. On success
                    // it shows agreed_friend1, the same text the adapter shows for status 2, and
                    // then re-runs the search.
                    AgreeFriendsResponse unagreeFriendsResponse = (AgreeFriendsResponse) result;
                    if (unagreeFriendsResponse == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(AddSearchFriendActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        if (unagreeFriendsResponse.getCode().equals("401")) {
                            LoadDialog.show(mContext);
                            responseServercode = UN_AGREE_FRIENDS;
                            request(RefreshToken, true);
                        } else {
                            if (unagreeFriendsResponse.getCode().equals("")) {
                                NToast.shortToast(mContext, R.string.agreed_friend1);
                                LoadDialog.dismiss(mContext);
                                request(SEARCH_Like_User_Info);
                            } else {
                                NToast.shortToast(mContext, unagreeFriendsResponse.getMessage());
                                LoadDialog.dismiss(mContext);
                            }
                        }
                    }
                    LoadDialog.dismiss(mContext);
                    break;
            }
        }
        super.onSuccess(requestCode, result);
    }

    /**
     * The checks are independent. State -999 always toasts and goes to login, and a failed search
     * then also reaches the second check. Search failures with -200 or -400 go to the base
     * handler, and any other search failure state shows a fixed toast. Every failure ends by
     * dismissing the loading dialog.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(AddSearchFriendActivity.this, LoginActivity.class));
            finish();
        }
        if (requestCode == SEARCH_Like_User_Info) {
            if (state == -200 || state == -400) {
                super.onFailure(requestCode, state, result);
            } else {
                NToast.shortToast(mContext, "用户不存在");
            }
        }
        LoadDialog.dismiss(mContext);
    }

    /**
     * Binds the member list returned by the search. Each row's listeners capture its position, so
     * they read _Infos at click time. A null list gives a count of 0.
     */
    private class SearchViewAdapter extends BaseAdapter {
        private Context context;
        public List<MemberDtoInfo> _Infos;

        public SearchViewAdapter(Context context, List<MemberDtoInfo> _Infos) {
            this.context = context;
            this._Infos = _Infos;
        }

        @Override
        public int getCount() {
            if (_Infos == null) {
                return 0;
            }
            return _Infos.size();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in _Infos.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A fresh row inflates the layout and caches its views in a ViewHolder stored as the
            // view's tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutinflater.inflate(R.layout.activity_add_search_member_result_item, null);
                holder.mName = (TextView) view.findViewById(R.id.ship_name);
                holder.mMessage = (TextView) view.findViewById(R.id.ship_message);
                holder.mHead = (ImageView) view.findViewById(R.id.new_header);
                holder.mState = (TextView) view.findViewById(R.id.ship_state);
                holder.ImgType = (ImageView) view.findViewById(R.id.ImgType);
                holder.UnImgAgree = (ImageView) view.findViewById(R.id.UnImgAgree);
                holder.ImgAgree = (ImageView) view.findViewById(R.id.ImgAgree);
                holder.ImgAddFriendImg = (ImageView) view.findViewById(R.id.ImgAddFriendImg);
                holder.LinearLayoutSelect = (LinearLayout) view.findViewById(R.id.LinearLayoutSelect);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The click listeners are given this row's position each time the view is bound.
            holder.ImgAgree.setOnClickListener(new AgreeOnClickListener(position));
            holder.UnImgAgree.setOnClickListener(new UnAgreeOnClickListener(position));
            holder.LinearLayoutSelect.setOnClickListener(new SelectOnClickListener(position));
            holder.ImgAddFriendImg.setOnClickListener(new AddFriendOnClickListener(position));
            try {
                holder.mName.setText(_Infos.get(position).getName());
                // A null or empty URL shows the default p1 image. Otherwise the URL is stored as
                // the image's tag, and the loader runs only when that tag matches this row's URL.
                if (_Infos.get(position).getHeadImgUrl() == null || _Infos.get(position).getHeadImgUrl().equals("")) {
                    holder.mHead.setImageResource(R.mipmap.p1);
                } else {
                    holder.mHead.setTag(SrtParser.GetURLString(_Infos.get(position).getHeadImgUrl()));
                }
                if (holder.mHead.getTag() != null && holder.mHead.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getHeadImgUrl()))) {
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getHeadImgUrl()), holder.mHead);
                }
                // Type 1, 2 and 4 pick the teacher, student or parent icon. Any other type leaves
                // the icon as it was, which on a recycled row is the previous row's icon.
                if (_Infos.get(position).getType() == 1) {
                    holder.ImgType.setImageResource(R.mipmap.send_teacher);
                } else if (_Infos.get(position).getType() == 2) {
                    holder.ImgType.setImageResource(R.mipmap.send_student);
                } else if (_Infos.get(position).getType() == 4) {
                    holder.ImgType.setImageResource(R.mipmap.send_parent);
                }
                // All four status widgets are reset before the status check, so a recycled row
                // does not keep the buttons of its previous member.
                holder.mState.setVisibility(View.VISIBLE);
                holder.ImgAgree.setVisibility(View.GONE);
                holder.UnImgAgree.setVisibility(View.GONE);
                holder.ImgAddFriendImg.setVisibility(View.GONE);
                // Status 1, 2, 4 and 5 show a text label, and 3 shows the accept and decline
                // buttons. Any other value, such as 0, hides the label and shows the add-friend
                // button.
                if (_Infos.get(position).getStatus() == 1) {
                    holder.mState.setText(R.string.request);
                } else if (_Infos.get(position).getStatus() == 2) {
                    holder.mState.setText(R.string.agreed_friend1);
                } else if (_Infos.get(position).getStatus() == 3) {
                    // Status 3 hides the label and shows both buttons; the visibility is reset
                    // above for every bound row.
                    holder.mState.setVisibility(View.GONE);
                    holder.ImgAgree.setVisibility(View.VISIBLE);
                    holder.UnImgAgree.setVisibility(View.VISIBLE);
                } else if (_Infos.get(position).getStatus() == 4) {
                    holder.mState.setText(R.string.agreed_friend2);
                } else if (_Infos.get(position).getStatus() == 5) {
                    holder.mState.setText(R.string.added);
                } else {
                    //请求添加
                    holder.mState.setVisibility(View.GONE);
                    holder.ImgAddFriendImg.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {

            }
            return view;
        }

        private class ViewHolder {
            ImageView mHead;
            TextView mName;
            TextView mState;
            ImageView ImgType;
            ImageView UnImgAgree, ImgAgree;
            ImageView ImgAddFriendImg;
            TextView mMessage;
            LinearLayout LinearLayoutSelect;
        }

        /**
         * Adding needs a message first: the click only records MemberId and opens the message box.
         * The invitation itself is sent from onActivityResult.
         */
        private class AddFriendOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private AddFriendOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                MemberId = _Infos.get(_index).getId();
                showNoOkDialog();
            }
        }

        /**
         * Records the member to accept and sends AGREE_FRIENDS. A failed network check shows a
         * toast, and the request is still sent.
         */
        private class AgreeOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private AgreeOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                friendId = _Infos.get(_index).getId();
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    NToast.shortToast(mContext, R.string.check_network);
                }
                LoadDialog.show(mContext);
                request(AGREE_FRIENDS);
            }
        }

        /**
         * Records the member to decline and sends UN_AGREE_FRIENDS, with the same network toast as
         * accept.
         */
        private class UnAgreeOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private UnAgreeOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                friendId = _Infos.get(_index).getId();
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    NToast.shortToast(mContext, R.string.check_network);
                }
                LoadDialog.show(mContext);
                request(UN_AGREE_FRIENDS);
            }
        }

        /**
         * Opens the member detail screen, passing the member id, type 0 and the row's status as
         * FriendStatus.
         */
        private class SelectOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private SelectOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddSearchFriendActivity.this, SelectMemberDetailActivity.class);
                intent.putExtra("memberid", (Serializable) _Infos.get(_index).getId());
                intent.putExtra("type", 0);
                intent.putExtra("FriendStatus", _Infos.get(_index).getStatus());
                startActivity(intent);
            }
        }
    }

    /**
     * Every menu item, including the home button, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard, but only while the input manager is active and a focused view with
     * a window token exists.
     */
    private void hintKbTwo() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Opens AddMsgBox with the extra requestcode 11 and request code 0. The reply is recognised in
     * onActivityResult by result code 11, not by request code.
     */
    private void showNoOkDialog() {
        Intent intent = new Intent(this, AddMsgBox.class);
        intent.putExtra("requestcode", 11);
        startActivityForResult(intent, 0);
    }

    /**
     * Result code 11 with data carries the typed message under "SendFriendTxt". It is paired with
     * the MemberId stored by the add-friend click, and ADD_FRIEND is then sent with the loading
     * dialog shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 11) {
            if (data != null) {
                String returnedData = data.getStringExtra("SendFriendTxt").toString();
                LoadDialog.show(mContext);
                addMemberInfo = new AddMemberInfo(MemberId, returnedData);
                request(ADD_FRIEND, true);
            }
        }
    }

    /**
     * Returning to this screen, for example from the detail screen or the message box, repeats the
     * last search when text is present, so the statuses are current. On first creation the field
     * is empty and nothing is sent.
     */
    @Override
    protected void onResume() {
        if (!mEtSearch.getText().toString().equals("")) {
            request(SEARCH_Like_User_Info, true);
        }
        super.onResume();
    }

    /**
     * The keyboard is hidden after the base teardown, when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hintKbTwo();
    }
}
