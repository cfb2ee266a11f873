package cn.rongcloud.schooltree.server.response;

/**
 * 创建微课的回复
 */
public class CreateMicroClassResponse extends BaseResponse<Object> {
}
