/*
 * Builds and sends a school notice from a title, content, optional receipt options, attached files
 * and a chosen set of receivers. Files are picked through the system picker, copied into the app
 * cache and listed in the grid. Receivers are chosen in SendTypeMessageActivity and come back as
 * whole lists. send() checks the input and builds sendRequest on the UI thread. doInBackground
 * then uploads each cached file, adds the returned URLs to sendRequest and posts it. onSuccess
 * reports the outcome, so sendRequest must be rebuilt by send() before each request.
 */
package cn.rongcloud.schooltree.ui.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.SendMessageInformRequest;
import cn.rongcloud.schooltree.server.response.MessageImgsList;
import cn.rongcloud.schooltree.server.response.MessageMemberIdsList;
import cn.rongcloud.schooltree.server.response.SendMessageInformResponse;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.MessageGridViewAdapter;
import cn.rongcloud.schooltree.ui.student.FilesParam;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布通知：标题、内容、回执选项、图片和附件（逐个上传到文件服务器）、接收人（SendTypeMessageActivity
 * 选择，返回 130）。发送成功返回 99，列表切到“我发布的通知”。
 */
public class AddSchoolMessageActvity extends PublicBaseActivity {
    /**
     * Request code for the background send; doInBackground and onSuccess both branch on it.
     */
    private final static int Send_Message = 10;
    /**
     * Activity-result codes: Pick_File for the document picker, Choose_Receivers for the receiver
     * screen.
     */
    private final static int Pick_File = 1;
    private final static int Choose_Receivers = 2;

