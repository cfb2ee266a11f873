/*
 * Result envelope whose Data is a FriendPagedRows page, alongside a Code string, a Message and an
 * IsDone flag. It has the same fields as AllMyFriendResponse, so both carry the same paged
 * payload.
 */
package cn.rongcloud.schooltree.server.response;

public class AllFriendInfo {
    /**
     * Code : 20000
     * Data : {"PagedCount":0,"PagedIndex":0,"PagedSize":0,"TotalCount":0,"PagedRows":[]}
     * Message : string
     * IsDone : true
     */
    
    private String Code;
    /**
     * Null until setData runs.
     */
    private FriendPagedRows Data;
    /**
     * Starts false, so a flag that was never set reads as not done.
     */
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

    public void setData(FriendPagedRows Data) {
        this.Data = Data;
    }

    public FriendPagedRows getData() {
        return Data;
    }
}
