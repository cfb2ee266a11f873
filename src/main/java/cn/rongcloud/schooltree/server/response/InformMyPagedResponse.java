/*
 * Envelope for a paged query: the success flag, code and message sit beside an InformMyPagedData
 * page.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class InformMyPagedResponse implements Serializable{


    /**
     * IsDone : true
     * Code : 1
     * Message : null
     */

    private boolean IsDone;
    private String Code;
    private String Message;
    /**
     * Public, so Data can be read or replaced without going through getData and setData.
     */
    public InformMyPagedData Data;


    /**
     * The accessor pair is named done while the field is IsDone, so code matching by field name
     * and code matching by accessor see different names.
     */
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

    public InformMyPagedData getData() {
        return Data;
    }

    public void setData(InformMyPagedData data) {
        Data = data;
    }
}
