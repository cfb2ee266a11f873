package cn.rongcloud.schooltree.server.response;

/**
 * 设置好友备注的回复
 */
public class SetFriendDisplayNameResponse extends BaseResponse<Object> {
}
