/*
 * Shows a paged list of school notices in two views, all notices and the user's own published
 * notices, switched from a drop-down under the title. Each view keeps its own next-page number and
 * a flag that says whether the next reply replaces the list or is appended to it. Refresh and
 * load-more pick the view from falgselct, doInBackground turns the request code into a
 * GetInformMyPagedList call, and onSuccess either rebinds the list with a first page or appends
 * later pages through addData and mHandler. A "401" reply starts a token refresh and RongIM
 * reconnect, after which the recorded request is sent again. The first page of each view is cached
 * in preferences for onFailure to show, and onResume reloads page one of the current view.
 */
package cn.rongcloud.schooltree.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.InformMyPagedResponse;
import cn.rongcloud.schooltree.server.response.PublicResponse;
import cn.rongcloud.schooltree.server.response.SchoolMessageList;
import cn.rongcloud.schooltree.server.utils.NLog;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.MainActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.unit.FormatCurrentData;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SchoolMessageActivity extends PublicBaseActivity {
    TextView tv_title;
    LinearLayout layout_head = null;
    PopupWindow menu = null;
    TextView TxtMySelfSendMessage, TxtAllMessage;
    SchoolMessageListViewAdapter adapter;
    NoScrollListView ListViewSchoolMessage = null;
    MaterialRefreshLayout materialRefreshLayout;
    TextView TxtStudentCurrentClassFile;
    /**
     * Writes the "config" preferences that hold token, userid and login password; it is created in
     * onCreate and used by the token refresh.
     */
    private SharedPreferences.Editor editor;

    String Token, LoginId;
    private SharedPreferences sp;
    /**
     * True while the all-notices view drives refresh and load-more, false for the own-notices
     * view; onCreate sets it to true for role types 2 and 4.
     */
    boolean falgselct = false;
    int RoleType;
    /**
     * The remembered view choice that onResume reads to decide which list to reload; it is set by
     * the menu, onActivityResult and the cache fallback.
     */
    boolean falgismyselfselct = false;
    List<SchoolMessageList> infosearchlist = new ArrayList<SchoolMessageList>();
    /**
     * False means the next reply for the all-notices view (issecondresponse) or the own-notices
     * view (issecondresponse1) is a first page that replaces the list; true means its rows are
     * appended.
     */
    boolean issecondresponse = false;
    boolean issecondresponse1 = false;
    /**
     * Page numbers sent for the all-notices and own-notices views; a reset sets them to 1, and
     * each reply moves them on from the server's pagedIndex.
     */
    int currentindex = 1;
    int currentindex1 = 1;
    /**
     * Page size sent with every list request: 15 rows.
     */
    int index = 15;
    /**
     * Request codes shared by doInBackground and onSuccess.
     */
    private final static int Inform_MyPaged_List = 10;
    private final static int My_Self_Inform_MyPaged_List = 20;
    private final static int RefreshToken = 50;
    /**
     * The list request code to send again once a token refresh has succeeded.
     */
    private int responseServercode;

    /**
     * Writes into mySharedPreferences, the "loaddatalist" cache of first pages, which is kept
     * apart from the config editor.
     */
    SharedPreferences.Editor edit;
    TextView mNoDataView;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_school_message_list);
        ImageView imgadd = (ImageView) findViewById(R.id.activity_selectimg_send);

        imgadd.setVisibility(View.INVISIBLE);
        // The "loaddatalist" preferences hold the cached first pages and the "ismyself" marker
        // that onFailure reads.
        mySharedPreferences=getSharedPreferences("loaddatalist", Context.MODE_PRIVATE);
        edit=mySharedPreferences.edit();
        mNoDataView=(TextView)findViewById(R.id.mNoDataView);
        ListViewSchoolMessage = (NoScrollListView) findViewById(R.id.ListViewSchoolMessage);
        tv_title = (TextView) findViewById(R.id.TxtCurrentClassFile);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The token from config goes with every request and is replaced after a successful
        // refresh.
        Token = sp.getString("token", "");
        TxtStudentCurrentClassFile = (TextView) findViewById(R.id.TxtStudentCurrentClassFile);
        LoginId=sp.getString("userid","");
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refreshlist);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                if(falgselct){
                    currentindex=1;
                    issecondresponse=false;
                    request(Inform_MyPaged_List,true);
                }else{
                    currentindex1=1;
                    issecondresponse1=false;
                    falgselct=false;
                    request(My_Self_Inform_MyPaged_List,true);
                }
                // finishRefresh runs right after the request is issued, not when the reply
                // arrives.
                materialRefreshLayout.finishRefresh();
            }
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more waits one second, marks the active view as appending and requests the
                // page number the previous reply stored; e.g. after page 1 of 3 this asks for page
                // 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(falgselct){
                            falgselct=true;
                            issecondresponse=true;
                            request(Inform_MyPaged_List,true);
                        }else{
                            issecondresponse1=true;
                            falgselct=false;
                            request(My_Self_Inform_MyPaged_List,true);
                        }
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });

        layout_head = (LinearLayout) findViewById(R.id.layout_head);
        layout_head.setVisibility(View.GONE);
        tv_title.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InuitDownMenus();
            }
        });
        editor = sp.edit();
        ImageView btn_class_file = (ImageView) findViewById(R.id.btn_back);
        btn_class_file.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back opens MainActivity and closes this screen.
                        Intent intent = new Intent(SchoolMessageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        ImageView add = (ImageView) findViewById(R.id.classphtot_more_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add opens AddSchoolMessageActvity with request code 99; onActivityResult reacts
                // to the result code it gets back.
                Intent intent = new Intent(SchoolMessageActivity.this, AddSchoolMessageActvity.class);
                intent.putExtra("falgismyselfselct",true);
                startActivityForResult(intent,99);
            }
        });

        // Role types 2 and 4 get no add button and no title menu, start in the all-notices view
        // and see TxtStudentCurrentClassFile instead.
        RoleType = sp.getInt("roletype", 0);
        if (RoleType == 2 || RoleType == 4) {
            add.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            falgselct = true;
            TxtStudentCurrentClassFile.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a fresh popup from activity_message_check_menu on each call, full width and wrapping
     * height, focusable and closed by outside touches, and drops it 20 pixels below the title. The
     * two options are then looked up in the inflated layout and wired.
     */
    private void InuitDownMenus() {
        menu = new PopupWindow();
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_message_check_menu, null);
        menu.setContentView(v);
        menu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setFocusable(true);
        menu.setOutsideTouchable (true);
        menu.update();
        // A colour of 0 gives a fully transparent popup background.
        ColorDrawable dw = new ColorDrawable(0);
        menu.setBackgroundDrawable(dw);
        menu.setAnimationStyle(R.style.AnimationPreview);
        menu.showAsDropDown(tv_title, 0, 20);

        TxtMySelfSendMessage = (TextView) v.findViewById(R.id.TxtMySelfSendMessage);
        TxtAllMessage = (TextView) v.findViewById(R.id.TxtAllMessage);
        TxtMySelfSendMessage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing own notices resets that view to page 1 with replace semantics,
                        // copies the option text into the title, highlights this option, requests
                        // the first page and closes the popup.
                        falgselct = false;
                        falgismyselfselct = true;
                        issecondresponse1 = false;
                        currentindex1 = 1;
                        tv_title.setText(TxtMySelfSendMessage.getText().toString().trim());
                        TxtMySelfSendMessage.setTextColor(Color.parseColor("#37c878"));
                        TxtAllMessage.setTextColor(Color.parseColor("#666666"));
                        request(My_Self_Inform_MyPaged_List,true);
                        if (menu != null && menu.isShowing()) {
                            menu.dismiss();
                        }
                    }
                }
        );

        TxtAllMessage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing all notices does the same for the all-notices view's page
                        // number and flag.
                        falgselct = true;
                        falgismyselfselct = false;
                        issecondresponse = false;
                        currentindex = 1;
                        tv_title.setText(TxtAllMessage.getText().toString().trim());
                        TxtAllMessage.setTextColor(Color.parseColor("#37c878"));
                        TxtMySelfSendMessage.setTextColor(Color.parseColor("#666666"));
                        request(Inform_MyPaged_List,true);
                        if (menu != null && menu.isShowing()) {
                            menu.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Created as a field while the activity is constructed, so handleMessage runs on the main
     * thread; message.obj is a list of rows to append. If no adapter exists yet, one is first
     * bound over infosearchlist.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (adapter == null) {
                adapter = new SchoolMessageListViewAdapter(SchoolMessageActivity.this, infosearchlist);
                ListViewSchoolMessage.setAdapter(adapter);
            }
            adapter.setData((List<SchoolMessageList>) message.obj);
        }
    };

    /**
     * Hands the rows to mHandler from a short-lived thread, so the append and notifyDataSetChanged
     * run on the main thread after the current onSuccess returns.
     */
    private void addData(final List<SchoolMessageList> _listinfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = mHandler.obtainMessage();
                    message.obj = _listinfo;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Inform_MyPaged_List:
                return action.GetInformMyPagedList(Token, false, currentindex, index);
            case My_Self_Inform_MyPaged_List:
                return action.GetInformMyPagedList(Token, true, currentindex1, index);
            case RefreshToken:
                return action.GetRefreshToken(Token, getAccountiD(), getPassWord(), getUuid());
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Inform_MyPaged_List: {
                final InformMyPagedResponse response = (InformMyPagedResponse) result;
                if (response == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                } else if (response.getMessage().equals("401")) {
                    // token expired: refresh it, then repeat this request
                    responseServercode = Inform_MyPaged_List;
                    // The loading dialog stays up until a refresh failure path dismisses it.
                    LoadDialog.show(mContext);
                    request(RefreshToken);
                } else {
                    if (response.getCode().equals("")) {
                        // First-page reply: the list is rebound to the new rows and the next page
                        // is worked out from the reply. E.g. pagedCount 4 and pagedIndex 1 give
                        // currentindex 2, while on a single-page result (pagedCount 1, pagedIndex
                        // 1) currentindex stays 1.
                        if (!issecondresponse) {
                            infosearchlist.clear();
                            if (response.getData().getPagedRows().size() > 0) {
                                adapter = new SchoolMessageListViewAdapter(this, response.getData().getPagedRows());
                                ListViewSchoolMessage.setAdapter(adapter);
                                infosearchlist = response.getData().getPagedRows();
                                if (response.getData().getPagedCount() > response.getData().getPagedIndex()) {
                                    currentindex = response.getData().getPagedIndex() + 1;
                                } else {
                                    currentindex = response.getData().getPagedIndex();
                                }

                                mNoDataView.setVisibility(View.GONE);
                                try{
                                    // Each first page loaded replaces the cached one. "ismyself"
                                    // 2 marks the all-notices cache as the one onFailure should
                                    // read.
                                    try{
                                        String saveparent_listcontacts=SharedPreferencesListSave.SceneList2String(response.getData().getPagedRows());
                                        edit.putString("loadmessagelist", saveparent_listcontacts);
                                        edit.putInt("ismyself", 2);
                                        edit.commit();
                                    }catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }catch (Exception e){
                                }
                            } else {
                                // An empty first page still binds an adapter over the empty rows,
                                // so the old rows disappear and the no-data view is shown.
                                adapter = new SchoolMessageListViewAdapter(this, response.getData().getPagedRows());
                                ListViewSchoolMessage.setAdapter(adapter);
                                mNoDataView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Later page: rows are appended through addData. With more pages left,
                            // the next page is pagedIndex + 1. On the last page the index stays
                            // and rows are appended only while infosearchlist's size differs from
                            // totalCount, so with totalCount 40 and 40 rows held, another
                            // load-more adds nothing. An empty page changes nothing.
                            if (response.getData().getPagedRows().size() > 0) {
                                if (response.getData().getPagedCount() > response.getData().getPagedIndex()) {
                                    currentindex = response.getData().getPagedIndex() + 1;
                                    addData(response.getData().getPagedRows());
                                } else {
                                    if (response.getData().getPagedCount() == response.getData().getPagedIndex()) {
                                        if (infosearchlist.size() != response.getData().getTotalCount()) {
                                            currentindex = response.getData().getPagedIndex();
                                            addData(response.getData().getPagedRows());
                                        }
                                    } else {
                                        // When pagedCount is below pagedIndex, the index is set to
                                        // pagedIndex and the rows are still appended.
                                        currentindex = response.getData().getPagedIndex();
                                        addData(response.getData().getPagedRows());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case My_Self_Inform_MyPaged_List: {
                // Own-notices replies follow the same rules with currentindex1 and
                // issecondresponse1. Here a null reply also sends the user to LoginActivity and
                // closes this screen, and every successful reply resets the title to the
                // own-notices text.
                final InformMyPagedResponse response = (InformMyPagedResponse) result;
                if (response == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else if (response.getMessage().equals("401")) {
                    LoadDialog.show(mContext);
                    // Recorded so that the refresh handler sends this request again.
                    responseServercode = My_Self_Inform_MyPaged_List;
                    request(RefreshToken, true);
                } else {
                    if (response.getCode().equals("")) {
                        tv_title.setText("我发布的通知");
                        if (!issecondresponse1) {
                            infosearchlist.clear();
                            if (response.getData().getPagedRows().size() > 0) {
                                adapter = new SchoolMessageListViewAdapter(this, response.getData().getPagedRows());
                                ListViewSchoolMessage.setAdapter(adapter);
                                infosearchlist = response.getData().getPagedRows();
                                if (response.getData().getPagedCount() > response.getData().getPagedIndex()) {
                                    currentindex1 = response.getData().getPagedIndex() + 1;
                                } else {
                                    currentindex1 = response.getData().getPagedIndex();
                                }
                                mNoDataView.setVisibility(View.GONE);
                                try{
                                    // The own-notices cache key is replaced the same way;
                                    // "ismyself" 1 points onFailure at this one.
                                    try{
                                        String saveparent_listcontacts=SharedPreferencesListSave.SceneList2String(response.getData().getPagedRows());
                                        edit.putString("loadmessagelist1", saveparent_listcontacts);
                                        edit.putInt("ismyself", 1);
                                        edit.commit();
                                    }catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }catch (Exception e){
                                }
                            } else {
                                adapter = new SchoolMessageListViewAdapter(this, response.getData().getPagedRows());
                                ListViewSchoolMessage.setAdapter(adapter);
                                mNoDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (response.getData().getPagedRows().size() > 0) {
                                if (response.getData().getPagedCount() > response.getData().getPagedIndex()) {
                                    currentindex1 = response.getData().getPagedIndex() + 1;
                                    addData(response.getData().getPagedRows());
                                } else {
                                    if (response.getData().getPagedCount() == response.getData().getPagedIndex()) {
                                        if (infosearchlist.size() != response.getData().getTotalCount()) {
                                            currentindex1 = response.getData().getPagedIndex();
                                            addData(response.getData().getPagedRows());
                                        }
                                    } else {
                                        currentindex1 = response.getData().getPagedIndex();
                                        addData(response.getData().getPagedRows());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case RefreshToken: {
                // With an empty code and a non-empty RongCloud token, RongIM is reconnected. Only
                // after the connect succeeds are the new token, account and password saved to
                // config, the Token field updated for doInBackground, and the recorded list
                // request sent again. An empty RongCloud token or a non-empty code dismisses the
                // dialog; a non-empty code also toasts the server message.
                final PublicResponse response = (PublicResponse) result;
                if (response.getCode().equals("")) {
                    final String rongCloudToken = response.getData().getRongCloudToken();
                    if (!TextUtils.isEmpty(rongCloudToken)) {
                        RongIM.connect(rongCloudToken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                // A wrong token or a connect error is only logged.
                                NLog.e("connect", "onTokenIncorrect");
                            }

                            @Override
                            public void onSuccess(String userId) {
                                editor.putString("userid", getAccountiD());
                                editor.putString("token", response.getData().getToken());
                                Token = response.getData().getToken();
                                editor.putString("loginpassword", getPassWord());
                                editor.commit();
                                request(responseServercode, true);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                NLog.e("connect", "onError errorcode:" + errorCode.getValue());
                            }
                        });
                    } else {
                        LoadDialog.dismiss(mContext);
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, response.getMessage());
                }
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if(state==-999){
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        // With no network, the loading dialog is dismissed and a toast is shown.
        if (!CommonUtils.isNetworkConnected(mContext)) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, getString(R.string.network_not_available));
        }
        // fall back to the list cached on the last successful load
        try {
            // "ismyself" 1 picks the own-notices cache; any other value, including the default 0,
            // picks the all-notices cache. A non-empty cached list is shown and its view made
            // current, with the page index set to 2 and the append flag set, so the next load-more
            // asks for page 2 and appends it. Any exception while reading is swallowed and the
            // screen stays as it was.
            int falghint = mySharedPreferences.getInt("ismyself",0);
            if (falghint == 1) {
                String loadmessagelist_inid = mySharedPreferences.getString("loadmessagelist1", "");
                List<SchoolMessageList> loaddatalist = SharedPreferencesListSave.String2SceneList(loadmessagelist_inid);
                if (loaddatalist.size() > 0) {
                    falgselct = false;
                    issecondresponse1 = true;
                    currentindex1 = 2;
                    falgismyselfselct=true;
                    tv_title.setText("我发布的通知");
                    infosearchlist = loaddatalist;
                    adapter = new SchoolMessageListViewAdapter(this, loaddatalist);
                    ListViewSchoolMessage.setAdapter(adapter);
                    mNoDataView.setVisibility(View.GONE);
                }
            }else{
                String loadmessagelist_inid = mySharedPreferences.getString("loadmessagelist", "");
                List<SchoolMessageList> loaddatalist = SharedPreferencesListSave.String2SceneList(loadmessagelist_inid);
                if (loaddatalist.size() > 0) {
                    tv_title.setText("全部通知");
                    falgselct = true;
                    currentindex = 2;
                    issecondresponse = true;
                    falgismyselfselct=false;
                    infosearchlist = loaddatalist;
                    adapter = new SchoolMessageListViewAdapter(this, loaddatalist);
                    ListViewSchoolMessage.setAdapter(adapter);
                    mNoDataView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }
        // The base class handling runs after the fallback list is bound.
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode and ignores the request code: 99 reloads own notices from page 1,
        // 22 reloads all notices from page 1, and any other result does nothing here.
        switch (resultCode) {
            case 99:
                falgselct=false;
                issecondresponse1=false;
                currentindex1=1;
                falgismyselfselct=true;
                request(My_Self_Inform_MyPaged_List, true);
                break;
            case 22:
                falgselct=true;
                currentindex=1;
                issecondresponse=false;
                falgismyselfselct=false;
                request(Inform_MyPaged_List, true);
                if (menu != null && menu.isShowing()) {
                    menu.dismiss();
                }
            break;
            default:
            {
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Every resume reloads page 1 of the remembered view, so the first load after onCreate
        // happens here, and it is the all-notices view because falgismyselfselct starts false.
        // onActivityResult runs before onResume, so a result of 99 is followed by a second
        // own-notices load from here.
        if(falgismyselfselct){
            falgselct=false;
            issecondresponse1=false;
            currentindex1=1;
            falgismyselfselct=true;
            tv_title.setText("我发布的通知");
            request(My_Self_Inform_MyPaged_List, true);
            if (menu != null && menu.isShowing()) {
                menu.dismiss();
            }
        }else{
            tv_title.setText("全部通知");
            falgselct=true;
            currentindex=1;
            issecondresponse=false;
            falgismyselfselct=false;
            request(Inform_MyPaged_List,true);
            if (menu != null && menu.isShowing()) {
                menu.dismiss();
            }
        }
        super.onResume();
    }

    /**
     * Binds SchoolMessageList rows to activity_school_message_list_item, keeping the list it was
     * given as _Infos.
     */
    private class SchoolMessageListViewAdapter extends BaseAdapter {
        private Context context;
        public List<SchoolMessageList> _Infos;

        public SchoolMessageListViewAdapter(Context mcontext, List<SchoolMessageList> infoslist) {
            context = mcontext;
            _Infos = infoslist;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        /**
         * Appends each row into _Infos, then notifies through the activity's adapter field, which
         * is this adapter when the call comes from mHandler.
         */
        public void setData(List<SchoolMessageList> infoslistappend) {
            for (int index = 0; index < infoslistappend.size(); index++) {
                SchoolMessageList entity2 = infoslistappend.get(index);
                _Infos.add(entity2);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            if (_Infos == null)
                return null;
            return _Infos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            SchoolViewHolder holder = null;
            // A new row is inflated and given a SchoolViewHolder only when no recycled view is
            // supplied; a recycled view reuses the holder stored in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.activity_school_message_list_item, null);
                holder = new SchoolViewHolder(i);
                holder.ImgUsrePictures = (ImageView) view.findViewById(R.id.ImgUserFace);
                holder.TxtTitle = (TextView) view.findViewById(R.id.TxtTitle);
                holder.LinearLayoutOnClickBookInfo = (LinearLayout) view.findViewById(R.id.mRootView);
                holder.TxtContent = (TextView) view.findViewById(R.id.TxtContent);
                holder.TxtAuthor = (TextView) view.findViewById(R.id.TxtAuthor);
                holder.TxtTime = (TextView) view.findViewById(R.id.TxtTime);
                holder.ImgIsnotRead = (ImageView) view.findViewById(R.id.ImgIsnotRead);
                holder.ImgSendMessageType = (ImageView) view.findViewById(R.id.ImgSendMessageType);
                view.setTag(holder);
            } else {
                holder = (SchoolViewHolder) view.getTag();
            }
            holder.LinearLayoutOnClickBookInfo.setOnClickListener(new ChooseClick(i));
            // Any exception while binding is swallowed; the text fields are cleared and the icons
            // set first, so a recycled row does not show the fields of an earlier item.
            try {
                holder.TxtTitle.setText("");
                holder.TxtContent.setText("");
                holder.TxtAuthor.setText("");
                holder.TxtTime.setText("");
                // A userType of 1 selects one avatar and sender-type icon pair; any other value
                // selects the other pair.
                if (_Infos.get(i).getUserType() == 1) {
                    holder.ImgUsrePictures.setImageResource(R.mipmap.shi);
                    holder.ImgSendMessageType.setImageResource(R.mipmap.send_teacher);
                } else {
                    holder.ImgUsrePictures.setImageResource(R.mipmap.xiao);
                    holder.ImgSendMessageType.setImageResource(R.mipmap.sender_manager);
                }
                // The unread marker shows only for rows where isChild is true and isReaded is
                // false.
                if (_Infos.get(i).isChild()) {
                    if(!_Infos.get(i).isReaded()){
                        holder.ImgIsnotRead.setVisibility(View.VISIBLE);
                    }else{
                        holder.ImgIsnotRead.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.ImgIsnotRead.setVisibility(View.INVISIBLE);
                }
                // Titles longer than 30 characters are cut to 30 and trimmed; e.g. a 45-character
                // title shows its first 30.
                if (_Infos.get(i).getItem().getTitle().length() > 30) {
                    holder.TxtTitle.setText(_Infos.get(i).getItem().getTitle().substring(0, 30).trim());
                } else {
                    holder.TxtTitle.setText(_Infos.get(i).getItem().getTitle().toString().trim());
                }
                // Content longer than 90 characters is cut to 90, "......" is appended, and the
                // result is parsed as HTML.
                if (_Infos.get(i).getItem().getContent().length() > 90) {
                    holder.TxtContent.setText(Html.fromHtml(_Infos.get(i).getItem().getContent().substring(0, 90) + "......"));
                } else {
                    holder.TxtContent.setText(Html.fromHtml(_Infos.get(i).getItem().getContent().toString().trim()));
                }
                holder.TxtAuthor.setText(_Infos.get(i).getSenderName());
                // The send time has its 'T' separator replaced by a space and is cut to 19
                // characters, date and time to the second, before getTimeRange turns it into
                // display text. A shorter string throws, the catch swallows it, and the time stays
                // empty.
                String timer = FormatCurrentData.getTimeRange(_Infos.get(i).getSendTime().replace('T', ' ').substring(0, 19));
                holder.TxtTime.setText(timer);
            }catch (Exception e){

            }
            return view;
        }

        /**
         * The position of the row being bound; a recycled row gets a new listener.
         */
        private class ChooseClick implements View.OnClickListener {
            /**
             * The list position this listener opens.
             */
            private int index = 0;

            public ChooseClick(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // isSendMessage is true when the item's sender id equals the LoginId read from
                // config. The detail screen gets the item and this flag and is started with
                // request code 99.
                if(_Infos.get(index).getSenderId().equals(LoginId)){
                    isSendMessage=true;
                }else{
                    isSendMessage=false;
                }
                Intent intent = new Intent(SchoolMessageActivity.this, SchoolMessageDetailActivity.class);
                intent.putExtra("MessageInfo", _Infos.get(index));
                intent.putExtra("isSendMessage",isSendMessage);
                startActivityForResult(intent,99);
            }
        }
    }




    /**
     * Caches one row's views. _index keeps the position from when the row was created and is not
     * updated when the view is recycled.
     */
    public static class SchoolViewHolder {
        TextView TxtTitle;
        LinearLayout LinearLayoutOnClickBookInfo;
        TextView TxtContent;
        TextView TxtAuthor;
        TextView TxtTime;
        ImageView ImgUsrePictures;
        ImageView ImgIsnotRead;
        ImageView ImgSendMessageType;
        int _index;
        public SchoolViewHolder(int index) {
            TxtTitle = null;
            LinearLayoutOnClickBookInfo = null;
            _index=index;
        }
    }
    /**
     * The last value set by ChooseClick; it is passed on to the detail screen.
     */
    boolean isSendMessage=false;
}
