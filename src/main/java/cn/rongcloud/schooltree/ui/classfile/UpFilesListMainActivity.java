/*
 * Lets the user pick one picture by camera or gallery, shrink it, save a copy, choose which class
 * it belongs to, and then pass that copy to the upload progress screen. onCreate wires the views,
 * reads the class id and name from the intent, loads the cached class list from preferences and
 * attaches the listeners. onActivityResult fills one_img_file_url and the preview, and the send
 * button later reads that path together with ClassId. ClassId is shared state written by onCreate,
 * by the class drop-down menu and by its item clicks.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyClassResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.adapter.ListAdapter;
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

public class UpFilesListMainActivity extends PublicBaseActivity {

	SharedPreferences mySharedPreferences;
	LinearLayout TxtCurrentClassFile;
	String ClassId;
	String className;
	ListAdapter classadapter=null;
	private ImageView btn_back  =null;
	private TextView activity_selectimg_send =null;
	
	/**
	 * Width and height are each divided by this using integer division, so a 4000x3000 photo
	 * becomes 2000x1500 (a quarter of the pixels) and an odd 3001 becomes 1500.
	 */
	private static final int SCALE = 2;// 照片缩小比例
	public static final int IMAGE_CAPTURE = 1;       //requestCode 拍照
    public static final int IMAGE_SELECT = 2;
    
    /**
     * Request codes that captureImage and selectImage pass to startActivityForResult and that
     * onActivityResult switches on.
     */
    public static final int IMAGE_CAPTURE_one = 11;
    public static final int IMAGE_SELECT_one = 22;
    
    ImageView item_grida_image = null;
    /**
     * Path of the saved, shrunk copy; the empty string means no picture is chosen, which the send
     * button and the delete dialog rely on.
     */
    String one_img_file_url = "";
    
    PopupWindow fileclassmenu =null;
    /**
     * Starts as an empty list, so it stays empty when the cached list cannot be read in onCreate.
     */
    List<cn.rongcloud.schooltree.server.response.MyClassResponse> classInfoPesponses =new ArrayList<MyClassResponse>();
    
    private SharedPreferences sp;
    String Token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_file_list);
		mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
		TxtCurrentClassFile=(LinearLayout) this.findViewById(R.id.TxtCurrentClassFile);
		mHeadLayout.setVisibility(View.GONE);
		init();
		// Runs before the cached class list is loaded, so the intent's ClassPId is kept only when
		// that list is empty; otherwise the first cached class's id replaces it.
		GetIntentParams();
		item_grida_image = (ImageView) this.findViewById(R.id.item_grida_image);
		
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.Token = sp.getString("token", "");
		 try {
			mySharedPreferences = this.getSharedPreferences("loaddatalist",Activity.MODE_PRIVATE); 
			 // Deserialises the list saved under classBeanList; either caught exception leaves the
			 // empty list from the field initialiser in place.
			 classInfoPesponses=SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("classBeanList", ""));
				if(classInfoPesponses.size()>0){
					// The first class becomes the default target and is flagged selected so the
					// drop-down shows it checked.
					ClassId=classInfoPesponses.get(0).getId();
					classInfoPesponses.get(0).setSelected(true);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		 
		 TxtCurrentClassFile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opening the drop-down needs at least one class, which also keeps its
					// fallback to get(0) in range.
					if(classInfoPesponses.size()>0){
						InuitDownBooksSubitemTypeMenus();
					}
				}
			});
		 
		 
		 
		item_grida_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showAlertDialog(false, "提示", new String[] { "拍照", "从图库选择", "取消" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shifts the dialog index 0..2 to the cases 1..3, so 0 means camera, 1
						// gallery and 2 cancel.
						int type = which + 1;
						switch (type) {
							case 1:
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (ContextCompat.checkSelfPermission(UpFilesListMainActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//先判断有没有权限 ，没有就在这里进行权限的申请
										// Without the camera permission, this tap only asks for it
										// and leaves the dialog open; the camera is not started
										// here.
										ActivityCompat.requestPermissions(UpFilesListMainActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1);
									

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
						}
					}
				});
			}
		});
		
		item_grida_image.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override 
			public boolean onLongClick(View view) {
				showAlertDialog("提示","是否删除此图片？", "确定","取消",
	                    new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                           //确定事件处理
	                        	FileUtils.delFile(one_img_file_url);
	                        	// Clearing the path makes the send button report that no picture
	                        	// is chosen.
	                        	one_img_file_url = "";
	                        	item_grida_image.setImageDrawable(null);
	                        	item_grida_image.setBackgroundResource(R.drawable.btn_add_pic);
	                        	dialog.dismiss();
	                        }
	                    }, new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            //取消事件处理
	                        	dialog.dismiss();
	                        }
	                    });
				// Returning true consumes the long press, so the tap listener does not fire when
				// the finger lifts.
				return true;
			}
		});
		
		
		((ImageView)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting this listener replaces the one attached in init, so back opens the class
				// file list instead of just finishing.
				Intent intent = new Intent(UpFilesListMainActivity.this, TeacherClassFileListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		
	}
	 private void GetIntentParams()
	    {
		  Intent intent = getIntent();  
			ClassId = intent.getStringExtra("ClassPId");  
			className = intent.getStringExtra("ClassName");  
	    }
	 
	
	
	
	private void init() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		activity_selectimg_send = (TextView) this.findViewById(R.id.BtnUpFile);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpFilesListMainActivity.this.finish();
			}
		});
		
		activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty path means nothing has been picked, so no upload screen is started.
				if(one_img_file_url.equals("")){
					NToast.shortToast(mContext, "请选择要上传的图片");
				}else {
					// File.length gives the size in bytes, or 0 if the file does not exist, and it
					// is passed on as a decimal string.
					String FileSize = ""+new File(one_img_file_url).length();
					// Keeps the text after the last slash, so "/a/b/x.jpg" gives "x.jpg"; a path
					// with no slash gives lastIndexOf -1, start 0, and the whole string.
					String FileName =one_img_file_url.substring(one_img_file_url.lastIndexOf("/")+1);
					Intent intent=new Intent(UpFilesListMainActivity.this,UpClassFileProgressListActivity.class);
					intent.putExtra("Path", one_img_file_url);
					intent.putExtra("FileName", FileName);
					intent.putExtra("ClassId", ClassId);
					intent.putExtra("FileSize", FileSize);
					startActivity(intent);
					finish();
				}
			}
		});
	}
	/**
	 * Also runs after the finish() calls that follow starting the upload or list screen.
	 */
	protected void onDestroy() {
		FileUtils.deleteDir();
		super.onDestroy();
	};
	
	 /**
     * 调用手机拍照
     */
    public void captureImage(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to image.jpg at the external storage root, and the
        // IMAGE_CAPTURE_one branch decodes it from that same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"image.jpg")));
        startActivityForResult(intent, IMAGE_CAPTURE_one);
    }
    
    /**
     * 相册获取图片
     */
    public void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // ACTION_PICK with an image type lets the user pick from the gallery; the chosen item's
        // Uri comes back in the result intent's data.
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT_one);
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; a cancelled camera or picker leaves the current
        // picture and path unchanged.
        if (resultCode == RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_CAPTURE_one:
                    Bitmap bm = null;
                  
                    // Returns null if the camera saved nothing readable, and the branch then exits
                    // without touching the preview or path.
                    bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg");
                    if (bm == null) {
                        break;
                    }
                    
                    // The full-size bitmap is recycled once the shrunk copy exists, so only
                    // smallBm may be used after this.
                    Bitmap smallBm = ImageTools.zoomBitmap(bm, bm.getWidth() / SCALE, bm.getHeight() / SCALE);
                    bm.recycle();
                    Date date = new Date(System.currentTimeMillis());
                    System.out.println(System.currentTimeMillis());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The name is a 14-digit timestamp down to the second, so two pictures saved
                    // within the same second share a name.
                    String imagename = simpleDateFormat.format(date);
                    System.out.println(imagename);
                    ImageTools.savePhotoToSDCard(smallBm, FileUtils.SDPATH, imagename);
                    // This must match the name savePhotoToSDCard was given plus ".jpg", because
                    // the send button reads the file back from this path.
                    one_img_file_url=FileUtils.SDPATH+"/"+imagename+".jpg";
                    item_grida_image.setImageBitmap(smallBm);
                    
                    break;
                case IMAGE_SELECT_one:
                	Bitmap bitmap = null;
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = intent.getData();
                    // Only the Uri path text is checked for ".gif", and the handler returns before
                    // any bitmap is decoded.
                    if(originalUri.getPath().contains(".gif")){
                    	NToast.shortToast(mContext, "不支持GIF动画上传，请选择文件方式上传");
                    	return;
                    }
                    try {
                        // Either caught exception skips the update, so the previous picture and
                        // path stay as they were.
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        if (bitmap != null) {
                            Bitmap smallBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
                            bitmap.recycle();
                            date = new Date(System.currentTimeMillis());
                            System.out.println(System.currentTimeMillis());
                            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            imagename = simpleDateFormat.format(date);
                            System.out.println(imagename);
                            ImageTools.savePhotoToSDCard(smallBitmap, FileUtils.SDPATH, imagename);
                            one_img_file_url=FileUtils.SDPATH+"/"+imagename+".jpg";
                            item_grida_image.setImageBitmap(smallBitmap);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
   
    private void InuitDownBooksSubitemTypeMenus() {
		// A new window is built on each call, and its list is filled from the shared
		// classInfoPesponses.
		fileclassmenu = new PopupWindow();

		if (fileclassmenu != null && fileclassmenu.isShowing()) {
			fileclassmenu.dismiss();
		}

		View menuview = getLayoutInflater().inflate(
				R.layout.activity_current_menu_list,
				null);
		fileclassmenu.setContentView(menuview);
		fileclassmenu.setWidth(LayoutParams.MATCH_PARENT);
		// More than ten classes (11, say) makes the window fill the screen; ten or fewer wraps to
		// the list height.
		if(classInfoPesponses.size()>10){
			fileclassmenu.setHeight(LayoutParams.MATCH_PARENT);
		}else{
			fileclassmenu.setHeight(LayoutParams.WRAP_CONTENT);
		}
		
		fileclassmenu.setFocusable(true);
		fileclassmenu.setOutsideTouchable(true);
		fileclassmenu.update();
		// A transparent background together with setOutsideTouchable lets a touch outside the
		// window dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00);
		// 设置弹出窗体的背景
		fileclassmenu.setBackgroundDrawable(dw);
		fileclassmenu.setAnimationStyle(R.style.AnimationPreview);

		ListView listview = (ListView) menuview
				.findViewById(R.id.menu_listView2);

		// If several entries are flagged selected, the last one wins, because the loop keeps
		// overwriting ClassId.
		for(MyClassResponse item:classInfoPesponses){
			if(item.isSelected()){
				ClassId =item.getId();
			}
		}
		classadapter = new ListAdapter(this);
		classadapter.setList(classInfoPesponses);
		listview.setAdapter(classadapter);
		fileclassmenu.showAsDropDown(TxtCurrentClassFile, 0, 0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Marks the tapped row in the adapter so it shows as selected the next time the
				// menu opens.
				classadapter.select(position);
				MyClassResponse selectedClass = (MyClassResponse)classadapter.getItem(position);
				String QueryClassName =selectedClass.getStudySectionName()+selectedClass.getName();
				if (fileclassmenu != null && fileclassmenu.isShowing()) {
					fileclassmenu.dismiss();
				}
				try {
					// The adapter was given this same list, so the position indexes both the same
					// way.
					ClassId=classInfoPesponses.get(position).getId();
				} catch (Exception e) {
				}
			}
		});
		// Falls back to the first class when no id has been set; the caller's size check keeps
		// get(0) in range.
		if(ClassId.equals("")){
			ClassId =classInfoPesponses.get(0).getId();
		}
	}
	
	
}
