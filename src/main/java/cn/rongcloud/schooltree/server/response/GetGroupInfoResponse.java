package cn.rongcloud.schooltree.server.response;

/**
 * 群组信息的回复
 */
public class GetGroupInfoResponse extends BaseResponse<Object> {
}
