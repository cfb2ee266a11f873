/*
 * Holds a comment submission on a micro-class: the target MicroClassId, a ReplyUserId and the
 * CommentContent, plus an Id. The two constructors fill separate sets of fields, and the setters
 * can fill the rest.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 提交添加评论
 * ==========
 */
public class SumitCommentRequest {
    private String MicroClassId;
    private String Id;
    public String getMicroClassId() {
        return MicroClassId;
    }

    public void setMicroClassId(String microClassId) {
        MicroClassId = microClassId;
    }
    private String ReplyUserId;
    private String CommentContent;

    public String getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        ReplyUserId = replyUserId;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Leaves Id null.
     */
    public SumitCommentRequest(String microClassId, String replyUserId, String commentContent) {
        MicroClassId = microClassId;
        ReplyUserId = replyUserId;
        CommentContent = commentContent;
    }

    /**
     * Sets only Id; MicroClassId, ReplyUserId and CommentContent stay null.
     */
    public SumitCommentRequest(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
