/*
 * Application class that runs at process start. It stores the application context in a static
 * field and calls the init methods of the IM kit and SealUserInfoManager. It also builds one
 * image-display option set, in which an empty URI, a failure and an in-progress load all show the
 * default avatar, with memory and disk caching. Both statics stay null until onCreate has run.
 */
package cn.rongcloud.schooltree.ui.chat;

import android.app.Application;
import android.content.Context;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.SealUserInfoManager;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化 IM 和用户信息管理，提供头像的显示参数和全局 Context。
 */
public class App extends Application {

    private static Context sContext;
    private static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that MyToast and any other user of getContext can rely on it once the
        // app has started.
        sContext = getApplicationContext();
        RongIM.init(this);
        SealUserInfoManager.init(this);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.start_avatar_default)
                .showImageOnFail(R.drawable.start_avatar_default)
                .showImageOnLoading(R.drawable.start_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }

    static Context getContext() {
        return sContext;
    }
}
