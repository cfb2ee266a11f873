package cn.rongcloud.schooltree.server.response;

/**
 * 验证码校验的回复
 */
public class VerifyCodeResponse extends BaseResponse<Object> {
}
