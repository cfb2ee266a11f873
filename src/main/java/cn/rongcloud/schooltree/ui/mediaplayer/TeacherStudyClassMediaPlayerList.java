/*
 * Shows one week's micro-class videos in a swipe-menu list, with text search, pull-to-refresh,
 * tap-to-play and, on rows whose creator id matches the stored user id, swipe-to-delete. onCreate
 * reads the token, role and user id from the "config" preferences, and GetParams takes the week id
 * from the intent and starts the first list request. Each request code goes through doInBackground
 * to an action call, then to onSuccess or onFailure. The search watcher, the adapter and these
 * callbacks share mediaPlayerInfos and response, and every change builds a new adapter. A
 * successful list is also serialized into the "loaddatalist" preferences, which are read again on
 * failure.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.model.MediaPlayerInfo;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.DeleteMediaResponse;
import cn.rongcloud.schooltree.server.response.MicroClassListByCourseResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenu;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuCreator;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuItem;
import cn.rongcloud.schooltree.ui.swipemenulistview.SwipeMenuListView;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *老师,家长,学生选择微课列表
 * */
public class TeacherStudyClassMediaPlayerList extends PublicBaseActivity {


    /**
     * Bound in OnLoadUI; the adapter's getView resets this view's menu creator, menu and swipe
     * listeners and item click listener on every bind.
     */
    SwipeMenuListView MediaplayerListView;
    TextView TxtTitleName;
    /**
     * weekid comes from the launching intent's "weekid" extra and is passed both to the upload
     * screen and to the list request; Token is sent with every request.
     */
    String  weekid,Token;
    /**
     * Read from the "config" preferences with a default of 0; roles 4 and 2 get no upload button
     * and no delete menu.
     */
    int RoleType;
    /**
     * The list currently shown: each successful load replaces it, and each non-empty search
     * replaces it with its result.
     */
    List<MediaPlayerInfo> mediaPlayerInfos=new ArrayList<>();
    MediaplayerViewAdapter adapter;

    EditText mEtSearch;
    MaterialRefreshLayout materialRefreshLayout;

