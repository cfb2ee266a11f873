/*
 * Holds two mutable public static URLs, one for a subtitle file and one for a video file.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

public class Constant {

    public static String srtUrl1 ="http://203.0.113.8:8099/test/f2.srt";
    public static String videoUrl1 ="http://203.0.113.8:8099/test/f2.mp4";
}
