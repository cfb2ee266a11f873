/*
 * Shows a paged, pull-to-refresh list of courses and hands the one the user taps back to
 * UpMediaMainActivity. onCreate reads the saved token and the incoming typeid, then issues the
 * first request. doInBackground answers each Select_Class_Subject request with a fetch of one
 * 15-row page, and onSuccess handles the reply. onSuccess either rebuilds the adapter or sends the
 * rows through addMoreData and mHandler to the adapter's setData. countpage and issecondrespon are
 * shared between the refresh listener and onSuccess: refresh resets them, load-more sets
 * issecondrespon, and each successful reply sets the next page number.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.CourseListAppDto;
import cn.rongcloud.schooltree.server.response.CoursePagedForCreateMicroClassResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.CheckSubjectListAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CheckClassSubjectActivity extends PublicBaseActivity {
    private SharedPreferences sp;
    String Token;
    ListView classlistView;
    CheckSubjectListAdapter classadapter;
    String CheckSubjectTypeId;
    String Stypeid;
    TextView mNoDataView;
    /**
     * Request code shared by request, doInBackground and onSuccess. Its value 10 has nothing to do
     * with the result code 10 that the back button sets.
     */
    private final int Select_Class_Subject = 10;
    boolean ismyself;
    ImageView btn_back;
    /**
     * These four ids and ismyself are never assigned in this class, so every page request sends 0
     * for each id and false for ismyself.
     */
    int SectionId = 0;
    int SubjectId = 0;
    int VersionId = 0;
    int GradeId = 0;
    private String CheckSubjectTypeName;
    /**
     * Page number sent by the next request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * is moved by onSuccess from the reply's paged index.
     */
    int countpage = 1;
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Decides how onSuccess treats the next reply: false rebuilds the list and true passes rows
     * on. Load-more sets it and only pull-to-refresh clears it, so after one load-more every later
     * reply takes the append branch.
     */
    boolean issecondrespon=false;
    /**
     * onSuccess(int requestCode, Object result)
     * ->addMoreData->mHandler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            ArrayList<CourseListAppDto> _lstDatas = (ArrayList<CourseListAppDto>) msg.obj;
            // msg.obj is the row list posted by addMoreData. This runs on the thread that created
            // mHandler, which is the activity's main thread.
            classadapter.setData(_lstDatas,Stypeid);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_subject_type_list);
        // 禁止显示头部
        LinearLayout layout_head = (LinearLayout) findViewById(R.id.layout_head);
        layout_head.setVisibility(View.GONE);
        classlistView = (ListView) findViewById(R.id.menu_listView2);

        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Read once here. Every page request in doInBackground sends this token.
        Token = sp.getString("token", "");
        mNoDataView = (TextView) findViewById(R.id.mNoDataView);

        Intent intent = getIntent();
        // The incoming typeid decides which course row is preselected when the first page arrives.
        Stypeid = intent.getStringExtra("typeid");

        // issecondrespon is still false at this point, so onSuccess builds the adapter from this
        // first reply.
        request(Select_Class_Subject, true);
        classlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                classadapter.select(position);
                // The tapped row's id and name become the result extras built in
                // LoadReturnActivity.
                CourseListAppDto item = (CourseListAppDto) classadapter.getItem(position);
                try {
                    CheckSubjectTypeId = item.getId();
                    CheckSubjectTypeName = item.getName();
                    LoadReturnActivity();
                } catch (Exception e) {
                   
                }
            }
        });

        btn_back = (ImageView) findViewById(R.id.btn_back_img);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckClassSubjectActivity.this,
                        UpMediaMainActivity.class);
                setResult(10, intent);
                finish();
            }
        });
        materialRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
               
                issecondrespon=false;
                // Goes back to page 1 in first-page mode, so the reply replaces the list instead
                // of extending it.
                countpage=1;
                request(Select_Class_Subject, true);
                // The spinner is dismissed as soon as request returns, not when onSuccess runs.
                materialRefreshLayout.finishRefresh();

            }
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
               
                // After a one-second delay, the page held in countpage (as left by the last
                // onSuccess) is requested in append mode. The spinner is again dismissed without
                // waiting for the reply.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                            issecondrespon=true;
                            request(Select_Class_Subject, true);                  
                         materialRefreshLayout.finishRefreshLoadMore();

                    }

                }, 1000); 
            }

        });
    }

   

    /**
    * 功能描述:选择类型后返回主界面
      **/
    private void LoadReturnActivity() {
        Intent intent = new Intent(CheckClassSubjectActivity.this,
                UpMediaMainActivity.class);
        intent.putExtra("typeid", CheckSubjectTypeId);
        intent.putExtra("typename", CheckSubjectTypeName);
        // Result code 12 carries the chosen typeid and typename. The back button returns code 10
        // with no extras. Started without a result (the "+" menu), it opens the upload form itself.
        setResult(12, intent);
        if (getCallingActivity() == null) startActivity(intent);

        finish();
    }

    @Override
    public Object doInBackground(int requestCode, String id)
            throws HttpException {
        switch (requestCode) {
            case Select_Class_Subject:
                // Fetches page countpage with 15 rows per page, filtered by the four ids and
                // ismyself.
                return action.GetCoursePagedForCreateMicroClass(Token, SectionId, SubjectId, VersionId, GradeId, ismyself,
                countpage, 15);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Select_Class_Subject) {
            CoursePagedForCreateMicroClassResponse response = (CoursePagedForCreateMicroClassResponse) result;
            if (response.getCode().equals("")) {
                // When false, this is a first-page load and the adapter is rebuilt, replacing the
                // list. When true, it is a load-more and rows are appended to the current adapter;
                // with no adapter yet (the first load failed), the reply is shown as a first page.
                if (!issecondrespon || classadapter == null){
                    if (response.getData().getPagedRows().size()>0) {
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                    for (CourseListAppDto dto:response.getData().getPagedRows()) {
                        // Preselects the row whose id matches the typeid this screen was opened
                        // with. Only first-page rows are checked here.
                        if (dto.getId().equals(Stypeid)) {
                            dto.setSelected(true);
                        }
                    }
                    // classadapter exists only after the first successful load. The item click
                    // listener and mHandler both read it.
                    classadapter= new CheckSubjectListAdapter(this);
                    classadapter.setList(response.getData().getPagedRows());
                    classlistView.setAdapter(classadapter);
                    // Example: pagedIndex 1 of pagedCount 3 gives countpage 2. With a single page
                    // (index 1, count 1), countpage stays 1, so a later load-more asks for page 1
                    // again.
                    if (response.getData().getPagedCount()>response.getData().getPagedIndex()){
                        countpage=response.getData().getPagedIndex()+1;
                    }else
                    {
                        countpage=response.getData().getPagedIndex();
                    }
                }else {
                    if  (response.getData().getPagedRows().size()>0)
                    {
                        // Example: index 2 of count 3 passes the rows on and moves countpage to 3.
                        if (response.getData().getPagedCount()>response.getData().getPagedIndex()){
                            countpage=response.getData().getPagedIndex()+1;
                            addMoreData(response.getData().getPagedRows());
                        } else if (response.getData().getPagedCount()==response.getData().getPagedIndex()){
                            if (classadapter.getCount()!=response.getData().getTotalCount()){
                                countpage=response.getData().getPagedIndex();
                                addMoreData(response.getData().getPagedRows());

                            }
                        }else
                        {
                            // An index past pagedCount also passes the rows on and keeps countpage
                            // at that index.
                            countpage=response.getData().getPagedIndex();
                            addMoreData(response.getData().getPagedRows());
                        }
                      
                    }

                }
            }

        }

        // Runs for every request code and reply code, after this class's own handling.
        super.onSuccess(requestCode, result);
    }
    private void addMoreData(final List<CourseListAppDto> _listinfo) {
        // The worker thread only posts the list to mHandler, so setData runs on the main thread
        // rather than here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try 
                {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = _listinfo;
                    mHandler.sendMessage(msg);
                } 
                catch (Exception e) 
                {
                } 
            }
        }).start();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On state -999 the user is sent to LoginActivity and this screen closes. The base handler
        // still runs afterwards for every failure.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(CheckClassSubjectActivity.this,
                    LoginActivity.class);
            startActivity(intent);
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    
}
