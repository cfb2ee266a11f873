package cn.rongcloud.schooltree.server.response;

/**
 * 群组改名的回复
 */
public class SetGroupNameResponse extends BaseResponse<Object> {
}
