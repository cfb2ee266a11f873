/*
 * Result envelope whose Data is an AlLGrouplFriendPagedRows page of AllGroupFriendInfo rows, next
 * to a Code string, a Message and an IsDone flag. To reach a member, call getData, then
 * getPagedRows, then take an index; each step can be null if that field was never set.
 */
package cn.rongcloud.schooltree.server.response;

public class AllGroupFriendResponse {
    /**
     * Code : 20000
     * Data : {"PagedCount":0,"PagedIndex":0,"PagedSize":0,"TotalCount":0,"PagedRows":[{"Status":0,"HeadImgUrl":"string","Id":"string","UserId":"string","MemberId":"string","MemberName":"string","UserType":0,"UserTypeName":"string"}]}
     * Message : string
     * IsDone : true
     */
    
    private String Code;
    private AlLGrouplFriendPagedRows Data;
    private boolean IsDone;
    private String Message;

    public boolean isDone() {
        return IsDone;
    }

    public void setDone(boolean done) {
        IsDone = done;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setData(AlLGrouplFriendPagedRows Data) {
        this.Data = Data;
    }

    /**
     * Returns null when no page was set.
     */
    public AlLGrouplFriendPagedRows getData() {
        return Data;
    }
}
