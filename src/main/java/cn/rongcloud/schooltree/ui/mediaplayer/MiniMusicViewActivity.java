/*
 * Plays one audio source full screen in a MiniMusicView. onCreate takes the source from the
 * "website" extra and the title from "filename", then starts playback, and onDestroy stops it.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.rongcloud.schooltree.R;

import com.hrb.library.MiniMusicView;

public class MiniMusicViewActivity extends Activity {

    private MiniMusicView mMusicView;
    private boolean isChange=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which comes later in
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String file = getIntent().getStringExtra("website");
        setContentView(R.layout.activity_mini_music_view);
        mMusicView = (MiniMusicView) findViewById(R.id.mmv_music);
        mMusicView.initDefaultView();
        mMusicView.setTitleText(getIntent().getStringExtra("filename"));
        mMusicView.startPlayMusic(file);

        mMusicView.setOnNextBtnClickListener(new MiniMusicView.OnNextButtonClickListener() {
            @Override
            public void OnClick() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the playback started in onCreate before the base class tears the activity down.
        mMusicView.stopPlayMusic();
        super.onDestroy();
    }
}
