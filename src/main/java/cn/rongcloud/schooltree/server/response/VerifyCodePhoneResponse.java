package cn.rongcloud.schooltree.server.response;

/**
 * 手机号是否已绑定的回复
 */
public class VerifyCodePhoneResponse extends BaseResponse<Object> {
}
