/*
 * Shows the signed-in user's friends in a swipe list. It supports pull-to-refresh, in-memory
 * search and a cached fallback. onResume resets paging and requests the first page, and
 * doInBackground turns each request code into a server call that carries the stored token.
 * onSuccess routes friend-list replies by issecondrespon: a first load replaces the rows and
 * rewrites the cache, while a refresh either appends rows through mHandler or replaces them. A
 * successful delete reloads from page one, onFailure restores the cached rows, and typing in the
 * search box swaps in an adapter over a filtered copy of friendlist.
 */
package cn.rongcloud.schooltree.ui.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.SearchFriendInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.AgreeFriendsResponse;
import cn.rongcloud.schooltree.server.response.AllGroupFriendInfo;
import cn.rongcloud.schooltree.server.response.AllGroupFriendResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.SearchFriendListAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuListView;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表页面
 */
public class MyFrientListActivity extends PublicBaseActivity {

    /**
     * Its adapter is replaced, not updated, whenever the shown rows change, except when
     * addMoreData appends into the current adapter.
     */
    SwipeMenuListView MyFriendListView;
    SearchFriendListAdapter adapter;
    /**
     * The full list that search filters against. It is replaced by each first-page load, by a
     * refresh whose total fits in one page, and by cached rows in onFailure.
     */
    List<AllGroupFriendInfo> friendlist = new ArrayList<AllGroupFriendInfo>();
    MyFriendListViewAdapter friendadapter;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Request codes; doInBackground and onSuccess switch on them to choose the server call and the
     * reply handling.
     */
    private static final int Delete_Friends = 14;
    final int Select_My_All_Friens = 88;
    /**
     * Page number sent with the next friend-list request. onResume and a delete reset it to 1, and
     * replies move it to pagedIndex + 1 when totalCount exceeds pagedSize: with total 40, size 15
     * and index 1, it becomes 2.
     */
    int currentindex = 1;
    /**
     * Read once in onCreate from the "config" preferences; an empty string is used when no token
     * is stored.
     */
    String Token;
    /**
     * Member id sent by the delete request.
     */
    String friendId;
    EditText mEtSearch;

    private SharedPreferences sp;
    /**
     * Holds the serialized first page under "loadmyfriendlist", written in onSuccess and read back
     * in onFailure.
     */
    SharedPreferences mySharedPreferences;

    SharedPreferences.Editor edit;

    /**
     * Rows matching the current search text, shown while the search box is not empty.
     */
    List<AllGroupFriendInfo> childInfoslist = new ArrayList<AllGroupFriendInfo>();

