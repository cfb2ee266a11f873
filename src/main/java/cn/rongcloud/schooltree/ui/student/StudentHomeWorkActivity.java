/*
 * Shows a homework assignment's title, author, relative send time, HTML content and attachments,
 * lets the viewer star or unstar it, and opens the submit screen. The detail fetch (code 100) runs
 * in every onResume, so coming back from the submit screen reloads the page. The star toggle (code
 * 101) sends starstatus and, on success, fetches again, so the icon and starstatus follow the
 * server's mark flag. OnLoadUiValue stores the loaded record in homeWorkInfoPaged, which the
 * submit row passes on. Role type 4 hides both the submit row and the star button.
 */
package cn.rongcloud.schooltree.ui.student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.StarHomeWorktResponse;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkInfoPaged;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkPagedRows;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.StudentFileViewAdapter;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.unit.FormatCurrentData;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imageloader.core.ImageLoader;

public class StudentHomeWorkActivity extends PublicBaseActivity {

    /**
     * Request codes that tell the detail fetch from the star toggle in doInBackground and
     * onSuccess.
     */
    final int Select_Student_Home_Work = 100,Submit_Star_Home_Work=101;
    LinearLayout layoutSubmitHomeWork;
    TextView TxtContent;
    TextView TxtAuthor,TxtTitle,TxtTime;
    ImageView ImgUserFace;
    ListView noScrollgridviewfile;
    StudentHomeWorkInfoPaged homeWorkInfoPaged;
    ImageView AddSubimt;
    /**sharedPreferences登录信息**/
    private SharedPreferences sp;
    /**
     * Value sent with the star request. OnLoadUiValue sets it to 0 when the homework is marked and
     * to 1 when it is not, so each tap asks for the opposite of the current state; it starts at 1
     * before any load.
     */
    int starstatus=1;
    /**
     * List row passed in under HomeWork; its id keys both requests, and its head image URL feeds
     * the avatar.
     */
    StudentHomeWorkPagedRows HomeWorkinfo;
    String Token;
    /**
     * 作业的状态
     */
    int checkhomeworstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("做作业");
        AddSubimt=(ImageView) findViewById(R.id.activity_selectimg_send);
        ImageView imgientation=(ImageView) findViewById(R.id.activity_selectimg_send);
        imgientation.setVisibility(View.INVISIBLE);
        setContentView(R.layout.activity_student_home_work);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token=sp.getString("token","");
        HomeWorkinfo = (StudentHomeWorkPagedRows) getIntent().getSerializableExtra("HomeWork");
        checkhomeworstatus = getIntent().getIntExtra("status",0);
        noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
        OnLoadUi();
        // Role type 4 hides the submit row and the star button and attaches no click handler. Any
        // other role shows the star button, which opens the loading dialog and sends the toggle
        // request.
        if(sp.getInt("roletype",0)==4)
        {
            layoutSubmitHomeWork.setVisibility(View.GONE);
            AddSubimt.setVisibility(View.INVISIBLE);
        }
        else
        {

            AddSubimt.setVisibility(View.VISIBLE);
            AddSubimt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadDialog.show(mContext);
                    request(Submit_Star_Home_Work,true);


                }
            });
        }
        // A null or empty head image URL falls back to the default avatar; otherwise the URL goes
        // through SrtParser.GetURLString before loading.
        if(HomeWorkinfo.getHeadImgUrl()!=null&&!HomeWorkinfo.getHeadImgUrl().equals("")){
            ImageLoader.getInstance().displayImage(SrtParser.GetURLString(HomeWorkinfo.getHeadImgUrl()),ImgUserFace);
        }else{
            ImgUserFace.setImageResource(R.mipmap.p1);
        }
    }

    private void OnLoadUi() {
        ImgUserFace=(ImageView) findViewById(R.id.ImgUserFace);
        TxtTitle = (TextView) findViewById(R.id.TxtTitle);
        TxtAuthor = (TextView) findViewById(R.id.TxtAuthor);
        TxtTime = (TextView) findViewById(R.id.TxtTime);
        TxtContent = (TextView) findViewById(R.id.TxtContent);
        layoutSubmitHomeWork=(LinearLayout)findViewById(R.id.layoutSubmitHomeWork);
        // Sends the record from the latest successful fetch; before any fetch succeeds, this extra
        // is null.
        layoutSubmitHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StudentHomeWorkActivity.this,SubmitStudentHomeWorkActivity.class);
                intent.putExtra("HomeWorkDetail",homeWorkInfoPaged);
                startActivity(intent);
            }
        });
    }

    private void OnLoadUiValue(StudentHomeWorkInfoPaged homework) {
        TxtTitle.setText(homework.getName());
        TxtAuthor.setText(homework.getCreatorName());
        // A value shaped like yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss, the first 19
        // characters with the T replaced by a space, which FormatCurrentData turns into the shown
        // text. Input shorter than 19 characters makes substring throw.
        String tmp=homework.getSendTime().replace('T',' ').substring(0,19);
        String jsDateTime= FormatCurrentData.getTimeRange(tmp);
        TxtTime.setText(jsDateTime);

        homeWorkInfoPaged = homework;
        TxtContent.setText(Html.fromHtml(homeWorkInfoPaged.getContent()));
        // The mark flag sets both the icon and the next request: marked gives starimg2 and
        // starstatus 0, unmarked gives starimg and starstatus 1.
        if(homework.isIsmark()){
            starstatus=0;
            AddSubimt.setBackgroundResource(R.mipmap.starimg2);
        }else{
            starstatus=1;
            AddSubimt.setBackgroundResource(R.mipmap.starimg);
        }
        // A null attachment list leaves the file list as it was, and an empty one hides it.
        if(homework.getAttachmentList()!=null)
        {
            if(homework.getAttachmentList().size()>0)
            {
                noScrollgridviewfile.setVisibility(View.VISIBLE);
                StudentFileViewAdapter studentFileViewAdapter = new StudentFileViewAdapter(this, homeWorkInfoPaged.getAttachmentList());
                noScrollgridviewfile.setAdapter(studentFileViewAdapter);
            }
            else
            {
                noScrollgridviewfile.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode)
        {
            case  Select_Student_Home_Work://获取作业详情
                return action.GetSelectStudentHomeWorkInfo(Token,HomeWorkinfo.getId());
            // starstatus is read when the request is built, so it reflects the most recently
            // loaded record.
            case Submit_Star_Home_Work://动态标星和取消标星
                return  action.SubmitStarHomeWork(Token,HomeWorkinfo.getId(),starstatus);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        switch (requestCode)
        {
            // On a non-null response the dialog closes and the code check decides. If it passes, a
            // toast chosen by starstatus appears (1 reads as starred, 0 as unstarred) and the
            // detail is fetched again, which resets starstatus. If it fails, an operation-failed
            // toast appears. The dialog is dismissed again after the branch, so it also closes on
            // a null response.
            case Submit_Star_Home_Work:
                StarHomeWorktResponse starHomeWorktResponse=(StarHomeWorktResponse)result;
                if (starHomeWorktResponse == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                } else {
                    LoadDialog.dismiss(mContext);
                    if (starHomeWorktResponse.getCode().equals("")) {
                        if(starstatus==1)
                        {
                            cn.rongcloud.schooltree.widget.NToast.longToast(mContext,"标星成功");
                        }
                        else
                        {
                            cn.rongcloud.schooltree.widget.NToast.longToast(mContext,"取消标星成功");
                        }
                        request(Select_Student_Home_Work,true);
                    } else {
                        cn.rongcloud.schooltree.widget.NToast.longToast(mContext,"操作失败");

                    }

                }
                LoadDialog.dismiss(mContext);
                break;
            // A null response only shows the login error toast, and the activity stays open; a
            // failed code check leaves the views as they were.
            case Select_Student_Home_Work:
                SelectStudentHomeWorkInfoResponse selectStudentHomeWorkInfoResponse=(SelectStudentHomeWorkInfoResponse)result;
                if (selectStudentHomeWorkInfoResponse==null)
                {
                    NToast.shortToast(mContext,R.string.strloginerror);
                }
                else
                {
                    if(selectStudentHomeWorkInfoResponse.getCode().equals(""))
                    {
                        OnLoadUiValue(selectStudentHomeWorkInfoResponse.getData());
                    }
                }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // State -999 shows a toast, opens the login screen and finishes; all failures still reach
        // the base handler.
        if (state ==-999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(StudentHomeWorkActivity.this, LoginActivity.class));
            finish();

        }
        super.onFailure(requestCode, state, result);
    }

    /**
     * Fetching here rather than in onCreate loads the detail on first show and again after every
     * return from another screen.
     */
    @Override
    protected void onResume() {
        request(Select_Student_Home_Work,true);
        super.onResume();
    }
}
