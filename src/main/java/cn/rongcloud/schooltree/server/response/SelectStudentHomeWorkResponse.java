package cn.rongcloud.schooltree.server.response;

/**
 * 学生的作业分页
 */
public class SelectStudentHomeWorkResponse extends BaseResponse<StudentHomeWorkPaged> {
}
