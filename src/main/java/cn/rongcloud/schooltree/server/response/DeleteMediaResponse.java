package cn.rongcloud.schooltree.server.response;

/**
 * 删除微课的回复
 */
public class DeleteMediaResponse extends BaseResponse<Object> {
}
