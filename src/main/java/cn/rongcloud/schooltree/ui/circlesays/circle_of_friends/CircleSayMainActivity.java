/*
 * Lets the user gather photos for a post: a grid of several thumbnails plus one separate single
 * image, each filled from the camera or the gallery. Tapping the grid cell just past the last
 * thumbnail, or the single image view, opens a three-option dialog. The chosen action starts an
 * activity whose request code decides which branch of onActivityResult handles the result. Each
 * picture is decoded, shrunk to one fifth per side and saved under FileUtils.SDPATH with a
 * timestamp name. Grid pictures are recorded in lists and list_path, the single picture in
 * one_img_file_url, and tapping an existing picture offers to delete it. A multipart upload helper
 * and an upload thread round out the class.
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
import android.os.Environment;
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

public class CircleSayMainActivity extends BasicActivity implements
		AdapterView.OnItemClickListener {
	private GridViewAdapter gvAdapter;
	ImageView item_grida_image;
	// 网格显示缩略图
	private GridView gv;
	// 围观群众显示多张图片
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	/**
	 * Saved file names, kept index-aligned with lists: every add appends to both, and every delete
	 * removes the same position from both, so one grid position addresses the bitmap and its file.
	 */
	private List<String> list_path = new ArrayList<>();

	// 围观群众显示单张图片
	String one_img_file_url;

	private ImageView btn_back = null;
	private TextView activity_selectimg_send = null;
	int anchorId;
	/**
	 * Each side is divided by 5 with integer division, so a 3264x2448 photo becomes 652x489, about
	 * one twenty-fifth of the pixels.
	 */
	private static final int SCALE = 5;// 照片缩小比例
	/**
	 * IMAGE_CAPTURE and IMAGE_SELECT route results to the grid, and the two _one codes route them
	 * to the single image view; IMAGE_CAPTURE is also the request code for both camera permission
	 * prompts.
	 */
	public static final int IMAGE_CAPTURE = 1;
	public static final int IMAGE_SELECT = 2;
	public static final int IMAGE_CAPTURE_one = 11;
	public static final int IMAGE_SELECT_one = 22;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_media_week_grida_main);
		init();
	}

    EditText EditSendContent;

	/**
	 * 初始化布局内容
	 */
	private void init() {
        gv = (GridView) findViewById(R.id.noScrollgridview);
        item_grida_image= (ImageView) findViewById(R.id.item_grida_image);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
		// The adapter is built on the same lists instance that onActivityResult and the delete
		// handler change; each later setList call passes that list again to refresh the grid.
		gvAdapter = new GridViewAdapter(this, lists);
       EditSendContent= (EditText) findViewById(R.id.EditSendContent);
		gv.setOnItemClickListener(this);
		item_grida_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(false, "提示", new String[] { "拍照", "从图库选择",
								"取消" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the zero-based index of the tapped option, so adding 1
								// maps "拍照", "从图库选择" and "取消" to cases 1, 2 and 3.
								switch (which + 1) {
								case 1:
									// Below API 23 the camera permission is granted at install, so
									// capture starts at once. From API 23 it is checked at
									// runtime; when it is missing, only the permission request is
									// made, the dialog stays open, and the user has to choose
									// again.
									if (Build.VERSION.SDK_INT < 23) {
										captureImageOne(FileUtils.SDPATH);
										dialog.dismiss();
									} else {
										int checkPermission = ContextCompat
												.checkSelfPermission(CircleSayMainActivity.this,
														Manifest.permission.CAMERA);
										if (checkPermission != PackageManager.PERMISSION_GRANTED) {
											// 没有权限
											ActivityCompat
													.requestPermissions(
															CircleSayMainActivity.this,
															new String[] { Manifest.permission.CAMERA },
															IMAGE_CAPTURE);
										} else {
											captureImageOne(FileUtils.SDPATH);
											dialog.dismiss();
										}
									}
									break;
								case 2:
									selectImageOne();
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
			public boolean onLongClick(View v) {
				showAlertDialog("提示", "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete handler removes the saved file named by one_img_file_url,
						// clears the field, drops the bitmap and restores the add-picture
						// background, so the view looks empty again.
						FileUtils.delFile(one_img_file_url);
						one_img_file_url = "";
						item_grida_image.setImageBitmap(null);
						item_grida_image.setBackgroundResource(R.drawable.btn_add_pic);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Returning true consumes the long press, so the click handler does not also
				// run afterwards.
				return true;
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		gv.setAdapter(gvAdapter);
		gvAdapter.setList(lists);

	}

	@Override
	protected void onDestroy() {
		// Calls FileUtils.deleteDir before the superclass teardown. The list fields and
		// one_img_file_url live only in this instance, so nothing refers to the saved files after
		// this point.
		FileUtils.deleteDir();
		super.onDestroy();
	}

    /**
     * 启动手机相机拍摄照片
     */
    public void captureImageOne(String sd) {
        // The camera app writes the full-size picture to image.jpg at the external storage root.
        // onActivityResult reads that same fixed path back, so each capture overwrites the one
        // before.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(intent, IMAGE_CAPTURE_one);
    }
    /**
     * 从相册选取照片
     */
    public void selectImageOne() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 查看类型
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT_one);
    }
	/**
	 * Does the same as captureImageOne, but with the grid's request code, so the result lands in
	 * the grid.
	 */
	public void captureImage(String sd) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "image.jpg")));
		startActivityForResult(intent, IMAGE_CAPTURE);
	}

	public void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*"); // 查看类型
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, IMAGE_SELECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A cancelled pick (0) or any other result skips the whole
		// switch, so no file or Uri is read.
		if(resultCode==-1&&resultCode!=0)
		switch (requestCode) {
		case IMAGE_CAPTURE:
			// decodeFile returns null when image.jpg is missing or cannot be decoded; the branch
			// then stops before anything is added.
			Bitmap photo = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/image.jpg");
			if (photo == null) {
				break;
			}
			Bitmap scpic = ImageTools.zoomBitmap(photo, photo.getWidth()
					/ SCALE, photo.getHeight() / SCALE);
			// The full-size bitmap is recycled once the scaled copy exists, so only scpic may be
			// used from here on.
			photo.recycle();
			// The millisecond timestamp names the file; list_path keeps it with ".jpg" appended,
			// and FileUtils.delFile later receives that same string.
			String photoname = System.currentTimeMillis() + "";
			ImageTools.savePhotoToSDCard(scpic, FileUtils.SDPATH, photoname);
			lists.add(scpic);
			list_path.add(photoname + ".jpg");
			// Shows one toast per stored path, numbered from 0, on every add.
			for (int i = 0; i < list_path.size(); i++) {
				Toast.makeText(
						this,
						"第" + i + "照片" + "的地址：" + list_path.get(i),
						Toast.LENGTH_SHORT).show();
			}
			// The cast requires gv's layout params to be LinearLayout.LayoutParams; any other
			// parent type would throw ClassCastException here.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv.getLayoutParams(); //取控件gv当前的布局参数
			//根据不同行数来定义layout
			if(list_path.size()==4){
				// The grid is resized only at exactly 4 entries (1080x480 px) or 8 entries
				// (1080x780 px). Other counts keep the current size, and deletions never reset it.
				linearParams.width = 1080;
				linearParams.height = 480;
				gv.setLayoutParams(linearParams);
			}else if(list_path.size()==8){
				linearParams.width = 1080;
				linearParams.height = 780;
				gv.setLayoutParams(linearParams);
			}
			gvAdapter.setList(lists);
			break;
		case IMAGE_SELECT:
			ContentResolver resolver = getContentResolver();
			// 照片的原始资源地址
			Uri originalUri = data.getData();
			try {
				// 使用ContentProvider通过URI获取原始图片
				Bitmap photo1 = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				// getBitmap loads the full-size gallery image, which is then scaled, saved and
				// appended exactly as in the camera branch.
				if (photo1 != null) {
					// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存

					Bitmap smallBitmap = ImageTools.zoomBitmap(photo1,
							photo1.getWidth() / SCALE, photo1.getHeight()
									/ SCALE);
					// 释放原始图片占用的内存，防止out of memory异常发生
					photo1.recycle();
					String photoname1 = System.currentTimeMillis() + "";
					ImageTools.savePhotoToSDCard(smallBitmap, FileUtils.SDPATH,
							photoname1);
                    lists.add(smallBitmap);
					list_path.add(photoname1 + ".jpg");
					for (int i = 0; i < list_path.size(); i++) {
						Toast.makeText(
								this,
								"第" + i + "照片" + "的地址：" + list_path.get(i),
								Toast.LENGTH_SHORT).show();
					}
					LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) gv.getLayoutParams(); //取控件gv当前的布局参数
					//根据不同行数来定义layout
					if(list_path.size()==4){
						linearParams1.width = 1080;
						linearParams1.height = 480;
						gv.setLayoutParams(linearParams1);
					}else if(list_path.size()==8){
						linearParams1.width = 1080;
						linearParams1.height = 780;
						gv.setLayoutParams(linearParams1);
					}
					gvAdapter.setList(lists);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

        /**
         * 获取围观图片路径
         */
        case IMAGE_CAPTURE_one:
            // Same decode, scale and save as the grid camera branch, but only the newest name is
            // kept in one_img_file_url, and the scaled bitmap goes straight into the single image
            // view.
            Bitmap photo2 = BitmapFactory.decodeFile(Environment
                    .getExternalStorageDirectory() + "/image.jpg");
            if (photo2 == null) {
                break;
            }
            Bitmap scpic2 = ImageTools.zoomBitmap(photo2, photo2.getWidth()
                    / SCALE, photo2.getHeight() / SCALE);
            photo2.recycle();
            String photoname2 = System.currentTimeMillis() + "";
            ImageTools.savePhotoToSDCard(scpic2, FileUtils.SDPATH, photoname2);
            one_img_file_url=(photoname2 + ".jpg");
            item_grida_image.setImageBitmap(scpic2);
            break;
        case IMAGE_SELECT_one:
            ContentResolver resolver2 = getContentResolver();
            // 照片的原始资源地址
            Uri originalUri2 = data.getData();
            try {
                // 通过URI获取bitmap
                Bitmap photo3 = MediaStore.Images.Media.getBitmap(resolver2,
                        originalUri2);
                if (photo3 != null) {
                    // 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
                    Bitmap smallBitmap = ImageTools.zoomBitmap(photo3,
                            photo3.getWidth() / SCALE, photo3.getHeight()
                                    / SCALE);
                    // 释放原始图片占用的内存，防止out of memory异常发生
                    photo3.recycle();
                    String photoname3 = System.currentTimeMillis() + "";
                    ImageTools.savePhotoToSDCard(smallBitmap, FileUtils.SDPATH,
                            photoname3);
                    one_img_file_url= photoname3+".jpg";
                    item_grida_image.setImageBitmap(smallBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Unlike the grid gallery branch, a load failure here also tells the user with a
                // toast.
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
            break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Position and size are joined with no separator, so position 2 with 3 bitmaps shows "23".
		Toast.makeText(getApplicationContext(), ((position) + "")+getDataSize()+"",
				Toast.LENGTH_SHORT).show();
		// A position equal to the bitmap count is the cell one past the last thumbnail and opens
		// the add dialog; any smaller position is an existing thumbnail and opens delete
		// confirmation.
		if (position == getDataSize()) {
			showAlertDialog(false, "提示",
					new String[] { "拍照", "从图库选择", "取消" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which + 1) {
							case 1:
								if (Build.VERSION.SDK_INT < 23) {
									captureImage(FileUtils.SDPATH);
									dialog.dismiss();
								} else {
									int checkPermission = ContextCompat
											.checkSelfPermission(CircleSayMainActivity.this,
													Manifest.permission.CAMERA);
									// Same runtime permission flow as the single-image dialog.
									if (checkPermission != PackageManager.PERMISSION_GRANTED) {
										// 没有权限
										ActivityCompat
												.requestPermissions(
														CircleSayMainActivity.this,
														new String[] { Manifest.permission.CAMERA },
														IMAGE_CAPTURE);
									} else {
										captureImage(FileUtils.SDPATH);
										dialog.dismiss();
									}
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
			showAlertDialog("提示", "是否删除此图片？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position is final so the listener can use it later. The file name is
							// read by get before list_path.remove, because after the removal that
							// index would hold the next entry.
							lists.remove(position);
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

	/**
	 * Counts the grid's bitmaps, giving 0 if lists is null.
	 */
	private int getDataSize() {
		return lists == null ? 0 : lists.size();
	}

	/** 上传服务器图像 */
	private String uploadServeFile(String f, String urlStr) {
		// Each response line is appended after a newline, so a one-line reply "ok" returns
		// "--\nok"; on an exception whatever was collected so far is returned.
		String res = "--";
		try {
			URL url = new URL(urlStr);
			URLConnection httpUrl = url.openConnection();
			httpUrl.setRequestProperty("accept", "*/*");
			httpUrl.setRequestProperty("connection", "Keep-Alive");
			httpUrl.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// Under multipart/form-data, each delimiter line in the body is the boundary prefixed
			// with two dashes, and the closing delimiter also ends with two dashes.
			httpUrl.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=-------------------------12345678901234");
			httpUrl.setDoOutput(true);
			httpUrl.setDoInput(true);
			// The PrintWriter and the raw OutputStream below write to the same connection stream,
			// so each text section is flushed before the file bytes follow it, keeping the parts
			// in order.
			PrintWriter printWriter = new PrintWriter(httpUrl.getOutputStream());
			// Keeps the text after the last slash or backslash; with neither, lastIndexOf gives -1
			// and the whole path is used.
			String str = f.substring(Math.max(f.lastIndexOf('\\'), f.lastIndexOf('/')) + 1);
			// The part header names the file by the stripped name str and declares text/plain,
			// whatever the file holds.
			printWriter.print("---------------------------12345678901234\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\""
					+ str + "\"\r\n"
					+ "Content-Type: text/plain\r\n\r\n");
			printWriter.flush();
			File file = new File(f);
			// When the file does not exist, no file bytes or closing delimiter are written, and
			// the failure toast is shown.
			if (file.exists()) {
				DataInputStream fStream = new DataInputStream(
						new FileInputStream(file));
				try {
					OutputStream out = httpUrl.getOutputStream();
					// Copies through a 5 KiB buffer; read returns -1 at end of file, and writing
					// only length bytes keeps the last partial chunk from carrying stale buffer
					// contents.
					int bufferSize = 5 * 1024;
					byte buffer[] = new byte[bufferSize];
					int length = -1;
					while ((length = fStream.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					fStream.close();
				}
				String endStr = "\r\n---------------------------12345678901234--";
				printWriter.print(endStr);
				printWriter.flush();

				// Reading the input stream completes the request; the reply is decoded as UTF-8
				// line by line.
				BufferedReader br = new BufferedReader(new InputStreamReader(
						httpUrl.getInputStream(), "utf-8"));
				try {
					String rLine;
					while ((rLine = br.readLine()) != null) {
						res = res + "\n" + rLine;
					}
				} finally {
					br.close();
				}
				Toast.makeText(CircleSayMainActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CircleSayMainActivity.this, "上传失败 请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}


	private class uploadFileThread extends Thread {
		public uploadFileThread() {

		}

		@Override
		public void run() {
			try {
				// Charset names are matched without regard to case, so "Utf-8" resolves; an
				// unknown name would raise UnsupportedEncodingException, caught below.
				URLEncoder
						.encode(EditSendContent.getText().toString().trim(), "Utf-8");
				for (int i = 0; i < list_path.size(); i++) {
				}
				Toast.makeText(CircleSayMainActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
               // finish() closes the screen, which then runs onDestroy and its FileUtils.deleteDir
               // call.
               finish();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

}
