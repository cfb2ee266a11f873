/*
 * Holds the result of a homework-submission call: a success flag, a status code, a message and a
 * string payload, each set and read through its own accessor pair.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class HomeWorkSubmitComment implements Serializable{


    /**
     * IsDone : true
     * Code : 1
     * Message : null
     */

    private boolean IsDone;
    private String Code;
    private String Message;
    /**
     * Unlike the other fields, Data is public, so callers can read or replace it without the
     * accessors below.
     */
    public String Data;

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

    public void setData(String data) {
        this.Data = data;
    }
    public String getData() {
        return Data;
    }
}