    /**
     * Last list result, kept so that clearing the search text can bring back the full list.
     */
    MicroClassListByCourseResponse response;
    private SharedPreferences sp;
    /**
     * Id of the row picked for deletion; the menu click sets it before the Delete_Week_Media
     * request, and doInBackground reads it.
     */
    String mediaId;
    /**
     * Request codes that doInBackground and onSuccess switch on.
     */
    private   final int Delete_Week_Media=100;
    private   final int Select_Week_Medaa_List=101;
    String SubjectName="";
    TextView mNoDataView;
    /**
     * The "loaddatalist" preferences and their editor hold the last list under the key
     * "loadstudymedialist".
     */
    SharedPreferences mySharedPreferences;
    android.content.SharedPreferences.Editor edit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_study_class_media_player_list);
        mNoDataView=(TextView)findViewById(R.id.mNoDataView);
        mySharedPreferences=this.getSharedPreferences("loaddatalist", MODE_PRIVATE);
        edit = mySharedPreferences.edit();
        LinearLayout mHead=(LinearLayout)findViewById(R.id.layout_head);
        // The layout_head header is hidden on this screen.
        mHead.setVisibility(View.GONE);
        ImageView mImgUp=(ImageView)findViewById(R.id.seal_more);
        mImgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload screen with type 0 and the current week id, then closes this
                // list.
                Intent upIntent=new Intent(TeacherStudyClassMediaPlayerList.this,UpMediaMainActivity.class);
                upIntent.putExtra("type",0);
                upIntent.putExtra("weekid",weekid);
                startActivity(upIntent);
                finish();
            }
        });
        sp = TeacherStudyClassMediaPlayerList.this.getSharedPreferences("config", MODE_PRIVATE);
        Token=sp.getString("token", "");
        RoleType=sp.getInt("roletype",0);
        // The role is read before the button's visibility is set, so the upload button is hidden
        // from the first frame for roles 4 and 2.
        if(RoleType==4||RoleType==2){
            mImgUp.setVisibility(View.INVISIBLE);
        }else{
            mImgUp.setVisibility(View.VISIBLE);
        }
        // OnLoadUI must run before GetParams, because the list view it binds is the one the first
        // request's result is set on.
        OnLoadUI();

        GetParams();
        mEtSearch = (EditText) findViewById(R.id.search);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

                // Cleared text shows the last response's data again, or an empty list when nothing
                // has loaded yet.
                if(mEtSearch.getText().toString().equals("")){

                    mediaPlayerInfos=response!=null?response.getData():new ArrayList<MediaPlayerInfo>();
                    adapter= new MediaplayerViewAdapter(TeacherStudyClassMediaPlayerList.this,mediaPlayerInfos);
                    MediaplayerListView.setAdapter(adapter);
                }else if(mediaPlayerInfos!=null){
                    // Search is given the list currently shown, not the full response, so each
                    // further keystroke works on the previous result.
                    mediaPlayerInfos= CommonUtils.Search(mediaPlayerInfos,mEtSearch.getText().toString());
                    if(mediaPlayerInfos.size()>0){
                        adapter= new MediaplayerViewAdapter(TeacherStudyClassMediaPlayerList.this,mediaPlayerInfos);
                        MediaplayerListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        NToast.shortToast(mContext,"没有搜索到相关微课");
                        adapter= new MediaplayerViewAdapter(TeacherStudyClassMediaPlayerList.this,mediaPlayerInfos);
                        MediaplayerListView.setAdapter(adapter);
                    }
                }else{
                    adapter= new MediaplayerViewAdapter(TeacherStudyClassMediaPlayerList.this,mediaPlayerInfos);
                    MediaplayerListView.setAdapter(adapter);
                }
            
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The spinner is closed right after the reload is started, not when its result
                // arrives.
                request(Select_Week_Medaa_List,true);
                materialRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Holds one row's views, stored in the row's tag so that recycled rows skip findViewById.
     */
    private  class MediaplayerViewHolder{
        TextView TxtPlayerName,TxtTeachername,txtSumPlayTime,TxtViewCount;
        ImageView BtnImage;

    }
    /**
     * Adapter over the list it is built with; the activity builds a new one for each change of the
     * list instead of notifying an old one.
     */
    private class MediaplayerViewAdapter extends BaseAdapter{
        public List<MediaPlayerInfo> _Infos;
        private Context context;
        public MediaplayerViewAdapter(Context context,List<MediaPlayerInfo> _Infos) {
            this.context = context;
            this._Infos=_Infos;
        }
        @Override
        public int getCount() {
            // A null list gives zero rows and getItem returns null, so a failed load shows an
            // empty list.
            if(_Infos==null)return 0;
            return _Infos.size();
        }
        @Override
        public Object getItem(int position) {
            if(_Infos==null)return null;
            return _Infos.get(position);
        }
        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            TeacherStudyClassMediaPlayerList.MediaplayerViewHolder viewHolder = null;
            // A new row is inflated only when the list offers no recycled view; otherwise the
            // holder comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_teacher_study_class_media_player_list_item,null);
                viewHolder = new TeacherStudyClassMediaPlayerList.MediaplayerViewHolder();
                viewHolder.TxtPlayerName=(TextView) convertView.findViewById(R.id.TxtPlayerName);
                viewHolder.BtnImage=(ImageView)convertView.findViewById(R.id.BtnImage);
                viewHolder.TxtTeachername=(TextView)convertView.findViewById(R.id.TxtTeachername);
                viewHolder.txtSumPlayTime=(TextView)convertView.findViewById(R.id.txtSumPlayTime);
                viewHolder.TxtViewCount=(TextView)convertView.findViewById(R.id.TxtViewCount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherStudyClassMediaPlayerList.MediaplayerViewHolder) convertView.getTag();
            }

            // Concatenating with "" turns each value into display text.
            viewHolder.TxtViewCount.setText(""+mediaPlayerInfos.get(position).getBowerCount());
            viewHolder.TxtTeachername.setText(mediaPlayerInfos.get(position).getCreatorName());
            viewHolder.TxtPlayerName.setText(""+mediaPlayerInfos.get(position).getName());
            // Covers with a non-null, non-empty URL go through SrtParser.GetURLString, are tagged
            // on the image view and loaded by ImageLoader.
            if(_Infos.get(position).getCoverImgUrl()!=null&&!_Infos.get(position).getCoverImgUrl().equals("")){
                viewHolder.BtnImage.setTag(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()));
                if (viewHolder.BtnImage.getTag() != null && viewHolder.BtnImage.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()))) {
                    ImageLoader.getInstance()
                            .displayImage(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()),
                                    viewHolder.BtnImage);
                }
            }else{
                // The default image also replaces any cover left over in a recycled row.
                viewHolder.BtnImage.setImageResource(R.mipmap.defalut_media);
            }
            // Roles 4 and 2 get no delete menu, matching the hidden upload button. The list asks
            // for a row's menu right after this bind, so other rows clear the creator first.
            MediaplayerListView.setMenuCreator(null);
            if(RoleType==4||RoleType==2){
            }else{
                // A delete menu is added only when the row's creator id is present and equals the
                // "userid" stored in the config preferences.
                if(_Infos.get(position).getCreatorId()!=null&&!_Infos.get(position).getCreatorId().equals("")){
                    if(_Infos.get(position).getCreatorId().equals(sp.getString("userid",""))){
                        // The creator and the listeners below are set on the whole list view and
                        // set again on every bind of such a row; the creator serves this row.
                        SwipeMenuCreator creator = new SwipeMenuCreator() {
                            @Override
                            public void create(SwipeMenu menu) {
                                SwipeMenuItem openItem = new SwipeMenuItem(
                                        getApplicationContext());
                                // One red delete item, 90 dp wide after conversion to pixels, with
                                // the delete icon.
                                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                                openItem.setWidth(dp2px(90));
                                openItem.setIcon(R.mipmap.ic_delete);
                                menu.addMenuItem(openItem);
                            }
                        };
                        MediaplayerListView.setMenuCreator(creator);
                        MediaplayerListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                                // The menu callback's position indexes the _Infos of the adapter
                                // that set this listener.
                                MediaPlayerInfo teacherMedia = _Infos
                                        .get(position);
                                // Stored so that doInBackground can read it once the user
                                // confirms.
                                mediaId=teacherMedia.getId();
                                DialogWithYesOrNoUtils.getInstance().showDialog(TeacherStudyClassMediaPlayerList.this, "是否删除视频？", new DialogWithYesOrNoUtils.DialogCallBack() {
                                    @Override
                                    public void executeEvent() {
                                        // The delete request is sent only from the confirm
                                        // callback; the edit and password callbacks do nothing
                                        // here.
                                        request(Delete_Week_Media,true);

                                    }

                                    @Override
                                    public void executeEditEvent(String editText) {

                                    }

                                    @Override
                                    public void updatePassword(String old, String news) {

                                    }
                                });
                                // Returns true for every click.
                                return true;
                            }
                        });

                        // set SwipeListener
                        MediaplayerListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                            @Override
                            public void onSwipeStart(int position) {
                                // swipe start
                            }

                            @Override
                            public void onSwipeEnd(int position) {
                                // swipe end
                            }
                        });
                    }
                }

            }

            // Set again on every bind; a tap opens MediaPlayActivity with the tapped item as the
            // "mediainfo" extra.
            MediaplayerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent(TeacherStudyClassMediaPlayerList.this,MediaPlayActivity.class);
                    intent.putExtra("mediainfo",_Infos.get(i));
                    startActivity(intent);
                }
            });


            return convertView;
        }
        /**
         * Converts dp to pixels by screen density, e.g. 90 dp at density 2.0 gives 180 px; the
         * fraction is cut off by the int cast.
         */
        private int dp2px(int dp) {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
        }
    }




    /**
     * Hides the soft keyboard, but only when an input method is active and a focused view with a
     * window token exists.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(TeacherStudyClassMediaPlayerList.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Maps each request code to its action call with the stored token; any other code goes to
        // the base class.
        switch (requestCode) {
            case Delete_Week_Media:
                return action.DeleteMedia(Token,mediaId);
            case Select_Week_Medaa_List:
                return action.GetMicroClassListByCourse(Token,weekid);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Delete_Week_Media:
                DeleteMediaResponse deleteMediaResponse=(DeleteMediaResponse)result;
                // A null delete result shows the login error and opens LoginActivity, while this
                // screen stays open.
                if(deleteMediaResponse==null){
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(this,LoginActivity.class));
                }
                else{
                    // When the code check passes, the list is requested again so the deleted row
                    // goes away; either way the loading dialog is dismissed.
                    if(deleteMediaResponse.getCode().equals("")){
                        NToast.shortToast(mContext, R.string.delete_media);
                        LoadDialog.dismiss(mContext);
                        request(Select_Week_Medaa_List);
                    }else{
                        NToast.shortToast(mContext, R.string.delete_media1);
                        LoadDialog.dismiss(mContext);
                    }
                }
                break;
            case Select_Week_Medaa_List:
                // Stored even when null, so clearing the search afterwards shows an empty list.
                response=(MicroClassListByCourseResponse)result;
                if(response!=null&&response.getCode().equals("")){
                    mediaPlayerInfos=response.getData();
                    // A new adapter is set in both branches; only the no-data view's visibility
                    // differs.
                    if(mediaPlayerInfos!=null&&mediaPlayerInfos.size()>0){
                        mNoDataView.setVisibility(View.GONE);
                        adapter=new MediaplayerViewAdapter(this,response.getData());
                        MediaplayerListView.setAdapter(adapter);
                    }else{
                        adapter=new MediaplayerViewAdapter(this,response.getData());
                        MediaplayerListView.setAdapter(adapter);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Each successful list replaces the cached one.
                        try {
                            String requestList_person = null;
                            // The data list is turned into a string by SharedPreferencesListSave,
                            // and commit writes it before returning.
                            requestList_person = SharedPreferencesListSave.SceneList2String(response.getData());
                            edit.putString("loadstudymedialist", requestList_person);
                            edit.commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }catch(Exception e){

                    }

                }else{
                    // A null response or a failed code check shows the login error and leaves the
                    // current list as it is.
                    NToast.shortToast(mContext, R.string.strloginerror);
                    LoadDialog.dismiss(mContext);
                }
                break;
        }
        // The base class's onSuccess runs after this screen's own handling.
        super.onSuccess(requestCode, result);
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 shows a toast, opens the login screen and finishes, but the rest of this
        // method still runs.
        if(state==-999){
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(TeacherStudyClassMediaPlayerList.this,
                    LoginActivity.class));

            finish();
        }
        // The loading dialog is dismissed here only when no network connection is found.
        if (!cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
        }
        String requestList="";
        try{
            // The cached string is decoded; only when it holds items is a new adapter set over
            // mediaPlayerInfos and the no-data view hidden. Any exception while reading or
            // decoding is swallowed, so the list stays unchanged.
            requestList=mySharedPreferences.getString("loadstudymedialist","");
            List<?> fansList_person;
            fansList_person = SharedPreferencesListSave.String2SceneList(requestList);
            if(fansList_person.size()>0){
                adapter=new MediaplayerViewAdapter(this,mediaPlayerInfos);
                MediaplayerListView.setAdapter(adapter);
                mNoDataView.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }

        super.onFailure(requestCode, state, result);
    }

    /**
     * Binds the list view and title, and sets the back button to close the screen.
     */
    private void OnLoadUI() {
        MediaplayerListView=(SwipeMenuListView)findViewById(R.id.MediaplayerListView);
        TxtTitleName=(TextView)findViewById(R.id.TxtCoreTitleName);
        ImageView btnBack = (ImageView) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private  void GetParams(){
        // Null when the intent has no "weekid" extra; the request is sent anyway.
        weekid=getIntent().getStringExtra("weekid");
        request(Select_Week_Medaa_List);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while a focused window is still there, before the base class
        // tears the screen down.
        hintKbTwo();
        super.onDestroy();
    }
}
