package cn.rongcloud.schooltree.server.response;

/**
 * 设置群名片的回复
 */
public class SetGroupDisplayNameResponse extends BaseResponse<Object> {
}
