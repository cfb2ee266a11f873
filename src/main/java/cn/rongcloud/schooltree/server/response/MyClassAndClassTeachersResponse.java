/*
 * Envelope for a list of MyClassAndClassTeachersListPagedRows, with the usual success flag, code
 * and message, and a fixed serialization version.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

public class MyClassAndClassTeachersResponse implements Serializable {



    /**
     * IsDone : true
     * Code : 1
     * Message : null
     */
    private static final long serialVersionUID = 1L;
    private boolean IsDone;
    private String Code;
    private String Message;

    /**
     * Null until setData runs. The getter returns this same list rather than a copy.
     */
    private List<MyClassAndClassTeachersListPagedRows> Data;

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

    public void setData(List<MyClassAndClassTeachersListPagedRows> Data) {
        this.Data = Data;
    }

    public List<MyClassAndClassTeachersListPagedRows> getData() {
        return Data;
    }

    /**
     * Returns the constant serialVersionUID, 1. Java serialization rejects a stream whose recorded
     * value differs from the class's, so changing the constant breaks reading previously written
     * data.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


}
