package cn.rongcloud.schooltree.server.response;

/**
 * 批量用户信息的回复
 */
public class GetUserInfosResponse extends BaseResponse<Object> {
}
