package cn.rongcloud.schooltree.server.response;

/**
 * 群组成员的回复
 */
public class GetGroupMemberResponse extends BaseResponse<Object> {
}
