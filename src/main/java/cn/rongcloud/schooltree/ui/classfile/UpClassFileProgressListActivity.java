/*
 * Uploads one chosen file to a class in two steps. onCreate reads the token and the extras and
 * opens the file, then MyTask streams it as a multipart POST to the file server, showing the
 * percent and bytes sent as it goes. onPostExecute reads the server's first reply line as JSON
 * and, on a good reply, fills upClassFileInfo with the returned URL and sends the registering
 * request. That request comes back through doInBackground(int, String) and onSuccess under
 * Up_Class_File. The back key and the head back button both open the same stop dialog, which
 * cancels the task and returns to the teacher's file list.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.UpClassFileInfo;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.UpClassImageOrMediaFileResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传班级文件：把选好的文件传到文件服务器，再登记到班级文件（ClassFile/Save）
 */
public class UpClassFileProgressListActivity extends PublicBaseActivity {

    TextView mTvProgress;
    TextView mTvProgressValue;
    TextView mTv1ProgressValue;
    TextView mTvProgressSumFValue;
    TextView TxtFileName;
    TextView TxtFileChanel;
    ProgressBar mPgBar;
    String Path;
    String FileName;
    String ClassId;
    long FileSize;
    String Token;
    MyTask myTask;
    /**
     * Built only in MyTask.onPostExecute after the file server replies, and read by
     * doInBackground(int, String) when the registering request runs, so that request must not be
     * sent earlier.
     */
    UpClassFileInfo upClassFileInfo;
    // 在 onCreate 里就打开文件：选图界面关闭时会清空临时目录
    FileInputStream fileIn;
    /**
     * Request code that ties request(), doInBackground(int, String) and onSuccess together for
     * registering the uploaded file.
     */
    private final int Up_Class_File = 56;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传文件");
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // Login token kept under "token" in the private "config" preferences; when it is absent
        // the default is used and sent as is with the registering request.
        Token = sp.getString("token", "");
        ((TextView) findViewById(R.id.AddSubimtHomeWork)).setVisibility(View.GONE);
        setContentView(R.layout.activity_up_class_file_progress_dailog);
        mPgBar = (ProgressBar) findViewById(R.id.mPgBar);
        mTvProgress = (TextView) findViewById(R.id.mTvProgress);
        TxtFileName = (TextView) findViewById(R.id.TxtFileName);
        mTvProgressValue = (TextView) findViewById(R.id.mTvProgressValue);
        mTv1ProgressValue = (TextView) findViewById(R.id.mTv1ProgressValue);
        mTvProgressSumFValue = (TextView) findViewById(R.id.mTvProgressSumFValue);
        TxtFileChanel = (TextView) findViewById(R.id.TxtFileChanel);
        Intent intent = getIntent();
        Path = intent.getStringExtra("Path");
        FileName = intent.getStringExtra("FileName");
        ClassId = intent.getStringExtra("ClassId");
        // 上传界面把大小作为字符串传过来
        try {
            // A missing or non-numeric extra makes parseLong throw, and the size is then read from
            // the file at Path; e.g. "2048" gives 2048 bytes.
            FileSize = Long.parseLong(intent.getStringExtra("FileSize"));
        } catch (Exception e) {
            FileSize = new File(Path).length();
        }
        TxtFileName.setText(FileName);
        mTvProgressSumFValue.setText("/" + CommonUtils.FormetFileSize(FileSize));
        ((ImageView) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head back button takes the same route as the stop link, so each way out asks
                // before cancelling.
                TxtFileChanel.performClick();
            }
        });
        TxtFileChanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否要终止正在上传的文件?", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        mTvProgress.setText("上传终止");
                        // cancel(true) makes the read loop stop at its next isCancelled check, and
                        // AsyncTask then skips onPostExecute, so no registering request follows.
                        myTask.cancel(true);
                        mPgBar.setProgress(0);
                        NToast.shortToast(mContext, "上传已取消，请重新上传");
                        startActivity(new Intent(UpClassFileProgressListActivity.this, TeacherClassFileListActivity.class));
                        finish();
                    }

                    @Override
                    public void executeEditEvent(String editText) {
                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {
                    }
                });
            }
        });
        try {
            fileIn = new FileInputStream(Path);
        } catch (IOException e) {
            mTvProgress.setText("上传失败");
            NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));
        }
        myTask = new MyTask();
        // The task starts only if the file opened; otherwise the screen stays on the failure text.
        if (fileIn != null) {
            myTask.execute(BaseAction.geServerUpURL() + BaseAction.getFileUrl());
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == Up_Class_File) {
            return action.UpClassImageOrMediaFile(Token, upClassFileInfo);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == Up_Class_File) {
            LoadDialog.dismiss(mContext);
            UpClassImageOrMediaFileResponse response = (UpClassImageOrMediaFileResponse) result;
            // A null response is handled as a lost login: the user is sent to the login screen and
            // this screen closes.
            if (response == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(UpClassFileProgressListActivity.this, LoginActivity.class));
                finish();
            } else if ("".equals(response.getCode())) {
                mTvProgress.setText("上传成功");
                NToast.shortToast(mContext, getString(R.string.portrait_up_file_success));
                startActivity(new Intent(UpClassFileProgressListActivity.this, TeacherClassFileListActivity.class));
                finish();
            } else {
                mTvProgress.setText("上传失败");
                NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the stop dialog instead of leaving at once; the base class's key handling
            // is not called for it.
            TxtFileChanel.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 参数为上传地址；进度为（百分比，已传字节）；结果为服务器回复的第一行
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            mTvProgress.setText("开始上传");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percent for the bar and its label, values[1] the bytes sent so far,
            // formatted as a size.
            mPgBar.setProgress(values[0]);
            mTvProgress.setText("正在上传");
            mTvProgressValue.setText(values[0] + "%");
            mTv1ProgressValue.setText("  /" + CommonUtils.FormetFileSize(values[1]));
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(params[0]).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(6000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                String BOUNDARY = "******";
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                // Chunked streaming lets the body go out as it is written instead of being held in
                // memory until the end, which the progress updates rely on; 0 asks for the default
                // chunk size.
                conn.setChunkedStreamingMode(0);
                dos = new DataOutputStream(conn.getOutputStream());
                // Opening boundary and a single part named file whose filename is URL-encoded
                // UTF-8, followed by the blank line that ends the part headers.
                dos.writeBytes("--" + BOUNDARY + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + URLEncoder.encode(FileName, "utf-8") + "\"\r\n");
                dos.writeBytes("\r\n");
                long total = 0;
                byte[] buffer = new byte[1024 * 10];
                int count;
                // Reads up to 10 KB at a time until end of file or cancellation; a cancelled
                // upload still goes on to write the closing boundary below.
                while (!isCancelled() && (count = fileIn.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                    total += count;
                    // Percent is integer division of bytes sent by FileSize: with FileSize 50000,
                    // the first 10240-byte chunk gives 1024000 / 50000 = 20; a size of 0 or less
                    // shows 100 at once.
                    publishProgress(FileSize > 0 ? (int) (total * 100 / FileSize) : 100, (int) total);
                }
                fileIn.close();
                // CRLF after the file data, then the closing boundary with its trailing dashes,
                // end the multipart body before the reply is read.
                dos.writeBytes("\r\n");
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                dos.flush();
                dos.close();
                is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                // Only the first line of the reply is kept; onPostExecute parses it as JSON.
                result = br.readLine();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, also after the explicit closes above; closeQuietly skips
                // null streams and swallows close failures, so closing twice is harmless.
                FileUtils.closeQuietly(fileIn);
                FileUtils.closeQuietly(dos);
                FileUtils.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            SetUserFaceNameResponse response = null;
            try {
                if (!TextUtils.isEmpty(result)) {
                    // An empty or missing reply leaves response null, and a parse failure is only
                    // logged; both end in the failure branch below.
                    response = JsonMananger.jsonToBean(result, SetUserFaceNameResponse.class);
                }
            } catch (HttpException e) {
                e.printStackTrace();
            }
            if (response != null && "".equals(response.getCode()) && response.getData() != null) {
                upClassFileInfo = new UpClassFileInfo();
                upClassFileInfo.setClassId(ClassId);
                // The URL the file server returned is what gets registered as the file name,
                // together with the class id and the size cut to int.
                upClassFileInfo.setFileName(response.getData().getUrl());
                upClassFileInfo.setSize((int) FileSize);
                LoadDialog.show(mContext);
                // Registers the upload; the load dialog shown here is dismissed in onSuccess.
                request(Up_Class_File);
            } else {
                mTvProgress.setText("上传失败");
                NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));
            }
        }
    }
}
