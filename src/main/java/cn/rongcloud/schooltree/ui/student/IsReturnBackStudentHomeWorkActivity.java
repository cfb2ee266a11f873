/*
 * Shows one student's submitted homework answer with the teacher's comment, a status image and the
 * attachments, and lets the student open the resubmit screen. onCreate reads the token and the
 * homework item passed in the intent, then starts request 100. doInBackground fetches the detail
 * by that item's id, and onSuccess hands the response data to OnLoadUiValue. OnLoadUiValue fills
 * the views that OnLoadUi finds and stores the loaded record for the resubmit button to pass on. A
 * failure with state -999 sends the user to the login screen.
 */
package cn.rongcloud.schooltree.ui.student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkInfoPaged;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.StudentFileViewAdapter;

public class IsReturnBackStudentHomeWorkActivity extends PublicBaseActivity {

    /**
     * Request code that request(), doInBackground and onSuccess share to identify the detail
     * fetch.
     */
    final int Select_Student_Home_Work = 100;
    TextView AddSubimt = null;
    TextView TxtContent, TxtTeacherContent, TxtFujian;
    ListView noScrollgridviewfile;
    ImageView ImgCheckStatus;
    /**
     * Full detail record set by OnLoadUiValue; it stays null until a fetch succeeds, and it is
     * what the resubmit button sends.
     */
    StudentHomeWorkInfoPaged homeWorkInfoPaged;
    /**
     * Item passed in by the caller under HomeWorkDetail; only its id is used, as the key of the
     * detail fetch.
     */
    StudentHomeWorkInfoPaged HomeWorkinfo;
    /**sharedPreferences登录信息**/
    private SharedPreferences sp;
    /**
     * Read from the config preferences in onCreate; the value 4 hides the resubmit button in
     * OnLoadUiValue.
     */
    int RoleType;
    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_return_back_student_home_work_detail);
        setTitle("作业详情");
        AddSubimt = (TextView) findViewById(R.id.AddSubimtHomeWork);
        AddSubimt.setText("重新提交");
        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        HomeWorkinfo = (StudentHomeWorkInfoPaged) getIntent().getSerializableExtra("HomeWorkDetail");
        request(Select_Student_Home_Work, true);
        OnLoadUi();
        AddSubimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IsReturnBackStudentHomeWorkActivity.this, SubmitStudentHomeWorkActivity.class);
                // Sends the record from the last successful fetch, not the incoming extra; if no
                // fetch has completed, this extra is null.
                intent.putExtra("HomeWorkDetail", homeWorkInfoPaged);
                startActivity(intent);

            }
        });

        RoleType = sp.getInt("roletype", 0);
    }

    private void OnLoadUi() {
        TxtTeacherContent = (TextView) findViewById(R.id.TxtTeacherContent);
        TxtContent = (TextView) findViewById(R.id.TxtContent);
        ImgCheckStatus = (ImageView) findViewById(R.id.ImgCheckStatus);
        noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
    }

    /**
     * Fills the views from a fetched record; the comment and the answer are HTML strings rendered
     * through Html.fromHtml. Role 4 hides the button and sets no status image. For any other role,
     * status 5 shows the reviewed image and hides the button, while status 4 and every other
     * status show the returned image and the button. For example, role 1 with status 2 gives the
     * returned image and a visible button.
     */
    private void OnLoadUiValue(StudentHomeWorkInfoPaged homework) {
        TxtTeacherContent.setText(Html.fromHtml(homework.getStudentAnswer().getTeacherComment()));
        TxtContent.setText(Html.fromHtml(homework.getStudentAnswer().getAnswerContent()));
        homeWorkInfoPaged = homework;

        if (RoleType == 4) {
            AddSubimt.setVisibility(View.GONE);
        } else {
            if (homework.getStatus() == 4) {//重新提交
                ImgCheckStatus.setBackgroundResource(R.mipmap.the_img_is_back_home_work);
                AddSubimt.setVisibility(View.VISIBLE);

            } else if (homework.getStatus() == 5) {//已批阅
                ImgCheckStatus.setBackgroundResource(R.mipmap.the_teacher_is_pingyu);
                AddSubimt.setVisibility(View.GONE);
            } else {
                ImgCheckStatus.setBackgroundResource(R.mipmap.the_img_is_back_home_work);
                AddSubimt.setVisibility(View.VISIBLE);
            }
        }

        // The attachment list is read without a null check, so getStudentAnswer() and its list
        // must be non-null; an empty list hides the file list.
        if(homework.getStudentAnswer().getAttachmentList().size()>0)
        {
            noScrollgridviewfile.setVisibility(View.VISIBLE);
            StudentFileViewAdapter studentFileViewAdapter = new StudentFileViewAdapter(this, homeWorkInfoPaged.getStudentAnswer().getAttachmentList());
            noScrollgridviewfile.setAdapter(studentFileViewAdapter);
        }
        else
        {
            noScrollgridviewfile.setVisibility(View.GONE);
        }

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_Student_Home_Work://获取作业详情
                // The detail is fetched by the id of the item passed in the intent; other request
                // codes fall through to the base class.
                return action.GetSelectStudentHomeWorkInfo(Token, HomeWorkinfo.getId());
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        switch (requestCode) {

            case Select_Student_Home_Work:
                SelectStudentHomeWorkInfoResponse selectStudentHomeWorkInfoResponse = (SelectStudentHomeWorkInfoResponse) result;
                // A null response shows the login error toast, opens the login screen and closes
                // this one; a response whose code check fails leaves the views unfilled.
                if (selectStudentHomeWorkInfoResponse == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(IsReturnBackStudentHomeWorkActivity.this, LoginActivity.class));
                    finish();
                } else {
                    if (selectStudentHomeWorkInfoResponse.getCode().equals("")) {
                        OnLoadUiValue(selectStudentHomeWorkInfoResponse.getData());
                    }
                }

                break;

        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // State -999 shows a toast, opens the login screen and finishes; every failure, this one
        // included, still reaches the base handler.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(IsReturnBackStudentHomeWorkActivity.this, LoginActivity.class));
            finish();

        }
        super.onFailure(requestCode, state, result);
    }
}
