package cn.rongcloud.schooltree.server.response;

/**
 * 群组踢人的回复
 */
public class DeleteGroupMemberResponse extends BaseResponse<Object> {
}
