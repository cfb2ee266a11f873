package cn.rongcloud.schooltree.server.response;

/**
 * 保存班级文件的回复
 */
public class UpClassImageOrMediaFileResponse extends BaseResponse<Object> {
}
