package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 班级和学生
 */
public class MyStudentGroupResponse extends BaseResponse<List<MyStudentGroupMemberInfo>> {
}
