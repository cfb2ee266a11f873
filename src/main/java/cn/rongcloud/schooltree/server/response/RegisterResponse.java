package cn.rongcloud.schooltree.server.response;

/**
 * 注册的回复
 */
public class RegisterResponse extends BaseResponse<Object> {
}
