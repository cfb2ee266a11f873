package cn.rongcloud.schooltree.server.response;

/**
 * 我的群组的回复
 */
public class GetGroupResponse extends BaseResponse<Object> {
}
