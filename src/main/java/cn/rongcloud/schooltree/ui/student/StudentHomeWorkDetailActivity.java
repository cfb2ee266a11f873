/*
 * Shows one homework entry in detail for the signed-in user and lets users with role type 2 toggle
 * a star mark on it. onCreate reads the row passed in the "HomeWork" extra and the stored token,
 * binds the views through OnLoadUi, and shows the author avatar. onResume then asks the base class
 * to run the Select_Student_Home_Work request. doInBackground turns each request code into a
 * server call, and onSuccess feeds the loaded details to OnLoadUiValue, which fills the views and
 * records the current star state in starstatus. Pressing the star sends starstatus to the server
 * and, on success, reloads the details so the button and starstatus follow the new state.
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

public class StudentHomeWorkDetailActivity extends PublicBaseActivity {
    ImageView ImgUserFace;
    TextView TxtTitle;
    TextView TxtAuthor;
    TextView TxtTime;
    TextView TxtContent;
    LinearLayout layoutSubmitHomeWork;
    ListView noScrollgridviewfile;

    ImageView ImgCheckStatus;
    ImageView ImgCheckIsVeryGoodStatus;
    private SharedPreferences sp;
    /**
     * Session token read from the "config" preferences and sent with both requests; it is empty
     * when none is stored.
     */
    String Token;
    ImageView AddSubimt;

    /**
     * Details from the last successful load. This stays null until the first
     * Select_Student_Home_Work reply arrives, so a click on the submit layout before then passes
     * null to the next screen.
     */
    StudentHomeWorkInfoPaged homeWorkInfoPaged;

    /**
     * Summary row received from the caller. Its id keys both server requests, so the "HomeWork"
     * extra must be present or onCreate fails.
     */
    StudentHomeWorkPagedRows HomeWorkinfo;

    int checkhomeworstatus;
    int RoleType;
    /**
     * Request codes passed to request() and matched again in doInBackground and onSuccess, so the
     * two must stay distinct.
     */
    final int Select_Student_Home_Work = 100;

    final int Submit_Star_Home_Work = 101;
    /**
     * Value sent with the star request: 1 when the homework is currently unmarked and 0 when it is
     * marked, as set by OnLoadUiValue. It starts at 1, so a press before the first load sends 1.
     */
    int starstatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work_detail);
        setTitle("作业详情");
        AddSubimt = (ImageView) findViewById(R.id.activity_selectimg_send);
        AddSubimt.setVisibility(View.VISIBLE);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        HomeWorkinfo = (StudentHomeWorkPagedRows) getIntent().getSerializableExtra("HomeWork");
        checkhomeworstatus = getIntent().getIntExtra("status", 0);
        noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
        // Views must be bound here, before ImgUserFace is used further down in onCreate.
        OnLoadUi();
        RoleType = sp.getInt("roletype", 0);
        // Only role type 2 gets a working star button. Other roles get it INVISIBLE rather than
        // GONE, so it still takes up layout space.
        if (RoleType == 2) {
            AddSubimt.setVisibility(View.VISIBLE);
            AddSubimt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed in onSuccess when the star reply comes back.
                    LoadDialog.show(mContext);
                    request(Submit_Star_Home_Work, true);
                }
            });
        } else {
            AddSubimt.setVisibility(View.INVISIBLE);
        }
        // Shows the author's avatar from the passed row, or the default image when the URL is null
        // or empty.
        if (HomeWorkinfo.getHeadImgUrl() != null && !HomeWorkinfo.getHeadImgUrl().equals("")) {
            ImageLoader.getInstance().displayImage(SrtParser.GetURLString(HomeWorkinfo.getHeadImgUrl()), ImgUserFace);
        } else {
            ImgUserFace.setImageResource(R.mipmap.p1);
        }
    }

    /**
     * 加载页面
     */
    private void OnLoadUi() {
        ImgUserFace = (ImageView) findViewById(R.id.ImgUserFace);
        TxtTitle = (TextView) findViewById(R.id.TxtTitle);
        TxtAuthor = (TextView) findViewById(R.id.TxtAuthor);
        TxtTime = (TextView) findViewById(R.id.TxtTime);
        TxtContent = (TextView) findViewById(R.id.TxtContent);
        ImgCheckStatus = (ImageView) findViewById(R.id.ImgCheckStatus);
        ImgCheckIsVeryGoodStatus = (ImageView) findViewById(R.id.ImgCheckIsVeryGoodStatus);
        layoutSubmitHomeWork = (LinearLayout) findViewById(R.id.layoutSubmitHomeWork);
        // Opens the follow-up screen with whatever details the last load stored in
        // homeWorkInfoPaged.
        layoutSubmitHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentHomeWorkDetailActivity.this, IsReturnBackStudentHomeWorkActivity.class);
                intent.putExtra("HomeWorkDetail", homeWorkInfoPaged);
                startActivity(intent);
            }
        });
    }


    /**
     * Fills the screen from freshly loaded details. Status 4 and 5 each pick their own check
     * image, and any other status leaves the image as it was. The star background and starstatus
     * both follow isIsmark. For example, a marked item gives starstatus 0, so the next press sends
     * 0.
     */
    private void OnLoadUiValue(StudentHomeWorkInfoPaged Info) {
        ImgUserFace.setImageResource(R.mipmap.shi);
        TxtTitle.setText(Info.getName());
        TxtAuthor.setText(Info.getCreatorName());
        // Swaps 'T' for a space and keeps the first 19 characters, e.g. "YYYY-MM-DDThh:mm:ss.fff"
        // becomes "YYYY-MM-DD hh:mm:ss", before formatting it as a range. A shorter string throws.
        String CreateTime = FormatCurrentData.getTimeRange(Info.getSendTime().replace('T', ' ').substring(0, 19));
        TxtTime.setText(CreateTime);
        TxtContent.setText(Html.fromHtml(Info.getContent()));
        if (Info.getStatus() == 4) {
            ImgCheckStatus.setImageResource(R.mipmap.img_is_back_home_work);
        } else if (Info.getStatus() == 5) {
            ImgCheckStatus.setImageResource(R.mipmap.img_home_work_ok);
        }

        if (Info.isIsexcellent()) {
            ImgCheckIsVeryGoodStatus.setImageResource(R.mipmap.imgisgood);
        } else {
            // The branch above only sets the image and never restores visibility. Once the badge
            // is hidden, a later load that reports isIsexcellent true does not show it again.
            ImgCheckIsVeryGoodStatus.setVisibility(View.GONE);
        }
        if (Info.isIsmark()) {
            starstatus = 0;
            AddSubimt.setBackgroundResource(R.mipmap.starimg2);
        } else {
            starstatus = 1;
            AddSubimt.setBackgroundResource(R.mipmap.starimg);
        }
        homeWorkInfoPaged = Info;

        // A null attachment list leaves the list view's visibility untouched, while an empty one
        // hides it.
        if (Info.getAttachmentList()!=null) {
            if (Info.getAttachmentList().size() > 0) {
                noScrollgridviewfile.setVisibility(View.VISIBLE);
                StudentFileViewAdapter adapter = new StudentFileViewAdapter(this, homeWorkInfoPaged.getAttachmentList());
                noScrollgridviewfile.setAdapter(adapter);
            } else {
                noScrollgridviewfile.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Select_Student_Home_Work:
                return action.GetSelectStudentHomeWorkInfo(Token, HomeWorkinfo.getId());

            case Submit_Star_Home_Work:
                // Sends the current starstatus, so the value chosen by the last load decides
                // whether this marks or unmarks the homework.
                return action.SubmitStarHomeWork(Token, HomeWorkinfo.getId(), starstatus);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Select_Student_Home_Work:
                SelectStudentHomeWorkInfoResponse response = (SelectStudentHomeWorkInfoResponse) result;
                // A null reply is treated as a lost session: the user is sent to login and this
                // screen closes.
                if (response == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
                }
                // An empty code means success. Any other code leaves the views unchanged.
                if (response.getCode().equals("")) {
                    OnLoadUiValue(response.getData());
                }
                break;

            case Submit_Star_Home_Work:
                StarHomeWorktResponse response2 = (StarHomeWorktResponse) result;
                if (response2 == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    LoadDialog.dismiss(mContext);
                    // starstatus still holds the value just sent, so it picks which toast to show.
                    // The reload that follows sets it again from the server.
                    if (response2.getCode().equals("")) {
                        if (starstatus == 1) {
                            cn.rongcloud.schooltree.widget.NToast.longToast(mContext, "标星成功");
                        } else {
                            cn.rongcloud.schooltree.widget.NToast.longToast(mContext, "取消标星成功");
                        }
                        request(Select_Student_Home_Work, true);
                    } else {
                        cn.rongcloud.schooltree.widget.NToast.longToast(mContext, "操作失败");
                    }
                }
                LoadDialog.dismiss(mContext);
                break;

        }
        // The base class still receives every result, after the screen-specific handling.
        super.onSuccess(requestCode, result);
    }


    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 sends the user back to login and closes this screen.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onResume() {
        // Reloads the details on every resume, including the first one after onCreate, so
        // returning from the follow-up screen shows fresh data.
        request(Select_Student_Home_Work, true);
        super.onResume();
    }
}
