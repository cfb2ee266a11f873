package cn.rongcloud.schooltree.server.response;

/**
 * 登录、刷新token的回复
 */
public class PublicResponse extends BaseResponse<LoginResponse> {
}
