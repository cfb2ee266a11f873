/*
 * Shows one class album's photos in a paged grid: pulling down reloads page one and pulling up
 * fetches the next page. A delete mode lets the user tick photos and remove them in one call. Each
 * request goes through request(code, ...); doInBackground picks the server call by code, and
 * onSuccess or onFailure handles the reply. Those callbacks read and reset the shared state
 * currentindex, issecondrespon and isdeletephoto. The first page is kept as a string in shared
 * preferences, so a failed request can still fill the grid. Ticked ids collect in delete_list
 * through the adapter's checkbox listeners, and after a successful delete the list reloads from
 * page one.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.DeleteClassPhotoResponse;
import cn.rongcloud.schooltree.server.response.PhotoRowsInfo;
import cn.rongcloud.schooltree.server.response.PhotosResponse;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.photo.morephoto.AddMorePhotosActivity;
import cn.rongcloud.schooltree.unit.CommonUtils;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.DeleteBottomMenuDialog;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotosListActivity extends PublicBaseActivity{
	// 班级名称
	String ClassName;
	TextView TxtCurrentClassPhoto;
	// 班级相册的ID
	String ClassPhotoId;
	/**
	 * Session token read from the "config" preferences in onCreate and passed with every server
	 * call.
	 */
	String Token;
	MaterialRefreshLayout materialRefreshLayout;
	private SharedPreferences sp;
	// 加载数据动态显示的Gridview
	GridView photoGirdView = null;
	
	/**
	 * Request code for the delete call; doInBackground and onSuccess both switch on it.
	 */
	final int Delete_Photos = 41;
	
	/**
	 * Request code for loading a page of photos; doInBackground and onSuccess both switch on it,
	 * as Delete_Photos is.
	 */
	private final int Select_Photo = 40;
	
	PhotoRowsInfo photoinfo = null;
	/**
	 * Ids of the ticked photos. It is emptied when delete mode opens and after any delete reply,
	 * and it is sent whole to DeleteMorePhotos.
	 */
	List<String> delete_list = new ArrayList<String>();
	
	/**
	 * Rows behind the grid. A first page or the cached page replaces it; a later page is appended
	 * to it by PhotoGridViewAdapter.setData.
	 */
	List<PhotoRowsInfo> Infoslist = new ArrayList<PhotoRowsInfo>();
	
	LinearLayout LinearLayoutDeletePhotos = null;
	
	Button ButDeletePhotots;
	Button BtnDeletePhototsCancel;
	
	PhotoGridViewAdapter adapter;
	// 判断是否是第二次响应,第二次是就是往列表里添加
	boolean issecondrespon = false;
	/**
	 * 当前加载的页码
	 */
	int currentindex = 1;
	/**
	 * 判断是否是在选择删除图片
	 */
	boolean isdeletephoto = false;
	
	// 判断是否有删除相册的权限
	boolean isdeletemaster =  false;
	
	// 判断列表中是否有当前用户可删除的相片
	boolean isshowopendelete =  false;
	
	// 是否显示没有数据的footview
	TextView mNoDataView;

	ImageView btn_back;

	/**
	 * Preferences file "loaddatalist", which holds the serialized first page under the key
	 * "loadmyphotolist".
	 */
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor edit;
	/**
	 * Popup menu built by Inuitphotomenus; the cancel button in delete mode also dismisses it.
	 */
	PopupWindow photomenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		mySharedPreferences = getSharedPreferences("loaddatalist", MODE_PRIVATE);
		edit = mySharedPreferences.edit();
		mHeadLayout = (LinearLayout)super.findViewById(R.id.layout_head);
		mHeadLayout.setVisibility(View.GONE);
		mNoDataView = (TextView) findViewById(R.id.mNoDataView);

		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		photoGirdView = (GridView)this.findViewById(R.id.photoGirdView);
		LinearLayoutDeletePhotos =(LinearLayout)super.findViewById(R.id.LinearLayoutDeletePhotos);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ButDeletePhotots = (Button)this.findViewById(R.id.ButDeletePhotots);
		BtnDeletePhototsCancel = (Button)this.findViewById(R.id.BtnDeletePhototsCancel);
		// When true, delete mode shows a checkbox on every non-default photo, not only on the
		// user's own.
		isdeletemaster = getIntent().getBooleanExtra("isdeletemaster", false);
		Token = sp.getString("token", "");
		TxtCurrentClassPhoto = (TextView)this.findViewById(R.id.TxtCurrentClassPhoto);
		// 获取页面的跳转参数
		this.GetIntentParams();
		request(Select_Photo, true);
		phtot_more_add = (ImageView) findViewById(R.id.photo_more_add);
		phtot_more_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Inuitphotomenus();//加载菜单布局
			}
		});
		//删除文件事件
		ButDeletePhotots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless at least one photo is ticked, and then only after the
				// user confirms in the dialog.
				if(delete_list.size() > 0)
				{
					// Only executeEvent acts here, sending the delete request with the current
					// delete_list; the other two callbacks do nothing.
					DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否删除相片？",
							new DialogWithYesOrNoUtils.DialogCallBack() {

								@Override
								public void executeEvent() {
									// 删除相册里的图片
									request(Delete_Photos, true);
								}

								@Override
								public void updatePassword(String oldPassword,
														   String newPassword) {

								}

								@Override
								public void executeEditEvent(String editText) {

								}
							});
				}else
				{
					NToast.shortToast(mContext, "请选择至少删除一个相片");
				}
			}
		});

		// 删除后取消点击事件
		BtnDeletePhototsCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 恢复选择的相片
				LinearLayoutDeletePhotos.setVisibility(View.GONE);
				// Clearing every check flag and rebuilding the adapter hides all checkboxes,
				// because getView shows them only while isdeletephoto is true.
				for(PhotoRowsInfo pinfo : Infoslist)
				{
					pinfo.setCheck(false);
				}
				isdeletephoto = false;
				adapter = new PhotoGridViewAdapter(PhotosListActivity.this,Infoslist);		
				photoGirdView.setAdapter(adapter);
				photomenu.dismiss();
			}
		});
		// 初始化上拉刷新数据
		materialRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
		materialRefreshLayout.setLoadMore(true);
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
				//refreshing...
				issecondrespon = false;
				// Resetting to page one with issecondrespon false makes onSuccess replace the grid
				// instead of appending to it.
				currentindex = 1;
				LinearLayoutDeletePhotos.setVisibility(View.GONE);
				isdeletephoto = false;
				request(Select_Photo,true);
				materialRefreshLayout.finishRefresh();
			}

			@Override
			public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
				// load more refreshing...
				new Handler().postDelayed(new Runnable() {
					// After a one-second delay, issecondrespon true tells onSuccess to append.
					// currentindex already holds the page the last reply worked out.
					public void run() {
						//refreshing...
						issecondrespon = true;
						request(Select_Photo, true);
						materialRefreshLayout.finishRefreshLoadMore();
					}
				}, 1000);
			}
		});

	}

	private ImageView phtot_more_add;

	/**
	 * Builds a fresh popup under the add button on each call. One entry opens
	 * AddMorePhotosActivity with request code 100, which onActivityResult handles. The other
	 * enters delete mode, but only when some loaded photo belongs to the signed-in user.
	 */
	private void Inuitphotomenus() {
		photomenu = new PopupWindow();
		//设置为不为null就销毁菜单
		if (photomenu != null && photomenu.isShowing()){
			photomenu.dismiss();
		}
		// 引用菜单布局
		View contentView = ((LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.add_photo_window_add, null);
		photomenu.setContentView(contentView);
		//设置宽高要在setContentView之后，不然看不到效果
		photomenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		photomenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 可获取焦点，点击外部可关闭，并刷新状态
		photomenu.setFocusable(true);
		photomenu.setOutsideTouchable(true);
		photomenu.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 点back外部关闭pop
		photomenu.setBackgroundDrawable(dw);
		photomenu.setAnimationStyle(R.style.AnimationPreview);
		// 显示在添加按钮下方
		photomenu.showAsDropDown(phtot_more_add, 0, 0);
		// 获取控件
		RelativeLayout re_add_photo = (RelativeLayout) contentView.findViewById(R.id.re_add_photo);
		//	获取控件
		RelativeLayout re_delete_class_photo = (RelativeLayout) contentView.findViewById(R.id.re_delete_class_photo);
		//添加相片事件
		re_add_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PhotosListActivity.this,AddMorePhotosActivity.class);
				intent.putExtra("ClassPhotoId", ClassPhotoId);
				intent.putExtra("ClassName", ClassName);
				PhotosListActivity.this.startActivityForResult(intent,100);
				photomenu.dismiss();
			}
		});

		//删除相片事件
		re_delete_class_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isshowopendelete = false;
				// Checks whether any loaded row's user id equals the "userid" stored in config;
				// one match is enough to allow delete mode.
				for(int j = 0; j < Infoslist.size(); j++)
				{
					if(Infoslist.get(j).getUserId().equals(sp.getString("userid", "")))
					{
						isshowopendelete = true;
					}
				}
				if(isshowopendelete)
				{
					// Flags every row as checked. For a user without isdeletemaster, getView shows
					// a checkbox only on rows that are flagged and owned by that user.
					for(PhotoRowsInfo pinfo : Infoslist)
					{
						pinfo.setCheck(true);
					}
					delete_list.clear();
					isdeletephoto = true;
					//显示删除布局
					LinearLayoutDeletePhotos.setVisibility(View.VISIBLE);
					adapter = new PhotoGridViewAdapter(PhotosListActivity.this,Infoslist);
					photoGirdView.setAdapter(adapter);
					photomenu.dismiss();
				}else
				{
					NToast.shortToast(mContext, "没有要删除的相片");
					photomenu.dismiss();
				}
			}
		});
	}

	/**
	 * Reads the album id and class name from the launching intent and shows the name as the title;
	 * both stay null if the extras are absent.
	 */
	private void GetIntentParams() {
		// 获取传过来的相册ID和班级名称
		Intent intent = getIntent();
		ClassPhotoId = intent.getStringExtra("ClassPhotoId");
		ClassName = intent.getStringExtra("ClassName");
		TxtCurrentClassPhoto.setText(ClassName);
	}

	/**
	 * Maps each request code to its server call. Pages are fetched 15 rows at a time, the same
	 * size the cache fallback in onFailure tests for. Any other code goes to the base class.
	 */
	@Override
	public Object doInBackground(int requestCode, String id)throws HttpException {		
		switch (requestCode) {
		case Select_Photo:
			return action.GetSelectPhotosList(Token, ClassPhotoId, currentindex, 15);
		case Delete_Photos:
			return action.DeleteMorePhotos(Token, delete_list);
		}
		return super.doInBackground(requestCode, id);
	}

	
	/**
	 * Created with the activity, so it runs on the main thread; each message carries a page of
	 * rows to append to the grid.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			adapter.setData((ArrayList<PhotoRowsInfo>) msg.obj);
	    }
	};
	
	/**
	 * Hands a page to mHandler from a short-lived thread, so the append itself happens on the UI
	 * thread. handleMessage casts msg.obj to ArrayList, so the list passed in must be one.
	 */
	private void addMoreData(final List<PhotoRowsInfo> _listinfo) {
		Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	Message msg;
	        	try {
					msg = mHandler.obtainMessage();
					msg.obj= _listinfo;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
				}
	        }
		});
		thread.start();
	}
	
	
	@SuppressWarnings({ "static-access" })
	@Override
	public void onSuccess(int requestCode, Object result) {
		// A null result skips all handling; super.onSuccess is still called below.
		if (result != null) {
			switch (requestCode) {
			case Select_Photo: {
				PhotosResponse res = (PhotosResponse) result;
				if (res == null ) {
					NToast.shortToast(mContext, R.string.strloginerror);
					startActivity(new Intent(PhotosListActivity.this,LoginActivity.class));
					finish();
				}else if(res.getCode().equals("")){
					// Replace path: taken on a fresh load, or on a load-more that arrives before
					// any adapter exists.
					if(!issecondrespon || adapter == null)
					{
						if(res.getData().getPagedRows().size() > 0)
						{
							adapter = new PhotoGridViewAdapter(PhotosListActivity.this,res.getData().getPagedRows());		
							photoGirdView.setAdapter(adapter);
							Infoslist = res.getData().getPagedRows();
							// 将每次加载的数据记录到currentindex上面
							if(res.getData().getPagedCount() > res.getData().getPagedIndex())
							{
								currentindex = res.getData().getPagedIndex()+1;
							}else				
							{
								currentindex = res.getData().getPagedIndex();
							}
							try
							{
								// 缓存第一页的相片列表
								String str2List = SharedPreferencesListSave.SceneList2String(res.getData().getPagedRows());
								if(!mySharedPreferences.getString("loadmyphotolist", "").equals(str2List))
								{
									edit.putString("loadmyphotolist",str2List);
									edit.commit();
								}
							}catch (Exception e)
							{
								
							}
							mNoDataView.setVisibility(View.GONE);
						}else				
						{
							// An empty page still gets its own adapter so the grid clears, and the
							// no-data view is shown.
							adapter = new PhotoGridViewAdapter(PhotosListActivity.this,res.getData().getPagedRows());		
							photoGirdView.setAdapter(adapter);
							Infoslist = res.getData().getPagedRows();
							// No photos left: the cached first page is out of date too
							edit.remove("loadmyphotolist").commit();
							mNoDataView.setVisibility(View.VISIBLE);
						}
					}else
					{	
						// 加载更多：更新页码并追加数据
						if(res.getData().getPagedRows().size() > 0)
						{
							// More pages remain, so the next load-more asks for the following page
							// while this one is appended.
							if(res.getData().getPagedCount() > res.getData().getPagedIndex())
							{
								currentindex = res.getData().getPagedIndex()+1;
								// 更新数据,在新的线程里更新数据，要不就会把界面阻塞掉
								addMoreData(res.getData().getPagedRows());
							}else 
							if(res.getData().getPagedCount() == res.getData().getPagedIndex())
							{
								//如果pagedCount和pagedIndex一致，要看要刷新的数据和总数相同时就阻止查询
								if(Infoslist.size() != res.getData().getTotalCount())
								{
									currentindex = res.getData().getPagedIndex();
									// 更新数据,在新的线程里更新数据，要不就会把界面阻塞掉
									addMoreData(res.getData().getPagedRows());
								}
							}else
							{
								// PagedIndex is past PagedCount; the index is kept and the rows
								// are still appended.
								currentindex = res.getData().getPagedIndex();
								// 更新数据,在新的线程里更新数据，要不就会把界面阻塞掉
								addMoreData(res.getData().getPagedRows());
							}
						}
						
					}
				}
				break;
			}
			
			case Delete_Photos: {
				DeleteClassPhotoResponse res = (DeleteClassPhotoResponse) result;
				// 响应出错
				if (res == null) {
					NToast.shortToast(mContext, R.string.strloginerror);
					startActivity(new Intent(PhotosListActivity.this,LoginActivity.class));
					finish();
				}
				// 响应成功
				else if (res.getCode().equals("")) {
					isdeletephoto = false;
					NToast.shortToast(mContext, getString(R.string.portrait_delete_photo_success));
					currentindex = 1;
					issecondrespon = false;
					isdeletephoto = false;
					delete_list.clear();
					// 再次加载图片
					request(Select_Photo,true);
				} else {
					// On failure, ticks and flags are cleared and the current rows are rebound, so
					// the grid leaves delete mode with its data intact.
					NToast.shortToast(mContext, getString(R.string.portrait_delete_photo_fail));
					isdeletephoto = false;
					delete_list.clear();
					for(PhotoRowsInfo pinfo : Infoslist)
					{
						pinfo.setCheck(false);
					}
					adapter = new PhotoGridViewAdapter(PhotosListActivity.this,Infoslist);
					photoGirdView.setAdapter(adapter);
				}
				//隐藏删除布局
				LinearLayoutDeletePhotos.setVisibility(View.GONE);
			}
			break;

			}
		}
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		if (state == -999) {
			NToast.shortToast(mContext, R.string.update_pwd_success);
			startActivity(new Intent(PhotosListActivity.this,LoginActivity.class));
			finish();
		}
		// 判断网络是否能使用
		if (!CommonUtils.isNetworkConnected(mContext)) {
			LoadDialog.dismiss(mContext);

		}
		// Falls back to the cached first page. If the cache is empty or cannot be read, the grid
		// is left as it was.
		try
		{
			// 读取缓存的相片列表
			List<PhotoRowsInfo> loadmylist = SharedPreferencesListSave.String2SceneList(mySharedPreferences.getString("loadmyphotolist", ""));
			if(loadmylist.size()>0)
			{
				//在每次加载数据完成后，将数据添加到适配器中
				if(loadmylist.size() >= 15)
				{
					currentindex = 2;
				}else
				{
					currentindex = 1;
				}
				adapter = new PhotoGridViewAdapter(PhotosListActivity.this,loadmylist);		
				photoGirdView.setAdapter(adapter);
				Infoslist = loadmylist;
				mNoDataView.setVisibility(View.GONE);
			}
		}catch (Exception e)
		{
			
		}
		super.onFailure(requestCode, state, result);
	}

	private DeleteBottomMenuDialog dialog;

	@TargetApi(Build.VERSION_CODES.M)
	private void showDeleteDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new DeleteBottomMenuDialog(this);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				request(Delete_Photos, true);
			}
		});

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used when opening AddMorePhotosActivity. The list reloads from
		// page 1 whatever the result code. The album id and name are replaced only when data comes
		// back.
		if (requestCode == 100 ) {
			if(data != null){
				ClassPhotoId = data.getStringExtra("ClassPhotoId");
				ClassName = data.getStringExtra("ClassName");
				TxtCurrentClassPhoto.setText(ClassName);
			}
			currentindex = 1;
			issecondrespon = false;
			request(Select_Photo, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ViewHolder用来缓存子项视图对象的数据，提高VIEW创建效率
	static class sViewHolder {
		/**
		 * Position of the row the holder was created for; it is not updated when the view is
		 * reused.
		 */
		int _index;
		TextView TxtName;
		TextView TxtClass;
		ImageView ImgViewBookName;
		TextView TxtSumPhoto;
		TextView TxtTime;
		LinearLayout LinearLayoutphoto;
		CheckBox isDeleteCheck;
		
		public sViewHolder(int id) {
			this._index = id;
		}

	}

	/**
	 * Binds PhotoRowsInfo rows to grid cells, using the list it was given. Checkbox listeners
	 * write to the activity's delete_list, and setData appends to the activity's Infoslist.
	 */
	private class PhotoGridViewAdapter extends BaseAdapter{
		// 保存数据集的对象
		public List<PhotoRowsInfo> _Infos;
		// 上下文环境
		private Context context;

		// 构造方法
		public PhotoGridViewAdapter(Context context, List<PhotoRowsInfo> _info) {
			this.context = context;
			_Infos = _info;
		}

		/**
		 * Appends each new row to the activity's Infoslist, then asks the activity's adapter to
		 * redraw.
		 */
		public void setData(ArrayList<PhotoRowsInfo> listinfos)
		{
			// 每次将加载的数据记录到InfosList里面
			for(int i = 0; i< listinfos.size(); i++)
			{
				Infoslist.add(listinfos.get(i));
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return _Infos == null ? 0 : _Infos.size();
		}

		@Override
		public Object getItem(int position) {
			return _Infos == null ? null : _Infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses cells through sViewHolder; the two listeners are recreated on each bind, so they
		 * always point at the row now shown.
		 */
		@Override
		public View getView(int position , View convertView, ViewGroup parent) {
			// 获取布局渲染器
			LayoutInflater inflater = LayoutInflater.from(context);
			// 获取子项Item引用对象
			sViewHolder holder;
			if (convertView == null) {
				// 从布局文件中实例化对外视图对象
				convertView = inflater.inflate(R.layout.activity_photo_item,	null);
				// 实例化子项并封装子项数据
				holder = new sViewHolder(position);
				holder.TxtName = (TextView) convertView.findViewById(R.id.TxtName);

				// 获取自定义ImageView
				holder.ImgViewBookName = (ImageView) convertView.findViewById(R.id.img_my_portrait);
				holder.TxtClass= (TextView) convertView.findViewById(R.id.TxtClass);
				holder.TxtSumPhoto = (TextView) convertView.findViewById(R.id.TxtSumPhoto);
				holder.TxtTime = (TextView)convertView.findViewById(R.id.TxtTime);
				holder.LinearLayoutphoto = (LinearLayout) convertView.findViewById(R.id.LinearLayoutphoto);
				// Both listeners get the position of the row being bound. A recycled
				// view is given the new position below.
				holder.LinearLayoutphoto.setOnClickListener(new ImageOnClickListener(position));
				holder.isDeleteCheck = (CheckBox)convertView.findViewById(R.id.isDeleteCheck);
				holder.isDeleteCheck.setOnCheckedChangeListener(new CheckDeleteOnChangeListener(position));
				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				// 取出绑定的ViewHolder对象
				holder = (sViewHolder) convertView.getTag();
				holder.LinearLayoutphoto.setOnClickListener(new ImageOnClickListener(position));
				holder.isDeleteCheck.setOnCheckedChangeListener(new CheckDeleteOnChangeListener(position));
			}
			// 设置Item数据
			try
			{
				// Titles of 20 or more characters are cut to the first 20. A missing title throws
				// and leaves the name empty.
				if(_Infos.get(position).getTitle().length()>=20)
				{
					holder.TxtName.setText(_Infos.get(position).getTitle().substring(0, 20));
				}else
				{
					holder.TxtName.setText(_Infos.get(position).getTitle());
				}	
			}catch (Exception e)
			{
				holder.TxtName.setText("");
			}
		
			if(_Infos.get(position).getCreateTime().equals(""))
				holder.TxtTime.setText("");
			else
			{
				// Turns the 'T' separator into a space and keeps the first 16 characters, so the
				// time is shown without seconds.
				String _time = _Infos.get(position).getCreateTime().replace('T', ' ');
				holder.TxtTime.setText(_time.substring(0,16));
			}
			// Default rows show the add-photo picture as a background instead of loading an image.
			if(_Infos.get(position).isDefalut())
					holder.ImgViewBookName.setBackgroundResource(R.mipmap.class_photo_add);
			else
			{
				try 
				{
					String ImgUrl = _Infos.get(position).getImgUrl();
					holder.ImgViewBookName.setTag(SrtParser.GetURLString(ImgUrl));
					// Shows the placeholder face until ImageLoader fills the view; if reading the
					// URL throws, the image is cleared.
					holder.ImgViewBookName.setImageResource(R.mipmap.class_photo_face);
					if (holder.ImgViewBookName.getTag() != null
							&& holder.ImgViewBookName.getTag().equals(SrtParser.GetURLString(ImgUrl))) {
						ImageLoader.getInstance().displayImage(SrtParser.GetURLString(ImgUrl),holder.ImgViewBookName);
					}
				} catch (Exception e) {
					holder.ImgViewBookName.setImageBitmap(null);
				}
			}
			// 如果是创建者 或者是创建班级的都可以删除图片
			if(_Infos.get(position).isDefalut())
			{
				holder.isDeleteCheck.setVisibility(View.GONE);
			}else
			if(isdeletephoto)
			{
				if(isdeletemaster)
				{
					holder.isDeleteCheck.setVisibility(View.VISIBLE);
				}else if(_Infos.get(position).isCheck() &&  _Infos.get(position).getUserId().equals(sp.getString("userid", "")))
				{
					holder.isDeleteCheck.setVisibility(View.VISIBLE);
				}else
				{
					holder.isDeleteCheck.setVisibility(View.GONE);
				}
			}else
			{
				holder.isDeleteCheck.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		// 多选删除事件
		private class CheckDeleteOnChangeListener implements CompoundButton.OnCheckedChangeListener 
		{
			/**
			 * Ticking adds the row's id to delete_list; unticking removes one matching entry.
			 */
			int index;
			public CheckDeleteOnChangeListener(int index)
			{
				this.index = index;
			}
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(buttonView.isChecked())
				{
					delete_list.add(_Infos.get(index).getId());
				}else
				{
					delete_list.remove(_Infos.get(index).getId());
				}
			}
		}
		
		/**
		 * In delete mode a tap on the cell toggles its checkbox, whose change listener updates
		 * delete_list. Outside delete mode the tap opens the image in an external viewer.
		 */
		private class ImageOnClickListener implements View.OnClickListener
		{
			private int index;

			private ImageOnClickListener(int index) {
				super();
				this.index = index;
			}

			@Override
			public void onClick(View view)
			{
				sViewHolder holder = (sViewHolder) view.getTag();	
				if (isdeletephoto)
				{	
					// The flag and the box end up opposite: a flagged row gets its box ticked and
					// its flag cleared, and an unflagged row gets the reverse.
					if(_Infos.get(index).isCheck())
					{
						holder.isDeleteCheck.setChecked(true);
						_Infos.get(index).setCheck(false);
					}else
					if(!_Infos.get(index).isCheck())
					{
						holder.isDeleteCheck.setChecked(false);
						_Infos.get(index).setCheck(true);
					}
				} else {
					// 用系统查看器打开图片
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					String type = "image/*";  
					Uri uri = Uri.parse(SrtParser.GetURLString(_Infos.get(index).getImgUrl()));  
					intent.setDataAndType(uri, type);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, SrtParser.GetURLString(_Infos.get(index).getImgUrl()));
					startActivity(intent);
				}

			}
		}
	}

}
