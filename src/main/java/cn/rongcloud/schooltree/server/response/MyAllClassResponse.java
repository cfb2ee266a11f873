/*
 * Envelope carrying a list of MyAllClassInfo, a type from the request package, beside the usual
 * success flag, code and message.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.server.request.MyAllClassInfo;

import java.util.List;

public class MyAllClassResponse {

    /**
     * IsDone : true
     * Code : 1
     * Message : null
     * Data : [{"Id":"984743418419659772","Name":"班级1","Abbreviation":"bj1","Number":"100","IsMaster":true},{"Id":"984743550780564469","Name":"班级2","Abbreviation":"bj2","Number":"101","IsMaster":true},{"Id":"984744007011133464","Name":"班级3","Abbreviation":"bj3","Number":"102","IsMaster":true},{"Id":"985067338520773153","Name":"班级c11","Abbreviation":"bjc11","Number":"123","IsMaster":true},{"Id":"994071042508734109","Name":"班级新生","Abbreviation":"xs","Number":"102","IsMaster":true}]
     */

    private boolean IsDone;
    private String Code;
    private String Message;
    /**
     * Null until set. getData hands back this same list, so callers must check for null before
     * iterating.
     */
    private List<MyAllClassInfo> Data;

    /**
     * The accessors are ordered differently from the other envelopes, but each one still reads or
     * writes only its own field.
     */
    public void setDone(boolean done) {
        IsDone = done;
    }

    public boolean isDone() {
        return IsDone;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }
    public List<MyAllClassInfo> getData() {
        return Data;
    }

    public void setData(List<MyAllClassInfo> data) {
        Data = data;
    }


}
