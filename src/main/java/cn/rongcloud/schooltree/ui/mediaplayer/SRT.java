/*
 * Plain data holder for one subtitle cue, filled through setters; only the end time can be read
 * back here.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

/**
 * 一条字幕：开始、结束时间（毫秒）和文字。
 */
public class SRT {
    private int beginTime;
    private int endTime;
    private String srtBody;

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setSrtBody(String srtBody) {
        this.srtBody = srtBody;
    }
}
