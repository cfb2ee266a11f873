/*
 * Reads an SRT subtitle file from a fixed path into a shared static list of cues, each with start
 * and end times in milliseconds, and records the last cue's end time in another static field.
 * showSRT compares the video position with that end time, so it depends on parseSrt having run
 * first. Two helpers build URLs by percent-encoding only the last path segment, with spaces
 * written as %20; one of them also prepends a server base URL.
 */
package cn.rongcloud.schooltree.ui.mediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.rongcloud.schooltree.server.BaseAction;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SrtParser {
    /**
     * Cue list, null until parseSrt first runs and replaced with a new list on each run.
     */
    public static ArrayList<SRT> srtList;
    public static int lastEndTime = 0;//最后的字幕时间;

    public static void  parseSrt(Context ctx) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(Constant. srtUrl1);

            // The subtitle file is decoded as GB2312 whatever its real encoding.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
            String line;

            // Resetting both fields keeps a second parse from mixing in cues or an end time from
            // an earlier file.
            srtList = new ArrayList<SRT>();
            lastEndTime = 0;
            StringBuffer sb = new StringBuffer();

            // A block is stored when an empty line or the end of the file follows it.
            while ((line = br.readLine()) != null || sb.length() > 0) {
                if (line != null && !line.equals("")) {
                    Log.d("SrtParser","line-------------------"+ line);
                    sb.append(line);
                    // "@" joins a block's lines so they can be split apart again later, which
                    // means a text line that contains "@" is split at that point.
                    sb.append("@");
                } else {
                    Log.d("SrtParser", "sb.toString()-----------"+sb.toString());
                    String[] s = sb.toString().split("@");
                    // A block needs an index, a time line and at least one text line; shorter
                    // blocks, and blocks whose time line cannot be read, are dropped.
                    if (s.length < 3 || !s[1].matches("\\d{2}.\\d{2}.\\d{2}.\\d{3}.{5}\\d{2}.\\d{2}.\\d{2}.\\d{3}.*")) {
                        // The buffer must be emptied before continue; otherwise the rejected lines
                        // would be prepended to the next block.
                        sb.delete(0, sb.length());
                        continue;
                    }
                    // The pattern checked above puts two or three digits at every substring
                    // position read below, so none of the parseInt calls can throw.
                    SRT srt = new SRT();

                    /**字幕的显示时间范围，第二句 */
                    String time = s[1];
                    // 截取开始时间
                    int sh = Integer.parseInt(time.substring(0, 2));
                    int sm = Integer.parseInt(time.substring(3, 5));
                    int ss = Integer.parseInt(time.substring(6, 8));
                    int sms = Integer.parseInt(time.substring(9, 12));
                    // For example, "00:01:02,500" gives 0 + 60000 + 2000 + 500 = 62500 ms.
                    int startTime = sh * 3600000 + sm * 60000 + ss * 1000 + sms;
                    // 截取结束时间
                    int eh = Integer.parseInt(time.substring(17, 19));
                    int em = Integer.parseInt(time.substring(20, 22));
                    int es = Integer.parseInt(time.substring(23, 25));
                    int ems = Integer.parseInt(time.substring(26, 29));
                    int endTime = eh * 3600000 + em * 60000 + es * 1000 + ems;

                    System.out.println("开始:" + sh + ":" + sm + ":" + ss + ":" + sms + "=" + startTime + "ms");
                    System.out.println("结束:" + eh + ":" + em + ":" + es + ":" + ems + "=" + endTime + "ms");

                    //显示的字幕，第三句以后
                    String body = "";
                    for (int i = 2; i < s.length; i++)
                        body += s[i]
                                + "\n";
                    // Removes the newline added after the last text line.
                    body = body.substring(0, body.length() - 1);

                    srt.setBeginTime(startTime);
                    srt.setEndTime(endTime);
                    // The text is encoded with the platform default charset and then decoded as
                    // UTF-8.
                    srt.setSrtBody(new String(body.getBytes(), "UTF-8"));
                    srtList.add(srt);
                    sb.delete(0, sb.length());
                }
            }
            // With no cues, lastEndTime stays 0.
            if (!srtList.isEmpty()) {
                lastEndTime = srtList.get(srtList.size()-1).getEndTime();
            }
            // If an IOException occurs, it is only printed, and srtList keeps the cues read up to
            // that point.
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void showSRT(VideoView mVideoView,TextView mSrtTextView) {
        final int current  = mVideoView.getCurrentPosition();
        // Only hides the view once playback is past the last cue; it never sets the subtitle text.
        if (current > lastEndTime){
            mSrtTextView.setVisibility(View.GONE);
            return;
        }
    }
    /**
     * 获得完整URL
     */
    public static String GetURLString(String url){
        int allength = url.length();
        int filenamelength = url.substring(url.lastIndexOf("/")+1).length();
        // bath is the index just past the last "/". For "a/b/c d.mp4", 11 - 7 = 4, so "a/b/" stays
        // raw and "c d.mp4" becomes "c%20d.mp4". With no "/", the whole string is encoded.
        int bath = allength-filenamelength;
        String newurl = null;
        try {
            newurl = BaseAction.geServerUpURL()+url.substring(0, bath).toString()+encode(url.substring(url.lastIndexOf("/")+1));
            newurl = newurl.replaceAll("\\+", "%20");
            newurl = new String(newurl.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including from the base URL call, returns null.
            newurl = null;
        }
        return newurl;
    }
    /**
     * 获得完整URL(人脸)
     */
    public static String GetURLStringFace(String url) {
        int allength = url.length();
        int filenamelength = url.substring(url.lastIndexOf("/") + 1).length();
        int bath = allength - filenamelength;
        String newurl = null;
        try {
            // Same as GetURLString but without the server prefix.
            newurl = url.substring(0, bath).toString() + encode(url.substring(url.lastIndexOf("/") + 1));
            newurl = newurl.replaceAll("\\+", "%20");
            newurl = new String(newurl.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            newurl = null;
        }
        return newurl;
    }
    private static String encode(String s) throws Exception {
        // Form encoding turns spaces into "+", which both callers then replace with %20.
        return URLEncoder.encode(s, "utf-8");
    }
}
