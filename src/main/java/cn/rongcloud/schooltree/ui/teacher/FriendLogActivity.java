/*
 * Shows one post passed in through the intent as a header view above a ListView of its comments,
 * each comment carrying its replies, drawn by FriendLogAdapter. The adapter gets aHandler; a
 * message with what 0 and a "position" value starts a reply to that comment, and tHandler runs 500
 * ms later to show the soft keyboard and scroll the tapped comment above the reply box. For the
 * second-to-last comment the last list item is taken out for a while and put back either by the
 * next tHandler run or by the global layout listener. Tapping the edit box while no comment is
 * chosen opens CircleCommentSayMainActivity and finishes this screen.
 */
package cn.rongcloud.schooltree.ui.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.entity.FriendLogBean;
import cn.rongcloud.schooltree.entity.OnLineCommentsInfo;
import cn.rongcloud.schooltree.entity.ReplyBean;
import cn.rongcloud.schooltree.ui.adapter.FriendLogAdapter;
import cn.rongcloud.schooltree.ui.circlesays.circle_of_friends.CircleCommentSayMainActivity;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendLogActivity extends Activity implements OnClickListener{
	private Context mContext;
	private List<FriendLogBean> list;
	/**
	 * These three pixel sizes are fixed values, not measured ones; setYOffset subtracts all of
	 * them from screenHeight to get the list height left above the keyboard.
	 */
	private int keyboardHeight=550;//软键盘高度
	private int screenHeight=1280;//屏幕高度
	private int statusBarHeight=50;//状态栏高度
	SharedPreferences sharedPreferences1;
	String str_userid;
	/**
	 * Holds the last list item while it is removed from list; it is non-null only while
	 * listenerStatus marks a pending restore.
	 */
	private FriendLogBean lastListData;
	private ListView listView;
	private FriendLogAdapter pyqAdapter;
	private RelativeLayout articleReplyBox,titleBox;
	private EditText articleEdit;
	private InputMethodManager inputManager;
    private LinearLayout titleLeft;
    private View headView;
    GridView mYGridView = null;

    TextView TxtTitle,TxtContent,TxtViewCount,TxtDate;
    ImageView ImgUserFace;
    OnLineCommentsInfo anchorcommentsinfo;
    int anchordeaitalId;    
    TextView articleBut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readParams has to run before init, because setData inside init reads anchorcommentsinfo;
		// requestWindowFeature has to come before setContentView.
		super.onCreate(savedInstanceState);
		readParams();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_friendlogact);
		init();//初始化控件
		addOnGlobalLayoutListener();//给listview增加一个监听器
		
		setReplyEditFocusable();
		isChild=false;
	}

	private void readParams(){
		// A missing id becomes 0, and a missing post stays null, in which case setData adds
		// nothing and the header keeps its layout defaults.
		anchordeaitalId=getIntent().getIntExtra("anchordeaitalId", 0);
		anchorcommentsinfo=(OnLineCommentsInfo)getIntent().getSerializableExtra("anchorcommentsinfo");
	}

    private void init() {

		mContext=this;
		
		list=new ArrayList<>();
		
		listView=(ListView)findViewById(R.id.circle_list);
		headView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.colleagues_circle_head_layout, null);
		mYGridView=(GridView) headView.findViewById(R.id.mYGridView);
        TxtTitle=(TextView)headView.findViewById(R.id.TxtTitle); 
        ImgUserFace=(ImageView)headView.findViewById(R.id.ImgUserFace); 
        TxtContent=(TextView)headView.findViewById(R.id.TxtContent); 
        TxtDate=(TextView)headView.findViewById(R.id.TxtDate); 
        TxtViewCount=(TextView)headView.findViewById(R.id.TxtViewCount);

		// The header sits before every comment, so list view positions run one per header view
		// ahead of indexes into list; tHandler relies on this.
		listView.addHeaderView(headView);
		
		articleEdit=(EditText) findViewById(R.id.articleEdit);
		 
		articleBut = (TextView) findViewById(R.id.articleBut);
		articleBut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only clears the reply-to-comment mode, so the next tap on the edit box opens the
				// comment screen again.
				if(isChild){
					isChild=false;
				}
			}
		});
		
		articleReplyBox=(RelativeLayout) findViewById(R.id.articleReplyBox);
		titleBox=(RelativeLayout) findViewById(R.id.titleBox);
		titleLeft=(LinearLayout)findViewById(R.id.titleLeft);
		
		titleLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		articleEdit.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				// While a comment is chosen (isChild true) the tap just types into the box instead
				// of leaving the screen.
				if(!isChild){
					//跳转到圈子评论界面
					Intent intent =new Intent(FriendLogActivity.this,CircleCommentSayMainActivity.class);
					intent.putExtra("anchorId",anchordeaitalId);
					FriendLogActivity.this.startActivity(intent);
					FriendLogActivity.this.finish();					
				}
			}
		});
		inputManager=(InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		// list is filled before the adapter is built on the same list, so no change notification
		// is needed here.
		setData();
		pyqAdapter=new FriendLogAdapter(mContext, aHandler, list);
		listView.setAdapter(pyqAdapter); 
		
	}

	private void setData(){
    	//添加评论到list
    	if(anchorcommentsinfo!=null){
    		for(int j=0;j<anchorcommentsinfo.getComments().size();j++){
        	FriendLogBean bean=new FriendLogBean();
			bean.setArticleId(anchorcommentsinfo.getComments().get(j).getId());
			bean.setArticleContent(anchorcommentsinfo.getComments().get(j).getComment());
			// Keeps the first 16 characters of the time text; a shorter string throws
			// StringIndexOutOfBoundsException and stops onCreate.
			bean.setArticleTime(anchorcommentsinfo.getComments().get(j).getCreatedOn().toString().substring(0,16));
			bean.setArticleTitile(anchorcommentsinfo.getComments().get(j).getUserName());
			bean.setrImageUrl(anchorcommentsinfo.getComments().get(j).getCommentImages());
			bean.setUserHeaderImageUrl(anchorcommentsinfo.getComments().get(j).getAvatarUrl());
        	List<ReplyBean> list1=new ArrayList<ReplyBean>();
        	for(int k=0;k<anchorcommentsinfo.getComments().get(j).getCommentReply().size();k++){
        	ReplyBean b=new ReplyBean();
			// Each reply is shown as the user name followed by a full-width colon and then the
			// reply text.
			b.setrUser(anchorcommentsinfo.getComments().get(j).getCommentReply().get(k).getUserName()+"说：");
			b.setrCotent(anchorcommentsinfo.getComments().get(j).getCommentReply().get(k).getComment());
			list1.add(b);
			Log.i("info", b.getrCotent());
			// Set inside the loop, so a comment with no replies never gets setReplyList and keeps
			// whatever default FriendLogBean has.
			bean.setReplyList(list1);
        	}
			list.add(bean);
       	}
    	}	    
		    if(anchorcommentsinfo!=null){
				TxtContent.setText(anchorcommentsinfo.getContent()); 
				TxtTitle.setText(anchorcommentsinfo.getAnchorName()+""); 
				TxtDate.setText(anchorcommentsinfo.getCreatedOn().toString().substring(0, 10));  
				TxtViewCount.setText(anchorcommentsinfo.getLikeNum()+""); 
				ImageLoader.getInstance().displayImage(anchorcommentsinfo.getAnchorAvatar(),ImgUserFace);  
			    // The grid gets the post's image URL list; a null list gives an empty grid because
			    // getCount returns 0.
			    PictureListViewAdapter _userPictureListViewAdapter = new PictureListViewAdapter(FriendLogActivity.this, anchorcommentsinfo.getUrls());
			    mYGridView.setAdapter(_userPictureListViewAdapter);
		    }
	    }
	    
    /**
     * Holds the views of one grid cell and is stored as the cell's tag so recycled cells skip
     * findViewById.
     */
    public static class PicturesViewHolder {
        ImageView ImgUsrePictures;
    	LinearLayout LinearLayoutOnClickBookInfo = null;
    	@SuppressWarnings("unused")
        int _index;
    	public PicturesViewHolder(int index){
    		_index = index;
    	}			
    }
    //显示直播用户图像
    private class PictureListViewAdapter extends BaseAdapter{
    	private Context context;
    	public ArrayList<String> _Infos;
    	public PictureListViewAdapter(Context context,  ArrayList<String> infos) {
    		this.context = context;
        	_Infos = infos;    	
    	}  	
		@Override
		public int getCount() {
			return _Infos == null ? 0 : _Infos.size();
		}
		@Override
		public Object getItem(int index) {
			return _Infos == null ? null : _Infos.get(index);
		}
		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater _inflater = LayoutInflater.from(context);
			PicturesViewHolder _viewHolder = null;

			// A cell is inflated and given its click listener only when no recycled view is passed
			// in, so a reused cell keeps the position it was created with.
			if (convertView == null) {
				convertView = _inflater.inflate(R.layout.online_user_item_img, null);
				_viewHolder = new PicturesViewHolder(position);
				_viewHolder.ImgUsrePictures = (ImageView) convertView.findViewById(R.id.ImgUsrePictures);
				_viewHolder.LinearLayoutOnClickBookInfo = (LinearLayout) convertView.findViewById(R.id.LinearLayoutOnClickBookInfo);
				_viewHolder.LinearLayoutOnClickBookInfo.setOnClickListener(new ChooseClick(position));			
				convertView.setTag(_viewHolder);			
			} else {
				_viewHolder = (PicturesViewHolder) convertView.getTag();
			}
		    try {   
		    	String str = _Infos.get(position).toString(); 
		    	// An empty URL shows the placeholder image, and any exception while loading leaves
		    	// the cell with no bitmap.
		    	if(str.equals("")){
		    		_viewHolder.ImgUsrePictures.setImageResource(R.mipmap.p1);
					   }else{
					ImageLoader.getInstance().displayImage(str, _viewHolder.ImgUsrePictures);
		    	}
		    	
		    } catch (Exception e) {
		    	_viewHolder.ImgUsrePictures.setImageBitmap(null);
		    }
			return convertView;
		}
        private class ChooseClick implements View.OnClickListener {
              @SuppressWarnings("unused")
              private int index = 0;
              public ChooseClick(int i) {
                    index = i;
              }
              @Override
              public void onClick(View v) {
              }
        }
    }
	
	//用于展开软键盘和刷新List
	int currentPosition;
	boolean isChild=false;
	/**
	 * Id of the comment being replied to, taken from list by data index in aHandler.
	 */
	String currentId="";
	/**
	 * Runs on the main thread for messages from FriendLogAdapter; the reply box stays hidden until
	 * tHandler makes it visible again.
	 */
	private Handler aHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				articleReplyBox.setVisibility(View.GONE);
				setReplyEditFocusable();
				currentPosition=msg.getData().getInt("position");
				isChild=true;
				currentId=list.get(currentPosition).getArticleId()+"";	
				tHandler.sendEmptyMessageDelayed(0, 500);
				break;
			}
		}
	};
	//结束-----------展开软键盘和刷新List
	
	private Handler tHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Any item removed by the previous reply is put back first, so the last-item test
			// below sees the full list.
			setReplyEditFocusable();
			inputManager.showSoftInput(articleEdit,InputMethodManager.SHOW_IMPLICIT);  
			lastKeyboardShowTime=System.currentTimeMillis();
			
			if(listenerStatus&&lastListData!=null){
				list.add(lastListData);
				pyqAdapter.notifyDataSetChanged();
				listenerStatus=false;
				lastListData=null;
			}
			// setYOffset adds the header count to currentPosition, and the increment then points
			// at the row below the tapped one: with one header, tapped index 3 becomes 5.
			int yOffset=setYOffset();
			currentPosition++;
			articleReplyBox.setVisibility(View.VISIBLE);
			// With an adapter count of 5 and one header, tapping index 4 gives 6 and takes this
			// branch, while index 3 gives 5 and takes the next one.
			if(pyqAdapter.getCount()+listView.getHeaderViewsCount()==currentPosition){
				//倒数第一条数据,底部就够
				listView.setSelection(listView.getBottom());
				//解决listview向上弹的问题
				listView.setTranscriptMode(2);
				
			}else if(pyqAdapter.getCount()+listView.getHeaderViewsCount()-1==currentPosition){
				//倒数第二条数据，临时添加尾部数据到listview的数据中
				lastListData=list.get(list.size()-1);
				list.remove(list.size()-1);
				pyqAdapter.notifyDataSetChanged();
				listView.setSelection(listView.getBottom());
				//解决listview向上弹的问题
				listView.setTranscriptMode(2);
				listenerStatus=true;
			}else{
				//其他，复原listenerStatus监听器，任何条件下软键盘弹起，listView都说滑动
				listenerStatus=false;
				lastListData=null;
				// Puts the row below the tapped one at yOffset pixels from the list top, so the
				// tapped row ends just above the keyboard; for example 1280-550-100-90-50 gives
				// 490 with a 100-pixel reply box and a 90-pixel title bar.
				listView.setSelectionFromTop(currentPosition, yOffset);  
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			}
    		
		};
	};
	
	/**
	 * Set each time tHandler shows the keyboard; the layout listener ignores layouts within 1000
	 * ms of it.
	 */
	private long lastKeyboardShowTime=0;
	@Override
	public void onClick(View v) {
	}
	private int listViewVisibleHeight;
	/**
	 * Besides returning the offset, it changes currentPosition and stores listViewVisibleHeight
	 * for the layout listener, so it must run exactly once per tHandler pass.
	 */
	private int setYOffset(){
		listViewVisibleHeight=screenHeight-keyboardHeight-articleReplyBox.getHeight()-titleBox.getHeight()-statusBarHeight;
		currentPosition=currentPosition+listView.getHeaderViewsCount();
		Log.i("info", "yOffset  "+listViewVisibleHeight+",screenHeight:"+screenHeight+",keyboardHeight:"+keyboardHeight+",currentPosition:"+currentPosition+",statusBarHeight:"+statusBarHeight);
		return listViewVisibleHeight;
	}
	
	/**
	 * Called from onCreate, aHandler and tHandler so the edit box holds focus before showSoftInput
	 * is asked to open the keyboard.
	 */
	private void setReplyEditFocusable(){
		articleEdit.setFocusable(true);  
		articleEdit.setFocusableInTouchMode(true); 
		articleEdit.requestFocus();  
	}
	private void addOnGlobalLayoutListener(){
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Root height minus list height grows when the list is squeezed; while
				// listViewVisibleHeight is still 0 no difference can pass the check.
				int rootInvisibleHeight=listView.getRootView().getHeight()-listView.getHeight();
				if(rootInvisibleHeight<listViewVisibleHeight){
					//软键盘弹起之后,listview可能会向上弹(主要是listview的可见区域相对于最后一条数据所在的位置非底部)，有图像异常的bug，禁掉。
					//做一个时间差，防止其他地方软键盘弹起时,listview向上滑动
					if(System.currentTimeMillis()-lastKeyboardShowTime>1000&&listenerStatus&&lastListData!=null){
						list.add(lastListData);
						pyqAdapter.notifyDataSetChanged();
						listenerStatus=false;
					}
				}
			}
		});
	}
	/**
	 * True only between tHandler removing the last item and that item being put back.
	 */
	private boolean listenerStatus=false;
}
