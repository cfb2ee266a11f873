package cn.rongcloud.schooltree.server.response;

/**
 * 好友申请的回复
 */
public class FriendInvitationResponse extends BaseResponse<Object> {
}
