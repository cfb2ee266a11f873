/*
 * Result envelope for accepting a friend, carrying only a Code string, a Message and an IsDone
 * flag, with no Data payload.
 */
package cn.rongcloud.schooltree.server.response;

public class AgreeFriendsResponse {

    /**
     * Code : 20000
     * IsDone : true
     * Message : string
     */

    private String Code;
    private boolean IsDone;
    private String Message;

    /**
     * Returns false until setDone(true) runs, since boolean fields start false.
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
}
