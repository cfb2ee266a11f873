package cn.rongcloud.schooltree.server.response;

/**
 * 学生查看的作业详情
 */
public class SelectStudentHomeWorkInfoResponse extends BaseResponse<StudentHomeWorkInfoPaged> {
}
