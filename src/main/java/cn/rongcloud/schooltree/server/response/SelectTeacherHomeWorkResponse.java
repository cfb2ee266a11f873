package cn.rongcloud.schooltree.server.response;

/**
 * 老师的作业分页
 */
public class SelectTeacherHomeWorkResponse extends BaseResponse<PagedData<HomeWorkPagedRows>> {
}
