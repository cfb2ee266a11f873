package cn.rongcloud.schooltree.server.response;

/**
 * 老师查看的学生作答
 */
public class TheTeacherSelectStudentHomeWorkInfoResponse extends BaseResponse<StudentHomeWorkAnswerInfo> {
}
