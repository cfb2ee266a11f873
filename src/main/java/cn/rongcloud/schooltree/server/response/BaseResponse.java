package cn.rongcloud.schooltree.server.response;

/**
 * The reply envelope of the app server: {IsDone, Code, Message, Data}. Success is Code "" (and
 * Message ""); a lost login is Code and Message "401".
 */
public class BaseResponse<T> {

    private boolean IsDone;
    private String Code;
    private String Message;
    private T Data;

    public boolean getIsDone() {
        return IsDone;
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

    public T getData() {
        return Data;
    }
}
