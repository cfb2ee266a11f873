package cn.rongcloud.schooltree.server.response;

/**
 * 删除班级文件的回复
 */
public class DeleteClassFileResponse extends BaseResponse<Object> {
}
