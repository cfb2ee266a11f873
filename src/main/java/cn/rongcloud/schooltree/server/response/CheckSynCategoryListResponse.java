/*
 * Result envelope whose Data is a CheckSynCategoryList of four category lists, with a Code string,
 * a Message and an IsDone flag. To reach a list, call getData and then one of its getters; either
 * call may return null.
 */
package cn.rongcloud.schooltree.server.response;

public class CheckSynCategoryListResponse {

    /**
     * Code : 20000
     * Message : string
     * Data : {"SectionList":[],"SubjectList":[],"VersionList":[],"GradeList":[]}
     * IsDone : true
     */

    private String Code;
    private String Message;
    private CheckSynCategoryList Data;
    /**
     * Stays false until setDone(true) runs.
     */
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

    public CheckSynCategoryList getData() {
        return Data;
    }

    public void setData(CheckSynCategoryList Data) {
        this.Data = Data;
    }
}
