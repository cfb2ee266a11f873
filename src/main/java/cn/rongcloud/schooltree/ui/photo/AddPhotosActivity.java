/*
 * Lets the user collect photos from the camera or the gallery, shows them in a grid and sends them
 * to a class album. Each picked image is halved in width and height, saved under FileUtils.SDPATH
 * with a time-based name, and kept in two index-aligned lists: bitmaps for the grid and file paths
 * for upload. The send button starts a thread that uploads every file and gathers the returned
 * URLs into photolist. That thread then messages a handler, which issues the album request that
 * doInBackground runs and onSuccess or onFailure report. Both the back button and a successful
 * send return result 100 carrying the class id and name.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.PhotosInfo;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.UpClassPhotosResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.circlesays.adapter.ClassPhotoGridViewAdapter;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.circlesays.utils.ImageTools;
import cn.rongcloud.schooltree.ui.jpushmessage.TagAliasOperatorHelper;
import cn.rongcloud.schooltree.widget.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddPhotosActivity extends PublicBaseActivity implements AdapterView.OnItemClickListener {
    //请求相机
    public static final int IMAGE_CAPTURE = 1;
    //请求相册
    public static final int IMAGE_SELECT = 2;
    //图片等比例压缩
    private static final int SCALE = 2;

    private GridView gv;
    private ClassPhotoGridViewAdapter gvAdapter;
    /**
     * Bitmaps shown in the grid; index i here must always match index i in list_path, because
     * deletion removes the same position from both.
     */
    private List<Bitmap> lists = new ArrayList<Bitmap>();
    /**
     * Saved file paths in the order the images were added; the upload thread walks this list, not
     * the bitmaps.
     */
    private List<String> list_path = new ArrayList<String>();
    private SharedPreferences sp;
    /**
     * Filled by the upload thread with one entry per accepted file and read by doInBackground when
     * the album request runs.
     */
    private ArrayList<PhotosInfo> photolist = new ArrayList<PhotosInfo>();
    String Token;
    String classid;
    private ImageView btn_back = null;
    ProgressBar mPgBar;
    TextView mTvProgress;

    private TextView activity_selectimg_send=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);

        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadLayout.setVisibility(View.GONE);
        init();
        GetIntentParams();


        // The token comes from the private "config" preferences and is an empty string when none
        // is stored.
        sp = this.getSharedPreferences("config", this.MODE_PRIVATE);
        Token = (sp.getString("token", ""));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only a display exactly 720 px wide counts as 720; every other width is treated as 1080
        // when the grid is resized.
        if (dm.widthPixels == 720) {
            sizescrreen = 720;
        } else
            sizescrreen = 1080;

        
    }

    String className;

    private void GetIntentParams() {
        Intent intent = this.getIntent();
        // Both extras are passed back unchanged to the album list when this screen closes.
        classid = intent.getStringExtra("ClassPhotoId");
        className = intent.getStringExtra("ClassName");
    }

    int sizescrreen;

    private void init() {
        mTvProgress = (TextView) findViewById(R.id.mTvProgress);
        mPgBar = (ProgressBar) findViewById(R.id.mPgBar);
        gv = (GridView) findViewById(R.id.noScrollgridview);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        activity_selectimg_send= (TextView) findViewById(R.id.activity_selectimg_send);

        // The adapter and the click handlers share the same lists instance, so setList after each
        // add or delete refreshes the grid from it.
        gvAdapter = new ClassPhotoGridViewAdapter(AddPhotosActivity.this, lists);
        gv.setOnItemClickListener(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same result code and extras as after a successful send, so the caller handles
                // both exits alike.
                Intent i = new Intent(AddPhotosActivity.this, PhotosListActivity.class);
                i.putExtra("ClassPhotoId", classid);
                i.putExtra("ClassName", className);
                setResult(100, i);
                finish();
            }
        });
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(lists);

        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {


                    // Nothing is sent with no images; a toast asks for one instead.
                    if (lists.size()>0) {
                        String classid1 = classid;
                        // Dashes are stripped before the id is used as an alias, so "a-b-c"
                        // becomes "abc"; a missing ClassPhotoId extra makes this throw, and the
                        // catch below swallows it, so no upload starts.
                        classid1 = classid1.replaceAll("-", "");
                        TagAliasOperatorHelper.TagAliasBean tagAlias = new TagAliasOperatorHelper.TagAliasBean();
                        tagAlias.alias =classid1;
                        tagAlias.action = 2;
                        tagAlias.isAliasAction = true;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAlias);

                        // The loading dialog stays up across the whole upload and album request
                        // and is closed in onSuccess, onFailure or the thread's error path.
                        LoadDialog.show(mContext);
                        new uploadFileThread().start();
                    }
                    else
                    {
                        NToast.shortToast(mContext, getString(R.string.portrait_up_photo_check));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code that ties request() in the handler to the branches in doInBackground, onSuccess
     * and onFailure.
     */
    final private int Up_Class_Phtoto = 50;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case Up_Class_Phtoto:
                // Sends the URLs collected in photolist with the stored token and class id; other
                // request codes fall through to the superclass.
                return action.UpClassPhotos(Token, photolist, classid);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result != null) {
            if (requestCode == Up_Class_Phtoto) {
                UpClassPhotosResponse res = (UpClassPhotosResponse) result;
                if (res == null) {
                    NToast.shortToast(mContext, R.string.strloginerror);
                    Intent intent = new Intent(AddPhotosActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    // An empty response code means success; any other code shows the failure toast
                    // and keeps the screen open so the user can retry.
                    if (res.getCode().equals("")) {
                        NToast.shortToast(mContext, getString(R.string.portrait_up_photo_success));
                        Intent i = new Intent(this, PhotosListActivity.class);
                        i.putExtra("ClassPhotoId", classid);
                        i.putExtra("ClassName", className);
                        setResult(100, i);
                        finish();
                    } else {
                        NToast.shortToast(mContext, getString(R.string.portrait_up_photo_fail));
                    }
                }
                LoadDialog.dismiss(mContext);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A state of -999 sends the user to the login screen and finishes, yet still falls through
        // to the switch below, so the upload-failure toast also shows.
        if (state == -999) {
            NToast.shortToast(mContext, R.string.update_pwd_success);
            Intent intent = new Intent(AddPhotosActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        switch (requestCode) {
            case Up_Class_Phtoto:
                NToast.shortToast(mContext, "上传图片失败");
                LoadDialog.dismiss(mContext);
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including right after a successful send calls finish().
        FileUtils.deleteDir();
        super.onDestroy();
    }

    public void captureImage(String path) {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to image.jpg at the root of external storage, the same file that
        // onActivityResult decodes for IMAGE_CAPTURE.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        "image.jpg")));

        startActivityForResult(intentFromCapture, IMAGE_CAPTURE);
    }

    public void selectImage() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery
                .setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery,
                IMAGE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && resultCode != 0) {
            switch (requestCode) {
                case IMAGE_CAPTURE:
                    // 读取拍照保存的临时图片
                    Bitmap bp = BitmapFactory.decodeFile(
                            Environment.getExternalStorageDirectory()
                                    + "/image.jpg");
                    // A missing or undecodable capture file adds nothing.
                    if (bp == null) {
                        break;
                    }
                    Bitmap bMapScale = ImageTools
                            .zoomBitmap(bp, bp.getWidth() / SCALE, bp
                                    .getHeight()
                                    / SCALE);
                    // The full-size original is freed once the halved copy exists; only the copy
                    // is kept and shown.
                    bp.recycle();
                    Date date1 = new Date(System.currentTimeMillis());
                    System.out.println(System.currentTimeMillis());
                    // The file name is the current time down to milliseconds, so two images saved
                    // in the same millisecond would get the same name.
                    SimpleDateFormat format1 = new SimpleDateFormat(
                            "yyyyMMddHHmmssS");
                    String path1 = format1
                            .format(date1);
                    ImageTools.savePhotoToSDCard(bMapScale,
                            FileUtils.SDPATH, path1);
                    lists.add(bMapScale);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv
                            .getLayoutParams(); //取控件当前的布局参数
                    // The size checks run before this image's path is appended, so they see the
                    // count without it: adding the 4th image (3 already) sets 720x680 or 1080x980,
                    // and adding the 6th sets 720x980 or 1080x980; other counts keep the current
                    // size.
                    if (sizescrreen == 720) {
                        if (list_path.size() == 3) {
                            linearParams.width = 720;
                            linearParams.height = 680;
                        } else if (list_path.size() == 5) {
                            linearParams.width = 720;
                            linearParams.height = 980;
                        }
                    } else {
                        if (list_path.size() == 3) {
                            linearParams.width = 1080;
                            linearParams.height = 980;
                        } else if (list_path.size() == 5) {
                            linearParams.width = 1080;
                            linearParams.height = 980;
                        }
                        gv.setLayoutParams(linearParams);
                    }
                    // The recorded path adds ".jpg" to the saved name, so it must match the file
                    // that savePhotoToSDCard wrote, or the upload and delete steps miss the file.
                    list_path.add(FileUtils.SDPATH + "/" + path1 + ".jpg");
                    gvAdapter.setList(lists);
                    break;
                case IMAGE_SELECT:
                    ContentResolver resolver = getContentResolver();
                    //照片的原始资源地址
                    Uri originalUri = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media
                                .getBitmap(
                                        resolver,
                                        originalUri);
                        // The same scale, save, resize and append steps as the camera branch
                        // follow, applied to the gallery image.
                        if (bitmap != null) {
                            Bitmap bit = ImageTools
                                    .zoomBitmap(
                                            bitmap,
                                            bitmap.getWidth()
                                                    / SCALE,
                                            bitmap.getHeight()
                                                    / SCALE);
                            bitmap.recycle();
                            Date date = new Date(System.currentTimeMillis());
                            System.out.println(System.currentTimeMillis());
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyyMMddHHmmssS");
                            String path = format.format(date);
                            System.out.println(path);
                            ImageTools.savePhotoToSDCard(bit,
                                    FileUtils.SDPATH, path);
                            lists.add(bit);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv
                                    .getLayoutParams(); //取控件当前的布局参数
                            if (sizescrreen == 720) {
                                if (list_path.size() == 3) {
                                    lp.width = 720;
                                    lp.height = 680;
                                } else if (list_path.size() == 5) {
                                    lp.width = 720;
                                    lp.height = 980;
                                }
                            } else {
                                if (list_path.size() == 3) {
                                    lp.width = 1080;
                                    lp.height = 980;
                                } else if (list_path.size() == 5) {
                                    lp.width = 1080;
                                    lp.height = 980;
                                }
                                gv.setLayoutParams(lp);
                            }
                            list_path.add(FileUtils.SDPATH + "/" + path + ".jpg");
                            gvAdapter.setList(lists);
                        }

                    } catch (
                            FileNotFoundException e
                            )

                    {
                        e.printStackTrace();
                    } catch (
                            IOException e
                            )

                    {
                        e.printStackTrace();
                    }


                    break;
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // A tap at the position equal to the number of images is the cell past the last image,
        // which opens the add menu; any lower position is an existing image.
        if (position == getDataSize()) {
            showAlertDialog(false, "提示", new String[]{"拍照", "从图库选择", "取消"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog's item index starts at 0, so adding 1 maps take photo to
                            // 1, gallery to 2 and cancel to 3.
                            switch (which + 1) {
                                case 1:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                        // Without the camera permission on Android 6.0 and later,
                                        // it is requested with code 1 and the method returns
                                        // without opening the camera or closing the dialog, so the
                                        // user must choose again after granting.
                                        if (ContextCompat.checkSelfPermission(AddPhotosActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(AddPhotosActivity.this,
                                                    new String[]{Manifest.permission.CAMERA}, 1);
                                            return;
                                        } else {
                                            captureImage(FileUtils.SDPATH);
                                            dialog.dismiss();
                                        }
                                    } else {
                                        captureImage(FileUtils.SDPATH);
                                        dialog.dismiss();
                                    }


                                    break;
                                case 2:
                                    selectImage();
                                    dialog.dismiss();
                                    break;
                                case 3:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            showAlertDialog("提示", "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除原图
                            lists.remove(position);

                            // The file is deleted using the path at the same position before that
                            // path is removed, keeping list_path aligned with lists.
                            FileUtils.delFile(list_path.get(position));
                            list_path.remove(position);
                            gvAdapter.setList(lists);
                            dialog.dismiss();

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

    }

    private int getDataSize() {
        // Treats a null list as empty so the add cell sits at position 0.
        return lists == null ? 0 : lists.size();
    }

    final private int up_head_image = 1;
    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread, where request() and the dialog calls are made.
     */
    private Handler mhandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == up_head_image) {
                LoadDialog.show(AddPhotosActivity.this.mContext);
                // Called only after the upload thread has finished every file, so photolist is
                // complete when doInBackground reads it.
                request(Up_Class_Phtoto);
            }
        }
    };


    //上传文件到服务器
    private class uploadFileThread extends Thread {

        public uploadFileThread() {


        }

        @Override
        public void run() {
            try {

                // Files are uploaded one by one in list order. A response with a non-empty code is
                // skipped, so photolist can end up shorter than list_path. An earlier send's URLs
                // are dropped first.
                photolist.clear();
                for (int i = 0; i < list_path.size(); i++) {
                    // Each call blocks until that file is uploaded, so total time grows with the
                    // number of images.
                    SetUserFaceNameResponse result = action.setUserFace(list_path.get(i).toString());
                    if (result.getCode().equals("")) {
                        String name = result.getData().getUrl().toString();
                        PhotosInfo photo = new PhotosInfo();
                        photo.setImgUrl(name);
                        photo.setDescribe("");
                        photo.setTitle("");
                        photolist.add(photo);
                    }

                }
                // Sent even when photolist is empty, for example when every file got a non-empty
                // code, so the album request still runs.
                mhandler.sendEmptyMessage(up_head_image);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed upload ends like a failed album request: toast shown, dialog closed.
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NToast.shortToast(mContext, "上传图片失败");
                        LoadDialog.dismiss(mContext);
                    }
                });
            }


        }


    }
}
