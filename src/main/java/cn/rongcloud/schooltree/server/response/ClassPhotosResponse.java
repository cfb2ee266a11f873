package cn.rongcloud.schooltree.server.response;

/**
 * 班级相册分页
 */
public class ClassPhotosResponse extends BaseResponse<PagedData<PhotoPagedRowsInfo>> {
}
