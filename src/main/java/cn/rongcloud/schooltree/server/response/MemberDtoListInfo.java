package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * Wraps only a list of members, without the IsDone, Code and Message envelope.
 */
public class MemberDtoListInfo {


    private List<MemberDtoInfo> Data;

    public List<MemberDtoInfo> getData() {
        return Data;
    }

    public void setData(List<MemberDtoInfo> Data) {
        this.Data = Data;
    }


}
