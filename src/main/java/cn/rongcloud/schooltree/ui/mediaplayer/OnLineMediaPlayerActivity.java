/*
 * Plays a video stream whose address and title arrive as the "ClassUrl" and "filename" intent
 * extras, drawing it on a SurfaceView through one MediaPlayer while showing a live download rate.
 * On a 2g, 3g or 4g connection nothing loads until the user taps the mobile-data notice; otherwise
 * surfaceCreated starts a PlayMovie thread, which prepares the stream and hands over to Ok on the
 * main thread to start playback. Ok then starts the upDateSeekBar loop, which feeds mHandler once
 * a second while flag is true to move the seek bar and played time. postSize carries the position
 * across pauses and surface loss so a recreated surface resumes where playback stopped.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;

/*******************************
 * OnLineMediaPlayer
 * 网络视频
 *
 ******************************/
public class  OnLineMediaPlayerActivity extends PublicBaseActivity implements MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener
{
    private FrameLayout medialayout;                //视频组合控件
    private LinearLayout headLayout;                //头部图标布局
    private int mediaLayoutWidth;                   //视频视图宽
    private int mediaLayoutHeight;                  //视频视图高
    private SurfaceView pView;                      //视频视图
    /**
     * Position in ms saved when the user pauses or the surface is destroyed mid-play;
     * surfaceCreated resumes from it when it is above 0 and then resets it to 0.
     */
    private int postSize = 0;                       //时间进度
    private MediaPlayer mediaPlayer;                //媒体播放器
    private SeekBar seekbar;                        //进度条
    private ImageView play;                         //播放btn
    private ImageView media_back;                   //返回btn
    private RelativeLayout relativeLayout;          //中间布局
    private ProgressBar pb;                         //等待进度条
    private ImageView btn;                          //屏幕转换btn
    private TextView durationTextView;              //总时间
    private TextView playedTextView;                //已播时间
    private boolean display;                        //界面显示状态
    /**
     * Keeps the upDateSeekBar loop re-posting itself; completion and surface loss set it false so
     * the loop ends, and the play button starts a new loop only when it is false.
     */
    private boolean flag = true;                    //播放状态
    private upDateSeekBar update;                   //进度条线程
    private int durationCount = 0;                  //视频共有时间以秒为单位
    /**
     * True once playback may load: set at once on non-mobile connections, or when the user accepts
     * the mobile-data notice; surfaceCreated checks it before loading from position 0.
     */
    boolean isplaymedia =false;

    //view
    ImageView ImageViewPlay;

    TextView TxtIsWifiOrPhone;      //是否是wifi标示
    TextView TxtIsWifiShowMessage;
    //ClassUrl

    NetWorkUnit netWorkUnit=new NetWorkUnit();
    String ClassUrl;
    String filename;
    boolean falgisCheckWifi=false;


