/*
 * Result envelope for a password change, holding a Code string, a Message, an IsDone flag and a
 * Data object of the empty inner DataEntity type.
 */
package cn.rongcloud.schooltree.server.response;

public class ChangePasswordResponse {

    /**
     * Code : 20000
     * Data : {}
     * IsDone : true
     * Message : string
     */

    private String Code;
    private DataEntity Data;
    private boolean IsDone;
    private String Message;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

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
     * Has no fields, so Data carries no values; as a non-static inner class, each instance needs
     * an enclosing ChangePasswordResponse.
     */
    public class DataEntity {
    }
}
