package cn.rongcloud.schooltree.server.response;

/**
 * 微课课程分页
 */
public class GetSelectWeekMicroClassInfo extends BaseResponse<MyCoursePagedRows> {
}
