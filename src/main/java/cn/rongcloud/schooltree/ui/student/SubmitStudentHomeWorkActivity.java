/*
 * Lets a student answer a homework item passed in the "HomeWorkDetail" extra. The answer has text
 * and up to nine images picked from the gallery. Picked images are kept as local paths in files,
 * which the grid adapter shows. On submit, doInBackground uploads each path to the file server,
 * collects the returned URLs in pick order and sends them with the text and the homework id. Any
 * upload failure returns null, and onSuccess reports it as a failed submit.
 */
package cn.rongcloud.schooltree.ui.student;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.StudentSubmitHomeWorkInfoRequest;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkInfoPaged;
import cn.rongcloud.schooltree.server.response.SubmitStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.MessageGridViewAdapter;
import cn.rongcloud.schooltree.ui.adapter.StudentImgAttachmentListFileViewAdapter;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生提交作业：作业内容、从相册选的附件（最多9个），附件先上传到文件服务器，再提交答案
 */
public class SubmitStudentHomeWorkActivity extends PublicBaseActivity {

    /**
     * Request code for the combined upload-and-submit; IMAGE_SELECT is the gallery result code.
     */
    private static final int Submit_Home_Work = 110;
    private static final int IMAGE_SELECT = 2;
    EditText EditAnswerContent;
    GridView noScrollgridview;
    ListView noScrollgridviewfile;
    TextView AddSubimt;
    MessageGridViewAdapter adapter;
    List<FilesParam> files = new ArrayList<FilesParam>();
    StudentHomeWorkInfoPaged homeWorkDetail;
    String Token;
    /**
     * Captured on the UI thread when submit is tapped, then read by doInBackground, so it must be
     * set before request().
     */
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_student_home_work);
        setTitle("提交作业");
        Token = getSharedPreferences("config", MODE_PRIVATE).getString("token", "");
        homeWorkDetail = (StudentHomeWorkInfoPaged) getIntent().getSerializableExtra("HomeWorkDetail");
        EditAnswerContent = (EditText) findViewById(R.id.EditAnswerContent);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridviewfile = (ListView) findViewById(R.id.noScrollgridviewfile);
        AddSubimt = (TextView) findViewById(R.id.AddSubimtHomeWork);
        AddSubimt.setVisibility(View.VISIBLE);
        AddSubimt.setText("提交");
        AddSubimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = EditAnswerContent.getText().toString().trim();
                // The text is required; attachments are optional.
                if (TextUtils.isEmpty(content)) {
                    NToast.shortToast(mContext, "请输入作业内容");
                    return;
                }
                // The background step needs the homework id, so submit is refused without it.
                if (homeWorkDetail == null) {
                    NToast.shortToast(mContext, "作业信息加载中，请稍后再试");
                    return;
                }
                LoadDialog.show(mContext);
                request(Submit_Home_Work, true);
            }
        });
        if (homeWorkDetail != null) {
            // 重新提交时带出上次的答案
            if (homeWorkDetail.getStudentAnswer() != null && !TextUtils.isEmpty(homeWorkDetail.getStudentAnswer().getAnswerContent())) {
                // The earlier answer is stored as HTML; fromHtml(...).toString() keeps only its
                // text.
                EditAnswerContent.setText(Html.fromHtml(homeWorkDetail.getStudentAnswer().getAnswerContent()).toString());
            }
            // The homework's own attachments are listed read-only beside the picker grid.
            noScrollgridviewfile.setAdapter(new StudentImgAttachmentListFileViewAdapter(this, homeWorkDetail.getAttachmentList()));
        }
        adapter = new MessageGridViewAdapter(this, files);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slot just after the last file is the add button, and it opens the gallery
                // only while fewer than 9 files are picked.
                if (position == files.size() && files.size() < 9) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, IMAGE_SELECT);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_SELECT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Without a path the upload cannot read the file, so the pick is dropped.
        if (TextUtils.isEmpty(path)) {
            NToast.shortToast(mContext, "无法读取所选文件");
            return;
        }
        files.add(new FilesParam(path, new File(path).getName()));
        adapter.setList(files);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Submit_Home_Work:
                // 附件逐个上传，任一失败就不提交
                List<String> urls = new ArrayList<String>();
                // Uploads run one at a time in pick order, so urls lines up with files.
                for (FilesParam file : files) {
                    String result = SealAction.uploadFile(file.getPath(), BaseAction.geServerUpURL() + BaseAction.getFileUrl());
                    if (TextUtils.isEmpty(result)) {
                        return null;
                    }
                    SetUserFaceNameResponse upload = JsonMananger.jsonToBean(result, SetUserFaceNameResponse.class);
                    // A null parse or any non-empty code aborts before the homework is submitted.
                    if (upload == null || !upload.getCode().equals("")) {
                        return null;
                    }
                    urls.add(upload.getData().getUrl());
                }
                return action.StudentSubmitHomeWork(Token, new StudentSubmitHomeWorkInfoRequest(homeWorkDetail.getId(), content, urls, 2));
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case Submit_Home_Work:
                LoadDialog.dismiss(mContext);
                SubmitStudentHomeWorkInfoResponse response = (SubmitStudentHomeWorkInfoResponse) result;
                // A null response covers both a failed upload and a null submit result.
                if (response == null) {
                    NToast.shortToast(mContext, "提交失败");
                } else if (response.getCode().equals("")) {
                    NToast.shortToast(mContext, "提交成功");
                    finish();
                } else {
                    NToast.shortToast(mContext, response.getMessage());
                }
                break;
        }
        // Calls the base handler after this one for every request code.
        super.onSuccess(requestCode, result);
    }
}
