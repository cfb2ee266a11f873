/*
 * Serializable model of one post: its author id, name and avatar, text, type, creation date, like
 * and comment counts, image URLs and its list of CommentsInfo. Two static helpers parse JSON with
 * Gson, one into a list of posts and one into a single post. Gson matches JSON keys to the field
 * names exactly, so "AnchorName" fills AnchorName. Every parse failure is caught and reported as
 * null, so callers must check for null.
 */
package cn.rongcloud.schooltree.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class OnLineCommentsInfo implements Serializable {

    /**
     * 用户头像地址
     */
    private String AnchorAvatar;
    /**
     * 用户ID
     */
    private int AnchorId;
    /**
     * 用户昵称
     */
    private String AnchorName;
    /**
     * @参数 评论数量
     */
    private int CommentCount;
    /**
     * Like count for the post, 0 unless set or parsed.
     */
    private int LikeNum;

    /**
     * @参数 评论内容
     */
    private ArrayList<CommentsInfo> Comments;
    /**
     * @参数 评论详情
     */
    private String Content;
    /**
     * @参数 创建日期
     */
    private String CreatedOn;
    /**
     * @参数 信息id
     */
    private int Id;
    /**
     * @参数 类型
     */
    private int PostType;

    /**
     * @参数 图片Url
     */
    private ArrayList<String> Urls;

    public int getLikeNum() {
        return LikeNum;
    }

    public void setLikeNum(int likeNum) {
        LikeNum = likeNum;
    }
    public ArrayList<CommentsInfo> getComments() {
        return Comments;
    }

    public int getAnchorId() {
        return AnchorId;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getId() {
        return Id;
    }

    public int getPostType() {
        return PostType;
    }

    public String getAnchorAvatar() {
        return AnchorAvatar;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public String getContent() {
        return Content;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        AnchorAvatar = anchorAvatar;
    }

    public void setAnchorId(int anchorId) {
        AnchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setComments(ArrayList<CommentsInfo> comments) {
        Comments = comments;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPostType(int postType) {
        PostType = postType;
    }

    public ArrayList<String> getUrls() {
        return Urls;
    }

    public void setUrls(ArrayList<String> urls) {
        Urls = urls;
    }

    /**
     * json转对象列表
     */
    public static ArrayList<OnLineCommentsInfo> Json2ObjList(String json) {
        ArrayList<OnLineCommentsInfo> lst = null;
        try {
            JsonArray jsonElements = new JsonParser().parse(json).getAsJsonArray();
            if (jsonElements.size() > 0) {
                // The anonymous TypeToken subclass keeps the generic element type past erasure, so
                // Gson builds OnLineCommentsInfo elements rather than maps.
                Type type = new TypeToken<ArrayList<OnLineCommentsInfo>>() {
                }.getType();
                Gson gson = new Gson();
                lst = gson.fromJson(jsonElements, type);
            }
        } catch (Exception e) {

        }
        return lst;

    }

    /**
     * json转对象
     */
    public static OnLineCommentsInfo Json2ObjInfo(String json) {
        OnLineCommentsInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(json, OnLineCommentsInfo.class);
        } catch (Exception e) {

        }
        return info;

    }
}
