/*
 * Uploads a video picked elsewhere and then registers it on the server as a micro-class. onCreate
 * reads the path, name, size and course id from the intent, then runs two uploads side by side. A
 * plain thread turns the video into a 300x300 thumbnail JPEG and posts it as the cover. MyTask
 * streams the video itself as multipart form data and reports percent progress. When MyTask ends,
 * its onPostExecute fills the shared CreateMicroClassRequest and calls request(Up_Media_File),
 * which runs doInBackground and then onSuccess or onFailure. The back key, the left button and the
 * cancel label all lead to one confirmation dialog.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.CreateMicroClassRequest;
import cn.rongcloud.schooltree.server.response.CreateMicroClassResponse;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.UpFileMediaResultResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.circlesays.utils.ImageTools;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传微课
 */
public class UpMediaClassFileProgressListActivity extends PublicBaseActivity {

    TextView mTvProgress;
    TextView mTvProgressValue;
    TextView mTv1ProgressValue;
    TextView mTvProgressSumFValue;
    ProgressBar mPgBar;
    String Path;
    String FileName;
    /**
     * Total size in bytes, taken from the intent with a default of 0. It is used only for the
     * "/size" label, not for the progress percentage.
     */
    Long FileSize;
    /**
     * First line of the video upload's response. MyTask.doInBackground writes it and onPostExecute
     * parses it.
     */
    String Result;
    String Description;
    String ClassId;
    TextView TxtFileName;
    TextView TxtFileChanel;
    /**
     * Starts as the intent value, but uploadFile replaces it with the local path of the generated
     * thumbnail JPEG.
     */
    String CoverImgUrl;
    /**
     * Request code that routes request() to the CreateMicroClass call in doInBackground and to the
     * result handling in onSuccess.
     */
    private final int Up_Media_File = 55;
    /**
     * Shared by the cover thread, which sets the cover URL, and MyTask.onPostExecute, which sets
     * every other field before sending.
     */
    CreateMicroClassRequest request = null;
    String Token;
    MyTask myTask;
    Thread thread;
    private SharedPreferences sp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传微课");

        sp = this.getSharedPreferences("config", MODE_PRIVATE);

        // Login token from the "config" preferences, or an empty string if none is stored. It is
        // passed unchanged to CreateMicroClass.
        Token = sp.getString("token", "");

