/*
 * Lets the user pick any openable file for a class and passes it on to
 * UpClassFileProgressListActivity. getPath turns the picker result into a local path, copying
 * content URIs into FileUtils.SDPATH, and the path, name, class id and size go to the upload
 * screen as string extras before this screen closes.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传文件（文档、音视频、动画等）：选一个文件，交给上传进度界面
 */
public class UpMediaFileListMainActivity extends PublicBaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the file picker's result.
     */
    public static final int FILE_SELECT = 33;
    String ClassId;
    TextView TxtSelectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_media_file_list);
        // mHeadLayout is looked up again in this screen's layout and hidden, as the layout carries
        // its own back button.
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadLayout.setVisibility(View.GONE);
        // The class id arrives under "ClassPId" and is passed on as "ClassId".
        ClassId = getIntent().getStringExtra("ClassPId");
        TxtSelectedFile = (TextView) findViewById(R.id.TxtSelectedFile);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpMediaFileListMainActivity.this, TeacherClassFileListActivity.class));
                finish();
            }
        });
        findViewById(R.id.BtnSelectFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type, limited to items that can be opened as a stream, which getPath
                // needs for content URIs.
                startActivityForResult(intent, FILE_SELECT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, results for other request codes and results without a URI are
        // ignored.
        if (requestCode != FILE_SELECT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            NToast.shortToast(mContext, "文件读取失败，请重新选择");
            return;
        }
        File file = new File(path);
        TxtSelectedFile.setText(file.getName());
        Intent intent = new Intent(this, UpClassFileProgressListActivity.class);
        intent.putExtra("Path", path);
        intent.putExtra("FileName", file.getName());
        intent.putExtra("ClassId", ClassId);
        // The size goes as a string because the progress screen parses it with Long.parseLong.
        intent.putExtra("FileSize", "" + file.length());
        startActivity(intent);
        finish();
    }

    /**
     * file: 直接用其路径；content: 复制到 FileUtils.SDPATH 下，用原来的文件名
     */
    private String getPath(Uri uri) {
        // file: URIs already name a local file and are used as they are, without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) {
            // When the provider gives no display name, the last URI path segment is used.
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        // Keeps only the last name part, so a name like "docs/a.pdf" is written as "a.pdf" inside
        // SDPATH.
        name = new File(name).getName();
        try {
            File dir = new File(FileUtils.SDPATH);
            dir.mkdirs();
            // A file of the same name already in SDPATH is overwritten.
            File out = new File(dir, name);
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            } finally {
                in.close();
            }
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to copy returns null, which onActivityResult reports as a read failure.
            return null;
        }
    }
}
