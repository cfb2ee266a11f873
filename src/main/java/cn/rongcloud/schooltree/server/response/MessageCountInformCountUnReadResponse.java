/*
 * Envelope whose payload is a single String, as in the Data sample, alongside the usual success
 * flag, code and message.
 */
package cn.rongcloud.schooltree.server.response;

public class MessageCountInformCountUnReadResponse {


    /**
     * IsDone : true
     * Code : 1
     * Message : null
     * Data : 1
     */

    private boolean IsDone;
    private String Code;
    private String Message;
    /**
     * Kept as a String, so a numeric value such as 1 comes back as text, not as an int.
     */
    private String Data;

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


    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
