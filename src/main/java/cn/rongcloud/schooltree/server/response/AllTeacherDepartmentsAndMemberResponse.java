/*
 * Result envelope listing departments, each an AllTeacherDepartMemberInfo with its teachers, next
 * to a Code string, a Message and an IsDone flag. The whole tree of envelope, departments and
 * people implements Serializable with serialVersionUID 1L, so it can be written out in one piece
 * if the List objects it holds are serializable.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * 获取根据部门获取教师集合
 *
 */
public class AllTeacherDepartmentsAndMemberResponse implements Serializable{
    private static final long serialVersionUID= 1L;
    /**
     * Code : 20000
     * Message : string
     * Data : [{"DepartmentId":"string","DepartmentName":"string","PersonnelCount":0,"PersonnelList":[]}]
     * IsDone : true
     */
    
    private String Code;
    private String Message;
    /**
     * Null until setData runs.
     */
    private List<AllTeacherDepartMemberInfo> Data;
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

    public List<AllTeacherDepartMemberInfo> getData() {
        return Data;
    }

    public void setData(List<AllTeacherDepartMemberInfo> data) {
        this.Data = data;
    }
}