    /**
     * Read from the "config" preferences once in onCreate; an empty string if no token was saved.
     */
    String Token;
    EditText EdtMessageTitle, EdtMessageContent, EdtReceiptOptions;
    CheckBox CbReceipt;
    TextView TxtReceivers;
    MessageGridViewAdapter adapter;
    /**
     * Local copies made by copyToCache, in pick order; the grid adapter holds this same list, so
     * adding to it and notifying updates the grid.
     */
    List<FilesParam> files = new ArrayList<FilesParam>();
    // 接收人：SendTypeMessageActivity 编辑后原样传回
    ArrayList<CheckClassType> childlist = new ArrayList<CheckClassType>();
    ArrayList<CheckClassType> classlist = new ArrayList<CheckClassType>();
    /**
     * Passed to and from the receiver screen unchanged; send() does not read it.
     */
    ArrayList<String> allplushidlist = new ArrayList<String>();
    /**
     * Receiver count reported by SendTypeMessageActivity, used only for the "已选择 N 人" label.
     */
    int sendcount = 0;
    SendMessageInformRequest sendRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_message);
        setTitle("发布通知");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        EdtMessageTitle = (EditText) findViewById(R.id.EdtMessageTitle);
        EdtMessageContent = (EditText) findViewById(R.id.EdtMessageContent);
        EdtReceiptOptions = (EditText) findViewById(R.id.EdtReceiptOptions);
        CbReceipt = (CheckBox) findViewById(R.id.CbReceipt);
        TxtReceivers = (TextView) findViewById(R.id.TxtReceivers);

        NoScrollGridView grid = (NoScrollGridView) findViewById(R.id.GridViewMessageFiles);
        adapter = new MessageGridViewAdapter(this, files);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 加号在最后（position == files.size()），九个文件时不再显示
                if (position == files.size()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, Pick_File);
                }
            }
        });

        findViewById(R.id.LinearLayoutReceivers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddSchoolMessageActvity.this, SendTypeMessageActivity.class);
                // 1 教师，2 家长，3 学生
                intent.putExtra("checktype", "123");
                intent.putExtra("childlist", (Serializable) childlist);
                intent.putExtra("classlist", (Serializable) classlist);
                intent.putStringArrayListExtra("allplushidlist", allplushidlist);
                intent.putExtra("sendcount", sendcount);
                startActivityForResult(intent, Choose_Receivers);
            }
        });

        TextView send = (TextView) findViewById(R.id.AddSubimtHomeWork);
        send.setText("发送");
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Validates in a fixed order (title, then receivers, then receipt options) and stops at the
     * first failure with a toast. A new request object with fresh, empty Imgs and Files lists is
     * built on every call, so a retry after a failed upload does not carry URLs from the earlier
     * attempt.
     */
    private void send() {
        String title = EdtMessageTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            NToast.shortToast(mContext, "请输入通知标题");
            return;
        }
        if (classlist.size() == 0 && childlist.size() == 0) {
            NToast.shortToast(mContext, "请选择接收人");
            return;
        }
        List<String> options = new ArrayList<String>();
        if (CbReceipt.isChecked()) {
            // One option per non-blank line, trimmed: "Yes\n\n No " gives ["Yes", "No"].
            for (String line : EdtReceiptOptions.getText().toString().split("\n")) {
                if (line.trim().length() > 0) {
                    options.add(line.trim());
                }
            }
            if (options.size() == 0) {
                NToast.shortToast(mContext, "请填写回执选项");
                return;
            }
        }
        List<MessageMemberIdsList> memberIds = new ArrayList<MessageMemberIdsList>();
        // Whole classes carry the id in the second argument and true as the last flag; single
        // members use the first argument and false.
        for (CheckClassType c : classlist) {
            memberIds.add(new MessageMemberIdsList(null, c.getClassId(), c.getTypeId(), true));
        }
        for (CheckClassType c : childlist) {
            // 单个成员：ClassId 里存的是成员 id
            memberIds.add(new MessageMemberIdsList(c.getClassId(), null, c.getTypeId(), false));
        }
        // Receipt flag is 1 when the box is checked, else 0; the two empty lists are filled with
        // upload results in doInBackground.
        sendRequest = new SendMessageInformRequest(title, EdtMessageContent.getText().toString().trim(), "",
                CbReceipt.isChecked() ? 1 : 0, new ArrayList<MessageImgsList>(), new ArrayList<MessageImgsList>(), options, memberIds);
        LoadDialog.show(mContext);
        request(Send_Message, true);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == Send_Message) {
            // 先逐个上传附件，图片放进 Imgs，其他文件放进 Files；任一失败则不发送
            for (FilesParam file : files) {
                String result = SealAction.uploadFile(file.getPath(), BaseAction.geServerUpURL() + BaseAction.getFileUrl());
                // isEmpty also covers a null upload result.
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
                SetUserFaceNameResponse response = JsonMananger.jsonToBean(result.trim(), SetUserFaceNameResponse.class);
                // An empty code string means the upload succeeded; any other code aborts the whole
                // send.
                if (!response.getCode().equals("")) {
                    return null;
                }
                String url = response.getData().getUrl();
                // Images get the URL in both URL slots; other files get it once and null in the
                // third.
                if (isImage(file.getName())) {
                    sendRequest.getImgs().add(new MessageImgsList(file.getName(), url, url));
                } else {
                    sendRequest.getFiles().add(new MessageImgsList(file.getName(), url, null));
                }
            }
            return action.SendMessageInform(Token, sendRequest);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Send_Message) {
            LoadDialog.dismiss(mContext);
            SendMessageInformResponse response = (SendMessageInformResponse) result;
            if (response == null) {
                NToast.shortToast(mContext, "附件上传失败，请重试");
            } else if (response.getCode().equals("")) {
                NToast.shortToast(mContext, "发送成功");
                // Result code 99 tells the opener that a notice was sent.
                setResult(99);
                finish();
            } else {
                NToast.shortToast(mContext, response.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no URI adds nothing.
        if (requestCode == Pick_File && resultCode == RESULT_OK && data != null && data.getData() != null) {
            FilesParam file = copyToCache(data.getData());
            if (file != null) {
                files.add(file);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == Choose_Receivers && resultCode == 130 && data != null) {
            childlist = (ArrayList<CheckClassType>) data.getSerializableExtra("childlist");
            classlist = (ArrayList<CheckClassType>) data.getSerializableExtra("classlist");
            allplushidlist = data.getStringArrayListExtra("allplushidlist");
            sendcount = data.getIntExtra("sendcount", 0);
            // Shows the count from the receiver screen, e.g. sendcount 12 gives "已选择12人".
            TxtReceivers.setText("已选择" + sendcount + "人");
        }
    }

    /** The picked content is copied to a local file, which the grid shows and the upload reads. */
    private FilesParam copyToCache(Uri uri) {
        String name = null;
        // Prefers the provider's display name and falls back to the URI's last path segment when
        // the provider gives none.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // Keeps only the final name part, so "a/b.pdf" becomes "b.pdf" and the copy stays inside
        // dir.
        name = new File(name).getName();
        // A per-pick timestamp folder keeps two picks with the same name from overwriting each
        // other.
        File dir = new File(getCacheDir(), "notices/" + System.currentTimeMillis());
        dir.mkdirs();
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more data.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            os.close();
            in.close();
        } catch (IOException e) {
            NToast.shortToast(mContext, "文件读取失败");
            // On a read or write failure the user is told and no entry is added; the finally block
            // still closes both streams.
            return null;
        } finally {
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(in);
        }
        return new FilesParam(out.getAbsolutePath(), name);
    }

    private boolean isImage(String name) {
        // Lower-casing makes the match case-insensitive: "Photo.JPG" counts as an image,
        // "notes.pdf" does not.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".bmp");
    }
}
