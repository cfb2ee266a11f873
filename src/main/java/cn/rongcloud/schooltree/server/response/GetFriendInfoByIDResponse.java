package cn.rongcloud.schooltree.server.response;

/**
 * 好友信息的回复
 */
public class GetFriendInfoByIDResponse extends BaseResponse<Object> {
}