    /**
     * Runs on the main thread. Message 1 refreshes the speed text and re-posts itself every 200
     * ms, so each send of message 1 starts a loop that lasts until onDestroy removes them; message
     * 2 comes from PlayMovie when loading fails.
     */
    @SuppressLint("HandlerLeak") Handler mHandlerplayersrt=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                TxtIsRequestTime.setText(""+getNetSpeed(OnLineMediaPlayerActivity.this));
                mHandlerplayersrt.sendEmptyMessageDelayed(1, 200);
            } else if (msg.what == 2) {
                // PlayMovie could not prepare the stream.
                pb.setVisibility(View.GONE);
                Toast.makeText(OnLineMediaPlayerActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
            }
        }

    };
    TextView TxtIsRequestTime;
    /**
     * Previous sample in KB and ms; both start at 0, so the first rate is spread over the whole
     * epoch time and comes out near 0.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    //得到网速
    public String getNetSpeed(Context context) {
        String netSpeed = "0 kb/s";
        try {
            // When per-app counting is unsupported the sample is 0; otherwise the device-wide
            // received total is used, divided by 1024 to get KB.
            long nowTotalRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                    : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
            long nowTimeStamp = System.currentTimeMillis();
            // KB gained times 1000 over elapsed ms gives KB per second: 500 KB more after 200 ms
            // gives 500 * 1000 / 200 = 2500 kb/s. If two calls land in the same millisecond the
            // division throws, the catch returns "0 kb/s" and the previous sample is kept.
            long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            netSpeed = String.valueOf(speed) + " kb/s";
        } catch (Exception e) {
            //计算失败时返回默认值
        }
        return netSpeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Looked up before setContentView, so the view installed by super.onCreate must contain
        // layout_head, or setVisibility throws.
        LinearLayout ll_head = (LinearLayout) findViewById(R.id.layout_head);
        ll_head.setVisibility(View.GONE);
        //去掉信息栏
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_online_media_player);
        // initialize must come before setListener, which registers listeners on the player and
        // seek bar that initialize creates.
        initialize();
        setListener();

        // The first message is handled 200 ms later on the main thread, after onCreate has
        // returned, so TxtIsRequestTime is assigned below before the handler uses it.
        mHandlerplayersrt.sendEmptyMessageDelayed(1, 200);

        TxtIsRequestTime=(TextView) findViewById(R.id.TxtIsRequestTime);
        TxtIsWifiShowMessage=(TextView) findViewById(R.id.TxtIsWifiShowMessage);
        ClassUrl = getIntent().getStringExtra("ClassUrl");
        filename = getIntent().getStringExtra("filename");

        tvMediaTitle.setText(filename);

        TxtIsWifiOrPhone = (TextView) findViewById(R.id.TxtIsWifiOrPhone);
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();


        ImageViewPlay = (ImageView) findViewById(R.id.ImageViewPlay);
        // With no active network nothing below runs, isplaymedia stays false and surfaceCreated
        // never starts loading.
        if(networkInfo!=null&&connectivity.getBackgroundDataSetting())
        {

            // The string "null" marks no usable network and ends onCreate before the taps are
            // wired.
            if(netWorkUnit.getCurrentNetType(this).equals("null")){
                Toast.makeText(this, "世界上最遥远的距离是没有网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // On 2g, 3g and 4g the notice is shown and loading is held back until TxtIsWifiOrPhone
            // is tapped.
            if(netWorkUnit.getCurrentNetType(this).equals("4g")){
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);
                isplaymedia=false;

            }else if(netWorkUnit.getCurrentNetType(this).equals("2g")){
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);

                isplaymedia=false;

            }else if(netWorkUnit.getCurrentNetType(this).equals("3g")){
                TxtIsWifiOrPhone.setVisibility(View.VISIBLE);
                TxtIsWifiShowMessage.setVisibility(View.VISIBLE);

                isplaymedia=false;
            }else{
                // Any other type counts as unmetered, so surfaceCreated may load at once; this
                // also starts a second speed-refresh loop.
                isplaymedia=true;
                mHandlerplayersrt.sendEmptyMessageDelayed(1, 200);
            }
            //记录当前是否为Wifi
            falgisCheckWifi=IsCheckWifiContentClass.isWifiAvtive(this);
            TxtIsWifiOrPhone.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击则在手机流量下播放视频
                    isplaymedia=true;
                    TxtIsRequestTime.setVisibility(View.VISIBLE);
                    mHandlerplayersrt.sendEmptyMessageDelayed(1, 200);

                    //内容播放，停止播放
                    play.setBackgroundResource(R.mipmap.movie_stop_bt);
                    // Loads from position 0 right here, because surfaceCreated only loads when a
                    // surface is created and will not fire again for the current one.
                    new PlayMovie(0).start();
                    //显示加载进度条
                    pb.setVisibility(View.VISIBLE);

                    TxtIsWifiOrPhone.setVisibility(View.GONE);
                    TxtIsWifiShowMessage.setVisibility(View.GONE);
                }
            });
            //点击一下就在手机流量下播放视频
            ImageViewPlay.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before the notice is accepted nothing is loaded, so the tap accepts it.
                    if (!isplaymedia) {
                        TxtIsWifiOrPhone.performClick();
                        return;
                    }
                    //点击屏幕继续播放
                    // Delegates to the play button's handler, which starts or pauses the player
                    // once the stream is prepared.
                    if (play.isEnabled()) play.performClick();
                }
            });
        }
        else
        {
            Toast.makeText(this, R.string.strisnotnetwork, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    @SuppressLint({ "ShowToast", "InlinedApi" })
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        medialayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Refits the surface to the new frame; before any video is loaded the reported size is 0
        // and onVideoSizeChanged leaves the surface alone.
        onVideoSizeChanged(mediaPlayer, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    TextView tvMediaTitle;

    //初始化参数
    protected void initialize()
    {
        medialayout = (FrameLayout) findViewById(R.id.medialayout);
        headLayout = (LinearLayout) findViewById(R.id.head);
        medialayout.setVisibility(View.VISIBLE);
        //获取原始大小
        mediaLayoutWidth = medialayout.getLayoutParams().width;
        mediaLayoutHeight = medialayout.getLayoutParams().height;

        mediaPlayer = new MediaPlayer();                                            //创建媒体
        mediaPlayer.setOnVideoSizeChangedListener(this);
        update = new upDateSeekBar();
        seekbar = (SeekBar) findViewById(R.id.seekbar);                             //进度条
        media_back = (ImageView) findViewById(R.id.media_back);                     //返回btn
        play = (ImageView) findViewById(R.id.play);                                 //播放btn
        // Stays disabled until Ok.onPrepared, so the play and ImageViewPlay taps cannot start or
        // pause a player that is not prepared.
        play.setEnabled(false);
        pView = (SurfaceView) findViewById(R.id.mSurfaceView);                      //视频显示的surfaceview
        pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        pView.getHolder().setKeepScreenOn(true);                                     //保持屏幕高亮
        // surfaceCreated and surfaceDestroyed drive loading, resuming and pausing.
        pView.getHolder().addCallback(new surFaceView());                            //设置显示
        relativeLayout = (RelativeLayout) findViewById(R.id.rl2);                   //中间布局，包括中间播放按钮和上方等待进度条
        pb = (ProgressBar) findViewById(R.id.pb);                                   //等待进度条
        btn = (ImageView) findViewById(R.id.btn);                                   //切换屏幕btn
        durationTextView = (TextView) findViewById(R.id.duration);                  //总时间
        playedTextView = (TextView) findViewById(R.id.has_played);                  //已播时间
        media_back.setOnClickListener(this);                                        //设置监听
        btn.setOnClickListener(this);
        pView.setOnClickListener(this);
        play.setOnClickListener(this);
        // Runs the R.id.btn branch of onClick, which ends in onConfigurationChanged to go
        // landscape and full screen; it must come after medialayout and mediaPlayer are set, since
        // that path uses both.
        btn.performClick();
        tvMediaTitle=(TextView)findViewById(R.id.tvMediaTitle);

    }

    //设置监听
    private void setListener()
    {
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
        {
            @Override
            public void onBufferingUpdate(MediaPlayer arg0, int percent)
            {
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer arg0)
            {
                // Clearing flag lets the progress loop end at its next run and makes the next play
                // tap start a new loop.
                flag = false;
                play.setBackgroundResource(R.drawable.movie_play_bt);
            }
        });
        // Only a placeholder: PlayMovie replaces it with an Ok instance before each prepare.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Maps the bar back to ms: progress 250 of max 1000 on a 120000 ms video gives 250
                // * 120000 / 1000 = 30000.
                int position = seekbar.getProgress() * mediaPlayer.getDuration() / seekbar.getMax();
                mediaPlayer.seekTo(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.media_back:
                // The player is stopped if it was playing and released either way, then nulled, so
                // onDestroy skips its own release.
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                finish();
                break;
            case R.id.play:
                if (mediaPlayer.isPlaying())
                {
                    play.setBackgroundResource(R.drawable.movie_play_bt);       //中间播放
                    mediaPlayer.pause();
                    // Saved so a surface recreated while paused reloads from this point.
                    postSize = mediaPlayer.getCurrentPosition();                //保存现在时间进度
                }else
                {
                    // While paused the loop keeps running with flag true and mHandler just skips
                    // updates, so a new thread is needed only after completion or surface loss
                    // stopped it.
                    if (!flag)
                    {
                        flag = true;
                        new Thread(update).start();
                    }
                    mediaPlayer.start();
                    play.setBackgroundResource(R.drawable.movie_stop_bt);       //中间停止
                }
                break;
            case R.id.btn:                                                      //切换屏幕
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                // Full screen is cleared here and set again by onConfigurationChanged, so the net
                // effect is a landscape full-screen layout.
                lp1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(lp1);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getResources().getConfiguration().keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
                getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
                // Calls the handler directly with the edited configuration instead of waiting for
                // a system configuration change.
                onConfigurationChanged(getResources().getConfiguration());
                break;
            case R.id.mSurfaceView:                                             //点击屏幕
                // Toggles the overlay controls; btn is made invisible in both branches.
                if (display)
                {
                    play.setVisibility(View.GONE);                              //失去焦点自动隐藏显示的东西
                    relativeLayout.setVisibility(View.GONE);
                    btn.setVisibility(View.INVISIBLE);
                    display = false;
                    headLayout.setVisibility(View.GONE);
                }else
                {
                    headLayout.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.INVISIBLE);
                    pView.setVisibility(View.VISIBLE);
                    display = true;
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes every pending speed-refresh message, which ends all of those loops.
        mHandlerplayersrt.removeMessages(1);

        // Null when the back button has already released the player.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }

    /**
     * 更新播放进度
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // A released player sets flag false, so upDateSeekBar stops re-posting on its
            // following run.
            if (mediaPlayer == null)
            {
                flag = false;
            } else
            {
                // When paused the view is left as is, while flag keeps the loop alive.
                if (!mediaPlayer.isPlaying())
                {
                    return;
                }

                flag = true;
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();

                int max = seekbar.getMax();
                // Scales ms to the bar's range: max 100 and position 30000 of 120000 give 25.
                seekbar.setProgress(max * position / duration);

                //设置播放时间
                int second = position / 1000;
                // 125400 ms gives 125 s, that is minute 2 and second 5, shown as "02:05"; minutes
                // are not folded into hours.
                int minute = second / 60;

                second %= 60;
                playedTextView.setText(String.format("%02d:%02d", minute, second));

            }
        }
    };

    /**
     * 视频播放视图监听事件处理（锁屏/暂停重新启动、销毁）
     *
     */
    private class surFaceView implements SurfaceHolder.Callback
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Resume path: a position was saved when the surface went away during play, or on
            // pause.
            if (postSize > 0 && ClassUrl != null)
            {
                // Read while the player is still stopped, before PlayMovie resets it.
                int max = seekbar.getMax();
                int duration = mediaPlayer.getDuration();
                // PlayMovie runs on its own thread, so the lines below run while it is still
                // resetting and preparing.
                new PlayMovie(postSize).start();                //从暂停处继续播放
                flag = true;

                // With postSize 60000, max 100 and duration 240000 this sets 25 and the label
                // below shows "04:00".
                seekbar.setProgress(postSize * max / duration);
                postSize = 0;
                pb.setVisibility(View.GONE);
                //更新时间显示
                int total = duration / 1000;
                int minute = total / 60;
                int second = total % 60;

                durationTextView.setText(String.format("%02d:%02d", minute, second));
            } else {
                // Loads from the start only when playback is allowed; on a mobile connection the
                // notice tap loads it instead.
                if(isplaymedia){
                    new PlayMovie(0).start();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // The null check covers the back button having released the player; a paused player
            // already had its position saved by the play tap.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {                                                           //锁屏时暂停播放
                postSize = mediaPlayer.getCurrentPosition();
                // After stop the player needs a reset and prepare, which PlayMovie does when the
                // surface returns.
                mediaPlayer.stop();
                flag = false;
                pb.setVisibility(View.VISIBLE);                         //暂停状态显示中央进度条

            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        if (width != 0 && height != 0 && mp != null)
        {
            // Scales by the smaller ratio so the whole video fits and is centred: frame 1920x1080
            // and video 640x480 give 3.0 and 2.25, so height rules, width becomes 1440 and
            // leftMargin is (1920 - 1440) / 2 = 240.
            float wRatio = medialayout.getWidth() / (float) width;    //宽放大比率
            float hRatio = medialayout.getHeight() / (float) height;    //高放大比率
            if (wRatio <= hRatio)
            {
                int h = Math.round(height * wRatio);
                FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(medialayout.getWidth(), h);   //以宽为大小，高度自适应
                para.topMargin = (medialayout.getHeight() - h) / 2; //居中，获取顶端空白间距
                pView.setLayoutParams(para);
            } else
            {
                int w = Math.round(width * hRatio);
                FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(w, medialayout.getHeight());  //以高为大小，宽度自适应
                para.leftMargin = (medialayout.getWidth() - w) / 2; //居中，获取左端空白间距
                pView.setLayoutParams(para);
            }
        }
    }

    /**
     * 播放线程，不能在主线程中播放
     */
    class PlayMovie extends Thread
    {
        /**
         * Position in ms to resume from, passed on to Ok; 0 plays from the start.
         */
        int post = 0;
        public PlayMovie(int post)
        {
            this.post = post;
        }

        @SuppressLint("SdCardPath")
        public void run()
        {

            Message msg = Message.obtain();

            try
            {
                // reset returns the player to idle from any state, so the same player can load
                // again after a stop or an earlier prepare.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(ClassUrl);
                mediaPlayer.setDisplay(pView.getHolder());
                mediaPlayer.setOnPreparedListener(new Ok(post));
                // prepare blocks until the stream is ready, so it runs off the main thread;
                // MediaPlayer delivers onPrepared through the looper of the thread that created
                // the player, here the main thread, so Ok may touch views.
                mediaPlayer.prepare();

                mediaLayoutWidth = medialayout.getWidth();
                mediaLayoutHeight = medialayout.getHeight();
                // Views are changed on the UI thread; from here they would throw into the catch
                // below, which reports a failed load.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e)
            {
                // Any failure in reset, source, display or prepare lands here; message 2 hides the
                // spinner and shows the load-failed toast on the main thread.
                msg.what = 2;
                mHandlerplayersrt.sendMessage(msg);
                Log.e("hck", e.toString());
            }

            // Thread.run does nothing here, as no Runnable was passed to the constructor.
            super.run();
        }
    }
    /**
     * 播放准备完成监听
     *
     */
    class Ok implements MediaPlayer.OnPreparedListener
    {
        /**
         * Shadows the activity's postSize, so the resume position is the one captured when this
         * PlayMovie was created.
         */
        int postSize;
        public Ok(int postSize)
        {
            this.postSize = postSize;
        }

        public void onPrepared(MediaPlayer mp)
        {
            Log.i("hck", "play");
            Log.i("hck", "post " + postSize);
            pb.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            // From here the play button and ImageViewPlay may start and pause the player.
            play.setEnabled(true);
            // With display false the next surface tap shows the controls.
            display = false;
            //当前为关则隐藏
            TxtIsRequestTime.setVisibility(View.GONE);

            if (mediaPlayer != null)
            {
                mediaPlayer.start();
                //视频时间
                durationCount = mediaPlayer.getDuration();
                //以秒为单位
                durationCount = durationCount / 1000;
                // 3725000 ms gives 3725 s, that is minute 62 and second 5, shown as "62:05".
                int minute = durationCount / 60;
                int second = durationCount%60;
                durationTextView.setText(String.format("%02d:%02d", minute, second));

                if (postSize > 0)
                {                                //如果暂停过
                    Log.i("hck", "seekTo ");
                    mediaPlayer.seekTo(postSize);          //从postSize处开始播放
                }
                flag = true;
                // Starts a progress loop; its first run is on the new thread, and later runs come
                // from postDelayed on mHandler's main-thread looper.
                new Thread(update).start();                     //播放进度更新
            }
        }

    }
    /**
     * 播放进度更新线程，用实时MediaPlayer播放进度改变暂停后的进度停顿
     */
    class upDateSeekBar implements Runnable
    {
        @Override
        public void run()
        {
            mHandler.sendMessage(Message.obtain());
            // Sends one update and re-posts itself after 1000 ms only while flag is true, so the
            // loop ends on the first run after flag turns false.
            if (flag)
            {
                mHandler.postDelayed(update, 1000);
            }

        }
    }

}
