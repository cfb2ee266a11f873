/*
 * Receives DownTimer's callbacks: onTick with the milliseconds still remaining, then onFinish once
 * the time is up.
 */
package cn.rongcloud.schooltree.server.utils.downtime;

/**
 * 倒计时回调
 */
public interface DownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
