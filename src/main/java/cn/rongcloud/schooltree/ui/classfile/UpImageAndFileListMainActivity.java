/*
 * Lets the user build a set of images by taking photos or picking them from the gallery, shows
 * halved-size thumbnails in a grid, and hands the first image off for upload to a class. Each
 * accepted image is saved under FileUtils.SDPATH with a timestamp name, and its bitmap and path
 * are appended to two parallel lists that must stay index-aligned. Tapping a grid cell either
 * opens the add dialog or deletes that image from both lists and from disk. A header dropdown,
 * built from a class list cached in SharedPreferences, changes ClassId, which the send button
 * passes on with the first path, file name and byte size.
 */
package cn.rongcloud.schooltree.ui.classfile;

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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyClassResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.ListAdapter;
import cn.rongcloud.schooltree.ui.circlesays.adapter.ClassPhotoGridViewAdapter;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.circlesays.utils.ImageTools;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpImageAndFileListMainActivity extends PublicBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Thumbnails shown by the grid; index i here and in list_path always refer to the same image,
     * since every add and delete touches both lists.
     */
    private List<Bitmap> lists = new ArrayList<Bitmap>();
    /**
     * Saved file paths, parallel to lists; its size before an add drives the grid resizing in
     * onActivityResult.
     */
    private List<String> list_path = new ArrayList<String>();
    private GridView gv;
    private ImageView btn_back = null;
    private TextView activity_selectimg_send = null;
    private SharedPreferences sp;
    String Token;
    String ClassId;                                                //班级ID
    String className;
    ProgressBar mPgBar;                                           //进度条
    TextView mTvProgress;
    // 拍照上传
    public static final int IMAGE_CAPTURE = 1;
    /**
     * IMAGE_CAPTURE also serves as the request code for the camera permission request.
     */
    public static final int IMAGE_SELECT = 2;
    private ClassPhotoGridViewAdapter gvAdapter;
    LinearLayout TxtCurrentClassFile;                                        //现在班级泡泡
    PopupWindow fileclassmenu = null; //文件夹
    /**
     * Each thumbnail dimension is divided by this, so a 4000x3000 photo becomes 2000x1500.
     */
    private static final int SCALE = 2;// 照片缩小比例
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor edit;
    //****************************************当前班级所选起来
    List<MyClassResponse> classInfoPesponses = new ArrayList<>();                    //班级
    ListAdapter classadapter;                                           //列表菜单
    /**
     * Tracks whether the class dropdown was opened by the last header tap; picking an item resets
     * it so the next tap opens the menu again.
     */
    boolean isopenmenu = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_and_file_list);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        TxtCurrentClassFile = (LinearLayout)findViewById(R.id.TxtCurrentClassFile);
        mHeadLayout.setVisibility(View.GONE);
        init();
        // Runs before the cached class list is read, so the intent's ClassId survives only if that
        // list is empty or fails to load.
        GetIntentParams();

        sp = getSharedPreferences("config", MODE_PRIVATE);
        Token = sp.getString("token", "");
        mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
        try {
            // Deserializes the cached class list; when it is non-empty, the first class becomes
            // the selected one and its id replaces the intent value.
            classInfoPesponses = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("classBeanList", ""));
            if(classInfoPesponses.size()>0) {
                ClassId = classInfoPesponses.get(0).getId();
                classInfoPesponses.get(0).setSelected(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Alternate taps open and close the dropdown; nothing happens when no classes are cached,
        // which also guarantees the menu code can index entry 0.
        TxtCurrentClassFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(classInfoPesponses.size()>0) {
                    if(!isopenmenu)
                    {
                        InuitDownBooksSubitemTypeMenus();
                        isopenmenu = true;
                    }
                    else {
                        if(fileclassmenu!=null)
                        {
                            if(fileclassmenu.isShowing())
                            fileclassmenu.dismiss();
                        }
                        isopenmenu = false;
                    }
                }
            }
        });

    }
    //获取传递过来的参数
    private void GetIntentParams(){
        // getStringExtra gives null when the caller did not supply "ClassPId".
        ClassId=getIntent().getStringExtra("ClassPId");
    }
    private void init() {
        mTvProgress = (TextView)findViewById(R.id.mTvProgress);
        mPgBar = (ProgressBar)findViewById(R.id.mPgBar);
        gv = (GridView) findViewById(R.id.noScrollgridview);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        activity_selectimg_send = (TextView) findViewById(R.id.Add_phtoto);
        // The adapter is given the same lists instance that onActivityResult and the delete
        // handler mutate, and setList is called after each change to refresh it.
        gvAdapter = new ClassPhotoGridViewAdapter(this, lists);
        gv.setOnItemClickListener(this);
        //返回键
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpImageAndFileListMainActivity.this.finish();
            }
        });
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(lists);
        //发送图片
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first selected image is passed on; the size is the file length in bytes
                // as a string, and the name is the text after the last '/'.
                if(list_path.size()>0) {
                    String FileSize = ""+ new File(list_path.get(0).toString()).length();
                    String FileName = list_path.get(0).toString().substring(list_path.get(0).toString().lastIndexOf("/") + 1);
                    Intent intent = new Intent(UpImageAndFileListMainActivity.this, UpClassFileProgressListActivity.class);
                    intent.putExtra("Path",list_path.get(0).toString());
                    intent.putExtra("FileName",FileName);
                    intent.putExtra("ClassId",ClassId);
                    intent.putExtra("FileSize",FileSize);
                    startActivity(intent);
                    // Closing here means onDestroy runs for this screen once the upload screen
                    // starts.
                    finish();
                }else
                NToast.shortToast(mContext, "请选择要上传的图片");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // FileUtils.deleteDir is called on every teardown, whether the user sent an image or
        // backed out.
        FileUtils.deleteDir();
        super.onDestroy();
    }

    /**
     * 拍照获取图片
     */
    public void captureImage(String savePath) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the fixed file image.jpg in the external storage root, which the
        // IMAGE_CAPTURE branch of onActivityResult reads back; each capture overwrites the
        // previous one.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(i, IMAGE_CAPTURE);

    }

    /**
     * 选择获取图片
     */
    public void selectImage() {

        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, IMAGE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled or failed picks leave both lists untouched.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case IMAGE_CAPTURE://拍照回调
                {

                // decodeFile returns null if the capture file is missing or cannot be decoded, and
                // then nothing is added.
                Bitmap bmpj = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg");//缩略
                if (bmpj == null) {
                    break;
                }
                Bitmap bmp = ImageTools.zoomBitmap(bmpj, bmpj.getWidth() / SCALE, bmpj.getHeight() / SCALE);
                // Only the scaled copy is kept; the full-size bitmap is released at once to limit
                // memory.
                bmpj.recycle();//缩略END
                //当前系统时间来为文件名
                Date day2=new Date(System.currentTimeMillis());
                System.out.println(System.currentTimeMillis());
                // The file name is the 14-digit local time down to the second, so the path stored
                // below matches the file savePhotoToSDCard is given.
                SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = df2.format(day2);
                System.out.println(date);
                ImageTools.savePhotoToSDCard(bmp, FileUtils.SDPATH, date);
                lists.add(bmp);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) gv.getLayoutParams();

                // The size is checked before this image's path is added, so the 4th image widens
                // the grid to 1080x680 px and the 6th to 1080x980 px; other counts keep the
                // current size.
                if (list_path.size() == 3) {
                    ll.width = 1080;
                    ll.height = 680;

                    gv.setLayoutParams(ll);

                }
                else if(list_path.size()==5)
                {
                    ll.width = 1080;
                    ll.height = 980;

                    gv.setLayoutParams(ll);

                }
                // Adding the path after the bitmap keeps both lists the same length once this
                // branch finishes.
                list_path.add(FileUtils.SDPATH +"/"+date+".jpg");

                gvAdapter.setList(lists);
            }
                break;
            case IMAGE_SELECT://选择照片回调
                ContentResolver cr = getContentResolver();
                // The gallery returns the chosen image as a content Uri, which the resolver opens
                // below.
                Uri selectedImage = data.getData();
                try {
                    // getBitmap loads the full image; on an I/O error the stack trace is printed
                    // and no image is added.
                    Bitmap bmppPP = MediaStore.Images.Media.getBitmap(cr, selectedImage);
                    if (bmppPP != null) {
                        Bitmap bmpj = ImageTools.zoomBitmap(bmppPP, bmppPP.getWidth() / SCALE, bmppPP.getHeight() / SCALE);
                        bmppPP.recycle();//缩略END

                        //当前系统时间来为文件名
                        Date day2=new Date(System.currentTimeMillis());
                        System.out.println(System.currentTimeMillis());
                        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
                        String date = df2.format(day2);
                        System.out.println(date);
                        ImageTools.savePhotoToSDCard(bmpj, FileUtils.SDPATH, date);
                        lists.add(bmpj);

                        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) gv.getLayoutParams();
                        if (list_path.size() == 3) {
                            ll.width = 1080;
                            ll.height = 680;

                            gv.setLayoutParams(ll);

                        }
                        else if(list_path.size()==5)
                        {
                            ll.width = 1080;
                            ll.height = 980;

                            gv.setLayoutParams(ll);

                        }
                        gvAdapter.setList(lists);
                        // Here the adapter refresh comes before the path add; the grid only reads
                        // lists, so the order does not affect what is shown.
                        list_path.add(FileUtils.SDPATH +"/"+date+".jpg");

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {


        // Shows the position and count concatenated, e.g. position 2 with 3 images shows "23".
        Toast.makeText(getApplicationContext(), "" + position + getDataSize(), Toast.LENGTH_SHORT).show();
        // A tap at the index equal to the image count, one past the last thumbnail, opens the add
        // dialog; any lower index offers deletion of that image.
        if (position == getDataSize()) {
            showAlertDialog(false, "提示", new String[] { "拍照", "从图库选择","取消" }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Shifts the 0-based choice index so 1 is camera, 2 is gallery and 3 is
                    // cancel.
                    switch (which + 1){
                        case 1:
                            //动态权限获取
                            if(Build.VERSION.SDK_INT>=23){
                                if (ContextCompat.checkSelfPermission(UpImageAndFileListMainActivity.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // When the permission must be requested, the dialog stays open
                                    // and no capture starts on this tap.
                                    ActivityCompat.requestPermissions(UpImageAndFileListMainActivity.this, new String[]{Manifest.permission.CAMERA},IMAGE_CAPTURE);
                                } else {
                                    // Permission has already been granted
                                    captureImage(FileUtils.SDPATH);//调用系统相机
                                    dialog.dismiss();
                                }
                            }else {
                             /*需要在AndroidManifest.xml文件中添加相关权限申明
                              *<uses-permission android:name="android.permission.CAMERA" />
                              *<uses-feature android:name="android.hardware.camera" />
                              */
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
                    }
                }
            });
        } else {
            showAlertDialog("提示", "是否删除此图片？", "确定","取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 移除候选框中的照片
                    lists.remove(position);
                    // The path is read before list_path.remove so the file for the same position
                    // is deleted, and both lists shrink together.
                    FileUtils.delFile(list_path.get(position));
                    list_path.remove(position);
                    gvAdapter.setList(lists);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    private int getDataSize() {
        // Null-safe count of thumbnails, used as the index of the add cell.
        return lists == null ? 0 : lists.size();
    }
    /***
     * 当前班级菜单
     */
    private void InuitDownBooksSubitemTypeMenus() {

        // Dismisses any menu already showing so two popups never stack.
        if(fileclassmenu!=null){
            if(fileclassmenu.isShowing())
                fileclassmenu.dismiss();
        }
        //一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(
                R.layout.activity_current_menu_list, null);
        ListView ChannelList = (ListView) contentView.findViewById(R.id.menu_listView2);
        // ClassId ends up as the id of the last class flagged as selected, if any.
        for (MyClassResponse j : classInfoPesponses) {
            if (j.isSelected()) {
                ClassId = j.getId();
            }
        }
        classadapter = new ListAdapter(UpImageAndFileListMainActivity.this);
        classadapter.setList(classInfoPesponses);

        ChannelList.setAdapter(classadapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        fileclassmenu = new PopupWindow(contentView);
        int width = dm.widthPixels;

        fileclassmenu.setTouchable(true);
        // Popup height is 140 px per class, e.g. 3 classes give 420 px; width is the full screen
        // width.
        int height = 140*classInfoPesponses.size();
        fileclassmenu = new PopupWindow(contentView, width, height);
        // Screens exactly 720 px wide get the popup shifted up 300 px; all others drop it 10 px
        // below the header.
        if(width==720){
            fileclassmenu.showAsDropDown(TxtCurrentClassFile,0,-300);
        }else {
            fileclassmenu.showAsDropDown(TxtCurrentClassFile,0,10);
        }
        ChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped class as selected in the adapter so the next menu build reads
                // it back through isSelected.
                classadapter.select(position);
                MyClassResponse info = (MyClassResponse) classadapter.getItem(position);
                String ClassName = info.getStudySectionName()+info.getName();

                if(fileclassmenu!=null){
                    if(fileclassmenu.isShowing())
                        fileclassmenu.dismiss();
                }
                // Resetting the flag keeps the header toggle in step after the menu is closed by a
                // pick.
                isopenmenu = false;
                try {
                    // Any exception here is swallowed and ClassId keeps its previous value.
                    ClassId = classInfoPesponses.get(position).getId();
                } catch (Exception e) {
                }
            }
        });
        // Falls back to the first class when ClassId is an empty string; the header listener only
        // calls this method when the list is non-empty.
        if(ClassId.equals("")){
            ClassId = classInfoPesponses.get(0).getId();
        }

    }

}
