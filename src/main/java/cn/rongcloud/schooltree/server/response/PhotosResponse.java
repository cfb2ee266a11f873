package cn.rongcloud.schooltree.server.response;

/**
 * 相册照片分页
 */
public class PhotosResponse extends BaseResponse<PagedData<PhotoRowsInfo>> {
}
