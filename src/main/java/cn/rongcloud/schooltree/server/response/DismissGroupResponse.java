package cn.rongcloud.schooltree.server.response;

/**
 * 解散群组的回复
 */
public class DismissGroupResponse extends BaseResponse<Object> {
}