    List<SearchFriendInfo> infosearchlist = new ArrayList<SearchFriendInfo>();
    /**
     * Made visible only when a first-page load returns no rows; hidden again when rows or cached
     * rows are shown.
     */
    TextView mNoDataView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的好友");
        setContentView(R.layout.activity_my_friend_list);
        mEtSearch = (EditText) findViewById(R.id.search);
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        MyFriendListView = (SwipeMenuListView) this.findViewById(R.id.MyFriendListView);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Read here only, so a token saved later is not picked up until the activity is recreated.
        Token = sp.getString("token", "");
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        // One editor is kept for the whole activity, and each cache write commits through it.
        edit = mySharedPreferences.edit();
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Until the next onResume or delete, friend-list responses take the paging branch in
                // onSuccess instead of the first-load branch that writes the cache.
                issecondrespon = true;
                request(Select_My_All_Friens, true);
                // Both indicators are stopped as soon as the request is issued, without waiting
                // for the reply; onSuccess stops them again when the reply arrives.
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is compared but the trimmed text is searched, so a box
                // holding only spaces still takes this branch and searches with an empty string.
                if (!mEtSearch.getText().toString().equals("")) {
                    LoadDialog.show(mContext);
                    infosearchlist.clear();
                    if (friendlist != null) {
                        // Filters the in-memory list only; no request is sent, so rows not yet
                        // paged in cannot match.
                        childInfoslist = CommonUtils.Search(friendlist, mEtSearch.getText().toString().trim());
                        // An empty result still installs an empty adapter, so the old rows
                        // disappear along with the toast.
                        if (childInfoslist.size() == 0) {
                            NToast.shortToast(mContext, "没有搜索到联系人");
                            friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, childInfoslist);
                            MyFriendListView.setAdapter(friendadapter);
                        } else {
                            friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, childInfoslist);
                            MyFriendListView.setAdapter(friendadapter);
                        }
                        LoadDialog.dismiss(mContext);
                    }
                } else {
                    // Clearing the box shows the whole of friendlist again through a fresh
                    // adapter.
                    friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, friendlist);
                    MyFriendListView.setAdapter(friendadapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hides the soft keyboard, but only when the input method is active and the focused view still
     * has a window token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_My_All_Friens:
                // Asks for page currentindex with a page size of 15; onFailure's cache check
                // relies on the same number.
                return action.GetAllGroupFriendList(Token, currentindex, 15);
            case Delete_Friends:
                return action.DeleteFriends(Token, friendId);
        }
        // Any other request code is passed to the base activity.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Select_My_All_Friens:
                AllGroupFriendResponse response = (AllGroupFriendResponse) result;
                // A reply counts as valid only when it is non-null and its message is an empty
                // string. Anything else sends the user to the login page and closes this page.
                if (response != null && response.getMessage().equals("")) {
                    if (response == null) {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(MyFrientListActivity.this, LoginActivity.class));
                    } else {
                        // An empty code means success; any other code is shown as a toast instead
                        // of the rows.
                        if (response.getCode().equals("")) {
                            // Full reload from the first page, from onResume or a delete: replaces
                            // friendlist and the shown rows, and shows the empty view when no
                            // rows came back. With no adapter yet (the first load failed), a
                            // refresh reply is handled the same way.
                            if (!issecondrespon || friendadapter == null) {
                                friendlist = response.getData().getPagedRows();
                                // When the total fits in one page, for example total 10 with size
                                // 15, currentindex keeps its current value.
                                if (response.getData().getTotalCount() > response.getData().getPagedSize()) currentindex = response.getData().getPagedIndex() + 1;
                                friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, response.getData().getPagedRows());
                                MyFriendListView.setAdapter(friendadapter);
                                if (response.getData().getPagedRows().size() > 0) {
                                    mNoDataView.setVisibility(View.GONE);
                                } else {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                                // Each first page loaded replaces the cached one. onFailure reads
                                // this cache back when a request fails.
                                try {
                                    try {
                                        String latitude = SharedPreferencesListSave.SceneList2String(response.getData().getPagedRows());
                                        edit.putString("loadmyfriendlist", latitude);
                                        edit.commit();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                // A refresh that returns no rows changes neither the list nor
                                // currentindex.
                                if (response.getData().getPagedRows().size() > 0) {
                                    // A total larger than one page appends the rows to the current
                                    // adapter. Otherwise the shown list is replaced and
                                    // currentindex stays at the returned index: with total 12,
                                    // size 15 and index 1, it stays 1.
                                    if (response.getData().getTotalCount() > response.getData().getPagedSize()) {
                                        currentindex = response.getData().getPagedIndex() + 1;
                                        addMoreData(response.getData().getPagedRows());
                                    } else {
                                        currentindex = response.getData().getPagedIndex();
                                        this.friendlist = response.getData().getPagedRows();
                                        friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, response.getData().getPagedRows());
                                        MyFriendListView.setAdapter(friendadapter);
                                    }
                                }
                            }
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            LoadDialog.dismiss(mContext);
                            NToast.shortToast(mContext, response.getCode());
                        }
                    }
                } else {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(MyFrientListActivity.this, LoginActivity.class));
                    finish();
                }
                // The loading dialog is dismissed after every friend-list reply, whatever branch
                // ran.
                LoadDialog.dismiss(mContext);
                break;
            case Delete_Friends:
                // Uses the same checks as the list reply: a null reply or a non-empty message
                // leads to login, and an empty code means the delete succeeded.
                AgreeFriendsResponse resp = (AgreeFriendsResponse) result;
                if (resp != null && resp.getMessage().equals("")) {
                    if (resp.getCode().equals("")) {
                        NToast.shortToast(mContext, R.string.delete_friend);
                        LoadDialog.dismiss(mContext);
                        // A successful delete reloads the friend list.
                        currentindex = 1;
                        issecondrespon = false;
                        // Unlike onResume and the refresh listener, this call passes no second
                        // argument.
                        request(Select_My_All_Friens);
                    } else {
                        NToast.shortToast(mContext, R.string.delete_friend1);
                        LoadDialog.dismiss(mContext);
                    }
                } else {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(MyFrientListActivity.this, LoginActivity.class));
                    finish();
                }
                break;
        }
        // The base class is called after this page's handling for every request code.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 shows a toast and opens the login page, but the cache fallback below still
        // runs before finish takes effect.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(MyFrientListActivity.this, LoginActivity.class));
            finish();
        }
        // Here the dialog is dismissed only when no network is connected.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        try {
            // Falls back to the cached first page. A full page of 15 cached rows, the page size used
            // in doInBackground, means the next request starts at page 2; otherwise it starts at
            // page 1.
            List friendlist = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadmyfriendlist", ""));
            // An empty cache leaves the current view, including the empty view, untouched.
            if (friendlist.size() > 0) {
                this.friendlist = friendlist;
                if (friendlist.size() >= 15) currentindex = 2;
                else
                    currentindex = 1;

                friendadapter = new MyFriendListViewAdapter(MyFrientListActivity.this, friendlist);
                MyFriendListView.setAdapter(friendadapter);
                mNoDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        super.onFailure(requestCode, state, result);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            friendadapter.setData((ArrayList<AllGroupFriendInfo>) msg.obj);
        }
    };


    /**
     * Set true by pull-to-refresh and false by onResume and a delete. onSuccess reads it to choose
     * between the first-load and paging branches.
     */
    boolean issecondrespon = false;

    /**
     * 下拉刷新加载数据
     */
    private void addMoreData(final List<AllGroupFriendInfo> _listinfo) {
        // The rows are posted from a short-lived thread to mHandler, so the append and
        // notifyDataSetChanged happen on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the window goes away.
        hintKbTwo();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloads from the first page on every return to this page, so changes made on the detail
        // page show up.
        currentindex = 1;
        // Selects the first-load branch, so the reply replaces the rows and rewrites the cache.
        issecondrespon = false;
        request(Select_My_All_Friens, true);
        super.onResume();
    }

    /**
     * Adapter over friend rows. It keeps the list it is given by reference rather than a copy, and
     * setData adds to that same list.
     */
    private class MyFriendListViewAdapter extends BaseAdapter {

        private Context context;
        public List<AllGroupFriendInfo> _Infos;

        public MyFriendListViewAdapter(Context context, List<AllGroupFriendInfo> listinfo) {
            this.context = context;
            this._Infos = listinfo;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        public void setData(ArrayList<AllGroupFriendInfo> msge) {
            // Adds into the list given to the constructor, so any other reference to that list
            // also sees the new rows.
            for (int i = 0; i < msge.size(); i++) {
                _Infos.add(msge.get(i));
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null)
                return null;
            return _Infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater ll = LayoutInflater.from(context);
            final FriendViewHolder viewholder;
            // New rows are inflated and their views cached in a holder stored as the tag; recycled
            // rows reuse that holder.
            if (view == null) {
                view = ll.inflate(R.layout.activity_my_friend_list_item, null);
                // The holder records the position it was created for, and that value is not
                // updated when the row is reused.
                viewholder = new FriendViewHolder(i);

                viewholder.ImgUserFace = (ImageView) view.findViewById(R.id.ImgUserFace);
                viewholder.ImgType = (ImageView) view.findViewById(R.id.ImgType);
                viewholder.TxtTitle = (TextView) view.findViewById(R.id.TxtTitle);
                viewholder.TxtData = (TextView) view.findViewById(R.id.TxtData);
                view.setTag(viewholder);
            } else {
                viewholder = (FriendViewHolder) view.getTag();
            }
            try {
                viewholder.TxtTitle.setText(_Infos.get(i).getMemberName());
                viewholder.ImgUserFace.setTag(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()));
                // A null or empty head-image URL shows the p1 placeholder.
                if (_Infos.get(i).getHeadImgUrl() == null || _Infos.get(i).getHeadImgUrl().equals(""))
                    viewholder.ImgUserFace.setImageResource(R.mipmap.p1);
                if (viewholder.ImgUserFace.getTag() != null && viewholder.ImgUserFace.getTag().equals(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl())))
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(i).getHeadImgUrl()), viewholder.ImgUserFace);
                // User types 1, 2 and 4 get teacher, student and parent badges. Any other type
                // sets no badge, so a recycled row keeps its previous one.
                if (_Infos.get(i).getUserType() == 1) {
                    viewholder.ImgType.setImageResource(R.mipmap.send_teacher);
                } else if (_Infos.get(i).getUserType() == 2) {
                    viewholder.ImgType.setImageResource(R.mipmap.send_student);
                } else if (_Infos.get(i).getUserType() == 4) {
                    viewholder.ImgType.setImageResource(R.mipmap.send_parent);
                }
            } catch (Exception ex) {
            }
            // The listener is set again on every getView call and the last one set is kept. It
            // reads the clicked row from this adapter's list and opens the member detail page with
            // type 1.
            MyFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(MyFrientListActivity.this, SelectMemberDetailActivity.class);
                    i.putExtra("memberid", (Serializable) MyFriendListViewAdapter.this._Infos.get(position).getMemberId());
                    i.putExtra("friendId", _Infos.get(position).getId());
                    i.putExtra("type", 1);
                    startActivity(i);
                }
            });
            return view;
        }

        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    getResources().getDisplayMetrics());
        }

        /**
         * Holds the views of one row, so getView does not look them up again when a row is reused.
         */
        public class FriendViewHolder {
            int _index;
            ImageView ImgUserFace;
            ImageView ImgType;
            TextView TxtTitle;
            TextView TxtData;

            public FriendViewHolder(int _index) {
                this._index = _index;
            }
        }
    }

}
