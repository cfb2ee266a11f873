package cn.rongcloud.schooltree.server.response;

/**
 * 删除好友的回复
 */
public class DeleteFriendResponse extends BaseResponse<Object> {
}
