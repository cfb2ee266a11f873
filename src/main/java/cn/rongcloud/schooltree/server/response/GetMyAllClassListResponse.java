package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 我的班级列表
 */
public class GetMyAllClassListResponse extends BaseResponse<List<StudyClassOrMemberInfo>> {
}