        // Lifts StrictMode penalties on the calling thread, so disk and network work done from the
        // UI thread, such as MediaPlayer.prepare in onPostExecute, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        TextView txtTitle = (TextView) findViewById(R.id.AddSubimtHomeWork);
        txtTitle.setVisibility(View.GONE);
        setContentView(R.layout.activity_up_class_file_progress_dailog);
        mPgBar = (ProgressBar) findViewById(R.id.mPgBar);
        mTvProgress = (TextView) findViewById(R.id.mTvProgress);
        TxtFileName = (TextView) findViewById(R.id.TxtFileName);
        mTvProgressValue = (TextView) findViewById(R.id.mTvProgressValue);
        TxtFileChanel = (TextView) findViewById(R.id.TxtFileChanel);
        mTvProgressSumFValue = (TextView) findViewById(R.id.mTvProgressSumFValue);
        mTv1ProgressValue = (TextView) findViewById(R.id.mTv1ProgressValue);
        Intent intent = getIntent();
        Path = intent.getStringExtra("Path");
        ClassId = intent.getStringExtra("ClassId");
        Description = intent.getStringExtra("Description");
        CoverImgUrl = intent.getStringExtra("CoverImgUrl");
        FileName = intent.getStringExtra("FileName");
        FileSize = intent.getLongExtra("FileSize", 0);
        String strfilesize = CommonUtils.FormetFileSize(FileSize);
        mTvProgressSumFValue.setText("/" + strfilesize);
        TxtFileName.setText(FileName);
        ImageView imgleft = (ImageView) findViewById(R.id.btn_left);
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button reuses the cancel label's click handler, so both show the same
                // confirmation dialog.
                TxtFileChanel.performClick();

            }
        });

        request = new CreateMicroClassRequest();
        TxtFileChanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否要终止正在上传的视频?", new DialogWithYesOrNoUtils.DialogCallBack() {

                    @Override
                    public void executeEvent() {
                        mTvProgress.setText("上传终止");

                        // cancel(true) may interrupt MyTask's worker thread. onPostExecute then
                        // does not run, so no CreateMicroClass request is sent.
                        myTask.cancel(true);
                        mPgBar.setProgress(0);
                        NToast.shortToast(mContext, "上传已取消，请重新上传");
                        // Returns to the lesson list for the same course, passing ClassId as
                        // "weekid", and closes this screen.
                        Intent intent = new Intent(UpMediaClassFileProgressListActivity.this, TeacherStudyClassMediaPlayerList.class);
                        intent.putExtra("weekid", ClassId);
                        startActivity(intent);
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
        // Both this thread and MyTask write into request. MyTask joins this thread before it
        // returns, so the cover URL is set before onPostExecute sends the request.
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UpMediaCoverImg();


                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
        thread.start();
        myTask = new MyTask();
        myTask.execute(Path, BaseAction.geServerUpURL() + BaseAction.getFileUrl());


    }

    private void UpMediaCoverImg() {

        // Posts the thumbnail to the same file endpoint as the video. The response body, with each
        // line prefixed by "\n", is parsed as JSON below.
        String url = uploadFile(BaseAction.geServerUpURL() + BaseAction.getFileUrl(), Path);
        if (!TextUtils.isEmpty(url)) {
            try {

                SetUserFaceNameResponse setUserFaceNameResponse = JsonMananger.jsonToBean(url, SetUserFaceNameResponse.class);
                // On a matching code, the returned URL becomes the request's cover URL; on any
                // other code the status label and a toast report failure.
                if (setUserFaceNameResponse.getCode().equals("")) {
                    request.setCoverImgUrl(setUserFaceNameResponse.getData().getUrl().toString());

                } else {
                    mTvProgress.setText("上传失败");
                    NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));
                }
            } catch (HttpException e) {

                e.printStackTrace();
            }

        }

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Only Up_Media_File is handled here; any other request code falls through to the base
        // class.
        switch (requestCode) {

            case Up_Media_File:
                return action.CreateMicroClass(Token, request);


        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        if (requestCode == Up_Media_File) {
            CreateMicroClassResponse response = (CreateMicroClassResponse) result;
            // A null response is treated as a lost session: the user is sent to LoginActivity and
            // this screen closes.
            if (response == null) {
                NToast.shortToast(mContext, R.string.strloginerror);
                startActivity(new Intent(UpMediaClassFileProgressListActivity.this, LoginActivity.class));
                finish();
            } else {
                if (response == null) {

                    mTvProgress.setText("上传失败");
                    NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));

                } else {
                    if (response.getCode().equals("")) {

                        mTvProgress.setText("上传成功");
                        NToast.shortToast(mContext, getString(R.string.portrait_up_file_success));
                        Intent insert = new Intent(UpMediaClassFileProgressListActivity.this, TeacherStudyClassMediaPlayerList.class);
                        insert.putExtra("weekid", ClassId);
                        startActivity(insert);
                        finish();
                    } else {
                        mTvProgress.setText("上传失败");
                        NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));
                    }
                }
                LoadDialog.dismiss(mContext);
            }
        }

        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // State -999 also sends the user back to LoginActivity; every state still reaches the base
        // class handler afterwards.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(UpMediaClassFileProgressListActivity.this, LoginActivity.class));
            finish();
        }
        super.onFailure(requestCode, state, result);
    }

    // URL 编码
    private String encode(String str) throws Exception {
        return URLEncoder.encode(str, "utf-8");
    }

    /**
     * Builds a video thumbnail, saves it under FileUtils.SDPATH with a timestamp name and posts it
     * as the multipart part "file". Returns the response lines joined with leading "\n", or an
     * empty string if any exception is thrown.
     */
    public String uploadFile(String url, String srcPath) {
        String result = "";
        Bitmap bitmap = decodeThumbBitmapForFile(srcPath, 300, 300);

        Date d = new Date(System.currentTimeMillis());
        System.out.println(System.currentTimeMillis());
        // The pattern yields a 14-digit stamp down to the second, so two calls within the same
        // second produce the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(d);

        System.out.println(str);
        ImageTools.savePhotoToSDCard(bitmap, FileUtils.SDPATH, str);

        // The saved image is expected at SDPATH/<stamp>.jpg; this is the path read back for the
        // request body below.
        CoverImgUrl = FileUtils.SDPATH + "/" + str + ".jpg";

        String newName = str + ".jpg";

        String end = "\r\n";
        String twoHyphens = "--";
        // The body opens with "--" plus this boundary and is closed at the end by "--" plus
        // boundary plus "--".
        String boundary = "-------------------------12345678901234";
        try {
            URL url1 = new URL(url);
            URLConnection con = url1.openConnection();
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            con.setDoOutput(true);
            con.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(con.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(twoHyphens);
            sb.append(boundary);
            sb.append(end);
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"");
            String filename = newName;
            // Keeps only the text after the last backslash. newName contains none, so preName
            // equals newName.
            String preName = filename.substring(filename.lastIndexOf("\\") + 1);
            sb.append(preName);
            sb.append("\"\r\n");
            sb.append("Content-Type: text/plain");
            sb.append(end);
            sb.append(end);
            // The part headers are flushed before the raw image bytes go to the same connection
            // stream, so the headers arrive first.
            printWriter.print(sb.toString());
            printWriter.flush();
            File file = new File(CoverImgUrl);
            DataInputStream in = new DataInputStream(new FileInputStream(file.getPath()));
            try {
                OutputStream out = con.getOutputStream();
                byte[] bufferOut = new byte[1024 * 10];

                int bytes = 0;
                while ((bytes = in.read(bufferOut)) != -1) {
                    out.write(bufferOut, 0, bytes);
                }
            } finally {
                in.close();
            }
            // Closing delimiter; without it the server cannot tell where the file part ends.
            printWriter.print(end + twoHyphens + boundary + twoHyphens);
            printWriter.flush();
            // Opening the input stream completes the request; the whole response is read line by
            // line into result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {

                result += "\n" + line;
            }

            System.out.println("upload sccuess");

        } catch (Exception e) {
            System.out.println("upload error");

            e.printStackTrace();
        }
        return result;

    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        // Returns null when no frame can be taken from the video. In that case the null bitmap is
        // passed on as is.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            // Scales and centre-crops the frame to exactly viewWidth by viewHeight and recycles
            // the full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, viewWidth, viewHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the cancel dialog instead. super is not called, so the key never closes the
        // activity by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            TxtFileChanel.performClick();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPostExecute(String DeviceCode) {

            try {
                if (!TextUtils.isEmpty(DeviceCode)) {
                    // JSON parsing and the MediaPlayer calls below can throw; the catch block only
                    // logs, and in that case no request is sent.
                    UpFileMediaResultResponse response = JsonMananger.jsonToBean(Result, UpFileMediaResultResponse.class);

                    if (response.getCode().equals("")) {
                        request.setCourseId(ClassId);
                        request.setClassUrl(response.getData().getUrl());
                        // Removes the extension, e.g. "lesson.mp4" gives "lesson". A name without
                        // a dot makes substring throw, and the catch below absorbs it.
                        int index = FileName.lastIndexOf('.');
                        request.setName(FileName.substring(0, index));
                        request.setDescription(Description);
                        MediaPlayer mp = new MediaPlayer();
                        mp.setDataSource(Path);
                        mp.prepare();

                        int duration = mp.getDuration();
                        // MediaPlayer reports milliseconds and the server gets whole seconds:
                        // 125400 ms becomes 125.
                        request.setDuration(duration / 1000);
                        request.setSize(response.getData().getFileSize());
                        request.setVideoType("");
                        request.setCopyRight(1);
                        request.setIsstudentvisible(true);
                        request.setDownload(false);

                        // The dialog is dismissed in onSuccess when a response arrives; request
                        // then runs doInBackground with Up_Media_File.
                        LoadDialog.show(mContext);
                        request(Up_Media_File);

                    } else {
                        NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));

                    }


                } else {
                    NToast.shortToast(mContext, getString(R.string.portrait_up_media_file_fail));

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        @Override

        protected void onPreExecute() {

            mTvProgress.setText("开始上传");

        }

        @Override

        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percent sent and values[1] is the running byte count, both
            // published from the upload loop.
            mPgBar.setProgress(values[0]);
            mTvProgress.setText("正在上传");
            mTvProgressValue.setText(values[0] + "%");
            mTv1ProgressValue.setText("  /" + CommonUtils.FormetFileSize(values[1]));

        }

        @Override

        protected String doInBackground(String... params) {
            String path = params[0];
            String actionUrl = params[1];
            try {

                URL url = new URL(actionUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                // Only the connection has a 6-second limit; reads and writes have no timeout here.
                conn.setConnectTimeout(6000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                String BOUNDARY = "******";
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                // Chunked streaming with the default chunk size sends bytes as they are written,
                // so the video is not buffered whole in memory.
                conn.setChunkedStreamingMode(0);

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                String fileName = encode(FileName);

                dos.writeBytes("--" + BOUNDARY + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName+ "\"\r\n");
                dos.writeBytes("\r\n");

                FileInputStream fis = new FileInputStream(path);
                try {
                    int total = 0;
                    // available() gives the remaining byte count of the open file and serves as
                    // the total for the percentage.
                    long fileLength = fis.available();

                    byte[] buffer = new byte[1024 * 10];

                    int count = 0;
                    while ((count = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                        total += count;
                        // Example: after 5,120 of 20,480 bytes, 5120/20480*100 gives 25, published
                        // with total 5120.
                        int fl = (int) ((((float) total) / ((float) fileLength)) * 100F);
                        publishProgress(fl, total);

                    }
                } finally {
                    fis.close();
                }
                dos.writeBytes("\r\n");
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                dos.flush();
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                // Only the first line of the response is kept; onPostExecute expects the whole
                // JSON on that line.
                Result = br.readLine();
                dos.close();
                is.close();
                thread.join();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // After an exception this returns whatever Result holds, possibly null, which
            // onPostExecute treats as a failed upload.
            return Result;
        }

    }


}
