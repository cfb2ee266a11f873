/*
 * Plays one streamed micro-class video in a SurfaceView and shows, adds and deletes the comments
 * on it. onCreate builds the encoded stream URL from the MediaPlayerInfo passed in the intent and
 * checks the network type; on 2g, 3g or 4g nothing loads until the user taps the prompt. PlayMovie
 * resets and prepares the single shared mediaPlayer on a worker thread, and Ok starts it once
 * prepared and starts upDateSeekBar, which refreshes the seekbar through mHandler every second
 * while flag stays true. Orientation switches resize medialayout and refit the surface through
 * fitVideoAfterLayout and onVideoSizeChanged. Comment calls go out by request code: doInBackground
 * maps each code to a server call and onSuccess handles the matching response.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.model.MediaPlayerInfo;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.response.CommentResponse;
import cn.rongcloud.schooltree.server.response.GetCommentListResponse;
import cn.rongcloud.schooltree.server.response.MicroClassCommentDto;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.unit.FormatCurrentData;
import cn.rongcloud.schooltree.widget.DialogWithYesOrNoUtils;
import cn.rongcloud.schooltree.widget.LoadDialog;

import io.rong.imageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 微课详情
 */
public class MediaPlayActivity extends PublicBaseActivity implements
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, GestureDetector.OnGestureListener {
    private MediaPlayer mediaPlayer;
    private TextView durationTextView;
    private TextView playedTextView;
    /**
     * While true, upDateSeekBar keeps re-posting itself; onCompletion and surfaceDestroyed clear
     * it, and the play button restarts the loop when it finds it false.
     */
    private boolean flag = true;    //播放状态
    private SurfaceView pView;
    private SeekBar seekbar;
    private ImageView play;
    ImageView btn,media_back_small_open;
    private SharedPreferences sp;
    private TextView tvMediaTitle;
    private TextView mediaDesc;
    /**
     * Position in milliseconds saved on pause or when the surface is destroyed; surfaceCreated
     * resumes from it through PlayMovie(postSize) and then sets it back to 0.
     */
    private int postSize = 0;//播放时间
    TextView TxtTitle, TxtName,TxtPlayerType, TxtCreateTime, TxtViewAuthor, TxtBowerCount, TxtButtonComment;
    LinearLayout bt_more;
    private int mediaLayoutWidth, mediaLayoutHeight;
    private ImageView media_back;
    private ProgressBar pb;   //加载进度
    /**
     * True while the description is hidden; each bt_more tap flips it.
     */
    boolean open = true;  //播放说明的打开关闭
    private int durationCount = 0;  //播放的总时间
    ImageView ImageViewPlay; //中间播放按钮
    private RelativeLayout relativeLayout; //缓冲图标和播放按钮的布局
    private FrameLayout medialayout;  //播放区域的总布局
    private ListView mYLoveUserTallListView;
    private ScrollView scrollview;   //评论布局
    private LinearLayout headLayout;  //标题,教师担当区域布局
    /**
     * Whether the overlay controls are showing; Ok.onPrepared sets it false after hiding them, so
     * the next surface tap shows them.
     */
    private boolean display;//控制栏是否显示
    private String mediaUrl;
    MediaPlayerInfo mediainfo;
    /**
     * 720 only when the display is exactly 720 px wide, otherwise 1080 for every other width; it
     * selects the portrait frame height (420 or 580) and the keyboard shift of the comment bar
     * (550 or 800 px).
     */
    int sizescrreen = 720; //手机屏幕分辨率
    /**
     * Final stream address handed to setDataSource; surfaceCreated resumes only when it is set.
     */
    String newPath = null;
    boolean fullscrreen = false;  //全屏为false
    LinearLayout layout_head;
    NetWorkUnit netWorkUnit = new NetWorkUnit();
    LinearLayout layoutmRootView;
    TextView TxtIsWifiOrPhone,TxtIsRequestTime;
    
    TextView TxtIsWifiShowMessage;
    
    boolean falgisCheckWifi = false;

    /**
     * Request codes passed to request and switched on in doInBackground and onSuccess.
     */
    private final int Select_Comment_List = 100;//查询评论列表
    private final int Submit_Comment = 101; //提交评论
    private final int Delete_Comment = 102; //删除评论
    private final int BrowseMicroClass = 103; //浏览微课
    /**
     * CommentId is the class id used for the list and for new comments; SendCommentId holds the
     * creator id of a comment being replied to and is empty for a top-level comment; DeleteId is
     * the comment chosen for deletion.
     */
    String CommentId,SendCommentId = "",DeleteId;
    List<MicroClassCommentDto> commentslist;
    /**
     * Playback gate: set at once on a non-cellular network, or when the cellular prompt is tapped;
     * surfaceCreated starts loading from 0 only while it is true.
     */
    boolean isplaymedia = false;


    DisplayMetrics mDisplayMetrics;
    /**
     * Last seen visible window height; 0 means no layout pass has been measured yet.
     */
    int mVisibleHeight;
    boolean mIsKeyboardShow;

    // 软键盘弹出时上移底部评论栏，收起时复位
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Any exception during the measure is swallowed, so a failed pass just leaves the bar
            // where it is.
            try {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mDisplayMetrics.heightPixels;
                int visibleHeight = r.height();
                // The first pass only records a baseline, so the bar never moves on the initial
                // layout.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // Repeated passes with an unchanged height do nothing, which keeps the translation
                // from being reapplied.
                if (mVisibleHeight == visibleHeight) {
                    return;
                }
                mVisibleHeight = visibleHeight;
                // Integer division comes first: on a 1920 px tall screen the limit is 1920 / 3 * 2
                // = 1280, so a visible height of 1100 counts as keyboard shown and 1500 as hidden.
                if (mVisibleHeight < (screenHeight / 3 * 2)) {
                    mIsKeyboardShow = true;
                    if (sizescrreen == 720) {
                        // Fixed pixel offsets chosen by sizescrreen; setDuration(0) makes the bar
                        // jump above the keyboard rather than slide.
                        bottomView.animate().translationY(-550).setDuration(0).start();
                    } else {
                        bottomView.animate().translationY(-800).setDuration(0).start();
                    }
                }
                else {
                    mIsKeyboardShow = false;
                    // Hiding uses the default duration, so the bar slides back to its resting
                    // place.
                    bottomView.animate().translationY(0).start();
                }
            } catch (Exception ex) {
            }
        }
    };

    ImageView btn_play_left = null;
    ImageView btn_play_right = null;
    TextView TxtShowCurrentProgressBar = null;


    /**
     * Fed every touch from dispatchTouchEvent; its callbacks are this activity's onFling and
     * onScroll.
     */
    GestureDetector detector;
    int orientationConfig;

    /** 滑动距离大于该值（px）判断为有效滑动 */
    private final int FLIP_DISTANCE = 50;
    
    
    /**
     * Message 1 refreshes the network speed label and re-sends itself every 200 ms until onDestroy
     * removes it; message 2 comes from PlayMovie when preparing the stream throws.
     */
    Handler  mHandlerplayersrt = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what == 1){
				// Each refresh samples getNetSpeed, so the readout is the rate over the last
				// interval of about 200 ms.
				TxtIsRequestTime.setText(""+getNetSpeed(MediaPlayActivity.this));				
				mHandlerplayersrt.sendEmptyMessageDelayed(1, 200);
			} else if (msg.what == 2) {
				// PlayMovie could not prepare the stream.
				pb.setVisibility(View.GONE);
				NToast.shortToast(mContext, "视频加载失败");
			}
		};
	};
    /**
     * Sets up the window, views and player, fills in the class details, then decides from the
     * network type whether loading starts now or waits for the user's tap.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        detector = new GestureDetector(this);

        // 全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Exact match only: a 1440 px wide display is also treated as the 1080 case.
        if (mDisplayMetrics.widthPixels == 720)
            sizescrreen = 720;
        else
            sizescrreen = 1080;

        layout_head = (LinearLayout) findViewById(R.id.layout_head);
        layout_head.setVisibility(View.GONE);

        // Views are looked up from this layout; lookups below depend on it having been set.
        setContentView(R.layout.new_mediaplay_activity);

        sp = getSharedPreferences("config", MODE_PRIVATE);
        // The token goes with every server call in doInBackground; an empty string is used when
        // none is stored.
        Token = sp.getString("token", "");

        // initialize must run before setListener, because setListener attaches listeners to the
        // mediaPlayer and seekbar that initialize creates.
        initialize();   //初始化mediaplay
        setListener();

        // bottomView is needed by mLayoutChangeListener, which showInputManager registers at the
        // end of onCreate.
        bottomView = (LinearLayout)findViewById(R.id.bottomView);
        TxtSubmitComment = (TextView)findViewById(R.id.TxtSubmitComment);
        EditComment = (EditText)findViewById(R.id.EditComment);

        TxtSubmitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty box is refused; text of spaces passes here and
                // doInBackground then sends it trimmed.
                if (EditComment.getText().toString().equals("")) {
                    NToast.shortToast(mContext, "评论不能为空");
                }
                else {
                    // The loading dialog stays up through the submit and is dismissed by the
                    // success or failure handling in onSuccess.
                    LoadDialog.show(mContext);
                    request(Submit_Comment, true);
                }
            }
        });
        
        
        layoutmRootView = (LinearLayout)findViewById(R.id.layoutmRootView);
        
        
        
        TxtName = (TextView)findViewById(R.id.TxtName);
        TxtPlayerType = (TextView)findViewById(R.id.TxtPlayerType);
        TxtIsWifiOrPhone = (TextView)findViewById(R.id.TxtIsWifiOrPhone);
        TxtIsRequestTime = (TextView)findViewById(R.id.TxtIsRequestTime);
        TxtShowCurrentProgressBar = (TextView)findViewById(R.id.TxtShowCurrentProgressBar);
        btn_play_left = (ImageView)findViewById(R.id.btn_play_left);
        btn_play_right = (ImageView)findViewById(R.id.btn_play_right);
        
        
        TxtIsWifiShowMessage = (TextView)findViewById(R.id.TxtIsWifiShowMessage);
        media_back_small_open = (ImageView)findViewById(R.id.media_back_small_open);
        media_back_small_open.setOnClickListener(this);

        ImageViewPlay = (ImageView) findViewById(R.id.ImageViewPlay);

        bt_more = (LinearLayout) findViewById(R.id.bt_more);
        bt_more.setOnClickListener(this);

        TxtViewAuthor = (TextView) findViewById(R.id.TxtViewAuthor);
        TxtBowerCount = (TextView) findViewById(R.id.TxtBowerCount);
        TxtCreateTime = (TextView) findViewById(R.id.TxtCreateTime);



        // Must follow the lookups above, since it writes into the title, author, time and
        // view-count labels.
        getBundle();
        
        
        
        
        
        
        ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
        
        
        // Needs both an active network and the background-data setting; failing either shows a
        // toast and ends onCreate early.
        boolean wifi=con.getActiveNetworkInfo() != null && con.getBackgroundDataSetting();  
        if (!wifi)
        {

            Toast.makeText(this, R.string.strisnotnetwork, Toast.LENGTH_SHORT).show();
            // Returning here also skips showInputManager and leaves isplaymedia false, so the
            // surface callback never starts loading.
            return;
        }
        else
        {
            if(netWorkUnit.getCurrentNetType(this).equals("null"))
            {
                Toast.makeText(this, "世界上最遥远的距离是没有网络", Toast.LENGTH_SHORT).show();

                return;
            }

            // On any cellular type the warning prompt is shown and playback is held until it is
            // tapped.
            if(netWorkUnit.getCurrentNetType(this).equals("4g"))
            {
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);
                isplaymedia = false;
            }
            else if(netWorkUnit.getCurrentNetType(this).equals("2g"))
            {
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);
                isplaymedia = false;
            }
            else if(netWorkUnit.getCurrentNetType(this).equals("3g"))
            {
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);
                isplaymedia = false;
            }
            else{
            	// Any other type starts playback at once: the speed readout begins 20 ms later,
            	// and the surface callback sees isplaymedia true and loads from 0.
            	isplaymedia = true;
            	mHandlerplayersrt.sendEmptyMessageDelayed(1, 20);
            }
            
            
             // Result is stored in falgisCheckWifi and not read again in this class.
             falgisCheckWifi = IsCheckWifiContentClass.isWifiAvtive(this);
            
            // Tapping the prompt accepts cellular playback: it starts the speed readout, loads the
            // stream from position 0 with the spinner showing, and hides both prompt views.
            TxtIsWifiOrPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isplaymedia = true;
					
					mHandlerplayersrt.sendEmptyMessageDelayed(1, 20);
					
					play.setBackgroundResource(R.mipmap.movie_stop_bt);
		              new PlayMovie(0).start();
		              pb.setVisibility(View.VISIBLE);
		              TxtIsWifiOrPhone.setVisibility(View.GONE);
                    TxtIsWifiShowMessage.setVisibility(View.GONE);
				}
			});
            
            ImageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the prompt is accepted nothing is loaded, so the tap accepts it.
                    if (!isplaymedia) {
                        TxtIsWifiOrPhone.performClick();
                        return;
                    }
                    // The play button works only once the stream is prepared.
                    if (play.isEnabled()) play.performClick();
                }
            });
        }

        // Runs only when a network was found, since both no-network paths return before this
        // point.
        showInputManager(EditComment);
    }

    /**
     * Focuses the comment box, registers the keyboard layout listener on the root view and asks
     * for the soft keyboard; it is called at startup and again from each reply tap.
     */
    private void showInputManager(EditText editView){
                 //设置可获得焦点
        editView.setFocusable(true);
        editView.setFocusableInTouchMode(true);
        //请求获得焦点
        editView.requestFocus();

        // FLAG_FULLSCREEN is set again because the keyboard call that follows can bring back
        // window decorations.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.layoutmRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

        InputMethodManager inputManager =
                (InputMethodManager) this.getSystemService("input_method");
        inputManager.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT);

    }
    
    /**
     * Returns the received rate in KB per second since the previous call: (KB now - KB before) *
     * 1000 / elapsed ms. Example: 512 KB more over 200 ms gives 512 * 1000 / 200 = 2560 kb/s.
     */
    public String getNetSpeed(Context context){
    	  // When per-uid stats are unsupported the sample is 0; otherwise the device-wide received
    	  // byte count is used, divided into KB.
    	  long nowTotalRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);//转为KB
    	  long nowTimeStamp = System.currentTimeMillis();
    	  long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
    	  
    	  // The sample becomes the baseline for the next call; the first call compares against
    	  // zero, so its value is small.
    	  lastTimeStamp = nowTimeStamp;
    	  lastTotalRxBytes = nowTotalRxBytes;
    	  return String.valueOf(speed) + " kb/s";
    }


	/**
	 * Runs both when the system reports a rotation and when onClick calls it directly after
	 * editing the shared Configuration; it rearranges the layout for the orientation found in
	 * newConfig.
	 */
	@SuppressLint({"ShowToast", "InlinedApi"}) @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        int mCurrentOrientation = newConfig.orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //竖屏模式切换到横屏模式的变化
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            
            // In landscape the comment area and everything below it is hidden so the video frame
            // can fill the screen.
            setVisibilityOfAllChildView(scrollview,View.GONE);
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            medialayout.setLayoutParams(layoutParams);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            // In landscape the surface is fitted to the video's own size; the portrait branches
            // below fit it to a fixed 600x420 or 800x580 box. Either is fitted once the frame has
            // been laid out at its new size.
            fitVideoAfterLayout(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

            // Hides the status bar through system UI flags as well as the window flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//隐藏状态栏
	        
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //横屏模式切换到竖屏模式的变化
			if (sizescrreen == 720) {
				if (fullscrreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					setVisibilityOfAllChildView(scrollview,View.VISIBLE);
					
					// On a 720 px device the frame is 720x420 and the video is fitted to a 600x420
					// box: widthRate 720/600 = 1.2 is larger than heightRate 420/420 = 1, so the
					// surface becomes 600x420 with a left margin of (720 - 600) / 2 = 60.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizescrreen, 420);
					medialayout.setLayoutParams(layoutParams);

					fitVideoAfterLayout(600, 420);

					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setAttributes(attrs);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					
					TxtPlayerType.setVisibility(View.GONE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setVisibilityOfAllChildView(scrollview,View.VISIBLE);
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizescrreen, 420);
					medialayout.setLayoutParams(layoutParams);

					fitVideoAfterLayout(600, 420);

					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setAttributes(attrs);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					
					TxtPlayerType.setVisibility(View.GONE);
				}
			} else {
				if (fullscrreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setVisibilityOfAllChildView(scrollview,View.VISIBLE);
					// On the 1080 case the frame is 1080x580 and the box 800x580: widthRate 1.35
					// beats heightRate 1, so the surface becomes 800x580 with a left margin of
					// 140.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizescrreen, 580);
					medialayout.setLayoutParams(layoutParams);

					fitVideoAfterLayout(800, 580);

					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
					getWindow().setAttributes(attrs);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					TxtPlayerType.setVisibility(View.GONE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setVisibilityOfAllChildView(scrollview,View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizescrreen, 580);
					medialayout.setLayoutParams(layoutParams);

					fitVideoAfterLayout(800, 580);

					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setAttributes(attrs);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					TxtPlayerType.setVisibility(View.GONE);
				}

			}
        }
		
		 // Every branch ends with FLAG_FULLSCREEN set again, after the portrait branches cleared
		 // it above.
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    
    
    /** Fits the video to medialayout once it has been laid out at the size just set. */
    private void fitVideoAfterLayout(final int width, final int height) {
        // post runs after the pending layout pass, so onVideoSizeChanged reads medialayout's new
        // width and height instead of the size before the change.
        medialayout.post(new Runnable() {
            @Override
            public void run() {
                onVideoSizeChanged(mediaPlayer, width, height);
            }
        });
    }

    /**
     * Sets status on v and on every descendant, recursing into nested groups; a null group, or one
     * with no children, is left exactly as it is, itself included.
     */
    public static void setVisibilityOfAllChildView(ViewGroup v, int status) {
    	 if(v ==   null )    return;
    	 
    	 if(v.getChildCount()  >   0){
    	  v.setVisibility(status);
    	  for (int i   =   0; i < v.getChildCount();   i++) {
    	   // Children that are groups are recursed into and so get their status only if they have
    	   // children of their own.
    	   if(ViewGroup.class.isInstance(v.getChildAt(i))) {  
    	    setVisibilityOfAllChildView((ViewGroup)v.getChildAt(i), status);  
    	   } else{
    	    v.getChildAt(i).setVisibility(status);
    	   }
    	  }
    	 }
    	}


    
    /**
     * Looks up the player views, creates the MediaPlayer and seekbar updater, and wires the click
     * and surface callbacks; called once from onCreate.
     */
    @SuppressWarnings("deprecation")
	protected void initialize() {

        TxtTitle = (TextView) findViewById(R.id.TxtTitle);
        medialayout = (FrameLayout) findViewById(R.id.medialayout);
        headLayout = (LinearLayout) findViewById(R.id.head);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tvMediaTitle = (TextView) findViewById(R.id.tvMediaTitle);
        medialayout.setVisibility(View.VISIBLE);
        mYLoveUserTallListView = (ListView) findViewById(R.id.mYLoveUserTallListView);
        scrollview.setVisibility(View.VISIBLE);
        // These are the declared layout sizes, which may be match or wrap constants; PlayMovie
        // later replaces them with the measured size.
        mediaLayoutWidth = medialayout.getLayoutParams().width;   //获得lineLayout总的长度
        mediaLayoutHeight = medialayout.getLayoutParams().height;

        // One player for the activity's lifetime; PlayMovie resets it before each load, and the
        // back paths and onDestroy release it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);

        // update must exist before any play, prepare or resume path starts a thread with it.
        update = new upDateSeekBar();    //进度刷新线程
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        media_back = (ImageView) findViewById(R.id.media_back);
        play = (ImageView) findViewById(R.id.play);
        // The play button stays disabled until Ok.onPrepared enables it, which is what the centre
        // button checks before forwarding a tap.
        play.setEnabled(false);
        pView = (SurfaceView) findViewById(R.id.mSurfaceView);
        // Push-buffer type lets the media player draw into this surface on older platform
        // versions.
        pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        pView.getHolder().setKeepScreenOn(true);
        // Surface creation starts or resumes playback and surface destruction saves the position,
        // so rotation and backgrounding pass through this callback.
        pView.getHolder().addCallback(new surFaceView());

        relativeLayout = (RelativeLayout) findViewById(R.id.rl2);
        pb = (ProgressBar) findViewById(R.id.pb);
        btn = (ImageView) findViewById(R.id.btn);
        mediaDesc = (TextView) findViewById(R.id.mediaDesc);
        durationTextView = (TextView) findViewById(R.id.duration);
        playedTextView = (TextView) findViewById(R.id.has_played);


        media_back.setOnClickListener(this);
        btn.setOnClickListener(this);
        pView.setOnClickListener(this);
        play.setOnClickListener(this);


        TxtName = (TextView)findViewById(R.id.TxtName);
    }

    //获得Bundle
    private void getBundle() {


        // Requires a "mediainfo" Serializable extra; every field used below is read from it.
        mediainfo = (MediaPlayerInfo)getIntent().getSerializableExtra("mediainfo");

        // sindex is the index just past the last '/': for "/a/b/c.mp4" (length 10) the last
        // segment "c.mp4" has length 5, so sindex is 5 and "/a/b/" is kept as is. With no '/' at
        // all, sindex is 0 and the whole string is treated as the file name.
        int sindex  = mediainfo.getClassUrl().length() - mediainfo.getClassUrl().substring(mediainfo.getClassUrl().lastIndexOf("/")+1).length();
        try{
            // Only the file name is URL-encoded, so directory slashes survive; URLEncoder turns
            // spaces into '+'.
            mediaUrl = BaseAction.geServerUpURL() + (mediainfo.getClassUrl().substring(0,sindex)).toString() + encode(mediainfo.getClassUrl().substring(mediainfo.getClassUrl().lastIndexOf("/")+1));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // Re-creates the string from its UTF-8 bytes using the platform default charset.
            newPath = new String( mediaUrl.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tvMediaTitle.setText(mediainfo.getName());
        TxtName.setText(mediainfo.getName());
        mediaDesc.setText(mediainfo.getDescription());
        TxtViewAuthor.setText(mediainfo.getCreatorName());
        // Expects a timestamp with 'T' between date and time and at least 16 characters; it keeps
        // the date, hours and minutes.
        String time = mediainfo.getCreateTime().replace('T', ' ').substring(0,16);
        TxtCreateTime.setText(time);
        TxtBowerCount.setText(mediainfo.getBowerCount()+"人浏览");
        // This id keys the comment list and new comments for this class.
        CommentId = mediainfo.getId();

    }

    /**
     * Encodes with UTF-8 in form-URL style, as used for the file name above.
     */
    private String encode(String url) throws Exception {
        return URLEncoder.encode(url, "utf-8");
    }

    //mediaplayer按钮的监听器
    private void setListener() {

        // The buffering and prepared listeners set here do nothing; PlayMovie replaces the
        // prepared one with an Ok instance before each prepare.
        mediaPlayer
                .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer arg0, int arg1) {

                    }
                });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                // Clearing flag stops the seekbar loop after the next tick and makes the next play
                // tap start a fresh update thread.
                flag = false;
                play.setBackgroundResource(R.drawable.movie_play_bt);
            }

        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {

            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

                // Turns the thumb position into milliseconds: progress 50 of max 100 on a 200000
                // ms video seeks to 50 * 200000 / 100 = 100000 ms.
                int i = (seekbar.getProgress() * mediaPlayer.getDuration() / seekbar
                        .getMax());
                mediaPlayer.seekTo(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1,
                                          boolean arg2) {

            }
        });

    }

    //mediaplayer按钮的点击事件监听器
    @Override
    public void onClick(View v) {
        // Routes the taps of the description toggle, fullscreen button, surface, play button and
        // the two back buttons.
        switch (v.getId()) {
            case R.id.bt_more:
                // Toggles the description and records the new state in open.
                if (open) {
                    mediaDesc.setVisibility(View.VISIBLE);
                    open = false;
                } else {
                    mediaDesc.setVisibility(View.GONE);
                    open = true;
                }
                break;

            case R.id.btn: // 全屏点击事件
                // Switches by editing the shared Configuration's orientation and then calling
                // onConfigurationChanged directly, which requests the matching screen orientation.
                int currentOrientation = getResources().getConfiguration().orientation;
                // From landscape: mark portrait, show the large back button and hide the small
                // one.
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)  //横屏点击时切换为竖屏
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                    getResources().getConfiguration().keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
                    getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
                    TxtPlayerType.setVisibility(View.GONE);
                    media_back.setVisibility(View.VISIBLE);
                    media_back_small_open.setVisibility(View.GONE);
                }
                else if(currentOrientation == Configuration.ORIENTATION_PORTRAIT)  //竖屏点击时切换为横屏
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                    getResources().getConfiguration().keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
                    getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
                    media_back.setVisibility(View.GONE);
                    media_back_small_open.setVisibility(View.VISIBLE);
                }
                else {
                    // Undefined orientation: hide the comment area and go on as portrait.
                    scrollview.setVisibility(View.GONE);

                        getResources().getConfiguration().keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
                        getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
                }

                onConfigurationChanged(getResources().getConfiguration()); //进行全屏与窗口之间的相互切换
                break;

            case R.id.mSurfaceView:               //中间播放器画布点击
                // Each surface tap flips display: hides or shows the play button, the buffering
                // overlay, the fullscreen button and the header.
                if (display)                             //当display为true时
                {
                    play.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    display = !display;

                    headLayout.setVisibility(View.GONE);
                } else {

                    relativeLayout.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    pView.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.VISIBLE);
                    display = !display;
                }

                break;

            case R.id.play:                     //中央暂停播放按钮点击监听器
                // Pausing records the position in postSize so a later surface creation can resume
                // from it.
                if (mediaPlayer.isPlaying())   //当mediaplayer 在播放状态时
                {
                    play.setBackgroundResource(R.drawable.movie_play_bt);
                    mediaPlayer.pause();
                    postSize = mediaPlayer.getCurrentPosition();
                } else {
                    // flag false means the refresh loop has ended (completion or surface loss), so
                    // a new update thread is started; while true the running loop is reused.
                    if (!flag) { //进度刷新未运行时
                        flag = true;
                        new Thread(update).start();  //实例化线程刷新
                    }
                    mediaPlayer.start();
                    play.setBackgroundResource(R.drawable.movie_stop_bt);
                }
                break;
            case R.id.media_back_small_open: //窗口模式下点击激活返回按钮

                // From portrait the configuration is not edited, but the back buttons are swapped
                // and the layout is reapplied for the current orientation.
                currentOrientation = getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)  //横屏点击时切换为竖屏
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                    getResources().getConfiguration().keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
                    getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;

                }

                media_back.setVisibility(View.VISIBLE);
                media_back_small_open.setVisibility(View.GONE);
                onConfigurationChanged(getResources().getConfiguration()); //进行全屏与窗口之间的相互切换
                break;

            case R.id.media_back:

                // The player is stopped only while playing, and released and nulled either way.
                // onDestroy then skips release because mediaPlayer is null.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;

                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Seekbar ticker: the first run is on a plain thread, but postDelayed on mHandler makes each
     * later run on the main thread, sending one refresh message and re-posting every 1000 ms while
     * flag is true.
     */
    class upDateSeekBar implements Runnable {

        @Override
        public void run() {

            mHandler.sendMessage(Message.obtain());
            if (flag) {
                mHandler.postDelayed(update, 1000);
            }
        }

    }

    /**
     * Prepared callback created per load with the resume position; its postSize shadows the
     * activity field of the same name.
     */
    class Ok implements MediaPlayer.OnPreparedListener {
        int postSize;

        public Ok(int postSize) {
            this.postSize = postSize;
        }

        @Override
        public void onPrepared(MediaPlayer arg0) {
            Log.i("hck", "play");
            Log.i("hck", "post " + postSize);
            // Hides the spinner and overlay and enables the play button, which the centre button
            // requires before forwarding taps.
            pb.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            play.setEnabled(true);
            display = false;

            if (mediaPlayer != null) {
                mediaPlayer.start();
                durationCount = mediaPlayer.getDuration();
                // Duration shown as minutes and seconds: 125000 ms is 125 s, giving "02:05".
                durationCount = durationCount / 1000; // 时间
                int min = durationCount / 60;
                int s = durationCount % 60;
                durationTextView.setText(String.format("%02d:%02d", min, s));
                // Playback starts first and then seeks, so a resumed load jumps to the saved
                // position; a zero position plays from the start.
                if (postSize > 0) {
                    Log.i("hck", "seekTo ");
                    mediaPlayer.seekTo(postSize);
                }
                flag = true;
                // Starts a new refresh loop for this load, with flag set true just before so it
                // keeps re-posting.
                new Thread(update).start();
            }
        }
    }

    //后台执行线程，播放过程
    class PlayMovie extends Thread {
        /**
         * Loads newPath into the shared player on this worker thread, resuming at post
         * milliseconds once prepared.
         */
        int post = 0;

        public PlayMovie(int post) {
            this.post = post;
        }

        @SuppressLint("SdCardPath")
        @Override
        public void run() {

            Message message = Message.obtain();
            try {
                // reset puts the player back to idle so setDataSource is allowed even after a
                // previous load.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(newPath);  //播放路径

                mediaPlayer.setDisplay(pView.getHolder());
                // The listener is set before prepare so Ok runs when preparation finishes.
                mediaPlayer.setOnPreparedListener(new Ok(post));
                // prepare blocks this worker thread, not the UI, until the stream is ready or
                // fails into the catch.
                mediaPlayer.prepare();
                // Reached only after a successful prepare, so a view is recorded only for a stream
                // that loaded.
                request(BrowseMicroClass, true);
                
                // Replaces the declared sizes from initialize with the frame's measured size.
                mediaLayoutWidth = medialayout.getWidth();
                mediaLayoutHeight = medialayout.getHeight();
                
                // Views are changed on the UI thread; from here they would throw into the catch
                // below, which reports a failed load.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TxtIsRequestTime.setVisibility(View.GONE);
                        pb.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // Any failure here is reported through message 2, which hides the spinner and
                // shows the load-failed toast.
                message.what = 2;
                mHandlerplayersrt.sendMessage(message);

                Log.e("hck", e.toString());
            }
            super.run();
        }

    }

    /**
     * Starts or resumes loading when the surface appears and saves the position when it goes, so
     * rotation and leaving the screen resume where playback stopped.
     */
    private class surFaceView implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {

            // Resume path: a saved position and a built address mean playback was interrupted
            // earlier.
            if (postSize > 0 && newPath != null)  //屏幕旋转停止的时候
            {
                // Read while the player is still stopped, before PlayMovie resets it.
                int maxposition = seekbar.getMax();
                int duration = mediaPlayer.getDuration();
                new PlayMovie(postSize).start(); //执行播放线程并将播放时间传入post播放再哪里
                flag = true;
                // Thumb placed from the saved position: 30000 ms of a 120000 ms video with max 100
                // gives 30000 * 100 / 120000 = 25.
                seekbar.setProgress(postSize * maxposition / duration);
                // Cleared so a later surface creation without a new save takes the other branch.
                postSize = 0;
                pb.setVisibility(View.GONE);
                int total = duration / 1000; // 时间
                int min = total / 60;
                int s = total % 60;
                durationTextView.setText(String.format("%02d:%02d", min, s));
            }
            else
            {
                // Fresh start only once playback is allowed; otherwise the cellular prompt must be
                // tapped first.
                if(isplaymedia)
                {
                    new PlayMovie(0).start();
                }

            }

        }

        /**
         * Only a playing player is saved and stopped; a paused one keeps the postSize recorded by
         * the pause.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                postSize = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                // Stops the refresh loop and shows the spinner until the surface returns and
                // loading resumes.
                flag = false;
                pb.setVisibility(View.VISIBLE);
            }

        }

        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                   int arg3) {

        }

    }

    //刷新画面的线程
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Runs on the main thread once per tick: a released player ends the loop, a paused one
        // skips this tick but keeps it going, and a playing one updates thumb and elapsed time.
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                flag = false;
            } else if (!mediaPlayer.isPlaying()) {
                return;
            } else {
                flag = true;
                int current = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                int max = seekbar.getMax();
                // Example: 45000 ms of a 180000 ms video with max 100 gives 100 * 45000 / 180000 =
                // 25, and the label reads "00:45".
                seekbar.setProgress((max * current) / duration);
                int min = (current / 1000) / 60;
                int s = (current / 1000) % 60;
                playedTextView.setText(String.format("%02d:%02d", min, s));
            }
        };
    };

    /**
     * Created in initialize and shared by every thread and post that drives the seekbar loop.
     */
    private upDateSeekBar update;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 200 ms speed refresh; the player is released here only if no back path already
        // did it.
        mHandlerplayersrt.removeMessages(1);
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A zero size or null player leaves the surface unchanged and avoids dividing by zero
        // below.
        if (width == 0 || height == 0 || mediaPlayer == null) {
            return;
        }
        float surfaceWidth = medialayout.getWidth();
        float surfaceWidth1 = medialayout.getHeight();

        float widthRate = surfaceWidth / width;
        float heightRate = surfaceWidth1 / height;
        // The smaller ratio wins. Example: frame 1080x580 and video 1280x720 give widthRate
        // 0.84375 and heightRate 0.8056, so the else branch makes the surface 1031x580 with a left
        // margin of (1080 - 1031) / 2 = 24.
        if (widthRate <= heightRate) {
            int layoutWidth = medialayout.getWidth();
            int layoutHeight = Math.round(widthRate * height);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            // With the width ratio smaller the surface fills the width and is centred vertically
            // by the top margin.
            params.topMargin = (medialayout.getHeight() - layoutHeight) / 2;
            pView.setLayoutParams(params);
        }
        else {
            int layoutWidth = Math.round(heightRate * width);
            int layoutHeight = medialayout.getHeight();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            params.leftMargin = (medialayout.getWidth() - layoutWidth) / 2;
            pView.setLayoutParams(params);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {

        switch (requestCode) {
            case Select_Comment_List:
                return action.GetCommentList(Token,CommentId);
            case Submit_Comment:

                // The comment text is trimmed before sending; an empty SendCommentId makes it a
                // top-level comment, otherwise a reply.
                return action.SubmitComment(Token,CommentId,SendCommentId,EditComment.getText().toString().trim());
            case Delete_Comment:
                return action.DeleteComment(Token,DeleteId);
            case BrowseMicroClass:
                return action.BrowseMicroClass(Token, mediainfo.getId());

        }

        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

            switch (requestCode) {
                //查询评论列表
                case Select_Comment_List:
                    GetCommentListResponse commentresponse = ((GetCommentListResponse) result);

                    if (commentresponse.getCode().equals("")) {
                        commentslist = commentresponse.getData();

                        try {
                            // An empty list replaces the previous adapter too; a null one leaves it.
                            if (commentslist != null) {

                                UserCommentsListViewAdapter mAdapter = new UserCommentsListViewAdapter(this, commentslist);

                                mYLoveUserTallListView.setAdapter(mAdapter);
                            }
                            // The loading dialog opened by a submit or delete is closed only here,
                            // after the refreshed list arrives.
                            LoadDialog.dismiss(mContext);
                        } catch (Exception ex) {
                        }
                    } else {

                        LoadDialog.dismiss(mContext);
						NToast.shortToast(mContext, commentresponse.getMessage());
                    }
                    break;
                case Submit_Comment:
                   CommentResponse submitresponse = ((CommentResponse) result);

                    // On success the box and reply target are cleared and the list is fetched
                    // again; the dialog stays up until that list returns.
                    if (submitresponse.getCode().equals("")) {
						EditComment.setText("");
                       NToast.shortToast(mContext, "评论成功");
                       SendCommentId = "";
                       request(Select_Comment_List,true);
                    } else{
                    	 LoadDialog.dismiss(mContext);
						 NToast.shortToast(mContext, "评论失败");
                    }
                    break;
                    
                case Delete_Comment:
                    CommentResponse deleteresponse = ((CommentResponse) result);

                     if (deleteresponse.getCode().equals("")) {
                        NToast.shortToast(mContext, "删除评论成功");
                        // A successful delete also re-fetches the list, which closes the dialog.
                        request(Select_Comment_List,true);

                     } else {
                    	 LoadDialog.dismiss(mContext);
						 NToast.shortToast(mContext, "删除评论失败");
                     }
                     break;
                     
                 case BrowseMicroClass:
                      CommentResponse browseresponse = ((CommentResponse) result);

                       // The view-count response is read but its result has no effect.
                       browseresponse.getCode().equals("");
                       break;

                     
            }

        super.onSuccess(requestCode, result);

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // This state shows a toast and sends the user to the login screen, finishing this
        // activity.
        if (state == -999) {
			NToast.shortToast(mContext, R.string.update_pwd_success);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        super.onFailure(requestCode, state, result);

    }

    @Override
    protected void onResume() {
        // The comment list is fetched on every resume, the first one included, so returning to the
        // screen refreshes it.
        request(Select_Comment_List, true);
        super.onResume();
    }

    /**
     * Caches one comment row's views; the stored index is the position at which the row was first
     * inflated.
     */
    public static class UserCommentsViewHolder {
        ImageView ImgUsreFase;
        TextView TxtUserName,TxtUserName1,TxtisUpdate,TxtTallContent,LinearLayoutDelete,TxtResult,LinearLayoutTxt;
        int _index;

        public UserCommentsViewHolder(int index) {
            _index = index;
        }
    }
    
    /**
     * Binds each comment to a row showing author, optional reply target, relative time, text,
     * avatar and, for the user's own comments, a delete control.
     */
    private class UserCommentsListViewAdapter extends BaseAdapter {

        private Context context;
        public List<MicroClassCommentDto> _Infos;
        public UserCommentsListViewAdapter(Context context, List<MicroClassCommentDto> list) {
            this.context = context;
            this._Infos = list;
        }

        @Override
        public int getCount() {
            if (_Infos == null)
                return 0;
            return _Infos.size();
        }

        @Override
        public Object getItem(int position) {
            if (_Infos == null)
                return null;
            return _Infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        /**
         * Reuses convertView when given; otherwise inflates the row and stores its holder as the
         * tag.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserCommentsViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.play_media_user_tall_list_item, null);


                    holder = new UserCommentsViewHolder(position);



                holder.ImgUsreFase = (ImageView) convertView.findViewById(R.id.ImgUsreFase);
                holder.TxtUserName = (TextView) convertView.findViewById(R.id.TxtUserName);
                holder.TxtisUpdate = (TextView) convertView.findViewById(R.id.TxtIsUpdate);
                holder.TxtResult = (TextView) convertView.findViewById(R.id.TxtResult);
                holder.TxtUserName1 = (TextView) convertView.findViewById(R.id.TxtUserName1);
                holder.LinearLayoutTxt = (TextView) convertView.findViewById(R.id.LinearLayoutTxt);
                holder.TxtTallContent = (TextView) convertView.findViewById(R.id.TxtTallContent);
                holder.LinearLayoutDelete = (TextView) convertView.findViewById(R.id.TxtNews);

                convertView.setTag(holder);
            } else {

                holder = (UserCommentsViewHolder) convertView.getTag();

            }

            // 复用的行也要绑定当前位置
            holder.LinearLayoutTxt.setOnClickListener(new SubmitCommentChooseClick(position));
            holder.LinearLayoutDelete.setOnClickListener(new DeleteCommentChooseClick(position));


           // An empty reply name means a top-level comment, so the reply marker is hidden and the
           // second name cleared.
           if(_Infos.get(position).getReplyName().equals(""))
           {
               holder.TxtUserName.setText(_Infos.get(position).getCreatorName().toString().trim());
               holder.TxtResult.setVisibility(View.GONE);
               holder.TxtUserName1.setText("");
           }
           else {

               holder.TxtUserName.setText(_Infos.get(position).getCreatorName().toString().trim());
               holder.TxtResult.setVisibility(View.VISIBLE);
               holder.TxtUserName1.setText(_Infos.get(position).getReplyName().toString().trim());
           }

            // The first 19 characters, date and time to the second with 'T' replaced by a space,
            // are passed to FormatCurrentData for display.
            String time = FormatCurrentData.getTimeRange(_Infos.get(position).getCreateTime().replace('T', ' ').substring(0,19));
            holder.TxtisUpdate.setText(time);
            holder.TxtTallContent.setText(_Infos.get(position).getCommentContent() + "");

            // The delete control shows only when the comment's creator id matches the "userid"
            // stored in the same preferences.
            if(_Infos.get(position).getCreatorId().equals(sp.getString("userid",""))){
                holder.LinearLayoutDelete.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.LinearLayoutDelete.setVisibility(View.GONE);
            }


            try{

            	// A null avatar path shows the bundled default image; otherwise the image is
            	// loaded from the server base address plus the path.
            	if(_Infos.get(position).getCreatorHeadImg() == null)
                {
                	holder.ImgUsreFase.setImageResource(R.mipmap.p1);
                }
            	else
            	{
            		 ImageLoader.getInstance().displayImage(BaseAction.geServerUpURL()+_Infos.get(position).getCreatorHeadImg(), holder.ImgUsreFase);
            	}
            	
               
            }
            catch (Exception ex)
            {
            	// If setting the avatar throws, the row shows no image.
            	holder.ImgUsreFase.setImageBitmap(null);
            }

             return convertView;
        }

        /**
         * Reply tap: stores the comment creator's id so the next submit goes out as a reply, then
         * focuses the box and opens the keyboard.
         */
        private class SubmitCommentChooseClick implements View.OnClickListener{
            private int index = 0;
            public SubmitCommentChooseClick(int index)
            {
                this.index = index;
            }
            @Override
            public void onClick(View v) {
                SendCommentId = _Infos.get(index).getCreatorId();
                showInputManager(EditComment);
            }
        }

        /**
         * Delete tap: asks for confirmation, and only on confirm shows the loading dialog, records
         * the comment id and sends the delete request.
         */
        private class DeleteCommentChooseClick implements View.OnClickListener{
            private int index = 0;
            public DeleteCommentChooseClick(int index)
            {
                this.index = index;
            }
            @Override
            public void onClick(View v) {
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, "是否删除评论？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        LoadDialog.show(mContext);
                        
                        DeleteId = _Infos.get(index).getId();
                        
                        request(Delete_Comment, true);
                    }
                    @Override
                    public void executeEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
            }
        }
    }

    /**
     * Comment-bar views and the session token, all assigned in onCreate.
     */
    EditText EditComment;
    TextView TxtSubmitComment;
    LinearLayout bottomView;
    String Token;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back stops playback if running, releases the player and finishes; returning false leaves
        // the key unconsumed by this handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;

            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        // 当前视频没有播放的时候，播放时间的设定无效
        if (mediaPlayer.isPlaying() && !OpenSetSpan && !is_set_play) {
            // Fling left

            if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                int i = (int) ((e1.getX() - e2.getX()) * 500);
                int currentTIme = mediaPlayer.getCurrentPosition() - i;
                mediaPlayer.seekTo(currentTIme);

                btn_play_left.setVisibility(View.VISIBLE);
                btn_play_right.setVisibility(View.GONE);
            }
            // Fling right
            else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                int i = (int) ((e2.getX() - e1.getX()) * 500);
                int currentTIme = mediaPlayer.getCurrentPosition() + i;
                mediaPlayer.seekTo(currentTIme);
                btn_play_left.setVisibility(View.GONE);
                btn_play_right.setVisibility(View.VISIBLE);
            }
            // Shows the position after the seek as minutes and seconds, e.g. 95000 ms reads
            // "01:35".
            int durationCount = mediaPlayer.getCurrentPosition();
            durationCount = durationCount / 1000; // 时间
            int min = durationCount / 60;
            int s = durationCount % 60;

            TxtShowCurrentProgressBar.setVisibility(View.VISIBLE);
            TxtShowCurrentProgressBar.setText(""+String.format("%02d:%02d", min, s));

            // After 2 seconds the time label and both direction arrows are hidden again.
            handlertime.postDelayed(new Runnable() {
                @Override
                public void run() {

                    TxtShowCurrentProgressBar.setVisibility(View.GONE);
                    btn_play_left.setVisibility(View.GONE);
                    btn_play_right.setVisibility(View.GONE);
                }
            },2000);

            return true;
        }
        return false;
    }
    /**
     * OpenSetSpan is set by onScroll and, while true, makes onFling ignore flings.
     */
    boolean OpenSetSpan = false;
    boolean is_set_play = false;
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any scroll outside landscape, or in landscape with is_set_play set, sets OpenSetSpan and
        // blocks flings; a landscape scroll with is_set_play false clears it again.
        orientationConfig = getResources().getConfiguration().orientation;
        if (!(orientationConfig == Configuration.ORIENTATION_LANDSCAPE && !is_set_play)) {
            OpenSetSpan = true;
        } else {
            OpenSetSpan = false;
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so flings over child views such
        // as the surface are still seen.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        //这里是在手指按下的时候
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {

    }
    @Override
    public void onShowPress(MotionEvent e) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    /**
     * Previous received-KB sample and its time, used by getNetSpeed to compute the rate since the
     * last call.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    /**
     * Range of the brightness seekbar; progress divided by it gives the window brightness
     * fraction.
     */
    int MAX_BRIGHTNESS = 100;
    /**
     * Main-thread handler used to hide the seek feedback two seconds after a fling.
     */
    Handler handlertime = new Handler();
//    设置屏幕亮度高低

    private int getScreenBrightness(){
        // Returns the system brightness setting, or 0 if it cannot be read.
        int screenBright = 0 ;
        ContentResolver contentResolver = getContentResolver() ;
        try {
            screenBright = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return screenBright ;
    }
    /**
     * Shows the brightness seekbar at the system value and applies the user's drags to this window
     * only.
     */
    private void setScreenLight(){
        int i = getScreenBrightness();
        SeekBar se = (SeekBar)findViewById(R.id.seekBarLight);
        // Progress is set before setMax, so it is kept within the bar's current maximum.
        se.setProgress(i);

        se.setMax(MAX_BRIGHTNESS);
        se.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Maps progress to a 0 to 1 fraction: progress 40 becomes 40 / 100.0 = 0.4
                    // window brightness.
                    float f = (float) (progress / (MAX_BRIGHTNESS * 1.0));
                    lp.screenBrightness = f;
                    getWindow().setAttributes(lp);
                }
            }
        });
    }
}
