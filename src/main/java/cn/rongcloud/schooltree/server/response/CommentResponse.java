package cn.rongcloud.schooltree.server.response;

/**
 * 评论、删除评论、浏览微课的回复
 */
public class CommentResponse extends BaseResponse<Object> {
}
