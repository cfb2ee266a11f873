/*
 * Lets the user compose a post with one large image slot and a grid of extra images, each taken
 * with the camera or picked from the gallery. Every image is shrunk by SCALE, saved under
 * FileUtils.SDPATH with a timestamp name, and shown. Grid images are kept in two parallel lists,
 * bitmaps in lists and file names in list_path, which are added to and removed from together so
 * index i means the same photo in both. The large slot keeps only its file name in
 * one_img_file_url. Request codes 11 and 22 send results to the large slot, and codes 1 and 2 send
 * them to the grid.
 */
package cn.rongcloud.schooltree.ui.circlesays.circle_of_friends;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.circlesays.adapter.GridViewAdapter;
import cn.rongcloud.schooltree.ui.circlesays.utils.FileUtils;
import cn.rongcloud.schooltree.ui.circlesays.utils.ImageTools;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说
 */

public class UpMainActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private GridView gv;          //grivview容器
    private GridViewAdapter gvAdapter;  //grivView适配器
    /**
     * Always the same length as list_path, and shares its indexes; getDataSize counts this list.
     */
    private List<Bitmap> lists = new ArrayList<Bitmap>();     //存放相片的数据
    private List<String> list_path = new ArrayList<String>();   //存放相片路径的数组
    private ImageView btn_back = null;  //返回图标
    /**
     * Holds a single image separate from the grid; a tap replaces it and a long press clears it.
     */
    ImageView item_grida_image = null;  //中间大图
    private TextView activity_selectimg_send = null;    //发送按钮

    /**
     * The grid request codes differ from the large-slot codes 11 and 22, so onActivityResult can
     * tell which target a returned image belongs to.
     */
    public static final int IMAGE_CAPTURE = 1; //照相
    public static final int IMAGE_SELECT = 2;  //选择
    /**
     * Each side is divided by 5, so the saved copy has 1/25 of the original pixels.
     */
    private static final int SCALE = 5;  //照片缩小比例

    public static final int IMAGE_CAPTURE_one = 11; //照相
    public static final int IMAGE_SELECT_one = 22;  //选择
    /**
     * Holds the saved file name, not a full path. It is null before the first pick and an empty
     * string after a deletion.
     */
    String  one_img_file_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_published_grida_main);   //自定义个窗口
        init();   //初始化数据
        // Defaults to 0 when the starting intent carries no anchorId extra.
        anchorId = getIntent().getIntExtra("anchorId",0);

    }

    /**
     * 初始化数据
     */
    EditText EditSendContent;    //内容输入布局
    int anchorId;   //主课人的ID

    /**
     * Finds the views, attaches the listeners, and attaches the adapter last, built on lists,
     * which starts empty, so the grid first shows no photos.
     */
    private void init() {
        gv = (GridView) findViewById(R.id.noScrollgridview);      //gridView
        item_grida_image = (ImageView) findViewById(R.id.item_grida_image);  //中间大图
        btn_back = (ImageView) findViewById(R.id.btn_back);    //返回按钮
        activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);   //发送按钮
        gvAdapter = new GridViewAdapter(UpMainActivity.this, lists);  //适配器操作gridView
        EditSendContent = (EditText) findViewById(R.id.EditSendContent);      //发表内容
        gv.setOnItemClickListener(this);      //给GrideView添加点击事件

        //给中间大图添加事件
        item_grida_image.setOnClickListener(new View.OnClickListener() {   //弹窗
            @Override
            public void onClick(View v) {
                //弹出对话框
                showAlertDialog(false, "提示", new String[]{"拍照", "从图库选择", "取消"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                // Adding 1 to the dialog item index (0 to 2) gives cases 1 to 3,
                                // matching the labels 拍照, 从图库选择 and 取消.
                                switch (which + 1) {
                                    case 1:    //拍照
                                        // 判断是否大于等于6.0
                                        if (Build.VERSION.SDK_INT < 23) {
                                            captureImageOne(FileUtils.SDPATH);      //调用照相接口
                                            dialog.dismiss();
                                        } else {
                                            //继续判断是否有改权限
                                            if (ContextCompat.checkSelfPermission(
                                                    UpMainActivity.this,
                                                    Manifest.permission.CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                //申请相机权限
                                                ActivityCompat.requestPermissions(
                                                        UpMainActivity.this,
                                                        new String[]{Manifest.permission.CAMERA}, 1);
                                            } else {
                                                captureImageOne(FileUtils.SDPATH);      //调用照相接口
                                                dialog.dismiss();
                                            }
                                        }
                                        break;
                                    case 2: //从图库选择
                                        selectImageOne();   //调用相册接口
                                        dialog.dismiss();
                                        break;
                                    case 3:   //取消
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
            }
        });


        //给中间大图添加事件——长按删除此相片
        item_grida_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog("提示", "是否删除此图片？", "确定", "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //删除路径地址
                                FileUtils.delFile(one_img_file_url);
                                one_img_file_url = "";
                                item_grida_image.setImageBitmap(null);
                                // Puts back the add-picture background that the photo covered.
                                item_grida_image.setBackgroundResource(R.drawable.btn_add_pic);     //删除了图片还原背景

                                dialog.dismiss();

                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                // Returning true consumes the long press, so the click listener does not also
                // run when the finger lifts.
                return true;
            }
        });


        //给返回按钮添加事件
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        //给发表说说发送按钮添加事件
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });



        gv.setAdapter(gvAdapter);
        // The adapter is given the same lists object that onActivityResult and onItemClick change
        // later; each change is pushed again with setList.
        gvAdapter.setList(lists);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, so the cleanup runs while the activity still exists.
        FileUtils.deleteDir();//清空
        super.onDestroy();
    }

    //拍照获取中间大图
    public void captureImageOne(String savePath) {
        // The camera app writes the full-size photo to image.jpg at the root of external storage.
        // The IMAGE_CAPTURE_one branch of onActivityResult decodes that same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(intent, IMAGE_CAPTURE_one);
    }

    //从图库获取图片
    public void selectImageOne() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT_one);
    }

    //拍照获取图片
    public void captureImage(String savePath) {
        // Uses the same image.jpg file as captureImageOne; only the request code IMAGE_CAPTURE
        // decides that the photo goes to the grid.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    //从图库获取图片
    public void selectImage() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored and
        // leaves every list and view unchanged.
        if (resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                // The request code picks the target: 11 and 22 fill the large slot, and 1 and 2
                // add to the grid.
                switch (requestCode) {

                    //照第一个相片
                    case IMAGE_CAPTURE_one:
                        //设置文件保存路径, 先缩小再保存
                        Bitmap bitmap_one = BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory() + "/image.jpg");
                        // decodeFile returns null when image.jpg is missing or cannot be decoded;
                        // breaking here leaves the slot as it was.
                        if (bitmap_one == null) {
                            break;
                        }
                        // Integer division by SCALE: a 4000x3000 photo becomes 800x600, and a side
                        // under 5 px becomes 0, which zoomBitmap turns into 1.
                        Bitmap newBitmap_one = ImageTools.zoomBitmap(bitmap_one, bitmap_one.getWidth() / SCALE, bitmap_one.getHeight() / SCALE);
                        // Only the full-size original is recycled. The scaled copy stays alive
                        // because the ImageView draws it.
                        bitmap_one.recycle();
                        // The name is the current time in milliseconds, so a photo saved at time
                        // 12345 is stored as 12345.jpg, the value kept in one_img_file_url.
                        String filname_one = String.valueOf(System.currentTimeMillis());
                        ImageTools.savePhotoToSDCard(newBitmap_one, FileUtils.SDPATH, filname_one);
                        one_img_file_url =  filname_one + ".jpg";

                        //显示
                        item_grida_image.setImageBitmap(newBitmap_one);      //设置中间大图
                        break;

                    //选择第一张相片
                    case IMAGE_SELECT_one:
                        ContentResolver resolver_one = getContentResolver();
                        // 照片的原始资源地址
                        Uri originalUri_one = data.getData();

                        try {
                            // Loads the full-size picture before scaling. If it fails with
                            // FileNotFoundException or IOException, the error is logged and
                            // nothing is saved or shown.
                            Bitmap bitmap_one1 = MediaStore.Images.Media.getBitmap(resolver_one, originalUri_one);
                            if (bitmap_one1 != null) {
                                Bitmap newBitmap_one1 = ImageTools.zoomBitmap(bitmap_one1,
                                        bitmap_one1.getWidth() / SCALE,
                                        bitmap_one1.getHeight() / SCALE);
                                //回收
                                bitmap_one1.recycle();

                                String filname_one1 = String.valueOf(System.currentTimeMillis());
                                ImageTools.savePhotoToSDCard(newBitmap_one1, FileUtils.SDPATH,filname_one1);

                                one_img_file_url =  filname_one1 + ".jpg";
                                //显示
                                item_grida_image.setImageBitmap(newBitmap_one1);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        break;

                    default:
                        break;
                    //上面都是第一张相片

                    //照相
                    case IMAGE_CAPTURE:
                        //设置文件保存路径, 先缩小再保存
                        Bitmap bitmap = BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory() + "/image.jpg");
                        if (bitmap == null) {
                            break;
                        }
                        // The original is scaled first and then recycled. Recycling it earlier
                        // would leave zoomBitmap reading a bitmap whose pixels were freed.
                        Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
                        bitmap.recycle();
                        String filname = String.valueOf(System.currentTimeMillis());
                        ImageTools.savePhotoToSDCard(newBitmap, FileUtils.SDPATH, filname);
                        // The bitmap and its file name are appended together so both lists stay
                        // the same length with matching indexes.
                        lists.add(newBitmap);
                        list_path.add( filname+".jpg");
                        // Shows one toast for each saved photo. With three photos it shows 第0, 第1
                        // and 第2 in turn, each with its file name.
                        for (int i=0;i<list_path.size();i++){

                            Toast.makeText(UpMainActivity.this,"第"+i+"照片的地址："+list_path.get(i) ,Toast.LENGTH_SHORT).show();

                        }

                        LinearLayout.LayoutParams params1;
                        // The cast works only when the grid's parent is a LinearLayout; any other
                        // parent would throw ClassCastException here.
                        params1 = (LinearLayout.LayoutParams) gv.getLayoutParams();
                        //4张和8张图片时加大网格的高度
                        if(list_path.size()==4){

                            params1.width = 1080;
                            params1.height = 480;
                            gv.setLayoutParams(params1);
                        }else if(list_path.size()==8){
                            params1.width = 1080;
                            params1.height = 780;
                            gv.setLayoutParams(params1);
                        }

                        // Hands the enlarged list back to the adapter so the new photo appears in
                        // the grid.
                        gvAdapter.setList(lists);
                        break;


                    //从图库选择
                    case IMAGE_SELECT:

                        ContentResolver resolver = getContentResolver();

                        // 照片的原始资源地址
                        Uri originalUri = data.getData();

                        try {
                            Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            if (bitmap1 != null) {
                                // Same treatment as a camera photo: divide each side by SCALE,
                                // recycle the original, then save the copy under a timestamp name.
                                Bitmap newBitmap1 = ImageTools.zoomBitmap(bitmap1, bitmap1.getWidth() / SCALE, bitmap1.getHeight() / SCALE);
                                //回收
                                bitmap1.recycle();

                                String filname1 = String.valueOf(System.currentTimeMillis());
                                ImageTools.savePhotoToSDCard(newBitmap1, FileUtils.SDPATH,filname1);
                                lists.add(newBitmap1);
                                // Appended at the same index as the bitmap added just before it.
                                list_path.add( filname1+".jpg");
                                for (int i=0;i<list_path.size();i++){

                                    Toast.makeText(UpMainActivity.this,"第"+i+"照片的地址："+list_path.get(i) ,Toast.LENGTH_SHORT).show();

                                }

                                LinearLayout.LayoutParams params11;
                                params11 = (LinearLayout.LayoutParams) gv.getLayoutParams();
                                //4张和8张图片时加大网格的高度
                                if(list_path.size()==4){

                                    params11.width = 1080;
                                    params11.height = 480;
                                    gv.setLayoutParams(params11);
                                }else if(list_path.size()==8){
                                    params11.width = 1080;
                                    params11.height = 780;
                                    gv.setLayoutParams(params11);
                                }

                                gvAdapter.setList(lists);

                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position and the count are joined as text, so tapping position 2 with 2 photos shows
        // "22".
        Toast.makeText(getApplicationContext(), ""+position+  getDataSize(), Toast.LENGTH_SHORT).show();
        //如果点击最后一张图片，就弹出对话框打开本机相机
        if(position == getDataSize()){

            //弹出对话框
            showAlertDialog(false, "提示", new String[] {"拍照","从图库选择","取消"},
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            switch (which+1) {
                                case 1:    //拍照
                                    // 判断是否大于等于6.0
                                    if (Build.VERSION.SDK_INT < 23) {
                                        captureImage(FileUtils.SDPATH);			//调用照相接口
                                        dialog.dismiss();
                                    } else {
                                        //继续判断是否有改权限
                                        if (ContextCompat.checkSelfPermission(
                                                UpMainActivity.this,
                                                Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            //申请相机权限
                                            ActivityCompat.requestPermissions(
                                                    UpMainActivity.this,
                                                    new String[] { Manifest.permission.CAMERA }, 1);
                                        } else {
                                            captureImage(FileUtils.SDPATH);			//调用照相接口
                                            dialog.dismiss();
                                        }
                                    }
                                    break;
                                case 2: //从图库选择
                                    selectImage();			//调用相册接口
                                    dialog.dismiss();
                                    break;
                                case 3: 		//取消
                                    dialog.dismiss();
                                    break;
                            }
                        }

                    });
        }else {
            // Any position below the count is an existing photo, so this branch asks whether to
            // delete it.
            showAlertDialog("提示", "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The path is read before it is removed from list_path; reading it afterwards
                    // would return the next photo's name and delete the wrong file.
                    lists.remove(position);
                    FileUtils.delFile(list_path.get(position));
                    list_path.remove(position);
                    // Pushes the shortened list so the grid redraws without the deleted photo.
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
        // Returns 0 if lists is null, so onItemClick still works before any photo is added.
        return lists == null ? 0 : lists.size();
    }

	/**
	 * 以multipart表单上传文件到服务器
	 *
	 * @param picPath
	 * 本地文件路径
	 * @param RequestURL
	 * 服务器路径
	 * @return 服务器返回的内容
	 */

    private String uploadServeFile(String picPath, String RequestURL) {

        String result = "--";

        String BOUNDARY = "-------------------------12345678901234";

        try {

            URL url = new URL(RequestURL);
            URLConnection conn = url
                    .openConnection();

            // Sets the accept, keep-alive, user-agent and multipart content-type headers before
            // any body is written.
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + BOUNDARY);
            // setDoOutput must be enabled before getOutputStream, or the connection rejects
            // writing a request body.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // The PrintWriter and the later raw stream both write to the connection's output.
            // Flushing the writer first makes the text headers go out ahead of the file bytes.
            PrintWriter out = new PrintWriter(conn.getOutputStream());

            // 发送请求参数

            String strBuf = "---------------------------12345678901234" + "\r\n" ;

            strBuf += "Content-Disposition: form-data; name=\"file\"; filename=\"";

            // Keeps only the text after the last backslash. C:\a\b.jpg becomes b.jpg, while a path
            // with only forward slashes has no backslash, so lastIndexOf gives -1 and the whole
            // path is used.
            strBuf += picPath
                    .substring(picPath.lastIndexOf('\\') + 1) + "\"\r\n";

            out.print(strBuf + "Content-Type: text/plain\r\n\r\n");

            out.flush();

            File fileSend = new File(picPath);

            // If the file does not exist, nothing more is sent, a failure toast is shown, and the
            // result stays "--".
            if (fileSend.exists()) {

                DataInputStream fis = new DataInputStream(
                        new FileInputStream(fileSend));
                try {
                    // 往服务器端写
                    OutputStream outputStream = conn.getOutputStream();

                    // Copies the file in chunks of up to 5120 bytes; read returns -1 at end of
                    // file, which ends the loop.
                    byte[] buffer = new byte[5120];

                    int length = 0;

                    while ((length = fis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);

                    }
                } finally {
                    // Closing the file stream in finally releases it even if a network write fails
                    // partway.
                    fis.close();
                }

                // The closing boundary ends with two dashes, marking the end of the multipart
                // body.
                out.print("\r\n" + "---------------------------12345678901234"
                        + "--");
                out.flush();

                // 读取服务器端返回

                BufferedReader ifr = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "utf-8"));

                String line = null;

                while ((line = ifr.readLine()) != null) {

                    // readLine drops line endings, so each line is joined back on with "\n".
                    result += "\n" + line;

                }
                Toast.makeText(UpMainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(UpMainActivity.this, "上传失败 请检查网络", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;

    }

	/**
	 * Runs on its own thread: it URL-encodes the trimmed post text as UTF-8, then shows a success
	 * toast and finishes the activity.
	 */
	private class uploadFileThread extends Thread {
		public uploadFileThread() {
		}

		@Override
		public void run() {
			try {

				// Charset names are matched without regard to case, so "Utf-8" selects UTF-8 and
				// the checked UnsupportedEncodingException is not thrown in practice.
				URLEncoder.encode(EditSendContent.getText()
						.toString().trim(), "Utf-8");

				for (int i = 0; i < list_path.size(); i++) {
				}

				Toast.makeText(UpMainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				finish();
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();

			}
		}
	}
}
