/*
 * Envelope for a micro-class list: the success flag, code and message travel with a list of
 * MediaPlayerInfo items from the model package.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.model.MediaPlayerInfo;

import java.util.List;

public class MicroClassListByCourseResponse {


    /**
     * IsDone : true
     * Code : 1
     * Message : null
     */

    private boolean IsDone;
    private String Code;
    private String Message;

    /**
     * Null until setData is called. The getter returns the stored list itself, so changes made to
     * it are visible through this object.
     */
    private List<MediaPlayerInfo> Data;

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

    public List<MediaPlayerInfo> getData() {
        return Data;
    }

    public void setData(List<MediaPlayerInfo> data) {
        Data = data;
    }


}
