package cn.rongcloud.schooltree.server.response;

/**
 * 群组加人的回复
 */
public class AddGroupMemberResponse extends BaseResponse<Object> {
}
