/*
 * Result envelope whose Data is a list of StudentParentGroupMainTypeInfo, with a Code string, a
 * Message and an IsDone flag.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.model.StudentParentGroupMainTypeInfo;

import java.util.List;

public class AllStudentParentResponse {

    /**
     * Code : 20000
     * Message : string
     * Data : []
     * IsDone : true
     */

    private String Code;
    private String Message;
    /**
     * The list is stored by reference as given and stays null until setData runs.
     */
    private List<StudentParentGroupMainTypeInfo> Data;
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

    /**
     * Replaces the reference; it does not merge with a previous list.
     */
    public void setData(List<StudentParentGroupMainTypeInfo> Data) {
        this.Data = Data;
    }

    public List<StudentParentGroupMainTypeInfo> getData() {
        return Data;
    }
}
