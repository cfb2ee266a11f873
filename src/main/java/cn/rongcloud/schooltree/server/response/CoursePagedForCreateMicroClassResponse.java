package cn.rongcloud.schooltree.server.response;

/**
 * 创建微课时可选的课程分页
 */
public class CoursePagedForCreateMicroClassResponse extends BaseResponse<CheckSubjectTypeData> {
}
