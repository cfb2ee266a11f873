package cn.rongcloud.schooltree.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.model.FriendInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.AgreeFriendsResponse;
import cn.rongcloud.schooltree.server.response.AllFriendResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.AddSearchFriendActivity;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenu;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuCreator;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuItem;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuListView;
import cn.rongcloud.schooltree.ui.widget.ShapedImageView;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * Function: 通讯录  />
 */
public class NewFriendListActivity extends PublicBaseActivity {
    String Token;
    private NewFriendListAdapter adapter;
    public final static int FRIEND_LIST_REQUEST_CODE = 1001;
    private SwipeMenuListView shipListView;
    TextView mNoDataView;
    //全部数据
    private static final int GET_ALL = 11;
    //同意加好友
    private static final int AGREE_FRIENDS = 12;
    //不同意加好友
    public static final int UN_AGREE_FRIENDS = 13;
    //删除好友
    private static final int Delete_Friends =14;

    private SharedPreferences sp;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;

    private String friendId;

    MaterialRefreshLayout materialRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageHome = (TextView) findViewById(R.id.AddSubimtHomeWork);
        // 避免头标题破位
        messageHome.setVisibility(View.INVISIBLE);
        setContentView(R.layout.activity_new_friendlist);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadLayout.setVisibility(View.GONE);
        initView();
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token is read once. Every later request uses this value until the screen is created
        // again.
        Token = sp.getString("token", "");
        // The dialog shown here is dismissed by the GET_ALL result that onResume requests.
        LoadDialog.show(mContext);
        materialRefreshLayout= (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // finishRefresh is called right after request and does not wait for the result.
                request(GET_ALL, true);
                materialRefreshLayout.finishRefresh();
            }
        });
        ImageView btnBackNew = (ImageView) findViewById(R.id.btn_back_New);
        btnBackNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        shipListView = (SwipeMenuListView) findViewById(R.id.shiplistview);
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);
        ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFriendListActivity.this, AddSearchFriendActivity.class);
                // No result is read here; the list is refreshed by onResume when this screen comes
                // back.
                startActivityForResult(intent,FRIEND_LIST_REQUEST_CODE);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case GET_ALL:
                return action.getAllUserRelationship(Token);
            case AGREE_FRIENDS:
                return action.agreeFriends(Token, friendId);
            case UN_AGREE_FRIENDS:
                return action.unargeeFriends(Token,friendId);
            case Delete_Friends:
                return action.DeleteFriends(Token,friendId);
        }
            // Request codes not handled here go to the base class.
            return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result is ignored, and the loading dialog is not dismissed on this path.
        if (result != null) {
            switch (requestCode) {
                case GET_ALL:
                    AllFriendResponse allFriendResponse = (AllFriendResponse) result;
                    //如果没有登录就直接跳转登录界面
                    if(allFriendResponse!=null && allFriendResponse.getMessage().equals("")){
                            // An empty code means success. A non-empty code shows the code, as
                            // the message is empty here, and keeps the current list.
                            if(allFriendResponse.getCode().equals("")){
                                adapter = new NewFriendListAdapter(this, allFriendResponse.getData());
                                shipListView.setAdapter(adapter);
                                LoadDialog.dismiss(mContext);
                                if (allFriendResponse.getData().size() > 0) {
                                    mNoDataView.setVisibility(View.GONE);
                                } else {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                }
                                // 初次启动的时候保存成功返回的数据集合
                                try {
                                    String value;
                                    // Every successful list replaces the cached one.
                                    try {
                                        value = SharedPreferencesListSave.SceneList2String(allFriendResponse.getData());
                                        // 保存数据到sp中
                                        edit.putString("loadnewfriendlist", value);
                                        edit.commit();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {

                                }
                            }else{
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, allFriendResponse.getCode());
                            }
                    }else{
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    break;
                case AGREE_FRIENDS:
                    AgreeFriendsResponse agreeFriendsResponse = (AgreeFriendsResponse)result;
                    if (agreeFriendsResponse !=null) {
                        // Only an empty code reloads the list through GET_ALL. Both outcomes
                        // dismiss the loading dialog that the click listener showed.
                        if(agreeFriendsResponse.getCode().equals("")){
                            NToast.shortToast(mContext,R.string.agreed_friend);
                            LoadDialog.dismiss(mContext);
                            request(GET_ALL);
                        }else{
                            NToast.shortToast(mContext,agreeFriendsResponse.getMessage());
                            LoadDialog.dismiss(mContext);
                        }
                    } else {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    break;
                case UN_AGREE_FRIENDS:
                    AgreeFriendsResponse agreeFriendsResponses = (AgreeFriendsResponse)result;
                    if (agreeFriendsResponses !=null) {
                        if(agreeFriendsResponses.getCode().equals("")){
                            NToast.shortToast(mContext,R.string.agreed_friend1);
                            LoadDialog.dismiss(mContext);
                            request(GET_ALL);
                        }else{
                            NToast.shortToast(mContext,agreeFriendsResponses.getMessage());
                            LoadDialog.dismiss(mContext);
                        }
                    } else {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    break;
                case Delete_Friends:
                    AgreeFriendsResponse agreeFriendsResponse2 = (AgreeFriendsResponse)result;
                    if (agreeFriendsResponse2 !=null) {
                        if(agreeFriendsResponse2.getCode().equals("")){
                            NToast.shortToast(mContext,R.string.delete_friend);
                            LoadDialog.dismiss(mContext);
                            request(GET_ALL);
                        }else{
                            NToast.shortToast(mContext,R.string.delete_friend1);
                            LoadDialog.dismiss(mContext);
                        }
                    } else {
                        NToast.shortToast(mContext, R.string.strloginerror);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 sends the user to the login screen and finishes this screen, but the code
        // below still runs, including the cache fallback and the base class handling.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }
        // The loading dialog is dismissed here only when there is no network.
        if(!CommonUtils.isNetworkConnected(mContext)){
            LoadDialog.dismiss(mContext);
        }
        try{
            // When a request fails, the cached list is shown instead. The adapter is replaced only
            // when the cache parses to a non-empty list; an empty or unreadable cache leaves the
            // screen as it was.
            String value = mySharedPreferences.getString("loadnewfriendlist", "");
            List<FriendInfo> SceneBean = SharedPreferencesListSave.String2SceneList(value);
            if (SceneBean.size() > 0) {
                adapter = new NewFriendListAdapter(this, SceneBean);
                shipListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
        super.onFailure(requestCode, state, result);
    }
     @Override
    protected void onDestroy() {
        // The adapter reference is dropped before the activity is destroyed.
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The list is reloaded every time the screen becomes visible, including the first start
        // and the return from the search or detail screens.
        request(GET_ALL);
        super.onResume();
    }


    /**
     * Holds the friend list for the list view and binds each row's name, time, status, user type
     * and agree/reject buttons.
     */
    private class NewFriendListAdapter extends BaseAdapter {
        private Context context;
        public List<FriendInfo> _Infos;

        public NewFriendListAdapter(Context context, List<FriendInfo> _Infos) {
            this.context = context;
            this._Infos = _Infos;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than throwing.
            if (_Infos == null) {
                return 0;
            }
            return _Infos.size();
        }

        @Override
        public Object getItem(int position) {
            // With a null list there is no item to return at any position.
            if (_Infos == null) {
                return null;
            }
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rs_ada_user_ship, null);
                holder.mName = (TextView) convertView.findViewById(R.id.ship_name);
                holder.mMessage = (TextView) convertView.findViewById(R.id.ship_message);
                holder.mHead = (ShapedImageView) convertView.findViewById(R.id.new_header);
                holder.mState = (TextView) convertView.findViewById(R.id.ship_state);
                holder.ImgType = (ImageView) convertView.findViewById(R.id.ImgType);
                holder.UnImgAgree = (ImageView) convertView.findViewById(R.id.UnImgAgree);
                holder.ImgAgree = (ImageView) convertView.findViewById(R.id.ImgAgree);
                holder.LinearLayoutSelect = (LinearLayout) convertView.findViewById(R.id.LinearLayoutSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 复用的行也要绑定当前位置
            holder.ImgAgree.setOnClickListener(new AgreeOnClickListener(position));
            holder.UnImgAgree.setOnClickListener(new UnAgreeOnClickListener(position));
            //对控件属性进行赋值
            try{
                holder.mName.setText(_Infos.get(position).getMemberName());
                holder.mHead.setTag(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()));
                // A missing URL gets the placeholder, and the loader below is still called with
                // the converted URL.
                if(_Infos.get(position).getMemberHeadImgUrl() == null ||_Infos.get(position).getMemberHeadImgUrl().equals("")){
                    holder.mHead.setImageResource(R.mipmap.p1);
                }
                //标签与当前头像地址一致时才加载图片
                if(holder.mHead.getTag()!=null && holder.mHead.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()))){
                    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getMemberHeadImgUrl()), holder.mHead);
                }
                // Turns a timestamp such as yyyy-MM-ddTHH:mm:ss.fff into the 19-character form
                // yyyy-MM-dd HH:mm:ss. A shorter string throws, and the catch below then skips the
                // status and type binding for this row.
                String dateStr = _Infos.get(position).getCreateTime().replace('T',' ').substring(0,19);
                holder.mMessage.setText(dateStr);
                // The label is shown first. Status 3 then hides the label and shows both
                // buttons, and statuses 1, 2, 4 and 5 hide the buttons.
                holder.mState.setVisibility(View.VISIBLE);
                if (_Infos.get(position).getApplyStatus() == 1) {
                    holder.mState.setText(R.string.request);
                    holder.ImgAgree.setVisibility(View.GONE);
                    holder.UnImgAgree.setVisibility(View.GONE);
                } else if(_Infos.get(position).getApplyStatus() == 2){
                    holder.mState.setText(R.string.agreed_friend2);
                    holder.ImgAgree.setVisibility(View.GONE);
                    holder.UnImgAgree.setVisibility(View.GONE);
                } else if(_Infos.get(position).getApplyStatus() == 3){
                    holder.mState.setVisibility(View.GONE);
                    holder.ImgAgree.setVisibility(View.VISIBLE);
                    holder.UnImgAgree.setVisibility(View.VISIBLE);
                }else if(_Infos.get(position).getApplyStatus() == 4){
                    holder.ImgAgree.setVisibility(View.GONE);
                    holder.UnImgAgree.setVisibility(View.GONE);
                    holder.mState.setText(R.string.agreed_friend1);
                }else if(_Infos.get(position).getApplyStatus()==5){
                    holder.ImgAgree.setVisibility(View.GONE);
                    holder.UnImgAgree.setVisibility(View.GONE);
                    holder.mState.setVisibility(View.VISIBLE);
                    holder.mState.setText(R.string.added);
                }

                // Only user types 1, 2 and 4 set an icon. Any other type keeps the icon of the
                // recycled row.
                if(_Infos.get(position).getMemberUserType()== 1){
                    holder.ImgType.setImageResource(R.mipmap.send_teacher);
                } else if (_Infos.get(position).getMemberUserType()==2){
                    holder.ImgType.setImageResource(R.mipmap.send_student);
                } else if (_Infos.get(position).getMemberUserType()==4){
                    holder.ImgType.setImageResource(R.mipmap.send_parent);
                }
            }catch (Exception e){

            }
            // 第一步，创建MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // For example, 90 dp on a screen with density 2.0 gives 180 px.
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
            // 第二步，把MenuCreator添加到listView上
            shipListView.setMenuCreator(creator);

            // 第三步，对menuItem做事件监听
            shipListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // 当menuItem被点击时
                    FriendInfo selectData = _Infos.get(position);
                    // The id is stored when the swipe item is tapped, but the delete request is
                    // sent only if the dialog is confirmed. An agree or reject tap in between
                    // replaces friendId, and the delete then uses that id.
                    friendId = selectData.getId();
                    DialogWithYesOrNoUtils.getInstance().showDialog(mContext,"是否删除好友？",new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void executeEvent() {
                            request(Delete_Friends,true);
                        }
                        @Override
                        public void executeEditEvent(String editText) {
                        }
                        @Override
                        public void updatePassword(String oldPassword, String newPassword) {

                        }
                    });
                    return true;
                }
            });
            shipListView.setCloseInterpolator(new BounceInterpolator());
            shipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent mIntent = new Intent(NewFriendListActivity.this,SelectMemberDetailActivity.class);
                    mIntent.putExtra("memberid",_Infos.get(position).getMemberId());
                    mIntent.putExtra("friendId",_Infos.get(position).getId());
                    // Only status 5 opens the detail screen with type 1; every other status passes
                    // 0.
                    if(_Infos.get(position).getApplyStatus()==5){
                        mIntent.putExtra("type",1);
                    }else{
                        mIntent.putExtra("type",0);
                    }
                    startActivity(mIntent);
                }
            });
            return convertView;
        }

        /**
         * Converts dp to pixels with the current display density.
         */
        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        }
        public class ViewHolder {
            TextView mName;
            TextView mMessage;
            TextView mState;
            ImageView mHead;
            ImageView ImgType;
            ImageView ImgAgree;
            ImageView UnImgAgree;
            LinearLayout LinearLayoutSelect;
        }

        //同意加人
        private class AgreeOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private AgreeOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                FriendInfo selectData = _Infos.get(_index);
                friendId = selectData.getId();
                // The network check only shows a toast. The dialog is still shown and the request
                // is still sent.
                if (!cn.rongcloud.schooltree.server.utils.CommonUtils.isNetworkConnected(mContext)) {
                    NToast.shortToast(mContext, R.string.check_network);
                }
                LoadDialog.show(mContext);
                request(AGREE_FRIENDS);
            }
        }

        /**
         * Remembers the row position it was created for and sends UN_AGREE_FRIENDS for that row's
         * id.
         */
        private class UnAgreeOnClickListener implements View.OnClickListener {
            private int _index = 0;

            private UnAgreeOnClickListener(int index) {
                _index = index;
            }

            @Override
            public void onClick(View v) {
                FriendInfo selectData = _Infos.get(_index);
                friendId = selectData.getId();
                // The network check only shows a toast. The dialog is still shown and the request
                // is still sent.
                if (!cn.rongcloud.schooltree.server.utils.CommonUtils.isNetworkConnected(mContext)) {
                    NToast.shortToast(mContext, R.string.check_network);
                }
                LoadDialog.show(mContext);
                request(UN_AGREE_FRIENDS);
            }
        }
    }
}
