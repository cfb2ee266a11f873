/*
 * Pairs a session id with the code the user typed for verification; both come in through the
 * constructor, as there is no no-argument constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 验证短信验证码
 *
 */
public class VerifyCodeRequest {

    /**
     * sessionId : string
     * code : string
     */

    private String SessionId;
    private String Code;

    /**
     * The order is session id, then code.
     */
    public VerifyCodeRequest(String sessionId, String code) {

        this.SessionId = sessionId;
        this.Code = code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode() {
        return Code;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }
}
