/*
 * Class-list reply that adds two lists beside the envelope's Data. Both start empty rather than
 * null, so callers can add to them directly, and the getters return the lists themselves, not
 * copies.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级列表；DataList 和 MainDatalist 由 SealAction 按角色填写（下标一一对应）
 */
public class GetMyStudyClassListResponse extends BaseResponse<List<StudyClassOrMemberInfo>> {
    private List<MyStudyClassMemberDataListInfo> DataList = new ArrayList<MyStudyClassMemberDataListInfo>();
    private List<StudyClassOrMemberInfo> MainDatalist = new ArrayList<StudyClassOrMemberInfo>();

    public List<MyStudyClassMemberDataListInfo> getDataList() {
        return DataList;
    }

    public List<StudyClassOrMemberInfo> getMainDatalist() {
        return MainDatalist;
    }
}
