package cn.rongcloud.schooltree.server.response;

/**
 * 退出群组的回复
 */
public class QuitGroupResponse extends BaseResponse<Object> {
}
