// Stand-in for com.hrb.library.MiniMusicView (a small music-player view library), which no
// registry here serves. A bar with a title, a play/pause button and a "next" button that plays one
// audio URL with android.media.MediaPlayer. Only the members the app calls.
package com.hrb.library;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class MiniMusicView extends LinearLayout {

    public interface OnNextButtonClickListener {
        void OnClick();
    }

    private TextView titleView;
    private TextView stateView;
    private Button playButton;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private OnNextButtonClickListener nextListener;

    public MiniMusicView(Context context) {
        this(context, null);
    }

    public MiniMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /** Builds the default bar: title, state line, play/pause and next buttons. */
    public void initDefaultView() {
        removeAllViews();
        Context context = getContext();
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        playButton = new Button(context);
        playButton.setText("暂停");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        buttons.addView(playButton);
        Button nextButton = new Button(context);
        nextButton.setText("下一首");
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextListener != null) {
                    nextListener.OnClick();
                }
            }
        });
        buttons.addView(nextButton);
        addView(buttons);
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnNextBtnClickListener(OnNextButtonClickListener listener) {
        this.nextListener = listener;
    }

    /** Starts streaming the audio at url; playback begins once it is prepared. */
    public void startPlayMusic(String url) {
        stopPlayMusic();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                showState("正在播放", "暂停");
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showState("播放完毕", "播放");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                showState("播放失败", "播放");
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            showState("正在加载", "暂停");
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            showState("播放失败", "播放");
        }
    }

    public void stopPlayMusic() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    private void togglePlay() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showState("已暂停", "播放");
        } else {
            mediaPlayer.start();
            showState("正在播放", "暂停");
        }
    }

    private void showState(String state, String button) {
        if (stateView != null) {
            stateView.setText(state);
        }
        if (playButton != null) {
            playButton.setText(button);
        }
    }
}
