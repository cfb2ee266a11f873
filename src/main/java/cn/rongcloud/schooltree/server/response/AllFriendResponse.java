/*
 * Result envelope whose Data is a flat list of FriendInfo rather than a paged object, with the
 * usual Code string, Message and IsDone flag.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.model.FriendInfo;

import java.util.List;

public class AllFriendResponse {

    /**
     * Code : 20000
     * Message : string
     * Data : []
     * IsDone : true
     */

    private String Code;
    private String Message;
    /**
     * Holds the list reference as set, with no copy and no default empty list, so it can be null.
     */
    private List<FriendInfo> Data;
    private boolean IsDone;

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

    public List<FriendInfo> getData() {
        return Data;
    }

    public void setData(List<FriendInfo> Data) {
        this.Data = Data;
    }

}
