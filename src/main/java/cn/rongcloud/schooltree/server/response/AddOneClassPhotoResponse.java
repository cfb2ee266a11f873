/*
 * Result envelope for adding a class album, holding a Code string, a Message, an IsDone flag and a
 * String Data. Nothing is computed; each getter returns what was stored.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 新增一个班级相册
 *
 */
public class AddOneClassPhotoResponse {

    /**
     * Code : 20000
     * Data : string
     * IsDone : true
     * Message : string
     */

    private String Code;
    private String Data;
    private boolean IsDone;
    private String Message;

    public boolean isDone() {
        return IsDone;
    }

    public void setDone(boolean done) {
        IsDone = done;
    }

    /**
     * Code is a String, so the 20000 shown above is read as text, not as a number.
     */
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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }


    public class DataEntity {
    }
}
