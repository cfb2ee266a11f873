package cn.rongcloud.schooltree.server.response;

/**
 * 上传照片到相册的回复
 */
public class UpClassPhotosResponse extends BaseResponse<Object> {
}
