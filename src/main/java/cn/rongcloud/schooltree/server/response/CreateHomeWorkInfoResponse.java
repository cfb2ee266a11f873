package cn.rongcloud.schooltree.server.response;

/**
 * 布置作业的回复
 */
public class CreateHomeWorkInfoResponse extends BaseResponse<Object> {
}
