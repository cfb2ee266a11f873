/*
 * Collects the three inputs of a micro class upload and hands them to
 * UpMediaClassFileProgressListActivity. The course comes from the starting extras or from
 * CheckClassSubjectActivity. The media file comes from the system picker and is copied by
 * copyToLocal on a worker thread into the cache directory, so that a plain local path exists. The
 * description comes from the text box. The submit button checks the course first, then the file,
 * and only then starts the upload screen and closes this one; CourseId, Path, FileName and
 * FileSize are the state these steps share.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.utils.CommonUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传微课：选课程（CheckClassSubjectActivity，结果码 12 带回 typeid/typename）、选一个视频或音频文件、
 * 写说明，再交给 UpMediaClassFileProgressListActivity 上传。预选的课程：extra "weekid"（课程的微课列表），
 * 或 "typeid"/"typename"（CheckClassSubjectActivity 选好后打开本界面）。
 */
public class UpMediaMainActivity extends PublicBaseActivity {

    /**
     * Request codes for the course picker and the file picker, told apart in onActivityResult.
     */
    private static final int CHECK_COURSE = 1;
    private static final int CHECK_FILE = 2;

    String CourseId;
    String Path;
    String FileName;
    long FileSize;
    TextView TxtCourseName;
    TextView TxtMediaFileName;
    EditText EditDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传微课");
        setContentView(R.layout.activity_up_media_main);
        TxtCourseName = (TextView) findViewById(R.id.TxtCourseName);
        TxtMediaFileName = (TextView) findViewById(R.id.TxtMediaFileName);
        EditDescription = (EditText) findViewById(R.id.EditDescription);
        // "typeid" wins over "weekid" when both are present and also supplies the shown course
        // name; a weekid alone only shows a generic label.
        CourseId = getIntent().getStringExtra("weekid");
        if (getIntent().hasExtra("typeid")) {
            CourseId = getIntent().getStringExtra("typeid");
            TxtCourseName.setText(getIntent().getStringExtra("typename"));
        } else if (CourseId != null && !CourseId.equals("")) {
            TxtCourseName.setText("当前课程");
        }

        findViewById(R.id.LayoutCheckCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpMediaMainActivity.this, CheckClassSubjectActivity.class);
                intent.putExtra("typeid", CourseId);
                startActivityForResult(intent, CHECK_COURSE);
            }
        });
        findViewById(R.id.LayoutCheckFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, CHECK_FILE);
            }
        });

        TextView submit = (TextView) findViewById(R.id.AddSubimtHomeWork);
        submit.setText("上传");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course is checked before the file, so with neither chosen only the course
                // message appears; Path stays null until a copy succeeds.
                if (CourseId == null || CourseId.equals("")) {
                    NToast.shortToast(mContext, "请选择课程");
                } else if (Path == null) {
                    NToast.shortToast(mContext, "请选择要上传的视频或音频");
                } else {
                    Intent intent = new Intent(UpMediaMainActivity.this, UpMediaClassFileProgressListActivity.class);
                    intent.putExtra("Path", Path);
                    intent.putExtra("FileName", FileName);
                    // FileSize is sent as a long extra and is the size of the cached copy.
                    intent.putExtra("FileSize", FileSize);
                    intent.putExtra("ClassId", CourseId);
                    intent.putExtra("Description", EditDescription.getText().toString().trim());
                    intent.putExtra("CoverImgUrl", "");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The course picker reports a choice with result code 12 rather than RESULT_OK; other
        // codes leave the course unchanged.
        if (requestCode == CHECK_COURSE && resultCode == 12 && data != null) {
            CourseId = data.getStringExtra("typeid");
            TxtCourseName.setText(data.getStringExtra("typename"));
        } else if (requestCode == CHECK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            copyToLocal(data.getData());
        }
    }

    /** The upload screen reads a local path: the picked file is copied into the cache directory first. */
    private void copyToLocal(final Uri uri) {
        // The name is worked out on the UI thread before the copy starts, so the worker and the UI
        // callback use the same name.
        final String name = displayName(uri);
        // The load dialog stays up until the copy thread posts back, on success or failure.
        LoadDialog.show(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A cached file with the same name is overwritten by the new pick.
                File file = new File(getCacheDir(), name);
                boolean ok;
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = getContentResolver().openInputStream(uri);
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024 * 10];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // Closing here, before ok is set, makes an error while closing count as a
                    // failed copy; the quiet closes in finally then do no harm.
                    out.close();
                    in.close();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                } finally {
                    FileUtils.closeQuietly(out);
                    FileUtils.closeQuietly(in);
                }
                // ok is copied to a final local so that the UI runnable can read it.
                final boolean copied = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(mContext);
                        if (!copied) {
                            NToast.shortToast(mContext, "读取文件失败");
                            return;
                        }
                        // Path, FileName and FileSize change only after a good copy, so a failed
                        // pick keeps any earlier file.
                        Path = new File(getCacheDir(), name).getPath();
                        FileName = name;
                        FileSize = new File(Path).length();
                        TxtMediaFileName.setText(FileName + "  " + CommonUtils.FormetFileSize(FileSize));
                    }
                });
            }
        }).start();
    }

    /** The file's name; the upload takes the part before the last '.' as the micro class name, so a name without one gets the extension of its type. */
    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null || name.equals("")) {
            name = uri.getLastPathSegment();
        }
        // Slashes become underscores so that the name stays a single file inside the cache
        // directory.
        name = name.replace('/', '_');
        // An index of 0 or -1 means there is no usable extension: "lecture" with type video/mp4
        // becomes "lecture.mp4", and ".hidden" gets one as well; when the type maps to no
        // extension, mp4 is appended.
        if (name.lastIndexOf('.') <= 0) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            name = name + "." + (ext == null ? "mp4" : ext);
        }
        return name;
    }
}
