/*
 * Serializable holder for one comment: its author, text, images, like and dislike counts, reply
 * count, reply target and a list of replies. Each reply is itself a CommentsInfo, so replies can
 * nest to any depth. When it is filled by Gson as the element type of OnLineCommentsInfo's comment
 * list, JSON keys are matched to these capitalised field names, so renaming a field stops it from
 * being filled.
 */
package cn.rongcloud.schooltree.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsInfo implements Serializable {

    /**
     * Returns the list itself, not a copy. It stays null unless it is set or parsed.
     */
    public ArrayList<CommentsInfo> getCommentReply() {
        return CommentReply;
    }

    public void setCommentReply(ArrayList<CommentsInfo> commentReply) {
        CommentReply = commentReply;
    }
    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * 评论回复内容
     */
    private ArrayList<CommentsInfo> CommentReply;
    /**
     * 评论用户头像路径
     */
    private String AvatarUrl;
    /**
     * 评论图片路径
     */
    private ArrayList<String> CommentImages;
    /**
     * 点踩数
     */
    private int HateNum;

    /**
     * 评论ID
     */
    private int Id;
    /**
     * 点赞数
     */
    private int LikeNum;
    /**
     * 信息ID
     */
    private int PostId;
    /**
     * 回复数
     */
    private int ReplyNum;
    /**
     * 会话ID
     */
    private int SessionId;
    /**
     * 回复用户ID
     */
    private int ToUserId;
    /**
     * 用户ID
     */
    private int UserId;
    /**
     * 评论内容
     */
    private String Comment;
    /**
     * 创建日期
     */
    private String CreatedOn;
    /**
     * 回复用户名称
     */
    private String ToUserName="";
    /**
     * 用户名称
     */
    private String UserName;

    public ArrayList<String> getCommentImages() {
        return CommentImages;
    }

    public int getHateNum() {
        return HateNum;
    }

    public int getId() {
        return Id;
    }

    public int getLikeNum() {
        return LikeNum;
    }

    public int getPostId() {
        return PostId;
    }

    public int getReplyNum() {
        return ReplyNum;
    }

    public int getSessionId() {
        return SessionId;
    }

    public int getToUserId() {
        return ToUserId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getComment() {
        return Comment;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getToUserName() {
        return ToUserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setCommentImages(ArrayList<String> commentImages) {
        CommentImages = commentImages;
    }

    public void setHateNum(int hateNum) {
        HateNum = hateNum;
    }

    public void setLikeNum(int likeNum) {
        LikeNum = likeNum;
    }

    public void setPostId(int postId) {
        PostId = postId;
    }

    public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }

    public void setToUserId(int toUserId) {
        ToUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
