package cn.rongcloud.schooltree.server.response;

/**
 * 删除相册或照片的回复
 */
public class DeleteClassPhotoResponse extends BaseResponse<Object> {
}
