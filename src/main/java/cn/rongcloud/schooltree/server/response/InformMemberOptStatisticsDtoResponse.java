/*
 * Wraps an InformMemberOptStatisticsDto in the same success flag, code and message envelope as the
 * other response classes here.
 */
package cn.rongcloud.schooltree.server.response;

public class InformMemberOptStatisticsDtoResponse {
    private boolean IsDone;
    private String Code;
    private String Message;
    /**
     * Package-private, unlike the private status fields. Outside the package it is reachable only
     * through getData and setData.
     */
    InformMemberOptStatisticsDto Data;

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

    public InformMemberOptStatisticsDto getData() {
        return Data;
    }

    public void setData(InformMemberOptStatisticsDto data) {
        Data = data;
    }
}
