package cn.rongcloud.schooltree.server.response;

/**
 * 一个班级的老师、家长和学生
 */
public class MyStudyClassMemberInfoResponse extends BaseResponse<MyStudyClassMemberDataListInfo> {
}
