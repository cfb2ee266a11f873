package cn.rongcloud.schooltree.server.response;

/**
 * 重置密码的回复
 */
public class RestPasswordResponse extends BaseResponse<Object> {
}
