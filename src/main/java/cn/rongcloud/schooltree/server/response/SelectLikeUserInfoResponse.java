package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * The members found by a search (UserFriend/SearchList), in the IsDone, Code and Message envelope.
 */
public class SelectLikeUserInfoResponse {

    private boolean IsDone;
    private String Code;
    private String Message;

    private List<MemberDtoInfo> Data;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<MemberDtoInfo> getData() {
        return Data;
    }

    public void setData(List<MemberDtoInfo> Data) {
        this.Data = Data;
    }


}
