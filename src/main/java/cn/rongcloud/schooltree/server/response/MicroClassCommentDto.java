/*
 * Holds one comment record: ids, creation time, creator details, the comment text, reply fields
 * and an IsRelpy flag. Every field but IsRelpy is a String, and each has a plain accessor pair.
 */
package cn.rongcloud.schooltree.server.response;

public class MicroClassCommentDto {
    private String Id;
    /**
     * CreateTime is a String, so no date parsing or formatting happens here.
     */
    private String CreateTime;
    private String CreatorId;
    private String CreatorName;
    private String CommentContent;
    private String ReplyId;
    private String ReplyName;
    private String MicroClassId;
    /**
     * Spelled IsRelpy, with accessors isRelpy and setRelpy. It is set on its own and is never
     * derived from ReplyId or ReplyName.
     */
    private boolean IsRelpy;

    /**
     * These accessors appear before the CreatorHeadImg field they use. Java allows a field to be
     * declared after the methods that reference it.
     */
    public String getCreatorHeadImg() {
        return CreatorHeadImg;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        CreatorHeadImg = creatorHeadImg;
    }

    private String CreatorHeadImg;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getReplyName() {
        return ReplyName;
    }

    public void setReplyName(String replyName) {
        ReplyName = replyName;
    }

    public String getMicroClassId() {
        return MicroClassId;
    }

    public void setMicroClassId(String microClassId) {
        MicroClassId = microClassId;
    }

    public boolean isRelpy() {
        return IsRelpy;
    }

    public void setRelpy(boolean relpy) {
        IsRelpy = relpy;
    }
}
