/*
 * Counts down against SystemClock.elapsedRealtime, which ignores wall-clock changes, by reposting
 * a single Runnable on a main-looper Handler. startDown sets the end time, and each run reports
 * the time left and schedules the next run.
 */
package cn.rongcloud.schooltree.server.utils.downtime;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每秒回调一次onTick(剩余毫秒)，结束时回调onFinish，都在主线程。
 */
public class DownTimer {

    private static final long INTERVAL = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownTimerListener mListener;
    private long mStopAt;

    public void setListener(DownTimerListener listener) {
        mListener = listener;
    }

    public void startDown(long millis) {
        // Removing the pending tick first makes a second startDown replace the running countdown
        // rather than run two at once.
        mHandler.removeCallbacks(mTick);
        mStopAt = SystemClock.elapsedRealtime() + millis;
        // The first tick runs at once on the caller's thread; millis of 0 or less calls onFinish
        // straight away.
        mTick.run();
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            if (mListener != null) {
                mListener.onTick(left);
            }
            // The time left is recomputed on every run, so delays do not accumulate. For example
            // startDown(2500) ticks with about 2500, 1500 and 500 left, then finishes.
            mHandler.postDelayed(this, Math.min(INTERVAL, left));
        }
    };
}
