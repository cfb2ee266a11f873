package cn.rongcloud.schooltree.server.response;

/**
 * 创建群组的回复
 */
public class CreateGroupResponse extends BaseResponse<Object> {
}
