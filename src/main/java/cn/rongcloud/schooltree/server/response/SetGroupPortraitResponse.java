package cn.rongcloud.schooltree.server.response;

/**
 * 设置群头像的回复
 */
public class SetGroupPortraitResponse extends BaseResponse<Object> {
}
