/*
 * Runs a listener's doInBackground on a shared thread pool and delivers onSuccess or onFailure on
 * the main thread. Any Throwable from doInBackground is mapped to a state code and message in a
 * fixed order: no network first, then an HttpException with code 401, then a general failure.
 */
package cn.rongcloud.schooltree.server.network.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.unit.CommonUtils;

/**
 * 异步请求：在后台线程中执行OnDataListener.doInBackground，结果在主线程中回调。
 * 失败状态：-400 无网络，-999 登录失效（回复为"401"），-200 其他失败。
 */
public class AsyncTaskManager {

    private static final int HTTP_NULL_CODE = -400;
    private static final int HTTP_ERROR_CODE = -200;
    private static final int REQUEST_ERROR_CODE = -999;

    /**
     * Static, so every AsyncTaskManager shares the same threads; a cached pool starts a new thread
     * when all are busy and has no upper limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AsyncTaskManager(Context context) {
        // The application context is kept, so a manager created from an Activity does not hold
        // that Activity while the request runs.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A light object per caller; the worker threads are shared.
     */
    public static AsyncTaskManager getInstance(Context context) {
        return new AsyncTaskManager(context);
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /**
     * isShowDialog is kept for the callers; the screens show their own loading dialogs.
     */
    public void request(final int requestCode, boolean isShowDialog, final OnDataListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second argument is always null here, so doInBackground cannot use it for
                    // input.
                    final Object result = listener.doInBackground(requestCode, null);
                    // onSuccess runs on the main thread after doInBackground returns; an exception
                    // thrown inside onSuccess is not routed to onFailure.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(requestCode, result);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    final int state;
                    final String msg;
                    // Network state is checked after the failure, so a request that failed for
                    // some other reason while offline still reports -400.
                    if (!CommonUtils.isNetworkConnected(mContext)) {
                        state = HTTP_NULL_CODE;
                        msg = "当前网络不可用";
                    } else if (e instanceof HttpException && ((HttpException) e).getCode() == 401) {
                        // SyncHttpClient only throws code -1, so this branch is reached only when
                        // something inside doInBackground throws an HttpException with code 401.
                        state = REQUEST_ERROR_CODE;
                        msg = "登录失效";
                    } else {
                        state = HTTP_ERROR_CODE;
                        msg = "网络问题请稍后重试";
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(requestCode, state, msg);
                        }
                    });
                }
            }
        });
    }
}
